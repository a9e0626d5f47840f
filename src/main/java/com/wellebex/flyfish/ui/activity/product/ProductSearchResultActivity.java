/*
 * Shows the goods matching one search term in a list with pull-to-refresh and paged load-more,
 * filled by a product presenter that calls back into this activity. The key, value and search type
 * arrive in the launch bundle. The value is written by reflection into the field of the request
 * object mPager that the key names, and that object is sent with every request. Results build up
 * in plists, which backs the adapter, and the page and totals of each reply are copied back into
 * mPager. Tapping a row opens one of two detail screens depending on the search type, and a row's
 * format button shows a popup of its format tags over the row.
 */
package com.wellebex.flyfish.ui.activity.product;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.wellebex.flyfish.R;
import com.wellebex.flyfish.bean.Goods;
import com.wellebex.flyfish.bean.Head;
import com.wellebex.flyfish.bean.Pager;
import com.wellebex.flyfish.constant.Constants;
import com.wellebex.flyfish.presenter.impl.ProductManagementPresenterImpl;
import com.wellebex.flyfish.ui.activity.base.BaseActivity;
import com.wellebex.flyfish.ui.activity.product.popmenu.adapter.bean.MenuSection;
import com.wellebex.flyfish.ui.activity.warehouse.WarehouseProductDetailActivity;
import com.wellebex.flyfish.ui.adapter.ProductSearchAdapter;
import com.wellebex.flyfish.ui.view.ProductView;
import com.wellebex.flyfish.ui.widget.FlyFishSwipeRefreshLayout;
import com.wellebex.flyfish.ui.widget.TagGroup;
import com.wellebex.flyfish.util.UIUtils;
import com.wellebex.yr.universal.library.base.BaseAppCompatActivity;
import com.wellebex.yr.universal.library.eventbus.EventCenter;
import com.wellebex.yr.universal.library.netstatus.NetUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ProductSearchResultActivity extends BaseActivity implements ProductView.ProductManagement,View.OnClickListener{

    TextView cancel;
    /**
     * The key must name a declared String field of Goods for the value to reach the request.
     */
    String value ;
    String key;
    String searchType;
    /**
     * Shows the searched value; it cannot be edited here, and a tap closes the screen.
     */
    EditText serachText;
    RecyclerView mRecyclerView;

    View emptyView;
    LinearLayoutManager layoutManager;
    FlyFishSwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Created on the first format-button tap and reused for every later row.
     */
    PopupWindow productFormatPopupWindow;

    /*商品的请求*/
    Goods mPager=new Goods();
    ProductSearchAdapter productListAdapter;
    /**
     * Holds every loaded row; the positions given to item click handlers index into it.
     */
    List<Goods> plists=new ArrayList<>();
    ProductManagementPresenterImpl mProductManagementPresenterImpl;

    /**
     * 参数初始化
     * @param bundle
     */
    @Override
    protected void getBundleExtras(Bundle bundle) {
        key = bundle.getString("key");
        value = bundle.getString("value");
        searchType = bundle.getString("searchType");
        // For the second bottom-click search type the request is limited to the second product
        // status before the key field is written, so a key that names the status field overwrites
        // this.
        if (Constants.enumValue.PRODUCT_INFO_BOTTOM_CLICK[1].equals(searchType)) {
            mPager.setGdsStatus(Constants.enumValue.PRODUCT_STAUTS[1]);
        }
        // An unknown field name throws NoSuchFieldException and a non-String field throws
        // IllegalArgumentException; either way the stack trace is printed and mPager keeps its
        // earlier values. A null key throws NullPointerException from getDeclaredField, and that
        // is not caught here.
        Field f = null;
        try {
            f = mPager.getClass().getDeclaredField(key);
            // setAccessible lets the value be written even when the field is private.
            f.setAccessible(true);
            try {
                f.set(mPager,value);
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
        return R.layout.act_product_search_result;
    }

    /**
     * 页面初始化
     */
    @Override
    protected void initViewsAndEvents() {
        cancel = (TextView)findView(R.id.serach_cancel);
        mRecyclerView = (RecyclerView)findView(R.id.product_search_list);
        mRecyclerView.setHasFixedSize(true);
        layoutManager=new LinearLayoutManager(getBaseContext());
        mRecyclerView.setLayoutManager(layoutManager);
        cancel.setOnClickListener(this);
        serachText = (EditText)findView(R.id.serach_text);
        serachText.setText(value);
        serachText.setEnabled(true);
        // Without focus the keyboard does not open, so a tap goes to the click listener instead.
        serachText.setFocusable(false);
        serachText.setOnClickListener(this);
        /**
         * 请求商品
         */
        mProductManagementPresenterImpl =new ProductManagementPresenterImpl(this, mContext,this);
        /**
         * adapter 处理
         */
            productListAdapter=new ProductSearchAdapter(R.layout.product_search_item,plists);
            // Inflated with the list's parent for layout params but not attached; the adapter
            // shows it when the list is empty, and the error callbacks reuse it for their
            // messages.
            emptyView = LayoutInflater.from(mContext).inflate(R.layout.bg_empty_view, (ViewGroup) mRecyclerView.getParent(), false);
            productListAdapter.setEmptyView(emptyView);
            /*上拉加载处理,每页10条*/
            productListAdapter.openLoadMore(Pager.ROW_NUM_VALUE, true);
                    /* 上拉可以 loading*/
            View loadingView = LayoutInflater.from(mContext).inflate(R.layout.def_loading, null);
            loadingView.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
            productListAdapter.setLoadingView(loadingView);
            productListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // The page number comes from the rows already held at ten per page. With 20
                    // rows the request asks for page 3, and with 25 it also asks for page 3,
                    // because integer division drops the remainder. Load-more always passes the
                    // first bottom-click type, whatever searchType is.
                    mPager.setPage(String.valueOf(plists.size() / 10 + 1));
                    mProductManagementPresenterImpl.newGetProductList(mPager,Constants.enumValue.PRODUCT_INFO_BOTTOM_CLICK[0]);
                }
            });

        /* 点击空白页重新加载*/
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mSwipeRefreshLayout is assigned later in this method, before any click can
                // arrive.
                mSwipeRefreshLayout.setRefreshing(true);
                // InitGetProductList clears plists only when the reply's page is "1", so a reload
                // relies on initPager to ask for the first page.
                mPager.initPager();
                    mProductManagementPresenterImpl.newGetProductList(mPager,searchType);
            }
        });

        mRecyclerView.setAdapter(productListAdapter);

        /**
         * 下拉刷新处理
         */
        mSwipeRefreshLayout = (FlyFishSwipeRefreshLayout)findView(R.id.product_search_swipe_refresh);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The zero-delay post runs the request on a later pass of the main thread's queue,
                // not inside the refresh callback.
                mSwipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPager.initPager();
                            mProductManagementPresenterImpl.newGetProductList(mPager,searchType);
                    }
                }, 0);
            }
        });
        mSwipeRefreshLayout.autoRefresh();
        //item点击事件
        productListAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The first bottom-click type opens the product detail screen by id. Any other
                // type sends the whole Goods object to the warehouse detail screen.
                if (Constants.enumValue.PRODUCT_INFO_BOTTOM_CLICK[0].equals(searchType)) {
                    Intent intent = new Intent(ProductSearchResultActivity.this, ProductNewDetailActivity.class);
                    intent.putExtra("product_detail_id", plists.get(position).getId());
                    // The row's image is the shared element, matched in the detail screen by the
                    // transition name string.
                    ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(ProductSearchResultActivity.this,
                            view.findViewById(R.id.product_item_image),
                            getString(R.string.product_transition_share_image));
                    ActivityCompat.startActivity(ProductSearchResultActivity.this, intent, activityOptions.toBundle());
                } else {
                    Goods bean = plists.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("product_detail_info", bean);
                    readyGo(WarehouseProductDetailActivity.class, bundle);
                }
            }
        });
        //child item点击事件
        //为多个控件设置点击事件
        productListAdapter.setOnRecyclerViewItemChildClickListener(new BaseQuickAdapter.OnRecyclerViewItemChildClickListener(){
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, final View view, final int i) {
                switch (view.getId()) {
                    case R.id.product_format_btn:
                        int delay = 0;
                        // When the tapped row is already the first visible one, the popup waits
                        // 300 ms. Otherwise it runs on the next queue pass right after the scroll
                        // starts.
                        if(i==layoutManager.findFirstVisibleItemPosition()){
                            delay = 300;
                        }
                        mRecyclerView.smoothScrollToPosition(i);
                            mRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int xOff[]=new int[2];
                                //获取该item的右侧区域
                                ViewGroup tmp=(ViewGroup)view.getParent().getParent();
                                View layout1 = tmp.findViewById(R.id.product_search_right_part);
                                // The popup takes its size from the first row it is shown for, and
                                // later rows reuse that width and height.
                                if(productFormatPopupWindow == null ){
                                    initProductFormat(layout1);
                                }
                                updateProductFormat(productListAdapter.getData().get(i));
                                // The right part's screen coordinates place the popup's top-left
                                // corner exactly over it.
                                layout1.getLocationOnScreen(xOff);
                                productFormatPopupWindow.showAtLocation(layout1, Gravity.NO_GRAVITY, xOff[0], xOff[1]);
                            }
                        },delay);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 初始化 菜单
     * @param v
     */
    private void initProductFormat(View v) {
        View menuView= getLayoutInflater().inflate(R.layout.product_format, null, false);
        // Tapping the menu or any tag only dismisses the popup; the chosen tag is not used.
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                productFormatPopupWindow.dismiss();
            }
        });
        TagGroup tagGroup = (TagGroup)menuView.findViewById(R.id.product_format_all);
        tagGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag) {
                productFormatPopupWindow.dismiss();
            }
        });
        productFormatPopupWindow=new PopupWindow(menuView, v.getWidth(), v.getHeight());
        // The background drawable is set together with outside-touchable so that a touch outside
        // the popup dismisses it.
        productFormatPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        productFormatPopupWindow.setOutsideTouchable(true);
        productFormatPopupWindow.setAnimationStyle(R.style.slide_right_anim_style);
    }

    /**
     * 填入商品规格
     * @param bean
     */
    private void updateProductFormat(Goods bean) {
        View menuView=productFormatPopupWindow.getContentView();
        TagGroup tagGroup = (TagGroup)menuView.findViewById(R.id.product_format_all);
        // Whether tags show is decided by getGdsFormat, but the tags come from getGdsFormatStr
        // split on semicolons. For example, "a;b" gives two entries, passed to formatFormat with
        // 8.
        if(!TextUtils.isEmpty(bean.getGdsFormat())){
            //商品规格
            tagGroup.setVisibility(View.VISIBLE);
            tagGroup.setTags(bean.formatFormat(bean.getGdsFormatStr().split(";"), 8));
        }else{
            tagGroup.setVisibility(View.GONE);
        }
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
     * The menu and code-generation results of the shared presenter view are not used on this
     * screen.
     */
    @Override
    public void getMenuData(List<MenuSection> mGoodsTypeCount) {

    }

    @Override
    public void productGenerateCode(boolean mSuccess) {

    }

    /**
     * 商品列表结果回调
     * @param pager
     */
    @Override
    public void InitGetProductList(Pager<Goods> pager) {
        // A reply for page "1" replaces the list and any other page appends to it; getPage must
        // not return null.
        if(pager.getPage().equals("1")){
            plists.clear();
        }
        if(pager.getRecords()!=null && pager.getRecords().size()>0){
            plists.addAll(pager.getRecords());
        }

        // 不同的显示
        if (plists.size() == 0) {
            // With nothing listed, the third goods type in mPager's flag picks the offline
            // message, and any other flag picks the general one.
            if (Goods.GOODS_TYPE_ALL[2].equals(mPager.getGdsFlag())) {
                UIUtils.setEmptyView(mContext, emptyView, R.drawable.empty_no_goods_bg, R.string.product_empty_offline);
            } else {
                UIUtils.setEmptyView(mContext, emptyView, R.drawable.empty_no_goods_bg, R.string.product_empty);
            }
        }
        // Load-more stays on until the rows held reach the reported total. With 20 of 25 loaded it
        // stays on, and with 25 of 25 it turns off.
        if(plists.size()>=pager.getTotalAsNum()){
            //数据已全部加载,关闭加载更多
            productListAdapter.notifyDataChangedAfterLoadMore(false);
        }else{
            productListAdapter.notifyDataChangedAfterLoadMore(true);
        }

        // The reply's paging details are kept on mPager, though the next load-more page is
        // recomputed from plists.
        mPager.setPage(pager.getPage());
        mPager.setTotal(pager.getTotal());
        mPager.setTotalPager(pager.getTotalPager());
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void businessError(Head head) {
        // Only error code 999998 is shown, as a no-authority empty view. Other business errors
        // leave the list and the refresh indicator as they are.
        if (head.getErrCode().equals("999998")) {
            UIUtils.setEmptyView(mContext,emptyView,R.drawable.error_no_authority,getResources().getString(R.string.no_auth));
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void httpRequestError(Context context, int errorCode, String error) {
        // With an empty list the message goes into the empty view. With rows showing, the base
        // class handles it with error code 0, and the loaded rows stay.
        if (plists.size() == 0) {
            UIUtils.setEmptyView(context, emptyView, 0, error);
            productListAdapter.notifyDataSetChanged();
        } else {
            super.httpRequestError(context, 0, error);
        }
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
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

    /**
     * 点击关闭页面
     */
    @Override
    public void onClick(View view) {
        // Both the search text and the cancel button close this screen and return to the caller.
        switch (view.getId()) {
            case R.id.serach_text :
                finish();
                break;
            case R.id.serach_cancel :
                finish();
                break;
        }
    }
}
