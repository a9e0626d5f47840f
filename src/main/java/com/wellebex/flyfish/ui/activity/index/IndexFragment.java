/*
 * Home fragment that shows its menu in a three-column grid, with the first item as a header that
 * spans a full row. Tapping a menu item asks CommonPresenter to check permission for one or more
 * transaction codes. VerifyAuth then sends a granted TR04006, TR02001 or TR03004 to product sync,
 * order download or inventory capture. The index presenter reports menus, banner data, sync
 * results and business errors back through the view callbacks, and these post event-bus events for
 * other screens. isDownData and ProductHelper's sync flag stop a second order download or product
 * sync from starting while one is running.
 */
package com.wellebex.flyfish.ui.activity.index;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellebex.flyfish.R;
import com.wellebex.flyfish.bean.Auth;
import com.wellebex.flyfish.bean.BannerBean;
import com.wellebex.flyfish.bean.Head;
import com.wellebex.flyfish.bean.view.IndexMenu;
import com.wellebex.flyfish.constant.Constants;
import com.wellebex.flyfish.presenter.impl.CommonPresenter;
import com.wellebex.flyfish.presenter.impl.IndexPresenterImpl;
import com.wellebex.flyfish.ui.activity.analysis.AnalysisActivty;
import com.wellebex.flyfish.ui.activity.base.BaseFragment;
import com.wellebex.flyfish.ui.activity.chat.CaptureActivity;
import com.wellebex.flyfish.ui.activity.login.UserHelper;
import com.wellebex.flyfish.ui.activity.order.GetFlowHelper;
import com.wellebex.flyfish.ui.activity.order.OrderCaptureActivity;
import com.wellebex.flyfish.ui.activity.personalcenter.AuthorizedShopActivity;
import com.wellebex.flyfish.ui.activity.personalcenter.SelectScaleActivity;
import com.wellebex.flyfish.ui.activity.product.ProductHelper;
import com.wellebex.flyfish.ui.activity.warehouse.NewInventoryHelper;
import com.wellebex.flyfish.ui.activity.warehouse.WarehouseInventoryCaptureActivity;
import com.wellebex.flyfish.ui.adapter.IndexMenuNewAdapter;
import com.wellebex.flyfish.ui.view.CommonView;
import com.wellebex.flyfish.ui.view.IndexView;
import com.wellebex.flyfish.util.ShadowUtils;
import com.wellebex.flyfish.util.shadow.HighLight;
import com.wellebex.flyfish.util.shadow.HightLightView;
import com.wellebex.yr.universal.library.base.BaseApplication;
import com.wellebex.yr.universal.library.data.HSSharedPreferences;
import com.wellebex.yr.universal.library.eventbus.EventCenter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class IndexFragment extends BaseFragment implements IndexView, CommonView {

    private IndexMenuNewAdapter indexMenuNewAdapter;
    private RecyclerView mRecyclerView;
    GridLayoutManager mGridLayoutManager;
    private IndexPresenterImpl mIndexPresenter;
    CommonPresenter commonPresenter;
    /**
     * True from the moment an order download is requested in VerifyAuth until setSynStatus or a
     * TR02001 business error resets it; while it is set, menu position 4 and VerifyAuth start no
     * new download.
     */
    private boolean isDownData = false;

    /**
     * After a 10-second delay, treats error code 111111 as product sync (TR04006) done and 290003
     * as order download (TR02001) done, and routes both through setSynStatus with isDown false;
     * any other code does nothing when the delay ends.
     */
    private void setSysnStatus(final String errorCode) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (errorCode.equals("111111")) {
                    setSynStatus("TR04006", false);
                } else if (errorCode.equals("290003")) {
                    setSynStatus("TR02001", false);
                }
            }
        }, 10000);
    }

    /**
     * One second after setup, posts SHOW_NEW_USER_TIP with this class's simple name as data;
     * onEventComming here opens the overlay only for the data "index_new_tip", so this post does
     * not open it in this fragment.
     */
    private void showTip() {
        findView(R.id.index_menu).postDelayed(new Runnable() {

            @Override
            public void run() {
                EventBus.getDefault().post(new EventCenter<>(Constants.event.SHOW_NEW_USER_TIP, IndexFragment.class.getSimpleName()));
            }
        }, 1000);
    }

    /**
     * Two-step overlay: it first highlights the grid's second laid-out child with the analysis tip
     * image; a click there highlights the third child with the authorized-shop tip; a click on
     * that stores index_new_tip=true in the "new_user_tip" preferences.
     */
    private void showTipThisFragment() {
        final HSSharedPreferences hsSharedPreferences = new HSSharedPreferences(mContext, "new_user_tip");
        // ShadowUtils keeps the HighLight in a static field, so a fresh one is assigned before
        // each addShadowView call.
        ShadowUtils.mHightLight = new HighLight(mContext);
        ShadowUtils.addShadowView(findView(R.id.main_all),
                mRecyclerView.getChildAt(1), R.layout.show_new_user_tip)
                .setClickCallback(new HighLight.OnClickCallback() {
                    @Override
                    public void onClick() {
                        ShadowUtils.mHightLight = new HighLight(mContext);
                        ShadowUtils.addShadowView(findView(R.id.main_all),
                                mRecyclerView.getChildAt(2), R.layout.show_new_user_tip)
                                .setClickCallback(new HighLight.OnClickCallback() {
                                    @Override
                                    public void onClick() {
                                        // The flag is written only after the second tip is
                                        // clicked, so leaving after the first step does not mark
                                        // the tour as done.
                                        hsSharedPreferences.putBoolean("index_new_tip", true);
                                    }
                                })
                                .show(new HightLightView.ViewForTip() {
                                    @Override
                                    public void setViewForTip(View view) {
                                        ((ImageView) view.findViewById(R.id.show_tip_image)).setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.show_tip_auth_shop));
                                    }
                                });
                    }
                })
                .show(new HightLightView.ViewForTip() {
                    @Override
                    public void setViewForTip(View view) {
                        ((ImageView) view.findViewById(R.id.show_tip_image)).setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.show_tip_analysis_shop));
                    }
                });
    }


    /**
     * Acts only on the first entry whose code is TR04006, TR02001 or TR03004, then breaks, and
     * skips every other code. Example: [TR10001, TR02001 granted] skips the first entry and starts
     * an order download unless one is already running. The base handling runs in every case.
     */
    @Override
    public void VerifyAuth(List<Auth> auths) {
        for (Auth auth : auths) {
            if (auth.getTrCode().equals("TR04006")) {
                if (auth.isHasAuth()) {
                    mIndexPresenter.sysProduct();
                } else {
                    showToast(R.string.no_auth);
                }
                break;
            } else if (auth.getTrCode().equals("TR02001")) {
                if (auth.isHasAuth()) {
                    if (!isDownData) {
                        // Set before the request is sent, so another tap or a repeated auth reply
                        // cannot start a second download.
                        isDownData = true;
                        Map<String, String> map = new HashMap<>();
                        map.put("tokenId", UserHelper.getUserInfo().getTokenId());
                        mIndexPresenter.validateCredentials(map);
                        // Tells listeners an order download has started; ORDER_DOWNLOAD_OVER later
                        // ends it, from setSynStatus or businessError.
                        EventBus.getDefault().post(new EventCenter<>(Constants.event.ORDER_DOWNLOADING, true));
                    }
                } else {
                    showToast(R.string.no_auth);
                }
                break;
            } else if (auth.getTrCode().equals("TR03004")) {
                if (auth.isHasAuth()) {
                    // Clears the inventory helper's earlier data before the capture screen opens.
                    NewInventoryHelper.setDataNull();
                    readyGo(WarehouseInventoryCaptureActivity.class);
                } else {
                    showToast(R.string.no_auth);
                }
                break;
            } else {
                continue;
            }

        }
        super.VerifyAuth(auths);
    }

    /**
     * && binds tighter than ||, so the first branch covers a product sync or order download that
     * failed with any code other than its completion code. The second branch treats 111111 and
     * 290003 as delayed completion. Everything else goes to the base handling. Example: TR02001
     * with 170019 sets authorize_none, clears isDownData and posts ORDER_DOWNLOAD_OVER with that
     * message, without calling the base handling.
     */
    @Override
    public void businessError(Head head) {
        if (head.getTrCode().equals("TR04006") && !head.getErrCode().equals("111111")
                || head.getTrCode().equals("TR02001") && !head.getErrCode().equals("290003")
                ) {
            // Stays 0 when the error code is none of the three below; the server's message is
            // then shown instead of a snackbar.
            int messageId = 0;
            if (head.getErrCode()
                    .equals("170018")
                    ) {
                messageId = R.string.authorize_have_invalid;
            } else if (head.getErrCode()
                    .equals("170019"
                    )) {
                messageId = R.string.authorize_none;
            } else if (head.getErrCode()
                    .equals("170020"
                    )) {
                messageId = R.string.authorize_have_none_can_download;
            }
            if (head.getTrCode().equals("TR02001")) {
                isDownData = false;
                if (messageId != 0) EventBus.getDefault().post(new EventCenter<>(Constants.event.ORDER_DOWNLOAD_OVER, messageId));
            } else {
                // Clears the product sync flag so menu position 3 can start a new sync.
                ProductHelper.setProductIssynStatus(false);
                if (messageId != 0) EventBus.getDefault().post(new EventCenter<>(Constants.event.PRODUCT_DOWNLOADING_END, messageId));
            }
            if (messageId == 0) super.businessError(head);
        } else if (head.getErrCode().equals("111111") || head.getErrCode().equals("290003")) {
            setSysnStatus(head.getErrCode());
        } else {
            super.businessError(head);
            // After the base handling, TR00001 also closes the progress display.
            if (head.getTrCode().equals("TR00001")) {
                closeProgress();
            }
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.index_fragment;
    }

    /**
     * Builds a new adapter each time menus arrive and replaces the earlier one. The header layout
     * sits at position 0 and the menu items from position 1 on.
     */
    @Override
    public void getIndexMenus(List<IndexMenu> mIndexMenus) {
        indexMenuNewAdapter = new IndexMenuNewAdapter(R.layout.index_menu_new_item, R.layout.index_menu_header, mIndexMenus);
        mRecyclerView.setAdapter(indexMenuNewAdapter);


        /*首项（头部）占满一整行*/
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spanSize = 1;
                switch (position) {
                    case 0:
                        spanSize = 3;
                        break;
                }
                return spanSize;
            }
        });
        // Menu positions: 1 checks TR10001 and TR10007 together (answered in
        // isHasAuthNoProgressDailogTogether), 2 opens authorized shops with no check, 3 is product
        // sync, 4 is order download, 5 is inventory, 6 is order capture. The header at 0 has no
        // action.
        indexMenuNewAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (position) {
                    case 1:
                        ArrayList<String> list = new ArrayList<>();
                        list.add("TR10001");
                        list.add("TR10007");
                        commonPresenter.isHasAuthNoProgressDailogTogether(list);
                        break;
                    case 2:
                        readyGo(AuthorizedShopActivity.class);
                        break;
                    case 3:
                        // No permission request while ProductHelper reports that a sync is
                        // running, so repeated taps start nothing.
                        if (!ProductHelper.getProductIssyning()) {
                            ArrayList<String> list1 = new ArrayList<>();
                            list1.add("TR04006");
                            commonPresenter.isHasAuthNoProgressDailog(list1);
                        }
                        break;
                    case 4:
                        if (!isDownData) {
                            ArrayList<String> list2 = new ArrayList<>();
                            list2.add("TR02001");
                            commonPresenter.isHasAuthNoProgressDailog(list2);
                        }
                        break;
                    case 5:
                        ArrayList<String> list3 = new ArrayList<>();
                        list3.add("TR03004");
                        commonPresenter.isHasAuthNoProgressDailog(list3);
                        break;
                    case 6:
                        // Checked against a locally held flow value rather than through the
                        // presenter; putting the literal first keeps a null value from throwing.
                        if ("1".equals(GetFlowHelper.getFlowIsOwnValue("100020105"))) {
                            Bundle bundle = new Bundle();
                            bundle.putString("fromActivity", "indexFragment");
                            readyGo(OrderCaptureActivity.class, bundle);
                        } else {
                            showToast(R.string.no_auth);
                        }
                        break;
                }
            }
        });

    }

    @Override
    protected View getLoadingTargetView() {
        // No view is given to the base fragment for its loading display.
        return null;
    }

    @Override
    public void httpRequestError(String error, HashMap<String, String> map) {
        super.httpRequestError(error, map);
    }


    /**
     * Adds space pixels to the left and bottom of each item, but sets the left to zero when
     * (position + 2) % 3 == 0, which is positions 1, 4, 7 and so on. Because the header at 0 fills
     * a whole row, these are the first-column items. Example: position 4 gives 6 % 3 = 0, so it
     * gets no left gap.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.bottom = space;
            if ((parent.getChildLayoutPosition(view) + 2) % 3 == 0) {
                outRect.left = 0;
            }
        }
    }

    /**
     * The grid must be set up before the presenters are created and initialized, since their
     * callbacks fill it. indexMenuNewAdapter stays null until getIndexMenus runs, and the banner
     * and visibility methods call it.
     */
    @Override
    protected void initFragementViewsAndEvents() {
        mRecyclerView = (RecyclerView) findView(R.id.index_menu);
        //为RecyclerView设置不变保持的模式，不会重新调整大小，提供性能提升
        mRecyclerView.setHasFixedSize(true);
        // Three columns match the header's span of 3 and the modulo 3 in SpaceItemDecoration.
        mGridLayoutManager = new GridLayoutManager(mContext, 3);
        mGridLayoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(2));
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mIndexPresenter = new IndexPresenterImpl(getActivity(), this, this);
        mIndexPresenter.initialized();
        commonPresenter = new CommonPresenter(mContext, this, this);
        showTip();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * Answer to the combined TR10001/TR10007 check from menu position 1.
     */
    @Override
    public void isHasAuthNoProgressDailogTogether(boolean hasAuth) {
        if (hasAuth) {
            readyGo(AnalysisActivty.class);
        } else
            showToast(R.string.no_auth);

    }

    @Override
    protected void lazyLoad() {

    }


    @Override
    public void navigateStaffSize() {
        readyGo(SelectScaleActivity.class);
    }

    /**
     * PRODUCT_DOWNLOADING starts a product sync with no permission check here. String.valueOf
     * turns null data into "null", so a null payload never opens the tip.
     */
    @Override
    protected void onEventComming(EventCenter eventCenter) {
        if (eventCenter.getEventCode() == Constants.event.PRODUCT_DOWNLOADING) {
            mIndexPresenter.sysProduct();
        } else if (eventCenter.getEventCode() == Constants.event.MAIN_GET_FLOW_BACK) {
            readyGo(CaptureActivity.class);
        } else if (eventCenter.getEventCode() == Constants.event.SHOW_NEW_USER_TIP) {
            if ("index_new_tip".equals(String.valueOf(eventCenter.getData()))) {
                showTipThisFragment();
            }
        }
    }

    @Override
    protected void onFirstUserVisible() {
        // Clears any leftover product sync flag when the fragment is first shown, so menu position
        // 3 is not blocked by it.
        ProductHelper.setProductIssynStatus(false);
    }

    @Override
    protected void onUserInvisible() {
        // Banner auto-scroll is paused while the fragment is hidden and resumed in onUserVisible.
        indexMenuNewAdapter.scrollBanner(false);
    }

    @Override
    protected void onUserVisible() {
        indexMenuNewAdapter.scrollBanner(true);
    }

    /**
     * A null array is ignored. Otherwise the serialized array is compared with the copy cached
     * under "banner_url_array" in "banner_object". Only a changed array is stored, parsed into
     * BannerBean objects with Gson, and passed to the adapter. The cache defaults to "" and any
     * array serializes to at least "[]", so the first call with data always updates the adapter.
     */
    @Override
    public void setBannerImages(JSONArray jsonArray) {
        if (jsonArray == null) {

        } else {
            HSSharedPreferences hsSharedPreferences = new HSSharedPreferences(BaseApplication.getInstance(), "banner_object");
            String oldJsonBanners = hsSharedPreferences.getString("banner_url_array", "");

            if (oldJsonBanners != null && !oldJsonBanners.equals(jsonArray.toString())) {
                hsSharedPreferences.putString("banner_url_array", jsonArray.toString());
                List<BannerBean> bannerBeanList = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<BannerBean>>() {
                }.getType());
                indexMenuNewAdapter.setImageList(bannerBeanList);
            }
        }
    }

    /**
     * TR04006 acts only when isDown is false: it clears the product sync flag and posts the
     * success message. TR02001 copies isDown into isDownData and posts the order success event for
     * either value.
     */
    @Override
    public void setSynStatus(String trCode, boolean isDown) {
        if (trCode.equals("TR04006")) {
            if (!isDown) {
                ProductHelper.setProductIssynStatus(isDown);
                EventBus.getDefault().post(new EventCenter<>(Constants.event.PRODUCT_DOWNLOADING_END, R.string.product_download_success));
            }
        } else if (trCode.equals("TR02001")) {
            isDownData = isDown;
            EventBus.getDefault().post(new EventCenter<>(Constants.event.ORDER_DOWNLOAD_OVER, R.string.order_synchronization_success));
        }
    }


}
