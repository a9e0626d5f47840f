/*
 * Shows a paged list of order bills matching one key/value filter taken from the launch bundle,
 * fetching pages through HuntOrderPresenter. Results arrive through refreshUI, which replaces the
 * list, or addData, which appends a page; the two error callbacks roll the page counter back.
 * Scrolling to the last row and letting the list settle requests the next page. Tapping a row
 * opens its details, and event-bus events update the lock, check or send state of a matching row
 * in place.
 */
package com.wellebex.flyfish.ui.activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.constant.Constants;
import com.wellebex.flyfish.presenter.HuntOrderPresenter;
import com.wellebex.flyfish.presenter.impl.HuntOrderPresenterImpl;
import com.wellebex.flyfish.ui.activity.base.BaseActivity;
import com.wellebex.flyfish.ui.adapter.HuntOrderAdapter;
import com.wellebex.flyfish.ui.model.OrderBillModel;
import com.wellebex.flyfish.ui.view.HuntOrderView;
import com.wellebex.flyfish.util.UIUtils;
import com.wellebex.yr.universal.library.base.BaseAppCompatActivity;
import com.wellebex.yr.universal.library.eventbus.EventCenter;
import com.wellebex.yr.universal.library.netstatus.NetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HuntOrderActivity extends BaseActivity implements HuntOrderView, View.OnClickListener {

    /**
     * Page size sent to the server as "rows".
     */
    private static final int DEFAULT_QUERY_NUM = 10;
    private TextView cancel;
    /**
     * 输入框
     */
    private TextView serachText;
    private ImageButton searchTextClear;
    private ListView mListView;
    /**
     * 适配器
     */
    private HuntOrderAdapter mHuntOrderAdapter;
    private String serachTextValue;
    private String searchType;
    /**
     * 查询结果条数
     */
    private int mTotal = 0;
    /**
     * The page number used by the next aquireData call. It is incremented before a scroll request
     * and decremented when a page comes back empty.
     */
    private int mPage = 1;
    /**
     * 先判断是否是最后一行
     */
    private boolean isLastRow = false;
    public String searchCDtion = "";
    /**
     * 整体的数据
     */
    private List<OrderBillModel> orderBillModelList = new ArrayList<>();

    private HuntOrderPresenter mHuntOrderPresenter = new HuntOrderPresenterImpl<>(this, this);

    private RelativeLayout rl_info_nothing;
    private ImageView img_default;
    private TextView text_default;
    private String key;
    private String value;
    private Map<String, String> infoMap;

    /**
     * Builds a fresh filter map on every call: disableStatus "0", the bundle's key/value pair,
     * rows 10 and the current mPage.
     */
    private void aquireData() {
        infoMap = new HashMap<>();
        infoMap.put("disableStatus", "0");
        infoMap.put(key, value);
        infoMap.put("rows", String.valueOf(DEFAULT_QUERY_NUM));
        infoMap.put("page", String.valueOf(mPage));
        //发送附加条件
        mHuntOrderPresenter.validateCredentials(infoMap, mPage);
    }

    @Override
    public void addData(List<OrderBillModel> orderBillModelLists) {
        // An empty page undoes the scroll's increment: with mPage at 3 and no rows returned it
        // drops to 2, so the next scroll asks for page 3 again.
        if (orderBillModelLists.size() > 0) {
            orderBillModelList.addAll(orderBillModelLists);
            //添加新数据
            mHuntOrderAdapter.setDate(orderBillModelList);
            mHuntOrderAdapter.notifyDataSetChanged();
        }
        else {
            mPage--;
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // These are the filter field and value sent with every request; value is also shown in the
        // search box.
        key = extras.getString("key");
        value = extras.getString("value");
        searchType = extras.getString("searchType");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.act_search;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    /**
     * The request is built only from the key, value and mPage fields, through aquireData.
     */
    public void getSearchResult(String serachTextValue, int page) {
        aquireData();
    }

    @Override
    protected void initViewsAndEvents() {
        // The progress dialog is closed by refreshUI or either error callback.
        showProgress("正在加载");

        cancel = (TextView) findView(R.id.serach_cancel);
        searchTextClear = (ImageButton) findView(R.id.search_text_clear);
        cancel.setOnClickListener(this);
        searchTextClear.setOnClickListener(this);
        mListView = (ListView) findView(R.id.search_result_recyclerview);
        rl_info_nothing = (RelativeLayout) findView(R.id.rl_info_nothing);
        rl_info_nothing.setVisibility(View.GONE);
        img_default = (ImageView) findView(R.id.img_default);
        text_default = (TextView) findView(R.id.text_default);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //滚动到最后一行
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
                    isLastRow = true;
                }

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fetching waits until scrolling stops at the last row, so one fling past the end
                // yields one request rather than one per onScroll callback.
                if (isLastRow && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // mTotal is still 0 here, so more rows are assumed; an empty reply is then
                    // undone by addData's decrement.
                    boolean isHasMore = mTotal == 0 || mTotal > mHuntOrderAdapter.getCount();
                    if (isHasMore) {
                        mPage = mPage + 1;
                        getSearchResult(serachTextValue, 10);
                        // Reset so another request needs a fresh scroll to the bottom.
                        isLastRow = false;
                    } else {
                        showToast(R.string.get_list_no_more);
                    }

                }

            }

        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // position indexes orderBillModelList, the same list the adapter was last given
                // through setDate.
                bundle.putString("order_id", orderBillModelList.get(position).getId());
                bundle.putString("type", "100020110");
                bundle.putString("skipActivity", "HuntOrderActivity");
                bundle.putString("order_position", "1");
                readyGo(OrderBillDatailsActivity_Right.class, bundle);
            }
        });

        // Requests page 1, since mPage starts at 1.
        getSearchResult(serachTextValue, DEFAULT_QUERY_NUM);


        serachText = (TextView) findView(R.id.serach_text);
        serachText.setOnClickListener(this);
        mHuntOrderAdapter = new HuntOrderAdapter(this, orderBillModelList);
        mListView.setAdapter(mHuntOrderAdapter);

        // The box shows the current filter value; tapping it closes the activity.
        serachText.setText(value);

    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    public void refreshUI(List<OrderBillModel> orderBillModelLists) {
        closeProgress();
        // Clears the old list before swapping in the new one; afterwards the field refers to the
        // incoming list object, so later addData calls append into it.
        orderBillModelList.clear();
        if (orderBillModelLists.size() > 0) {
            rl_info_nothing.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            orderBillModelList = orderBillModelLists;
            //UI更新
            mHuntOrderAdapter.setDate(orderBillModelList);
            mHuntOrderAdapter.notifyDataSetChanged();
        } else {
            rl_info_nothing.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            img_default.setBackgroundResource(R.drawable.no_search_result);
            text_default.setText(R.string.no_search_result);
        }
    }

    @Override
    public void showValidateError(String msg) {
        // Rolls back the page increment from a scroll so a retry asks for the same page; mPage
        // never drops below 1.
        if (mPage > 1) mPage--;
        showToast(msg);
        closeProgress();
    }

    @Override
    public void showVolleyError(String msg) {
        closeProgress();
        if (mPage > 1) mPage--;
        // The error empty-state replaces the list only when nothing has been loaded; rows already
        // shown stay visible.
        if (orderBillModelList.size() == 0) {
            rl_info_nothing.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            UIUtils.setEmptyView(this, rl_info_nothing, R.drawable.error_no_authority, msg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_text_clear:
                serachText.setText("");
                break;
            case R.id.serach_cancel:
                finish();
                break;
            // Falls through to default, which only breaks, so the effect is the same as cancel.
            case R.id.serach_text:
                finish();
            default:
                break;
        }
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        // Copies the event's functionId onto the first row with the same id, setting lockStatus to
        // "1" when that id is "1000201012" and to "0" for any other value.
        if (eventCenter.getEventCode() == Constants.event.CENTER_CHANGE_ORDER_STATE) {
            OrderBillModel mOrderdetailsModel1 = (OrderBillModel) eventCenter.getData();
            for (int j = 0; j < orderBillModelList.size(); j++) {
                if (orderBillModelList.get(j).getId().equals(mOrderdetailsModel1.getId())) {
                    if (mOrderdetailsModel1.getFunctionId().equals("1000201012")) {
                        orderBillModelList.get(j).setLockStatus("1");
                    } else {
                        orderBillModelList.get(j).setLockStatus("0");
                    }
                    orderBillModelList.get(j).setFunctionId(mOrderdetailsModel1.getFunctionId());
                    break;
                }
            }
            mHuntOrderAdapter.setDate(orderBillModelList);
            mHuntOrderAdapter.notifyDataSetChanged();
        }
        if (eventCenter.getEventCode() == Constants.event.ORDER_CHANGE_CHECK_STATE) {
            OrderBillModel orderByStatus = (OrderBillModel) eventCenter.getData();
            for (int j = 0; j < orderBillModelList.size(); j++) {
                if (orderByStatus.getId().equals(orderBillModelList.get(j).getId())) {
                    // A checked status "1" maps the row to functionId "100020101"; any other
                    // status stores "0" and "100020104".
                    if ("1".equals(orderByStatus.getStatus())) {
                        orderBillModelList.get(j).setStatus("1");
                        orderBillModelList.get(j).setFunctionId("100020101");
                    } else {
                        orderBillModelList.get(j).setStatus("0");
                        orderBillModelList.get(j).setFunctionId("100020104");
                    }
                    break;
                }
            }
            mHuntOrderAdapter.setDate(orderBillModelList);
            mHuntOrderAdapter.notifyDataSetChanged();
            return;
        }
        if (eventCenter.getEventCode() == Constants.event.ORDER_CHANGE_SEND_STATE) {
            OrderBillModel orderBillModel = (OrderBillModel) eventCenter.getData();
            for (int j = 0; j < orderBillModelList.size(); j++) {
                if (orderBillModelList.get(j).getId().equals(orderBillModel.getId())) {
                    // The send status is set to "1" whatever the event's own send status is; only
                    // the id is read from the event data.
                    orderBillModelList.get(j).setSendStatus("1");
                    break;
                }
            }
            mHuntOrderAdapter.setDate(orderBillModelList);
            mHuntOrderAdapter.notifyDataSetChanged();
            return;
        }

    }

}
