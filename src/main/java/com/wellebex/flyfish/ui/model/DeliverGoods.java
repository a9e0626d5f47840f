/*
 * Plain string holder for one shipment's logistics data: logistics number, id, order number,
 * platform type, the ids field and the print status. Each field has a getter and a setter with no
 * checks, so a value is null until it is set.
 */
package com.wellebex.flyfish.ui.model;

/**
 *发货接收物流订单信息
 */

public class DeliverGoods {
    private String logisNum;
    private String id;
    private String orderNo;
    private String platType;
    private String ids;//淘宝订单号标示
    private String logisPrintStatus;// 1,0 打印 未打印


    public String getId() {
        return id;
    }

    public String getIds() {
        return ids;
    }

    public String getLogisNum() {
        return logisNum;
    }

    public String getLogisPrintStatus() {
        return logisPrintStatus;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPlatType() {
        return platType;
    }

   

    public void setId(String id) {
        this.id = id;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public void setLogisNum(String logisNum) {
        this.logisNum = logisNum;
    }

    public void setLogisPrintStatus(String logisPrintStatus) {
        this.logisPrintStatus = logisPrintStatus;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPlatType(String platType) {
        this.platType = platType;
    }
}
