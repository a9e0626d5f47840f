/*
 * Shows one area's sales broken down by city, as a three-column list that can be sorted by the
 * count or amount column. getBundleExtras fills the AnalysisArea request from the extras.
 * initViewsAndEvents builds the list adapter and calls getData, and the presenter delivers rows
 * back through getAreaListDataDetail. categoryTableDataList is the list that the result callback,
 * the sort clicks and the adapter all share.
 */
package com.wellebex.flyfish.ui.activity.analysis.category;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.bean.AnalysisArea;
import com.wellebex.flyfish.bean.AnalysisRequestBase;
import com.wellebex.flyfish.bean.CategoryReturnData;
import com.wellebex.flyfish.presenter.impl.CategoryPresenterImpl;
import com.wellebex.flyfish.ui.activity.base.BaseActivity;
import com.wellebex.flyfish.ui.view.CategoryView;
import com.wellebex.flyfish.ui.widget.DrawableCenterTextView;
import com.wellebex.yr.universal.library.adapter.HolderAdapter;
import com.wellebex.yr.universal.library.adapter.ViewCreatorHelper;
import com.wellebex.yr.universal.library.base.BaseAppCompatActivity;
import com.wellebex.yr.universal.library.eventbus.EventCenter;
import com.wellebex.yr.universal.library.netstatus.NetUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Area sale details
 */
public class AreaSaleDetailActivity extends BaseActivity implements CategoryView.CategoryViewArea, ViewCreatorHelper.UpdateItem<CategoryReturnData>,View.OnClickListener {
    ListView saleAreaDeatilListView;
    DrawableCenterTextView secondColumn;
    TextView threeColumn;
    CategoryPresenterImpl categoryPresenterImpl;
    /**
     * The single request object is filled from the extras, sent by getData and also passed to the
     * sort helpers on header clicks.
     */
    AnalysisArea analysisRequestBase = new AnalysisArea();
    List<CategoryReturnData> categoryTableDataList =
            new ArrayList<CategoryReturnData>();
    private HolderAdapter<CategoryReturnData> mAdapter;

    /**
     * Shows the progress indicator while the request is out. getAreaListDataDetail closes it
     * again.
     */
    private void getData() {
        categoryPresenterImpl.analysisAreaSaleData(analysisRequestBase);
        showProgress("");
    }

    @Override
    public void getAreaListDataDetail(List<CategoryReturnData> list) {
        // A null result still empties the shared list, but the adapter is updated only when rows
        // arrive. Progress is closed in both cases.
        categoryTableDataList.clear();
        if (list != null) {
            categoryTableDataList.addAll(list);
            mAdapter.update(categoryTableDataList);
        }
        closeProgress();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.analysis_sale_detail;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    /**
     * The "CategoryTableDataBean" extra must be present, since its receiver state is read without
     * a null check. The start and end times pass straight into the request.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {
        CategoryReturnData categoryTableDataBean =
              (CategoryReturnData) extras.getSerializable("CategoryTableDataBean");
        String stardate = extras.getString("StartTime");
        String enddate = extras.getString("EndTime");
        analysisRequestBase.setStartTime(stardate);
        analysisRequestBase.setEndTime(enddate);
        analysisRequestBase.setGroupType(AnalysisArea.GROUPTYPE[1]);
        analysisRequestBase.setReceiverStates(categoryTableDataBean.getReceiverState());
        analysisRequestBase.setTradeCode(new String[]{"TR10004"});
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        toolbar_title.setText(R.string.category_analysis_title_area);
        saleAreaDeatilListView = (ListView) findView(R.id.sale_deatil_list);
        secondColumn = (DrawableCenterTextView) findView(R.id.secondcolumn);
        threeColumn = (TextView) findView(R.id.threecolumn);
        secondColumn.setOnClickListener(this);
        threeColumn.setOnClickListener(this);
        // The activity is passed as both view arguments of the presenter, so results come back to
        // getAreaListDataDetail here.
        categoryPresenterImpl = new CategoryPresenterImpl(mContext, this, this);
        // Each row is inflated from analysis_sale_data_item and filled by refreshItem below.
        ViewCreatorHelper<CategoryReturnData> creatorHelper =
                new ViewCreatorHelper<CategoryReturnData>(
                        R.layout.analysis_sale_data_item, this);
        mAdapter = new HolderAdapter<CategoryReturnData>(mContext,
                creatorHelper.viewCreator());
        saleAreaDeatilListView.setAdapter(mAdapter);
        getData();
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }


    /**
     * Fills one row with the city, the goods count and the fee sum.
     */
    @Override
    public void refreshItem(View converView, int position,
                            CategoryReturnData dataBean) {
        TextView titleTextView = (TextView) findView(converView,
                R.id.sale_type);
        TextView secondTextView = (TextView) findView(converView,
                R.id.sale_nums);
        TextView threeTextView = (TextView) findView(converView,
                R.id.sale_amount);
        ImageView rigthView = (ImageView) findView(converView, R.id.rigth_tag);
        titleTextView.setText(dataBean.getReceiverCity());
        // INVISIBLE rather than GONE keeps the arrow's space, so the row's columns stay lined up
        // with the header.
        rigthView.setVisibility(View.INVISIBLE);
        secondTextView.setText(dataBean.getGdsNumSum());
        threeTextView.setText(dataBean.getGdsFeeSum());
    }

    @Override
    public void onClick(View v) {
        // Sorts the shared list in place by the tapped column. Taps on any other view skip the
        // sort but still run the two steps below.
        switch (v.getId()) {
            case R.id.secondcolumn:
                AnalysisRequestBase.sortByNums(analysisRequestBase, categoryTableDataList);
                break;
            case R.id.threecolumn:
                AnalysisRequestBase.sortByFeesum(analysisRequestBase, categoryTableDataList);
                break;
        }
        // Updates the header sort indicators on both columns after the sort, then redraws the list
        // from the reordered data.
        AnalysisRequestBase.setUpAndDown(analysisRequestBase, secondColumn,
                threeColumn, mContext);
        mAdapter.update(categoryTableDataList);
    }
}
