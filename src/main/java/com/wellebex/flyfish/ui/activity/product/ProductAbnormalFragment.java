/*
 * Hosts two tabs, repeated codes and missing codes, each a child fragment in a ViewPager. Tab
 * titles are formatted from the counts in the static strings repeatedNum and missingNum.
 * MissingCodeFragment writes missingNum and posts PRODUCT_ABNORMAL_UPDATE_NUM. This fragment,
 * registered for events, then rewrites both titles and posts a warning-tip event: GONE when both
 * counts are "0", VISIBLE otherwise.
 */
package com.wellebex.flyfish.ui.activity.product;

import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.constant.Constants;
import com.wellebex.flyfish.ui.activity.base.BaseFragment;
import com.wellebex.flyfish.ui.adapter.FragmentAdapter;
import com.wellebex.yr.universal.library.eventbus.EventCenter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品异常编码展示
 *
 */
@Deprecated //废弃
public class ProductAbnormalFragment extends BaseFragment {
    /**
     * 异常编码列表视图
     */
    List<Fragment> productAbnormalListView = new ArrayList<>();
    /**
     * ToolBar tab
     */
    private TabLayout tabTitles;
    /**
     * Tab titles, kept in the same order as productAbnormalListView: index 0 is repeated, index 1
     * is missing.
     */
    private List<String> titles = new ArrayList<>();
    /**
     * ViewPager
     */
    ViewPager productAbnormalViewPager;
    /**
     * ViewPager adapter
     */
    FragmentAdapter mFragmentAdapter;
    /**
     * 重复编码数量
     */
    public static String repeatedNum = "0";
    /**
     * 遗漏编码数量
     */
    public static String missingNum = "0";
    /**
     * Formatted titles, rebuilt whenever the counts change.
     */
    String abnormalRepeated;
    String abnormalMissing;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.product_abnormal_fragment;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initFragementViewsAndEvents() {

        tabTitles = (TabLayout) findView(R.id.tab_fragment_title);
        productAbnormalViewPager = (ViewPager) findView(R.id.product_abnormal_viewpager);

        // Both counts start as "0" and fill the format argument of their string resources.
        abnormalRepeated = mContext.getString(R.string.product_abnormal_repeated, repeatedNum);
        abnormalMissing = mContext.getString(R.string.product_abnormal_missing, missingNum);

        productAbnormalListView.add(new RepeatedCodingFragment());
        titles.add(abnormalRepeated);

        productAbnormalListView.add(new MissingCodeFragment());
        titles.add(abnormalMissing);

        // The adapter and tab binding are set 100 ms after setup, through a handler on the thread
        // running this method.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                mFragmentAdapter = new FragmentAdapter(getChildFragmentManager(),productAbnormalListView,titles);
                productAbnormalViewPager.setAdapter(mFragmentAdapter);
                tabTitles.setupWithViewPager(productAbnormalViewPager);
            }
        }, 100);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected boolean isBindEventBusHere() {
        // Registration lets onEventComming receive PRODUCT_ABNORMAL_UPDATE_NUM, which
        // MissingCodeFragment posts.
        return true;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()) {
            case Constants.event.PRODUCT_ABNORMAL_UPDATE_NUM:
                abnormalRepeated = mContext.getString(R.string.product_abnormal_repeated, repeatedNum);
                abnormalMissing = mContext.getString(R.string.product_abnormal_missing, missingNum);
                if (repeatedNum.equals("0") && missingNum.equals("0")) {
                    EventBus.getDefault().post(new EventCenter(Constants.event.PRODUCT_ABNORMAL_WARNING_TIP, View.GONE));
                }else {
                    EventBus.getDefault().post(new EventCenter(Constants.event.PRODUCT_ABNORMAL_WARNING_TIP, View.VISIBLE));
                }
                // Tab positions follow the order the fragments were added: 0 is repeated, 1 is
                // missing.
                tabTitles.getTabAt(0).setText(abnormalRepeated);
                tabTitles.getTabAt(1).setText(abnormalMissing);
                break;
            default:
        }
    }
}
