/*
 * Lists stock-count forms of a single status as a paged list with pull-to-refresh. The search
 * object and presenter are created only in onFirstUserVisible, which then triggers the first
 * refresh. The listeners set in initFragementViewsAndEvents need both objects to exist before they
 * fire. Refresh and retry reload from page one, while scrolling to the end at rest asks for the
 * next page. getInventoryList merges each reply into inventoryList and copies the paging totals
 * back into searchInventory. Deletes record the row index first and remove that row when the
 * presenter reports back. Bus events can also append rows.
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

import java.util.ArrayList;

/**
 * 仓库管理界面
 */
public class WarehouseedFragment extends BaseFragment implements WarehouseInventoryView,WarehouseInventoryListAdapter.InventoryListItemClick {

    FlyFishSwipeRefreshLayout mSwipeRefresh;
    RecyclerView mRecyclerView;
    View emptyView;
    WarehouseInventoryListAdapter warehouseInventoryListAdapter;
    //盘点数据
    ArrayList<Inventory> inventoryList = new ArrayList<>();
    //RecyclerView的LayoutManager
    RecyclerView.LayoutManager layoutManager;
    //附带查询参数的盘点对象
    Inventory searchInventory;
    //presenter
    WarehouseInventoryPresenter mWarehouseInventoryPresenter;
    //需要删除的盘点数据索引
    private int delPosition = -1;
    // Page held before a load-more request, restored if that request fails.
    private String prevPage = null;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.warehouse_ed_fragment;
    }

    @Override
    protected void initFragementViewsAndEvents() {
        //实例化
        mSwipeRefresh = (FlyFishSwipeRefreshLayout)findView(R.id.warehouse_ed_swipe_refresh);
        mRecyclerView = (RecyclerView)findView(R.id.warehouse_ed_list_view);
        emptyView = findView(R.id.warehouse_ed_empty_result_view);

        //优化 RecyclerView
        mRecyclerView.setHasFixedSize(true);
        // Must stay a LinearLayoutManager, because the scroll listener casts to it to find the
        // last visible row.
        layoutManager = new LinearLayoutManager(getActivity().getBaseContext());
        mRecyclerView.setLayoutManager(layoutManager);
        warehouseInventoryListAdapter = new WarehouseInventoryListAdapter(inventoryList,mContext,this);
        mRecyclerView.setAdapter(warehouseInventoryListAdapter);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty view retries from page one and hides the view while loading.
                mSwipeRefresh.setRefreshing(true);
                emptyView.setVisibility(View.GONE);
                searchInventory.initPager();
                mWarehouseInventoryPresenter.getInventoryList(searchInventory, Constants.enumValue.SEARCH_TYPE[1]);
            }
        });

        //下拉刷新事件监控
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // A delay of 0 still posts the reload to the message queue instead of running it
                // inside the refresh callback.
                mSwipeRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        searchInventory.initPager();
                        mWarehouseInventoryPresenter.getInventoryList(searchInventory, Constants.enumValue.SEARCH_TYPE[1]);
                    }
                },0);
            }
        });

        //滑动RecyclerView的监听 获取仓库管理列表下一页数据
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // At rest, more data is requested only when the last row is visible. For example,
                // with 20 rows and last visible position 19, 19+1 equals 20 and the next page is
                // asked for if canGetMore allows it. If not, and the total equals the list size, a
                // "no more" toast is shown instead.
                int lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                {
                    int nextLaseVisibleItem = lastVisibleItem+1;
                    if (nextLaseVisibleItem == warehouseInventoryListAdapter.getItemCount())
                    {
                        if (searchInventory.canGetMore(inventoryList))
                        {

                            mSwipeRefresh.setRefreshing(true);
                            // The current page is saved before pageAdd so httpRequestError can
                            // undo the increment.
                            prevPage = searchInventory.getPage();
                            searchInventory.pageAdd();
                            mWarehouseInventoryPresenter.getInventoryList(searchInventory, Constants.enumValue.SEARCH_TYPE[1]);
                        }
                        else
                        {
                            if(inventoryList.size()>0)
                            {
                                if (searchInventory.getTotalAsNum() == inventoryList.size())
                                {
                                    showToast(R.string.get_list_no_more);
                                }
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
    protected void lazyLoad() {

    }

    @Override
    protected void onFirstUserVisible() {
        searchInventory = new Inventory();
        searchInventory.initPager();
        searchInventory.setChkStatus(Constants.enumValue.WAREHOUSE_INVENTORY_STAUTS[0]);
        mWarehouseInventoryPresenter = new WarehouseInventoryPresenter(this,mContext,this);
        mSwipeRefresh.autoRefresh();
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    //获取仓库管理列表数据
    @Override
    public void getInventoryList(Pager<Inventory> inventorys) {
        // The page string "1" means a fresh load, so old rows are dropped. Any other page is
        // appended.
        if(inventorys.getPage().equals("1"))
        {
           inventoryList.clear();
        }

        if(null!=inventorys.getRecords() && inventorys.getRecords().size()>0)
        {
            inventoryList.addAll(inventorys.getRecords());
        }

        //Empty View process
        if(inventoryList.size()==0)
        {
            emptyView.setVisibility(View.VISIBLE);
            UIUtils.setEmptyView(mContext,emptyView, R.drawable.empty_no_inventory_bg,R.string.warehouse_empty_inventory);
        }
        else
        {
            emptyView.setVisibility(View.GONE);
        }

        // A successful reply clears the saved page, so a later error does not roll the page back.
        // The paging state then follows the server's values.
        prevPage = null;
        searchInventory.setPage(inventorys.getPage());
        searchInventory.setTotalPager(inventorys.getTotalPager());
        searchInventory.setTotal(inventorys.getTotal());
        warehouseInventoryListAdapter.notifyDataSetChanged();
        mSwipeRefresh.setRefreshing(false);
    }

    //删除盘点单据
    @Override
    public void delInventory() {
        // Removes the row at the index saved by onDelClick. notifyItemRemoved updates only that
        // row.
        inventoryList.remove(delPosition);
        warehouseInventoryListAdapter.notifyItemRemoved(delPosition);
        showToast("删除成功");
        closeProgress();
    }

    @Override
    public void businessError(Head head) {
        // "999998" shows the no-authority image in the empty view. "800023" shows the server
        // message and still removes the pending row and lowers the total by one. "999999" is
        // passed on as a server error.
        if(head.getErrCode().equals("999998"))
        {
            UIUtils.setEmptyView(mContext,emptyView, R.drawable.error_no_authority,getResources().getString(R.string.no_auth));
            emptyView.setVisibility(View.VISIBLE);
            mSwipeRefresh.setRefreshing(false);
            closeProgress();
        }
        else if (head.getErrCode().equals("800023")) {
            closeProgress();
            showToast(head.getErrMsg());
            inventoryList.remove(delPosition);
            searchInventory.setTotalMinus(1);
            warehouseInventoryListAdapter.notifyDataSetChanged();

        }
        else if (head.getErrCode().equals("999999")) {
            this.httpRequestError(mContext, emptyView, "网络500错误,服务器端程序出错");
            mSwipeRefresh.setRefreshing(false);
        }

    }

    @Override
    public void httpRequestError(Context context, int stringResId, String errMsg) {
        // Undoes the page increment of a failed load-more request.
        if (prevPage != null) {
            searchInventory.setPage(prevPage);
            prevPage = null;
        }
        // The empty view's id is passed only when there are no rows to show, and 0 is passed
        // otherwise.
        if(inventoryList.size() == 0)
        {
            super.httpRequestError(context,R.id.warehouse_ed_empty_result_view,errMsg);
        }
        else
        {
            super.httpRequestError(context,0,errMsg);
        }
        mSwipeRefresh.setRefreshing(false);
    }

    //点击item进入详情页
    @Override
    public void onItemClick(int position) {
        inventoryList.get(position);
        Bundle bundle = new Bundle();
        // The whole Inventory row is passed to the add screen under "warehouse_inventory_bean".
        bundle.putSerializable("warehouse_inventory_bean",inventoryList.get(position));
        readyGo(WarehouseInventoryAddActivity.class,bundle);
    }

    //删除点击事件
    @Override
    public void onDelClick(int position) {
        showProgress("正在处理...");
        // The index is stored before the request, because the delete callbacks carry no position.
        delPosition = position;
        mWarehouseInventoryPresenter.delInventory(inventoryList.get(position));
    }


    @Override
    protected boolean isBindEventBusHere() {
        // Binding here lets onEventComming receive list-update events.
        return true;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        if (eventCenter.getEventCode() == Constants.event.INVENTORY_LIST_UPDATE_END_ED) {
            // Event 10012 appends its data to the end of the list, whatever page is loaded. The
            // data must be an Inventory. The list then has a row, so the empty view goes.
            inventoryList.add((Inventory) eventCenter.getData());
            emptyView.setVisibility(View.GONE);
            warehouseInventoryListAdapter.notifyDataSetChanged();
        }
    }
}
