/*
 * Lists the user's authorized shops page by page, ten per request, and lets each one be
 * re-authorized in a web page. Loading goes through the presenter, which reports back through
 * refreshUI to replace the list, addData to append a page, or one of the two error methods.
 * Pull-to-refresh resets mPage to 1 after a one-second delay, while a scroll that stops at the
 * last row raises mPage and fetches through GetDataTask. An empty-state view covers both the
 * no-shop case and load failures, and a tap on it retries.
 */
package com.wellebex.flyfish.ui.activity.personalcenter;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.bean.AuthorizedConfig;
import com.wellebex.flyfish.presenter.ManagerShopPresenter;
import com.wellebex.flyfish.presenter.impl.ManagerShopPresenterImpl;
import com.wellebex.flyfish.ui.activity.base.BaseActivity;
import com.wellebex.flyfish.ui.activity.login.UserHelper;
import com.wellebex.flyfish.ui.adapter.ManageShopAdapter;
import com.wellebex.flyfish.ui.model.ManageShopDetailsModel;
import com.wellebex.flyfish.ui.view.ManagerShopView;
import com.wellebex.flyfish.ui.widget.FlyFishSwipeRefreshLayout;
import com.wellebex.flyfish.util.LogHelper;
import com.wellebex.flyfish.util.UIUtils;
import com.wellebex.yr.universal.library.base.BaseAppCompatActivity;
import com.wellebex.yr.universal.library.eventbus.EventCenter;
import com.wellebex.yr.universal.library.netstatus.NetUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理店铺
 */
public class ManageShopActivity extends BaseActivity implements ManagerShopView, ManageShopAdapter.ReAuth, View.OnClickListener {
    private static final String tag = "ManageShopActivity";
    private ListView shop_list;
    /**
     * Backing list handed to the adapter; refreshUI swaps this reference for the presenter's list
     * and gives the new one to the adapter.
     */
    private List<ManageShopDetailsModel> msDetailsModels = new ArrayList<ManageShopDetailsModel>();
    private ManageShopAdapter shopAdapter = null;
    private ManagerShopPresenter mManagerShopPresenter = null;
    public RelativeLayout rl_info_nothing;
    private ImageView img_default;
    private TextView text_default;
    private FlyFishSwipeRefreshLayout mSwipeRefresh;
    /**
     * Set by onScroll whenever the last item is visible and consumed by onScrollStateChanged,
     * which clears it after starting a load so that one stop triggers one request.
     */
    private boolean isLastRow = false;
    /**
     * Next page to request, starting at 1; refresh resets it, and a validation error rolls back a
     * page that failed.
     */
    private int mPage = 1;


    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.manage_shop_activity;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected void initViewsAndEvents() {

        toolbar_title.setText("店铺管理");
        toolbar_menu.setText("添加");
        img_default = (ImageView) findView(R.id.img_default);
        text_default = (TextView) findView(R.id.text_default);
        toolbar_menu.setTextColor(ContextCompat.getColor(mContext, R.color.bill_dark_blue));

        toolbar_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 授权
                readyGo(AuthorizedShopActivity.class);
            }
        });
        // The activity serves as both the context and the ManagerShopView that receives results.
        mManagerShopPresenter = new ManagerShopPresenterImpl<ManageShopActivity>(this, this);

        shop_list = (ListView) findView(R.id.shop_list);
        rl_info_nothing = (RelativeLayout) findView(R.id.rl_info_nothing);
        rl_info_nothing.setOnClickListener(this);
        shopAdapter = new ManageShopAdapter(this, msDetailsModels);
        shop_list.setAdapter(shopAdapter);
        mSwipeRefresh = (FlyFishSwipeRefreshLayout) findView(R.id.systeminfo_swipe_refresh);
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload runs one second after the pull and always starts again from page 1.
                mSwipeRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPage = 1;
                        aquireData();
                    }
                }, 1000);
            }
        });

        shop_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 判断是否滚动到底部
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
                    isLastRow = true;
                } else {
                    isLastRow = false;
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Example: with 10 rows loaded and rows 5 to 9 visible, onScroll saw 5 + 5 == 10
                // and set isLastRow, so coming to rest here starts loading the next page.
                if (isLastRow && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    mSwipeRefresh.setRefreshing(true);
                    // mPage is raised first and the task keeps that page when it is created, so
                    // the request carries the incremented page.
                    mPage++;
                    new GetDataTask().execute();
                    isLastRow = false;
                }
            }
        });
        // The first page is fetched only through this refresh path; initViewsAndEvents makes no
        // direct call to aquireData.
        mSwipeRefresh.autoRefresh();
        shopAdapter.setReAuth(this);
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    public void reAuthClick(int position) {
        // position indexes msDetailsModels, the same list the adapter shows, so it must come from
        // that adapter.
        ManageShopDetailsModel msModel = msDetailsModels.get(position);

        Bundle bundle = new Bundle();
        // The authorization URL for the shop's platform type is a template: each "void" becomes
        // the shop id and, on the next line, each "tokenId" becomes the current user's token.
        String authUrl = AuthorizedConfig.getShopPlatformByType(msModel.getPlatType()).getAuthoriedUrl().replace("void", msModel.getId());
        String url = authUrl.replace("tokenId", UserHelper.getUserInfo().getTokenId());
        bundle.putString("BUNDLE_KEY_URL", url);
        bundle.putString("BUNDLE_KEY_TITLE", "重新授权");
        bundle.putBoolean("BUNDLE_KEY_SHOW_BOTTOM_BAR", false);
        // 日志中不带令牌
        LogHelper.v(tag, authUrl);
        readyGo(AuthoriezdWebActivity.class, bundle);
    }

    @Override
    public void showValidateError(String errorMsg) {
        mSwipeRefresh.setRefreshing(false);
        // Rolls back the page raised before the failed load, so the next scroll to the bottom asks
        // for the same page again; for example, a failed page 3 leaves mPage at 2. Page 1 is never
        // lowered.
        if (mPage > 1) mPage--;
        // The empty view with the error text appears only when nothing is listed; otherwise the
        // existing rows stay and only the toast is shown.
        if (msDetailsModels.size() == 0) {
            rl_info_nothing.setVisibility(View.VISIBLE);
            UIUtils.setEmptyView(this, rl_info_nothing, 0, errorMsg);
        }
        showToast(errorMsg);
    }

    @Override
    public void showVolleyError(String errorMsg) {
        closeProgress();
        showToast(errorMsg);
        if (msDetailsModels.size() == 0) {
            // Here the refresh layout itself is hidden, and onClick on the empty view is what
            // makes it visible again.
            mSwipeRefresh.setVisibility(View.GONE);
            rl_info_nothing.setVisibility(View.VISIBLE);
            UIUtils.setEmptyView(this, rl_info_nothing, 0, errorMsg);
        }
    }

    @Override
    public void refreshUI(List<ManageShopDetailsModel> shopModels) {
        mSwipeRefresh.setRefreshing(false);
        msDetailsModels.clear();
        msDetailsModels = shopModels;
        shopAdapter.setData(msDetailsModels);
        shopAdapter.notifyDataSetChanged();
        // An empty result hides the list and shows the no-shop image and text in the empty view.
        if (msDetailsModels.size() > 0) {
            rl_info_nothing.setVisibility(View.GONE);
            mSwipeRefresh.setVisibility(View.VISIBLE);
        } else {
            rl_info_nothing.setVisibility(View.VISIBLE);
            img_default.setBackgroundResource(R.drawable.images_no_order);
            text_default.setText("暂无店铺~");
            mSwipeRefresh.setVisibility(View.GONE);
        }
    }


    /**
     * 加载数据
     */
    private void aquireData() {
        // Requests the current mPage with the page size passed as the string "10".
        mManagerShopPresenter.validateCredentials(mPage, "10");
    }

    @Override
    public void navigateToHomePage() {
        ManageShopActivity.this.finish();
    }

    @Override
    public void onClick(View v) {
        // Only the empty view registers this activity as its click listener; tapping it retries
        // the current mPage with the spinner showing.
        switch (v.getId()) {
            case R.id.rl_info_nothing:
                rl_info_nothing.setVisibility(View.GONE);
                mSwipeRefresh.setVisibility(View.VISIBLE);
                mSwipeRefresh.setRefreshing(true);
                aquireData();
                break;
        }

    }

    @Override
    public void addData(List<ManageShopDetailsModel> shopModels) {
        mSwipeRefresh.setRefreshing(false);
        // An empty page leaves the list untouched and shows a no-more-data toast.
        if (shopModels.size() > 0) {
            msDetailsModels.addAll(shopModels);
            shopAdapter.setData(msDetailsModels);
            shopAdapter.notifyDataSetChanged();
        } else {
            showToast(getResources().getString(R.string.get_list_no_more));
        }

    }

    /**
     * Inner AsyncTask, so it can read mPage and the presenter of the enclosing activity.
     */
    public class GetDataTask extends AsyncTask<Void, Void, Void> {

        private final int mTaskPage = mPage;

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The request is sent half a second after the task starts on its background
                // thread; if the sleep is interrupted, the exception is swallowed and no request
                // is sent for that page.
                Thread.sleep(500);
                mManagerShopPresenter.validateCredentials(mTaskPage, "10");
            } catch (InterruptedException e) {
            }
            return null;
        }

    }
}
