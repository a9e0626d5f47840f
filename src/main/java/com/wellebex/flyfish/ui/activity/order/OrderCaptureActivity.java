/*
 * Runs a scanning screen that takes either a scanned code or a typed tracking number and hands it
 * to another screen with a Bundle chosen by the inherited skipActivity value. A decoded scan
 * arrives in handleDecode, while typed input goes through the confirm case of onClick; both follow
 * the same three routes. initViewsAndEvents must run first, because it creates the timer, beep
 * manager and buttons that the other methods use. The two switch buttons animate the crop frame
 * between a full-size scan window and a collapsed state that reveals the manual input area.
 */
package com.wellebex.flyfish.ui.activity.order;

import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.ui.activity.chat.CaptureActivity;
import com.wellebex.flyfish.ui.activity.chat.ScanOrderActivity;
import com.wellebex.flyfish.ui.activity.qrcode.CaptureActivityHandler;
import com.wellebex.yr.universal.library.view.qrcode.BeepManager;
import com.wellebex.yr.universal.library.view.qrcode.InactivityTimer;
import com.wellebex.yr.universal.library.widget.HSButton;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nineoldandroids.animation.ValueAnimator;

public class OrderCaptureActivity extends CaptureActivity implements View.OnClickListener {
    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.warehouse_inventory_capture;
    }


    @Override
    public void handleDecode(final String result, Bundle bundle){
        // Every decode resets the inactivity timer and beeps before any branch is tested, so an
        // unmatched skipActivity value gets this feedback and nothing else: no progress close and
        // no navigation.
        mInactivityTimer.onActivity();
        mBeepManager.playBeepSoundAndVibrate();
        // On this route the scanned text is itself the order id, and no other order context is
        // sent.
        if (skipActivity.equals("indexFragment")){
            closeProgress();
            bundle.putString("order_id",result);
            readyGoThenKill(ScanOrderActivity.class,bundle);
        }else   if ("WaitPrintBillFragment_send".equals(skipActivity)) {
            closeProgress();
            bundle.putString("order_id",orderId);
            bundle.putString("orderNo",orderNo);
            bundle.putInt("order_position",position);
            bundle.putString("logisNum",result);
            bundle.putString("skipActivity",skipActivity);
            readyGo(SelectExpressActivity.class,bundle);
        }else if ("HuntOrderActivity".equals(skipActivity)){
            closeProgress();
            bundle.putString("order_id",orderId);
            bundle.putString("orderNo",orderNo);
            bundle.putInt("order_position",position);
            bundle.putString("logisNum",result);
            bundle.putString("skipActivity",skipActivity);
            readyGo(SelectExpressActivity.class,bundle);
        }
    }


    @Override
    protected void initViewsAndEvents() {
        setDataMode(CaptureActivityHandler.DATA_MODE_ALL);
        capturePreview = (SurfaceView) findViewById(R.id.capture_preview);
        captureErrorMask = (ImageView) findViewById(R.id.capture_error_mask);
        captureScanMask = (ImageView) findViewById(R.id.capture_scan_mask);
        captureCropView = (FrameLayout) findViewById(R.id.capture_crop_view);
        captureContainer = (RelativeLayout) findViewById(R.id.capture_container);
        hasSurface = false;
        // The timer and beep manager are created here; handleDecode calls them, so they must exist
        // before any decode is delivered.
        mInactivityTimer = new InactivityTimer(this);
        mBeepManager = new BeepManager(this);
        // The switch, confirm and back controls all use this activity as their listener, so each
        // click lands in onClick and is dispatched by view id.
        handInventorySwicthButton = findView(R.id.hand_switch_inventory);
        handInventorySwicthButton.setOnClickListener(this);
        scanInventorySwitchButton = findView(R.id.scan_inventory_switch);
        scanInventorySwitchButton.setOnClickListener(this);
        scanInventorySwitchButton.setIconLeft(R.drawable.warehouse_switch_scan_inventory_icon);
        comfireButton = findView(R.id.handle_inventory_comfire);
        comfireButton.setOnClickListener(this);
        handInventoryEdit = findView(R.id.hand_inventory_edit);
        handInventoryEdit.setHint("请输入物流单号");
        returnBack = findView(R.id.img_reture_back);
        returnBack.setOnClickListener(this);
        toolbar_titles =  (TextView) findViewById(R.id.toolbar_title);
        toolbar_titles.setText("扫描快递单");
    }


    /**
     * These fields are bound in initViewsAndEvents and stay null until it has run.
     */
    HSButton handInventorySwicthButton;
    HSButton scanInventorySwitchButton;
    HSButton comfireButton;
    EditText handInventoryEdit;
    ImageView returnBack;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_reture_back:
                finish();
                break;
            case R.id.hand_switch_inventory:
                // Both values run from 1 to 0.01 as fractions of the crop dimensions, so the crop
                // frame shrinks to about one percent of its size rather than to zero.
                ValueAnimator  animator = ValueAnimator.ofPropertyValuesHolder(
                        PropertyValuesHolder.ofFloat("width", 1f, 0.01f),
                        PropertyValuesHolder.ofFloat("height", 1f,  0.01f));
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // getAnimatedValue returns an Object that holds a Float; the cast unboxes
                        // it, and it is then boxed again into w and h.
                        Float w = (float) animation.getAnimatedValue("width");
                        Float h = (float) animation.getAnimatedValue("height");
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) captureCropView.getLayoutParams();
                        // The fraction is multiplied by the crop dimension and truncated; for
                        // example, a 600 px width dimension gives (int)(0.01 * 600) = 6 px on the
                        // last frame.
                        lp.width = (int) (w * getResources().getDimensionPixelSize(R.dimen.qrcode_crop_width));
                        lp.height = (int) (h * getResources().getDimensionPixelSize(R.dimen.qrcode_crop_height));
                        captureCropView.setLayoutParams(lp);
                    }
                });
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {}
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        captureCropView.setBackgroundColor(getResources().getColor(R.color.alpha_80_black));
                        captureScanMask.setVisibility(View.GONE);
                        handInventorySwicthButton.setVisibility(View.GONE);
                        findView(R.id.hand_inventory_area).setVisibility(View.VISIBLE);
                        findView(R.id.capture_scan_tips).setVisibility(View.GONE);
                    }
                    @Override
                    public void onAnimationRepeat(Animator animation) {}
                    @Override
                    public void onAnimationCancel(Animator animation) {}
                });
                animator.start();
                break;
            case R.id.scan_inventory_switch:
                // The manual area is hidden and the tips shown at once, before the animation
                // starts, so the two modes are never visible together.
                findView(R.id.hand_inventory_area).setVisibility(View.GONE);
                findView(R.id.capture_scan_tips).setVisibility(View.VISIBLE);
                // Both ends are 1, so every frame sets the crop frame to its full dimension size;
                // the animation mainly serves to run the start and end callbacks around that
                // restore.
                ValueAnimator  animator2 = ValueAnimator.ofPropertyValuesHolder(
                        PropertyValuesHolder.ofFloat("width", 1f, 1f),
                        PropertyValuesHolder.ofFloat("height", 1f, 1f));
                animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Float w = (float) animation.getAnimatedValue("width");
                        Float h = (float) animation.getAnimatedValue("height");

                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) captureCropView.getLayoutParams();
                        lp.width = (int) (w * getResources().getDimensionPixelSize(R.dimen.qrcode_crop_width));
                        lp.height = (int) (h * getResources().getDimensionPixelSize(R.dimen.qrcode_crop_height));
                        captureCropView.setLayoutParams(lp);
                    }
                });
                animator2.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // This reverses the changes made at the end of the shrink animation: mask
                        // shown, background transparent again and manual switch button visible.
                        captureScanMask.setVisibility(View.VISIBLE);
                        captureCropView.setBackgroundColor(getResources().getColor(R.color.transparent));
                        handInventorySwicthButton.setVisibility(View.VISIBLE);
                    }
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // initCrop runs only after the final update has set full-size layout
                        // params on the crop frame.
                        initCrop();
                    }
                    @Override
                    public void onAnimationRepeat(Animator animation) {}
                    @Override
                    public void onAnimationCancel(Animator animation) {}
                });
                animator2.start();
                break;
            case R.id.handle_inventory_comfire:
                // Only an exactly empty string is rejected; whitespace-only input passes and is
                // sent on as the number.
                if (!handInventoryEdit.getText().toString().equals("")){
                    // These branches mirror handleDecode, except that the typed text takes the
                    // place of the scanned result and a fresh Bundle is built.
                    if ("WaitPrintBillFragment_send".equals(skipActivity)){
                        closeProgress();
                        Bundle  bundle = new Bundle();
                        bundle.putString("order_id",orderId);
                        bundle.putString("orderNo",orderNo);
                        bundle.putString("logisNum",handInventoryEdit.getText().toString());
                        bundle.putInt("order_position",position);
                        bundle.putString("skipActivity",skipActivity);
                        readyGo(SelectExpressActivity.class,bundle);
                    }else if ("HuntOrderActivity".equals(skipActivity)){
                        closeProgress();
                        Bundle  bundle = new Bundle();
                        bundle.putString("order_id",orderId);
                        bundle.putString("orderNo",orderNo);
                        bundle.putString("logisNum",handInventoryEdit.getText().toString());
                        bundle.putInt("order_position",position);
                        bundle.putString("skipActivity",skipActivity);
                        readyGo(SelectExpressActivity.class,bundle);
                    }else if (("indexFragment").equals(skipActivity)){
                        Bundle  bundle = new Bundle();
                        bundle.putString("order_id",handInventoryEdit.getText().toString());
                        readyGoThenKill(ScanOrderActivity.class,bundle);
                    }
                }else {
                    // Empty input shows a toast and navigates nowhere; an unmatched skipActivity
                    // with non-empty input also does nothing.
                    showToast("请输入条码");
                }

                break;
        }
    }
}
