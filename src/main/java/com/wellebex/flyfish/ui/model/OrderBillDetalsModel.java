/*
 * Serializable line item of an order: goods id, name, spec and picture path, quantity, logistics
 * number, platform types, and refund, send and order status codes, all as strings. Fields are
 * declared in three groups spread among the accessors. getSpecName is the only accessor that
 * changes its value, turning stored HTML into plain text; every other getter returns its field as
 * set.
 */
package com.wellebex.flyfish.ui.model;

import android.text.Html;

import java.io.Serializable;

public class OrderBillDetalsModel implements Serializable {
    /**
     * A fixed serialVersionUID keeps the class's serialized form identifiable, instead of relying
     * on one computed from its members.
     */
    private static final long serialVersionUID = 2087608435605201576L;
    private String calName;
    private String functionId;
    private String gdsId;
    private String gdsName;

    public String getCalName() {
        return calName;
    }

    public String getFunctionId() {
        return functionId;
    }

    public String getGdsId() {
        return gdsId;
    }

    public String getGdsName() {
        return gdsName;
    }

    public String getGdsNormPact() {
        return gdsNormPact;
    }

    public String getGdsPact() {
        return gdsPact;
    }

    public String getId() {
        return id;
    }

    public String getLogisNum() {
        return logisNum;
    }

    public String getNum() {
        return num;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPicPath() {
        return picPath;
    }

    public String getPlatType() {
        return platType;
    }

    public String getRefundStatus() {
        return refundStatus;
    }

    public String getSendStatus() {
        return sendStatus;
    }

    public String getShopPlatType() {
        return shopPlatType;
    }

    public String getSpecName() {
        // Html.fromHtml strips markup and decodes entities, so callers get plain text; for
        // example, "S&amp;M" comes back as "S&M".
        if (specName == null) {
            // An unset spec name comes back as null without going through Html.fromHtml.
            return null;
        }
        // String.valueOf on the Spanned result yields its text with the markup removed.
        return String.valueOf(Html.fromHtml(specName));
    }

    public String getStatus() {
        return status;
    }

    private String gdsNormPact;
    private String gdsPact;
    private String id;//item.id
    private String num;//数量

    public void setCalName(String calName) {
        this.calName = calName;
    }

    public void setFunctionId(String functionId) {
        this.functionId = functionId;
    }

    public void setGdsId(String gdsId) {
        this.gdsId = gdsId;
    }

    public void setGdsName(String gdsName) {
        this.gdsName = gdsName;
    }

    public void setGdsNormPact(String gdsNormPact) {
        this.gdsNormPact = gdsNormPact;
    }

    public void setGdsPact(String gdsPact) {
        this.gdsPact = gdsPact;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLogisNum(String logisNum) {
        this.logisNum = logisNum;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public void setPlatType(String platType) {
        this.platType = platType;
    }

    public void setRefundStatus(String refundStatus) {
        this.refundStatus = refundStatus;
    }

    public void setSendStatus(String sendStatus) {
        this.sendStatus = sendStatus;
    }

    public void setShopPlatType(String shopPlatType) {
        this.shopPlatType = shopPlatType;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Fields in this group, like the earlier ones, are plain strings; the status codes listed in
     * the comments below are not checked by the setters.
     */
    private String logisNum;//物流编号
    private String orderId;//orderId
    private String picPath;//商品图片200*200
    private String platType;//平台
    private String refundStatus;//	订单详情 refund_status 退款状态 0=未申请 1=申请中 2=部分申请   ，3=申请完毕
    private String sendStatus;//订单详情 send_status 发货状态 0=未下载 1=未发货   ， 2=部分发货 ，3=已发货
    private String shopPlatType;
    /**
     * The stored value may hold HTML, and only getSpecName decodes it; the setter keeps it as
     * given.
     */
    private String specName;//规格名称
    private String status;//	订单状态 order同^
}
