/*
 * Runs the main screen: a pager of fragments that can't be swiped, tied to a bottom tab bar, plus
 * a left drawer of account links and a right drawer of order filter buttons. Changing page picks
 * the options menu resource the toolbar inflates, and each toolbar menu tap is reposted on
 * EventBus with that resource id as the event code. The right drawer edits a private copy of the
 * order fragment's filter map, repaints its buttons from that copy, and posts the map back when
 * confirmed. EventBus events also drive sync snackbars, first-use highlight tips and the red
 * unread marks. The back key must be pressed twice within two seconds to quit the process.
 */
package com.wellebex.flyfish.ui.activity;

import HPRTAndroidSDK.HPRTPrinterHelper;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.bean.Head;
import com.wellebex.flyfish.bean.RequestBean;
import com.wellebex.flyfish.bean.ResponseBean;
import com.wellebex.flyfish.constant.Constants;
import com.wellebex.flyfish.interactor.impl.StringRequestInteractorImpl;
import com.wellebex.flyfish.listener.BaseMultiLoadedListener;
import com.wellebex.flyfish.presenter.impl.MainPresenterImpl;
import com.wellebex.flyfish.ui.activity.base.BaseActivity;
import com.wellebex.flyfish.ui.activity.base.BaseFragment;
import com.wellebex.flyfish.ui.activity.index.IndexFragment;
import com.wellebex.flyfish.ui.activity.login.AlterPhoneNumberActivity;
import com.wellebex.flyfish.ui.activity.login.LoginNewActivity;
import com.wellebex.flyfish.ui.activity.login.UserHelper;
import com.wellebex.flyfish.ui.activity.order.GetFlowHelper;
import com.wellebex.flyfish.ui.activity.order.PrintExpressSingleActivity;
import com.wellebex.flyfish.ui.activity.order.WaitPrintBillFragment_2;
import com.wellebex.flyfish.ui.activity.personalcenter.AboutUsActivity;
import com.wellebex.flyfish.ui.activity.personalcenter.AlterPassWordActivity;
import com.wellebex.flyfish.ui.activity.personalcenter.AuthorizedShopActivity;
import com.wellebex.flyfish.ui.activity.personalcenter.ManageShopActivity;
import com.wellebex.flyfish.ui.activity.personalcenter.ShareRsyActivity;
import com.wellebex.flyfish.ui.activity.personalcenter.SystemInfoActivity;
import com.wellebex.flyfish.ui.activity.product.ProductSearchFragment;
import com.wellebex.flyfish.ui.activity.receiver.MainReceiverRegister;
import com.wellebex.flyfish.ui.activity.warehouse.WarehouseFragment;
import com.wellebex.flyfish.ui.adapter.MainPagerAdapter;
import com.wellebex.flyfish.ui.db.DBHelperManager;
import com.wellebex.flyfish.ui.model.SystemInfoDatils;
import com.wellebex.flyfish.ui.model.VersionUpdateModel;
import com.wellebex.flyfish.ui.view.MainView;
import com.wellebex.flyfish.ui.widget.UpdateVersionDialog;
import com.wellebex.flyfish.util.ShadowUtils;
import com.wellebex.flyfish.util.ToolsUtils;
import com.wellebex.flyfish.util.VolleyHelper;
import com.wellebex.flyfish.util.shadow.HighLight;
import com.wellebex.flyfish.util.shadow.HightLightView;
import com.wellebex.yr.universal.library.base.BaseAppCompatActivity;
import com.wellebex.yr.universal.library.data.HSSharedPreferences;
import com.wellebex.yr.universal.library.eventbus.EventCenter;
import com.wellebex.yr.universal.library.netstatus.NetUtils;
import com.wellebex.yr.universal.library.utils.HSJSONTools;
import com.wellebex.yr.universal.library.widget.HSButton;
import com.wellebex.yr.universal.library.widget.HSTabLayout;
import com.wellebex.yr.universal.library.widget.NoScrollViewPager;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页
 */
public class MainActivity extends BaseActivity implements MainView, BaseMultiLoadedListener<String, HashMap<String, String>>, View.OnClickListener {
    /**
     * Simple class name, sent as the "from" extra when the phone number change screen is opened.
     */
    private final static String tag = MainActivity.class.getSimpleName();
    /**
     * Created in initViewsAndEvents; later asked for the authorized shop count and, on
     * REGET_AUTHORIZEDINFO events, for the platform icons.
     */
    MainPresenterImpl mBasePresenter;
    AppBarLayout mainAppBarLayout;
    /**
     * 升级信息
     */
    public static VersionUpdateModel versionUpdateModel = new VersionUpdateModel();
    /**
     * 系统通知信息
     */
    public static List<SystemInfoDatils> sqliteList = new ArrayList<>();
    /**
     * Static map from each stored notification id to its read flag, filled in initViewsAndEvents
     * from sqliteList. When an id repeats, the last record's flag wins. Because it is static it
     * outlives this activity, and it is emptied only on logout.
     */
    public static Map<String, Boolean> dbMap = new HashMap<>();
    /**
     * 记录是否已经弹框过
     */
    public static boolean warnIsShowed = false;
    private NoScrollViewPager noScrollViewPager;//导航事件切换的viewpager
    private MainPagerAdapter adapter;//导航事件切换的适配器
    private HSTabLayout tabLayout;//底部导航栏
    private ImageView nav_warn_red;//系统通知未读的红标
    private TextView tv_new_versions;//检测到新版本的提示红标
    private RelativeLayout layout_shop;//商铺管理
    private RelativeLayout layout_alter_phone;//更变手机号码
    private RelativeLayout layout_alt_pass;//修改密码
    private RelativeLayout layout_system_info;//系统信息
    private RelativeLayout layout_about_me;//关于我们
    //分享
    private RelativeLayout layout_share_rsy;
    UpdateVersionDialog updateDialog;//升级弹框
    private RelativeLayout rl_left_buttom_saft_out;//安全退出
    private TextView head_company;
    private TextView head_login_name;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private HSButton btn_reset;
    private HSButton btn_ensure;
    private HSButton btn_already_print_order;
    private HSButton btn_no_print_order;
    private HSButton btn_already_locked_order;
    private HSButton btn_no_lock_order;
    private HSButton btn_already_refunded_order;
    private HSButton btn_no_refund_order;
    private HSButton btn_already_scaned_order;
    private HSButton btn_no_scan_order;
    private HSButton btn_already_checked_order;
    private HSButton btn_no_check_order;
    private LinearLayout ll_check;
    private LinearLayout ll_scan;
    /**
     * Working copy of the order filters edited in the right drawer. The keys logisPrintStatus,
     * lockStatus, refundStatus, scanStatus and status each hold "1" or "0", or are absent when
     * that filter is off.
     */
    private Map<String, String> orderCondition = new HashMap<>();

    /**
     * Repaints the five filter button pairs from the map. For each key, absent leaves both buttons
     * unselected in the default colors, "0" selects the "no" button in blue, and any other value
     * selects the "already" button in blue. Example: {lockStatus="0"} selects only
     * btn_no_lock_order and clears the other four pairs.
     */
    private void changeSelectCondition(Map<String, String> condition) {
        // Color state list used as the text color of every unselected filter button; selected
        // buttons get the fixed bill_blue color instead.
        ColorStateList csl = getBaseContext().getResources().getColorStateList(R.drawable.button_text);
        // An empty map goes through resetCondition, which unselects all ten buttons and also
        // clears orderCondition.
        if (condition.size() == 0) {
            resetCondition(csl);
        } else {
            if (condition.get("logisPrintStatus") == null) {
                btn_already_print_order.setSelected(false);
                btn_no_print_order.setSelected(false);
                btn_already_print_order.setTextColor(csl);
                btn_no_print_order.setTextColor(csl);
            } else if ("0".equals(condition.get("logisPrintStatus"))) {
                btn_already_print_order.setSelected(false);
                btn_no_print_order.setSelected(true);
                btn_no_print_order.setTextColor(ContextCompat.getColor(mContext, R.color.bill_blue));
                btn_already_print_order.setTextColor(csl);
            } else {
                btn_already_print_order.setSelected(true);
                btn_no_print_order.setSelected(false);
                btn_already_print_order.setTextColor(ContextCompat.getColor(mContext, R.color.bill_blue));
                btn_no_print_order.setTextColor(csl);
            }
            // The same three-way check as the print pair, applied to the lock pair.
            if (condition.get("lockStatus") == null) {
                btn_already_locked_order.setSelected(false);
                btn_no_lock_order.setSelected(false);
                btn_already_locked_order.setTextColor(csl);
                btn_no_lock_order.setTextColor(csl);
            } else if ("0".equals(condition.get("lockStatus"))) {
                btn_already_locked_order.setSelected(false);
                btn_no_lock_order.setSelected(true);
                btn_already_locked_order.setTextColor(csl);
                btn_no_lock_order.setTextColor(ContextCompat.getColor(mContext, R.color.bill_blue));
            } else {
                btn_already_locked_order.setSelected(true);
                btn_no_lock_order.setSelected(false);
                btn_already_locked_order.setTextColor(ContextCompat.getColor(mContext, R.color.bill_blue));
                btn_no_lock_order.setTextColor(csl);
            }
            if (condition.get("refundStatus") == null) {
                btn_already_refunded_order.setSelected(false);
                btn_no_refund_order.setSelected(false);
                btn_already_refunded_order.setTextColor(csl);
                btn_no_refund_order.setTextColor(csl);
            } else if ("0".equals(condition.get("refundStatus"))) {
                btn_already_refunded_order.setSelected(false);
                btn_no_refund_order.setSelected(true);
                btn_already_refunded_order.setTextColor(csl);
                btn_no_refund_order.setTextColor(ContextCompat.getColor(mContext, R.color.bill_blue));
            } else {
                btn_already_refunded_order.setSelected(true);
                btn_no_refund_order.setSelected(false);
                btn_already_refunded_order.setTextColor(ContextCompat.getColor(mContext, R.color.bill_blue));
                btn_no_refund_order.setTextColor(csl);
            }
            if (condition.get("scanStatus") == null) {
                btn_already_scaned_order.setSelected(false);
                btn_no_scan_order.setSelected(false);
                btn_already_scaned_order.setTextColor(csl);
                btn_no_scan_order.setTextColor(csl);
            } else if ("0".equals(condition.get("scanStatus"))) {
                btn_already_scaned_order.setSelected(false);
                btn_no_scan_order.setSelected(true);
                btn_already_scaned_order.setTextColor(csl);
                btn_no_scan_order.setTextColor(ContextCompat.getColor(mContext, R.color.bill_blue));
            } else {
                btn_already_scaned_order.setSelected(true);
                btn_no_scan_order.setSelected(false);
                btn_already_scaned_order.setTextColor(ContextCompat.getColor(mContext, R.color.bill_blue));
                btn_no_scan_order.setTextColor(csl);
            }
            // The check pair is keyed by "status", not by a name ending in Status like the other
            // four.
            if (condition.get("status") == null) {
                btn_already_checked_order.setSelected(false);
                btn_no_check_order.setSelected(false);
                btn_already_checked_order.setTextColor(csl);
                btn_no_check_order.setTextColor(csl);
            } else if ("0".equals(condition.get("status"))) {
                btn_already_checked_order.setSelected(false);
                btn_no_check_order.setSelected(true);
                btn_already_checked_order.setTextColor(csl);
                btn_no_check_order.setTextColor(ContextCompat.getColor(mContext, R.color.bill_blue));
            } else {
                btn_already_checked_order.setSelected(true);
                btn_no_check_order.setSelected(false);
                btn_already_checked_order.setTextColor(ContextCompat.getColor(mContext, R.color.bill_blue));
                btn_no_check_order.setTextColor(csl);
            }
        }
    }

    /**
     * Bound to the thread that creates the activity. Its only message, queued by exit(), clears
     * the exit flag two seconds after the first back press.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };
    /**
     * Static flag set by the first back press; a second press while it is still true quits the
     * process.
     */
    private static boolean isExit = false;

    /**
     * 退出应用程序
     */
    private void exit() {
        // Example: back at 0 ms sets the flag and schedules the reset for 2000 ms. Back at 1500 ms
        // finds it true and quits, while back at 2500 ms finds it cleared and shows the toast
        // again.
        if (!isExit) {
            isExit = true;
            showToast("再按一次退出程序");
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            // Finishes the screen, lets MobclickAgent record its data before the process dies, and
            // unregisters the home key receiver. System.exit(0) then ends the whole process, so
            // this order matters: anything placed after it never runs.
            this.finish();
            MobclickAgent.onKillProcess(this);
            MainReceiverRegister.unregisterHomeKeyReceiver(this);
            System.exit(0);
        }
    }

    @Override
    public void onException(String requestName, String responseString, HashMap<String, String> exceptionMap) {

    }

    /**
     * Handles responses to requests sent with this activity as listener, which in this code is the
     * logout request. The body is parsed into a ResponseBean. On errorReturn the header's error
     * message is shown as a toast, and successReturn does nothing. A body that is not valid JSON
     * only prints its stack trace.
     */
    @Override
    public void onSuccess(String requestName, int requestCode, String response) {
        try {
            ResponseBean cResp = new ResponseBean(HSJSONTools.getJsonObject(response));
            cResp.setResultListener(new ResponseBean.ResultListener() {
                @Override
                public void errorReturn(Head head) {
                    showToast(head.getErrMsg());
                }

                @Override
                public void successReturn(JSONObject jsBody) {
                }

            });
            cResp.checkResponse(this);
        } catch (JSONException jsExp) {
            jsExp.printStackTrace();
        }
    }

    /**
     * Requests the authorized shop count from the presenter; called once, at the end of
     * initializeViews.
     */
    private void operationAuthorizedDialogConfig() {
        mBasePresenter.getAuthorizedNums();
    }

    /**
     * Menu resource that onPrepareOptionsMenu inflates, where 0 means no menu. It is also used as
     * the event code of toolbar menu click events, so the value must match what the current page
     * expects.
     */
    int menuResId = 0;

    /**
     * Maps a pager position to its menu. Only positions 0 to 3 are handled, and any other position
     * keeps the previous value. At position 1 the flow flag "100020105" picks between the two
     * order menus; that same flag also decides whether the scan filter row is shown.
     */
    private void setMenuResId(int position) {
        switch (position) {
            case 0:
                menuResId = 0;
                break;
            case 1:
                if ("1".equals(GetFlowHelper.getFlowIsShowValue("100020105")))
                    menuResId = R.menu.orderbill_menu;
                else
                    menuResId = R.menu.orderbill_search;
                break;
            case 2:
                menuResId = R.menu.product_new_management_menu;
                break;
            case 3:
                menuResId = R.menu.warehouse_inventory_menu;
                break;
        }
    }

    /**
     * Puts the fragments into the pager and attaches custom views to the tabs. views must hold at
     * least one entry per tab, because views.get(i) runs for every tab index.
     */
    @Override
    public void initializeViews(List<BaseFragment> fragments, List<View> views) {
        if (noScrollViewPager != null) {
            setupViewPager(noScrollViewPager, fragments);
        }
        if (fragments.size() > 0) {
            // Keeps every page alive once it has been created. With 4 fragments the limit is 3, so
            // a pager showing any page retains the other three, and switching tabs never destroys
            // a fragment.
            noScrollViewPager.setOffscreenPageLimit(fragments.size() - 1);
        }
        tabLayout.setupWithViewPager(noScrollViewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            HSTabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                // Passes true only for index 0, so only the first tab's view is set up differently
                // from the others.
                tab.setCustomView(views.get(i), i == 0);
            }
        }
        // Runs after the pager and tabs are ready, then asks the presenter for the authorized shop
        // count.
        setToolBar();
        operationAuthorizedDialogConfig();//获取授权商铺数量
    }

    /**
     * The navigation icon opens the left (START) drawer. A menu tap posts EventCenter(menuResId,
     * itemId), which lets subscribers tell items of different menus apart by the event code.
     * Returning false reports the tap as not consumed.
     */
    private void setToolBar() {
        mToolbar.setNavigationIcon(R.drawable.index_icon_me);
        mToolbar.setTitle(R.string.app_name_short);
        mToolbar.setTitleTextColor(ContextCompat.getColor(mContext, R.color.cl_title_text));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(GravityCompat.START);
            }
        });
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                EventBus.getDefault().post(new EventCenter<>(menuResId, item.getItemId()));
                return false;
            }
        });
    }

    /**
     * The adapter owns the given fragments through the support fragment manager. On each page
     * change, the menu id is updated, the app bar is expanded again in case scrolling on the
     * previous page collapsed it, and the menu is invalidated so onPrepareOptionsMenu inflates the
     * new one.
     */
    private void setupViewPager(ViewPager viewPager, List<BaseFragment> fragments) {
        adapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setMenuResId(position);
                mainAppBarLayout.setExpanded(true);
                invalidateOptionsMenu();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * 首次使用显示提示图片
     *
     * @param tag ProductSearchFragment,WarehouseFragment,WaitPrintBillFragment_2,IndexFragment
     */
    private void showTip(String tag) {
        // The preferences file "new_user_tip" holds one seen flag per page. Each branch shows its
        // highlight only when its flag is still false and the user has a non-empty token, and a
        // tag that matches none of the four class names does nothing.
        HSSharedPreferences mShareProf = new HSSharedPreferences(mContext, "new_user_tip");
        if (tag.equals(ProductSearchFragment.class.getSimpleName())) {
            if (!mShareProf.getBoolean("product_new_tip", false) && !TextUtils.isEmpty(UserHelper.getUserInfo().getTokenId())) {
                // Each branch replaces the static highlight held in ShadowUtils, so only the
                // latest tip is kept there.
                ShadowUtils.mHightLight = new HighLight(mContext);
                ShadowUtils.mHightLight.addHighLight(R.id.product_menu_syn_top, R.layout.show_new_user_tip, new HighLight.OnPosCallback() {
                    @Override
                    public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                        // Places the tip below the anchor: the top margin is the anchor rect's
                        // bottom, and the right margin is the given right margin plus a twentieth
                        // of the rect width. Example: width 120 and right margin 30 give 36.
                        marginInfo.rightMargin = rectF.width() / 20 + rightMargin;
                        marginInfo.topMargin = rectF.bottom;
                    }
                }).setClickCallback(new HighLight.OnClickCallback() {
                    @Override
                    public void onClick() {

                    }
                }).show(200, new HightLightView.ViewForTip() {
                    @Override
                    public void setViewForTip(View view) {

                        ((ImageView) view.findViewById(R.id.show_tip_image)).setImageDrawable(mContext.getResources().getDrawable(R.drawable.show_tip_syn_product));

                    }
                });
                // The flag is written right after show() returns, so a tip that was never
                // dismissed still won't appear again.
                mShareProf.putBoolean("product_new_tip", true);
            }
        } else if (tag.equals(WarehouseFragment.class.getSimpleName())) {
            if (!mShareProf.getBoolean("warehouse_new_tip", false) && !TextUtils.isEmpty(UserHelper.getUserInfo().getTokenId())) {
                ShadowUtils.mHightLight = new HighLight(mContext);
                ShadowUtils.mHightLight.addHighLight(R.id.warehouse_menu_add_top, R.layout.show_new_user_tip, new HighLight.OnPosCallback() {
                    @Override
                    public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                        // Same placement rule as the product tip, but using a tenth of the width:
                        // width 120 and right margin 30 give 42.
                        marginInfo.rightMargin = rectF.width() / 10 + rightMargin;
                        marginInfo.topMargin = rectF.bottom;
                    }
                }).setClickCallback(new HighLight.OnClickCallback() {
                    @Override
                    public void onClick() {

                    }
                }).show(200, new HightLightView.ViewForTip() {
                    @Override
                    public void setViewForTip(View view) {

                        ((ImageView) view.findViewById(R.id.show_tip_image)).setImageDrawable(mContext.getResources().getDrawable(R.drawable.show_new_tip_warehouse_add));

                    }
                });
                mShareProf.putBoolean("warehouse_new_tip", true);
            }
        } else if (tag.equals(WaitPrintBillFragment_2.class.getSimpleName())) {
            if (!mShareProf.getBoolean("order_new_tip", false) && !TextUtils.isEmpty(UserHelper.getUserInfo().getTokenId())) {
                ShadowUtils.mHightLight = new HighLight(mContext);
                ShadowUtils.mHightLight.addHighLight(R.id.orderbill_menu_scan_top, R.layout.show_new_user_tip, new HighLight.OnPosCallback() {
                    @Override
                    public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                        // Uses the same tenth-of-width offset as the warehouse tip, anchored to
                        // the order scan menu item.
                        marginInfo.rightMargin = rectF.width() / 10 + rightMargin;
                        marginInfo.topMargin = rectF.bottom;
                    }
                }).setClickCallback(new HighLight.OnClickCallback() {
                    @Override
                    public void onClick() {

                    }
                }).show(200, new HightLightView.ViewForTip() {
                    @Override
                    public void setViewForTip(View view) {

                        ((ImageView) view.findViewById(R.id.show_tip_image)).setImageDrawable(mContext.getResources().getDrawable(R.drawable.waitprint_guide_pic));

                    }
                });
                mShareProf.putBoolean("order_new_tip", true);
            }
        } else if (tag.equals(IndexFragment.class.getSimpleName())) {
            // Unlike the other three branches, this one never writes index_new_tip itself.
            // Instead, tapping the tip posts SHOW_NEW_USER_TIP with "index_new_tip" as its data.
            if (!mShareProf.getBoolean("index_new_tip", false) && !TextUtils.isEmpty(UserHelper.getUserInfo().getTokenId())) {
                ShadowUtils.mHightLight = new HighLight(mContext);
                ShadowUtils.mHightLight.addHighLight(mToolbar.getChildAt(0), R.layout.show_new_user_tip, new HighLight.OnPosCallback() {
                    @Override
                    public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                        // right minus width equals the rect's left edge, so the left margin is 65%
                        // of it. Example: right 200 and width 80 give 120 × 0.65 = 78.
                        marginInfo.leftMargin = (float) ((rectF.right - rectF.width()) * 0.65);
                        marginInfo.topMargin = rectF.bottom;
                    }
                }).setClickCallback(new HighLight.OnClickCallback() {
                    @Override
                    public void onClick() {
                        EventBus.getDefault().post(new EventCenter<>(Constants.event.SHOW_NEW_USER_TIP, "index_new_tip"));
                    }
                }).show(200, new HightLightView.ViewForTip() {
                    @Override
                    public void setViewForTip(View view) {

                        ((ImageView) view.findViewById(R.id.show_tip_image)).setImageDrawable(mContext.getResources().getDrawable(R.drawable.show_tip_index_me));

                    }
                });
            }
        }
    }

    @Override
    public void refreshUI(String key, boolean prompt) {
        // For the unread key and the new-version key, true shows the badge and swaps in the red
        // nav icon. false hides only the badge and leaves the icon as it is.
        if ("main_system_infomation".equals(key)) {//系统通知是否有未读
            if (prompt) {
                nav_warn_red.setVisibility(View.VISIBLE);
                mToolbar.setNavigationIcon(R.drawable.index_icon_me_red);
            } else {
                nav_warn_red.setVisibility(View.GONE);
            }
        } else if ("main_version_update".equals(key)) {
            if (prompt) {//如果有新版本则提示
                tv_new_versions.setVisibility(View.VISIBLE);
                mToolbar.setNavigationIcon(R.drawable.index_icon_me_red);//侧滑左上角有新版本更新标记
            } else {
                tv_new_versions.setVisibility(View.GONE);
            }
        } else if ("main_version_update_prompt".equals(key)) {//版本更新时显示
            // When getUpdate_Mode() returns an empty string, the dialog gets a second button label
            // as well. For any other mode the second label is blank.
            if ("".equals(versionUpdateModel.getUpdate_Mode())) {
                updateDialog = new
                        UpdateVersionDialog(MainActivity.this, versionUpdateModel.getAndroid_version(), "马上更新", "一会再说");
            } else {
                updateDialog = new
                        UpdateVersionDialog(MainActivity.this, versionUpdateModel.getAndroid_version(), "马上更新", "");
            }
            // Each prompt builds a new dialog and replaces the previous reference.
            updateDialog.showDialog();
        }
    }

    @Override
    public void showValidateError(String msg) {
        showToast(msg);
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.act_main;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected void initViewsAndEvents() {
        mDrawerLayout = (DrawerLayout) findView(R.id.dl_left);
        // The right drawer is locked so the user can't swipe it open, but openDrawer(END) in
        // onEventComming still opens it from code.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.app_name_short, R.string.app_name_short) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        // Aligns the toggle indicator with the drawer's current state; setToolBar later sets its
        // own nav icon and click listener on the toolbar.
        mDrawerToggle.syncState();
        mainAppBarLayout = (AppBarLayout) findView(R.id.main_appbarLayout);
        noScrollViewPager = (NoScrollViewPager) findViewById(R.id.viewpager);
        mainAppBarLayout = (AppBarLayout) findView(R.id.main_appbarLayout);
        // Swiping is turned off, so pages change only through the tabs or from code.
        noScrollViewPager.setNoScroll(true);
        tabLayout = (HSTabLayout) findViewById(R.id.tabs);
        tabLayout.setSmoothScroll(false);
        // The pager and tab layout are looked up before the presenter is created, and
        // mBasePresenter is assigned before initialized(). This way, any view callback such as
        // initializeViews finds both the views and the presenter already set.
        mBasePresenter = new MainPresenterImpl(this, this);
        mBasePresenter.initialized();
        /*
        *系统信息中的"红点"
        * */
        nav_warn_red = ((ImageView) findView(R.id.nav_warn_red));
        //新版本提示
        tv_new_versions = ((TextView) findView(R.id.tv_new_versions));
        //商铺管理
        layout_shop = (RelativeLayout) findView(R.id.layout_shop);
        //更变手机号码
        layout_alter_phone = (RelativeLayout) findView(R.id.layout_alter_phone);
        // User type "1" hides the phone change row; getUserType() must not return null here.
        if (UserHelper.getUserInfo().getUserType().equals("1")) {
            layout_alter_phone.setVisibility(View.GONE);
        } else {
            layout_alter_phone.setVisibility(View.VISIBLE);
        }
        layout_alt_pass = (RelativeLayout) findView(R.id.layout_alt_pass);
        layout_system_info = (RelativeLayout) findView(R.id.layout_system_info);
        //关于我们
        layout_about_me = (RelativeLayout) findView(R.id.layout_about_me);
        //安全退出
        rl_left_buttom_saft_out = (RelativeLayout) findView(R.id.rl_left_buttom_saft_out);
        //分享
        layout_share_rsy = (RelativeLayout) findView(R.id.layout_share_rsy);
        layout_shop.setOnClickListener(this);
        layout_alter_phone.setOnClickListener(this);
        layout_alt_pass.setOnClickListener(this);
        layout_system_info.setOnClickListener(this);
        layout_about_me.setOnClickListener(this);
        layout_share_rsy.setOnClickListener(this);
        rl_left_buttom_saft_out.setOnClickListener(this);
        btn_reset = (HSButton) findView(R.id.btn_reset);//重置按钮
        btn_reset.setOnClickListener(this);
        btn_ensure = (HSButton) findView(R.id.btn_ensure);//确定按钮
        btn_ensure.setOnClickListener(this);
        btn_already_print_order = (HSButton) findView(R.id.btn_already_print_order);//已打印
        btn_already_print_order.setOnClickListener(this);
        btn_no_print_order = (HSButton) findView(R.id.btn_no_print_order);//未打印
        btn_no_print_order.setOnClickListener(this);
        btn_already_locked_order = (HSButton) findView(R.id.btn_already_locked_order);//已锁定
        btn_already_locked_order.setOnClickListener(this);
        btn_no_lock_order = (HSButton) findView(R.id.btn_no_lock_order);//未锁定
        btn_no_lock_order.setOnClickListener(this);
        btn_already_refunded_order = (HSButton) findView(R.id.btn_already_refunded_order);//已申请退款
        btn_already_refunded_order.setOnClickListener(this);
        btn_no_refund_order = (HSButton) findView(R.id.btn_no_refund_order);//未申请退款
        btn_no_refund_order.setOnClickListener(this);
        btn_already_scaned_order = (HSButton) findView(R.id.btn_already_scaned_order);//已扫描
        btn_already_scaned_order.setOnClickListener(this);
        btn_no_scan_order = (HSButton) findView(R.id.btn_no_scan_order);//未扫描
        btn_no_scan_order.setOnClickListener(this);
        btn_already_checked_order = (HSButton) findView(R.id.btn_already_check_order);//已验货
        btn_already_checked_order.setOnClickListener(this);
        btn_no_check_order = (HSButton) findView(R.id.btn_no_check_order);//未验货
        btn_no_check_order.setOnClickListener(this);
        ll_check = (LinearLayout) findView(R.id.ll_check);
        ll_scan = (LinearLayout) findView(R.id.ll_scan);
        // The check and scan filter rows appear only when their flow flags equal "1"; a missing
        // key hides the row.
        if ("1".equals(GetFlowHelper.getFlowIsShow().get("100020104")))
            ll_check.setVisibility(View.VISIBLE);
        else
            ll_check.setVisibility(View.GONE);
        if ("1".equals(GetFlowHelper.getFlowIsShow().get("100020105")))
            ll_scan.setVisibility(View.VISIBLE);
        else
            ll_scan.setVisibility(View.GONE);
        head_company = (TextView) findView(R.id.head_company);//公司
        head_login_name = (TextView) findView(R.id.head_login_name);//登录名称
        // The left drawer header shows the login name and admin name of the current user.
        head_login_name.setText(UserHelper.getUserInfo().getLoginName());
        head_company.setText(UserHelper.getUserInfo().getAdminName());
        //注册Home键监听
        MainReceiverRegister.registerHomeKeyReceiver(this);
        DBHelperManager dbHelper = new DBHelperManager(this);
        // Loads the stored notification records for the current user's unique key into the static
        // list.
        sqliteList = dbHelper.findAccountByUs(UserHelper.getUserInfo().getUniqueKey());
        if (sqliteList.size() > 0) {
            for (int j = 0; j < sqliteList.size(); j++) {
                // Indexes each record's read flag by its id in dbMap, overwriting any earlier
                // entry with the same id.
                dbMap.put(sqliteList.get(j).getId(), sqliteList.get(j).isRead());//封装成map
            }
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //关闭打印机端口
        if (PrintExpressSingleActivity.hPRTPrinter != null) {

            // Closes the printer port through the static HPRT helper whenever the print screen's
            // static printer reference is set.
            HPRTPrinterHelper.PortClose();
        }
        // Resets the order fragment's static filter state the same way logout does, so the next
        // main screen starts with no filters and the default order type.
        WaitPrintBillFragment_2.orderCondition.clear();
        WaitPrintBillFragment_2.type = "1000201014";
        WaitPrintBillFragment_2.mFragmentGroup.clear();
        WaitPrintBillFragment_2.mFragmentChild.clear();

    }

    /**
     * Dispatches EventBus events by code. Several branches cast or parse getData(), so each sender
     * must post the data type shown in its branch.
     */
    @Override
    protected void onEventComming(EventCenter centert) {
        if (centert.getEventCode() == Constants.event.PRODUCT_DOWNLOADING_START) {
            // An indefinite snackbar stays up until the next snackbar replaces it, typically the
            // end message from showAuthorizedDialog.
            Snackbar.make(findViewById(R.id.bottom_bar_tip), "商品正在同步", Snackbar.LENGTH_INDEFINITE).show();

        } else if (centert.getEventCode() == Constants.event.PRODUCT_DOWNLOADING_END) {
            // The data must be an Integer string resource id, since it is cast directly and used
            // as msgResId.
            showAuthorizedDialog(true, (int) centert.getData(), true);

        } else if (centert.getEventCode() == Constants.event.ORDER_DOWNLOADING) {
            Snackbar.make(findViewById(R.id.bottom_bar_tip), "订单正在同步", Snackbar.LENGTH_INDEFINITE).show();

        } else if (centert.getEventCode() == Constants.event.ORDER_DOWNLOAD_OVER) {
            // The data is parsed from its text, so either an Integer or a numeric string works;
            // anything else throws NumberFormatException.
            showAuthorizedDialog(true, Integer.parseInt(centert.getData().toString()), true);

        } else if (Constants.event.REGET_AUTHORIZEDINFO == centert.getEventCode()) {
            mBasePresenter.getPlatFormIcon();
        } else if (centert.getEventCode() == 10031) {
            // Clears the unread mark. The plain nav icon comes back only when the version badge is
            // also hidden, so the red icon stays while either badge is visible.
            if (nav_warn_red.getVisibility() == View.VISIBLE) {
                if (tv_new_versions.getVisibility() != View.VISIBLE) {
                    mToolbar.setNavigationIcon(R.drawable.index_icon_me);
                }
                nav_warn_red.setVisibility(View.GONE);
            }
        } else if (centert.getEventCode() == 10032) {
            // The reverse case: shows the unread mark, and sets the red icon unless the version
            // badge has already set it.
            if (nav_warn_red.getVisibility() == View.GONE) {
                if (tv_new_versions.getVisibility() != View.VISIBLE) {
                    mToolbar.setNavigationIcon(R.drawable.index_icon_me_red);
                }
                nav_warn_red.setVisibility(View.VISIBLE);
            }
        } else if (centert.getEventCode() == Constants.event.MAIN_TOOLBAR_CHANGE) {
            // Lets a fragment set the toolbar menu directly; the data must be an Integer menu
            // resource id, or 0 for none.
            menuResId = (int) centert.getData();
            invalidateOptionsMenu();
        } else if (centert.getEventCode() == Constants.event.SHOW_NEW_USER_TIP) {
            // String.valueOf turns null data into "null", which matches no branch in showTip.
            showTip(String.valueOf(centert.getData()));
        } else if (centert.getEventCode() == Constants.event.ORDER_OPEN_RIGHT_VIEW) {
            // Copies the fragment's filters into orderCondition before painting the buttons, so
            // edits in the drawer leave the fragment's map untouched until the ensure button posts
            // them.
            mDrawerLayout.openDrawer(GravityCompat.END);
            orderCondition.clear();
            orderCondition.putAll(WaitPrintBillFragment_2.orderCondition);
            changeSelectCondition(orderCondition);
        }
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

    /**
     * Shows the message only when both show and flag are true; msgResId must be a string resource.
     */
    @Override
    public void showAuthorizedDialog(boolean show, final int msgResId, boolean flag) {
        if (show && flag) {
            Snackbar snackbar = Snackbar.make(findViewById(R.id.bottom_bar_tip), mContext.getString(msgResId), Snackbar.LENGTH_INDEFINITE);
            // Success messages, the failed product sync and the "none to download" message dismiss
            // themselves after the long duration. Every other message stays until acted on and
            // offers an authorize action.
            if (msgResId == R.string.authorize_have_none_can_download
                    || msgResId == R.string.product_download_success
                    || msgResId == R.string.product_download_fail
                    || msgResId == R.string.order_synchronization_success) {
                snackbar.setDuration(Snackbar.LENGTH_LONG);
            } else {
                snackbar.setAction("授权", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The invalid-authorization message leads to shop management; every other
                        // actionable message leads to the shop authorization screen.
                        if (msgResId == R.string.authorize_have_invalid) {
                            readyGo(ManageShopActivity.class);
                        } else {
                            readyGo(AuthorizedShopActivity.class);
                        }
                    }
                });
            }
            snackbar.show();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the reset branch uses this color list.
        ColorStateList csl = getBaseContext().getResources().getColorStateList(R.drawable.button_text);
        switch (v.getId()) {
            case R.id.layout_shop:
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, ManageShopActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_alter_phone:
                Intent intent_phone = new Intent();
                intent_phone.putExtra("from", tag);
                intent_phone.setClass(MainActivity.this, AlterPhoneNumberActivity.class);
                startActivity(intent_phone);
                break;
            case R.id.layout_alt_pass:
                Intent intent_pass = new Intent();
                intent_pass.setClass(MainActivity.this, AlterPassWordActivity.class);
                startActivity(intent_pass);
                break;
            case R.id.layout_system_info:
                Intent intent_info = new Intent();
                intent_info.setClass(MainActivity.this, SystemInfoActivity.class);
                startActivity(intent_info);
                break;
            case R.id.layout_about_me:
                Intent intent_ = new Intent();
                Bundle bundle = new Bundle();
                // Passes contact details and a version line to the About screen; the version name
                // comes from ToolsUtils.getVersionInfo.
                bundle.putString("phoneNum", "0000-00000000");
                bundle.putString("officialSite", "http://www.company.example");
                bundle.putString("versionInfo", "融生意" + "  V " + ToolsUtils.getVersionInfo(this).versionName);
                intent_.putExtras(bundle);
                intent_.setClass(MainActivity.this, AboutUsActivity.class);
                startActivity(intent_);
                break;
            case R.id.layout_share_rsy:
                Intent intent_share = new Intent();
                intent_share.setClass(MainActivity.this, ShareRsyActivity.class);
                startActivity(intent_share);
                break;
            case R.id.rl_left_buttom_saft_out:
                //清除volley缓存
                VolleyHelper.getInstance().getRequestQueue().getCache().clear();
                // The token is read into the logout request here, before it is blanked below, so
                // the request still carries the current token.
                Map<String, Object> map = new HashMap();
                map.put("tokenId", UserHelper.getUserInfo().getTokenId());
                RequestBean requestBean = new RequestBean(map);
                requestBean.getHead().setTrCode("TR01019");
                // Sent under the request name login_out with code 266, with this activity as
                // listener, so its reply reaches onSuccess.
                new StringRequestInteractorImpl(MainActivity.this).getRequestData("login_out", requestBean.getRequsetStr(requestBean), 266, null);
                // The login screen is opened first, and the local session state is cleared after
                // it.
                readyGoThenKill(LoginNewActivity.class);
                UserHelper.getUserInfo().setTokenId("");
                // Blanks the token both in memory and in the "userinfo" preferences, so showTip's
                // token checks fail until the next login.
                HSSharedPreferences.putShareProf(mContext, "userinfo", "tokenId", "");
                // Empties the flow flags read by setMenuResId and initViewsAndEvents.
                GetFlowHelper.flowIsShow.clear();
                //取消Home键监听
                MainReceiverRegister.unregisterHomeKeyReceiver(this);
                //退出的时候清理一次筛选条件,并将订单类型改为类型一
                WaitPrintBillFragment_2.orderCondition.clear();
                WaitPrintBillFragment_2.type = "1000201014";
                WaitPrintBillFragment_2.mFragmentGroup.clear();
                WaitPrintBillFragment_2.mFragmentChild.clear();
                // Drops the static notification cache so the next user's records are not mixed
                // with this user's.
                sqliteList.clear();
                dbMap.clear();
                break;
            case R.id.btn_already_print_order:
                // Each pair acts as a three-state toggle. Tapping a button whose value is already
                // set removes the key; otherwise the key is set to that button's value. Example:
                // with logisPrintStatus "0", tapping "already printed" switches it to "1", so at
                // most one button per pair is selected.
                if ("1".equals(orderCondition.get("logisPrintStatus"))) {
                    orderCondition.remove("logisPrintStatus");
                } else {
                    orderCondition.put("logisPrintStatus", "1");
                }
                changeSelectCondition(orderCondition);
                break;
            case R.id.btn_no_print_order:
                if ("0".equals(orderCondition.get("logisPrintStatus"))) {
                    orderCondition.remove("logisPrintStatus");
                } else {
                    orderCondition.put("logisPrintStatus", "0");
                }
                changeSelectCondition(orderCondition);
                break;
            case R.id.btn_already_locked_order:
                if ("1".equals(orderCondition.get("lockStatus"))) {
                    orderCondition.remove("lockStatus");
                } else {
                    orderCondition.put("lockStatus", "1");
                }
                changeSelectCondition(orderCondition);
                break;
            case R.id.btn_no_lock_order:
                if ("0".equals(orderCondition.get("lockStatus"))) {
                    orderCondition.remove("lockStatus");
                } else {
                    orderCondition.put("lockStatus", "0");
                }
                changeSelectCondition(orderCondition);
                break;
            case R.id.btn_already_refunded_order:
                if ("1".equals(orderCondition.get("refundStatus"))) {
                    orderCondition.remove("refundStatus");
                } else {
                    orderCondition.put("refundStatus", "1");
                }
                changeSelectCondition(orderCondition);
                break;
            case R.id.btn_no_refund_order:
                if ("0".equals(orderCondition.get("refundStatus"))) {
                    orderCondition.remove("refundStatus");
                } else {
                    orderCondition.put("refundStatus", "0");
                }
                changeSelectCondition(orderCondition);
                break;
            case R.id.btn_already_scaned_order:
                if ("1".equals(orderCondition.get("scanStatus"))) {
                    orderCondition.remove("scanStatus");
                } else {
                    orderCondition.put("scanStatus", "1");
                }
                changeSelectCondition(orderCondition);
                break;
            case R.id.btn_no_scan_order:
                if ("0".equals(orderCondition.get("scanStatus"))) {
                    orderCondition.remove("scanStatus");
                } else {
                    orderCondition.put("scanStatus", "0");
                }
                changeSelectCondition(orderCondition);
                break;
            case R.id.btn_already_check_order:
                if ("1".equals(orderCondition.get("status"))) {
                    orderCondition.remove("status");
                } else {
                    orderCondition.put("status", "1");
                }
                changeSelectCondition(orderCondition);
                break;
            case R.id.btn_no_check_order:
                if ("0".equals(orderCondition.get("status"))) {
                    orderCondition.remove("status");
                } else {
                    orderCondition.put("status", "0");
                }
                changeSelectCondition(orderCondition);
                break;
            case R.id.btn_reset:
                // resetCondition already clears orderCondition before the buttons are repainted.
                resetCondition(csl);
                orderCondition.clear();
                break;
            case R.id.btn_ensure:
                // Closes the right drawer and posts event 10048 with this activity's own map
                // instance as data.
                mDrawerLayout.closeDrawer(GravityCompat.END);
                EventBus.getDefault().post(new EventCenter<>(10048, orderCondition));
                break;
        }
    }

    /**
     * Clears the filter map and returns all ten filter buttons to unselected with the default
     * colors.
     */
    private void resetCondition(ColorStateList csl) {
        orderCondition.clear();
        btn_already_print_order.setSelected(false);
        btn_no_print_order.setSelected(false);
        btn_already_locked_order.setSelected(false);
        btn_no_lock_order.setSelected(false);
        btn_already_refunded_order.setSelected(false);
        btn_no_refund_order.setSelected(false);
        btn_already_scaned_order.setSelected(false);
        btn_no_scan_order.setSelected(false);
        btn_no_check_order.setSelected(false);
        btn_already_checked_order.setSelected(false);
        btn_already_print_order.setTextColor(csl);
        btn_no_print_order.setTextColor(csl);
        btn_already_locked_order.setTextColor(csl);
        btn_no_lock_order.setTextColor(csl);
        btn_already_refunded_order.setTextColor(csl);
        btn_no_refund_order.setTextColor(csl);
        btn_already_scaned_order.setTextColor(csl);
        btn_no_scan_order.setTextColor(csl);
        btn_no_check_order.setTextColor(csl);
        btn_already_checked_order.setTextColor(csl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key, super.onKeyDown is skipped, so the default back handling never starts
        // and only exit() decides what happens.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //退出应用程序
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is rebuilt on every invalidateOptionsMenu. Clearing it first keeps items from a
        // previous page from piling up.
        menu.clear();
        if (menuResId != 0) {
            getMenuInflater().inflate(menuResId, menu);
            // The toolbar is made visible whenever a menu is inflated.
            mToolbar.setVisibility(View.VISIBLE);
        } else {
            menu.clear();
        }
        return super.onPrepareOptionsMenu(menu);
    }
}
