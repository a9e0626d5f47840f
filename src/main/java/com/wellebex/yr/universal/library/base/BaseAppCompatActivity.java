/*
 * Base for the library's activities: subclasses supply the layout, extras handling, loading
 * target, EventBus binding and transition through the abstract hooks, which onCreate calls in a
 * fixed order. Each instance adds itself to BaseAppManager on create and is removed on finish and
 * on destroy. It registers a connectivity receiver that lives until onDestroy and may subscribe to
 * the default EventBus. The helpers start other screens, show short toasts, and swap the loading
 * target for loading, empty or error views through LoadingViewHelper.
 */
package com.wellebex.yr.universal.library.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.wellebex.yr.universal.library.R;
import com.wellebex.yr.universal.library.eventbus.EventCenter;
import com.wellebex.yr.universal.library.netstatus.NetUtils;

import de.greenrobot.event.EventBus;

/**
 * Activity template. onCreate runs, in order: theme, extras (getBundleExtras, only when the
 * intent has extras), content view (getContentViewLayoutID), loading target, EventBus
 * registration, initViewsAndEvents. Events arrive on the main thread in onEventComming; network
 * changes in onNetworkConnected/onNetworkDisConnected.
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {

    /**
     * Static, so it holds the simple class name of the most recently created activity and is
     * shared by all subclasses.
     */
    protected static String TAG_LOG = null;

    protected Context mContext = null;

    /**
     * Null when getLoadingTargetView returns null, which makes every toggleShow* call and
     * toggleHide do nothing.
     */
    private LoadingViewHelper mLoadingHelper = null;

    private BroadcastReceiver mNetReceiver = null;

    /**
     * Animation used when the screen opens and closes.
     */
    public enum TransitionMode {
        LEFT, RIGHT, BOTTOM
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = configTheme();
        // A result of 0 or less keeps the manifest theme. setTheme has to run before
        // super.onCreate so the window is built with it.
        if (theme > 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        // Opening animation for this screen, applied to the transition that is starting.
        if (toggleOverridePendingTransition()) {
            overrideTransition(true);
        }
        mContext = this;
        TAG_LOG = getClass().getSimpleName();
        BaseAppManager.getInstance().addActivity(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            getBundleExtras(extras);
        }
        // setContentView runs before getLoadingTargetView and initViewsAndEvents so their
        // findViewById lookups can succeed. A layout id of 0 stops creation with an exception.
        if (getContentViewLayoutID() != 0) {
            setContentView(getContentViewLayoutID());
        } else {
            throw new IllegalArgumentException("You must return a right contentView layout resource Id");
        }
        View target = getLoadingTargetView();
        if (target != null) {
            mLoadingHelper = new LoadingViewHelper(target);
        }
        // Registered for every activity, whether or not the subclass uses the network callbacks;
        // onDestroy unregisters it.
        registerNetReceiver();
        if (isBindEventBusHere()) {
            EventBus.getDefault().register(this);
        }
        initViewsAndEvents();
    }

    @Override
    public void finish() {
        // The closing animation is set after super.finish, which is where
        // overridePendingTransition applies to the closing transition. removeActivity runs again
        // in onDestroy, and removing an activity that is no longer in the list does nothing.
        super.finish();
        BaseAppManager.getInstance().removeActivity(this);
        if (toggleOverridePendingTransition()) {
            overrideTransition(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseAppManager.getInstance().removeActivity(this);
        if (mNetReceiver != null) {
            unregisterReceiver(mNetReceiver);
            mNetReceiver = null;
        }
        // The isRegistered check means unregister is called only for an activity that did
        // register.
        if (isBindEventBusHere() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * EventBus 2 subscriber; hands every EventCenter to onEventComming on the main thread.
     */
    public void onEventMainThread(EventCenter eventCenter) {
        if (eventCenter != null) {
            onEventComming(eventCenter);
        }
    }

    private void overrideTransition(boolean enter) {
        // Null turns the animation off even when toggleOverridePendingTransition returns true.
        TransitionMode mode = getOverridePendingTransitionMode();
        if (mode == null) {
            return;
        }
        // LEFT and RIGHT mirror each other: each one's closing pair is the other's opening pair.
        // BOTTOM slides the new screen up with no animation for the screen beneath, and on close
        // slides this screen down.
        switch (mode) {
            case LEFT:
                if (enter) {
                    overridePendingTransition(R.anim.lib_left_in, R.anim.lib_right_out);
                } else {
                    overridePendingTransition(R.anim.lib_right_in, R.anim.lib_left_out);
                }
                break;
            case RIGHT:
                if (enter) {
                    overridePendingTransition(R.anim.lib_right_in, R.anim.lib_left_out);
                } else {
                    overridePendingTransition(R.anim.lib_left_in, R.anim.lib_right_out);
                }
                break;
            case BOTTOM:
                if (enter) {
                    overridePendingTransition(R.anim.lib_bottom_in, 0);
                } else {
                    overridePendingTransition(0, R.anim.lib_bottom_out);
                }
                break;
        }
    }

    /**
     * Reports connectivity changes after start (the sticky broadcast on registration is skipped).
     */
    private void registerNetReceiver() {
        mNetReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // CONNECTIVITY_ACTION is sticky, so registering delivers the current state at
                // once. Skipping it means the callbacks run only for changes after onCreate.
                if (isInitialStickyBroadcast()) {
                    return;
                }
                NetUtils.NetType type = NetUtils.getAPNType(context);
                // NONE means no connection; every other type goes to onNetworkConnected.
                if (type == NetUtils.NetType.NONE) {
                    onNetworkDisConnected();
                } else {
                    onNetworkConnected(type);
                }
            }
        };
        registerReceiver(mNetReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Theme applied before the content is set; the library default unless overridden.
     */
    protected int configTheme() {
        return R.style.lib_AppTheme;
    }

    /**
     * Colours the status bar (a ColorDrawable gives the colour).
     */
    protected void setSystemBarTintDrawable(Drawable tintDrawable) {
        // Below Lollipop, or for any drawable other than a ColorDrawable, nothing changes. The
        // window flag is needed for setStatusBarColor to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && tintDrawable instanceof ColorDrawable) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(((ColorDrawable) tintDrawable).getColor());
        }
    }

    /**
     * Called with the intent's extras, only when there are any.
     */
    protected abstract void getBundleExtras(Bundle extras);

    protected abstract int getContentViewLayoutID();

    /**
     * View replaced by the toggleShow* overlays; null means no overlay.
     */
    protected View getLoadingTargetView() {
        return null;
    }

    protected abstract void initViewsAndEvents();

    protected abstract void onNetworkConnected(NetUtils.NetType type);

    protected abstract void onNetworkDisConnected();

    protected abstract boolean isBindEventBusHere();

    protected abstract void onEventComming(EventCenter eventCenter);

    /**
     * When true, onCreate and finish play the animations of getOverridePendingTransitionMode.
     */
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    protected abstract TransitionMode getOverridePendingTransitionMode();

    /**
     * Unchecked cast: if the found view is not a T, the ClassCastException comes at the caller's
     * assignment. An unknown id returns null.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    protected void readyGo(Class<?> clazz) {
        readyGo(clazz, null);
    }

    protected void readyGo(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void readyGoThenKill(Class<?> clazz) {
        readyGoThenKill(clazz, null);
    }

    /**
     * Starts the next screen first, then finish removes this one and plays its closing animation,
     * if any.
     */
    protected void readyGoThenKill(Class<?> clazz, Bundle bundle) {
        readyGo(clazz, bundle);
        finish();
    }

    protected void readyGoForResult(Class<?> clazz, int requestCode, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    protected void showToast(String msg) {
        // Null or empty messages show nothing; the resource overload has no such check.
        if (msg != null && !msg.isEmpty()) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    protected void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    protected void toggleShowLoading(boolean toggle, String msg) {
        if (mLoadingHelper != null) {
            mLoadingHelper.toggleLoading(toggle, msg);
        }
    }

    protected void toggleShowEmpty(boolean toggle, int imgId, String msg, View.OnClickListener onClickListener) {
        if (mLoadingHelper != null) {
            mLoadingHelper.toggleMessage(toggle, imgId, msg, onClickListener);
        }
    }

    /**
     * imgId 0 means no image, since LoadingViewHelper adds one only for an id above 0.
     */
    protected void toggleShowError(boolean toggle, String msg, View.OnClickListener onClickListener) {
        toggleShowEmpty(toggle, 0, msg, onClickListener);
    }

    protected void toggleNetworkError(boolean toggle, View.OnClickListener onClickListener) {
        // The network error text comes from the library's string resources.
        toggleShowEmpty(toggle, 0, getString(R.string.lib_network_error), onClickListener);
    }

    /**
     * Puts the target view back in place of whatever overlay is showing.
     */
    protected void toggleHide() {
        if (mLoadingHelper != null) {
            mLoadingHelper.restore();
        }
    }
}
