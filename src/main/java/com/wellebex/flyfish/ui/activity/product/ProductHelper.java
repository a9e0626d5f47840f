/*
 * Holds one process-wide flag for whether a product sync is running, read and written through
 * synchronized static accessors.
 */
package com.wellebex.flyfish.ui.activity.product;

public class ProductHelper {
    /**
     * 产品是否正在同步中
     */
    private static volatile boolean productIssyning = false;

    public synchronized static boolean getProductIssyning() {
        return productIssyning;
    }

    public synchronized static void setProductIssynStatus(boolean isOk) {
        productIssyning = isOk;
    }

}
