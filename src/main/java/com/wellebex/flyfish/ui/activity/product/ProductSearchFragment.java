/*
 * Shows a paged, filterable product list with pull-to-refresh and load-more, and lets the user
 * switch into a barcode-generation mode. Filter menus, refresh, load-more and retry all change one
 * shared `goods` query object, reset or advance its page, and call `newGetProductList`. The
 * presenter answers through `InitGetProductList`, `httpRequestError` or `businessError`. Menu
 * items that need permission first call `isHasAuth`, and `VerifyAuth` then performs the action for
 * the matching code. Toolbar clicks arrive as EventBus events in `onEventComming`, and the
 * fragment posts events back to change the host toolbar. `onFirstUserVisible` relies on the views
 * bound in `initFragementViewsAndEvents`, so that method must run first.
 */
package com.wellebex.flyfish.ui.activity.product;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.wellebex.flyfish.R;
import com.wellebex.flyfish.bean.Auth;
import com.wellebex.flyfish.bean.Goods;
import com.wellebex.flyfish.bean.Head;
import com.wellebex.flyfish.bean.Menu;
import com.wellebex.flyfish.bean.Pager;
import com.wellebex.flyfish.bean.view.CustomSerach;
import com.wellebex.flyfish.constant.Constants;
import com.wellebex.flyfish.presenter.impl.CommonPresenter;
import com.wellebex.flyfish.presenter.impl.ProductManagementPresenterImpl;
import com.wellebex.flyfish.ui.activity.base.BaseFragment;
import com.wellebex.flyfish.ui.activity.chat.CaptureActivity;
import com.wellebex.flyfish.ui.activity.product.popmenu.ExpendableSectionHelper;
import com.wellebex.flyfish.ui.activity.product.popmenu.adapter.bean.MenuSection;
import com.wellebex.flyfish.ui.adapter.ProductSearchAdapter;
import com.wellebex.flyfish.ui.view.CommonView;
import com.wellebex.flyfish.ui.view.ProductView;
import com.wellebex.flyfish.ui.widget.FlyFishSwipeRefreshLayout;
import com.wellebex.flyfish.ui.widget.SearchInputActivity;
import com.wellebex.flyfish.ui.widget.TagGroup;
import com.wellebex.flyfish.util.UIUtils;
import com.wellebex.yr.universal.library.adapter.HolderAdapter;
import com.wellebex.yr.universal.library.adapter.ViewCreatorHelper;
import com.wellebex.yr.universal.library.eventbus.EventCenter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品
 */
public class ProductSearchFragment extends BaseFragment implements View.OnClickListener, ProductView.ProductManagement, ExpendableSectionHelper.MenuSelectedClick, ViewCreatorHelper.UpdateItem<String>, CommonView {

    /**
     * Clickable header area for the detail-class filter. It opens `popupWindowDetailType`, and its
     * labels change icon and colour while that menu is open.
     */
    View detailType;
    TextView productDetailType;
    TextView productDetailNum;
    TextView productType;
    /**
     * Built on the first tap of the detail header, then reused. `onMenuClick` compares its
     * identity to decide which filter a choice belongs to.
     */
    PopupWindow popupWindowDetailType;
    /**
     * Passed to `showPopupWindow`, which builds its own helper locally, so this field itself is
     * not assigned by that call.
     */
    ExpendableSectionHelper typeDetailSectionHelper;
    /**
     * Built on the first tap of the type header, then reused. `onMenuClick` compares its identity
     * to route the choice into `gdsFlag`.
     */
    PopupWindow popupWindowType;
    ExpendableSectionHelper typeSectionHelper;
    RecyclerView mRecyclerView;
    FlyFishSwipeRefreshLayout mSwipeRefreshLayout;
    ProductSearchAdapter productSearchAdapter;
    /**
     * Backing list owned by `productSearchAdapter`. It is cleared only when a page "1" response
     * arrives and is appended to for later pages.
     */
    List<Goods> goodsList = new ArrayList<>();
    /**
     * Overflow "more" menu from the toolbar. It is created once by `initPopuptWindow()` and
     * dismissed by a touch on its content.
     */
    PopupWindow popupWindow;
    ProductManagementPresenterImpl productManagementPresenterImpl;
    /**
     * Query object sent with every list request. It holds the type flag (`gdsFlag`), the detail
     * class (`clsNo`) and the paging state copied back from each response.
     */
    Goods goods = new Goods();
    View emptyView;
    private HolderAdapter popMenuAdapter;
    /**
     * Filled once from resource arrays when the overflow menu is first built.
     */
    private List<Menu> popMenuList = new ArrayList<>();
    LinearLayoutManager linearLayoutManager;
    /**
     * Bottom bar shown in barcode-generation mode. Dismissing it leaves selection mode and
     * restores the normal header and toolbar.
     */
    private PopupWindow popGenerateCodeBottomBar;
    TextView selectAll;
    ImageButton generateCodeSetting;
    TextView generateCode;
    /**
     * Index of the chosen barcode role as returned by the presenter. -1 means none is chosen yet,
     * and 0, 1 and 2 select the field checks in the generate-code handler.
     */
    int generateCodeIndex = -1;
    /**
     * Role labels from `product_generate_code_role`. Entry 0 is treated as a header row, not a
     * choosable role.
     */
    private List<String> generateCodeRoleList = new ArrayList<>();
    private HolderAdapter generateCodeRoleAdapter;
    private PopupWindow generateCodeRoles;
    /**
     * 商品格式
     */
    PopupWindow productFormatPopupWindow;

    /**
     * 商品详情类型
     */
    List<MenuSection> menuDetailList;
    /**
     * 商品类型
     */
    List<MenuSection> menuTypeList = new ArrayList<>();
    /**
     * Used only for permission checks. Its results come back through `VerifyAuth`.
     */
    CommonPresenter commonPresenter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.product_search_fragment;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * Runs once, when the page first becomes visible. It builds the type menu, marks its first
     * entry selected and starts the refresh indicator.
     */
    @Override
    protected void onFirstUserVisible() {
        String[] typeList = getResources().getStringArray(R.array.product_type);
        // Pairs each label in `product_type` with the code at the same index in
        // `Goods.GOODS_TYPE_ALL`, so that array must have at least as many entries as the resource
        // array.
        for (int i = 0; i < typeList.length; i++) {
            MenuSection typeSection = new MenuSection(true, typeList[i]);
            // 设置名称
            typeSection.setClsName(typeList[i]);
            // 设置编号
            typeSection.setClsNo(Goods.GOODS_TYPE_ALL[i]);
            // 添加到商品类型列表
            menuTypeList.add(typeSection);
        }

        // The resource array must not be empty, or index 0 does not exist.
        menuTypeList.get(0).setSelected(true);
        mSwipeRefreshLayout.autoRefresh();
        showTip();
    }

    /**
     * Binds views and listeners and creates both presenters. The detail-class menu data is
     * requested here, so `menuDetailList` may still be null when the user first taps the detail
     * header.
     */
    @Override
    protected void initFragementViewsAndEvents() {
        commonPresenter = new CommonPresenter(mContext, this, this);
        productManagementPresenterImpl = new ProductManagementPresenterImpl(this, mContext, this);
        productManagementPresenterImpl.getPopMenuData();
        // 商品类型
        productDetailType = (TextView) findView(R.id.product_detail_type);
        detailType = findView(R.id.product_detail);
        productDetailNum = (TextView) findView(R.id.product_detail_num);
        productType = (TextView) findView(R.id.product_type);
        mSwipeRefreshLayout = (FlyFishSwipeRefreshLayout) findView(R.id.product_swipe_refresh);
        mRecyclerView = (RecyclerView) findView(R.id.product_list_recyclerview);
        mRecyclerView.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(getActivity().getBaseContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);


        productType.setOnClickListener(this);
        detailType.setOnClickListener(this);

        productSearchAdapter = new ProductSearchAdapter(R.layout.product_search_item, goodsList);
        // Inflated against the RecyclerView's parent without attaching it, so the adapter can
        // place it itself. Its icon and text are changed later by the empty and error handlers.
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.bg_empty_view, (ViewGroup) mRecyclerView.getParent(), false);
        productSearchAdapter.setEmptyView(emptyView);
        mRecyclerView.setAdapter(productSearchAdapter);

        // 下拉刷新加载
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always restarts from the first page with the current filters.
                // The response on page "1" then replaces the list instead of appending to it.
                goods.initPager();
                productManagementPresenterImpl.newGetProductList(goods, Constants.enumValue.PRODUCT_INFO_BOTTOM_CLICK[0]);
            }
        });

        // item点击查看详情、选择
        productSearchAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // In selection mode a tap only toggles the row's selection. Otherwise the tap
                // opens the detail screen with a shared-element transition on the row image.
                Goods bean = productSearchAdapter.getData().get(position);
                if (productSearchAdapter.isChooseAble()) {
                    bean.setSelected(!bean.isSelected());
                    productSearchAdapter.notifyItemChanged(position);
                } else {
                    Intent intent = new Intent(getActivity(), ProductNewDetailActivity.class);
                    intent.putExtra("product_detail_id", bean.getId());
                    ActivityOptionsCompat transitionActivityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), view.findViewById(R.id.product_item_image), getString(R.string.product_transition_share_image));
                    ActivityCompat.startActivity(getActivity(), intent, transitionActivityOptions.toBundle());
                }
            }
        });

        // item内child点击
        productSearchAdapter.setOnRecyclerViewItemChildClickListener(new BaseQuickAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, final View childView, final int position) {
                Goods bean = productSearchAdapter.getData().get(position);
                switch (childView.getId()) {
                    // 选择
                    case R.id.generate_code_choose:
                        // Same toggle as a row tap in selection mode, but triggered by the row's
                        // own choose control.
                        bean.setSelected(!bean.isSelected() ? true : false);
                        productSearchAdapter.notifyItemChanged(position);
                        break;
                    // 商品格式
                    case R.id.product_format_btn:
                        // When the tapped row is already the first visible one, the popup waits
                        // 300 ms, otherwise it is posted with no delay. In both cases
                        // `smoothScrollToPosition` runs first.
                        int delayTime = 0;
                        if (position == linearLayoutManager.findFirstVisibleItemPosition()) {
                            delayTime = 300;
                        }
                        mRecyclerView.smoothScrollToPosition(position);
                        mRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int[] location = new int[2];
                                // Walks two levels up from the button to the row view, then finds
                                // the right-hand part of the row. The popup is laid over that
                                // part.
                                ViewGroup parent = (ViewGroup) childView.getParent().getParent();
                                final View myView = parent.findViewById(R.id.product_search_right_part);
                                // The popup is sized from the anchor only when it is first
                                // created, so later rows reuse the first row's width and height.
                                if (productFormatPopupWindow == null) {
                                    initProductFormat(myView);
                                }
                                // Reads the item again by position inside the delayed task,
                                // because the popup shows that row's format after the scroll has
                                // finished.
                                updateProductFormat(productSearchAdapter.getData().get(position));
                                myView.getLocationOnScreen(location);
                                productFormatPopupWindow.showAtLocation(myView, Gravity.NO_GRAVITY, location[0], location[1]);
                            }
                        }, delayTime);
                        break;
                    default:
                        break;
                }
            }
        });

        // 加载更多
        productSearchAdapter.openLoadMore(Pager.ROW_NUM_VALUE, true);
        View loadingView = LayoutInflater.from(mContext).inflate(R.layout.def_loading, null);
        loadingView.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
        productSearchAdapter.setLoadingView(loadingView);
        productSearchAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Computes the next page from the number of items already loaded, using ten per
                // page. For example, 25 loaded items gives 25 / 10 + 1 = page 3.
                goods.setPage(String.valueOf(goodsList.size() / 10 + 1));
                productManagementPresenterImpl.newGetProductList(goods, Constants.enumValue.PRODUCT_INFO_BOTTOM_CLICK[0]);
            }
        });

        // Tapping the empty or error view retries from the first page with the current filters.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                productSearchAdapter.notifyDataSetChanged();
                goods.initPager();
                productManagementPresenterImpl.newGetProductList(goods, Constants.enumValue.PRODUCT_INFO_BOTTOM_CLICK[0]);
            }
        });
    }

    /**
     * 首次弹出提示
     */
    private void showTip() {
        // Posts the new-user tip event one second later, tagged with this class's simple name.
        mSwipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new EventCenter<String>(Constants.event.SHOW_NEW_USER_TIP, ProductSearchFragment.class.getSimpleName()));
            }
        }, 1000);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    /**
     * Handles each page of results. A page "1" response clears the old list and refreshes the
     * count label. Records are then appended, the empty view is chosen if nothing is loaded,
     * load-more is switched on or off, and the paging state is copied back into `goods`.
     */
    @Override
    public void InitGetProductList(Pager<Goods> goodPager) {
        if ("1".equals(goodPager.getPage())) {
            goodsList.clear();

            // Caps the displayed total. For example, a total of 1200 shows as "999+", while a
            // total of 45 shows the server's own total string.
            String totalString = (goodPager.getTotalAsNum() > 999) ? "999+" : goodPager.getTotal();
            String productNumString = String.format(getResources().getString(R.string.product_type_num), totalString);
            SpannableStringBuilder builder = new SpannableStringBuilder(productNumString);
            // Colours every character except the first and the last in red. For a formatted string
            // of length 6, characters 1 to 4 are coloured.
            builder.setSpan(new ForegroundColorSpan(Color.RED), 1, productNumString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            productDetailNum.setText(builder);
        }

        if (goodPager.getRecords() != null && goodPager.getRecords().size() > 0) {
            goodsList.addAll(goodPager.getRecords());
        }

        // 当前本地数据为空，且网络请求无数据返回，显示缺省页
        if (goodsList.size() == 0) {
            // When the type filter equals the third entry of `GOODS_TYPE_ALL`, the
            // `product_empty_offline` text is shown instead of the generic empty text.
            if (Goods.GOODS_TYPE_ALL[2].equals(goods.getGdsFlag())) {
                UIUtils.setEmptyView(mContext, emptyView, R.drawable.empty_no_goods_bg, R.string.product_empty_offline);
            } else {
                UIUtils.setEmptyView(mContext, emptyView, R.drawable.empty_no_goods_bg, R.string.product_empty);
            }
        }

        // 判断是否有下一页
        if (goodsList.size() >= goodPager.getTotalAsNum()) {
            productSearchAdapter.notifyDataChangedAfterLoadMore(false);
        } else {
            productSearchAdapter.notifyDataChangedAfterLoadMore(true);
        }

        // 更新商品列表数据对象
        goods.setPage(goodPager.getPage());
        goods.setTotal(goodPager.getTotal());
        goods.setTotalPager(goodPager.getTotalPager());
        mSwipeRefreshLayout.setRefreshing(false);
    }


    /**
     * 获取菜单列表
     *
     * @param menus
     */
    private void getMenuList(List<Menu> menus) {
        String[] arrays = mContext.getResources().getStringArray(R.array.product_menu_more);
        TypedArray typedArray = mContext.getResources().obtainTypedArray(R.array.product_menu_more_icons);
        for (int i = 0; i < arrays.length; i++) {
            menus.add(new Menu(typedArray.getResourceId(i, 0), arrays[i]));
        }
        // Recycle the typed arrays
        typedArray.recycle();
    }

    @Override
    public void isHasAuthNoProgressDailogTogether(boolean popProgressDailogTogether) {
    }

    /**
     * Checks the returned permissions in order. The first entry matching one of the three known
     * codes is acted on or refused with a toast, and the loop stops there. The list is then passed
     * on to the base class.
     */
    @Override
    public void VerifyAuth(List<Auth> authList) {
        for (Auth auth : authList) {
            if (auth.getTrCode().equals("TR04003")) {
                if (auth.isHasAuth()) {
                    // Starts barcode-generation mode. It shows the bottom bar, makes rows
                    // selectable, hides the filter header and tells the host to swap in the cancel
                    // toolbar menu.
                    getPopupWindow(popGenerateCodeBottomBar, Constants.enumValue.PRPDUCT_DEFAULT_POPUPWINDOW_LEVELS[0]);
                    popGenerateCodeBottomBar.showAtLocation(mSwipeRefreshLayout, Gravity.BOTTOM, 0, 0);
                    productSearchAdapter.setChooseAble(true);
                    productSearchAdapter.notifyDataSetChanged();
                    findView(R.id.product_type_header).setVisibility(View.GONE);
                    EventBus.getDefault().post(new EventCenter<Integer>(Constants.event.MAIN_TOOLBAR_CHANGE, R.menu.product_cancel_code_menu));
                } else {
                    showToast(R.string.no_auth);
                }
                break;
            } else if (auth.getTrCode().equals("TR04006")) {
                if (auth.isHasAuth()) {
                    // Lets the permitted product download or sync proceed by posting an event,
                    // rather than starting it here.
                    EventBus.getDefault().post(new EventCenter<Boolean>(Constants.event.PRODUCT_DOWNLOADING, true));
                } else {
                    showToast(R.string.no_auth);
                }
                break;
            } else if (auth.getTrCode().equals("TR04001")) {
                if (auth.isHasAuth()) {
                    // Opens the scanner screen and tells it, through the `fromActivity` extra,
                    // which screen launched it.
                    Bundle mBundle = new Bundle();
                    mBundle.putString("fromActivity", "ProductFragment");
                    readyGo(CaptureActivity.class, mBundle);
                } else {
                    showToast(R.string.no_auth);
                }
                break;
            }
        }

        super.VerifyAuth(authList);
    }

    /**
     * 获取商品管理菜单list
     *
     * @param menuDetailList
     */
    @Override
    public void getMenuData(List<MenuSection> menuDetailList) {
        this.menuDetailList = menuDetailList;
    }

    /**
     * Shows the error in the empty view only while nothing is loaded. Otherwise it leaves the list
     * visible and lets the base class report the error with code 0.
     */
    @Override
    public void httpRequestError(Context context, int errorcode, String message) {
        if (goodsList.size() == 0) {
            UIUtils.setEmptyView(context, emptyView, 0, message);
            productSearchAdapter.notifyDataSetChanged();
        } else {
            super.httpRequestError(context, 0, message);
        }
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Base handling runs first. Then two specific error codes change the empty view, one to a
     * no-authority picture and text and one to a server-error message.
     */
    @Override
    public void businessError(Head head) {
        super.businessError(head);
        if (head.getErrCode().equals("999998")) {
            UIUtils.setEmptyView(mContext,emptyView, R.drawable.error_no_authority, getResources().getString(R.string.no_auth));
        } else if (head.getErrCode().equals("999999")) {
            UIUtils.setEmptyView(mContext,emptyView, 0, "网络500错误,服务器端程序出错");
        }
        mSwipeRefreshLayout.setRefreshing(false);
        productSearchAdapter.notifyDataSetChanged();
    }

    /**
     * 获取弹窗
     *
     * @param popupWindow
     */
    private void getPopupWindow(PopupWindow popupWindow, int level) {
        if (null != popupWindow) {
            popupWindow.dismiss();
            return;
        } else {
            initPopuptWindow(level);
        }
    }

    /**
     * 获取PopupWindow实例
     */
    private void getPopupWindow() {
        if (null != popupWindow) {
            popupWindow.dismiss();
            return;
        } else {
            initPopuptWindow();
        }
    }

    /**
     * Sets the text colour on the first view and the right-hand drop-down icon on the second. The
     * icon bounds must be set by hand because `setCompoundDrawables` does not size drawables
     * itself.
     */
    private void setHeaderStyle(TextView textView, TextView typeText, int right, int textAppearance) {
        textView.setTextColor(ContextCompat.getColor(mContext, textAppearance));
        Drawable rightDrawable = ContextCompat.getDrawable(mContext, right);
        rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight());
        typeText.setCompoundDrawables(null, null, rightDrawable, null);
    }

    /**
     * Builds the section helper for one filter popup. Taps on the transparent root close the
     * popup, and the second-level list starts hidden.
     */
    private ExpendableSectionHelper setHelper(final PopupWindow popupWindow, View popwindow) {
        RecyclerView leftRecyclerView = (RecyclerView) popwindow.findViewById(R.id.first_menu);
        RecyclerView rightRecyclerView = (RecyclerView) popwindow.findViewById(R.id.second_menu);
        // 点击透明区域关闭
        popwindow.findViewById(R.id.popmenu_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        rightRecyclerView.setVisibility(View.GONE);
        ExpendableSectionHelper approveLeftSectionHelper = new ExpendableSectionHelper(getActivity(), leftRecyclerView, 1, R.layout.first_menu_item,
                R.layout.first_menu_item, rightRecyclerView, popupWindow);

        return approveLeftSectionHelper;
    }

    /**
     * Builds and configures a filter popup only when the passed window is null. The caller must
     * store the returned window, because the parameter is a local copy.
     */
    private PopupWindow showPopupWindow(PopupWindow popupWindow, ExpendableSectionHelper sectionHelper, List<MenuSection> menuList) {
        if (null == popupWindow) {
            View popwindow = ((LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE)).inflate(R.layout.product_pop_menu, null);
            popupWindow = new PopupWindow(popwindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            sectionHelper = setHelper(popupWindow, popwindow);
            // A background drawable together with outside-touchable lets taps outside close this
            // popup.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            sectionHelper.setMenuSelectedClick(this);
            sectionHelper.setData(menuList);
            sectionHelper.notifyDataChanged(0);
        }

        return popupWindow;
    }

    /**
     * Called by the section helper with the window it belongs to. The detail popup sets `clsNo`,
     * the type popup sets `gdsFlag`, and both restart from page one with the refresh indicator
     * shown.
     */
    @Override
    public void onMenuClick(MenuSection menu, PopupWindow window) {
        if (window == popupWindowDetailType) {
            productDetailType.setText(menu.getClsName());
            goods.setClsNo(menu.getClsNo());
        } else if (window == popupWindowType) {
            productType.setText(menu.getClsName());
            goods.setGdsFlag(menu.getClsNo());
        }
        goods.initPager();
        mSwipeRefreshLayout.setRefreshing(true);
        productManagementPresenterImpl.newGetProductList(goods, Constants.enumValue.PRODUCT_INFO_BOTTOM_CLICK[0]);
    }


    /**
     * 创建POPUPWINDOW
     */
    private void initPopuptWindow() {
        getMenuList(popMenuList);

        View popwindow = getActivity().getLayoutInflater().inflate(R.layout.product_new_menu_popwindow, null, false);
        ListView listView = (ListView) findView(popwindow, R.id.pop_menu_list);
        // 子条目点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int item, long id) {
                if (item == 0) {
                    ArrayList<String> trCodes = new ArrayList<>();
                    trCodes.add("TR04001");
                    commonPresenter.isHasAuth(trCodes);
                } else if (item == 1) {
                    ArrayList<String> trCodes = new ArrayList<>();
                    trCodes.add("TR04003");
                    commonPresenter.isHasAuth(trCodes);
                }
                // The menu closes on every row tap, including rows that trigger no request.
                popupWindow.dismiss();
            }
        });

        ViewCreatorHelper viewCreatorHelper = new ViewCreatorHelper<Menu>(R.layout.top_more_menu_window, new ViewCreatorHelper.UpdateItem<Menu>() {
            @Override
            public void refreshItem(View itemView, int position, Menu menu) {
                ImageView menuIcon = (ImageView) findView(itemView, R.id.menu_icon);
                TextView menuText = (TextView) findView(itemView, R.id.menu_text);
                menuIcon.setImageResource(menu.getIconResId());
                menuText.setText(menu.getTextResId());
            }
        });
        popMenuAdapter = new HolderAdapter<>(mContext, viewCreatorHelper.viewCreator());
        listView.setAdapter(popMenuAdapter);
        popMenuAdapter.update(popMenuList);


        popupWindow = new PopupWindow(popwindow, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // Any touch on the menu content closes it. Returning false lets the touch continue to the
        // list rows.
        popwindow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (null != popupWindow && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });
    }

    /**
     * 创建POPUPWINDOW
     */
    protected void initPopuptWindow(int level) {
        if (Constants.enumValue.PRPDUCT_DEFAULT_POPUPWINDOW_LEVELS[0] == level) {
            View popwindow = getActivity().getLayoutInflater().inflate(R.layout.generate_code_footbar, null, false);
            popGenerateCodeBottomBar = new PopupWindow(popwindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

            // 动画弹出
            popGenerateCodeBottomBar.setAnimationStyle(R.style.slide_bottom_anim_style);
            // Sets the bottom bar as non-touch-modal, which lets the list behind it keep receiving
            // touches while rows are selected.
            UIUtils.setPopupWindowTouchModal(popGenerateCodeBottomBar, false);

            selectAll = (TextView) findView(popwindow, R.id.product_generate_code_select_all);
            generateCodeSetting = (ImageButton) findView(popwindow, R.id.generate_code_setting);
            generateCode = (TextView) findView(popwindow, R.id.product_generate_code);
            selectAll.setOnClickListener(this);
            generateCodeSetting.setOnClickListener(this);
            generateCode.setOnClickListener(this);

            // Leaving barcode mode undoes all of its effects. It posts a cancel event, turns off
            // selection and clears every item's selection, resets the select-all label, shows the
            // header again and restores the normal toolbar menu.
            popGenerateCodeBottomBar.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    EventBus.getDefault().post(new EventCenter<Boolean>(Constants.event.PRODUCT_CODE_CANCEL, true));
                    productSearchAdapter.setChooseAble(false);
                    for (Goods g : goodsList) {
                        g.setSelected(false);
                    }
                    selectAll.setText(R.string.product_generate_code_select_all);
                    productSearchAdapter.notifyDataSetChanged();
                    findView(R.id.product_type_header).setVisibility(View.VISIBLE);
                    EventBus.getDefault().post(new EventCenter<Integer>(Constants.event.MAIN_TOOLBAR_CHANGE, R.menu.product_new_management_menu));
                }
            });
        } else if (Constants.enumValue.PRPDUCT_DEFAULT_POPUPWINDOW_LEVELS[1] == level) {
            View popwindow = getActivity().getLayoutInflater().inflate(R.layout.generate_code_roles, null, false);
            generateCodeRoles = new PopupWindow(popwindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            generateCodeRoles.setAnimationStyle(R.style.slide_bottom_anim_style);
            ListView listView = (ListView) findView(popwindow, R.id.generate_code_roles);

            // Adds the role labels only when this popup is created, which happens once because
            // later calls find it non-null.
            String[] arrays = mContext.getResources().getStringArray(R.array.product_generate_code_role);
            for (int i = 0; i < arrays.length; i++) {
                generateCodeRoleList.add(arrays[i]);
            }
            ViewCreatorHelper viewCreatorHelper = new ViewCreatorHelper<String>(R.layout.generate_code_role_item, this);
            generateCodeRoleAdapter = new HolderAdapter<>(mContext, viewCreatorHelper.viewCreator());
            listView.setAdapter(generateCodeRoleAdapter);
            generateCodeRoleAdapter.update(generateCodeRoleList);
            // 子条目点击事件
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int item, long id) {
                    // Row 0 is the header and ignores taps. Row n stores role n-1 through the
                    // presenter, so row 1 stores "0".
                    if (item != 0) {
                        productManagementPresenterImpl.productGenerateCodeRole("put", String.valueOf(item - 1));
                        generateCodeRoles.dismiss();
                    }
                }
            });

            // Restores full window opacity, which the caller lowers to 0.4 before showing this
            // picker.
            generateCodeRoles.setOnDismissListener(new PopupWindow.OnDismissListener() {
                //在dismiss中恢复透明度
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                    lp.alpha = 1f;
                    getActivity().getWindow().setAttributes(lp);
                }
            });

            popwindow.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    if (null != generateCodeRoles && generateCodeRoles.isShowing()) {
                        generateCodeRoles.dismiss();
                    }
                    return false;
                }
            });
        }
    }

    /**
     * The toolbar menu resource id serves as the event code. The normal menu's event carries the
     * tapped item id, and the cancel menu's event closes barcode mode.
     */
    @Override
    protected void onEventComming(EventCenter eventCenter) {
        if (eventCenter.getEventCode() == R.menu.product_new_management_menu) {
            toolBarEvent((Integer) eventCenter.getData());
        } else if (eventCenter.getEventCode() == R.menu.product_cancel_code_menu) {
            // Dismissing the bar fires its dismiss listener, which resets selection mode and the
            // toolbar.
            popGenerateCodeBottomBar.dismiss();
        }
    }

    /**
     * Routes toolbar item ids. Search opens the search screen, sync asks for TR04006 permission,
     * and "more" opens the overflow menu.
     */
    private void toolBarEvent(int itemId) {
        switch (itemId) {
            case R.id.product_menu_search_top:
                CustomSerach customSerach = new CustomSerach();
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("search_bean", customSerach.getProductSearchBean(customSerach, mContext, Constants.enumValue.PRODUCT_INFO_BOTTOM_CLICK[0]));
                readyGo(SearchInputActivity.class, mBundle);
                break;
            case R.id.product_menu_syn_top:
                // No permission check is started while `ProductHelper` reports a sync already
                // running, so a second tap does nothing.
                if (!ProductHelper.getProductIssyning()) {
                    ArrayList<String> trCodes = new ArrayList<String>();
                    trCodes.add("TR04006");
                    commonPresenter.isHasAuth(trCodes);
                }
                break;
            case R.id.product_menu_more:
                getPopupWindow();
                // Shows the menu below the toolbar item, shifted 300 px to the right.
                popupWindow.showAsDropDown(findView(R.id.product_menu_more), 300, 0);
                break;
            default:
                break;
        }
    }

    /**
     * On success every still-selected item is marked with `gdsPact` "exist", so the rows can be
     * redrawn to show a code.
     */
    @Override
    public void productGenerateCode(boolean isSuccess) {
        if (isSuccess) {
            for (Goods bean : goodsList) {
                if (bean.isSelected()) {
                    bean.setGdsPact("exist");
                }
            }
            productSearchAdapter.notifyDataSetChanged();
            showToast("条码生成成功");
        } else {
            showToast("条码生成失败");
        }
    }

    /**
     * Binds one role row. Row 0 is grey and never shows a check mark, and row p shows the check
     * when p-1 equals `generateCodeIndex`. For example, index 1 marks row 2.
     */
    @Override
    public void refreshItem(View itemView, int position, String bean) {
        TextView generateCodeRole = (TextView) findView(itemView, R.id.product_generate_code_role_text);
        ImageView generateCodeRoleSelect = (ImageView) findView(itemView, R.id.generate_code_role_select);
        if ((position - 1) == generateCodeIndex) {
            generateCodeRoleSelect.setVisibility(View.VISIBLE);
        } else {
            generateCodeRoleSelect.setVisibility(View.GONE);
        }
        if (position == 0) {
            generateCodeRole.setTextColor(ContextCompat.getColor(mContext, R.color.gray_text));
            generateCodeRoleSelect.setVisibility(View.GONE);
        } else {
            generateCodeRole.setTextColor(ContextCompat.getColor(mContext, R.color.main_text));
        }
        generateCodeRole.setText(bean);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 全选、取消
            case R.id.product_generate_code_select_all:
                // Chooses the action by comparing the current label text, so the label also serves
                // as the select-all state. It toggles between selecting all loaded items and
                // clearing them.
                if (getString(R.string.product_generate_code_select_all_cancel).equals(selectAll.getText())) {
                    for (Goods g : goodsList) {
                        g.setSelected(false);
                    }
                    productSearchAdapter.notifyDataSetChanged();
                    selectAll.setText(R.string.product_generate_code_select_all);
                } else if (getString(R.string.product_generate_code_select_all).equals(selectAll.getText())) {
                    for (Goods g : goodsList) {
                        g.setSelected(true);
                    }
                    productSearchAdapter.notifyDataSetChanged();
                    selectAll.setText(R.string.product_generate_code_select_all_cancel);
                }
                break;
            // 条码头设置
            case R.id.generate_code_setting:
                // Opens the role picker with the window dimmed. The current role is then read from
                // the presenter and the rows are rebound so the check mark matches it.
                getPopupWindow(generateCodeRoles, Constants.enumValue.PRPDUCT_DEFAULT_POPUPWINDOW_LEVELS[1]);
                UIUtils.setPopupWindowBackground(getActivity(), 0.4f);
                generateCodeRoles.showAtLocation(mSwipeRefreshLayout, Gravity.BOTTOM, 0, 0);
                generateCodeIndex = Integer.parseInt(productManagementPresenterImpl.productGenerateCodeRole("get", "-1"));
                generateCodeRoleAdapter.update(generateCodeRoleList);
                break;
            // 生成条码
            case R.id.product_generate_code:
                StringBuffer gdsNo = new StringBuffer();
                StringBuffer outerSkuId = new StringBuffer();
                StringBuffer productId = new StringBuffer();
                // Reads the saved role before filtering. Role 0 needs `gdsNo` or `outerSkuId`,
                // role 1 needs `gdsNo` and role 2 needs `outerSkuId`. Selected items that lack the
                // needed field are deselected and skipped.
                generateCodeIndex = Integer.parseInt(productManagementPresenterImpl.productGenerateCodeRole("get", "-1"));
                for (Goods goods : goodsList) {
                    if (goods.isSelected()) {
                        if (generateCodeIndex == 0) {
                            if (TextUtils.isEmpty(goods.getGdsNo()) && TextUtils.isEmpty(goods.getOuterSkuId())) {
                                goods.setSelected(false);
                                continue;
                            }
                        } else if (generateCodeIndex == 1) {
                            if (TextUtils.isEmpty(goods.getGdsNo())) {
                                goods.setSelected(false);
                                continue;
                            }
                        } else if (generateCodeIndex == 2) {
                            if (TextUtils.isEmpty(goods.getOuterSkuId())) {
                                goods.setSelected(false);
                                continue;
                            }
                        }
                        // Builds a comma-terminated id list. For example, selected ids 7 and 9
                        // give "7,9,".
                        productId.append(goods.getId()).append(",");
                    }
                }
                // With nothing usable selected, only a toast is shown. With no role chosen yet
                // (-1), the role picker opens instead of generating. Otherwise the request goes to
                // the presenter.
                if (TextUtils.isEmpty(gdsNo) && TextUtils.isEmpty(productId)) {
                    showToast("请选择商品或该商品生成内容为空");
                } else if (generateCodeIndex == -1) {
                    getPopupWindow(generateCodeRoles, Constants.enumValue.PRPDUCT_DEFAULT_POPUPWINDOW_LEVELS[1]);
                    UIUtils.setPopupWindowBackground(getActivity(), 0.4f);
                    generateCodeRoles.showAtLocation(mSwipeRefreshLayout, Gravity.BOTTOM, 0, 0);
                    generateCodeRoleAdapter.update(generateCodeRoleList);
                } else {
                    productManagementPresenterImpl.productGenerateCode(gdsNo, productId, outerSkuId);
                }
                break;
            case R.id.product_generate_code_btn:
                List<String> trCodes = new ArrayList<String>();
                trCodes.add("TR04003");
                break;
            // 商品详情列表
            case R.id.product_detail:
                // The detail-class popup can only be built after `getMenuData` has delivered its
                // sections.
                if (null != menuDetailList) {
                    if (null == popupWindowDetailType) {
                        // The dismiss listener is attached only when the popup is first created,
                        // and it resets the header style whenever the popup closes.
                        popupWindowDetailType = showPopupWindow(popupWindowDetailType, typeDetailSectionHelper, menuDetailList);
                        popupWindowDetailType.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                setHeaderStyle(productDetailType, productDetailNum, R.drawable.popmenu_close, R.color.cl_primary_text);
                            }
                        });
                    }
                    // Shows the popup under the filter header and switches the header to its open
                    // icon and highlight colour.
                    popupWindowDetailType.showAsDropDown(findView(R.id.product_type_header));
                    setHeaderStyle(productDetailType, productDetailNum, R.drawable.popmenu_open, R.color.app_default_color);
                } else {
                    showToast("稍等。。。。");
                }
                break;
            // 商品类型列表
            case R.id.product_type:
                // Built lazily from `menuTypeList`, which `onFirstUserVisible` filled. Here the
                // same label both takes the colour and shows the icon.
                if (null == popupWindowType) {
                    popupWindowType = showPopupWindow(popupWindowType, typeSectionHelper, menuTypeList);
                    popupWindowType.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            setHeaderStyle(productType, productType, R.drawable.popmenu_close, R.color.cl_primary_text);
                        }
                    });
                }
                popupWindowType.showAsDropDown(findView(R.id.product_type_header));
                setHeaderStyle(productType, productType, R.drawable.popmenu_open, R.color.app_default_color);
                break;
            default:
                break;
        }
    }

    /**
     * 商品格式显示
     *
     * @param anchor
     */
    private void initProductFormat(View anchor) {
        View popwindow = getActivity().getLayoutInflater().inflate(R.layout.product_format, null, false);
        popwindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                productFormatPopupWindow.dismiss();
            }
        });

        // 商品格式
        TagGroup productFormat = (TagGroup) popwindow.findViewById(R.id.product_format_all);
        productFormat.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag) {
                productFormatPopupWindow.dismiss();
            }
        });
        productFormatPopupWindow = new PopupWindow(popwindow, anchor.getWidth(), anchor.getHeight());
        productFormatPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        productFormatPopupWindow.setOutsideTouchable(true);
        // 动画弹出
        productFormatPopupWindow.setAnimationStyle(R.style.slide_right_anim_style);
    }

    /**
     * 更新商品格式
     *
     * @param goods
     */
    private void updateProductFormat(Goods goods) {
        TagGroup productFormat = (TagGroup) productFormatPopupWindow.getContentView().findViewById(R.id.product_format_all);
        if (!TextUtils.isEmpty(goods.getGdsFormat())) {
            String[] allTags = goods.getGdsFormatStr().split(";");
            productFormat.setTags(goods.formatFormat(allTags, 8));
            productFormat.setVisibility(View.VISIBLE);
        } else {
            productFormat.setVisibility(View.GONE);
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }
}
