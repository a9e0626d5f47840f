/*
 * Paged list of warehouse inventories matching one filter passed in by the launching screen, with
 * pull-to-refresh, load-more on scroll, and per-row open and delete. The bundle's key names a
 * field of the Inventory object mPager, which is set to the bundle's value by reflection; mPager
 * then serves as both the request filter and the paging state sent to WarehouseInventoryPresenter.
 * Pages arrive in getInventoryList and failures in httpRequestError, which shares prevPage with
 * the scroll listener so that a failed load-more can be rolled back. Row changes, including this
 * screen's own deletions, arrive as event-bus events and are applied to the list by id.
 */
package com.wellebex.flyfish.ui.activity.warehouse;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.bean.Pager;
import com.wellebex.flyfish.bean.view.Inventory;
import com.wellebex.flyfish.constant.Constants;
import com.wellebex.flyfish.presenter.impl.WarehouseInventoryPresenter;
import com.wellebex.flyfish.ui.activity.base.BaseActivity;
import com.wellebex.flyfish.ui.adapter.WarehouseInventoryListAdapter;
import com.wellebex.flyfish.ui.view.WarehouseInventoryView;
import com.wellebex.flyfish.ui.widget.FlyFishSwipeRefreshLayout;
import com.wellebex.flyfish.util.UIUtils;
import com.wellebex.yr.universal.library.base.BaseAppCompatActivity;
import com.wellebex.yr.universal.library.eventbus.EventCenter;
import com.wellebex.yr.universal.library.netstatus.NetUtils;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class WarehouseInventorySearchResultActivity extends BaseActivity implements View.OnClickListener, WarehouseInventoryListAdapter.InventoryListItemClick, WarehouseInventoryView {
    View emptyView;
    TextView cancel;
    RecyclerView mRecyclerView;
    EditText serachText;
    String key;
    String value;
    WarehouseInventoryListAdapter warehouseInventoryListAdapter;
    List<Inventory> inventoryList = new ArrayList<>();
    Inventory mPager = new Inventory();
    String searchType;
    RecyclerView.LayoutManager layoutManager;
    boolean isLastRow = false;
    FlyFishSwipeRefreshLayout mSwipeRefresh;
    int mTotal = 0;
    WarehouseInventoryPresenter warehouseInventoryPresenter;
    /**
     * Row index of the delete in progress; onDelClick sets it and delInventory reads it once the
     * presenter confirms.
     */
    private int delPosition = -1;
    WarehouseInventoryPresenter mInventoryPresenter;
    // Page held before a load-more request, restored if that request fails.
    private String prevPage = null;
    /**
     * Sets the Inventory field named by key to value through reflection, even if the field is
     * private; with key "gdsCode" and value "A1", mPager's gdsCode becomes "A1". When no field has
     * that name, or its type cannot take a String, the stack trace is printed and mPager keeps its
     * default.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {
        key = extras.getString("key");
        value = extras.getString("value");
        try {
            Field field=mPager.getClass().getDeclaredField(key);
            field.setAccessible(true); //设置属性可以访问
            try {
                field.set(mPager,value); //通过该修改赋值 也可以修改私有的
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.act_inventory_search_result;
    }
    /**
     * Page "1" marks a fresh load and clears the list, while any other page appends; a page "2"
     * response with 10 records adds them after the existing rows. The empty view appears only when
     * no rows remain after the merge, and the pager then takes the server's page, page count and
     * total.
     */
    @Override
    public void getInventoryList(Pager<Inventory> bean) {

        if (bean.getPage().equals("1")) inventoryList.clear();
        if (bean.getRecords() != null && bean.getRecords().size() > 0) {
            inventoryList.addAll(bean.getRecords());
        }

        if (inventoryList.size() == 0) {
            UIUtils.setEmptyView(mContext, emptyView, R.drawable.no_search_result, R.string.no_search_result);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);

        }
        // The load-more succeeded, so there is no page left to roll back to.
        prevPage = null;
        mPager.setPage(bean.getPage());
        mPager.setTotalPager(bean.getTotalPager());
        mPager.setTotal(bean.getTotal());
        warehouseInventoryListAdapter.notifyDataSetChanged();
        mSwipeRefresh.setRefreshing(false);
    }
    @Override
    public void httpRequestError(Context context, int errorCode, String message) {
        // Rolls back the page advanced by the scroll listener: if pageAdd moved it from "2" to "3"
        // and the request failed, the page returns to "2", and the next scroll to the bottom asks
        // for the same page again.
        if (prevPage != null) {
            mPager.setPage(prevPage);
            prevPage = null;
        }
        // With no rows, the full error view is used. With rows, the given errorCode is replaced by
        // 0. The refresh spinner is stopped in both cases.
        if (inventoryList.size() == 0) {
            super.httpRequestError(context, R.id.search_inventory_result_empty_view, message);
        } else {
            super.httpRequestError(context, 0, message);
        }
        mSwipeRefresh.setRefreshing(false);
    }
    @Override
    protected View getLoadingTargetView() {
        return null;
    }
    @Override
    protected void initViewsAndEvents() {
        emptyView = findView(R.id.search_inventory_result_empty_view);
        // Tapping the empty or error view restarts the paging through initPager; this request goes
        // through mInventoryPresenter, an instance created separately from
        // warehouseInventoryPresenter.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyView.setVisibility(View.GONE);
                mPager.initPager();
                mInventoryPresenter.getInventoryList(mPager, Constants.enumValue.SEARCH_TYPE[1]);
            }
        });
        cancel = (TextView) findView(R.id.serach_cancel);
        cancel.setOnClickListener(this);
        serachText = (EditText) findView(R.id.serach_text);
        serachText.setText(value);
        serachText.setEnabled(true);
        // The box is not focusable, so it takes no typing; a tap only reaches onClick, which
        // closes this screen.
        serachText.setFocusable(false);
        serachText.setOnClickListener(this);
        mInventoryPresenter = new WarehouseInventoryPresenter(this, mContext, this);
        mPager.initPager();
        warehouseInventoryListAdapter = new WarehouseInventoryListAdapter(inventoryList, mContext, this);
        mRecyclerView = (RecyclerView) findView(R.id.warehouse_search_list);
        mRecyclerView.setAdapter(warehouseInventoryListAdapter);
        warehouseInventoryPresenter = new WarehouseInventoryPresenter(this, mContext, this);
        mSwipeRefresh = (FlyFishSwipeRefreshLayout) findView(R.id.warehouse_search_refresh);
        mRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getBaseContext());
        mRecyclerView.setLayoutManager(layoutManager);
        // 滚动事件监听
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,
                                             int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // With 20 rows, load-more needs the last visible index to be 19, since 19 + 1
                // equals the item count of 20.
                int lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                int totalItemCount = warehouseInventoryListAdapter.getItemCount();
                // 当不滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 判断是否滚动到底部
                    if (lastVisibleItem + 1 == totalItemCount) {
                        if (mPager.canGetMore(inventoryList)) {
                            mSwipeRefresh.setRefreshing(true);
                            // The current page is saved before pageAdd so that httpRequestError
                            // can restore it; both callbacks stop the spinner started here.
                            prevPage = mPager.getPage();
                            mPager.pageAdd();
                            warehouseInventoryPresenter.getInventoryList(mPager, Constants.enumValue.SEARCH_TYPE[1]);
                        } else if (inventoryList.size() > 0 && mPager.getTotalAsNum() == inventoryList.size()) {
                            showToast(R.string.get_list_no_more);
                        }
                    }
                }
            }
        });
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload is posted with zero delay, so it runs after the refresh callback
                // returns; initPager resets the paging state before the request.
                mSwipeRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPager.initPager();
                        warehouseInventoryPresenter.getInventoryList(mPager, Constants.enumValue.SEARCH_TYPE[1]);
                    }
                }, 0);
            }
        });
        mSwipeRefresh.autoRefresh();
    }
    @Override
    protected void onNetworkDisConnected() {

    }
    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }
    /**
     * Each event carries an inventory id, and only the first row with that id is changed. A
     * finished update sets the check status to the first WAREHOUSE_INVENTORY_STAUTS value, and the
     * can-delete and cannot-delete events set the goods count to "0" or "1".
     */
    @Override
    protected void onEventComming(EventCenter eventCenter) {
        if (eventCenter.getEventCode() == Constants.event.INVENTORY_LIST_UPDATE_END) {
            String id = (String) eventCenter.getData();
            for (Inventory bean : inventoryList) {
                if (bean.getId().equals(id)) {
                    bean.setChkStatus(Constants.enumValue.WAREHOUSE_INVENTORY_STAUTS[0]);
                    warehouseInventoryListAdapter.notifyDataSetChanged();
                    break;
                }
            }
        } else if (eventCenter.getEventCode() == Constants.event.INVENTORY_LIST_UPDATE_CAN_DEL) {
            String id = (String) eventCenter.getData();
            for (Inventory bean : inventoryList) {
                if (bean.getId().equals(id)) {
                    bean.setGdsCount("0");
                    warehouseInventoryListAdapter.notifyDataSetChanged();
                    break;
                }
            }
        } else if (eventCenter.getEventCode() == Constants.event.INVENTORY_LIST_UPDATE_CAN_NOT_DEL) {
            String id = (String) eventCenter.getData();
            for (Inventory bean : inventoryList) {
                if (bean.getId().equals(id)) {
                    bean.setGdsCount("1");
                    warehouseInventoryListAdapter.notifyDataSetChanged();
                    break;
                }
            }
        } else if (eventCenter.getEventCode() == Constants.event.INVENTORY_LIST_UPDATE_DEL) {
            String id = (String) eventCenter.getData();
            for (Inventory bean : inventoryList) {
                if (bean.getId().equals(id)) {
                    // The loop breaks right after the removal, so the for-each iterator is never
                    // advanced over the changed list, which would throw
                    // ConcurrentModificationException. The total drops by one so the end-of-list
                    // check still matches the row count.
                    inventoryList.remove(bean);
                    mPager.setTotalMinus(1);
                    warehouseInventoryListAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }
    /**
     * Returning true lets this screen receive the update events, including the delete events it
     * posts itself.
     */
    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }
    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case (R.id.serach_text):
                finish();
                break;
            case (R.id.serach_cancel):
                finish();
                break;
        }
    }

    /**
     * Opens the add screen with the tapped row under "warehouse_inventory_bean", the same key the
     * capture screen uses when it hands over its inventory.
     */
    @Override
    public void onItemClick(int position) {
        inventoryList.get(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("warehouse_inventory_bean", inventoryList.get(position));
        readyGo(WarehouseInventoryAddActivity.class, bundle);
    }

    /**
     * The row is not removed here; it goes only after the presenter calls delInventory back.
     */
    @Override
    public void onDelClick(int position) {
        showProgress("正在处理...");
        delPosition = position;
        warehouseInventoryPresenter.delInventory(inventoryList.get(position));
    }

    /**
     * Posts the delete event instead of removing the row directly; onEventComming then removes it
     * and lowers the total. The id is read while the row is still in the list at delPosition.
     */
    @Override
    public void delInventory() {
        EventBus.getDefault().post(new EventCenter<>(Constants.event.INVENTORY_LIST_UPDATE_DEL, inventoryList.get(delPosition).getId()));
        showToast("删除成功");
        closeProgress();

    }
    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }
}
