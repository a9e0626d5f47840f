/*
 * Hosts the login and register fragments in a two-page ViewPager under a pair of tab labels, with
 * an arrow image that slides beneath the selected tab. Tapping a label or swiping changes the
 * page, and onPageSelected moves the arrow. The ll_select block rises when a keyboard appears and
 * drops back when it goes. Two flags track the system keyboard (from KeyboardRelativeLayout) and
 * the password keyboard (from EventBus events), so only the first keyboard to show moves the
 * block, and a keyboard hiding moves it back only if the other is not showing. originalMarginTop,
 * measured in onWindowFocusChanged, is the margin restored on the way down.
 */
package com.wellebex.flyfish.ui.activity.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.constant.Constants;
import com.wellebex.flyfish.ui.activity.base.BaseActivity;
import com.wellebex.flyfish.ui.activity.login.fragment.KeyboardRelativeLayout;
import com.wellebex.flyfish.ui.activity.login.fragment.ListFragmentPagerAdapter;
import com.wellebex.flyfish.ui.activity.login.fragment.LoginFragment;
import com.wellebex.flyfish.ui.activity.login.fragment.RegisterFragment;
import com.wellebex.yr.universal.library.base.BaseAppCompatActivity;
import com.wellebex.yr.universal.library.eventbus.EventCenter;
import com.wellebex.yr.universal.library.netstatus.NetUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 初始化登录页面、注册页面
 *
 */
@SuppressLint("NewApi")
public class LoginNewActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_regiter_bg;

    private TextView tv_login_bg;

    // 登陆、注册 底部的动画
    private ImageView img_login_arrow;


    private List<Fragment> mFragments = new ArrayList<Fragment>();
    //标题viewpager
    private ViewPager mViewPager;
    private final int FIRST_FRAGMENT = 0, SECOND_FRAGMENT = 1;
    //adapter
    private ListFragmentPagerAdapter mPagerAdapter;

    private ImageView bg_login;

    private RelativeLayout ll_select;

    /**
     * Arrow x offsets in pixels for the login and register tabs, computed from the screen width in
     * initViewsAndEvents.
     */
    private int position_login = 0;
    private int position_register = 0;
    /**
     * originalMarginTop stays 0 until a window focus change measures it, and onWindowFocusChanged
     * treats 0 as "not measured yet".
     */
    private int bottomLineWidth, originalMarginTop = 0;

    // 登陆界面、注册界面：装载下面的View
    private KeyboardRelativeLayout relativeLayout;
    /**
     * isShowPWKeyBoard follows the password keyboard events and isShowSYSKeyBoard follows the
     * system keyboard. Each move is gated on the other flag.
     */
    private boolean isShowPWKeyBoard = false, isShowSYSKeyBoard = false;

    // 上层传递而来
    private String direction;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Direction "0" selects the register page. The errMsg extra is shown as a toast on entry.
        direction = extras.getString("direction");
        showToast(extras.getString("errMsg"));
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.login_new_activity;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        initView();
        initViewPager();

        // 初始化View的位置：下面的动画
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        bottomLineWidth = img_login_arrow.getLayoutParams().width;
        // Centers the arrow under each half of the screen. With a 1080 px screen and a 60 px
        // arrow, login is (540-60)/2=240 and register is 540+240=780.
        position_login = ((screenW / 2) - bottomLineWidth) / 2;
        position_register = screenW / 2 + position_login;

        // Argument 1 is SECOND_FRAGMENT, which animates from the register offset to the login
        // offset, so the arrow starts under the login tab.
        setAnimation(1, img_login_arrow);

        // A null direction, or any value other than "0", opens the login page.
        if (null != direction && "0".equals(direction)) {
            mViewPager.setCurrentItem(1);
        } else {
            mViewPager.setCurrentItem(0);
        }
    }

    private void initView() {
        tv_login_bg = (TextView) findView(R.id.tv_login_bg);
        tv_login_bg.setOnClickListener(this);
        tv_regiter_bg = (TextView) findView(R.id.tv_regiter_bg);
        tv_regiter_bg.setOnClickListener(this);

        img_login_arrow = (ImageView) findView(R.id.img_login_arrow);
        bg_login = (ImageView) findView(R.id.bg_login);
        ll_select = (RelativeLayout) findView(R.id.ll_select);
        // 设置键盘监听
        relativeLayout = (KeyboardRelativeLayout) findView(R.id.keyboardRelativeLayout);
        relativeLayout.setOnKeyboardStateChangedListener(new KeyboardRelativeLayout.IOnKeyboardStateChangedListener() {
            @Override
            public void onKeyboardStateChanged(int state) {
                switch (state) {
                    case KeyboardRelativeLayout.KEYBOARD_STATE_SHOW: {
                        // 显示
                        if (!isShowPWKeyBoard) {
                            // 120 is the raised top margin. The slide runs only if the password
                            // keyboard has not already raised the block.
                            upslopeTranslation(ll_select, 120);
                        }
                        isShowSYSKeyBoard = true;
                        break;
                    }
                    case KeyboardRelativeLayout.KEYBOARD_STATE_HIDE: {
                        // 隐藏
                        if (!isShowPWKeyBoard) {
                            downTranslation(ll_select, originalMarginTop);
                        }
                        isShowSYSKeyBoard = false;
                        break;
                    }
                    default:
                        break;
                }
            }
        });

    }

    private void initViewPager() {
        mViewPager = (ViewPager) findViewById(R.id.id_vp_viewpager);
        mViewPager.setOffscreenPageLimit(0);

        mFragments.add(new LoginFragment());
        mFragments.add(new RegisterFragment());

        //两下标分别是登录、注册
        mPagerAdapter = new ListFragmentPagerAdapter(getSupportFragmentManager(), mFragments);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOnPageChangeListener(onPageChangeListener);
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        public void onPageScrollStateChanged(int arg0) {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageSelected(int arg0) {
            // 选中登录页时箭头移回登录，选中注册页时移向注册
            switch (arg0) {
                case 0:
                    setAnimation(1, img_login_arrow);
                    break;
                case 1:
                    setAnimation(0, img_login_arrow);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        int eventCode = eventCenter.getEventCode();
        // Password keyboard events mirror the system keyboard listener with the two flags swapped.
        // Event code 10042 only marks the system keyboard as shown, without moving anything.
        if (eventCode == Constants.event.LOGIN_KEYBOARD_POPUP) {

            if (!isShowSYSKeyBoard) {
                upslopeTranslation(ll_select, 120);
            }
            isShowPWKeyBoard = true;
        } else if (eventCode == Constants.event.LOGIN_KEYBOARD_HIDE) {
            if (!isShowSYSKeyBoard) {
                downTranslation(ll_select, originalMarginTop);
            }
            isShowPWKeyBoard = false;
        } else if (eventCode == 10042) {
            isShowSYSKeyBoard = true;
        }

    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    /**
     * 设置动画效果
     */
    private void setAnimation(int arg0, View v) {
        TranslateAnimation animation = null;
        switch (arg0) {
            case FIRST_FRAGMENT:
                // The argument names the page being left: FIRST_FRAGMENT moves the arrow from
                // login to register, and SECOND_FRAGMENT from register to login. The x values are
                // absolute pixel deltas from the arrow's laid-out position.
                animation = new TranslateAnimation(position_login, position_register, 0, 0);
                break;
            case SECOND_FRAGMENT:
                animation = new TranslateAnimation(position_register, position_login, 0, 0);
                break;
            default:
                break;
        }


        animation.setFillAfter(true);// True:图片停在动画结束位置
        animation.setDuration(200);
        v.startAnimation(animation);
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    /**
     * 设置上边距后从上方滑入
     */
    private void downTranslation(final View v, int marginTop) {
        RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rl_params.topMargin = marginTop;
        // The new margin always goes to ll_select, whatever view is passed. Then both v and the
        // pager slide in from two of their own heights above their final place, over 500 ms.
        ll_select.setLayoutParams(rl_params);

        TranslateAnimation da = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -2f,
                Animation.RELATIVE_TO_SELF, 0f);
        da.setDuration(500);
        v.startAnimation(da);
        mViewPager.startAnimation(da);
    }

    /**
     * 设置上边距后从下方滑入
     */
    private void upslopeTranslation(final View v, int marginTop) {
        RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rl_params.topMargin = marginTop;
        // Same as downTranslation, except that v and the pager slide in from two of their own
        // heights below their final place.
        ll_select.setLayoutParams(rl_params);

        TranslateAnimation da = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 2f,
                Animation.RELATIVE_TO_SELF, 0f);
        da.setDuration(500);
        v.startAnimation(da);
        mViewPager.startAnimation(da);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Measured while still 0. The restore margin is the background height minus the tab label
        // height, the arrow height and the arrow's top margin, plus 1; for example, 300-80-10-5+1
        // gives 206.
        if (originalMarginTop == 0) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) img_login_arrow.getLayoutParams();
            int b = bg_login.getLayoutParams().height - tv_login_bg.getLayoutParams().height - img_login_arrow.getLayoutParams().height
                    - params.topMargin + 1;
            originalMarginTop = b;
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // A label tap only changes the page; the arrow then moves through onPageSelected.
            case R.id.tv_login_bg:
                mViewPager.setCurrentItem(FIRST_FRAGMENT);
                break;
            case R.id.tv_regiter_bg:
                mViewPager.setCurrentItem(SECOND_FRAGMENT);
                break;
        }
    }

}
