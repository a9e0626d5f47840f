/*
 * Builds the analysis screen as a non-swipeable pager of fragments with a custom tab strip and
 * keeps the toolbar title in step with the page shown. initViewsAndEvents asks AnalysisInterceptor
 * for the fragments and for one tab view per entry of the two string arrays, then hands both lists
 * to initializeViews, which attaches the adapter and binds the tabs to the pager. Changing pages
 * then retitles the toolbar through the page listener. getAuthResult is a separate entry point:
 * when it gets false, it installs a tab listener that keeps sending the user back to the first
 * tab.
 */
package com.wellebex.flyfish.ui.activity.analysis;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.bean.Auth;
import com.wellebex.flyfish.bean.Head;
import com.wellebex.flyfish.interactor.AnalysisInterceptor;
import com.wellebex.flyfish.ui.activity.base.BaseActivity;
import com.wellebex.flyfish.ui.activity.base.BaseFragment;
import com.wellebex.flyfish.ui.adapter.AnalysisPagerAdapter;
import com.wellebex.yr.universal.library.base.BaseAppCompatActivity;
import com.wellebex.yr.universal.library.eventbus.EventCenter;
import com.wellebex.yr.universal.library.netstatus.NetUtils;
import com.wellebex.yr.universal.library.widget.HSTabLayout;
import com.wellebex.yr.universal.library.widget.NoScrollViewPager;

import java.util.List;

public class AnalysisActivty extends BaseActivity implements View.OnClickListener {
    private static final String tag = "AnalysisActivty";
    public static final String WEEK = "week";
    public static final String MONTH = "month";
    public static final String THREEMONTH = "threemonth";
    public static final String OTHER = "other";
    private NoScrollViewPager noScrollViewPager;
    private HSTabLayout tabLayout;
    private AnalysisPagerAdapter adapter;

    /**
     * Creates the adapter over the given fragments and adds a page listener whose only job is
     * retitling the toolbar.
     */
    private void setupViewPager(ViewPager viewPager, List<BaseFragment> fragments) {
        adapter = new AnalysisPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 to 2 have titles; any later page keeps whatever title was last
                // set.
                switch (position) {
                    case 0:
                        toolbar_title.setText(R.string.analysis_title_operate);
                        break;
                    case 1:
                        toolbar_title.setText(R.string.analysis_title_product);
                        break;
                    case 2:
                        toolbar_title.setText(R.string.analysis_title_category);
                        break;
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.act_analysis;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // Swiping is turned off, so pages change only through the tabs.
        noScrollViewPager = (NoScrollViewPager) findViewById(R.id.viewpager);
        noScrollViewPager.setNoScroll(true);
        tabLayout = (HSTabLayout) findViewById(R.id.tabs);
        tabLayout.setSmoothScroll(false);
        AnalysisInterceptor analysisInterceptor = new AnalysisInterceptor();
        List<BaseFragment> fragments = analysisInterceptor.getTabAnalysisFragments();
        // The tab views are built from two parallel string arrays, and initializeViews reads them
        // by tab index.
        List<View> tabTitles = analysisInterceptor.getTabItem(mContext, mContext.getResources().getStringArray(R.array.tab_analysis), mContext.getResources().getStringArray(R.array.tab_title));
        initializeViews(fragments,tabTitles);
        // Sets the title for page 0 directly, matching case 0 of the page listener, since the
        // first page is shown before any page change.
        toolbar_title.setText(R.string.analysis_title_operate);
    }

    /**
     * Binds the pager to the tab strip and then puts one custom view on each tab. analysisTabText
     * needs at least as many entries as the tab strip has tabs, or get(i) throws
     * IndexOutOfBoundsException.
     */
    public void initializeViews(List<BaseFragment> mFragments, List<View> analysisTabText) {
        if(noScrollViewPager != null) {
            setupViewPager(noScrollViewPager,mFragments);
        }
        if (mFragments.size()>0) {
            // Keeps every page alive off screen: with 3 fragments the limit is 2, so no fragment
            // is torn down when the user switches tabs. An empty list skips this step.
            noScrollViewPager.setOffscreenPageLimit(mFragments.size() - 1);
        }
        tabLayout.setupWithViewPager(noScrollViewPager);
        int count = tabLayout.getTabCount();
        for ( int i = 0; i < count ; i ++){
            HSTabLayout.Tab tab = tabLayout.getTabAt(i);
            if(tab != null) {
                // Passes true only for the first tab, in line with page 0 being the one shown
                // first.
                tab.setCustomView(analysisTabText.get(i), i == 0);
            }
        }
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    public void VerifyAuth(List<Auth> auths) {

    }

    @Override
    public void businessError(Head head) {

    }


    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }


    /**
     * 页面权限结果
     */
    public void getAuthResult(boolean authSuccess) {
        // When access is granted nothing happens, and the tabs behave normally.
        if (!authSuccess){
            // 没有该权限时，选中其他页签会提示，并在2秒后回到第一页
            tabLayout.setOnTabSelectedListener(new HSTabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(HSTabLayout.Tab tab) {
                    // Only tabs other than the first show the toast.
                    if (tab.getPosition() != 0){
                        showToast("请订购淘宝年付版");
                    }
                    // Every selection, the first tab included, queues a jump back to tab 0 after
                    // 2000 ms. Other tabs therefore stay visible for just two seconds.
                    tabLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tabLayout.getTabAt(0).select();
                        }
                    },2000);

                }

                @Override
                public void onTabUnselected(HSTabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(HSTabLayout.Tab tab) {

                }
            });
        }
    }
}
