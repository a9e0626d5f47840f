/*
 * Shows an order's goods in a PopupWindow sized to at most two rows, and removes rows as scans
 * match them. A scan arrives through deleteItem, which finds the goods by code. Several matches go
 * to SelectOrderActivity so one can be picked. A single match goes straight to returnResult, which
 * also implements that activity's selectGoodsResult callback. returnResult may move the match to
 * the top, then collapses its row with an animation, after which deletePattern removes it from
 * goodsList and resizes the window. When the list empties, forceScan sends a scan-status request.
 * Its reply, like that of forceDeliverGoods, is handled in onSuccess or onException, which report
 * through captureView and close the screen.
 */
package com.wellebex.flyfish.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.bean.Head;
import com.wellebex.flyfish.bean.RequestBean;
import com.wellebex.flyfish.bean.ResponseBean;
import com.wellebex.flyfish.constant.Constants;
import com.wellebex.flyfish.interactor.impl.StringRequestInteractorImpl;
import com.wellebex.flyfish.listener.BaseMultiLoadedListener;
import com.wellebex.flyfish.ui.activity.chat.CaptureActivity;
import com.wellebex.flyfish.ui.activity.login.UserHelper;
import com.wellebex.flyfish.ui.activity.order.SelectOrderActivity;
import com.wellebex.flyfish.ui.adapter.ScanCommodityAdapter;
import com.wellebex.flyfish.ui.model.DeliverGoods;
import com.wellebex.flyfish.ui.model.OrderBillDetalsModel;
import com.wellebex.yr.universal.library.eventbus.EventCenter;
import com.wellebex.yr.universal.library.utils.HSJSONTools;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TakePhotoPopWin extends PopupWindow
        implements CaptureActivity.deleteListViewItem,BaseMultiLoadedListener<String,HashMap<String,String>>,SelectOrderActivity.selectGoodsResult {
    /**
     * List of goods rows; its height is set explicitly by setHeight rather than taken from its
     * content.
     */
    private ListView popu_listview;
    /**
     * Cast to Activity in deleteItem, so an Activity must be passed for multi-match scans to open
     * the picker.
     */
    private Context mContext;
    private View view;
    /**
     * Built over goodsList; deletePattern and returnResult hand the list to it again via setData
     * after every change.
     */
    private ScanCommodityAdapter adapter;
    /**
     * Receives every user-facing message and the close request; set only by the three-argument
     * constructor.
     */
    private CaptureView captureView;
    /**
     * Recorded by deleteItem and sent by forceScan; stays empty until a scan arrives.
     */
    private String orderId = "";
    /**
     * Goods still to be matched; shrinks by one each time a row collapse completes.
     */
    private List<OrderBillDetalsModel> goodsList = new ArrayList<>();
    /**
     * Request payload filled from the first goods item; its id also guards both requests and tags
     * the update event.
     */
    DeliverGoods deliverGoods = new DeliverGoods();

    /**
     * Stores only the context: the list view, adapter and captureView are left unset, so the other
     * members depend on the three-argument constructor.
     */
    public TakePhotoPopWin(Context context) {
        this.mContext = context;
    }

    public TakePhotoPopWin(Context mContext, List<OrderBillDetalsModel> goodsList, CaptureView captureView) {
        this.mContext = mContext;
        this.goodsList = goodsList;
        // The first item supplies the order id, logistics number and platform type; an empty list
        // leaves deliverGoods as newly constructed.
        if(0<this.goodsList.size()){
            deliverGoods.setId(goodsList.get(0).getOrderId());
            deliverGoods.setLogisNum(goodsList.get(0).getLogisNum());
            deliverGoods.setPlatType(goodsList.get(0).getShopPlatType());
        }
        this.captureView = captureView;
        // Inflated with a null parent, so the popup's width and height are set below rather than
        // taken from the layout root.
        view = LayoutInflater.from(mContext).inflate(R.layout.take_photo_pop, null);
        popu_listview = (ListView) view.findViewById(R.id.popu_listview);
        adapter = new ScanCommodityAdapter(mContext, goodsList);
        popu_listview.setAdapter(adapter);
        setContentView(view);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 实例化一个ColorDrawable颜色为半透明
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.take_photo_anim);
        // Must follow setAdapter, since setHeight measures rows through the adapter.
        setHeight();
    }

    /**
     * 折叠效果
     */
    private void collapse(final View view, Animation.AnimationListener listener) {
        // Read once before the animation starts and each frame shrinks from this value, so an
        // unmeasured view gives zero height throughout.
        final int originHeight = view.getMeasuredHeight();
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The final frame hides the row instead of setting height 0; e.g. a 200 px row at
                // interpolatedTime 0.25 gets 200 - 50 = 150.
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    view.getLayoutParams().height = originHeight
                            - ((int) (originHeight * interpolatedTime));
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                // Tells the animation framework that layout bounds change on each frame.
                return true;
            }

        };
        if (listener != null) {
            animation.setAnimationListener(listener);
        }
        animation.setDuration(300);
        view.startAnimation(animation);
    }

    /**
     * 折叠并删除商品项
     */
    private void deletePattern(View itemView, final int position) {
        collapse(itemView, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                captureView.refreshDialog();

                // Quantity and unit are read before the row is removed below; a null or empty unit
                // falls back to the piece unit "件".
                if (goodsList.get(position).getCalName() != null && !"".equals(goodsList.get(position).getCalName())) {
                    captureView.showInfo("商品数量:" + goodsList.get(position).getNum() + goodsList.get(position).getCalName());
                } else {
                    captureView.showInfo("商品数量:" + goodsList.get(position).getNum() + "件");
                }
                // Removal waits until the collapse ends, so position must still index the same
                // item; the adapter is then reset and the popup height recomputed for the shorter
                // list.
                goodsList.remove(position);
                adapter.setData(goodsList);
                popu_listview.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                setHeight();
                // Emptying the list is what triggers the scan-status request.
                if (goodsList.size() == 0) {
                    scanChangestate();
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Called when the last goods row is removed; it simply delegates to forceScan.
     */
    private void scanChangestate(){
        forceScan();
    }
    /**
     * 商品删除回调
     */
    @Override
    public void deleteItem(String gdsNormPact, String orderId) {
        // Records the order id for forceScan, then collects every goods item whose norm code or
        // goods code equals the scanned value.
        this.orderId = orderId;
        List<OrderBillDetalsModel> chatList = new ArrayList<OrderBillDetalsModel>();
        for (int i = 0; i < goodsList.size(); i++) {
            if (gdsNormPact.equals(goodsList.get(i).getGdsNormPact()) || gdsNormPact.equals(goodsList.get(i).getGdsPact())) {
                chatList.add(goodsList.get(i));
            }
        }
        // With two or more matches, the list goes to SelectOrderActivity under key "chat" with
        // request code 1001, and mContext must be an Activity for both casts. With no match an
        // error is shown; exactly one match is passed on by its goods id.
        if (chatList.size() > 1) {
            Bundle bd = new Bundle();
            bd.putSerializable("chat", (Serializable) chatList);
            Intent intent = new Intent((Activity) mContext, SelectOrderActivity.class);
            intent.putExtras(bd);
            ((Activity) mContext).startActivityForResult(intent, 1001);
        }else if(1>chatList.size()){
            captureView.showValidateError("无该商品");
            captureView.refreshDialog();
        }else{
            returnResult(chatList.get(0).getGdsId());
        }
    }

    /**
     * 强制订单进入配货状态
     */
    public void forceDeliverGoods() {
        // Sends only when deliverGoods has a non-empty id. The payload wraps that one DeliverGoods
        // in a list under "ebusiOrderInfo" with the user's token, and this object receives the
        // reply.
        if (!"".equals(deliverGoods.getId())) {
            List<DeliverGoods> list = new ArrayList<>();
            list.add(deliverGoods);
            Map<String, Object> map = new HashMap<>();
            map.put("ebusiOrderInfo", list);
            map.put("tokenId", UserHelper.getUserInfo().getTokenId());
            RequestBean bean = new RequestBean(map);
            bean.getHead().setTrCode("TR02005");
            // The task name must equal the string checked in onSuccess, since that is how the
            // reply is routed.
            new StringRequestInteractorImpl(this).getRequestData("force_deliver_goods",
                    bean.getRequsetStr(bean), 0x10a, null);
        }
    }

    /**
     *修改订单的扫描状态
     */
    public void forceScan() {
        // Guarded by the deliverGoods id like forceDeliverGoods, but the body carries orderId from
        // the last deleteItem call, with scanStatus "1".
        if (!"".equals(deliverGoods.getId())) {
            Map<String, Object> map = new HashMap<>();
            map.put("id", orderId);
            map.put("scanStatus", "1");
            map.put("tokenId", UserHelper.getUserInfo().getTokenId());
            RequestBean bean = new RequestBean(map);
            bean.getHead().setTrCode("TR02004");
            new StringRequestInteractorImpl(this).getRequestData("scan_state_change_of_order",
                    bean.getRequsetStr(bean), 0x10a, null);
        }
    }

    @Override
    public void onException(String taskName, String msg, HashMap<String, String> result) {
        // A failure on any task shows the message and closes the screen; taskName and result are
        // not consulted.
        captureView.showValidateError(msg);
        captureView.closeActivity();
    }

    @Override
    public void onSuccess(final String taskName, int taskId, String content) {
        try {
            // If parsing throws JSONException, the catch below only prints a stack trace, so no
            // message is shown and the screen stays open.
            ResponseBean bean = new ResponseBean(HSJSONTools.getJsonObject(content));
            // Handlers are registered before checkResponse is called with the context.
            bean.setResultListener(new ResponseBean.ResultListener() {
                @Override
                public void successReturn(JSONObject data) {
                    // The scan-status reply reports success, closes the screen, and posts an
                    // update event carrying the deliverGoods id.
                    if (taskName.equals("scan_state_change_of_order")) {
                        captureView.showValidateError("订单配货成功");
                        captureView.closeActivity();
                        EventBus.getDefault().post(new EventCenter(Constants.event.CENTER_UPDATE_DETAIL_BUTTOM, deliverGoods.getId().toString()));
                    } else if ("force_deliver_goods".equals(taskName)) {
                        try {
                            // The reply's "data" string is an integer code: "0" gives the succeed
                            // message and "2" the fail message, since any value above zero counts
                            // as failure. An unparsable value only prints a stack trace, yet the
                            // screen still closes and the event is still posted.
                            String value = data.getString("data");
                            int code = Integer.parseInt(value);
                            if (code > 0) {
                                captureView.showValidateError(mContext.getResources().getString(R.string.order_deliver_goods_fail));
                            } else {
                                captureView.showValidateError(mContext.getResources().getString(R.string.order_deliver_goods_succeed));
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        captureView.closeActivity();
                        EventBus.getDefault().post(new EventCenter(Constants.event.CENTER_UPDATE_DETAIL_BUTTOM, deliverGoods.getId().toString()));
                    }
                }
                @Override
                public void errorReturn(Head errorHead) {
                    // A server-side error head shows its message and closes the screen for either
                    // task.
                    captureView.showValidateError(errorHead.getErrMsg());
                    captureView.closeActivity();
                }
            });
            bean.checkResponse(mContext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void returnResult(String gdsNormPatct) {
        boolean isHave = false;
        // Finds the first goods item whose goods id equals the chosen value; an unknown id leaves
        // the list unchanged and only refreshes the dialog.
        for (int i = 0; i < goodsList.size(); i++) {
            if(gdsNormPatct.equals(goodsList.get(i).getGdsId())){
                isHave = true;
                // Matches at index 2 or later are swapped with the first item, since getChildAt
                // returns only laid-out rows and the popup is sized for two. For example,
                // [A,B,C,D] with a match at 3 becomes [D,B,C,A] and row 0 collapses. Index 0 or 1
                // collapses in place.
                if(i>1){
                    List<OrderBillDetalsModel> newList = new ArrayList<OrderBillDetalsModel>();
                    for(int j=0;j<goodsList.size();j++){
                        if(j==0){
                            newList.add(goodsList.get(i));
                        }else if(j==i){
                            newList.add(goodsList.get(0));
                        }else{
                            newList.add(goodsList.get(j));
                        }
                    }
                    // Refilled in place rather than replaced, so every holder of this list
                    // instance sees the new order.
                    goodsList.clear();
                    goodsList.addAll(newList);
                    adapter.setData(goodsList);
                    adapter.notifyDataSetChanged();
                    View itemView = popu_listview.getChildAt(0);
                    deletePattern(itemView,0);
                }else {
                    View itemView = popu_listview.getChildAt(i);
                    deletePattern(itemView, i);
                }
                break;
            }
        }
        if(!isHave){
            captureView.refreshDialog();
        }
    }

    /**
     * 设置popuwindow的高度
     */
    public void setHeight() {

        ListAdapter listAdapter = adapter;
        // Measures at most the first two rows, so the popup shows two rows and the list scrolls
        // for the rest; e.g. five items give the height of rows 0 and 1, and an empty list gives
        // height 0.
        int count = 2;
        if (count>listAdapter.getCount()){
            count = listAdapter.getCount();
        }
        int totalHeight = 0;
        for (int i = 0; i < count ; i++) {
            View listItem = listAdapter.getView(i, null, popu_listview);
            // Gives a row layout params when it has none, before measuring; measure(0, 0) passes
            // UNSPECIFIED specs, so each row reports its natural height.
            if (listItem.getLayoutParams()==null){
                listItem.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
            }
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = popu_listview.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = totalHeight ;
        popu_listview.setLayoutParams(params);
    }
}
