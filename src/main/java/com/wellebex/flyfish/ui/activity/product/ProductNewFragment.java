/*
 * Top-level product screen with three tabs, each a ProductTypeFragment for one of the
 * Goods.GOODS_TYPE_ALL values; they are built on first visibility. Toolbar actions arrive as
 * EventBus events and are dispatched by toolBarEvent. Sync, scan and code-entry actions first ask
 * CommonPresenter for permission codes, and the answer arrives in VerifyAuth, which starts the
 * action or shows a no-permission toast. Code-entry mode hides the tabs and locks paging until a
 * cancel event calls cancelCodeBar. Many steps post EventBus events, so the host screen and
 * sibling fragments act on them rather than on direct calls.
 */
package com.wellebex.flyfish.ui.activity.product;

import android.annotation.SuppressLint;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.bean.Auth;
import com.wellebex.flyfish.bean.Goods;
import com.wellebex.flyfish.bean.Menu;
import com.wellebex.flyfish.bean.view.CustomSerach;
import com.wellebex.flyfish.constant.Constants;
import com.wellebex.flyfish.presenter.impl.CommonPresenter;
import com.wellebex.flyfish.ui.activity.base.BaseFragment;
import com.wellebex.flyfish.ui.activity.chat.CaptureActivity;
import com.wellebex.flyfish.ui.adapter.FragmentAdapter;
import com.wellebex.flyfish.ui.view.CustomViewPager;
import com.wellebex.flyfish.ui.widget.SearchInputActivity;
import com.wellebex.yr.universal.library.adapter.HolderAdapter;
import com.wellebex.yr.universal.library.adapter.ViewCreatorHelper;
import com.wellebex.yr.universal.library.eventbus.EventCenter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能: 商品页面调整样式,电商平台 实体平台分开显示
 */

@Deprecated
public class ProductNewFragment extends BaseFragment implements ViewCreatorHelper.UpdateItem<Menu> {
    CustomViewPager viewPager;
    FragmentAdapter mFragmentAdapter;
    TabLayout mTab;
    CommonPresenter commonPresenter;
    protected Toolbar mToolbar;
    PopupWindow popupWindow;
    private HolderAdapter popMenuAdapter;
    /**
     * The bundles below use the literal "product_type", which equals this key.
     */
    public static final String PRODUCT_TYPE="product_type";
    /**
     * productFragments and titles are index-aligned: page i uses titles.get(i), and VerifyAuth
     * maps page i to GOODS_TYPE_ALL[i].
     */
    List<Fragment> productFragments=new ArrayList<Fragment>();
    private List<String> titles=new ArrayList<String>();
    private List<Menu> popMenuList=new ArrayList<>();
    View rootView;
    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.product_new_fragment;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initFragementViewsAndEvents() {
        mTab=(TabLayout)findView(R.id.product_new_tab_title);
        viewPager=(CustomViewPager) findView(R.id.product_viewpager);
    }

    @Override
    protected void onUserVisible() {
        // Posts the downloading event again when the user returns during a running sync, so
        // listeners can show the in-progress state.
        if(ProductHelper.getProductIssyning()){
            EventBus.getDefault().post(new EventCenter(Constants.event.PRODUCT_DOWNLOADING_ING));
        }
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    @SuppressLint("NewApi")
    protected void onFirstUserVisible() {
        if(ProductHelper.getProductIssyning()){
            EventBus.getDefault().post(new EventCenter(Constants.event.PRODUCT_DOWNLOADING_ING));
        }
        // Tabs are created here rather than in initFragementViewsAndEvents, so they are built
        // once, on first visibility. Page order is all, online, then offline, matching
        // GOODS_TYPE_ALL indices 0, 1 and 2.
        commonPresenter=new CommonPresenter(mContext,this);
        ProductTypeFragment all= new ProductTypeFragment();
        Bundle bundle=new Bundle();
        bundle.putString("product_type", Goods.GOODS_TYPE_ALL[0]);
        all.setArguments(bundle);
        productFragments.add(all);
        titles.add(mContext.getString(R.string.top_product_title_all));
        ProductTypeFragment product_online_shop= new ProductTypeFragment();
        Bundle bundle_online=new Bundle();
        bundle_online.putString("product_type", Goods.GOODS_TYPE_ALL[1]);
        product_online_shop.setArguments(bundle_online);
        productFragments.add(product_online_shop);
        titles.add(mContext.getString(R.string.top_product_title_online));
        ProductTypeFragment product_entity_shop= new ProductTypeFragment();
        Bundle bundle_offline=new Bundle();
        bundle_offline.putString("product_type", Goods.GOODS_TYPE_ALL[2]);
        product_entity_shop.setArguments(bundle_offline);
        productFragments.add(product_entity_shop);
        titles.add(mContext.getString(R.string.top_product_title_offlilne));
        mFragmentAdapter = new FragmentAdapter(getChildFragmentManager(),productFragments,titles);
        viewPager.setAdapter(mFragmentAdapter);
        mTab.setupWithViewPager(viewPager);
        // A limit of 2 keeps both neighbours of any page alive, so all three tab fragments stay in
        // memory.
        viewPager.setOffscreenPageLimit(2);
        showTip();
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        // The second and third branches compare event codes against menu resource ids; for the
        // management menu, the event data is the clicked item's id.
        if(eventCenter.getEventCode()== Constants.event.PRODUCT_CODE_CANCEL){
            cancelCodeBar(true);
        }else if(eventCenter.getEventCode()==R.menu.product_new_management_menu){
            toolBarEvent((int) eventCenter.getData());
        }else if(eventCenter.getEventCode()==R.menu.product_cancel_code_menu){
            cancelCodeBar(false);
        }
    }

    private  void showTip( ){
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Posted 1000 ms after the tabs are built, tagged with this class's simple name so
                // listeners can tell which screen wants the tip.
                EventBus.getDefault().post(new EventCenter(Constants.event.SHOW_NEW_USER_TIP,ProductNewFragment.class.getSimpleName()));
            }
        },1000);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView=super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    /**
     * issync is true for the PRODUCT_CODE_CANCEL event, which only restores tabs and paging. Only
     * the menu cancel path (false) also hides the bottom bar and restores the management menu.
     */
    private void cancelCodeBar( boolean issync){
        mTab.setVisibility(View.VISIBLE);
        if(!issync){
            EventBus.getDefault().post(new EventCenter(Constants.event.PRODUCT_CODE_BOTTOM_BAR,View.GONE));
            EventBus.getDefault().post(new EventCenter(Constants.event.MAIN_TOOLBAR_CHANGE,R.menu.product_new_management_menu));
        }
        viewPager.setScanScroll(true);
    }

    /**
     * 功能:顶部菜单点击后身件
     */
    private void toolBarEvent(int id) {
        // Sync is skipped while ProductHelper reports a sync already running. Otherwise sync only
        // asks for the permission, and the sync itself starts in VerifyAuth.
        switch (id) {
            case R.id.product_menu_syn_top:
                if(!ProductHelper.getProductIssyning()){
                    ArrayList<String> trCodes=new ArrayList<>();
                    trCodes.add("TR04006");
                    commonPresenter.isHasAuth(trCodes);
                }
                break;
            case R.id.product_menu_search_top:
                CustomSerach bean=new CustomSerach();
                Bundle bundle=new Bundle();
                // The search screen receives a search bean built for the same first
                // PRODUCT_INFO_BOTTOM_CLICK value that the detail screen uses.
                bundle.putSerializable("search_bean",bean.getProductSearchBean(bean, mContext, Constants.enumValue.PRODUCT_INFO_BOTTOM_CLICK[0]));
                readyGo(SearchInputActivity.class,bundle);
                break;
            case R.id.product_menu_more:
                getPopupWindow();
                // The popup is anchored below the more button, shifted 300 pixels to the right.
                popupWindow.showAsDropDown(findView(R.id.product_menu_more),300,0);
                break;
            default:
                break;
        }
    }


    private void getPopupWindow() {
        // The popup is built only once. On later calls it is dismissed here and then shown again
        // by the caller, so the menu list is never filled twice.
        if (popupWindow != null) {
            popupWindow.dismiss();
            return;
        } else {
            initPopuptWindow();
        }
    }

    protected void initPopuptWindow() {
        // getMenuList appends to popMenuList, which is safe only because this runs just once.
        getMenuList(popMenuList);
        // 获取自定义布局的视图
        View popupWindow_view = getActivity().getLayoutInflater().inflate(R.layout.product_new_menu_popwindow, null, false);
        //设置list点击监听
        ListView popMenuListView = (ListView) findView(popupWindow_view, R.id.pop_menu_list);
        popMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<String> trCodes=new ArrayList<>();
                // Row 0 leads to the TR04001 branch of VerifyAuth (scan screen), row 1 to the
                // TR04003 branch (code bar); other rows only close the popup.
                if(position==0){
                    trCodes.add("TR04001");
                    commonPresenter.isHasAuth(trCodes);
                }else if(position==1){
                    trCodes.add("TR04003");
                    commonPresenter.isHasAuth(trCodes);
                }
                popupWindow.dismiss();
            }
        });
        ViewCreatorHelper<Menu> creatorHelper=new ViewCreatorHelper<>(R.layout.top_more_menu_window,this);
        popMenuAdapter=new HolderAdapter<>(mContext,creatorHelper.viewCreator());
        popMenuListView.setAdapter(popMenuAdapter);
        popMenuAdapter.update(popMenuList);
        // The last argument makes the popup focusable, so it takes touches and the back key while
        // open.
        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch anywhere on the popup's own view closes it. Returning false still passes
                // the touch on to child views such as the list.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });
    }

    /**
     * Pairs the text array and the icon array by index; a missing or non-resource icon entry gives
     * 0.
     */
    private void getMenuList(List<Menu> menuList){
        String [] string=mContext.getResources().getStringArray(R.array.product_menu_more);
        TypedArray typedArray= mContext.getResources().obtainTypedArray(R.array.product_menu_more_icons);
        for(int i=0;i<string.length;i++){
            menuList.add(new Menu( typedArray.getResourceId(i,0),string[i]));
        }
        // TypedArray must be recycled after use; the ids were already read into the Menu objects.
        typedArray.recycle();
    }

    @Override
    public void refreshItem(View view_item, int position, Menu menu) {
        ImageView imageView= findView(view_item,R.id.menu_icon);
        TextView textView= findView(view_item,R.id.menu_text);
        imageView.setImageResource(menu.getIconResId());
        textView.setText(menu.getTextResId());
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void VerifyAuth(List<Auth> result) {
        // Handles only the first known code in the result, then stops; unknown codes are skipped.
        for (Auth auth:result) {
            if(auth.getTrCode().equals("TR04003")){
                if(auth.isHasAuth()){

                    // The current page index picks the goods type, which relies on the tab order
                    // built in onFirstUserVisible.
                    EventBus.getDefault().post(new EventCenter(Constants.event.PRODUCT_CODE_BOTTOM_BAR,Goods.GOODS_TYPE_ALL[viewPager.getCurrentItem()]));
                    EventBus.getDefault().post(new EventCenter(Constants.event.MAIN_TOOLBAR_CHANGE,R.menu.product_cancel_code_menu));
                    mTab.setVisibility(View.GONE);
                    // Disables swiping so that code-entry mode stays on one tab until
                    // cancelCodeBar unlocks it.
                    viewPager.setScanScroll(false);
                }else{
                    showToast(R.string.no_auth);
                }
                break;
            }else if(auth.getTrCode().equals("TR04006")) {
                if (auth.isHasAuth()) {
                    // The sync is started by whoever listens for PRODUCT_DOWNLOADING, not by this
                    // fragment.
                    EventBus.getDefault().post(new EventCenter(Constants.event.PRODUCT_DOWNLOADING, true));
                }else{
                    showToast(R.string.no_auth);
                }
                break;
            }else if(auth.getTrCode().equals("TR04001")){
                if(auth.isHasAuth()){
                    Bundle bundle=new Bundle();
                    bundle.putString("fromActivity", "ProductFragment");
                    readyGo(CaptureActivity.class,bundle);
                }else{
                    showToast(R.string.no_auth);
                }
                break;
            }
        }
        // Runs after the loop, so the base class also sees every result, handled here or not.
        super.VerifyAuth(result);
    }
}
