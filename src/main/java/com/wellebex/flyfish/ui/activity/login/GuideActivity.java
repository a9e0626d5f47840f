/*
 * Full-screen intro screen. A ViewPager swipes through three pages inflated from the same layout,
 * while one image view behind them changes its picture for each page. onPageSelected picks the
 * drawable for the page and plays a scale-in, and onPageScrolled fades that image's background
 * during the swipe. The two text buttons open LoginNewActivity; the register button adds direction
 * "0" so that screen opens on its register page.
 */
package com.wellebex.flyfish.ui.activity.login;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.ui.activity.base.BaseActivity;
import com.wellebex.flyfish.ui.adapter.GuideViewPagerAdapter;
import com.wellebex.flyfish.ui.view.GuideView;
import com.wellebex.yr.universal.library.base.BaseAppCompatActivity;
import com.wellebex.yr.universal.library.eventbus.EventCenter;
import com.wellebex.yr.universal.library.netstatus.NetUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener, GuideView , View.OnClickListener {

    private ViewPager vp;
    private GuideViewPagerAdapter vpAdapter;
    private List<View> views;
    private ImageView img_content;
    private TextView tv_guide_register, tv_guide_login;
    /**
     * Number of pages. onPageSelected has drawables only for positions 0, 1 and 2.
     */
    private int pageNum = 3;

    private void initViews() {
        tv_guide_register = (TextView) findView(R.id.tv_guide_register);
        tv_guide_register.setOnClickListener(this);
        tv_guide_login = (TextView) findView(R.id.tv_guide_login);
        tv_guide_login.setOnClickListener(this);
        img_content = (ImageView) findView(R.id.img_content);
        LayoutInflater inflater = LayoutInflater.from(this);
        views = new ArrayList<View>();
        // Each page is a separate inflation of the same layout; the pages differ only through what
        // img_content shows.
        for (int i = 0; i < pageNum; i++) {
            views.add(inflater.inflate(R.layout.start_view_1, null));
        }

        vpAdapter = new GuideViewPagerAdapter(views);
        vp = (ViewPager) findViewById(R.id.viewpager);
        vp.setAdapter(vpAdapter);

        vp.setOnPageChangeListener(this);
    }

    /**
     * 放大动画
     */
    public void ScaleInAnimation(View v) {
        // Grows the view from 40% to full size on both axes, around a pivot at 40% of its width
        // and height, speeding up over 700 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.4f, 1f, 0.4f, 1f, Animation.RELATIVE_TO_SELF, 0.4f, Animation.RELATIVE_TO_SELF, 0.4f);
        scaleAnimation.setInterpolator(new AccelerateInterpolator());
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setDuration(700);

        v.startAnimation(animationSet);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.guide_activity;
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
        initViews();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features and flags must be set before any content view exists, so these calls
        // come before super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void navigateToLoginPage() {
        readyGoThenKill(LoginNewActivity.class, new Bundle());
    }

    @Override
    public void navigateToRegisterPage() {
        Bundle bundle = new Bundle();
        // LoginNewActivity reads direction "0" to open on its second (register) page. The login
        // path passes an empty bundle, which gives the first page.
        bundle.putString("direction", "0");
        readyGoThenKill(LoginNewActivity.class, bundle);
    }

    @Override
    public void showValidateError(String message) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

        // 渐变x
        float x = arg1;
        // arg1 is the swipe offset from 0 to 1, and 0xE1 (225) is the resting alpha. The value
        // rises and then falls across a swipe: x 0.2 gives 45, x 0.5 gives 112, x 0.8 gives
        // 225-180=45, and an offset of exactly 0 restores 225.
        if (x > 0.5) {
            int y = 0xE1 - (int) Math.floor(0xE1 * x);
            img_content.getBackground().setAlpha(y);
        } else if (x == 0.0f) {
            img_content.getBackground().setAlpha(0xE1);
        } else {
            int y = (int) Math.floor(0xE1 * x);
            img_content.getBackground().setAlpha(y);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Each selection swaps the shared image's drawable and replays the scale-in; any position
        // past 2 keeps the current drawable but still animates.
        if (position == 0) {
            img_content.setBackgroundResource(R.drawable.anim_start_first);
        } else if (position == 1) {
            img_content.setBackgroundResource(R.drawable.anim_start_second);
        } else if (position == 2) {
            img_content.setBackgroundResource(R.drawable.anim_start_third);
        }
        ScaleInAnimation(img_content);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_guide_login:
                navigateToLoginPage();
                break;
            case R.id.tv_guide_register:
                navigateToRegisterPage();
                break;
        }
    }

}
