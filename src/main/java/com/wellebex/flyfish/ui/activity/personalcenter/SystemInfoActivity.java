/*
 * Pages system messages through SystemInfoPresenterImpl. A pull to refresh asks for page 1 and
 * replaces the list through refreshUI, and reaching the list end at rest asks for the next page
 * and appends through addData. An empty next page, and any failure past page 1, steps mPage back,
 * so the next scroll asks for the same page again. Every rebind goes through showMessages, which
 * resets showDotBum, lets the adapter count read messages and posts 10032 when any is left unread.
 * The DBHelperManager opened at set-up is shared with the presenter and closed in onDestroy.
 */
package com.wellebex.flyfish.ui.activity.personalcenter;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.presenter.SystemInfoPresenter;
import com.wellebex.flyfish.presenter.impl.SystemInfoPresenterImpl;
import com.wellebex.flyfish.ui.activity.MainActivity;
import com.wellebex.flyfish.ui.activity.base.BaseActivity;
import com.wellebex.flyfish.ui.adapter.SystemInfoAdapter;
import com.wellebex.flyfish.ui.db.DBHelperManager;
import com.wellebex.flyfish.ui.model.SystemInfoDatils;
import com.wellebex.flyfish.ui.view.SystemInfoView;
import com.wellebex.flyfish.ui.widget.FlyFishSwipeRefreshLayout;
import com.wellebex.yr.universal.library.base.BaseAppCompatActivity;
import com.wellebex.yr.universal.library.eventbus.EventCenter;
import com.wellebex.yr.universal.library.netstatus.NetUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息: pages through TR01005. Tapping a message marks it read in the local sys_info table
 * and in MainActivity.dbMap; the main screen's red dot follows (10031 all read, 10032 some
 * unread).
 */
public class SystemInfoActivity extends BaseActivity implements SystemInfoView {
    /** Messages of the current list found read; SystemInfoAdapter.setDate counts them. */
    public static int showDotBum = 0;
    /**
     * Sent as a string with every page request.
     */
    private static final String PAGE_SIZE = "10";

    private List<SystemInfoDatils> messages = new ArrayList<>();
    private SystemInfoAdapter adapter;
    private SystemInfoPresenter presenter;
    private DBHelperManager dbHelper;
    private FlyFishSwipeRefreshLayout mSwipeRefresh;
    private TextView emptyText;
    /**
     * Set by onScroll while the last row is in view, and cleared before a next-page load so that
     * one scroll stop starts one request.
     */
    private boolean isLastRow = false;
    /** 1-based page number. */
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
        return R.layout.app_system_info_activity;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected void initViewsAndEvents() {
        setToolbarTitle("系统消息");
        dbHelper = new DBHelperManager(this);
        presenter = new SystemInfoPresenterImpl(this, this, dbHelper);
        emptyText = (TextView) findView(R.id.app_system_info_empty);
        ListView listView = (ListView) findView(R.id.app_system_info_list);
        // messages is the same list object that refreshUI and addData change in place.
        adapter = new SystemInfoAdapter(this, messages, MainActivity.sqliteList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap goes to markRead, which ignores messages that are already read.
                markRead(messages.get(position));
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True only for a non-empty list whose last item is visible, e.g. first 5 plus 5
                // visible equals a total of 10.
                isLastRow = totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page once the list comes to rest at the bottom.
                if (isLastRow && scrollState == SCROLL_STATE_IDLE && !mSwipeRefresh.isRefreshing()) {
                    isLastRow = false;
                    // The spinner is turned on by hand because no pull gesture started this load;
                    // the isRefreshing check above stops a second load while one is running, and
                    // each result callback turns it off.
                    mSwipeRefresh.setRefreshing(true);
                    mPage++;
                    aquireData();
                }
            }
        });
        // Assigned after the scroll listener is set; that listener reads it only when a scroll
        // event arrives.
        mSwipeRefresh = (FlyFishSwipeRefreshLayout) findView(R.id.systeminfo_swipe_refresh);
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts from page 1, and refreshUI then replaces the whole
                // list.
                mPage = 1;
                aquireData();
            }
        });
        // No other call here starts the first load when the screen opens.
        mSwipeRefresh.autoRefresh();
    }

    private void aquireData() {
        // The first argument is a fixed "1"; mPage and PAGE_SIZE select the page.
        presenter.validateCredentials("1", mPage, PAGE_SIZE);
    }

    /** Stores the message as read for this account and updates the list and the main dot. */
    private void markRead(SystemInfoDatils message) {
        // A message that is already read leaves the database and the dot untouched.
        if (message.isRead()) {
            return;
        }
        message.setRead(true);
        // Updates the row when selectById finds one for this id and account, otherwise inserts a
        // new one.
        if (dbHelper.selectById(message.getId(), message.getAccountSole())) {
            dbHelper.update(message);
        } else {
            dbHelper.insertDB(message);
        }
        // Also records the message in MainActivity.dbMap, keyed by message id.
        MainActivity.dbMap.put(message.getId(), true);
        showMessages();
    }

    /** Rebinds the list; setDate marks stored messages read and posts 10031 when all are. */
    private void showMessages() {
        // Reset before setDate so the count covers only the current list. With 10 messages, 10
        // counted as read posts nothing here, while 9 posts 10032.
        showDotBum = 0;
        adapter.setDate(messages);
        adapter.notifyDataSetChanged();
        if (showDotBum != messages.size()) {
            EventBus.getDefault().post(new EventCenter<Void>(10032));
        }
        // The empty text shows only when the list holds no message.
        emptyText.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void refreshUI(List<SystemInfoDatils> list, boolean hasMore) {
        mSwipeRefresh.setRefreshing(false);
        // Replaced in place, so the adapter keeps the same list object.
        messages.clear();
        messages.addAll(list);
        showMessages();
    }

    @Override
    public void addData(List<SystemInfoDatils> list, boolean hasMore) {
        mSwipeRefresh.setRefreshing(false);
        if (list.isEmpty()) {
            // No further page: stay on the last one that had messages.
            mPage--;
            showToast(getResources().getString(R.string.get_list_no_more));
            return;
        }
        // Appends the new page after the messages already shown.
        messages.addAll(list);
        showMessages();
    }

    @Override
    public void showValidateError(String msg) {
        mSwipeRefresh.setRefreshing(false);
        // Takes back the page step of a failed next-page load and never goes below 1. If mPage 3
        // fails it becomes 2, and the next scroll asks for 3 again.
        if (mPage > 1) mPage--;
        showToast(msg);
    }

    @Override
    public void showVolleyError(String msg) {
        mSwipeRefresh.setRefreshing(false);
        // Same rollback as showValidateError, applied to network errors.
        if (mPage > 1) mPage--;
        showToast(msg);
    }

    @Override
    public void navigateToHomePage() {
        // Closing this screen is all this view callback does.
        finish();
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
    protected void onDestroy() {
        // Closes the helper that is shared with the presenter before the activity goes away.
        dbHelper.CloseDB();
        super.onDestroy();
    }
}
