/*
 * Serializable summary of a shop's business figures: buyer, goods, order and refund counts,
 * payment fee with its unit, and per-customer pay, all as strings, plus the chart points for the
 * period.
 */
package com.wellebex.flyfish.ui.model;

import java.io.Serializable;
import java.util.List;

/**经营概要
 */

public class OperateSummaryModel implements Serializable {
    private static final long serialVersionUID = 6065483308092265025L;

    private String buyerNum;
    /**
     * The setter stores the given list reference, so the getter returns that same list, and
     * changes made through either side show in both.
     */
    private List<ChartNumericalModel> chartNumericalList;
    private String gdsNum;

    public String getBuyerNum() {
        return buyerNum;
    }

    public String getGdsNum() {
        return gdsNum;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getPaymentFee() {
        return paymentFee;
    }

    public String getPaymentFeeUnit() {
        return paymentFeeUnit;
    }

    public String getPerCustomerPay() {
        return perCustomerPay;
    }

    public String getRefundNum() {
        return refundNum;
    }

    /**
     * These fields are declared below the getters that read them; Java allows this for instance
     * fields.
     */
    private String orderNum;
    private String paymentFee;
    /**
     * The unit is kept apart from paymentFee, so the amount string carries no unit of its own.
     */
    private String paymentFeeUnit;
    private String perCustomerPay;
    private String refundNum;

    public List<ChartNumericalModel> getChartNumericalList() {
        return chartNumericalList;
    }

    public void setBuyerNum(String buyerNum) {
        this.buyerNum = buyerNum;
    }

    public void setChartNumericalList(List<ChartNumericalModel> chartNumericalList) {
        this.chartNumericalList = chartNumericalList;
    }

    public void setGdsNum(String gdsNum) {
        this.gdsNum = gdsNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setPaymentFee(String paymentFee) {
        this.paymentFee = paymentFee;
    }

    public void setPaymentFeeUnit(String paymentFeeUnit) {
        this.paymentFeeUnit = paymentFeeUnit;
    }

    public void setPerCustomerPay(String perCustomerPay) {
        this.perCustomerPay = perCustomerPay;
    }

    public void setRefundNum(String refundNum) {
        this.refundNum = refundNum;
    }
}
