/*
 * Base for the library's fragments, built for pagers that set the user-visible hint before the
 * fragment has its view. isPrepared holds back visibility callbacks until onActivityCreated.
 * dispatchVisible turns the first visible moment into onFirstUserVisible and later ones into
 * onUserVisible. isFirstVisible keeps onUserVisible and onUserInvisible silent until that first
 * moment has happened. The EventBus subscription and the loading helper are set up with each new
 * view.
 */
package com.wellebex.yr.universal.library.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.wellebex.yr.universal.library.R;
import com.wellebex.yr.universal.library.eventbus.EventCenter;

import de.greenrobot.event.EventBus;

/**
 * Fragment template with lazy visibility. The view comes from getContentViewLayoutID;
 * initViewsAndEvents runs once the view exists. onFirstUserVisible runs the first time the
 * fragment is both shown to the user (user-visible hint) and has its view; afterwards
 * onUserVisible / onUserInvisible follow the hint and resume/pause.
 */
public abstract class BaseLazyFragment extends Fragment {

    protected Context mContext = null;

    /**
     * False until onActivityCreated, so visibility hints that arrive earlier are dropped, not
     * dispatched.
     */
    private boolean isPrepared;
    private boolean isFirstVisible = true;
    /**
     * Lets onResume skip the resume that follows creation, whose visibility onActivityCreated
     * already handles.
     */
    private boolean isFirstResume = true;
    private LoadingViewHelper mLoadingHelper = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getContentViewLayoutID() != 0) {
            return inflater.inflate(getContentViewLayoutID(), container, false);
        }
        // With layout id 0 the base Fragment result is used, which by default is null, so the
        // fragment has no view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The isRegistered check stops a second onViewCreated on the same instance from
        // registering twice.
        if (isBindEventBusHere() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View target = getLoadingTargetView();
        // Rebuilt for each new view, since the old target belonged to the destroyed view.
        mLoadingHelper = target != null ? new LoadingViewHelper(target) : null;
        initViewsAndEvents();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onViewCreated, so the view and initViewsAndEvents are ready
        // before the first dispatch. Example: a pager calls setUserVisibleHint(true) before
        // attach, and that call is dropped. The hint is still true here, so onFirstUserVisible
        // runs.
        if (!isPrepared) {
            isPrepared = true;
            if (getUserVisibleHint()) {
                dispatchVisible();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isPrepared) {
            return;
        }
        // A false hint before the first visible moment calls nothing, so onUserInvisible never
        // comes before onFirstUserVisible.
        if (isVisibleToUser) {
            dispatchVisible();
        } else if (!isFirstVisible) {
            onUserInvisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume after creation is skipped. On later ones, such as returning from
        // another activity, the page the user sees gets onUserVisible.
        if (isFirstResume) {
            isFirstResume = false;
        } else if (!isFirstVisible && getUserVisibleHint()) {
            onUserVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the fragment whose hint is true reports going invisible on pause; the other pager
        // pages stay quiet.
        if (!isFirstVisible && getUserVisibleHint()) {
            onUserInvisible();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters whenever registered, whatever isBindEventBusHere returns now, pairing with
        // the registration in onViewCreated.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void dispatchVisible() {
        if (isFirstVisible) {
            isFirstVisible = false;
            onFirstUserVisible();
        } else {
            onUserVisible();
        }
    }

    /**
     * EventBus 2 subscriber; hands every EventCenter to onEventComming on the main thread.
     */
    public void onEventMainThread(EventCenter eventCenter) {
        if (eventCenter != null) {
            onEventComming(eventCenter);
        }
    }

    protected abstract int getContentViewLayoutID();

    /**
     * View replaced by the toggleShow* overlays; null means no overlay.
     */
    protected abstract View getLoadingTargetView();

    protected abstract void initViewsAndEvents();

    protected abstract void onFirstUserVisible();

    protected abstract void onUserVisible();

    protected abstract void onUserInvisible();

    protected abstract boolean isBindEventBusHere();

    protected abstract void onEventComming(EventCenter eventCenter);

    /**
     * Manager for fragments placed inside this fragment's layout.
     */
    protected FragmentManager getSupportFragmentManager() {
        return getChildFragmentManager();
    }

    /**
     * Looks in this fragment's view first, then in the whole activity window (toolbar menu items).
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        // getView is null before onCreateView and after onDestroyView, and then only the activity
        // is searched. Null comes back when neither has the id.
        View view = getView() != null ? getView().findViewById(id) : null;
        Activity activity = getActivity();
        if (view == null && activity != null) {
            view = activity.findViewById(id);
        }
        return (T) view;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    protected void readyGo(Class<?> clazz) {
        readyGo(clazz, null);
    }

    protected void readyGo(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(getActivity(), clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Started from the fragment, so the result comes to this fragment's onActivityResult.
     */
    protected void readyGoForResult(Class<?> clazz, int requestCode) {
        startActivityForResult(new Intent(getActivity(), clazz), requestCode);
    }

    protected void showToast(String msg) {
        // No toast while mContext is null or for null or empty text.
        if (mContext != null && msg != null && !msg.isEmpty()) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }

    protected void showToast(int resId) {
        if (mContext != null) {
            Toast.makeText(mContext, resId, Toast.LENGTH_SHORT).show();
        }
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

    protected void toggleShowError(boolean toggle, String msg, View.OnClickListener onClickListener) {
        toggleShowEmpty(toggle, 0, msg, onClickListener);
    }

    protected void toggleNetworkError(boolean toggle, View.OnClickListener onClickListener) {
        // While mContext is null the message is null, so with imgId 0 the overlay shows no text or
        // image, only the click area.
        toggleShowEmpty(toggle, 0, mContext == null ? null : mContext.getString(R.string.lib_network_error), onClickListener);
    }
}
