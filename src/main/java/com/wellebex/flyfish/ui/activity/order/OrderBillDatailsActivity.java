/*
 * Shows one order's details and the lock and scan controls used when the screen is opened from the
 * scan-order page. initViewsAndEvents binds the views, shows a progress dialog and asks the
 * presenter for the order by id. The presenter answers through refreshUI, which stores the list,
 * fills the header fields, calls showBtn and inflates one row per item. Flipping the toggle sends
 * a lock or unlock request, and refreshButtom handles the result and posts
 * CENTER_CHANGE_ORDER_STATE on EventBus. Every read of order data in the class uses element 0 of
 * orderBillDatilsList.
 */
package com.wellebex.flyfish.ui.activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.constant.Constants;
import com.wellebex.flyfish.presenter.OrderBillDetailsPresenter;
import com.wellebex.flyfish.presenter.impl.OrderBillDetailsPresenterImpl;
import com.wellebex.flyfish.ui.activity.base.BaseActivity;
import com.wellebex.flyfish.ui.activity.chat.CaptureActivity;
import com.wellebex.flyfish.ui.activity.login.UserHelper;
import com.wellebex.flyfish.ui.model.OrderBillDetalsModel;
import com.wellebex.flyfish.ui.model.OrderBillModel;
import com.wellebex.flyfish.ui.view.OrderBillDetailView;
import com.wellebex.flyfish.util.ToolsUtils;
import com.wellebex.yr.universal.library.base.BaseAppCompatActivity;
import com.wellebex.yr.universal.library.eventbus.EventCenter;
import com.wellebex.yr.universal.library.netstatus.NetUtils;
import com.wellebex.yr.universal.library.utils.ImageLoaderHelper;
import com.wellebex.yr.universal.library.widget.HSButton;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单详情
 */
public class OrderBillDatailsActivity extends BaseActivity implements OrderBillDetailView,
        View.OnClickListener{
    /**
     * Created in initViewsAndEvents with this activity as its view, so load and lock results come
     * back through the OrderBillDetailView callbacks below.
     */
    private OrderBillDetailsPresenter orderBillDetailsPresenter;
    private TextView tv_buyer_content_details,tv_seller_content_details,tv_want_name,tv_receiver_name,tv_phone_num,
            tv_send_address,tv_detail_num,tv_detail_money,txt_detail_freight,tv_express_company,tv_express_number,
            tv_pay_time,tv_order_number;
    private ImageView img_want,img_banner,img_scan;
    private LinearLayout ll_want,ll_buttom,ll_express;
    private HSButton scanning_distribution,btn_lock;
    /**
     * Order id from the "order_id" extra, sent with the user's token to load the details.
     */
    private String id;
    private LinearLayout bill_list;
    /**
     * Empty until refreshUI replaces it with the presenter's list. The toggle listener, scan
     * click, event handler and showBtn all read get(0), so they work on a loaded order.
     */
    private List<OrderBillModel> orderBillDatilsList = new ArrayList<>();
    /**
     * showBtn compares this with "scanOrderActivity". Any other value, including null when the
     * extra is absent, makes showBtn change nothing, and the toggle stays hidden as set in
     * initViewsAndEvents.
     */
    public String skipActivity="";
    private ToggleButton mTogBtn;//锁定、解锁扫描OnOffton
    /**
     * Set to true only while showBtn checks the toggle in code, so the change listener returns
     * early and sends no lock request.
     */
    private boolean mSyncingToggle;//按订单状态设置开关时不发请求

    /**
     * 商品列表
     */
    private void setIconsAndText(List<OrderBillDetalsModel> dateList) {//刷新UI
        //每个商品创建一个布局
        for(int i=0;i<dateList.size();i++) {
            // Inflated with no parent and appended to bill_list at the end of each pass, so the
            // rows appear in the same order as dateList.
            View view = getLayoutInflater().inflate(R.layout.bill_details, null);
            TextView tv_commodity_title=(TextView) findView( view,R.id.tv_commodity_title);
            TextView tv_commodity_amount=(TextView) findView( view,R.id.tv_commodity_amount);
            TextView tv_commodity_standard=(TextView) findView( view,R.id.tv_commodity_standard);
            ImageView img_commodity_pic=(ImageView)findView( view,R.id.img_commodity_pic);
            ImageView img_already_money=(ImageView)findView( view,R.id.img_already_money);
            ImageView img_already_send=(ImageView)findView( view,R.id.img_already_send);
            tv_commodity_title.setText(ToolsUtils.judgeEmpty(dateList.get(i).getGdsName(),"商品名称"));
            // Quantity text joins the count with the unit name. For example, num 3 with calName
            // "箱" gives "3箱", and a null or empty calName falls back to "件", giving "3件".
            if (dateList.get(i).getCalName() == null || "".equals(dateList.get(i).getCalName())){
                tv_commodity_amount.setText(ToolsUtils.judgeEmpty(dateList.get(i).getNum()+"件","商品数量"));
            }else {
                tv_commodity_amount.setText(ToolsUtils.judgeEmpty(dateList.get(i).getNum()+dateList.get(i).getCalName(),"商品数量"));
            }
            tv_commodity_standard.setText(ToolsUtils.judgeEmpty(dateList.get(i).getSpecName(),"规格"));
            // Status "4" shows the sent mark and always hides the refund mark. For any other
            // status the refund mark shows only when refundStatus is "1".
            if ("4".equals(dateList.get(i).getStatus())){
                img_already_send.setVisibility(View.VISIBLE);
                img_already_money.setVisibility(View.GONE);
            }else {
                img_already_send.setVisibility(View.GONE);
                if ("1".equals(dateList.get(i).getRefundStatus())){
                    img_already_money.setVisibility(View.VISIBLE);
                }else {
                    img_already_money.setVisibility(View.GONE);
                }
            }
            String thumbPath=dateList.get(i).getPicPath();
            // Picture loads asynchronously through Universal Image Loader, with the product_no_pic
            // drawable passed into the display options.
            ImageLoader.getInstance().displayImage(thumbPath,img_commodity_pic,
                    ImageLoaderHelper.getInstance(mContext).getDisplayOptions(mContext.getResources().getDrawable(R.drawable.product_no_pic)));
            bill_list.addView(view);
        }
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
        // Reads the launching intent's extras rather than the bundle parameter. Both "order_id"
        // and "skipActivity" come from there.
        Bundle extras = getIntent().getExtras();
        id = extras.getString("order_id");
        skipActivity = extras.getString("skipActivity") ;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.order_datails_scan_activity;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void initViewsAndEvents() {

        // Passes this activity twice, as the presenter's context and as its view callback.
        orderBillDetailsPresenter = new OrderBillDetailsPresenterImpl(this, this);
        toolbar_title.setText("订单详情");
        bill_list = (LinearLayout) findViewById(R.id.bill_list);
        tv_buyer_content_details = (TextView) findViewById(R.id.tv_buyer_content_details);

        ll_buttom = (LinearLayout) findView( R.id.ll_buttom);
        tv_buyer_content_details = (TextView) findView( R.id.tv_buyer_content_details);
        tv_seller_content_details = (TextView)findView( R.id.tv_seller_content_details);
        tv_want_name = (TextView)findView( R.id.tv_want_name);
        tv_receiver_name = (TextView)findView( R.id.tv_receiver_name);
        tv_phone_num = (TextView)findView( R.id.tv_phone_num);
        tv_send_address = (TextView)findView( R.id.tv_send_address);
        tv_detail_num = (TextView)findView( R.id.tv_detail_num);
        tv_detail_money = (TextView)findView( R.id.tv_detail_money);
        txt_detail_freight = (TextView)findView( R.id.txt_detail_freight);
        tv_express_company = (TextView)findView( R.id.tv_express_company);
        tv_express_number = (TextView)findView( R.id.tv_express_number);
        tv_order_number = (TextView)findView( R.id.tv_order_number);
        tv_pay_time = (TextView)findView( R.id.tv_pay_time);
        img_scan=(ImageView)findView( R.id.img_scan);
        img_scan.setOnClickListener(this);
        img_banner=(ImageView)findView( R.id.img_banner);
        ll_express=(LinearLayout)findView( R.id.ll_express);
        img_want=(ImageView)findView( R.id.img_want);
        ll_want=(LinearLayout)findView( R.id.ll_want);
        btn_lock=(HSButton) findView(R.id.btn_lock);
        scanning_distribution=(HSButton)findView( R.id.scanning_distribution);
        scanning_distribution.setOnClickListener(this);
        // This dialog is closed by refreshUI on success or by showValidateError on failure.
        showProgress("正在加载");
        // Starts the asynchronous load. Views bound further down, such as mTogBtn, are ready
        // before the answer reaches refreshUI.
        orderBillDetailsPresenter.validateCredentials(UserHelper.getUserInfo().getTokenId(), id);
        mTogBtn = (ToggleButton)findView( R.id.mTogBtn);
        // Hidden by default. Only showBtn makes it visible, and only for orders reached from the
        // scan page.
        mTogBtn.setVisibility(View.GONE);
        mTogBtn.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mSyncingToggle) {
                    return;
                }
                // Request parameters come from the loaded first order (id and orderNo) plus the
                // current user's token.
                Map<String, String> p = new HashMap<>();
                p.put("id", orderBillDatilsList.get(0).getId());
                p.put("orderNo",orderBillDatilsList.get(0).getOrderNo());
                p.put("tokenId", UserHelper.getUserInfo().getTokenId());
                String opereationCode="TR02011";
                // The checked state sends TR02010 and swaps the bottom bar for the lock button.
                // The unchecked state sends TR02011 and brings the bottom bar back. refreshButtom
                // later reports the checked case as a lock and the unchecked case as an unlock.
                if (isChecked){
                    showProgress("正在请求...");
                    mTogBtn.setChecked(true);
                    ll_buttom.setVisibility(View.GONE);
                    btn_lock.setVisibility(View.VISIBLE);
                    opereationCode="TR02010";
                }else {
                    showProgress("正在请求...");
                    ll_buttom.setVisibility(View.VISIBLE);
                    opereationCode="TR02011";
                }

                // The presenter's answer arrives in refreshButtom with type "change_lock_state",
                // which also closes the progress dialog.
                orderBillDetailsPresenter.changeLockState(opereationCode,p);
            }
        });
    }


    @Override
    protected void onEventComming(EventCenter eventCenter) {
        int eventCode = eventCenter.getEventCode();
        if (eventCode == Constants.event.CENTER_UPDATE_DETAIL_BUTTOM) {
            //隐藏底部按钮
            ll_buttom.setVisibility(View.GONE);
            btn_lock.setVisibility(View.GONE);
        } else  if (eventCode == Constants.event.CENTER_CHANGE_ORDER_STATE) {
            OrderBillModel orderBillModel = (OrderBillModel) eventCenter.getData();
            // Function id "1000201012" marks the order locked ("1"), and any other id marks it
            // unlocked ("0"). The id is then copied onto the first order and showBtn rebuilds the
            // controls. refreshButtom posts this same event code.
            if (orderBillModel.getFunctionId().equals("1000201012")) {
                orderBillDatilsList.get(0).setLockStatus("1");
            } else {
                orderBillDatilsList.get(0).setLockStatus("0");
            }
            orderBillDatilsList.get(0).setFunctionId(orderBillModel.getFunctionId());
            showBtn();
        }
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only items whose refundStatus is "0" go to the scanner. For example, items with
            // refund statuses "0", "1", "0" send two items.
            case R.id.scanning_distribution:
                List<OrderBillDetalsModel> refundList = new ArrayList<OrderBillDetalsModel>();
                for (int i = 0; i <orderBillDatilsList.get(0).getList().size() ; i++) {
                    if ("0".equals(orderBillDatilsList.get(0).getList().get(i).getRefundStatus())){
                        refundList.add(orderBillDatilsList.get(0).getList().get(i));
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putString("fromActivity", "OrderBillDatailsActivity");
                bundle.putString("orderId",orderBillDatilsList.get(0).getId());
                // The ArrayList is put in the bundle as a Serializable under the key "chat", along
                // with the order id and the caller's name.
                bundle.putSerializable("chat",(Serializable) refundList);
                readyGo(CaptureActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    @Override
    public void refreshUI(List<OrderBillModel> orderBillDetalsList) {
        closeProgress();
        // The presenter's list replaces the field outright. Everything below, including showBtn,
        // reads its first element.
        orderBillDatilsList=orderBillDetalsList;
        // Taobao/Tmall orders ("TB" or "TM") show img_want. Other platforms use INVISIBLE, so the
        // icon keeps its space in the layout.
        if (orderBillDatilsList.get(0).getShopPlatType().equals("TB") || orderBillDatilsList.get(0).getShopPlatType().equals("TM")) {

            img_want.setVisibility(View.VISIBLE);
        } else {
            img_want.setVisibility(View.INVISIBLE);
        }
        // Runs before the text fields are filled, because the buttons depend only on skipActivity,
        // function id, send status and the flow flags.
        showBtn();

        tv_buyer_content_details.setText(orderBillDatilsList.get(0).getBuyerMessage());
        tv_seller_content_details.setText(orderBillDatilsList.get(0).getSellerMemo());
        tv_want_name.setText(orderBillDatilsList.get(0).getBuyerNick());
        tv_receiver_name.setText("收货人："+orderBillDatilsList.get(0).getReceiverName());
        tv_phone_num.setText(orderBillDatilsList.get(0).getReceiverMobile());
        tv_send_address.setText(orderBillDatilsList.get(0).getReceiverAddress());
        tv_detail_num.setText("共"+orderBillDatilsList.get(0).getGdsNum()+"件");
        tv_detail_money.setText("￥"+orderBillDatilsList.get(0).getGdsFee());
        tv_express_company.setText(orderBillDatilsList.get(0).getLogisName());
        tv_express_number.setText(orderBillDatilsList.get(0).getLogisNum());
        tv_order_number.setText(orderBillDatilsList.get(0).getTbId());
        tv_pay_time.setText(orderBillDatilsList.get(0).getPayTime());
        txt_detail_freight.setText("(含运费￥" + orderBillDatilsList.get(0).getPostFee() + ")");

        // Banner hides only when sellerFlag is exactly "0". Any other value, including null, shows
        // it.
        if ("0".equals(orderBillDatilsList.get(0).getSellerFlag())) {

            img_banner.setVisibility(View.GONE);
        } else {
            img_banner.setVisibility(View.VISIBLE);
        }
        //商品列表
        setIconsAndText(orderBillDatilsList.get(0).getList());
    }

    private void showBtn() {
        //仅从扫描订单页跳转过来时显示操作按钮
        if ("scanOrderActivity".equals(skipActivity)) {
            // Locked order: the toggle is shown and checked under the mSyncingToggle guard. The
            // model is briefly marked unlocked ("0") so getFounctionId works out the next step,
            // which decides the bottom bar. Then lock status "1" and id "1000201012" are written
            // back, leaving the model as it was.
            if ("1000201012".equals(orderBillDatilsList.get(0).getFunctionId())) {

                mTogBtn.setVisibility(View.VISIBLE);
                mSyncingToggle = true;
                mTogBtn.setChecked(true);
                mSyncingToggle = false;
                OrderBillModel orderBillModel = orderBillDatilsList.get(0);
                orderBillModel.setLockStatus("0");
                orderBillModel.setFunctionId(ToolsUtils.getFounctionId(orderBillModel,""));
                //解锁后判断是开启流程还是直接扫描
                if (orderBillDatilsList.get(0).getFunctionId().equals("100020105")){
                    // The flow flag for "100020105" must be "1" for the lock button to replace the
                    // bottom bar. With any other flag, visibility stays unchanged.
                    if (GetFlowHelper.getFlowIsShow().get("100020105").equals("1")) {
                        ll_buttom.setVisibility(View.GONE);
                        btn_lock.setVisibility(View.VISIBLE);
                    }
                }else {
                    ll_buttom.setVisibility(View.GONE);
                    btn_lock.setVisibility(View.GONE);
                }
                orderBillModel.setLockStatus("1");
                orderBillModel.setFunctionId("1000201012");
            } else {
                // Unlocked order: if it is unsent (sendStatus "0"), function "100020105" with flow
                // flag "1" shows the toggle and the bottom bar labelled scan_pick. Other function
                // ids hide both bars. A sent order hides the toggle and both bars.
                if ("0".equals(orderBillDatilsList.get(0).getSendStatus())) {
                    if (orderBillDatilsList.get(0).getFunctionId().equals("100020105")) {
                        if (GetFlowHelper.getFlowIsShow().get("100020105").equals("1")) {
                            mTogBtn.setVisibility(View.VISIBLE);
                            ll_buttom.setVisibility(View.VISIBLE);
                            scanning_distribution.setText(getResources().getString(R.string.scan_pick));
                            btn_lock.setVisibility(View.GONE);
                        }
                    } else {
                        ll_buttom.setVisibility(View.GONE);
                        btn_lock.setVisibility(View.GONE);
                    }
                } else {
                    //隐藏底部按钮
                    mTogBtn.setVisibility(View.GONE);
                    ll_buttom.setVisibility(View.GONE);
                    btn_lock.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void refreshCheckState(String from, String logisNum) {
    }

    @Override
    public void sendOrder(String newMessage) {


    }

    @Override
    public void showValidateError(String errorMessage) {
        // Closes the loading dialog opened before the request and shows the presenter's message as
        // a toast.
        closeProgress();

        showToast(errorMessage);
    }

    @Override
    public void showVolleyError(String errorMessage) {

    }
    @Override
    public void refreshButtom(String type) {
        closeProgress();
        // The "scan_state_change_of_order" type hides both bottom controls. "change_lock_state"
        // finishes a toggle request. Any other type only closes the progress dialog.
        if (type.equals("scan_state_change_of_order")) {
            //隐藏底部按钮
            ll_buttom.setVisibility(View.GONE);
            btn_lock.setVisibility(View.GONE);
        }else if (type.equals("change_lock_state")) {
            // The toggle's current checked state decides whether the request is reported as a lock
            // or an unlock.
            if (mTogBtn.isChecked()) {
                ToolsUtils.showInfo("锁定成功", this);
                orderBillDatilsList.get(0).setLockStatus("1");
                orderBillDatilsList.get(0).setFunctionId("1000201012");
                // Posts the updated first order. onEventComming in this class handles the same
                // code by setting lock status from the function id and rerunning showBtn.
                EventBus.getDefault().post(new EventCenter<OrderBillModel>(Constants.event.CENTER_CHANGE_ORDER_STATE,orderBillDatilsList.get(0)));
            }else {
                ToolsUtils.showInfo("解锁成功", this);
                orderBillDatilsList.get(0).setLockStatus("0");
                // Lock status is set to "0" on the line before, so the model passed to
                // getFounctionId is already marked unlocked.
                orderBillDatilsList.get(0).setFunctionId(ToolsUtils.getFounctionId(orderBillDatilsList.get(0),""));
                EventBus.getDefault().post(new EventCenter<OrderBillModel>(Constants.event.CENTER_CHANGE_ORDER_STATE,orderBillDatilsList.get(0)));
            }

        }
    }
    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }
}
