/*
 * Shows one product's details for a warehouse stock count, lets the user set a counted quantity
 * and adds the product to a count form. getBundleExtras keeps only the product id.
 * initViewsAndEvents asks ProductDetailPresenterImpl for the product, and that presenter calls
 * back getProductDetailInfo, which fills the views and stores inventoryGoods. On submit, the
 * product goes straight to the existing form held by NewInventoryHelper. When there is no such
 * form, WarehouseInventoryPresenter first creates one, and its addInventoryInfo callback then adds
 * the product. getRequestResult handles the reply to the add request and closes the screen on
 * success.
 */
package com.wellebex.flyfish.ui.activity.warehouse;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.bean.Goods;
import com.wellebex.flyfish.bean.InventoryGoods;
import com.wellebex.flyfish.bean.view.Inventory;
import com.wellebex.flyfish.constant.Constants;
import com.wellebex.flyfish.presenter.impl.ProductDetailPresenterImpl;
import com.wellebex.flyfish.presenter.impl.WarehouseInventoryPresenter;
import com.wellebex.flyfish.ui.activity.base.BaseActivity;
import com.wellebex.flyfish.ui.view.ProductView;
import com.wellebex.flyfish.ui.view.WarehouseInventoryView;
import com.wellebex.flyfish.ui.widget.TagGroup;
import com.wellebex.yr.universal.library.base.BaseAppCompatActivity;
import com.wellebex.yr.universal.library.eventbus.EventCenter;
import com.wellebex.yr.universal.library.netstatus.NetUtils;
import com.wellebex.yr.universal.library.utils.HsNumberUtils;
import com.wellebex.yr.universal.library.utils.ImageLoaderHelper;
import com.wellebex.yr.universal.library.widget.HSButton;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.List;

public class WarehouseProductDetailActivity extends BaseActivity implements View.OnClickListener, WarehouseInventoryView.WarehouseInventoryAdd, ProductView.ProductDetail {

    TextView goodName;
    //产品详情顶部
    TextView itemFirst;
    //产品特征
    TagGroup tag;

    //产品编号
    TextView gdsNo;

    //规格码
    TextView specificationCode;

    //盘点数量
    EditText realCountEdit;

    //系统数量
    TextView systemCount;

    //盘点新增
    WarehouseInventoryPresenter warehouseInventoryPresenter;

    //盘点新增+按钮
    ImageButton plusBtn;

    //盘点数量减少按钮
    ImageButton subtractBtn;

    LinearLayout editSpace;

    TextView realCount;



    HSButton submit;
    /**
     * Set only by getProductDetailInfo. It stays null until a non-empty list arrives, and while it
     * is null the plus and minus buttons do not sync realAmt and submit does nothing.
     */
    InventoryGoods inventoryGoods;




    private  ProductDetailPresenterImpl productDetailPresenterImpl = null;
    Goods goods = new Goods();

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Only the id is copied from the passed Goods, so the details shown always come from the
        // fresh request. The extra must be a Goods under "product_detail_info", or the cast or
        // getId call fails.
        goods.setId(((Goods)extras.getSerializable("product_detail_info")).getId());
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.warehouse_product_detail;
    }

    @Override
    protected void initViewsAndEvents() {
        productDetailPresenterImpl = new ProductDetailPresenterImpl(this,mContext,this);
        productDetailPresenterImpl.setType(Constants.enumValue.PRODUCT_INFO_BOTTOM_CLICK[1]);
        // Resets the paging fields on goods before it is used as the request object.
        goods.initPager();
        productDetailPresenterImpl.getNewProductInfo(goods);
        toolbar_title.setText(R.string.product_detail_title);
        clearFocus();
        goodName = (TextView)findView(R.id.product_item_name);
        itemFirst = (TextView)findView(R.id.product_item_first);
        tag = (TagGroup)findView(R.id.product_detail_format);
        gdsNo = (TextView) findViewById(R.id.warehouse_inventory_gdsNo);
        specificationCode = (TextView) findViewById(R.id.warehouse_inventory_specificationCode);
        plusBtn = (ImageButton) findViewById(R.id.warehouse_inventory_icon_btn_plus);
        subtractBtn = (ImageButton) findViewById(R.id.warehouse_inventory_icon_btn_subtract);
        realCountEdit = (EditText) findViewById(R.id.warehouse_inventory_real_count_edit);
        systemCount = (TextView) findViewById(R.id.warehouse_inventory_system_count);
        subtractBtn.setOnClickListener(this);
        plusBtn.setOnClickListener(this);
        submit = (HSButton)findView(R.id.product_info_edit_submit);
        submit.setOnClickListener(this);
    }

    /**
     * 清除焦点
     */
    private void clearFocus()
    {
        toolbar_title.setFocusable(true);
        toolbar_title.setFocusableInTouchMode(true);
        toolbar_title.requestFocus();
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    public void getProductDetailInfo(List goodsList) {
        // A null or empty list leaves the views as laid out. Only the first element is used, and
        // it must be an InventoryGoods.
        if(null != goodsList && goodsList.size()>0)
        {
            inventoryGoods = (InventoryGoods) goodsList.get(0);
            goodName.setText(inventoryGoods.getGdsNameFormHtml());
            itemFirst.setText(mContext.getResources().getString(R.string.product_list_inventory_text,inventoryGoods.getStkAmt()));
            // The check is on getGdsFormat, but the tags are built from getGdsFormatStr split on
            // ";". With no format, the tag row is removed from the layout.
            if(!TextUtils.isEmpty(inventoryGoods.getGdsFormat()))
            {
                tag.setTags(inventoryGoods.formatFormat(inventoryGoods.getGdsFormatStr().split(";"),8));
            }
            else
            {
                tag.setVisibility(View.GONE);
            }
            ImageLoader.getInstance().displayImage(inventoryGoods.getPropUrl(), (ImageView) findView(R.id.product_item_image), ImageLoaderHelper.getInstance(mContext).getDisplayOptions(mContext.getResources().getDrawable(R.drawable.product_no_pic)));
            gdsNo.setText(inventoryGoods.getGdsNo());
            systemCount.setText(inventoryGoods.getStkAmt());
            // The counted quantity always starts at "0", not at the system stock amount.
            realCountEdit.setText("0");
            specificationCode.setText(inventoryGoods.getOuterSkuId());
        }
    }

    @Override
    public void getRequestResult(String code, boolean isSuccess, String message) {
        // The message is shown and the progress closed for every reply. Only a successful reply
        // with code "TR03008" also broadcasts the product, increments the helper's count and
        // finishes the screen.
        showToast(message);
        closeProgress();
        //新增成功后通知并关闭页面
        if(isSuccess && code.equals("TR03008") )
        {
            if(isSuccess)
            {
                EventBus.getDefault().post(new EventCenter<>(Constants.event.INVENTORY_PRODUCT_SELECT,inventoryGoods));
                NewInventoryHelper.inventoryCountPlus();
                finish();
            }
        }

    }


    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            //点击加号
            case R.id.warehouse_inventory_icon_btn_plus:
                //点击【+】按钮（如果超过了最大数，按钮无效）
                if(HsNumberUtils.stringCompare(String.valueOf(realCountEdit.getText()), "9999999999") < 0){
                    realCountEdit.setText(HsNumberUtils.stringAddFormat(String.valueOf(realCountEdit.getText()), "1", "0"));
                    if (inventoryGoods != null) inventoryGoods.setRealAmt(String.valueOf(realCountEdit.getText()));
                }
                break;
            //点击减号
            case R.id.warehouse_inventory_icon_btn_subtract:
                //点击【-】按钮（如果【-】按钮已经不可用，点击无效）
                if(HsNumberUtils.stringCompare(String.valueOf(realCountEdit.getText()), "0") > 0){
                    realCountEdit.setText(HsNumberUtils.stringSubtractFormat(String.valueOf(realCountEdit.getText()), "1", "0"));
                    if (inventoryGoods != null) inventoryGoods.setRealAmt(String.valueOf(realCountEdit.getText()));
                }
                break;
            case R.id.product_info_edit_submit:
                if (inventoryGoods == null) {
                    break;
                }
                // Progress opens before branching, and each failure path below that this method
                // handles closes it again.
                showProgress("");
                // A count typed into the field is sent too, not only one set with plus and minus.
                inventoryGoods.setRealAmt(String.valueOf(realCountEdit.getText()));
                if (NewInventoryHelper.isExistInventory()) {
                    // An empty gdsId is filled from the product id. An existing gdsId is kept.
                    if (TextUtils.isEmpty(inventoryGoods.getGdsId()))
                    {
                        inventoryGoods.setGdsId(inventoryGoods.getId());
                    }
                    inventoryGoods.setChkFormId(NewInventoryHelper.getInstance().getId());
                    // A form id of "-1" from NewInventoryHelper is treated as unusable, so no add
                    // request is sent.
                    if (!inventoryGoods.getChkFormId().equals("-1"))
                    {
                        productDetailPresenterImpl.addProductToInventory(inventoryGoods);
                    }
                    else
                    {
                        showToast("异常");
                        closeProgress();
                    }
                }
                else
                {
                    // A new presenter is built on each press without a form. The new form gets the
                    // second status value, and the helper is given the first create type before
                    // the request is sent.
                    warehouseInventoryPresenter = new WarehouseInventoryPresenter(mContext,this,this);
                    Inventory  inventory = new Inventory();
                    inventory.setChkStatus(Constants.enumValue.WAREHOUSE_INVENTORY_STAUTS[1]);
                    NewInventoryHelper.getInstance().setCreateType(Constants.enumValue.WAREHOUSE_INVENTORY_CREATE_TYPE[0]);
                    warehouseInventoryPresenter.addWareInventory(inventory);

                }

                break;
        }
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
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    public void addInventoryInfo(Inventory inventory) {
        // Runs after a form is created. Unlike the submit path, it always overwrites gdsId with
        // the product id and reads the form id from NewInventoryHelper at the time the callback
        // runs.
        inventoryGoods.setGdsId(inventoryGoods.getId());
        inventoryGoods.setChkFormId(NewInventoryHelper.getInstance().getId());
        productDetailPresenterImpl.addProductToInventory(inventoryGoods);
    }

    @Override
    protected boolean isBindEventBusHere() {
        // The activity only posts events (see getRequestResult) and does not bind to the bus
        // itself, so onEventComming is left empty.
        return false;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }
}
