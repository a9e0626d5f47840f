/*
 * Shows a paged list of abnormal goods grouped by shop in an ExpandableListView, with
 * pull-to-refresh and load-more on scroll. Requests go through AbnormalProductPresenterImpl. It
 * calls back into getAndOrderData with each page, or into httpRequestError or businessError on
 * failure. Every arriving page is appended to abnormalGoodsList, and the whole shop grouping is
 * then rebuilt from that list into the two lists the adapter reads. The pager field holds the next
 * request's page and the last reported totals, and the scroll listener compares those totals with
 * the loaded count to decide whether to fetch more.
 */
package com.wellebex.flyfish.ui.activity.product;

import android.content.Context;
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

@Deprecated
public class RepeatedCodingFragment extends BaseFragment implements AbnormalProductView {
    private static final String tag = "RepeatedCodingFragment";
    AbnormalProductPresenterImpl mAbnormalProductPresenterImpl;
    ExpandableListView repeatedCodingList;
    ProductAbnormalAdapter productAbnormalAdapter;
    FlyFishSwipeRefreshLayout productSwipeRefresh;
    /**
     * Group rows, one per distinct shop; childArray below holds the goods of each group at the
     * same index. Both lists are handed to the adapter at setup and refilled in place by
     * getAndOrderData.
     */
    LinkedList<AbnormalProductItemParent> abnormalProductItemParent = new LinkedList<>();
    List<LinkedList<AbnormalGoods>> childArray = new ArrayList<>();
    /**
     * Every record loaded so far across all pages, in arrival order; the groups are rebuilt from
     * this list.
     */
    LinkedList<AbnormalGoods> abnormalGoodsList = new LinkedList<>();
    View emptyView;
    /**
     * Set by onScroll once the last row is on screen, and cleared when a next-page request is
     * sent.
     */
    boolean isLastRow = false;
    /**
     * Request state: the page to ask for next, plus the total and page count from the last reply.
     */
    Pager<AbnormalGoods> pager = new Pager<>();
    /**
     * Page of the last reply that arrived, used to roll pager back when a request fails.
     */
    String loadedPage;
    Handler mHandler;


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.product_abnormal_repeat_code;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }


    /**
     * Merges one page of results and rebuilds the grouping; a first page clears earlier records,
     * so a refresh replaces rows rather than appending them.
     */
    @Override
    public void getAndOrderData(Pager<AbnormalGoods> pager) {
        if (pager.getPage().equals("1")) {
            abnormalGoodsList.clear();
        }

        if (pager.getRecords() != null && pager.getRecords().size() > 0) {
            abnormalGoodsList.addAll(pager.getRecords());
        }

        // Emptiness is judged on the accumulated list, so an empty later page keeps the earlier
        // rows visible.
        if (abnormalGoodsList.size() == 0) {
            UIUtils.setEmptyView(mContext, emptyView, R.drawable.empty_no_goods_bg, R.string.product_empty);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        // The total lives in a static field on ProductAbnormalFragment, and the update event is
        // posted only when it changes, so pages with an unchanged total send no event.
        if (!ProductAbnormalFragment.repeatedNum.equals(pager.getTotal())) {
            ProductAbnormalFragment.repeatedNum = pager.getTotal();
            EventBus.getDefault().post(new EventCenter<>(Constants.event.PRODUCT_ABNORMAL_UPDATE_NUM, true));
        }
        // Only the page and totals are copied back into this.pager; its query type stays as the
        // refresh set it.
        this.pager.setPage(pager.getPage());
        loadedPage = pager.getPage();
        this.pager.setTotal(pager.getTotal());
        this.pager.setTotalPager(pager.getTotalPager());
        // Groups by shop ID in first-seen order. For records A (shop 1), B (shop 2), C (shop 1),
        // the parents become [1, 2] and the children [[A, C], [B]]; the nested loop costs parents
        // times records.
        HashSet hashSet = new HashSet();
        abnormalProductItemParent.clear();
        childArray.clear();
        for (AbnormalGoods item : abnormalGoodsList) {
            if (!hashSet.contains(item.getShopId())) {
                AbnormalProductItemParent itemParent = new AbnormalProductItemParent();
                itemParent.setShopNick(item.getShopNick());
                itemParent.setPlatType(item.getPlatType());
                itemParent.setShopId(item.getShopId());
                hashSet.add(item.getShopId());
                abnormalProductItemParent.add(itemParent);
            }
        }
        for (AbnormalProductItemParent itemParent : abnormalProductItemParent) {
            LinkedList<AbnormalGoods> childItems = new LinkedList<>();
            for (AbnormalGoods item : abnormalGoodsList) {
                if (itemParent.getShopId().equals(item.getShopId())) {
                    childItems.add(item);
                }
            }
            childArray.add(childItems);
        }

        // Both lists are complete before the adapter is notified, and the spinner stops whether or
        // not any rows came back.
        productAbnormalAdapter.notifyDataSetChanged();
        productSwipeRefresh.setRefreshing(false);
    }

    /**
     * Rolling pager back to loadedPage undoes a pageAdd whose request failed, so the next scroll
     * asks for the same page again. With nothing loaded, the error goes to the full error view;
     * otherwise id 0 is passed and the existing rows stay.
     */
    @Override
    public void httpRequestError(Context context, int what, String errorMsg) {
        if (loadedPage != null) pager.setPage(loadedPage);
        if (abnormalGoodsList.size() == 0) {
            super.httpRequestError(context, R.id.error_productrepeat_view, errorMsg);
        } else {
            super.httpRequestError(context, 0, errorMsg);
            productSwipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void businessError(Head head) {
        // This error code shows the no-authority view; other codes stop the spinner and go to the
        // base class.
        if (head.getErrCode().equals("999998")) {
            UIUtils.setEmptyView(mContext, emptyView, R.drawable.error_no_authority, getResources().getString(R.string.no_auth));
            productSwipeRefresh.setRefreshing(false);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            productSwipeRefresh.setRefreshing(false);
            super.businessError(head);
        }
    }

    @Override
    protected void initFragementViewsAndEvents() {
        emptyView = findView(R.id.error_productrepeat_view);
        // Tapping the empty or error view retries from the first page.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                productSwipeRefresh.setRefreshing(true);
                emptyView.setVisibility(View.GONE);
                pager.initPager();
                mAbnormalProductPresenterImpl.getDataList(pager);
            }
        });
        repeatedCodingList = (ExpandableListView) findView(R.id.repeat_coding_list);
        productSwipeRefresh = (FlyFishSwipeRefreshLayout) findView(R.id.repeat_coding_swipe_refresh);
        mAbnormalProductPresenterImpl = new AbnormalProductPresenterImpl(mContext, this, this);
        productAbnormalAdapter = new ProductAbnormalAdapter(mContext, abnormalProductItemParent, childArray, repeatedCodingList);
        repeatedCodingList.setAdapter(productAbnormalAdapter);
        // Returning true marks the click handled, so tapping a shop header neither expands nor
        // collapses it.
        repeatedCodingList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                return true;
            }
        });
        productSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A zero delay posts the load to run on a later pass of the UI message loop, not
                // inside the refresh callback. Each refresh resets paging and sets the first
                // PRODUCT_ABNORMAL_TYPE entry as the query type.
                productSwipeRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pager.initPager();
                        pager.setQueryType(Constants.enumValue.PRODUCT_ABNORMAL_TYPE[0]);
                        mAbnormalProductPresenterImpl.getDataList(pager);
                    }
                }, 0);
            }
        });
        productSwipeRefresh.autoRefresh();
        repeatedCodingList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loading more waits for scrolling to stop at the bottom. With a total of 25 and
                // 20 loaded, the page is advanced and requested; once all 25 are loaded and the
                // last row is visible, a no-more toast is shown instead.
                if (isLastRow && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (pager.getTotalAsNum() > abnormalGoodsList.size()) {
                        productSwipeRefresh.setRefreshing(true);
                        pager.pageAdd();
                        mAbnormalProductPresenterImpl.getDataList(pager);
                        // Clearing the flag stops another idle event from requesting the same page
                        // before onScroll sets it again.
                        isLastRow = false;
                    } else if (repeatedCodingList.getLastVisiblePosition() == repeatedCodingList.getCount() - 1 && abnormalGoodsList.size() > 0 && pager.getTotalAsNum() == abnormalGoodsList.size()) {
                        showToast(getResources().getString(R.string.get_list_no_more));
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount counts the shop and expanded goods rows of the list, not goods
                // records.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
                    isLastRow = true;
                }

            }
        });
    }

}
