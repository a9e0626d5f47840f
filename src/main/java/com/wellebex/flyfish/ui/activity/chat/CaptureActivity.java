/*
 * Runs a camera scanner for barcodes and QR codes, then sends each decoded string to the next
 * screen according to which caller opened this one. onResume builds a CameraManager and either
 * starts the camera at once or waits for the SurfaceHolder callbacks. initCamera opens the driver,
 * creates a CaptureActivityHandler, computes the crop rectangle and starts the scan-line
 * animation; onPause releases these again. Decoded text reaches handleDecode, which opens URLs in
 * a viewer or forwards to product search or express selection, using the static skipActivity and
 * the order fields read in getBundleExtras. Receiving EventBus event code 1000 reopens the camera
 * and restarts decoding.
 */
package com.wellebex.flyfish.ui.activity.chat;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.constant.Constants;
import com.wellebex.flyfish.ui.activity.base.BaseActivity;
import com.wellebex.flyfish.ui.activity.order.SelectExpressActivity;
import com.wellebex.flyfish.ui.activity.product.ProductSearchResultActivity;
import com.wellebex.flyfish.ui.activity.qrcode.CaptureActivityHandler;
import com.wellebex.flyfish.ui.model.OrderBillDetalsModel;
import com.wellebex.flyfish.ui.view.CaptureView;
import com.wellebex.flyfish.ui.view.TakePhotoPopWin;
import com.wellebex.yr.universal.library.base.BaseAppCompatActivity;
import com.wellebex.yr.universal.library.common.CPResourceUtil;
import com.wellebex.yr.universal.library.eventbus.EventCenter;
import com.wellebex.yr.universal.library.netstatus.NetUtils;
import com.wellebex.yr.universal.library.utils.RegularUtils;
import com.wellebex.yr.universal.library.view.hsdialog.HSDialog;
import com.wellebex.yr.universal.library.view.qrcode.BeepManager;
import com.wellebex.yr.universal.library.view.qrcode.InactivityTimer;
import com.wellebex.yr.universal.library.view.qrcode.camera.CameraManager;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, CaptureView,HSDialog.HSDialogOnItemClickListener {

    /**
     * Static, so it is shared by every instance and outlives this one. It selects the branch in
     * getBundleExtras, handleDecode, initViewsAndEvents and onWindowFocusChanged. closeActivity is
     * the only place that resets it to empty.
     */
    public static String skipActivity = "";
    /**
     * Holds the scan area in camera-resolution coordinates. It is null until initCrop runs after a
     * successful camera open.
     */
    public Rect cropRect;
    public CaptureActivityHandler handler;
    /**
     * initViewsAndEvents overwrites this with CaptureActivityHandler.DATA_MODE_ALL.
     */
    public int dataMode = 10004;
    public CameraManager cameraManager;
    /**
     * True between surfaceCreated and surfaceDestroyed. onResume reads it to choose between
     * opening the camera now and registering for the surface callbacks.
     */
    public boolean hasSurface;
    public SurfaceView capturePreview;
    public ImageView captureErrorMask;
    public ImageView captureScanMask;
    public FrameLayout captureCropView;
    public RelativeLayout captureContainer;
    /**
     * A new animator is built on each successful preview and cancelled in onPause.
     */
    public ObjectAnimator mScanMaskObjectAnimator = null;
    public InactivityTimer mInactivityTimer;
    public BeepManager mBeepManager;
    public Toolbar mToolbar;
    public final static int REQUESTCODE = 1001;
    protected String orderId = "";
    protected String orderNo = "";
    protected int position = -1;
    private TakePhotoPopWin takePhotoPopWin;
    private String showLayout = "0";
    /**
     * Set in handleDecode and cleared by the back key or refreshDialog. While it is true, the back
     * key restarts scanning instead of leaving.
     */
    private boolean isShowedProgress = false;
    private String handleDecodeReslut = "";
    /**
     * Passed to TakePhotoPopWin. For OrderBillDatailsActivity callers it is replaced by the "chat"
     * extra.
     */
    private List<OrderBillDetalsModel> list = new ArrayList<>();
    private ImageView btn_return_back;
    protected TextView toolbar_titles;


    /**
     * Passes this activity as the dialog's click listener, so tapping OK reaches onItemClick,
     * which finishes the activity. The exit therefore happens on the button tap, not in this
     * method.
     */
    private void displayFrameworkBugMessageAndExit() {
        captureErrorMask.setVisibility(View.VISIBLE);

        String app_name = getString(CPResourceUtil.getStringId(this, "app_name"));
        String content = getString(R.string.tips_open_camera_error);
        String btnOK = getString(R.string.btn_ok);

        HSDialog hsDialog = new HSDialog(app_name, content, null, new String[]{btnOK}, null, this, HSDialog.Style.DIALOG, this);
        hsDialog.show();
    }

    /**
     * Computes the crop rectangle first, then animates the scan mask's scaleY from 0 to 1. Each
     * run lasts 2000 ms with decelerating speed and restarts from 0 indefinitely.
     */
    private void onCameraPreviewSuccess() {
        initCrop();
        captureErrorMask.setVisibility(View.GONE);
        // The pivot sits at the top-left, so the Y scaling grows the mask downward from its top
        // edge rather than outward from its centre.
        ViewHelper.setPivotX(captureScanMask, 0);
        ViewHelper.setPivotY(captureScanMask, 0);
        mScanMaskObjectAnimator = ObjectAnimator.ofFloat(captureScanMask, "scaleY", 0.0f, 1.0f);
        mScanMaskObjectAnimator.setDuration(2000);
        mScanMaskObjectAnimator.setInterpolator(new DecelerateInterpolator());
        mScanMaskObjectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mScanMaskObjectAnimator.setRepeatMode(ValueAnimator.RESTART);
        mScanMaskObjectAnimator.start();
    }

    /**
     * Clears the static route so that a later opening without "fromActivity" does not reuse this
     * caller's branch.
     */
    public void closeActivity() {
        skipActivity="";
        finish();
    }

    /**
     * The title is applied only when mToolbar is non-null. After that, the order fields are read
     * according to the caller named in skipActivity.
     */
    protected void getBundleExtras(Bundle bundle) {
        if (mToolbar != null) {
            if (bundle.containsKey("capture_title")) {
                getSupportActionBar().setTitle(bundle.getString("capture_title"));
            } else {
                mToolbar.setTitle(R.string.sweep);
            }
        }

        // If the key is absent, the previous caller's value stays in the static field.
        if (bundle.getString("fromActivity") != null) {
            skipActivity = bundle.getString("fromActivity");
        }
        if ("OrderBillDatailsActivity".equals(skipActivity)) {
            // The cast is unchecked. If the "chat" extra is absent, list becomes null, and that
            // null is what TakePhotoPopWin receives.
            list = (List<OrderBillDetalsModel>) bundle.getSerializable("chat");
            orderId = bundle.getString("orderId");

        } else if ("WaitPrintBillFragment_send".equals(skipActivity)) {
            orderId = bundle.getString("order_id");
            orderNo = bundle.getString("orderNo");
            // Bundle.getInt returns 0 when the key is missing, which replaces the -1 default.
            position = bundle.getInt("order_position");
        } else if ("HuntOrderActivity".equals(skipActivity)) {
            orderId = bundle.getString("order_id");
            orderNo = bundle.getString("orderNo");
            position = bundle.getInt("order_position");

        }

        /**
         * 判断显示的视图
         */
        if (bundle.getString("showContentView") != null) {
            // getContentViewLayoutID compares against this value, so it has to be set before the
            // layout is requested.
            showLayout = bundle.getString("showContentView");
        }
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }


    protected int getContentViewLayoutID() {
        // The capture layout is returned only when showLayout equals the first
        // CAPTURE_CONTENTVIEW_ID entry. Any other value gives 0, which the base class refuses.
        return showLayout.equals(Constants.CAPTURE_CONTENTVIEW_ID[0]) ? R.layout.activity_capture : 0;
    }


    /**
     * Returns null until initCrop has run.
     */
    public Rect getCropRect() {
        return cropRect;
    }


    public int getDataMode() {
        return dataMode;
    }


    public Handler getHandler() {
        return handler;
    }


    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseAppCompatActivity.TransitionMode.BOTTOM;
    }


    /**
     * The progress flag set here makes the back key resume scanning instead of leaving (see
     * onKeyDown). The progress stays up for OrderBillDatailsActivity results; the other branches
     * close it.
     */
    public void handleDecode(String rawResult, Bundle bundle) {
        handleDecodeReslut = rawResult;
        showProgress("正在处理...");
        isShowedProgress = true;
        mInactivityTimer.onActivity();
        mBeepManager.playBeepSoundAndVibrate();

        // The URL test comes before every caller route, so a scanned URL opens in a viewer even
        // when ProductFragment started this screen. If skipActivity matches no branch and the text
        // is not a URL, nothing runs: the progress stays up, and only the back key, by posting
        // event 1000, restarts scanning.
        if (!TextUtils.isEmpty(rawResult) && RegularUtils.isUrl(rawResult)) {
            closeProgress();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(rawResult));
            startActivity(intent);
        } else if ("ProductFragment".equals(skipActivity)) {
            closeProgress();
            // The caller's bundle is modified in place and reused as the extras for the next
            // screen.
            bundle.putString("key", "gdsCode");
            bundle.putString("value", rawResult);
            bundle.putString("searchType", Constants.enumValue.PRODUCT_INFO_BOTTOM_CLICK[0]);
            readyGo(ProductSearchResultActivity.class, bundle);
        // These are else-ifs, so they do not run after a URL was opened.
        } else if ("OrderBillDatailsActivity".equals(skipActivity)) {
            //填单页面返回
            takePhotoPopWin.deleteItem(rawResult, orderId);
        } else if ("WaitPrintBillFragment_send".equals(skipActivity)) {
            //发货入口
            closeProgress();
            bundle.putString("order_id", orderId);
            bundle.putString("orderNo", orderNo);
            bundle.putString("logisNum", rawResult);
            // Passing the source lets SelectExpressActivity tell this entry apart from the
            // HuntOrderActivity one, which additionally forwards order_position.
            bundle.putString("skipActivity", "WaitPrintBillFragment_send");
            readyGo(SelectExpressActivity.class, bundle);
        } else if ("HuntOrderActivity".equals(skipActivity)) {
            //揽件入口
            closeProgress();
            bundle.putString("order_id", orderId);
            bundle.putString("orderNo", orderNo);
            bundle.putString("logisNum", rawResult);
            bundle.putInt("order_position", position);
            bundle.putString("skipActivity", "HuntOrderActivity");
            readyGo(SelectExpressActivity.class, bundle);
        }

    }


    /**
     * A null holder is a hard error. An already-open camera returns early, because surfaceChanged
     * and event 1000 can both call this again. An IOException or RuntimeException shows the error
     * dialog instead of propagating.
     */
    public void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        if (cameraManager.isOpen()) {
            Log.w(TAG_LOG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            // The existing handler is kept so that repeated calls do not start a second decoder.
            // onResume and onPause reset it to null.
            if (handler == null) {
                handler = new CaptureActivityHandler(this, cameraManager);
            }
            onCameraPreviewSuccess();
        } catch (IOException ioe) {
            Log.w(TAG_LOG, ioe);
            displayFrameworkBugMessageAndExit();
        } catch (RuntimeException e) {
            Log.w(TAG_LOG, "Unexpected error initializing camera", e);
            displayFrameworkBugMessageAndExit();
        }
    }


    /**
     * Maps the crop view's window position and size into camera pixels by scaling against the
     * container size. Worked example: a camera resolution of x=1920, y=1080 gives cameraWidth 1080
     * and cameraHeight 1920. With a 540x960 container and a 400x400 crop at (70,200), the result
     * is Rect(140,400,940,1200). A container width or height of 0 causes integer division by zero,
     * which initCamera's RuntimeException catch turns into the error dialog.
     */
    public void initCrop() {
        // The resolution's x and y are read swapped: its y becomes the width and its x the height.
        int cameraWidth = cameraManager.getCameraResolution().y;
        int cameraHeight = cameraManager.getCameraResolution().x;

        /** 获取布局中扫描框的位置信息 */
        int[] location = new int[2];
        captureCropView.getLocationInWindow(location);

        int cropLeft = location[0];
        int cropTop = location[1];

        int cropWidth = captureCropView.getWidth();
        int cropHeight = captureCropView.getHeight();

        /** 获取布局容器的宽高 */
        int containerWidth = captureContainer.getWidth();
        int containerHeight = captureContainer.getHeight();

        /** 计算最终截取的矩形的左上角顶点x坐标 */
        int x = cropLeft * cameraWidth / containerWidth;
        /** 计算最终截取的矩形的左上角顶点y坐标 */
        int y = cropTop * cameraHeight / containerHeight;

        /** 计算最终截取的矩形的宽度 */
        int width = cropWidth * cameraWidth / containerWidth;
        /** 计算最终截取的矩形的高度 */
        int height = cropHeight * cameraHeight / containerHeight;

        /** 生成最终的截取的矩形 */
        setCropRect(new Rect(x, y, width + x, height + y));
    }


    /**
     * The title text depends on skipActivity, so getBundleExtras must already have set it.
     * hasSurface starts false, so the first onResume waits for the surface callbacks.
     */
    protected void initViewsAndEvents() {
        setDataMode(CaptureActivityHandler.DATA_MODE_ALL);
        setTitle(R.string.sweep);
        capturePreview = (SurfaceView) findViewById(R.id.capture_preview);
        captureErrorMask = (ImageView) findViewById(R.id.capture_error_mask);
        captureScanMask = (ImageView) findViewById(R.id.capture_scan_mask);
        captureCropView = (FrameLayout) findViewById(R.id.capture_crop_view);
        captureContainer = (RelativeLayout) findViewById(R.id.capture_container);
        toolbar_titles = (TextView) findViewById(R.id.toolbar_title);
        btn_return_back = findView(R.id.img_reture_back);
        if ("ProductFragment".equals(skipActivity)) {
            toolbar_titles.setText("扫描商品");

        } else {
            toolbar_titles.setText("扫描快递单");

        }

        // Finishes without clearing skipActivity, unlike closeActivity.
        btn_return_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        hasSurface = false;
        mInactivityTimer = new InactivityTimer(this);
        mBeepManager = new BeepManager(this);

    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any request code. A non-empty "data" extra goes to the pop window and an empty
        // one closes the progress. A missing extra is null, which is not equal to "", so
        // returnResult receives null.
        if (data != null) {
            if (takePhotoPopWin != null) {
                if (!"".equals(data.getStringExtra("data"))) {
                    takePhotoPopWin.returnResult(data.getStringExtra("data"));
                } else {
                    closeProgress();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        mInactivityTimer.shutdown();
        super.onDestroy();
    }


    /**
     * Reopens the camera, which returns early if it is still open, and then restarts preview and
     * decoding on the current handler.
     */
    protected void onEventComming(EventCenter eventCenter) {
        if (eventCenter.getEventCode() == 1000) {
            initCamera(capturePreview.getHolder());
            if (handler != null) {
                handler.restartPreviewAndDecode();
            }
        }

    }

    /**
     * Called from the camera-error dialog; it finishes whatever item was chosen.
     */
    public void onItemClick(Object item, int position) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press (repeat count 0) is intercepted. While a decode result is being
        // processed, that press posts event 1000 to resume scanning and is consumed; the next
        // press leaves normally.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (isShowedProgress) {
                isShowedProgress = false;
                EventBus.getDefault().post(new EventCenter<>(1000));
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    protected void onNetworkDisConnected() {

    }

    @Override
    protected void onPause() {
        // The decode handler stops before the camera driver closes, so it cannot request frames
        // from a released camera.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        mBeepManager.close();
        mInactivityTimer.onPause();
        cameraManager.closeDriver();
        // The callback is removed only when no surface exists. Otherwise hasSurface lets onResume
        // open the camera directly.
        if (!hasSurface) {
            SurfaceHolder surfaceHolder = capturePreview.getHolder();
            surfaceHolder.removeCallback(this);
        }
        if (mScanMaskObjectAnimator != null && mScanMaskObjectAnimator.isStarted()) {
            mScanMaskObjectAnimator.cancel();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh CameraManager is built on every resume, because onPause closed the previous
        // driver.
        cameraManager = new CameraManager(getApplication());
        handler = null;
        if (hasSurface) {
            // The surface still exists, so init the camera here.
            initCamera(capturePreview.getHolder());
        } else {
            // Install the callback and wait for the surface callbacks to init the camera.
            SurfaceHolder surfaceHolder = capturePreview.getHolder();
            surfaceHolder.addCallback(this);
        }
        mInactivityTimer.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // For OrderBillDatailsActivity callers, the bottom window opens once focus arrives.
        // showPopFormBottom creates it only once, so later focus changes do not stack windows.
        if ("OrderBillDatailsActivity".equals(skipActivity)) {
            if (hasFocus) {
                showPopFormBottom();
            }
        }

    }

    /**
     * Does the same as the back key during processing: it closes the progress, clears the flag and
     * posts event 1000 to restart scanning.
     */
    public void refreshDialog() {
        closeProgress();
        isShowedProgress = false;
        EventBus.getDefault().post(new EventCenter<>(1000));

    }

    /**
     * Sets the crop framingRect for CaptureActivity.
     *
     * @param cropRect 设置扫描识别区域的Rect
     */
    public void setCropRect(Rect cropRect) {
        this.cropRect = cropRect;
    }


    public void setDataMode(int dataMode) {
        this.dataMode = dataMode;
    }

    public void showInfo(String info) {
        Toast toast = Toast.makeText(this, info,
                Toast.LENGTH_LONG);
        // Centres the toast and shifts it 10 pixels down.
        toast.setGravity(Gravity.CENTER, 0, 10);
        toast.show();
    }


    public void showPopFormBottom() {
        if (takePhotoPopWin == null) {
            takePhotoPopWin = new TakePhotoPopWin(CaptureActivity.this, list, CaptureActivity.this);
            //显示窗口
            takePhotoPopWin.showAtLocation((View) findViewById(R.id.capture_container), Gravity.BOTTOM, 0, 0); //设置层级,显示方式,提示偏移位置
        }
    }

    public void showValidateError(String errorMsg) {
        showToast(errorMsg);
    }


    public void showVolleyError(String errorMsg) {

    }


    /**
     * The camera opens on the first surfaceChanged. Later calls return early because the driver is
     * already open.
     */
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        initCamera(surfaceHolder);
    }


    /**
     * Only records that the surface exists. The camera itself is opened in surfaceChanged.
     */
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            Log.e(TAG_LOG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        if (!hasSurface) {
            hasSurface = true;
        }
    }


    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        hasSurface = false;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }


    public interface deleteListViewItem {
        void deleteItem(String publicNo, String orderId);
    }
}
