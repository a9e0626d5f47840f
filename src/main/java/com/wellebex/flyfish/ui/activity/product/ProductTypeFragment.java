/*
 * Shows one category of goods in a paged, pull-to-refresh list and lets the user select goods and
 * request barcodes for them. The category flag comes from the "product_type" argument and lives in
 * a Goods object that also serves as the paging query sent to the presenter, which answers through
 * InitGetProductList, businessError or httpRequestError. An EventBus event carrying this
 * fragment's flag opens a bottom bar and puts the adapter into choose mode. That bar's buttons
 * select all, open a role chooser popup, or send the selected goods to the presenter, whose
 * outcome arrives in productGenerateCode.
 */
package com.wellebex.flyfish.ui.activity.product;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.bean.Goods;
import com.wellebex.flyfish.bean.Head;
import com.wellebex.flyfish.bean.Pager;
import com.wellebex.flyfish.constant.Constants;
import com.wellebex.flyfish.presenter.impl.ProductManagementPresenterImpl;
import com.wellebex.flyfish.ui.activity.base.BaseFragment;
import com.wellebex.flyfish.ui.activity.product.popmenu.adapter.bean.MenuSection;
import com.wellebex.flyfish.ui.adapter.ProductListAdapter;
import com.wellebex.flyfish.ui.view.ProductView;
import com.wellebex.flyfish.ui.widget.FlyFishSwipeRefreshLayout;
import com.wellebex.flyfish.util.UIUtils;
import com.wellebex.yr.universal.library.adapter.HolderAdapter;
import com.wellebex.yr.universal.library.adapter.ViewCreatorHelper;
import com.wellebex.yr.universal.library.eventbus.EventCenter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class ProductTypeFragment extends
        BaseFragment implements ProductView.ProductManagement, View.OnClickListener, ViewCreatorHelper.UpdateItem<String>, ProductListAdapter.OnRecyclerViewListener {

    RecyclerView.LayoutManager layoutManager;
    RecyclerView productListRecyclerview;
    ProductListAdapter mProductListAdapter;
    FlyFishSwipeRefreshLayout mSwipeRefreshLayout;
    View emptyView;
    ArrayList<Goods> goodsList = new ArrayList<>();

    ProductManagementPresenterImpl productManagementPresenterImpl;

    private PopupWindow popGenerateCodeBottomBar;
    TextView selectAll, generateCode;
    ImageButton generateCodeSetting;

    private HolderAdapter generateCodeRoleAdapter;
    private PopupWindow generateCodeRoles;

    private List<String> generateCodeRoleList = new ArrayList<>();

    /**
     * If the popup already exists it is only dismissed, not rebuilt; otherwise initPopuptWindow
     * builds it for the given level. Callers then call showAtLocation on the field, so the build
     * must assign that field first.
     */
    private void getPopupWindow(PopupWindow popupWindow, int a_int) {
        if (null != popupWindow) {
            popupWindow.dismiss();
        } else {
            initPopuptWindow(a_int);
        }
    }

    /**
     * Query state for the list (category flag, current page and totals) rather than one of the
     * listed goods.
     */
    Goods goods;

    /**
     * Chosen barcode role as an index into the role list without its header row, or -1 when none
     * is known; refreshItem compares it with position - 1.
     */
    int generateCodeIndex = -1;

    @Override
    public void InitGetProductList(Pager<Goods> pager) {
        // Page "1" means a fresh load, so earlier results are dropped; any later page is appended.
        // Example: after pages 1 and 2 of 10 records each, a refresh that returns page 1 with 10
        // records leaves 10 goods, not 30.
        if (pager.getPage().equals("1")) {
            goodsList.clear();
        }
        if (null != pager.getRecords() && pager.getRecords().size() > 0) {
            goodsList.addAll(pager.getRecords());
        }
        // The empty view is decided after merging, so an empty later page keeps the goods already
        // shown; the third type flag selects the offline wording.
        if (goodsList.size() == 0) {
            if (goods.getGdsFlag().equals(Goods.GOODS_TYPE_ALL[2])){
                UIUtils.setEmptyView(mContext, emptyView, R.drawable.empty_no_goods_bg, R.string.product_empty_offline);
            }else{
                UIUtils.setEmptyView(mContext, emptyView, R.drawable.empty_no_goods_bg, R.string.product_empty);
            }
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        // Copies the server's paging numbers back into the query so the scroll listener's
        // canGetMore and total checks can tell whether another page exists.
        goods.setPage(pager.getPage());
        goods.setTotal(pager.getTotal());
        goods.setTotalPager(pager.getTotalPager());
        mProductListAdapter.notifyDataSetChanged();

        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void productGenerateCode(boolean result) {
        // On success every goods still selected gets gdsPact "exist" and the list is redrawn; the
        // selection itself is left unchanged.
        if (result) {
            for (Goods goods : goodsList) {
                if (goods.isSelected()) {
                    goods.setGdsPact("exist");
                }
            }
            mProductListAdapter.notifyDataSetChanged();
            showToast("条码生成成功");
            return;
        }
        showToast("条码生成失败");
    }

    @Override
    public void businessError(Head a_head) {
        super.businessError(a_head);
        // Error code "999998" shows the no-authority picture and text in the empty view; "999999"
        // goes to the base handler overload that takes the empty view, with a server error
        // message.
        if (a_head.getErrCode().equals("999998")) {
            UIUtils.setEmptyView(mContext, emptyView, R.drawable.error_no_authority,
                    getResources().getString(R.string.no_auth));
            emptyView.setVisibility(View.VISIBLE);
        } else if (a_head.getErrCode().equals("999999")) {
            httpRequestError(mContext, emptyView, "网络500错误,服务器端程序出错");

        }
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void httpRequestError(Context context, int errorType, String errorInfo) {
        // With no goods loaded the error is shown in the empty view; otherwise the overload with
        // type 0 is used so the loaded list stays visible, and the spinner is stopped here.
        if (goodsList.size() == 0) {
            super.httpRequestError(context, emptyView, errorInfo);
        } else {
            super.httpRequestError(context, 0, errorInfo);
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void getMenuData(List<MenuSection> objects) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.product_type_fragment;
    }


    @Override
    protected void initFragementViewsAndEvents() {
        // Tells RecyclerView that adapter changes do not resize the list view itself.
        productListRecyclerview.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity().getBaseContext());
        productListRecyclerview.setLayoutManager(layoutManager);
        // The adapter is handed goodsList, which this class changes in place before each
        // notifyDataSetChanged.
        mProductListAdapter = new ProductListAdapter(goodsList, mContext, Constants.enumValue.PRODUCT_INFO_BOTTOM_CLICK[0]);
        productListRecyclerview.setAdapter(mProductListAdapter);
        mProductListAdapter.setOnRecyclerViewListener(this);
        // A fresh query set to its first page; the flag read from the arguments decides what is
        // requested and which empty text is shown.
        goods = new Goods();
        goods.initPager();
        goods.setGdsFlag(getArguments().getString("product_type"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        productListRecyclerview = (RecyclerView) findView(view, R.id.product_list_recyclerview);
        mSwipeRefreshLayout = (FlyFishSwipeRefreshLayout) findView(view, R.id.product_swipe_refresh);
        emptyView = findView(view, R.id.error_productmanagement_view);
        return view;
    }

    protected void initPopuptWindow(int a_int) {
        // Level 0 builds the generate-code bottom bar; level 1 builds the role chooser.
        if (Constants.enumValue.PRPDUCT_DEFAULT_POPUPWINDOW_LEVELS[0] == a_int) {
            LayoutInflater layoutInflater = getActivity().getLayoutInflater();
            View generateCodeView = layoutInflater.inflate(R.layout.generate_code_footbar, null, false);
            popGenerateCodeBottomBar = new PopupWindow(generateCodeView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
            popGenerateCodeBottomBar.setAnimationStyle(R.style.slide_bottom_anim_style);
            UIUtils.setPopupWindowTouchModal(popGenerateCodeBottomBar, false);
            selectAll = (TextView) findView(generateCodeView, R.id.product_generate_code_select_all);
            generateCodeSetting = (ImageButton) findView(generateCodeView, R.id.generate_code_setting);
            generateCode = (TextView) findView(generateCodeView, R.id.product_generate_code);
            selectAll.setOnClickListener(this);
            generateCodeSetting.setOnClickListener(this);
            generateCode.setOnClickListener(this);
            // Any way the bar closes ends selection: a cancel event is posted, choose mode is
            // left, every goods is deselected and the select-all label is reset.
            popGenerateCodeBottomBar.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    EventBus.getDefault().post(new EventCenter<Boolean>(Constants.event.PRODUCT_CODE_CANCEL, true));
                    mProductListAdapter.setChoose(false);
                    for (Goods goods : goodsList) {
                        goods.setSelected(false);
                    }
                    mProductListAdapter.notifyDataSetChanged();
                    selectAll.setText(R.string.product_generate_code_select_all);
                }
            });
        } else if (Constants.enumValue.PRPDUCT_DEFAULT_POPUPWINDOW_LEVELS[1] == a_int) {
            LayoutInflater layoutInflater = getActivity().getLayoutInflater();
            View generateCodeRolesView = layoutInflater.inflate(R.layout.generate_code_roles, null, false);
            generateCodeRoles = new PopupWindow(generateCodeRolesView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
            generateCodeRoles.setAnimationStyle(R.style.slide_bottom_anim_style);
            ListView roleCodeList = (ListView) findView(generateCodeRolesView, R.id.generate_code_roles);
            String roleArray[] = mContext.getResources().getStringArray(R.array.product_generate_code_role);
            // Appends to the field list; getPopupWindow builds this popup only while
            // generateCodeRoles is null, so the roles are added once per build.
            for (int i = 0; i < roleArray.length; i++) {
                generateCodeRoleList.add(roleArray[i]);
            }
            ViewCreatorHelper roleCreatorHeloper = new ViewCreatorHelper(R.layout.generate_code_role_item,
                    this);
            generateCodeRoleAdapter = new HolderAdapter(mContext, roleCreatorHeloper.viewCreator());
            roleCodeList.setAdapter(generateCodeRoleAdapter);
            generateCodeRoleAdapter.update(generateCodeRoleList);
            roleCodeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Row 0 is the header, so a tap there does nothing; a tap on row 3 stores role
                    // "2" and closes the popup.
                    if (position != 0) {
                        productManagementPresenterImpl.productGenerateCodeRole("put", String.valueOf(position - 1)); // position-1 是因为有头模板
                        generateCodeRoles.dismiss();
                    }
                }
            });
            generateCodeRoles.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Undoes the window dimming requested before the popup was shown.
                    WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                    params.alpha = 1f;
                    getActivity().getWindow().setAttributes(params);
                }
            });
            generateCodeRolesView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Any touch on the popup's root closes it; returning false leaves the touch
                    // unconsumed.
                    if (null != generateCodeRoles && generateCodeRoles.isShowing()) {
                        generateCodeRoles.dismiss();
                    }
                    return false;
                }

            });
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void onEventComming(EventCenter a_eventCenter) {
        // String data opens the bar only in the fragment whose flag matches, so other category
        // fragments ignore it. Any other data is cast to int, which needs an Integer; View.GONE
        // closes the bar.
        if (Constants.event.PRODUCT_CODE_BOTTOM_BAR == a_eventCenter.getEventCode()) {
            if (a_eventCenter.getData().getClass().equals(String.class)) {
                if (a_eventCenter.getData().equals(goods.getGdsFlag())) {
                    getPopupWindow(popGenerateCodeBottomBar, Constants.enumValue.PRPDUCT_DEFAULT_POPUPWINDOW_LEVELS[0]);
                    popGenerateCodeBottomBar.showAtLocation(mSwipeRefreshLayout, Gravity.BOTTOM, 0, 0);
                    // Choose mode makes item taps toggle selection in onItemClick instead of
                    // opening details.
                    mProductListAdapter.setChoose(true);
                    mProductListAdapter.notifyDataSetChanged();
                }
            } else {
                int tag = (int) a_eventCenter.getData();
                if (tag == View.GONE) {
                    if (popGenerateCodeBottomBar != null && popGenerateCodeBottomBar.isShowing()) {
                        popGenerateCodeBottomBar.dismiss();
                    }
                }
            }
        }
    }

    @Override
    protected void onFirstUserVisible() {
        // The presenter is created only here, together with the refresh and scroll listeners.
        productManagementPresenterImpl = new ProductManagementPresenterImpl(this, mContext, this);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSwipeRefreshLayout.setRefreshing(true);
                emptyView.setVisibility(View.GONE);
                // Resetting to the first page makes the response replace the list in
                // InitGetProductList.
                goods.initPager();
                productManagementPresenterImpl.getProductList(goods, Constants.enumValue.PRODUCT_INFO_BOTTOM_CLICK[0]);

            }
        });
        productListRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //判断RecyclerView的状态 是空闲时，同时，是最后一个可见的ITEM时才加载更多
                int lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                // Adding one turns the zero-based index into a count: with 20 items, last visible
                // index 19 becomes 20, equal to getItemCount, so the end of the list has been
                // reached while idle.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem += 1) == mProductListAdapter.getItemCount()) {
                    if (goods.canGetMore(goodsList)) {
                        mSwipeRefreshLayout.setRefreshing(true);
                        // The page number is advanced before the request, so the presenter asks
                        // for the next page.
                        goods.pageAdd();
                        productManagementPresenterImpl.getProductList(goods, Constants.enumValue.PRODUCT_INFO_BOTTOM_CLICK[0]);
                    } else if (goodsList.size() > 0 && goods.getTotalAsNum() == goodsList.size()) {
                        showToast(R.string.get_list_no_more);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Starts the first load through the refresh layout; tapping the empty view afterwards
        // retries.
        mSwipeRefreshLayout.autoRefresh();
        emptyView.setOnClickListener(this);
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.product_generate_code_select_all: {
                // The label's current text decides the direction: the cancel text deselects every
                // goods, the select-all text selects every goods, and the label flips each time.
                if (getString(R.string.product_generate_code_select_all_cancel).equals(selectAll.getText())) {
                    for (Goods goods : goodsList) {
                        goods.setSelected(false);
                    }
                    mProductListAdapter.notifyDataSetChanged();
                    selectAll.setText(R.string.product_generate_code_select_all);
                } else if (getString(R.string.product_generate_code_select_all).equals(selectAll.getText())) {
                    for (Goods goods : goodsList) {
                        goods.setSelected(true);
                    }
                    mProductListAdapter.notifyDataSetChanged();
                    selectAll.setText(R.string.product_generate_code_select_all_cancel);
                }
            }
            break;
            case R.id.product_generate_code_btn: {
                List<String> trCodes = new ArrayList<>();
                trCodes.add("TR04003");
            }
            break;
            // Retry from the empty view repeats the pull-to-refresh steps: spinner on, empty view
            // hidden, first page requested.
            case R.id.error_productmanagement_view: {
                mSwipeRefreshLayout.setRefreshing(true);
                emptyView.setVisibility(View.GONE);
                goods.initPager();
                productManagementPresenterImpl.getProductList(goods, Constants.enumValue.PRODUCT_INFO_BOTTOM_CLICK[0]);
            }
            break;
            case R.id.generate_code_setting: {
                // Opens the role chooser dimmed, then reads the stored role from the presenter
                // with "get"; parseInt needs that reply to be a number. update redraws the rows so
                // the check mark follows the new index.
                getPopupWindow(generateCodeRoles, Constants.enumValue.PRPDUCT_DEFAULT_POPUPWINDOW_LEVELS[1]);
                UIUtils.setPopupWindowBackground(getActivity(), 0.4f);
                generateCodeRoles.showAtLocation(mSwipeRefreshLayout, Gravity.BOTTOM, 0, 0);
                generateCodeIndex = Integer.parseInt(productManagementPresenterImpl.productGenerateCodeRole("get", "-1"));
                generateCodeRoleAdapter.update(generateCodeRoleList);
            }
            break;
            case R.id.product_generate_code: {
                StringBuffer gdsNos = new StringBuffer();
                StringBuffer gdsFlags = new StringBuffer();
                StringBuffer ids = new StringBuffer();
                // Selected goods that have a gdsNo add it and their flag at the same position in
                // two lists; those without add their id instead. Example: A with number G1 and B
                // with id 7 give gdsNos "G1,", gdsFlags "<flag>,", ids "7,", with trailing commas
                // kept.
                for (Goods goods : goodsList) {
                    if (goods.isSelected()) {
                        if (!TextUtils.isEmpty(goods.getGdsNo())) {
                            gdsNos.append(goods.getGdsNo()).append(",");
                            gdsFlags.append(goods.getGdsFlag()).append(",");
                        } else {
                            ids.append(goods.getId()).append(",");
                        }
                    }
                }
                // Nothing selected: only a prompt is shown and no request is sent.
                if (TextUtils.isEmpty(gdsNos) && TextUtils.isEmpty(ids)) {
                    showToast("请选择商品");
                    return;
                }
                // With no role known the presenter is asked again; if it still has none the role
                // chooser opens and the request stops, so the user must pick a role and tap again.
                if (generateCodeIndex == -1) {
                    generateCodeIndex = Integer.parseInt(productManagementPresenterImpl.productGenerateCodeRole("get", "-1"));
                    if (generateCodeIndex == -1) {
                        getPopupWindow(generateCodeRoles, Constants.enumValue.PRPDUCT_DEFAULT_POPUPWINDOW_LEVELS[1]);
                        UIUtils.setPopupWindowBackground(getActivity(), 0.4f);
                        generateCodeRoles.showAtLocation(mSwipeRefreshLayout, Gravity.BOTTOM, 0, 0);
                        generateCodeRoleAdapter.update(generateCodeRoleList);
                        return;
                    }
                }
                productManagementPresenterImpl.productGenerateCode(gdsNos, ids, gdsFlags);
            }
            break;
            default:
                break;
        }
    }


    @Override
    public void onItemClick(View itemView, int _id) {
        // _id indexes goodsList. In choose mode a tap flips that goods' selection; otherwise the
        // goods is marked with the first bottom-click value and passed serialized to the detail
        // screen.
        if (mProductListAdapter.isChoose()) {
            if (goodsList.get(_id).isSelected()) {
                goodsList.get(_id).setSelected(false);
                mProductListAdapter.notifyDataSetChanged();
            } else {
                goodsList.get(_id).setSelected(true);
                mProductListAdapter.notifyDataSetChanged();
            }
        } else {
            goodsList.get(_id).setInfoBottomClick(Constants.enumValue.PRODUCT_INFO_BOTTOM_CLICK[0]);
            Bundle bundle = new Bundle();
            bundle.putSerializable("product_detail_info", goodsList.get(_id));
            readyGo(ProductDetailInfoActivity.class, bundle);
        }
    }

    @Override
    public void refreshItem(View itemRootView, int position, String role) {
        TextView textView = (TextView) findView(itemRootView, R.id.product_generate_code_role_text);
        ImageView imgView = (ImageView) findView(itemRootView, R.id.generate_code_role_select);
        // The check mark shows on the row whose position minus the header equals
        // generateCodeIndex; with index 1, row 2 is checked.
        if ((position - 1) == generateCodeIndex) {
            imgView.setVisibility(View.VISIBLE);
        } else {
            imgView.setVisibility(View.GONE);
        }
        // Row 0 is the header: gray text and never a check mark, overriding the test above.
        if (position == 0) {
            textView.setTextColor(getResources().getColor(R.color.gray_text));
            imgView.setVisibility(View.GONE);
        } else {
            textView.setTextColor(getResources().getColor(R.color.main_text));
        }
        textView.setText(role);

    }
}
