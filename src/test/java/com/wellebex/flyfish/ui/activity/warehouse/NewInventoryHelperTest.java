package com.wellebex.flyfish.ui.activity.warehouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.wellebex.flyfish.bean.view.Inventory;

import org.junit.Test;

/** The draft inventory that the warehouse screens share: open or not, and its goods count. */
public class NewInventoryHelperTest {

    @Test
    public void draftIsOpenOnlyBetweenSetDataAndSetDataNull() {
        NewInventoryHelper.setDataNull();
        assertFalse(NewInventoryHelper.isExistInventory());

        // The capture screen's way back to a list it created rests on the create type outliving setData.
        NewInventoryHelper.getInstance().setCreateType("1");
        Inventory chosen = new Inventory();
        chosen.setId("7");
        chosen.setChkNo("PD0007");
        chosen.setGdsCount("12");
        NewInventoryHelper.setData(chosen);
        assertTrue(NewInventoryHelper.isExistInventory());
        assertEquals("0", NewInventoryHelper.getInstance().getGdsCount());
        assertEquals("1", NewInventoryHelper.getInstance().getCreateType());

        NewInventoryHelper.inventoryCountPlus();
        NewInventoryHelper.inventoryCountPlus();
        assertEquals("2", NewInventoryHelper.getInstance().getGdsCount());

        NewInventoryHelper.setDataNull();
        assertFalse(NewInventoryHelper.isExistInventory());
        assertEquals("", NewInventoryHelper.getInstance().getCreateType());
    }
}
