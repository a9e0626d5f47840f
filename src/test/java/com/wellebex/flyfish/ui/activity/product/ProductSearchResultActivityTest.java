/*
 * Drives SearchInputActivity from the products tab. It checks which field of the result screen's
 * mPager query each search tab fills, and what the list then shows. The second test starts the
 * result screen directly with key, value and searchType extras, to compare the catalogue search
 * with the inventory search.
 */
package com.wellebex.flyfish.ui.activity.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.wellebex.flyfish.AppTest;
import com.wellebex.flyfish.ui.widget.SearchInputActivity;

import org.junit.Test;

/** Product search by each key of the search tabs, and the rules of the result screen. */
public class ProductSearchResultActivityTest extends AppTest {

    /**
     * Casts the top activity, so it is only valid while the result screen is showing.
     */
    private ProductSearchResultActivity result() {
        return (ProductSearchResultActivity) phone.top();
    }

    @Test
    public void searchesByEachTabAndRefusesAnEmptyText() throws Exception {
        loginAsAdmin();
        phone.act("tap 商品");
        phone.act("menu product_menu_search_top");
        // Text made only of spaces counts as empty: the app shows a toast and stays on
        // SearchInputActivity.
        phone.act("type serach_text   ");
        String s = phone.act("enter serach_text");
        assertTrue(s, s.contains("toast: 请输入查询条件"));
        assertEquals(SearchInputActivity.class, phone.top().getClass());

        phone.act("type serach_text 纯棉");
        s = phone.act("enter serach_text");
        assertTrue(s, s.contains("product_search_list  RecyclerView  rows: 3") && s.contains("纯棉毛巾"));
        assertEquals("纯棉", result().mPager.getGdsName());
        phone.act("back");

        // The 商品编码 tab fills gdsNo and leaves gdsName null, so this tab sends only its own key.
        phone.act("tap 商品编码");
        phone.act("type serach_text G200");
        s = phone.act("enter serach_text");
        assertTrue(s, s.contains("rows: 7"));
        assertEquals("G200", result().mPager.getGdsNo());
        assertNull(result().mPager.getGdsName());
        phone.act("back");

        phone.act("tap 货号");
        // The 货号 search for t001 finds the product whose detail screen shows T001, so the match
        // ignores case.
        phone.act("type serach_text t001");
        s = phone.act("enter serach_text");
        assertTrue(s, s.contains("rows: 2") && s.contains("纯棉圆领T恤") && !s.contains("条纹衬衫"));
        assertEquals("t001", result().mPager.getArtNo());
        s = phone.act("tap 纯棉圆领T恤");
        assertTrue(s, s.contains("ProductNewDetailActivity") && s.contains("\"T001\""));
        phone.act("back");

        // One more back reaches the input screen, whose text is replaced. A term that matches
        // nothing shows the empty text.
        phone.act("back");
        phone.act("type serach_text 不存在");
        s = phone.act("enter serach_text");
        assertTrue(s, s.contains("\"暂无商品\""));
    }

    @Test
    public void theWarehouseSearchKeepsToUsableProducts() throws Exception {
        loginAsAdmin();
        // 绿茶饮料 (6901234567960) is disabled: the catalogue search finds it, the inventory search does not.
        for (String searchType : new String[]{"1", "2"}) {
            phone.top().startActivity(new Intent(phone.top(), ProductSearchResultActivity.class)
                    .putExtra("key", "gdsCode").putExtra("value", "6901234567960").putExtra("searchType", searchType));
            String s = phone.act("wait 1");
            // Both search types send the same gdsCode. Only type 2 adds gdsStatus 1, and that
            // leaves the list empty.
            assertEquals("6901234567960", result().mPager.getGdsCode());
            if (searchType.equals("1")) {
                assertNull(result().mPager.getGdsStatus());
                assertTrue(s, s.contains("绿茶饮料"));
            } else {
                assertEquals("1", result().mPager.getGdsStatus());
                assertTrue(s, s.contains("\"暂无商品\""));
            }
            phone.act("back");
        }
    }
}
