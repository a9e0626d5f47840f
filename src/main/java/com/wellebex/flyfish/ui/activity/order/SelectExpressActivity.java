/*
 * Lets the user pick the courier company for an order's tracking number and saves the choice
 * through the presenter. The screen has two parts: a two-column grid of common companies (list),
 * loaded from and stored back to ExpressHelper, and a full list (SourceDateList) that the
 * presenter supplies through refreshUI, tagged with pinyin initials and sorted, with a side bar
 * that jumps to a letter. A tap in either part sets selectExpress and selectModel and then redraws
 * the grid through setIconsAndText. Save sends the tracking number, chosen company and order ids
 * to the presenter, and changeExpress opens the order details screen once the presenter reports
 * the update.
 */
package com.wellebex.flyfish.ui.activity.order;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.presenter.SelectExpressPresenter;
import com.wellebex.flyfish.presenter.impl.SelectExpressPresenterImpl;
import com.wellebex.flyfish.ui.activity.base.BaseActivity;
import com.wellebex.flyfish.ui.activity.login.UserHelper;
import com.wellebex.flyfish.ui.adapter.SortAdapter;
import com.wellebex.flyfish.ui.db.DBHelperManager;
import com.wellebex.flyfish.ui.model.SortModel;
import com.wellebex.flyfish.ui.view.SelectExpressView;
import com.wellebex.flyfish.ui.widget.CharacterParser;
import com.wellebex.flyfish.ui.widget.MyListView;
import com.wellebex.flyfish.ui.widget.PinyinComparator;
import com.wellebex.flyfish.ui.widget.SideBar;
import com.wellebex.yr.universal.library.base.BaseAppCompatActivity;
import com.wellebex.yr.universal.library.eventbus.EventCenter;
import com.wellebex.yr.universal.library.netstatus.NetUtils;
import com.wellebex.yr.universal.library.widget.HSButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description：选择快递公司
 */
public class SelectExpressActivity extends BaseActivity implements SelectExpressView {
    /**
     * Source of the common list when the screen opens, and where the edited common list is written
     * back on save.
     */
    private ExpressHelper expressHelper;
    private DBHelperManager dbManger;
    /**
     * Full company list from the presenter; filledData tags it and it is sorted in place before
     * being given to the adapter.
     */
    private List<SortModel> SourceDateList = new ArrayList<>();
    /**
     * Common companies shown in the grid; tapping a full-list row appends to it and drops index 0
     * once it holds six or more.
     */
    private List<SortModel> list = new ArrayList<>();
    /**
     * Name of the chosen company; setIconsAndText compares each grid name against it to decide
     * which button to highlight.
     */
    private String selectExpress = "";
    private String logisNum = "";
    private String orderId = "";
    private String orderNo = "";
    private String skipActivity = "";
    /**
     * Starts as a blank model, so saving before any tap sends that model's name and id.
     */
    private SortModel selectModel = new SortModel();
    /**
     * Order position from the extras, passed on unchanged to the details screen.
     */
    private int position = -1;

    @Override
    public void changeExpress(String string) {
        // Any other string from the presenter is ignored, so nothing happens.
        if ("change_express_info".equals(string)) {
            Bundle bundle = new Bundle();
            bundle.putString("order_id", orderId);
            bundle.putInt("order_position", position);
            // Only this caller name is rewritten for the details screen; every other value is
            // passed through as received.
            if ("HuntOrderActivity".equals(skipActivity)) {
                bundle.putString("skipActivity", "HuntOrderActivityToEP");
            } else {
                bundle.putString("skipActivity", skipActivity);
            }
            readyGo(OrderBillDatailsActivity_Right.class, bundle);
        }
    }

    /**
     * Click handler for the grid's left and right buttons; position is an index into list, not
     * into SourceDateList.
     */
    class lvButtonListener implements View.OnClickListener {
        private int position;

        lvButtonListener(int pos) {
            position = pos;
        }

        @Override
        public void onClick(View v) {
            // Only the two plain buttons get this listener, so the highlighted buttons 3 and 4
            // never reach it.
            switch (v.getId()) {
                case R.id.common_name1:
                    // Picking from the grid does not change the select flags in the full list, so
                    // a row tapped earlier stays marked there.
                    selectExpress = list.get(position).getLogisName();
                    selectModel = list.get(position);
                    setIconsAndText(list);
                    break;
                case R.id.common_name2:
                    selectExpress = list.get(position).getLogisName();
                    selectModel = list.get(position);
                    setIconsAndText(list);
                    break;
            }
        }
    }

    @Override
    public void refreshUI(List<SortModel> data) {
        // filledData writes into SourceDateList while looping over its argument, so the field must
        // point at the new data before the call.
        SourceDateList = data;
        // 根据a-z进行排序源数据
        filledData(SourceDateList);
        Collections.sort(SourceDateList, pinyinComparator);
        adapter = new SortAdapter(this, SourceDateList);
        sortListView.setAdapter(adapter);
        // Redraws the grid so the current selection stays highlighted after the full list loads.
        setIconsAndText(list);

        closeProgress();
    }

    @Override
    public void showValidateError(String title, String code) {
        // Ends the progress shown in initViews; the code argument is not used.
        closeProgress();
        showToast(title);
    }

    /**
     * Sets each entry's sort letter to the uppercased first letter of its pinyin spelling, or "#"
     * when that letter is not A to Z (for example a name starting with a digit).
     */
    @SuppressLint("DefaultLocale")
    private void filledData(List<SortModel> data) {
        for (int i = 0; i < data.size(); i++) {
            String pinyin = characterParser.getSelling(data.get(i).getLogisName());
            String sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                SourceDateList.get(i).setSortLetters(sortString.toUpperCase());
            } else {
                SourceDateList.get(i).setSortLetters("#");
            }
        }
    }

    private SelectExpressPresenter selectExpressPresenter;

    /**
     * Sets up views and listeners. The presenter call runs last because refreshUI draws into
     * common_list and uses the parser and comparator set up here.
     */
    private void initViews() {
        // Closed again by refreshUI on success or by showValidateError on failure.
        showProgress("正在加载...");
        expressHelper = new ExpressHelper();
        list.addAll(expressHelper.getExpressList());

        toolbar_title.setText("选择快递公司");

        selectExpressPresenter = new SelectExpressPresenterImpl(this, this);
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        sideBar = (SideBar) findView(R.id.sidrbar);
        dialog = (TextView) findView(R.id.dialog);
        sideBar.setTextView(dialog);
        scrollView = (ScrollView) findView(R.id.scrollView);
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            // Jumps the full list to the first company whose letter was touched.
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    // The list sits inside a ScrollView, so its own selection cannot scroll the
                    // page. The height of the rows above is added to the list's top instead. For
                    // example, position 3 adds the heights of rows 0 to 2 plus three divider
                    // heights.
                    int height = setListViewHeight(sortListView, position);
                    scrollView.scrollTo(0, height + sortListView.getTop());
                    sortListView.setSelection(position);
                }

            }
        });
        logis_num = (TextView) findView(R.id.logis_num);
        logis_num.setText("单号：" + logisNum);
        tv_save = (TextView) findView(R.id.tv_save);
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stores the common list as edited during this visit, including companies added
                // from the full list.
                expressHelper.putExpressList(list);
                Map<String, String> map = new HashMap<>();
                map.put("logisNum", logisNum);
                map.put("logisName", selectModel.getLogisName());
                map.put("logisId", selectModel.getId());
                map.put("orderNo", orderNo);
                // Needs a logged-in user; UserHelper.userInfo supplies the token.
                map.put("tokenId", UserHelper.userInfo.getTokenId());
                map.put("id", orderId);
                selectExpressPresenter.updateLogisInfo(map);

            }
        });
        sortListView = (MyListView) findView(R.id.country_lvcountry);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Only the tapped row is flagged as selected, so the adapter marks one row.
                for (int i = 0; i < SourceDateList.size(); i++) {
                    if (i == position) {
                        SourceDateList.get(i).setSelect(true);
                    } else {
                        SourceDateList.get(i).setSelect(false);
                    }
                }
                adapter.setDate(SourceDateList);
                adapter.notifyDataSetChanged();

                // ends at list.size() - 1 only when the selected company is not yet in the common list
                int finished = -1;
                // Example: with common list [A, B, C], tapping B breaks at i = 1 with finished =
                // 0, so nothing is added. Tapping D runs to finished = 2 = size - 1, so D is
                // appended. An empty list leaves finished at -1, which also matches and appends.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getLogisName().equals(SourceDateList.get(position).getLogisName())) {
                        break;
                    }
                    finished = i;
                }
                if (list.size() == (finished + 1)) {
                    // Dropping the oldest entry first keeps the grid at six companies when a
                    // seventh would be added.
                    if (list.size() >= 6) {
                        list.remove(0);
                    }
                    list.add(SourceDateList.get(position));
                }
                selectExpress = SourceDateList.get(position).getLogisName();
                selectModel = SourceDateList.get(position);
                setIconsAndText(list);
                common_list.invalidate();
            }
        });
        common_list = (LinearLayout) findView(R.id.common_list);
        selectExpressPresenter.validateCredentials();
    }

    private SortAdapter adapter;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private TextView logis_num, tv_save;

    private SideBar sideBar;
    private TextView dialog;
    private LinearLayout common_list;
    private ScrollView scrollView;
    private MyListView sortListView;

    /**
     * Rebuilds the grid in rows of two. With five companies there are three rows, and the last row
     * shows one name. Each slot has a plain button (1 or 2) and a highlighted twin (3 or 4), and
     * the selected name shows its twin instead.
     */
    private void setIconsAndText(List<SortModel> list) {
        int rownum = list.size() % 2 == 0 ? list.size() / 2 : list.size() / 2 + 1;
        common_list.removeAllViews();
        int totalHeight = 0;
        for (int i = 0; i < rownum; i++) {
            View LinierView = getLayoutInflater().inflate(R.layout.express_common_item, null);
            HSButton btn_name1, btn_name2;
            HSButton btn_name3, btn_name4;
            btn_name1 = (HSButton) LinierView.findViewById(R.id.common_name1);
            btn_name2 = (HSButton) LinierView.findViewById(R.id.common_name2);
            btn_name3 = (HSButton) LinierView.findViewById(R.id.common_name3);
            btn_name4 = (HSButton) LinierView.findViewById(R.id.common_name4);

            if (list.size() - 1 >= (i * 2 + 1)) {
                btn_name1.setText(list.get(i * 2).getLogisName());
                btn_name3.setText(list.get(i * 2).getLogisName());
                btn_name2.setText(list.get(i * 2 + 1).getLogisName());
                btn_name4.setText(list.get(i * 2 + 1).getLogisName());

                // The right slot is checked first, so if both names in a row equal selectExpress,
                // only the right one is highlighted.
                if (selectExpress.equals(list.get(i * 2 + 1).getLogisName())) {
                    btn_name2.setVisibility(View.INVISIBLE);
                    btn_name4.setVisibility(View.VISIBLE);
                    btn_name1.setVisibility(View.VISIBLE);
                    btn_name3.setVisibility(View.INVISIBLE);
                } else if (selectExpress.equals(list.get(i * 2).getLogisName())) {
                    btn_name1.setVisibility(View.INVISIBLE);
                    btn_name3.setVisibility(View.VISIBLE);
                    btn_name2.setVisibility(View.VISIBLE);
                    btn_name4.setVisibility(View.INVISIBLE);
                } else {
                    btn_name1.setVisibility(View.VISIBLE);
                    btn_name3.setVisibility(View.INVISIBLE);
                    btn_name2.setVisibility(View.VISIBLE);
                    btn_name4.setVisibility(View.INVISIBLE);
                }
            } else {
                btn_name1.setText(list.get(i * 2).getLogisName());
                btn_name3.setText(list.get(i * 2).getLogisName());

                if (selectExpress.equals(list.get(i * 2).getLogisName())) {
                    btn_name1.setVisibility(View.INVISIBLE);
                    btn_name3.setVisibility(View.VISIBLE);
                } else {
                    btn_name1.setVisibility(View.VISIBLE);
                    btn_name3.setVisibility(View.INVISIBLE);
                }
                btn_name2.setVisibility(View.INVISIBLE);
                btn_name4.setVisibility(View.INVISIBLE);
            }
            btn_name1.setOnClickListener(new lvButtonListener(i * 2));
            btn_name2.setOnClickListener(new lvButtonListener((i * 2 + 1)));
            common_list.addView(LinierView);

            // Height spec 0 is UNSPECIFIED, so each row is measured at its natural height within
            // the grid's width and added to the total.
            int w = View.MeasureSpec.makeMeasureSpec(common_list.getWidth(), View.MeasureSpec.AT_MOST);
            common_list.measure(w, 0);
            totalHeight += LinierView.getMeasuredHeight();
        }

        // The grid's height is set to the sum of its rows so it fits inside the ScrollView; an
        // empty list gives height 0.
        ViewGroup.LayoutParams params = common_list.getLayoutParams();
        params.height = totalHeight;
        common_list.setLayoutParams(params);
    }

    /**
     * 计算前sizes个子项的高度，加上它们的分隔符高度
     *
     * @param listView 要测量的列表
     * @param sizes    参与测量的子项个数
     * @return 计算得到的高度
     */
    private int setListViewHeight(ListView listView, int sizes) {
        // Returns 0 for a null adapter or sizes 0. Each row is built fresh by getView with no
        // recycled view, only for measuring.
        ListAdapter adapter = listView.getAdapter();
        int totalHeight = 0;
        if (adapter != null) {
            for (int i = 0; i < sizes; i++) {
                // 获取子项
                View listViewItem = adapter.getView(i, null, listView);
                // 测量子项
                int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
                listViewItem.measure(width, 0);
                // 子项高度累加
                totalHeight += listViewItem.getMeasuredHeight();
            }
            // listView.getDividerHeight()获取子项间分隔符占用的高度
            totalHeight = totalHeight + (listView.getDividerHeight() * sizes);
        }
        return totalHeight;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Missing string extras arrive as null; a missing order_position reads as 0.
        logisNum = extras.getString("logisNum");
        orderId = extras.getString("order_id");
        orderNo = extras.getString("orderNo");
        position = extras.getInt("order_position");
        skipActivity = extras.getString("skipActivity");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.select_express_activity;
    }

    @Override
    protected void initViewsAndEvents() {
        initViews();
    }

    @Override
    protected boolean isBindEventBusHere() {
        // No event bus is bound, so onEventComming stays empty.
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }
}
