/*
 * Holds one process-wide Inventory that serves as the current stock-take sheet, created lazily,
 * with synchronized helpers to load, clear and query it and to bump its goods count.
 */
package com.wellebex.flyfish.ui.activity.warehouse;

import com.wellebex.flyfish.bean.view.Inventory;

public class NewInventoryHelper {

    /**
     * volatile lets the double-checked null test in getInstance see a fully built object from
     * other threads.
     */
    private static volatile Inventory newInventory ;

    public static Inventory getInstance( ) {
        if (newInventory == null) {
            synchronized (NewInventoryHelper.class) {
                if (newInventory == null) {
                    newInventory = new Inventory();
                    return newInventory;
                }
            }
        }
        return newInventory;
    }

    /**
     * 盘点商品数量加加
     */
    public static synchronized void inventoryCountPlus() {

        // gdsCount is stored as a string, so it is parsed, incremented and written back; for
        // example, "4" becomes "5".
        getInstance().setGdsCount("" + (Integer.valueOf(getInstance().getGdsCount() + "") + 1));

    }

    /**
     * 是否是存在的盘点单
     */
    public static synchronized boolean isExistInventory() {
        // Only an id equal to the blank value written by setDataNull counts as no sheet; any other
        // id, null included, returns true.
        if ("".equals(getInstance().getId())) {
            return false;
        } else {
            return true;

        }
    }

    /**
     * 设置数据
     *
     */
    public static synchronized void setData(Inventory inventory) {
        // Copies id, chkNo and busiName from the given sheet and restarts the count at "0", while
        // createType keeps whatever it held.
        getInstance().setId(inventory.getId());
        getInstance().setChkNo(inventory.getChkNo());
        getInstance().setGdsCount("0");
        getInstance().setBusiName(inventory.getBusiName());
    }

    /**
     * 将数据字段清空
     *
     */
    public static synchronized void setDataNull() {
        getInstance().setId("");
        getInstance().setChkNo("");
        getInstance().setCreateType("");
        getInstance().setGdsCount("0");
        getInstance().setBusiName("");
    }
}
