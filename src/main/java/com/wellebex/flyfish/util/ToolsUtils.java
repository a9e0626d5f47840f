package com.wellebex.flyfish.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.wellebex.flyfish.ui.activity.login.UserHelper;
import com.wellebex.flyfish.ui.activity.order.GetFlowHelper;
import com.wellebex.flyfish.ui.model.OrderBillModel;
import com.wellebex.flyfish.ui.model.RawsModel;
import com.wellebex.flyfish.ui.model.UserInfo;
import com.wellebex.yr.universal.library.data.HSSharedPreferences;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class ToolsUtils {
    private static final String DAY = "yyyy-MM-dd";

    public static PackageInfo getVersionInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return new PackageInfo();
        }
    }

    /**
     * Marks the guide as seen for the installed version: its versionCode goes to "versionInfo" in
     * the "userinfo" store, which UserHelper loads and SplashActivity compares.
     */
    public static void setGuided(Context context) {
        String versionCode = String.valueOf(getVersionInfo(context).versionCode);
        new HSSharedPreferences(context, "userinfo").putString(UserInfo.versionInfo, versionCode);
        UserHelper.getUserInfo().setVersionCode(versionCode);
    }

    /** True when the whole input matches regex. */
    public static boolean validate(String input, String regex) {
        return input != null && Pattern.matches(regex, input);
    }

    /** Password rule: 6 to 20 characters. */
    public static boolean passWForMate(String password) {
        return password != null && password.length() >= 6 && password.length() <= 20;
    }

    /** The value, or the label when the value is empty or "null". */
    public static String judgeEmpty(String value, String label) {
        return TextUtils.isEmpty(value) || "null".equals(value) ? label : value;
    }

    public static void showInfo(String msg, Context context) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    //region order flow
    /**
     * The order's current step (functionId): 1000201012 when locked; otherwise the first step of
     * the app not done yet — review 100020104 (when the flow shows it), print 100020101, scan
     * 100020105 (when shown) — else the finished code of the last step (1000201015 scanned,
     * 1000201016 printed). The app has no weigh step (no label, no screen; the list rows carry no
     * weightStatus). flowId is not used.
     */
    public static String getFounctionId(JSONObject row, String flowId) {
        return functionId(row.optString("lockStatus"), row.optString("status"), row.optString("logisPrintStatus"),
                row.optString("scanStatus"));
    }

    public static String getFounctionId(OrderBillModel order, String flowId) {
        return functionId(order.getLockStatus(), order.getStatus(), order.getLogisPrintStatus(), order.getScanStatus());
    }

    public static String getFounctionId(RawsModel raws, String flowId) {
        return functionId(raws.getLockStatus(), raws.getStatus(), raws.getLogisPrintStatus(), raws.getScanStatus());
    }

    private static String functionId(String lockStatus, String status, String printStatus, String scanStatus) {
        if ("1".equals(lockStatus)) {
            return "1000201012";
        }
        if (isShown("100020104") && "0".equals(status)) {
            return "100020104";
        }
        if ("0".equals(printStatus)) {
            return "100020101";
        }
        if (isShown("100020105") && "0".equals(scanStatus)) {
            return "100020105";
        }
        return isShown("100020105") ? "1000201015" : "1000201016";
    }

    private static boolean isShown(String flow) {
        return "1".equals(GetFlowHelper.getFlowIsShow().get(flow));
    }
    //endregion

    /** Splits text into parts pieces of at most len characters; missing pieces are "". */
    public static String[] cutOutStr(String text, int len, int parts) {
        String[] result = new String[parts];
        for (int i = 0; i < parts; i++) {
            int start = i * len;
            result[i] = text == null || start >= text.length() ? "" : text.substring(start, Math.min(start + len, text.length()));
        }
        return result;
    }

    /** Downloads and decodes a picture; null on failure. Call off the main thread. */
    public static Bitmap getBitmap(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            InputStream in = conn.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    //region dates
    /** Days from this week's Monday to today (Monday 0 … Sunday 6). */
    public static int getAWeekDiffer() {
        return (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    /** The date (yyyy-MM-dd) end - start days before today. */
    public static String getLongTime(int start, int end) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, start - end);
        return new SimpleDateFormat(DAY, Locale.CHINA).format(calendar.getTime());
    }

    /** Today as yyyy-MM-dd. */
    public static String getNewInventoryDate() {
        return new SimpleDateFormat(DAY, Locale.CHINA).format(new Date());
    }

    /** A date read with pattern, shown as month-day (MM-dd); the input itself when it does not parse. */
    public static String getStringDate(String date, String pattern) {
        try {
            return new SimpleDateFormat("MM-dd", Locale.CHINA).format(new SimpleDateFormat(pattern, Locale.CHINA).parse(date));
        } catch (ParseException | RuntimeException e) {
            return date;
        }
    }

    /**
     * A date given as yyyy-MM-dd[ HH:mm:ss] or as epoch milliseconds, written with pattern; the
     * input itself when it does not parse.
     */
    public static String getStringDateShort(String date, String pattern) {
        Date parsed = null;
        if (date != null && date.matches("\\d{10,}")) {
            parsed = new Date(Long.parseLong(date));
        } else {
            for (String in : new String[]{"yyyy-MM-dd HH:mm:ss", DAY}) {
                try {
                    parsed = new SimpleDateFormat(in, Locale.CHINA).parse(date);
                    break;
                } catch (ParseException | RuntimeException e) {
                    // try the next form
                }
            }
        }
        return parsed == null ? date : new SimpleDateFormat(pattern, Locale.CHINA).format(parsed);
    }
    //endregion
}
