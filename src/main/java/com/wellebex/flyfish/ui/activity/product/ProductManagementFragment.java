/*
 * Shows the user's goods as a paged list with pull-to-refresh and load-more on scroll, and adds a
 * batch mode for generating barcodes for selected goods. The scan, sync and batch actions first
 * send a permission code to CommonPresenter, and VerifyAuth carries out whichever action the
 * answer allows. Page results arrive through InitGetProductList, which rewrites the plists list
 * shared with the adapter and copies paging numbers into mPager. Entering batch mode posts a
 * PRODUCT_CODE_BOTTOM_BAR event, which onEventComming turns into a bottom popup with select-all,
 * barcode-rule and generate buttons. Generation reads or asks for a stored rule index before
 * handing the selected goods to the presenter.
 */
package com.wellebex.flyfish.ui.activity.product;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.bean.Auth;
import com.wellebex.flyfish.bean.Goods;
import com.wellebex.flyfish.bean.Head;
import com.wellebex.flyfish.bean.Pager;
import com.wellebex.flyfish.bean.view.CustomSerach;
import com.wellebex.flyfish.constant.Constants;
import com.wellebex.flyfish.presenter.impl.CommonPresenter;
import com.wellebex.flyfish.presenter.impl.ProductManagementPresenterImpl;
import com.wellebex.flyfish.ui.activity.base.BaseFragment;
import com.wellebex.flyfish.ui.activity.chat.CaptureActivity;
import com.wellebex.flyfish.ui.activity.product.popmenu.adapter.bean.MenuSection;
import com.wellebex.flyfish.ui.adapter.ProductListAdapter;
import com.wellebex.flyfish.ui.view.ProductView;
import com.wellebex.flyfish.ui.widget.FlyFishSwipeRefreshLayout;
import com.wellebex.flyfish.ui.widget.SearchInputActivity;
import com.wellebex.flyfish.util.UIUtils;
import com.wellebex.yr.universal.library.adapter.HolderAdapter;
import com.wellebex.yr.universal.library.adapter.ViewCreatorHelper;
import com.wellebex.yr.universal.library.eventbus.EventCenter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class ProductManagementFragment extends BaseFragment implements ProductView.ProductManagement, View.OnClickListener, ViewCreatorHelper.UpdateItem<String>, ProductListAdapter.OnRecyclerViewListener {
    private static final String tag = "ProductManagementFragment";
    /**
     * View references are looked up in initFragementViewsAndEvents, apart from the toolbar ones
     * set in setToolBar and the bottom-bar ones set when that popup is built.
     */
    RecyclerView productListRecyclerview;
    FlyFishSwipeRefreshLayout productSwipeRefresh;
    LinearLayout generateCodeBtn;
    LinearLayout generateCodeBtnCancel;
    /**
     * Passed to ProductListAdapter at creation and only cleared, appended to or edited in place,
     * so the adapter always draws this same list after notifyDataSetChanged.
     */
    List<Goods> plists = new ArrayList<Goods>();
    /**
     * One view serves three cases: the no-goods state, the no-permission state from businessError,
     * and the error view given to the base class; tapping it reloads from the first page.
     */
    View emptyView;
    LinearLayout productManagementTopBar;

    CommonPresenter commonPresenter;

    ProductListAdapter mProductListAdapter;
    /**
     * Created only in onFirstUserVisible, so the refresh, retry and scroll handlers that use it
     * depend on that call having run first.
     */
    Pager mPager;
    RecyclerView.LayoutManager layoutManager;
    ProductManagementPresenterImpl productManagementPresenterImpl;
    protected Toolbar mToolbar;
    protected TextView toolbar_title;
    protected TextView toolbar_menu;
    /**
     * Both popups start null and are built on first use by initPopuptWindow through
     * getPopupWindow.
     */
    private PopupWindow popGenerateCodeBottomBar;
    private PopupWindow generateCodeRoles;
    TextView selectAll;
    TextView generateCode;
    ImageButton generateCodeSetting;
    private HolderAdapter generateCodeRoleAdapter;
    /**
     * Row 0 comes from the string array like the others but acts as a header that cannot be
     * chosen; rule indexes are row minus one.
     */
    private List<String> generateCodeRoleList = new ArrayList<>();
    /**
     * -1 means no barcode rule is known yet; any other value is the stored rule index read back
     * from the presenter. Example: a stored "1" puts the tick on row 2, because refreshItem
     * compares position - 1 with this value.
     */
    int generateCodeIndex = -1;

    /**
     * Dismisses the popup if it already exists, otherwise builds the popup for the given level,
     * which assigns the matching field. Callers pass that field and then show it, so after this
     * call the field is non-null and not showing.
     */
    private void getPopupWindow(PopupWindow popupWindow, int level) {
        if (popupWindow != null) {
            popupWindow.dismiss();
        } else {
            initPopuptWindow(level);
        }
    }

    /**
     * Called from onCreateView with the root view the base class inflated, before the view is
     * handed back to the framework.
     */
    private void setToolBar(View view) {

        mToolbar = (Toolbar) findView(view, R.id.common_toolbar);
        toolbar_title = (TextView) findView(view, R.id.toolbar_title);

        mToolbar.inflateMenu(R.menu.product_management_menu);
        toolbar_title.setText(R.string.top_menu_product_management);
        mToolbar.setNavigationIcon(R.drawable.top_menu_scan);
        mToolbar.setNavigationContentDescription(R.string.product_menu_search_scan_hit);

        // The scanner is not opened here; only the TR04001 permission is requested, and VerifyAuth
        // opens CaptureActivity when it is granted.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> list = new ArrayList<>();
                // 扫码如下
                list.add("TR04001");
                commonPresenter.isHasAuth(list);
            }
        });

        mToolbar.setOnMenuItemClickListener(new android.support.v7.widget.Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.product_menu_search_top:
                        CustomSerach customSerach = new CustomSerach();
                        Bundle bundle = new Bundle();
                        // Builds a product search bean for the first info-bottom-click mode and
                        // passes it to SearchInputActivity under "search_bean".
                        bundle.putSerializable("search_bean", customSerach.getProductSearchBean(customSerach, mContext, Constants.enumValue.PRODUCT_INFO_BOTTOM_CLICK[0]));
                        readyGo(SearchInputActivity.class, bundle);
                        break;
                    case R.id.product_menu_syn_top:
                        // A progress bar replaces the sync icon while the TR04006 permission is
                        // checked; the TR04006 branch of VerifyAuth collapses it again. The
                        // request is only sent when ProductHelper reports no sync in progress.
                        item.setActionView(R.layout.progressbar_layout);
                        item.expandActionView();
                        if (!ProductHelper.getProductIssyning()) {
                            ArrayList<String> list = new ArrayList<>();
                            list.add("TR04006");
                            commonPresenter.isHasAuthNoProgressDailog(list);
                        }
                        break;

                }

                return false;
            }
        });

    }

    /**
     * Page "1" clears the list so a refresh replaces the data; later pages append. Example: page 1
     * with 20 records gives 20 items, then page 2 with 15 gives 35. The server's page, total and
     * page count are copied into mPager so canGetMore and the end-of-list check in the scroll
     * listener use them.
     */
    @Override
    public void InitGetProductList(Pager pager) {

        // The page value is compared as the string "1", so a pager with a null page would throw
        // here.
        if (pager.getPage().equals("1")) {
            plists.clear();
        }
        if (pager.getRecords() != null && pager.getRecords().size() > 0) {
            plists.addAll(pager.getRecords());
        }

        // Checked after appending, so an empty later page leaves earlier rows on screen and only a
        // fully empty list shows the no-goods view.
        if (plists.size() == 0) {
            UIUtils.setEmptyView(mContext, emptyView, R.drawable.empty_no_goods_bg, R.string.product_empty);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        mPager.setPage(pager.getPage());
        mPager.setTotal(pager.getTotal());
        mPager.setTotalPager(pager.getTotalPager());
        mProductListAdapter.notifyDataSetChanged();
        productSwipeRefresh.setRefreshing(false);
    }


    /**
     * Stops at the first entry whose code is TR04003, TR04006 or TR04001 and skips any other code,
     * so at most one action runs per call; the whole list is still passed to the base class
     * afterwards.
     */
    @Override
    public void VerifyAuth(List<Auth> has) {
        for (Auth auth : has) {
            if (auth.getTrCode().equals("TR04003")) {
                if (auth.isHasAuth()) {
                    // Selection mode needs at least one item. The event value 0 equals
                    // View.VISIBLE rather than View.GONE, so onEventComming builds and shows the
                    // bottom bar.
                    if (plists.size() > 0) {
                        generateCodeBtn.setVisibility(View.GONE);
                        generateCodeBtnCancel.setVisibility(View.VISIBLE);
                        mProductListAdapter.setChoose(true);
                        mProductListAdapter.notifyDataSetChanged();
                        EventBus.getDefault().post(new EventCenter<Integer>(Constants.event.PRODUCT_CODE_BOTTOM_BAR, 0));
                        EventBus.getDefault().post(new EventCenter<Integer>(Constants.event.PRODUCT_CODE_BOTTOM_VALUE, 0));
                    } else {
                        showToast("商品列表为空");
                    }
                } else {
                    showToast(R.string.no_auth);
                }
                break;
            } else if (auth.getTrCode().equals("TR04006")) {  // 同步商品
                // Menu item 1 is taken as the sync item; its progress action view is removed
                // whether or not permission was granted.
                mToolbar.getMenu().getItem(1).collapseActionView();
                mToolbar.getMenu().getItem(1).setActionView(null);
                if (auth.isHasAuth()) {
                    EventBus.getDefault().post(new EventCenter<Boolean>(Constants.event.PRODUCT_DOWNLOADING, true));
                } else {
                    showToast(R.string.no_auth);
                }
                break;
            } else if (auth.getTrCode().equals("TR04001")) { // 扫码

                if (auth.isHasAuth()) {
                    Bundle bundle = new Bundle();
                    // Tells CaptureActivity that this screen launched it.
                    bundle.putString("fromActivity", "ProductFragment");
                    readyGo(CaptureActivity.class, bundle);
                } else {
                    showToast(R.string.no_auth);
                }
                break;
            } else
                continue;

        }
        super.VerifyAuth(has);
    }

    @Override
    public void businessError(Head head) {

        // Error code "999998" shows the no-permission empty view and stops the spinner. Other
        // codes stop the spinner and go to the base class.
        if (head.getErrCode().equals("999998")) {
            //空数据显示
            UIUtils.setEmptyView(mContext, emptyView, R.drawable.error_no_authority, getResources().getString(R.string.no_auth));
            productSwipeRefresh.setRefreshing(false);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            productSwipeRefresh.setRefreshing(false);
            super.businessError(head);
        }
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.product_management_fragment;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    public void getMenuData(List<MenuSection> list) {


    }

    /**
     * The incoming responseCode is not forwarded. With no items, the error view id is passed so
     * the base class can show the error there; with items loaded, 0 is passed and the spinner is
     * stopped so the existing list stays visible.
     */
    @Override
    public void httpRequestError(Context context, int responseCode, String request) {
        if (plists.size() == 0) {
            super.httpRequestError(context, R.id.error_productmanagement_view, request);
        } else {
            super.httpRequestError(context, 0, request);
            productSwipeRefresh.setRefreshing(false);
        }

    }

    @Override
    protected void initFragementViewsAndEvents() {
        commonPresenter = new CommonPresenter(mContext, this);
        emptyView = findView(R.id.error_productmanagement_view);
        // Retry always restarts at the first page, which clears the list in InitGetProductList
        // when the result arrives.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                productSwipeRefresh.setRefreshing(true);
                emptyView.setVisibility(View.GONE);
                mPager.initPager();
                productManagementPresenterImpl.getProductList(mPager, Constants.enumValue.PRODUCT_INFO_BOTTOM_CLICK[0]);
            }
        });
        productListRecyclerview = (RecyclerView) findView(R.id.product_list_recyclerview);
        productSwipeRefresh = (FlyFishSwipeRefreshLayout) findView(R.id.product_swipe_refresh);
        generateCodeBtn = (LinearLayout) findView(R.id.product_generate_code_btn);
        generateCodeBtnCancel = (LinearLayout) findView(R.id.product_generate_code_cancel);
        productListRecyclerview.setHasFixedSize(true);

        /**
         * 初始化一个layoutmanager
         */
        layoutManager = new LinearLayoutManager(getActivity().getBaseContext());
        productListRecyclerview.setLayoutManager(layoutManager);


        // 批量生成条码监听
        generateCodeBtn.setOnClickListener(this);
        // 取消批量生成条码监听
        generateCodeBtnCancel.setOnClickListener(this);

        productManagementPresenterImpl = new ProductManagementPresenterImpl(this, mContext, this);
        // The adapter works on plists itself, so every change to that list must be followed by
        // notifyDataSetChanged.
        mProductListAdapter = new ProductListAdapter(plists, mContext, Constants.enumValue.PRODUCT_INFO_BOTTOM_CLICK[0]);
        productListRecyclerview.setAdapter(mProductListAdapter);
        mProductListAdapter.setOnRecyclerViewListener(this);

        productSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // A zero delay still posts the reload to the message queue instead of running it
                // inside the refresh callback.
                productSwipeRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPager.initPager();
                        productManagementPresenterImpl.getProductList(mPager, Constants.enumValue.PRODUCT_INFO_BOTTOM_CLICK[0]);
                    }
                }, 0);
            }
        });


        productListRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is the idle state. Loading starts only when scrolling stops with the
                // last row visible: with 20 items, last visible position 19 gives 19 + 1 == 20.
                int count = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                if (newState == 0 && count + 1 == mProductListAdapter.getItemCount()) {
                    if (mPager.canGetMore(plists)) {
                        productSwipeRefresh.setRefreshing(true);
                        mPager.pageAdd();
                        productManagementPresenterImpl.getProductList(mPager, Constants.enumValue.PRODUCT_INFO_BOTTOM_CLICK[0]);
                    } else if (plists.size() > 0 && mPager.getTotalAsNum() == plists.size()) {
                        showToast(R.string.get_list_no_more);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }


        });


    }


    /**
     * Level values are compared with the first and second entries of
     * PRPDUCT_DEFAULT_POPUPWINDOW_LEVELS; any other level builds nothing and leaves both fields as
     * they were.
     */
    protected void initPopuptWindow(int level) {
        if (Constants.enumValue.PRPDUCT_DEFAULT_POPUPWINDOW_LEVELS[0] == level) {
            View popupWindow_view = getActivity().getLayoutInflater()
                    .inflate(R.layout.generate_code_footbar, null, false);
            popGenerateCodeBottomBar = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            UIUtils.setPopupWindowTouchModal(popGenerateCodeBottomBar, false);
            selectAll = (TextView) findView(popupWindow_view, R.id.product_generate_code_select_all);
            generateCodeSetting = (ImageButton) findView(popupWindow_view, R.id.generate_code_setting);
            generateCode = (TextView) findView(popupWindow_view, R.id.product_generate_code);

            // 全选监听
            selectAll.setOnClickListener(this);
            // 设置条码ImageButton监听
            generateCodeSetting.setOnClickListener(this);
            // 生成条码监听
            generateCode.setOnClickListener(this);
        } else if (Constants.enumValue.PRPDUCT_DEFAULT_POPUPWINDOW_LEVELS[1] == level) {
            View popupWindow_view = getActivity().getLayoutInflater()
                    .inflate(R.layout.generate_code_roles, null, false);
            generateCodeRoles = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            ListView generateCodeRolesList = (ListView) findView(popupWindow_view, R.id.generate_code_roles);
            // Appends the array to generateCodeRoleList, so the list grows by the array length
            // each time this branch runs.
            String[] roleList = mContext.getResources().getStringArray(R.array.product_generate_code_role);
            for (int i = 0; i < roleList.length; i++) {
                generateCodeRoleList.add(roleList[i]);
            }

            ViewCreatorHelper<String> viewCreatorHelper = new ViewCreatorHelper<>(R.layout.generate_code_role_item, this);
            generateCodeRoleAdapter = new HolderAdapter<String>(mContext, viewCreatorHelper.viewCreator());
            generateCodeRolesList.setAdapter(generateCodeRoleAdapter);
            generateCodeRoleAdapter.update(generateCodeRoleList);

            generateCodeRolesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Row 0 is the header and does nothing; row i saves rule i - 1 through the
                    // presenter's "put" call and closes the chooser.
                    if (i != 0) {
                        productManagementPresenterImpl.productGenerateCodeRole("put", String.valueOf(i - 1));
                        generateCodeRoles.dismiss();
                    }
                }
            });
            // Callers dim the activity window to 0.4 before showing the chooser; this puts alpha
            // back to 1 however the popup is closed.
            generateCodeRoles.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                    //此值可以根据自己的需求设置透明度
                    params.alpha = 1f;
                    getActivity().getWindow().setAttributes(params);
                }
            });

            // 点击其他区域取消条码设置
            popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {

                    if (generateCodeRoles != null && generateCodeRoles.isShowing()) {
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
    protected void lazyLoad() {

    }

    /**
     * Handles the two buttons in the layout and the three buttons inside the bottom-bar popup.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.product_generate_code_select_all:

                // The toggle is decided by the button's current label, so the labels set below are
                // the state; a label matching neither string does nothing.
                if (getString(R.string.product_generate_code_select_all_cancel).equals(selectAll.getText())) { // 全部取消

                    for (Goods goods : plists) {
                        goods.setSelected(false);
                    }
                    mProductListAdapter.notifyDataSetChanged();
                    selectAll.setText(R.string.product_generate_code_select_all);
                } else if (getString(R.string.product_generate_code_select_all).equals(selectAll.getText())) { // 全选

                    for (Goods goods : plists) {
                        goods.setSelected(true);
                    }

                    mProductListAdapter.notifyDataSetChanged();
                    selectAll.setText(R.string.product_generate_code_select_all_cancel);
                }
                break;
            case R.id.product_generate_code: // 批量生成条码
                // Selected goods with a gdsNo add it to patchProductCodeId and their gdsFlag to
                // patchProductCodeFlag; others add their id to patchProductCodeName. Example: A
                // with gdsNo "G1" and flag "1" plus B with no gdsNo and id "7" give "G1,", "1,"
                // and "7,".
                StringBuffer patchProductCodeId = new StringBuffer();
                StringBuffer patchProductCodeName = new StringBuffer();
                StringBuffer patchProductCodeFlag = new StringBuffer();
                for (Goods goods : plists) {
                    if (goods.isSelected()) {
                        if(!TextUtils.isEmpty(goods.getGdsNo())) {
                            patchProductCodeId.append(goods.getGdsNo()).append(",");
                            patchProductCodeFlag.append(goods.getGdsFlag()).append(",");
                        } else
                            patchProductCodeName.append(goods.getId()).append(",");
                    }
                }
                // With nothing selected, no request is sent and no rule is asked for.
                if(TextUtils.isEmpty(patchProductCodeId) && TextUtils.isEmpty(patchProductCodeName)){
                    showToast("请选择商品");
                    return;
                }

                // The stored rule is read once per screen while the index is -1; parseInt throws
                // if the presenter returns a non-number. If no rule is stored, the chooser opens
                // instead and the user has to tap generate again.
                if (generateCodeIndex == -1) {
                    String type = productManagementPresenterImpl.productGenerateCodeRole("get", "-1");
                    generateCodeIndex = Integer.parseInt(type);

                    if (generateCodeIndex == -1) {
                        // 设置条码方式
                        getPopupWindow(generateCodeRoles, Constants.enumValue.PRPDUCT_DEFAULT_POPUPWINDOW_LEVELS[1]);
                        UIUtils.setPopupWindowBackground(getActivity(), 0.4f);
                        generateCodeRoles.showAtLocation(productSwipeRefresh, Gravity.BOTTOM, 0, 0);
                        // Rebinds the rows so refreshItem draws the tick for the current index.
                        generateCodeRoleAdapter.update(generateCodeRoleList);
                        break;
                    }
                }
                productManagementPresenterImpl.productGenerateCode(patchProductCodeId, patchProductCodeName, patchProductCodeFlag); // 直接生成
                break;
            case R.id.generate_code_setting:
                // Always opens the chooser and re-reads the stored rule so the tick matches it.
                getPopupWindow(generateCodeRoles, Constants.enumValue.PRPDUCT_DEFAULT_POPUPWINDOW_LEVELS[1]);
                UIUtils.setPopupWindowBackground(getActivity(), 0.4f);
                generateCodeRoles.showAtLocation(productSwipeRefresh, Gravity.BOTTOM, 0, 0); // 设置条码方式
                String type = productManagementPresenterImpl.productGenerateCodeRole("get", "-1");
                generateCodeIndex = Integer.parseInt(type);
                generateCodeRoleAdapter.update(generateCodeRoleList);
                break;
            // Only requests TR04003; VerifyAuth switches on selection mode if it is granted.
            case R.id.product_generate_code_btn: // 批量生成

                ArrayList<String> list = new ArrayList<>();
                list.add("TR04003");
                commonPresenter.isHasAuth(list);
                break;
            // Leaves selection mode and clears every selection. It needs the bottom bar to exist,
            // which it does once the batch event has shown it.
            case R.id.product_generate_code_cancel:
                generateCodeBtnCancel.setVisibility(View.GONE);
                generateCodeBtn.setVisibility(View.VISIBLE);
                selectAll.setText(R.string.product_generate_code_select_all);
                for (Goods goods : plists) {
                    goods.setSelected(false);
                }
                mProductListAdapter.setChoose(false);
                mProductListAdapter.notifyDataSetChanged();
                popGenerateCodeBottomBar.dismiss();
                EventBus.getDefault().post(new EventCenter<Integer>(Constants.event.PRODUCT_CODE_BOTTOM_VALUE, View.GONE));
                break;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);
        setToolBar(view);
        return view;
    }

    /**
     * For PRODUCT_CODE_BOTTOM_BAR, View.GONE (8) closes the bar and any other value builds or
     * re-shows it at the bottom. The download start and end events lock and unlock menu item 1;
     * the start icon must be an AnimationDrawable for the cast to work.
     */
    @Override
    protected void onEventComming(EventCenter eventCenter) {
        if (eventCenter.getEventCode() == Constants.event.PRODUCT_CODE_BOTTOM_BAR) {
            if (View.GONE == (int) eventCenter.getData()) {
                popGenerateCodeBottomBar.dismiss();
            } else {
                // If the bar already exists, getPopupWindow dismisses it first so showAtLocation
                // is not called on a showing popup.
                getPopupWindow(popGenerateCodeBottomBar, Constants.enumValue.PRPDUCT_DEFAULT_POPUPWINDOW_LEVELS[0]);
                popGenerateCodeBottomBar.showAtLocation(productSwipeRefresh, Gravity.BOTTOM, 0, 0); // 全选、设置条码方式、生成条码
            }
        } else if (eventCenter.getEventCode() == Constants.event.PRODUCT_DOWNLOADING_START) {
            mToolbar.getMenu().getItem(1).setEnabled(false);
            mToolbar.getMenu().getItem(1).setIcon(R.drawable.product_downloading);
            AnimationDrawable animationDrawable = (AnimationDrawable) mToolbar.getMenu().getItem(1).getIcon();
            animationDrawable.start();
        } else if (eventCenter.getEventCode() == Constants.event.PRODUCT_DOWNLOADING_END) {
            mToolbar.getMenu().getItem(1).setIcon(R.drawable.top_menu_product_syn);
            mToolbar.getMenu().getItem(1).setEnabled(true);
        }

    }

    /**
     * Creates the pager before the first load, which starts through the swipe layout's
     * autoRefresh.
     */
    @Override
    protected void onFirstUserVisible() {
        mPager = new Pager();
        mPager.initPager();
        productSwipeRefresh.autoRefresh();
    }

    /**
     * In selection mode a tap toggles that item's selection; otherwise the item is marked with the
     * first info-bottom-click mode and sent to the detail screen under "product_detail_info".
     */
    @Override
    public void onItemClick(View view, int position) {
        if (mProductListAdapter.isChoose()) {
            if (plists.get(position).isSelected()) {
                plists.get(position).setSelected(false);
                mProductListAdapter.notifyDataSetChanged();
            } else {
                plists.get(position).setSelected(true);
                mProductListAdapter.notifyDataSetChanged();
            }
        } else {
            plists.get(position).setInfoBottomClick(Constants.enumValue.PRODUCT_INFO_BOTTOM_CLICK[0]);
            Bundle goodsBundle = new Bundle();
            goodsBundle.putSerializable("product_detail_info", plists.get(position));
            readyGo(ProductDetailInfoActivity.class, goodsBundle);
        }
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    /**
     * On success the selected goods get gdsPact "exist" so their rows redraw; selections are kept,
     * so a second generate sends the same goods again.
     */
    @Override
    public void productGenerateCode(boolean success) {
        if (success) {
            for (Goods goods : plists) {
                if (goods.isSelected()) {
                    goods.setGdsPact("exist");
                }
            }
            mProductListAdapter.notifyDataSetChanged();
            showToast("条码生成成功");
        } else {
            showToast("条码生成失败");
        }

    }

    /**
     * Row 0 is the header, drawn in gray and never ticked even when the index is -1; other rows
     * are ticked when position - 1 equals generateCodeIndex, so index 0 ticks row 1.
     */
    @Override
    public void refreshItem(View view, int position, String entity) {
        TextView role = (TextView) findView(view, R.id.product_generate_code_role_text);
        ImageView roleSelect = (ImageView) findView(view, R.id.generate_code_role_select);
        if (position - 1 == generateCodeIndex) {
            roleSelect.setVisibility(View.VISIBLE);
        } else {
            roleSelect.setVisibility(View.GONE);
        }
        if (position == 0) {
            role.setTextColor(getResources().getColor(R.color.gray_text));
            roleSelect.setVisibility(View.GONE);
        } else {
            role.setTextColor(getResources().getColor(R.color.main_text));
        }
        role.setText(entity);
    }
}
