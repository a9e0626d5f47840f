/*
 * Declares view callbacks for warehouse stock-taking. The list screen gets paged Inventory records
 * and a delete notice. Two nested interfaces cover adding a record and working on one record's
 * goods.
 */
package com.wellebex.flyfish.ui.view;

import com.wellebex.flyfish.bean.InventoryGoods;
import com.wellebex.flyfish.bean.Pager;
import com.wellebex.flyfish.bean.view.Inventory;

public interface WarehouseInventoryView {
    void getInventoryList(Pager<Inventory> page);
    void delInventory();
    /**
     *盘点添加
     */
    interface WarehouseInventoryAdd {
        void addInventoryInfo(Inventory addInfo);
    }
    /**
     *盘点详情
     */
    interface WarehouseInventoryDetail {
        void getWarehouseInventoryDetail(Pager<InventoryGoods> pager);
        void updataInventoryProductInfo(InventoryGoods info);
        void getInventory(Pager<Inventory> pager);
        void saveInventoryProductInfo();
        void delInventoryProductInfo();
        void endWarehouseInventoryDetail(String id);
    }
}
