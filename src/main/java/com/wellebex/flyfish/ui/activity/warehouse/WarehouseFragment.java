/*
 * Shows the stock-count screen as three tabbed child pages (all, in progress, finished) in a
 * ViewPager, which is built the first time the fragment becomes visible. Toolbar clicks arrive as
 * EventBus events: the event code is the menu resource id and the data is the clicked item id.
 * Scan and add clicks ask CommonPresenter to check one transaction-code permission, and the search
 * click opens the search screen directly. The permission answer comes back through VerifyAuth,
 * which opens the matching screen or shows a no-permission toast. toolBarEvent relies on
 * commonPresenter, which is only created in onFirstUserVisible.
 */
package com.wellebex.flyfish.ui.activity.warehouse;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.bean.Auth;
import com.wellebex.flyfish.bean.view.CustomSerach;
import com.wellebex.flyfish.constant.Constants;
import com.wellebex.flyfish.presenter.impl.CommonPresenter;
import com.wellebex.flyfish.ui.activity.base.BaseFragment;
import com.wellebex.flyfish.ui.adapter.FragmentAdapter;
import com.wellebex.flyfish.ui.widget.SearchInputActivity;
import com.wellebex.yr.universal.library.eventbus.EventCenter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 盘点的fragment<br>
 */

public class WarehouseFragment extends BaseFragment {
    private static final String tag = "WarehouseFragment";
    ViewPager mViewPager;
    protected Toolbar mToolbar;

    View rootView;
    protected TextView toolbar_menu;
    protected TextView toolbar_title;
    private TabLayout warehouseTab;
    CommonPresenter commonPresenter;
    FragmentAdapter mFragmentAdapter;
    /**
     * Parallel lists: entry i of each is the page and its tab title, handed together to
     * FragmentAdapter.
     */
    List<Fragment> warehouseListView = new ArrayList<Fragment>();
    private List<String> titles = new ArrayList<String>();

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.warehouse_fragment;
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returning true registers the fragment for EventBus, so toolbar clicks reach
        // onEventComming.
        return true;
    }

    @Override
    protected void initFragementViewsAndEvents() {
        warehouseTab = (TabLayout) findView(R.id.warehouse_tab_fragment_title);
        mViewPager = (ViewPager) findView(R.id.warehouse_viewpager);
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        int eventCode = eventCenter.getEventCode();
        // The sender uses the menu resource id as the event code, and the data must be an Integer
        // item id or the cast throws.
        if(eventCode == R.menu.warehouse_inventory_menu){
            toolBarEvent((Integer)eventCenter.getData());
        }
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
    protected void onFirstUserVisible() {
        // Created on first visibility, before any permission check can run through toolBarEvent.
        commonPresenter= new CommonPresenter(mContext,this);
        warehouseListView.add(new WarehouseAllFragment());
        titles.add(getString(R.string.warehouse_inventory_title_all));
        warehouseListView.add(new WarehouseingFragment());
        titles.add(getString(R.string.warehouse_inventory_title_ing));
        warehouseListView.add(new WarehouseedFragment());
        titles.add(getString(R.string.warehouse_inventory_title_ed));
        // 设置fragmentPagerAdapter
        mFragmentAdapter = new FragmentAdapter(getChildFragmentManager(), warehouseListView, titles);
        mViewPager.setAdapter(mFragmentAdapter);
        warehouseTab.setupWithViewPager(mViewPager);
        // With three pages, a limit of 2 keeps every page alive from any position; from page 0,
        // pages 1 and 2 both fall within two steps.
        mViewPager.setOffscreenPageLimit(2);
        showTip();
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    private void showTip() {
        mViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Posted after 1000 ms on the pager's queue, carrying this class's simple name so
                // the receiver knows which screen asks for the tip.
                EventBus.getDefault().post(new EventCenter<String>(Constants.event.SHOW_NEW_USER_TIP, WarehouseFragment.class.getSimpleName()));
            }
        }, 1000);

    }

    private void toolBarEvent(int id) {
        switch (id) {
            // Scan and add only request a check of their own code; the screen opens later in
            // VerifyAuth.
            case R.id.warehouse_menu_scan_top:
                ArrayList<String> auth2 = new ArrayList<String>();
                auth2.add("TR03004");
                commonPresenter.isHasAuth(auth2);
                break;
            case R.id.warehouse_menu_add_top:
                ArrayList<String> auth = new ArrayList<String>();
                auth.add("TR03003");
                commonPresenter.isHasAuth(auth);
                break;
            case R.id.warehouse_menu_search_top:
                CustomSerach customSerach = new CustomSerach();
                Bundle bundle = new Bundle();
                bundle.putSerializable("search_bean", customSerach.getInventorySearchBean(customSerach, mContext));
                readyGo(SearchInputActivity.class,bundle);
                break;
            default:
                break;
        }

    }

    /**
     * 比较操作成功后的权限和当前页面点击的 按钮
     *
     * @param authList 验证返回的权限
     */
    @Override
    public void VerifyAuth(List<Auth> authList) {
        // Stops at the first TR03003 or TR03004 entry and skips other codes; the full list still
        // goes to the superclass afterwards.
        for (Auth auth : authList) {
            if (auth.getTrCode().equals("TR03003")) {
                if(auth.isHasAuth()) {
                    readyGo(WarehouseInventoryAddActivity.class);
                }else{
                    showToast(R.string.no_auth);
                }
                break;//只要验证一个权限
            } else if(auth.getTrCode().equals("TR03004")){
                if(auth.isHasAuth()) {
                    // The shared helper data is cleared before the capture screen opens.
                    NewInventoryHelper.setDataNull();
                    readyGo(WarehouseInventoryCaptureActivity.class);
                }else{
                    showToast(R.string.no_auth);
                }
                break;//只要验证一个权限
            }
        }
        super.VerifyAuth(authList);
    }
}
