/*
 * Fills an empty or error placeholder view (an image with id img_default and a text with id
 * text_default) from either an explicit background resource or one of the message strings returned
 * by VolleyErrorMessage. It also dims an activity's window and sets a PopupWindow's touch-modal
 * flag by reflection. setEmptyView matches the message against those constants, so both classes
 * must keep identical strings.
 */
package com.wellebex.flyfish.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.flyfish.R;

import java.lang.reflect.Method;

public class UIUtils {
    /**
     * Parallel to textIds: index 0 serves the 404 message, 1 the HTTP_500 message and 2 the
     * no-connection and unrecognised messages.
     */
    public static final int[] picIds = new int[]{R.drawable.response_404,R.drawable.response_timeout,R.drawable.response_net_error};
    public static final int[] textIds = new int[]{R.string.response_404,R.string.response_time_out,R.string.response_net_error};

    public static int setEmptyView(Context cxt, View view, int type, String string){
        int textId = 0;
        // a non-zero type is used directly as the background resource and the message is shown as given
        int picId = type;
        if (type != 0){
            type = 0;
        } else {
            // A switch on a String compares with equals, so string must be non-null here or a
            // NullPointerException is thrown. Example: HTTP_500 gives picIds[1] and textIds[1] and
            // returns 1. The timeout and transport messages keep picId and textId at 0, which
            // clears the image background and shows the raw message, and return 0.
            switch (string){
                case VolleyErrorMessage.HTTP_UNINTENET://网络连接异常
                    picId = picIds[2];
                    textId = textIds[2];
                    type = 2;
                    break;
                case VolleyErrorMessage.HTTP_500://服务器程序出错
                    picId = picIds[1];
                    textId = textIds[1];
                    type = 1;
                    break;
                case VolleyErrorMessage.HTTP_0://其他错误
                case VolleyErrorMessage.HTTP_901://连接超时
                case VolleyErrorMessage.HTTP_902://网络中断
                case VolleyErrorMessage.HTTP_903://网络数据流传输出错
                case VolleyErrorMessage.HTTP_900://网络传输协议出错
                    type = 0;
                    break;
                case VolleyErrorMessage.HTTP_404://网络异常
                    type = 0;
                    picId = picIds[0];
                    textId = textIds[0];
                    break;
                default:
                    type = 2;
                    picId = picIds[2];
                    textId = textIds[2];
            }
        }

        ((ImageView)view.findViewById(R.id.img_default)).setBackgroundResource(picId);
        // A zero textId means no localized string was chosen, so the passed text is shown as is.
        if (textId == 0)
            ((TextView)view.findViewById(R.id.text_default)).setText(string);
        else
            ((TextView)view.findViewById(R.id.text_default)).setText(cxt.getString(textId));
        return type;
    }

    public static void setEmptyView(Context cxt, View view, int type, int errCode){
        setEmptyView(cxt,view,type,cxt.getString(errCode));
    }

    /**
     * 设置添加屏幕的背景透明度popupWindow弹出时屏幕背景变渐变
     * @param bgAlpha 0.0f~1.0f
     */
    public static void setPopupWindowBackground(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 设置popupWindow可获取焦点，可触摸界面之外的屏幕
     * @param isCanFocus true可获取焦点 上下左右点击能返回
     */
    public static void setPopupWindowTouchModal(PopupWindow popupWindow, boolean isCanFocus) {
        if(null == popupWindow) {
            return;
        }
        Method method;
        try {
            // setTouchModal is looked up as a declared method rather than called directly. Any
            // failure is only printed and leaves the popup unchanged.
            method = PopupWindow.class.getDeclaredMethod("setTouchModal", boolean.class);
            method.setAccessible(true);
            method.invoke(popupWindow, isCanFocus);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
