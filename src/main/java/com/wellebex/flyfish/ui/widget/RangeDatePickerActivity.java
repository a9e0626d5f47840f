/*
 * Lets the user pick a date range on a calendar that runs from three months back to the end of
 * today, and hands the range's first and last days back to the calling activity.
 * initViewsAndEvents binds the calendar and the two buttons and sets the selectable window.
 * onClick then either returns the range as "start_date" and "end_date" string extras with
 * RESULT_OK, or just finishes when cancel is pressed.
 */
package com.wellebex.flyfish.ui.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.ui.activity.base.BaseActivity;
import com.wellebex.flyfish.util.LogHelper;
import com.wellebex.yr.universal.library.base.BaseAppCompatActivity;
import com.wellebex.yr.universal.library.eventbus.EventCenter;
import com.wellebex.yr.universal.library.netstatus.NetUtils;
import com.wellebex.yr.universal.library.utils.HsDateUtils;
import com.wellebex.yr.universal.library.widget.HSButton;
import com.squareup.timessquare.CalendarPickerView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RangeDatePickerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag for the selected dates written out in onClick.
     */
    private final static String tag = "RangeDatePickerActivity";
    CalendarPickerView datePickerView;
    HSButton btnSearch;
    HSButton btnCancel;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_select_ragne_date;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected void initViewsAndEvents() {
        toolbar_title.setText(R.string.pick_date_title);
        datePickerView = (CalendarPickerView) findView(R.id.calendar_view);
        btnSearch = (HSButton) findView(R.id.pick_range_search);
        btnCancel = (HSButton) findView(R.id.pick_range_cancel);
        btnSearch.setOnClickListener(this);
        btnCancel.setOnClickListener(this);


        // Selectable range: the last three months up to the end of today
        Calendar nextYear = Calendar.getInstance();
        // A lenient Calendar rolls hour 24 into 00:xx of the next day and keeps the current
        // minutes and seconds, so at 15:20 on 10 March endDate becomes 00:20 on 11 March.
        nextYear.set(Calendar.HOUR_OF_DAY, 24);
        Date endDate = nextYear.getTime();
        // The same Calendar is moved back, so startDate keeps endDate's time of day; in the
        // example above it becomes 00:20 on 11 December.
        nextYear.add(Calendar.MONTH, -3);
        Date startDate = nextYear.getTime();
        datePickerView.init(startDate, endDate).inMode(CalendarPickerView.SelectionMode.RANGE);


    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pick_range_search:
                // In RANGE mode the list holds the selected days in order, so its first and last
                // entries are the two ends of the range.
                List<Date> dates = datePickerView.getSelectedDates();
                // Tapping a single day gives a list of size 1, which is rejected with a toast and
                // leaves the screen open.
                if (dates.size() >= 2) {
                    Intent intent = new Intent();
                    LogHelper.v(tag, HsDateUtils.timeformat(HsDateUtils.farmat_date_3, dates.get(0)));
                    LogHelper.v(tag, HsDateUtils.timeformat(HsDateUtils.farmat_date_3, dates.get(dates.size() - 1)));
                    // Both ends are sent as strings in the farmat_date_3 pattern rather than as
                    // Date objects.
                    intent.putExtra("start_date", HsDateUtils.timeformat(HsDateUtils.farmat_date_3, dates.get(0)));
                    intent.putExtra("end_date", HsDateUtils.timeformat(HsDateUtils.farmat_date_3, dates.get(dates.size() - 1)));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else
                    showToast(R.string.pick_date_range_more_than_one);
                break;
            case R.id.pick_range_cancel:

                // No result is set on this path, so the caller sees Android's default
                // RESULT_CANCELED.
                finish();

                break;
        }
    }
}
