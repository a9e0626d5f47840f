/*
 * Shows one scan result: an optional captured image, the decoder used, the decode time and the
 * decoded text, all taken from the launching bundle. getBundleExtras stores the extras in fields
 * that initViewsAndEvents then renders into one image view and two text views, so it must run
 * first. onDestroy recycles the bitmap.
 */
package com.wellebex.flyfish.ui.activity.chat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.ui.activity.qrcode.CaptureActivityHandler;
import com.wellebex.yr.universal.library.base.BaseAppCompatActivity;
import com.wellebex.yr.universal.library.base.BaseCaptureActivity;
import com.wellebex.yr.universal.library.eventbus.EventCenter;
import com.wellebex.yr.universal.library.netstatus.NetUtils;

/**
 * 二维码扫描结果展示界面
 */
public class CaptureResultActivity extends BaseCaptureActivity {
    public static final String BUNDLE_KEY_SCAN_RESULT = "BUNDLE_KEY_SCAN_RESULT";

    // UI
    private ImageView resultImage;
    private TextView resultType;
    private TextView resultContent;


    // 图片及扫描结果文本
    private Bitmap mBitmap;
    private String mResultStr;
    private int mDecodeMode;
    private String mDecodeTime;

    protected void getBundleExtras(Bundle bundle) {
        if (bundle != null) {
            byte[] bis = bundle.getByteArray("BARCODE_BITMAP");
            if (bis != null) {
                // copy(ARGB_8888, true) produces a mutable bitmap, which replaces the decoded one
                // in mBitmap.
                mBitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length, null);
                mBitmap = mBitmap.copy(Bitmap.Config.ARGB_8888, true);
            }
            mResultStr = bundle.getString(BUNDLE_KEY_SCAN_RESULT);
            // getInt returns 0 when "DECODE_MODE" is absent. In that case neither decoder label
            // matches and no method name follows "扫描方式:".
            mDecodeMode = bundle.getInt("DECODE_MODE");
            mDecodeTime = bundle.getString("DECODE_TIME");
        }
    }

    protected int getContentViewLayoutID() {
        return R.layout.act_capture_result;
    }

    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseAppCompatActivity.TransitionMode.RIGHT;
    }

    protected void initViewsAndEvents() {
        setTitle(R.string.sweep_result);
        resultImage = (ImageView) findViewById(R.id.result_image);
        resultType = (TextView) findViewById(R.id.result_type);
        resultContent = (TextView) findViewById(R.id.result_content);
        StringBuilder result = new StringBuilder();
        result.append("扫描方式:\t\t");
        // Mode 10001 is labelled ZBar and DECODE_MODE_ZXING is labelled ZXing. Any other value
        // appends no name.
        if (mDecodeMode == 10001) {
            result.append("ZBar扫描");
        } else if (mDecodeMode == CaptureActivityHandler.DECODE_MODE_ZXING) {
            result.append("ZXing扫描");
        }
        // The time line is added only for a non-empty time string.
        if (!TextUtils.isEmpty(mDecodeTime)) {
            result.append("\n\n扫描时间:\t\t").append(mDecodeTime);
        }
        result.append("\n\n扫描结果:");
        resultType.setText(result.toString());
        resultContent.setText(mResultStr);
        // Without "BARCODE_BITMAP", the image view keeps whatever its layout gives it.
        if (mBitmap != null) {
            resultImage.setImageBitmap(mBitmap);
        }
    }

    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    protected boolean isBindEventBusHere() {
        return false;
    }

    protected void onDestroy() {
        super.onDestroy();
        // The isRecycled check prevents recycling twice, and the field is cleared afterwards.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }


    protected void onEventComming(EventCenter eventCenter) {

    }

    protected void onNetworkConnected(NetUtils.NetType netType) {

    }

    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

}
