/*
 * Serializable value for one sales chart point, holding a business date, a month-and-day form of a
 * date and a fee sum, all as strings. OperateSummaryModel carries a list of these.
 */
package com.wellebex.flyfish.ui.model;

import java.io.Serializable;

/**销售数值
 */

public class ChartNumericalModel implements Serializable {
    /**
     * A fixed serialVersionUID keeps the class's serialized form identifiable, instead of relying
     * on one computed from its members.
     */
    private static final long serialVersionUID = 4360007758942765471L;
    private String busiDate;
    private String busiMonthAndDayDate;
    private String gdsFeeSum;

    public String getBusiDate() {
        return busiDate;
    }

    public String getBusiMonthAndDayDate() {
        return busiMonthAndDayDate;
    }

    public String getGdsFeeSum() {
        return gdsFeeSum;
    }

   

    public void setBusiDate(String busiDate) {
        this.busiDate = busiDate;
    }

    public void setBusiMonthAndDayDate(String busiMonthAndDayDate) {
        this.busiMonthAndDayDate = busiMonthAndDayDate;
    }

    public void setGdsFeeSum(String gdsFeeSum) {
        this.gdsFeeSum = gdsFeeSum;
    }
}
