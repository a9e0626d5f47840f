/*
 * Shows a paged list of stock-take sheets for the store, with pull-to-refresh, load-more at the
 * bottom, open-on-tap and delete. Requests go through WarehouseInventoryPresenter, with
 * searchInventory as the query and pager state. Results come back through the
 * WarehouseInventoryView callbacks, which fill inventoryList, the list shared with the adapter. A
 * successful delete posts an EventBus event that this fragment also receives, and onEventComming
 * removes the row; events from other screens update rows by id the same way. searchInventory is
 * created only in onFirstUserVisible, before the first load.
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

/**
 * Description: 门店所有盘点单
 */

public class WarehouseAllFragment extends BaseFragment implements WarehouseInventoryView, WarehouseInventoryListAdapter.InventoryListItemClick {

    View                                    emptyView;
    FlyFishSwipeRefreshLayout               mSwipeRefresh;
    RecyclerView                            mRecyclerView;
    WarehouseInventoryListAdapter           warehouseInventoryListAdapter;
    WarehouseInventoryPresenter             mWarehouseInventoryPresenter;
    /**
     * Query and pager state (page, total and page count), sent with every list request and updated
     * from each response.
     */
    Inventory                               searchInventory;

    RecyclerView.LayoutManager              layoutManager;
    /**
     * Index of the row whose delete is in flight; onDelClick sets it and the delete callbacks read
     * it, and it stays -1 until then.
     */
    int                                     delPosition                     = -1;
    // Page held before a load-more request, restored if that request fails.
    private String prevPage = null;
    /**
     * The same list object is handed to the adapter, so changes here show up after a notify call.
     */
    ArrayList<Inventory>                    inventoryList                   = new ArrayList<>();

    @Override
    public void businessError(Head head) {
        // 999998 replaces the list with a no-authority empty view and stops both the spinner and
        // the progress dialog; error codes other than the three below are not handled here.
        if (head.getErrCode().equals("999998")) {
            UIUtils.setEmptyView(mContext, emptyView, R.drawable.error_no_authority, getResources().getString(R.string.no_auth));
            mSwipeRefresh.setRefreshing(false);
            emptyView.setVisibility(View.VISIBLE);
            closeProgress();

        } else if (head.getErrCode().equals("800023")){
            closeProgress();
            showToast(head.getErrMsg());
            // For 800023, the row at delPosition is removed locally and the total decremented, the
            // same as a completed delete but without posting the event.
            inventoryList.remove(delPosition);
            searchInventory.setTotalMinus(1);
            warehouseInventoryListAdapter.notifyDataSetChanged();
        } else if (head.getErrCode().equals("999999")){
            // This call passes the empty View, not a view id, so it resolves to another
            // httpRequestError overload, not the int-taking override at the end of this class.
            httpRequestError(mContext, emptyView, "网络500错误,服务器端程序出错");
            mSwipeRefresh.setRefreshing(false);
        }


    }

    @Override
    public void delInventory() {
        // The deleted id is read while the row is still present; the row itself is removed when
        // this same event reaches onEventComming.
        EventBus.getDefault().post(new EventCenter(Constants.event.INVENTORY_LIST_UPDATE_DEL,inventoryList.get(delPosition).getId()));
        showToast("删除成功");
        closeProgress();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.warehouse_all_fragment;
    }

    @Override
    protected void initFragementViewsAndEvents() {
        emptyView = findView(R.id.warehouse_all_empty_result_view);
        mSwipeRefresh  = (FlyFishSwipeRefreshLayout) findView(R.id.warehouse_all_swipe_refresh);
        mRecyclerView = (RecyclerView) findView(R.id.warehouse_all_list_view);
        // Tapping the empty view hides it and reloads from the first page.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSwipeRefresh.setRefreshing(true);
                emptyView.setVisibility(View.GONE);
                searchInventory.initPager();
                mWarehouseInventoryPresenter.getInventoryList(searchInventory,Constants.enumValue.SEARCH_TYPE[1]);

            }
        });
        mRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity().getBaseContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The cast holds because layoutManager is assigned the LinearLayoutManager created
                // above.
                int lastVisibleItem = ((LinearLayoutManager)layoutManager).findLastVisibleItemPosition();
                // 滑动到底部时加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == warehouseInventoryListAdapter.getItemCount()) {
                    // When more pages exist, the current page is saved in prevPage before pageAdd
                    // so a failed request can roll it back; when the list already holds the whole
                    // total, a no-more toast is shown instead.
                    if (searchInventory.canGetMore(inventoryList)) {
                        mSwipeRefresh.setRefreshing(true);
                        prevPage = searchInventory.getPage();
                        searchInventory.pageAdd();
                        mWarehouseInventoryPresenter.getInventoryList(searchInventory,Constants.enumValue.SEARCH_TYPE[1]);

                    } else if (searchInventory.getTotalAsNum() > 0 && searchInventory.getTotalAsNum() == inventoryList.size()) {
                        showToast(R.string.get_list_no_more);
                    }
                }
            }
        });
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A zero delay still defers the reload to a later pass of the main message queue
                // instead of running it inside the refresh callback.
                mSwipeRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        searchInventory.initPager();
                        mWarehouseInventoryPresenter.getInventoryList(searchInventory,Constants.enumValue.SEARCH_TYPE[1]);

                    }
                },0);
            }
        });

        warehouseInventoryListAdapter = new WarehouseInventoryListAdapter(inventoryList,mContext,this);
        mRecyclerView.setAdapter(warehouseInventoryListAdapter);
        // The presenter is built last; the listeners above only reach it when they fire, after
        // this method returns.
        mWarehouseInventoryPresenter = new WarehouseInventoryPresenter(this,mContext,this);
    }

    @Override
    public void getInventoryList(Pager<Inventory> inventoryPager) {
        // Page "1" means a fresh load, so old rows are cleared; later pages append, so 10 existing
        // rows plus a page 2 of 10 records gives 20.
        if (inventoryPager.getPage().equals("1")){
            inventoryList.clear();
        }
        if(null!=inventoryPager.getRecords()&&inventoryPager.getRecords().size()>0){
            inventoryList.addAll(inventoryPager.getRecords());
        }
        if (inventoryList.size() == 0) {
            UIUtils.setEmptyView(mContext, emptyView, R.drawable.empty_no_inventory_bg, R.string.warehouse_empty_inventory);
            emptyView.setVisibility(View.VISIBLE);
        }else {
            emptyView.setVisibility(View.GONE);
        }
        // A success clears the rollback page and copies page, total and page count from the
        // response into the query state.
        prevPage = null;
        searchInventory.setPage(inventoryPager.getPage());
        searchInventory.setTotal(inventoryPager.getTotal());
        searchInventory.setTotalPager(inventoryPager.getTotalPager());
        warehouseInventoryListAdapter.notifyDataSetChanged();
        mSwipeRefresh.setRefreshing(false);
    }

	@Override
	protected View getLoadingTargetView() {
		return null;
	}

	@Override
	protected void onEventComming(EventCenter event) {
		// Each branch finds the first row with the event's id, changes it and stops; an id that is
		// not in the list is ignored.
		if (event.getEventCode() == Constants.event.INVENTORY_LIST_UPDATE_END) {
			String id = (String) event.getData();
			for (Inventory item : inventoryList) {
				if (item.getId().equals(id)) {
					item.setChkStatus(Constants.enumValue.WAREHOUSE_INVENTORY_STAUTS[0]);
					warehouseInventoryListAdapter.notifyDataSetChanged();
					break;
				}

			}
		} else if (event.getEventCode() == Constants.event.INVENTORY_LIST_UPDATE_CAN_DEL) {
			// The two count events set gdsCount to "0" or "1" on the matching row.
			String id = (String) event.getData();
			for (Inventory item : inventoryList) {
				if (item.getId().equals(id)) {
					item.setGdsCount("0");
					warehouseInventoryListAdapter.notifyDataSetChanged();
					break;
				}

			}
		} else if (event.getEventCode() == Constants.event.INVENTORY_LIST_UPDATE_CAN_NOT_DEL) {
			String id = (String) event.getData();
			for (Inventory item : inventoryList) {
				if (item.getId().equals(id)) {
					item.setGdsCount("1");
					warehouseInventoryListAdapter.notifyDataSetChanged();
					break;
				}

			}
		}
		else if(event.getEventCode()==Constants.event.INVENTORY_LIST_UPDATE_DEL){
			String id = (String) event.getData();
			for (Inventory item : inventoryList) {
				if (item.getId().equals(id)) {
					int position = inventoryList.indexOf(item);
					// Breaking right after the removal matters, because continuing the for-each
					// over a modified ArrayList would throw ConcurrentModificationException.
					inventoryList.remove(item);
					searchInventory.setTotalMinus(1);
					warehouseInventoryListAdapter.notifyItemRemoved(position);

					if (inventoryList.size() == 0) {
						//当被删除的item为最后一条时
						mSwipeRefresh.autoRefresh();
					}
					break;
				}

			}
		}
	}

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void onFirstUserVisible() {
        // searchInventory must exist before autoRefresh, because every load path reads it.
        searchInventory = new Inventory();
        searchInventory.initPager();
        mSwipeRefresh.autoRefresh();
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void lazyLoad() {

    }


    @Override
    public void onItemClick(int position) {
        inventoryList.get(position);
        Bundle bundle = new Bundle();
        // The tapped sheet is passed whole as a Serializable under warehouse_inventory_bean.
        bundle.putSerializable("warehouse_inventory_bean", inventoryList.get(position));
        readyGo(WarehouseInventoryAddActivity.class,bundle);
        }

    @Override
    public void onDelClick(int delPosition) {
        // The progress shown here is closed in the delete callbacks, delInventory and
        // businessError.
        showProgress("正在处理...");
        this.delPosition= delPosition;
        mWarehouseInventoryPresenter.delInventory(inventoryList.get(delPosition));
    }


    @Override
    public void httpRequestError(Context context, int resultViewId, String errMsg) {
        // A failed load-more restores the saved page: page 2 advanced to 3 goes back to 2, so the
        // next scroll requests page 3 again.
        if (prevPage != null) {
            searchInventory.setPage(prevPage);
            prevPage = null;
        }
        // The empty-result view id is passed only when there are no rows; otherwise 0 is passed.
        if(inventoryList.size()==0){
            super.httpRequestError(context,R.id.warehouse_all_empty_result_view,errMsg);
        }else {
            super.httpRequestError(context,0,errMsg);
        }
        mSwipeRefresh.setRefreshing(false);
    }
}
