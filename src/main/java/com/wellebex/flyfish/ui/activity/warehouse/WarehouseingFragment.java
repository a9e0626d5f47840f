/*
 * Shows the paged list of in-progress warehouse inventories and keeps it in step with load
 * results, deletions and event-bus updates. searchInventory carries both the status filter and the
 * paging state, and each request hands it to WarehouseInventoryPresenter. The presenter answers
 * through getInventoryList, delInventory, businessError or httpRequestError. Pull-to-refresh and a
 * tap on the empty view reset paging and reload from the start, while scrolling to the last row
 * asks for the next page. The listeners set up in initFragementViewsAndEvents use searchInventory
 * and the presenter, which exist only after onFirstUserVisible has run.
 */
package com.wellebex.flyfish.ui.activity.warehouse;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.bean.Head;
import com.wellebex.flyfish.bean.Pager;
import com.wellebex.flyfish.bean.view.Inventory;
import com.wellebex.flyfish.constant.Constants;
import com.wellebex.flyfish.presenter.impl.WarehouseInventoryPresenter;
import com.wellebex.flyfish.ui.activity.base.BaseFragment;
import com.wellebex.flyfish.ui.adapter.WarehouseInventoryListAdapter;
import com.wellebex.flyfish.ui.view.WarehouseInventoryView;
import com.wellebex.flyfish.ui.widget.FlyFishSwipeRefreshLayout;
import com.wellebex.flyfish.util.UIUtils;
import com.wellebex.yr.universal.library.eventbus.EventCenter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class WarehouseingFragment  extends BaseFragment implements WarehouseInventoryView,WarehouseInventoryListAdapter.InventoryListItemClick{
    private static final String tag = WarehouseingFragment.class.getSimpleName();
    //进行中的盘点列表
    ArrayList<Inventory> inventoryList = new ArrayList<>();
    WarehouseInventoryPresenter mWarehouseInventoryPresenter;
    WarehouseInventoryListAdapter warehouseInventoryListAdapter;
    View emptyView;
    /**
     * Filter and paging state sent with every list request: status, current page, total pages and
     * total count. It is rewritten from each successful page and reduced by one on each row
     * removal.
     */
    Inventory searchInventory;
    FlyFishSwipeRefreshLayout mSwipeRefresh;
    RecyclerView mRecyclerView;
    android.support.v7.widget.RecyclerView.LayoutManager layoutManager;
    /**
     * Row index of the inventory whose deletion is in flight. It stays -1 until the first delete,
     * is set by onDelClick and is read by delInventory and the "800023" branch, so it must still
     * point at that row when the answer arrives.
     */
    private int delPosition = -1;
    // Page held before a load-more request, restored if that request fails.
    private String prevPage = null;


    @Override
    public void businessError(Head head) {
        // Each branch matches one server error code; any other code is ignored here and leaves the
        // spinner and progress dialog as they are.
        if(head.getErrCode().equals("999998")){//没有权限
            UIUtils.setEmptyView(mContext,emptyView, R.drawable.error_no_authority,getResources().getString(R.string.no_auth));
            mSwipeRefresh.setRefreshing(false);
            emptyView.setVisibility(View.VISIBLE);
            closeProgress();
        }else if(head.getErrCode().equals("800023")) {
            closeProgress();
            showToast(head.getErrMsg());
            inventoryList.remove(delPosition);
            searchInventory.setTotalMinus(1);
            warehouseInventoryListAdapter.notifyDataSetChanged();
        }else if(head.getErrCode().equals("999999")){//网络500错误
            // Goes to the inherited overload that takes the empty View itself, not the int-target
            // override in this class.
            httpRequestError(mContext, emptyView,"网络500错误,服务器端程序出错");
            mSwipeRefresh.setRefreshing(false);
        }

    }

    @Override
    public void delInventory() {
        // The id is read from inventoryList at delPosition before anything is removed; this
        // fragment receives its own event in onEventComming, which removes the row and lowers the
        // total.
        EventBus.getDefault().post(new EventCenter(Constants.event.INVENTORY_LIST_UPDATE_DEL, inventoryList.get(delPosition).getId()));
        showToast("删除成功");
        closeProgress();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.warehouse_ing_fragment;
    }

    @Override
    public void getInventoryList(Pager<Inventory> pager) {
        // Page "1" means a fresh load from refresh or the empty view, so old rows are dropped;
        // later pages are appended.
        if (pager.getPage().equals("1")) {
            inventoryList.clear();
        }
        if (pager.getRecords() != null&&pager.getRecords().size()>0) {
            inventoryList.addAll(pager.getRecords());
        }
        // The empty view reflects the whole list, not just this page, so a later page with no
        // records still leaves earlier rows visible.
        if(inventoryList.size()==0){
            emptyView.setVisibility(View.VISIBLE);
            UIUtils.setEmptyView(mContext,emptyView,R.drawable.empty_no_inventory_bg,R.string.warehouse_empty_inventory);
        }else{
            emptyView.setVisibility(View.GONE);
        }
        // The load succeeded, so there is no earlier page left to roll back to.
        prevPage = null;
        // Paging state is copied from the server's answer, so canGetMore and the "no more" check
        // work from the latest page, page count and total.
        searchInventory.setPage(pager.getPage());
        searchInventory.setTotalPager(pager.getTotalPager());
        searchInventory.setTotal(pager.getTotal());
        warehouseInventoryListAdapter.notifyDataSetChanged();
        mSwipeRefresh.setRefreshing(false);
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * The error target depends on what is on screen. With no rows, it goes to the empty view. With
     * rows shown, 0 is passed. The spinner is stopped in both cases.
     */
    @Override
    public void httpRequestError(Context context, int view, String message) {
        // A failed load-more puts back the page held before pageAdd, so the next scroll to the
        // bottom asks for the same page again instead of skipping it.
        if (prevPage != null) {
            searchInventory.setPage(prevPage);
            prevPage = null;
        }

        if(inventoryList.size() == 0){//第一次或者无结果;
            super.httpRequestError(context, R.id.warehouse_ing_empty_result_view, message);
        }else{
            super.httpRequestError(context, 0, message);
        }
        mSwipeRefresh.setRefreshing(false);
    }

    @Override
    protected void initFragementViewsAndEvents() {
        mSwipeRefresh = (FlyFishSwipeRefreshLayout) findView(R.id.warehouse_ing_swipe_refresh);
        mRecyclerView = (RecyclerView) findView(R.id.warehouse_ing_list_view);
        emptyView = findView(R.id.warehouse_ing_empty_result_view);
        mRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity().getBaseContext());
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter is given inventoryList, and every change made to that list in this class is
        // followed by a notify call.
        warehouseInventoryListAdapter = new WarehouseInventoryListAdapter(inventoryList,mContext,this);
        mRecyclerView.setAdapter(warehouseInventoryListAdapter);
        // Tapping the empty view retries from page one with the same in-progress filter.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSwipeRefresh.setRefreshing(true);
                emptyView.setVisibility(View.GONE);
                searchInventory.initPager();
                mWarehouseInventoryPresenter.getInventoryList(searchInventory, Constants.enumValue.SEARCH_TYPE[1]);
            }
        });
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A zero delay still posts the reload to the message queue, so it runs after
                // onRefresh returns rather than inside the refresh callback.
                mSwipeRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        searchInventory.initPager();
                        mWarehouseInventoryPresenter.getInventoryList(searchInventory,Constants.enumValue.SEARCH_TYPE[1]);
                    }
                },0L);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int lastVisiblePosition = ((LinearLayoutManager)layoutManager).findLastVisibleItemPosition();
                // Paging is checked only once scrolling stops, and only when the last adapter item
                // is visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if ((lastVisiblePosition+1) == warehouseInventoryListAdapter.getItemCount()) {
                        // The current page is saved in prevPage before it is advanced, so
                        // httpRequestError can roll it back if the request fails.
                        if (searchInventory.canGetMore(inventoryList)) {
                            mSwipeRefresh.setRefreshing(true);
                            prevPage = searchInventory.getPage();
                            searchInventory.pageAdd();
                            mWarehouseInventoryPresenter.getInventoryList(searchInventory,Constants.enumValue.SEARCH_TYPE[1]);
                        } else {
                            // The toast appears only when every counted record is loaded, for
                            // example a total of 25 with 25 rows. An empty list, or a short list
                            // that canGetMore refuses, stays silent.
                            if (inventoryList.size() > 0&&searchInventory.getTotalAsNum() == inventoryList.size() ) {
                                showToast(R.string.get_list_no_more);
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onDelClick(int position) {
        // The position is saved before the request because the success and error callbacks take no
        // row index; delInventory and businessError read it back.
        showProgress ("正在处理...");
        delPosition = position;
        mWarehouseInventoryPresenter.delInventory(inventoryList.get(position));
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        // Every branch finds the row by id and returns right after the first match, so the
        // for-each loop never moves on after a removal from the list it is walking.
        if (eventCenter.getEventCode() == Constants.event.INVENTORY_LIST_UPDATE_END) {
            String inventoryId = (String)eventCenter.getData();
            for ( Inventory inventory : inventoryList ) {
                if (inventory.getId().equals(inventoryId)) {
                    // The total drops by one, and the row is marked with status [0] and sent on as
                    // INVENTORY_LIST_UPDATE_END_ED; if the list is now empty, a refresh is
                    // triggered.
                    inventoryList.remove(inventory);
                    searchInventory.setTotalMinus(1);
                    inventory.setChkStatus(Constants.enumValue.WAREHOUSE_INVENTORY_STAUTS[0]);
                    EventBus.getDefault().post(new EventCenter(Constants.event.INVENTORY_LIST_UPDATE_END_ED,inventory));
                    warehouseInventoryListAdapter.notifyDataSetChanged();
                    if (inventoryList.size() == 0) {
                        mSwipeRefresh.autoRefresh();
                    }
                    return ;
                }
            }
        } else   if (eventCenter.getEventCode() == Constants.event.INVENTORY_LIST_UPDATE_CAN_DEL) {
            String inventoryId = (String)eventCenter.getData();
            for ( Inventory inventory : inventoryList ) {
                if (inventory.getId().equals(inventoryId)) {
                    // Only the count is changed to "0" here and "1" in the next branch; the
                    // adapter redraws the rows after notifyDataSetChanged.
                    inventory.setGdsCount("0");
                    warehouseInventoryListAdapter.notifyDataSetChanged();
                    return ;
                }
            }
        } else   if (eventCenter.getEventCode() == Constants.event.INVENTORY_LIST_UPDATE_CAN_NOT_DEL) {
            String inventoryId = (String)eventCenter.getData();
            for ( Inventory inventory : inventoryList ) {
                if (inventory.getId().equals(inventoryId)) {
                    inventory.setGdsCount("1");
                    warehouseInventoryListAdapter.notifyDataSetChanged();
                    return ;
                }
            }
        }else if (eventCenter.getEventCode() == Constants.event.INVENTORY_LIST_UPDATE_DEL) {//删除盘点
            String inventoryId = (String)eventCenter.getData();
            for ( Inventory inventory : inventoryList ) {
                if (inventory.getId().equals(inventoryId)) {
                    // The index is taken before removal, so notifyItemRemoved gets the row's old
                    // position and only that row is updated.
                    int position = inventoryList.indexOf(inventory);
                    inventoryList.remove(inventory);
                    searchInventory.setTotalMinus(1);
                    warehouseInventoryListAdapter.notifyItemRemoved(position);
                    if (inventoryList.size() == 0) {
                        mSwipeRefresh.autoRefresh();
                    }
                    return ;
                }
            }
        }
    }

    @Override
    protected void onFirstUserVisible() {
        // The search criteria are built here with a fresh pager and the in-progress status [1],
        // together with the presenter that the listeners need.
        searchInventory = new Inventory();
        searchInventory.initPager();
        searchInventory.setChkStatus(Constants.enumValue.WAREHOUSE_INVENTORY_STAUTS[1]);
        mWarehouseInventoryPresenter = new WarehouseInventoryPresenter(this,mContext,this);
        mSwipeRefresh.autoRefresh();

    }

    @Override
    public void onItemClick(int position) {
        inventoryList.get(position);
        // The selected Inventory goes to WarehouseInventoryAddActivity as a Serializable under the
        // key "warehouse_inventory_bean".
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("warehouse_inventory_bean", inventoryList.get(position));
        readyGo(WarehouseInventoryAddActivity.class, mBundle);
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onUserVisible() {

    }
}
