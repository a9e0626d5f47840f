/*
 * Barcode capture screen for warehouse stocktaking that reuses the camera scanning of
 * CaptureActivity and adds a manual-entry mode. A decoded scan and a confirmed manual entry build
 * the same three-entry bundle and open the product search result screen. The two switch buttons
 * drive one shared crop view: switching to manual shrinks the crop area to almost nothing and
 * reveals the input area, while switching back restores the full crop size and calls initCrop.
 * Leaving the screen, by the toolbar arrow or the back key, goes through exit, which may hand the
 * current inventory from NewInventoryHelper to the add screen instead of just finishing.
 */
package com.wellebex.flyfish.ui.activity.warehouse;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.constant.Constants;
import com.wellebex.flyfish.ui.activity.chat.CaptureActivity;
import com.wellebex.flyfish.ui.activity.product.ProductSearchResultActivity;
import com.wellebex.flyfish.ui.activity.qrcode.CaptureActivityHandler;
import com.wellebex.yr.universal.library.view.qrcode.BeepManager;
import com.wellebex.yr.universal.library.view.qrcode.InactivityTimer;
import com.wellebex.yr.universal.library.widget.HSButton;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nineoldandroids.animation.ValueAnimator;

public class WarehouseInventoryCaptureActivity extends CaptureActivity implements View.OnClickListener {
    private static final String tag = "WarehouseInventoryCaptureActivity";
    HSButton handInventorySwicthButton;
    HSButton scanInventorySwitchButton;
    HSButton comfireButton;
    EditText handInventoryEdit;
    ImageView returnBack;
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.warehouse_inventory_capture;
    }

    /**
     * Called with each decoded code; it resets the inactivity timer and beeps before navigating.
     * The caller's bundle is filled in place, so it must be non-null, and it gets the same key,
     * value and searchType entries as the manual confirm path, with the scanned text as the value.
     */
    @Override
    public void handleDecode(String result, Bundle bundle) {
        mInactivityTimer.onActivity();
        mBeepManager.playBeepSoundAndVibrate();
        bundle.putString("key", "gdsCode");
        bundle.putString("value", result);
        bundle.putString("searchType", Constants.enumValue.PRODUCT_INFO_BOTTOM_CLICK[1]);
        readyGo(ProductSearchResultActivity.class, bundle);
    }
    /**
     * Binds the inherited capture fields (preview surface, masks, crop view, container) to this
     * layout's views so the parent's scanning code works on them, and creates the timer and beep
     * manager that handleDecode relies on.
     */
    @Override
    protected void initViewsAndEvents() {
        setDataMode(CaptureActivityHandler.DATA_MODE_ALL);
        capturePreview = (SurfaceView) findViewById(R.id.capture_preview);
        captureErrorMask = (ImageView) findViewById(R.id.capture_error_mask);
        captureScanMask = (ImageView) findViewById(R.id.capture_scan_mask);
        captureCropView = (FrameLayout) findViewById(R.id.capture_crop_view);
        captureContainer = (RelativeLayout) findViewById(R.id.capture_container);
        hasSurface = false;
        mInactivityTimer = new InactivityTimer(this);
        mBeepManager = new BeepManager(this);
        handInventorySwicthButton = (HSButton) findView(R.id.hand_switch_inventory);
        handInventorySwicthButton.setOnClickListener(this);
        scanInventorySwitchButton = (HSButton) findView(R.id.scan_inventory_switch);
        scanInventorySwitchButton.setOnClickListener(this);
        scanInventorySwitchButton.setIconLeft(R.drawable.warehouse_switch_scan_inventory_icon);
        comfireButton = (HSButton) findView(R.id.handle_inventory_comfire);
        comfireButton.setOnClickListener(this);
        handInventoryEdit = (EditText) findView(R.id.hand_inventory_edit);
        returnBack = (ImageView) findView(R.id.img_reture_back);
        toolbar_titles = (TextView) findViewById(R.id.toolbar_title);
        toolbar_titles.setText("扫描盘点");
        // The toolbar arrow goes through exit rather than finish, so it behaves like the hardware
        // back key.
        returnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });


    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.hand_switch_inventory:
                // Width and height both animate from 1.0 to 0.01 as fractions of the crop
                // dimensions; for a crop width of 600 px, a value of 0.5 gives 300 px and the end
                // value 0.01 gives 6 px, so the crop view nearly vanishes without reaching zero.
                ValueAnimator va = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofFloat("width", 1.0F, 0.01f), PropertyValuesHolder.ofFloat("height", 1.0F, 0.01f));
                va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Float width = (Float)animation.getAnimatedValue("width");
                        Float height = (Float)animation.getAnimatedValue("height");
                        // The cast needs the crop view's parent to be a RelativeLayout; the
                        // dimension resources are read again on every frame and the scaled sizes
                        // are truncated to whole pixels.
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)captureCropView.getLayoutParams();
                        float cropWidth = (float)getResources().getDimensionPixelSize(R.dimen.qrcode_crop_width);
                        params.width = (int)(width.floatValue() * cropWidth);
                        params.height = (int)((float)getResources().getDimensionPixelSize(R.dimen.qrcode_crop_height) * height.floatValue());
                        captureCropView.setLayoutParams(params);
                    }
                });
                va.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    // The screen switches to manual mode only once shrinking has finished: the
                    // crop area is darkened, the scan mask, hand-switch button and scan tips are
                    // hidden, and the manual input area is shown.
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        captureCropView.setBackgroundColor(getResources().getColor(R.color.alpha_80_black));
                        captureScanMask.setVisibility(View.GONE);
                        handInventorySwicthButton.setVisibility(View.GONE);
                        findView(R.id.hand_inventory_area).setVisibility(View.VISIBLE);
                        findView(R.id.capture_scan_tips).setVisibility(View.GONE);

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                va.start();
                break;

            case R.id.scan_inventory_switch:
                // The manual input area is hidden and the tips are shown at once, before the
                // animator runs.
                findView(R.id.hand_inventory_area).setVisibility(View.GONE);
                findView(R.id.capture_scan_tips).setVisibility(View.VISIBLE);
                // Start and end values are both 1.0, so every update writes the full crop
                // dimensions back; this restores a crop view shrunk by the manual switch, and the
                // animator mainly supplies the start and end callbacks.
                va = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofFloat("width", 1.0F, 1.0F), PropertyValuesHolder.ofFloat("height", 1.0F, 1.0F));
                va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Float width = (Float)animation.getAnimatedValue("width");
                        Float height = (Float)animation.getAnimatedValue("height");
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)captureCropView.getLayoutParams();
                        float cropWidth = (float)getResources().getDimensionPixelSize(R.dimen.qrcode_crop_width);
                        params.width = (int)(width.floatValue() * cropWidth);
                        params.height = (int)((float)getResources().getDimensionPixelSize(R.dimen.qrcode_crop_height) * height.floatValue());
                        captureCropView.setLayoutParams(params);
                    }
                });
                va.addListener(new Animator.AnimatorListener(){

                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Undoes what the manual switch's end callback changed: the scan mask is
                        // shown, the crop background is transparent and the hand-switch button is
                        // visible again.
                        captureScanMask.setVisibility(View.VISIBLE);
                        captureCropView.setBackgroundColor(getResources().getColor(R.color.transparent));
                        handInventorySwicthButton.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // initCrop waits until the crop view is back at full size.
                        initCrop();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                va.start();
                break;

            case R.id.handle_inventory_comfire:
                // Only an empty string is refused; input made only of spaces is passed on
                // unchanged as the search value.
                if (!"".equals(handInventoryEdit.getText().toString())){
                    Bundle bundle = new Bundle();
                    bundle.putString("key", "gdsCode");
                    bundle.putString("value", handInventoryEdit.getText().toString());
                    bundle.putString("searchType", Constants.enumValue.PRODUCT_INFO_BOTTOM_CLICK[1]);
                    readyGo(ProductSearchResultActivity.class, bundle);

                }else{
                    showToast("请输入条码");
                }
                break;
        }
    }
    /**
     * The handoff branch needs all three conditions: an inventory exists in NewInventoryHelper,
     * its create type equals the first WAREHOUSE_INVENTORY_CREATE_TYPE value, and its goods count
     * is not the string "0". The create type is then switched to the second value before the
     * helper instance is passed as "warehouse_inventory_bean" and this screen is closed; otherwise
     * the screen just finishes.
     */
    private void exit(){
        if(NewInventoryHelper.isExistInventory()&&Constants.enumValue.WAREHOUSE_INVENTORY_CREATE_TYPE[0].equals(NewInventoryHelper.getInstance().getCreateType())&&!"0".equals(NewInventoryHelper.getInstance().getGdsCount())){
            Bundle bundle = new Bundle();
            NewInventoryHelper.getInstance().setCreateType(Constants.enumValue.WAREHOUSE_INVENTORY_CREATE_TYPE[1]);
            bundle.putSerializable("warehouse_inventory_bean", NewInventoryHelper.getInstance());
            readyGoThenKill(WarehouseInventoryAddActivity.class,bundle);
        }else{
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Holding the back key sends repeats with a count above zero, so exit runs only for the
        // first press; the event still goes to the superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exit();
        }
        return super.onKeyDown(keyCode, event);
    }
}
