/*
 * Runs the product screen: a top bar with title, warning icon, scan, search and sync buttons, and
 * a content area that swaps between a product management and a product abnormal child fragment. On
 * first visibility it builds the presenters and both child fragments and adds the management one.
 * Tapping the title opens a popup menu whose rows come from setPopMenuList, and picking a row
 * switches the child fragment and the title text. Scan and sync taps first pass an auth code to
 * commonPresenter, and VerifyAuth acts on the codes it receives. EventBus events keep the code bar
 * flag, the sync icon animation and the warning icon in step.
 */
package com.wellebex.flyfish.ui.activity.product;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.bean.Auth;
import com.wellebex.flyfish.bean.view.CustomSerach;
import com.wellebex.flyfish.constant.Constants;
import com.wellebex.flyfish.presenter.impl.CommonPresenter;
import com.wellebex.flyfish.presenter.impl.ProductPresenterImpl;
import com.wellebex.flyfish.ui.activity.base.BaseFragment;
import com.wellebex.flyfish.ui.activity.chat.CaptureActivity;
import com.wellebex.flyfish.ui.view.ProductView;
import com.wellebex.flyfish.ui.widget.SearchInputActivity;
import com.wellebex.yr.universal.library.adapter.HolderAdapter;
import com.wellebex.yr.universal.library.adapter.ViewCreatorHelper;
import com.wellebex.yr.universal.library.eventbus.EventCenter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class ProductFragment extends BaseFragment implements ProductView, ViewCreatorHelper.UpdateItem<String>, View.OnClickListener {
    private static final String tag = "ProductFragment";

    /**
     * Built on the first title tap and reused after that; null until then.
     */
    private PopupWindow popupWindow;
    ListView pop_menu_list;

    /**
     * Menu row labels, refilled in place by setPopMenuList and handed to the adapter on each
     * update.
     */
    private List<String> popMenuList = new ArrayList<>();
    private HolderAdapter popMenuAdapter;
    /**
     * 弹窗选中的Index
     */
    private int currentSelectMenuIndex = 0;
    //扫码栏是否可见
    private boolean codeBarisVisble = false;


    ProductAbnormalFragment productAbnormal;
    ProductManagementFragment productManagement;
    FragmentTransaction transaction;
    /**
     * Child fragment last switched to; null until the first menu selection, because the default
     * fragment added in onFirstUserVisible is not recorded here.
     */
    Fragment currentFragment;

    CommonPresenter commonPresenter;


    //标题栏
    protected ImageView top_menu_title_warn, top_menu_title_more;

    ProductPresenterImpl productPresenterImpl;

    /**
     * Fragment 标题点击显示窗口
     */
    private void getPopupWindow() {
        // An existing window is only dismissed, not rebuilt; onClick shows it right after, so
        // either branch leaves a usable popupWindow.
        if (null != popupWindow) {
            popupWindow.dismiss();
        } else {
            initPopuptWindow();
        }
    }

    /**
     * 切换Tag标签,切换Fragment
     */
    private void switchContent(Fragment from, Fragment to) {
        // Switching to the fragment already recorded does nothing, so picking the same row twice
        // commits no transaction.
        if (currentFragment != to) {
            currentFragment = to;
            transaction = getSupportFragmentManager().beginTransaction();
            // Each child is added once; later switches only toggle visibility, so both children
            // keep their views.
            if (!to.isAdded()) {    // 先判断是否被add过
                transaction.hide(from).add(R.id.product_list_context, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
            }
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.product_fragment;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    public void VerifyAuth(List<Auth> auths) {
        // Only the first entry whose code is TR04006 or TR04001 is acted on; the loop stops there,
        // and super still receives the full list.
        for (Auth auth : auths) {
            if (auth.getTrCode().equals("TR04006")) {
                if (auth.isHasAuth()) {
                    EventBus.getDefault().post(new EventCenter<Boolean>(Constants.event.PRODUCT_DOWNLOADING, true));// 去SYNC同步文件
                } else {
                    showToast(R.string.no_auth);
                }
                break;
            } else if (auth.getTrCode().equals("TR04001")) {
                if (auth.isHasAuth()) {
                    Bundle bundle = new Bundle();
                    // Tells the scan screen it was opened from this fragment.
                    bundle.putString("fromActivity", "ProductFragment");
                    readyGo(CaptureActivity.class, bundle);
                } else {
                    showToast(R.string.no_auth);
                }
                break;
            }
        }
        super.VerifyAuth(auths);
    }

    @Override
    public void getAbnormalGoodStauts(String abnormalStatus) {
        // Only ever shows the warning icon; hiding it happens through PRODUCT_ABNORMAL_WARNING_TIP
        // in onEventComming.
        if ("failure".equals(abnormalStatus)) {
            top_menu_title_warn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initFragementViewsAndEvents() {
        top_menu_title_text = findView(R.id.product_menu_title_text);
        // The other top bar views are looked up and wired only when the title view exists in the
        // layout; commonPresenter is built either way.
        if (top_menu_title_text != null) {
            top_menu_left = findView(R.id.product_menu_left);
            top_menu_title_warn = findView(R.id.product_menu_title_warn);//异常产品
            top_menu_title_more = findView(R.id.product_menu_title_more);//Poupwindow
            top_menu_right_frist = findView(R.id.product_menu_right_frist);
            title_pop = findView(R.id.product_title_pop);
            top_menu_right_second = findView(R.id.product_menu_right_second);
            initFragementTopBar(top_menu_title_text, top_menu_left, top_menu_title_warn, top_menu_title_more, top_menu_right_frist, top_menu_right_second, title_pop);
        }
        commonPresenter = new CommonPresenter(mContext, this);
    }


    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onFirstUserVisible() {
        // The child fragments are created here, and switchContent relies on them, so menu
        // switching only works after this has run.
        productPresenterImpl = new ProductPresenterImpl(getActivity(), this);
        productPresenterImpl.initialized();
        productAbnormal = new ProductAbnormalFragment();
        productManagement = new ProductManagementFragment();
        // The first right button gets its click listener here rather than in initFragementTopBar.
        top_menu_right_frist.setOnClickListener(this);

        transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.product_list_context, productManagement).commit();//默认展示的是产品管理
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        if (eventCenter.getEventCode() == Constants.event.PRODUCT_CODE_BOTTOM_VALUE) {
            // Unboxes the event data, so these events must carry an Integer; any value other than
            // VISIBLE counts as hidden.
            if ((Integer) eventCenter.getData() == View.VISIBLE) {
                codeBarisVisble = true;
            } else {
                codeBarisVisble = false;
            }
        } else if (eventCenter.getEventCode() == Constants.event.PRODUCT_DOWNLOADING_START) {
            top_menu_right_second.setImageResource(R.drawable.product_downloading);
            //获取加载动画
            AnimationDrawable animationDrawable = (AnimationDrawable) top_menu_right_second.getDrawable();
            animationDrawable.start();
        } else if (eventCenter.getEventCode() == Constants.event.PRODUCT_DOWNLOADING_END) {
            // Replacing the drawable takes the animation off the button, ending the visible
            // progress.
            top_menu_right_second.setImageResource(R.drawable.top_menu_product_syn);
        } else if (eventCenter.getEventCode() == Constants.event.PRODUCT_ABNORMAL_WARNING_TIP) {
            if ((Integer) eventCenter.getData() == View.VISIBLE) {
                top_menu_title_warn.setVisibility(View.VISIBLE);
            } else {
                top_menu_title_warn.setVisibility(View.GONE);
            }
        }
    }


    @Override
    protected void lazyLoad() {

    }

    @Override
    public void refreshItem(View view, int position, String bean) {
        // Called by the adapter for each row: shows the red dot only on row 1 while the title
        // warning icon is visible, and the check mark only on the row at currentSelectMenuIndex,
        // so redrawing the list after a selection moves the mark.
        TextView product_menu_text = findView(view, R.id.product_menu_text);
        ImageView product_menu_selected = findView(view, R.id.prodcut_menu_selected);
        //如果菜单栏里显示异常产品那就显示小红点
        if (top_menu_title_warn.getVisibility() == View.VISIBLE && position == 1) {
            findView(view, R.id.product_menu_warn).setVisibility(View.VISIBLE);
        } else {
            findView(view, R.id.product_menu_warn).setVisibility(View.GONE);
        }
        if (position == currentSelectMenuIndex) {
            product_menu_selected.setVisibility(View.VISIBLE);
        } else {
            product_menu_selected.setVisibility(View.GONE);
        }
        product_menu_text.setText(bean);
    }


    /**
     * Only top_menu_left, title_pop and menuRightSecond get this fragment as click listener here,
     * and the more-arrow is made visible.
     */
    protected void initFragementTopBar(TextView titleText, ImageButton top_menu_left, ImageView titleWarn, ImageView titleMore, ImageButton menuRightFrist, ImageButton menuRightSecond, LinearLayout title_pop) {
        top_menu_left.setOnClickListener(this);
        title_pop.setOnClickListener(this);
        menuRightSecond.setOnClickListener(this);
        titleMore.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化Fragment切换的popupwindow
     */
    protected void initPopuptWindow() {
        // Inflated without a parent because the view becomes the PopupWindow content.
        View view = getActivity().getLayoutInflater().inflate(R.layout.product_menu_popwindow, null, false);
        pop_menu_list = findView(view, R.id.pop_menu_list);
        pop_menu_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows past the length of PRPDUCT_DEFAULT_FRAGMENT_SELECTED are ignored, leaving
                // the selection unchanged and the popup open; with a two-entry array, positions 0
                // and 1 pass and 2 does not.
                if ((position + 1) <= Constants.enumValue.PRPDUCT_DEFAULT_FRAGMENT_SELECTED.length) {
                    currentSelectMenuIndex = position;
                    // Redraws the rows so refreshItem moves the check mark to the new index.
                    popMenuAdapter.update(popMenuList);
                    if (position == Constants.enumValue.PRPDUCT_DEFAULT_FRAGMENT_SELECTED[1]) {
                        top_menu_title_text.setText(R.string.top_menu_product_abnormal);
                        // Hides the scan code bar while abnormal products show, but only if it was
                        // visible; returning to management restores it under the same condition.
                        if (codeBarisVisble) {
                            EventBus.getDefault().post(new EventCenter<Integer>(Constants.event.PRODUCT_CODE_BOTTOM_BAR, View.GONE));
                        }
                        switchContent(productManagement, productAbnormal);
                    } else if (position == Constants.enumValue.PRPDUCT_DEFAULT_FRAGMENT_SELECTED[0]) {
                        if (codeBarisVisble) {
                            EventBus.getDefault().post(new EventCenter<Integer>(Constants.event.PRODUCT_CODE_BOTTOM_BAR, View.VISIBLE));
                        }
                        switchContent(productAbnormal, productManagement);
                        top_menu_title_text.setText(R.string.top_menu_product_management);
                    }
                    // Dismissed after any accepted row, including one that matches neither array
                    // entry.
                    popupWindow.dismiss();
                }
            }
        });
        ViewCreatorHelper menuListCreatorHelper = new ViewCreatorHelper(R.layout.product_menu_popwindow_item, this);
        popMenuAdapter = new HolderAdapter<String>(mContext, menuListCreatorHelper.viewCreator());
        pop_menu_list.setAdapter(popMenuAdapter);
        //设置菜单名称
        popMenuAdapter.update(popMenuList);
        // Full screen and focusable, so touches outside the menu content land on the root view.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Any touch reaching the content root closes the popup; returning false lets the touch
        // continue through normal handling.
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (null != popupWindow && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.product_title_pop:
                getPopupWindow();
                // Anchored below the title's parent view; getPopupWindow has made sure popupWindow
                // is non-null.
                popupWindow.showAsDropDown((View) v.getParent());
                break;
            case R.id.product_menu_left:
                //扫码认购
                ArrayList<String> auths = new ArrayList<>();
                // TR04001 is the code VerifyAuth answers by opening CaptureActivity or showing
                // no_auth.
                auths.add("TR04001");
                commonPresenter.isHasAuth(auths);
                break;
            case R.id.product_menu_right_frist:
                CustomSerach customSerach = new CustomSerach();
                Bundle bundle = new Bundle();
                // Hands the search screen a product search bean built from the first
                // PRODUCT_INFO_BOTTOM_CLICK entry.
                bundle.putSerializable("search_bean", customSerach.getProductSearchBean(customSerach, mContext, Constants.enumValue.PRODUCT_INFO_BOTTOM_CLICK[0]));
                readyGo(SearchInputActivity.class, bundle);
                break;
            case R.id.product_menu_right_second:
                // Taps during a running sync are ignored, so no second sync is requested; TR04006
                // is the code VerifyAuth answers by posting PRODUCT_DOWNLOADING.
                if (!ProductHelper.getProductIssyning()) {
                    ArrayList<String> auth = new ArrayList<>();
                    auth.add("TR04006");
                    commonPresenter.isHasAuth(auth);
                }
                break;
        }


    }

    @Override
    public void setPopMenuList(String[] menus) {
        // Clears first so repeated calls replace the labels rather than append; the adapter only
        // receives the list in initPopuptWindow and after a row is picked.
        popMenuList.clear();
        for (int i = 0; i < menus.length; i++) {
            popMenuList.add(menus[i]);
        }
    }
}
