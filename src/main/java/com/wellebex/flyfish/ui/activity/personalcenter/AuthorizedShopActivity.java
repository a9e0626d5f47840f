/*
 * Lists authorized shop platforms in a two-group ExpandableListView. Entries whose isNeedOrder is
 * "Y" go in the first group and all others in the second. Data comes from the static
 * AuthorizedConfig.shopPlatFormList. When that list is empty, a REGET_AUTHORIZEDINFO event is
 * posted with a progress shown, and the list is filled when REGET_AUTHORIZEDINFO_FINISH arrives in
 * onEventComming. The adapter calls back authroized or order with group and child positions, and
 * each opens AuthoriezdWebActivity on that platform's URL.
 */
package com.wellebex.flyfish.ui.activity.personalcenter;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.bean.AuthorizedConfig;
import com.wellebex.flyfish.bean.ShopPlatform;
import com.wellebex.flyfish.constant.Constants;
import com.wellebex.flyfish.ui.activity.base.BaseActivity;
import com.wellebex.flyfish.ui.activity.login.UserHelper;
import com.wellebex.flyfish.ui.adapter.AuthroizedShopAdapter;
import com.wellebex.flyfish.util.LogHelper;
import com.wellebex.yr.universal.library.eventbus.EventCenter;
import com.wellebex.yr.universal.library.netstatus.NetUtils;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;
import java.util.List;

/**
 * 授权商铺列表页
 */
public class AuthorizedShopActivity extends BaseActivity  implements AuthroizedShopAdapter.AuthroizedShopjump {
    private static final String tag = "AuthorizedShopActivity";

    ExpandableListView mExpandableListView;
    /**
     * Group titles are indexed in the same order as childArray: index 0 holds entries that need
     * ordering and index 1 holds the rest.
     */
    LinkedList<String> courseGroupList = new LinkedList<String>();
    /**
     * childArray holds the two list objects themselves, so setAuthoriedList can refill them
     * without rebuilding this outer list.
     */
    List<LinkedList<ShopPlatform>> childArray = new LinkedList<LinkedList<ShopPlatform>>();
    LinkedList<ShopPlatform> shoplistNeedOrder = new LinkedList<>();
    LinkedList<ShopPlatform> shoplist = new LinkedList<>();
    AuthroizedShopAdapter mAuthroizedShopAdapter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.act_authorizedshop;
    }

    @Override
    protected void initViewsAndEvents() {

        getSupportActionBar().setTitle("");
        toolbar_title.setText(R.string.authorized_shop_title);
        mExpandableListView = (ExpandableListView) findView(R.id.authorized_shop_list);

        courseGroupList.add(getResources().getString(R.string.authorized_shop_need_order));
        courseGroupList.add(getResources().getString(R.string.authorized_shop_no_need_order));
        childArray.add(shoplistNeedOrder);
        childArray.add(shoplist);

        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView,
                                        View view, int i, long l) {
                // Returning true consumes group clicks, so tapping a group header does not expand
                // or collapse it.
                return true;
            }
        });

        setData();
    }

    private void setData(){
        if(AuthorizedConfig.shopPlatFormList.size()>0){
            setAuthoriedList(AuthorizedConfig.shopPlatFormList);
        }else{
            showProgress("");
            EventBus.getDefault().post(new EventCenter<String>(Constants.event.REGET_AUTHORIZEDINFO,null));
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Event bus binding is needed so that onEventComming receives the finish event posted
        // after the reload.
        return true;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        if(Constants.event.REGET_AUTHORIZEDINFO_FINISH == eventCenter.getEventCode()){
            closeProgress();
            // If the reload still yields an empty list, a failure toast is shown and the groups
            // stay empty.
            if(AuthorizedConfig.shopPlatFormList.size()>0){
                setAuthoriedList(AuthorizedConfig.shopPlatFormList);
            }else {
                showToast("授权信息获取失败，请稍后再试");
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
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    public void authroized(int groupPosition,int childPosition) {
        Bundle bundle = new Bundle();
        // groupPosition 0 picks the need-order list and 1 picks the other, matching childArray's
        // order.
        String authorizedUrl = childArray.get(groupPosition).get(childPosition).getAuthoriedUrl();
        if(!"".equals(authorizedUrl)){
            // String.replace swaps every "tokenId" substring for the current user's token, so
            // "a=tokenId" becomes "a=" followed by the token. An empty URL shows the coming-soon
            // toast instead.
            bundle.putString("BUNDLE_KEY_URL",authorizedUrl.replace("tokenId", UserHelper.getUserInfo().getTokenId()));
            bundle.putString("BUNDLE_KEY_TITLE","授权");
            bundle.putBoolean("BUNDLE_KEY_SHOW_BOTTOM_BAR", false);
            LogHelper.v(tag,authorizedUrl);
            readyGo(AuthoriezdWebActivity.class, bundle);
        }else{
            showToast("敬请期待。。。");
        }
    }

    @Override
    public void order(int groupPosition, int childPosition) {
        Bundle bundle = new Bundle();
        // Unlike authroized, the order URL is passed on without token substitution or an empty
        // check.
        bundle.putString("BUNDLE_KEY_URL",childArray.get(groupPosition).get(childPosition).getOrderUrl());
        bundle.putString("BUNDLE_KEY_TITLE","订购");
        bundle.putBoolean("BUNDLE_KEY_SHOW_BOTTOM_BAR", false);
        LogHelper.v(tag, childArray.get(groupPosition).get(childPosition).getOrderUrl());
        readyGo(AuthoriezdWebActivity.class, bundle);
    }


    /**
     * Clears both groups, then partitions the input. The check is case-sensitive, so only exactly
     * "Y" counts as need-order, and "N", "y" or any other value goes to the second group. A new
     * adapter is created and set on each call.
     */
    public synchronized void setAuthoriedList(List<ShopPlatform> m) {
        shoplistNeedOrder.clear();
        shoplist.clear();
        for (int i = 0; i < m.size(); i++) {
            ShopPlatform sp = m.get(i);
            if(sp.getIsNeedOrder().equals("Y")){
                shoplistNeedOrder.add(sp);
            }else{
                shoplist.add(sp);
            }
        }
        mAuthroizedShopAdapter = new AuthroizedShopAdapter(mContext, courseGroupList,
                childArray, mExpandableListView,this);
        mExpandableListView.setAdapter(mAuthroizedShopAdapter);
    }

}
