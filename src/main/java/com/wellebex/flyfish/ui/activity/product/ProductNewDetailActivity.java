/*
 * Shows one product's details, lets the user edit its art number, standard code and merchant code,
 * and sends the edits back. initViewsAndEvents asks ProductDetailPresenterImpl for the product.
 * The presenter answers through getProductDetailInfo, which fills the views and enables submit,
 * and through getRequestResult, which reports the outcome of an edit. The shared flag field is a
 * dirty marker: it is set whenever an edit field changes focus and cleared on submit. Leaving by
 * the back key or the toolbar arrow goes through backOut, which asks whether to save while the
 * flag is set.
 */
package com.wellebex.flyfish.ui.activity.product;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.bean.Goods;
import com.wellebex.flyfish.constant.Constants;
import com.wellebex.flyfish.presenter.impl.ProductDetailPresenterImpl;
import com.wellebex.flyfish.ui.activity.base.BaseActivity;
import com.wellebex.flyfish.ui.view.ProductView;
import com.wellebex.flyfish.ui.widget.TagGroup;
import com.wellebex.yr.universal.library.base.BaseAppCompatActivity;
import com.wellebex.yr.universal.library.eventbus.EventCenter;
import com.wellebex.yr.universal.library.netstatus.NetUtils;
import com.wellebex.yr.universal.library.utils.ImageLoaderHelper;
import com.wellebex.yr.universal.library.widget.HSButton;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ProductNewDetailActivity  extends BaseActivity implements View.OnClickListener ,View.OnFocusChangeListener,ProductView.ProductDetail{
    ProductDetailPresenterImpl productDetailPresenterImpl;
    TextView goodName;//商品名称
    TextView itemFirst;

    TagGroup tag;//商品规格
    TextView gdsNo;//放样编码
    EditText artno; //货号
    EditText customCode;//商家编码
    ImageView isInventory;
    ImageView editFirst,editSecond,editThrid;
    TextView specificationCode;//规格码
    EditText standardCode;//标准码
    HSButton submit;

    /**
     * Starts empty and gets only its id in getBundleExtras; getProductDetailInfo replaces it with
     * the loaded product, and setSubmitData writes the edited fields into that object before
     * sending it.
     */
    Goods goods=new Goods();
    /**
     * Dirty marker read by backOut. It is set by any focus change on the three edit fields, not by
     * text changes, so focusing a field without typing still counts as modified.
     */
    boolean flag=false;
    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.product_new_detail;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected View getLoadingTargetView()
    {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // The activity is passed as the view callback, so results come back through
        // getProductDetailInfo and getRequestResult.
        productDetailPresenterImpl=new ProductDetailPresenterImpl(this,mContext,this);
        productDetailPresenterImpl.setType(Constants.enumValue.PRODUCT_INFO_BOTTOM_CLICK[0]);
        goods.initPager();//正常商品详情
        // Asynchronous: the views below are bound before the answer arrives, and submit stays
        // disabled until getProductDetailInfo runs.
        productDetailPresenterImpl.getNewProductInfo(goods);
        toolbar_title.setText(R.string.product_detail_title);
        // Parks focus on the toolbar title so that no edit field holds focus when the screen
        // opens.
        clearFocus();
        goodName=findView(R.id.product_item_name);
        itemFirst=findView(R.id.product_item_first);
        tag=findView(R.id.product_detail_format);

        gdsNo=(TextView)findViewById(R.id.product_detail_gdsNo);
        artno=(EditText)findViewById(R.id.product_detail_artno);
        customCode=(EditText)findViewById(R.id.product_detail_customCode);
        isInventory=(ImageView)findViewById(R.id.product_inventory_ing);
        editSecond=(ImageView)findViewById(R.id.edit_able_second);
        editFirst=(ImageView)findViewById(R.id.edit_able_first);
        editThrid=(ImageView)findViewById(R.id.edit_able_thrid);
        specificationCode=(TextView)findViewById(R.id.product_detail_specificationCode);
        standardCode=(EditText)findViewById(R.id.product_detail_standardCode);
        submit=(HSButton)findViewById(R.id.product_info_edit_submit);
        submit.setOnClickListener(this);
        // Enabled only once product data has loaded, so an edit cannot be sent from an empty goods
        // object.
        submit.setEnabled(false);

        editSecond.setOnClickListener(this);
        editFirst.setOnClickListener(this);
        editThrid.setOnClickListener(this);
        // Focus listeners feed onFocusChange, which marks the form dirty.
        standardCode.setOnFocusChangeListener(this);
        artno.setOnFocusChangeListener(this);
        customCode.setOnFocusChangeListener(this);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The toolbar arrow takes the same path as the hardware back key, so unsaved edits
                // prompt the dialog in both cases.
                backOut();
            }
        });

    }


    private  void clearFocus()
    {
        toolbar_title.setFocusable(true);
        toolbar_title.requestFocus();
        toolbar_title.setFocusableInTouchMode(true);
    }


    @SuppressLint("NewApi")
    private Dialog ExitDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle("提示");
        builder.setMessage("需要保存修改的数据吗？");
        builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setSubmitData();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        return builder.create();
    }

    private void backOut(){
        // With no focus changes since loading or the last submit, the activity closes directly.
        if(flag){
            Dialog dialog= ExitDialog(mContext);
            dialog.show();
        }else {
            finish();
        }
    }

    /**
     * Copies the three edit fields into goods and sends them through the presenter. The progress
     * indicator shown here is closed in getRequestResult.
     */
    private void setSubmitData(){
        // Must run before flag is cleared. Moving focus off an edit field fires onFocusChange,
        // which would otherwise set flag again right after it was reset.
        clearFocus();
        flag=false;
        // String.valueOf turns the Editable into a plain String for the bean.
        goods.setArtNo(String.valueOf(artno.getText()));
        goods.setGdsNormPact(String.valueOf(standardCode.getText()));
        goods.setGdsPact(String.valueOf(customCode.getText()));
        productDetailPresenterImpl.editProductInfo(goods);
        showProgress("");
    }
    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    public void onClick(View v) {
        // The pencil icons focus their field and put the cursor after the last character (for text
        // "A12" the selection goes to 3). The focus change also marks the form dirty.
        switch (v.getId()){
            case  R.id.product_info_edit_submit:
                setSubmitData();
                break;
            case  R.id.edit_able_first:
                artno.requestFocus();
                artno.setSelection(artno.getText().length());
                break;
            case  R.id.edit_able_second:
                standardCode.requestFocus();
                standardCode.setSelection(standardCode.getText().length());

                break;
            case  R.id.edit_able_thrid:
                customCode.requestFocus();
                customCode.setSelection(customCode.getText().length());
                break;
        }
    }

    @Override
    public void getRequestResult(String requestCode, boolean actionStatus, String desc) {
        // Closed for every response code, so the progress from setSubmitData never stays on
        // screen.
        closeProgress();
        if("TR04009".equals(requestCode)){
            // On success a fixed message is shown; on failure the server's desc is shown as is.
            String content=actionStatus?"商品信息修改成功":desc;
            Snackbar.make(submit, content, Snackbar.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first key-down event is handled, so holding back does not open several dialogs.
        if (keyCode== KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0) {
            backOut();
            // backOut decides whether to close; don't let the default back handling finish anyway
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(!flag){
            flag=true;
        }
    }

    /**
     * 功能: 商品详情
     */
    @Override
    public void getProductDetailInfo(List list) {
        // A null or empty result leaves the screen unchanged and submit disabled.
        if(list==null ||list.size()<=0){
            return;
        }
        goods=(Goods) list.get(0);
        goodName.setText(goods.getGdsNameFormHtml());
        itemFirst.setText(mContext.getResources().getString(R.string.product_list_inventory_text,  goods.getStkAmt()));
        // The check uses getGdsFormat, but the tag text is built from getGdsFormatStr split on ";"
        // and passed to formatFormat with 8. With no format, the tag group is hidden.
        if(!TextUtils.isEmpty(goods.getGdsFormat())){
            String[] gis= goods.getGdsFormatStr().split(";");
            tag.setTags(goods.formatFormat(gis, 8));
        }else {
            tag.setVisibility(View.GONE);
        }

        gdsNo.setText(goods.getGdsNo());
        // product_no_pic is the placeholder drawable given in the display options.
        ImageLoader.getInstance().displayImage(goods.getPropUrl(), (ImageView)findView(R.id.product_item_image), ImageLoaderHelper.getInstance(mContext).getDisplayOptions(mContext.getResources().getDrawable(R.drawable.product_no_pic)));
        specificationCode.setText(goods.getOuterSkuId());
        // Filling the fields with setText fires no focus change, so loading data does not set
        // flag.
        standardCode.setText(goods.getGdsNormPact());
        artno.setText(goods.getArtNo());
        customCode.setText(goods.getGdsPact());
        // Submit is enabled only here, after a non-empty result.
        submit.setEnabled(true);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // String.valueOf turns a missing extra into the text "null" rather than a null id.
        goods.setId(String.valueOf(extras.getSerializable("product_detail_id")));
    }
}
