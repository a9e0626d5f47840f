/*
 * Shows goods with missing codes in an expandable list grouped by shop, fetched page by page
 * through AbnormalProductPresenterImpl. Pull-to-refresh, the error view and the first load each
 * request page one. Scrolling to the bottom asks for the next page while the server total exceeds
 * what is loaded. Each response reaches getAndOrderData, which accumulates goods in
 * abnormalGoodsList, rebuilds the group and child lists the adapter holds and publishes the total
 * to ProductAbnormalFragment.missingNum. Failures return through httpRequestError and
 * businessError.
 */
package com.wellebex.flyfish.ui.activity.product;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.bean.AbnormalGoods;
import com.wellebex.flyfish.bean.Head;
import com.wellebex.flyfish.bean.Pager;
import com.wellebex.flyfish.bean.view.AbnormalProductItemParent;
import com.wellebex.flyfish.constant.Constants;
import com.wellebex.flyfish.presenter.impl.AbnormalProductPresenterImpl;
import com.wellebex.flyfish.ui.activity.base.BaseFragment;
import com.wellebex.flyfish.ui.adapter.ProductAbnormalAdapter;
import com.wellebex.flyfish.ui.view.AbnormalProductView;
import com.wellebex.flyfish.ui.widget.FlyFishSwipeRefreshLayout;
import com.wellebex.flyfish.util.UIUtils;
import com.wellebex.yr.universal.library.eventbus.EventCenter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

@Deprecated
public class MissingCodeFragment extends BaseFragment implements AbnormalProductView {

    ExpandableListView missingCodeList;
    FlyFishSwipeRefreshLayout productSwipeRefresh;

    /**
     * 列表第一层数据
     */
    LinkedList<AbnormalProductItemParent> abnormalProductItemParent = new LinkedList<>();
    /**
     * 列表第二层数据数组
     */
    List<LinkedList<AbnormalGoods>> childArray = new ArrayList<>();
    /**
     * Every goods item received since the last page-one response. Groups and children are rebuilt
     * from it, and its size is compared with the server total to decide on further paging.
     */
    LinkedList<AbnormalGoods> abnormalGoodsList = new LinkedList<>();
    /**
     * MVP Presenter
     */
    AbnormalProductPresenterImpl mAbnormalProductPresenterImpl;
    /**
     * 异常编码界面适配器
     */
    ProductAbnormalAdapter productAbnormalAdapter;
    /**
     * 列表滚动到底部的标志位
     */
    boolean isLastRow = false;
    /**
     * 放置错误的视图
     */
    View emptyView;
    Handler mHandler;
    /**
     * 分页对象
     */
    Pager<AbnormalGoods> pager = new Pager<>();
    /**
     * Page of the last successful response
     */
    private String loadedPage;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.product_abnormal_miss_code;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initFragementViewsAndEvents() {

        emptyView = findView(R.id.error_productmiss_view);
        // Retrying from the error view restarts at page one and shows the spinner.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                productSwipeRefresh.setRefreshing(true);
                emptyView.setVisibility(View.GONE);
                pager.initPager();
                mAbnormalProductPresenterImpl.getDataList(pager);
            }
        });


        missingCodeList = (ExpandableListView) findView(R.id.missing_code_list);
        productSwipeRefresh = (FlyFishSwipeRefreshLayout) findView(R.id.missing_code_swipe_refresh);
        productSwipeRefresh.autoRefresh();
        mAbnormalProductPresenterImpl = new AbnormalProductPresenterImpl(mContext, this, this);
        // The adapter keeps references to abnormalProductItemParent and childArray, so
        // getAndOrderData must clear and refill those same lists rather than replace them.
        productAbnormalAdapter = new ProductAbnormalAdapter(mContext, abnormalProductItemParent, childArray, missingCodeList);
        missingCodeList.setAdapter(productAbnormalAdapter);
        missingCodeList.setDivider(new ColorDrawable(getResources().getColor(R.color.product_info_divider)));
        missingCodeList.setDividerHeight(16);

        // Returning true consumes group clicks, so tapping a shop header neither collapses nor
        // expands it.
        missingCodeList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,

                                        int groupPosition, long id) {
                return true;
            }

        });
        /* SwipeRefreshLayout 刷新监听事件 */
        productSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A zero delay still defers the request to a later turn of the UI message queue.
                productSwipeRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pager.initPager();
                        pager.setQueryType(Constants.enumValue.PRODUCT_ABNORMAL_TYPE[1]);
                        mAbnormalProductPresenterImpl.getDataList(pager);
                    }
                }, 0);

            }
        });
        // isLastRow becomes true once the last item is visible and is cleared only when a
        // next-page request is sent.
        missingCodeList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
                    isLastRow = true;
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (isLastRow && (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)) {
                    // Example: a server total of 25 with 20 loaded requests the next page. A total
                    // of 20 with 20 loaded shows the no-more toast when the list's last row is
                    // visible.
                    if (pager.getTotalAsNum() > abnormalGoodsList.size()) {
                        productSwipeRefresh.setRefreshing(true);

                        pager.pageAdd();
                        mAbnormalProductPresenterImpl.getDataList(pager);
                        isLastRow = false;
                    } else {
                        if (missingCodeList.getLastVisiblePosition() == missingCodeList.getCount() - 1 && abnormalGoodsList.size() > 0 &&
                                pager.getTotalAsNum() == abnormalGoodsList.size()) {
                            showToast(getResources().getString(R.string.get_list_no_more));
                        }
                    }
                }
            }
        });

        // Initial request: page one with the missing-code query type.
        pager.initPager();
        pager.setQueryType(Constants.enumValue.PRODUCT_ABNORMAL_TYPE[1]);
        mAbnormalProductPresenterImpl.getDataList(pager);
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
        return false;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    /**
     * 异常编码回调
     */
    @Override
    public void getAndOrderData(Pager<AbnormalGoods> productGoodsItems) {
        // Page "1" marks a fresh list, so earlier pages are dropped before the new records are
        // appended; any other page adds to what is already held.
        if (productGoodsItems.getPage().equals("1")) {
            abnormalGoodsList.clear();
        }
        if (productGoodsItems.getRecords() != null && productGoodsItems.getRecords().size() > 0) {
            abnormalGoodsList.addAll(productGoodsItems.getRecords());
        }
        if (abnormalGoodsList.size() == 0) {
            UIUtils.setEmptyView(mContext, emptyView, R.drawable.empty_no_goods_bg, R.string.product_empty);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        // The total is shared with the parent fragment through a static string. The event is
        // posted only when the value changes, and the parent then rewrites its tab titles.
        if (!ProductAbnormalFragment.missingNum.equals(productGoodsItems.getTotal())) {
            ProductAbnormalFragment.missingNum = productGoodsItems.getTotal();
            EventBus.getDefault().post(new EventCenter(Constants.event.PRODUCT_ABNORMAL_UPDATE_NUM, true));
        }
        pager.setPage(productGoodsItems.getPage());
        // Kept so httpRequestError can put the pager back on the last page that loaded.
        loadedPage = productGoodsItems.getPage();
        pager.setTotal(productGoodsItems.getTotal());
        pager.setTotalPager(productGoodsItems.getTotalPager());
        /**
         * 解析数据
         */
        Set<String> shopIdList = new HashSet<>();
        // Groups by shop in order of first appearance. Goods from shops A, B, A give groups [A, B]
        // with children [[1st, 3rd], [2nd]]. The second loop scans all goods once per group.
        abnormalProductItemParent.clear();
        childArray.clear();

        for (AbnormalGoods abnormalGoodsItem : abnormalGoodsList) {
            if (!shopIdList.contains(abnormalGoodsItem.getShopId())) {
                AbnormalProductItemParent abnormalProItemParent = new AbnormalProductItemParent();
                abnormalProItemParent.setShopNick(abnormalGoodsItem.getShopNick());
                abnormalProItemParent.setPlatType(abnormalGoodsItem.getPlatType());
                abnormalProItemParent.setShopId(abnormalGoodsItem.getShopId());

                shopIdList.add(abnormalGoodsItem.getShopId());
                abnormalProductItemParent.add(abnormalProItemParent);
            }
        }

        for (AbnormalProductItemParent abnormalProductItemParent : abnormalProductItemParent) {
            LinkedList<AbnormalGoods> abnormalGoodsItemList = new LinkedList<>();
            for (AbnormalGoods abnormalGoodsItem : abnormalGoodsList) {
                if (abnormalProductItemParent.getShopId().equals(abnormalGoodsItem.getShopId()))
                    abnormalGoodsItemList.add(abnormalGoodsItem);
            }
            childArray.add(abnormalGoodsItemList);
        }

        productSwipeRefresh.setRefreshing(false);
        productAbnormalAdapter.notifyDataSetChanged();

    }

    @Override
    public void httpRequestError(Context context, int errorView, String errMsg) {

        // With nothing loaded, the error goes to the error view. With goods on screen, the base
        // class gets 0 instead of that id, and the page returns to loadedPage so a failed
        // next-page request is not counted as loaded.
        if (abnormalGoodsList.size() == 0) {
            super.httpRequestError(context, R.id.error_productmiss_view, errMsg);
        } else {
            super.httpRequestError(context, 0, errMsg);
            if (loadedPage != null) {
                pager.setPage(loadedPage);
            }
            productSwipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void businessError(Head head) {
        // Error code "999998" shows the no-authority view. Other codes go to the base class.
        // Either way the spinner stops.
        productSwipeRefresh.setRefreshing(false);
        if (head.getErrCode().equals("999998")) {
            UIUtils.setEmptyView(mContext, emptyView, R.drawable.error_no_authority, getResources().getString(R.string.no_auth));
            emptyView.setVisibility(View.VISIBLE);
        } else {
            super.businessError(head);
        }
    }
}
