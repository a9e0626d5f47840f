/*
 * Turns a Volley error into one of a fixed set of user-facing message strings, which
 * UIUtils.setEmptyView matches to choose its image and text.
 */
package com.wellebex.flyfish.util;

import com.android.volley.NetworkResponse;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class VolleyErrorMessage {
    public final static String HTTP_404 = "网络异常";
    public final static String HTTP_500 = "网络500错误,服务器端程序出错";
    public final static String HTTP_0   = "其他错误";
    public final static String HTTP_900 = "网络传输协议出错";
    public final static String HTTP_901 = "连接超时";
    public final static String HTTP_902 = "网络中断";
    public final static String HTTP_903 = "网络数据流传输出错";
    public final static String HTTP_UNINTENET = "网络连接异常!\n请在网络连接后重试！~";
    public final static String HTTP_UNKONW = "未知的错误";

    public static String errorMessage(VolleyError volleyError){
        String errorMassage = "";
        // A timeout is reported with the HTTP_500 text. volleyError must be non-null, since the
        // next branch reads its field.
        if(volleyError instanceof TimeoutError)
            errorMassage = HTTP_500;
        else if(volleyError.networkResponse != null){
            NetworkResponse networkResponse = volleyError.networkResponse;
            int statusCode = networkResponse.statusCode;
            // Any status outside the listed ones, for example 403, becomes HTTP_UNKONW, which
            // setEmptyView sends to its default case. A null networkResponse yields
            // HTTP_UNINTENET.
            switch (statusCode){
                case 404:
                    errorMassage = HTTP_404;
                    break;
                case 500:
                    errorMassage = HTTP_500;
                    break;
                case 900:
                    errorMassage = HTTP_900;
                    break;
                case 901:
                    errorMassage = HTTP_901;
                    break;
                case 902:
                    errorMassage = HTTP_902;
                    break;
                case 903:
                    errorMassage = HTTP_903;
                    break;
                default:
                    errorMassage = HTTP_UNKONW;
            }
        }else
            errorMassage = HTTP_UNINTENET;
        return errorMassage;
    }
}
