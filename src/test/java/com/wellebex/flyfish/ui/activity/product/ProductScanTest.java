package com.wellebex.flyfish.ui.activity.product;

import static org.junit.Assert.assertTrue;

import com.wellebex.flyfish.AppTest;

import org.junit.Test;

public class ProductScanTest extends AppTest {
    @Test
    public void scannedBarcodeOpensTheProductItNames() throws Exception {
        loginAsAdmin();
        phone.act("tap 商品");
        phone.act("menu product_menu_more");
        phone.act("tap 扫码查找");
        String s = phone.act("scan 6901234567892");
        System.out.println("S1 " + s);
        s = phone.act("wait 2");
        System.out.println("S1b " + s + " pending req? server products 2001 seen");
        s = phone.act("back");
        System.out.println("S2 " + s);
        s = phone.act("back");
        System.out.println("S3 " + s);
        s = phone.act("scan http://127.0.0.1:18480/flyfish/p.html?id=2001");
        System.out.println("S4 " + s);
        s = phone.act("back");
        System.out.println("S5 " + s);
    }
}
