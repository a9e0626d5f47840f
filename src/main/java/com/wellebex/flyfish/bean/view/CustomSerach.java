/*
 * Builds search configurations for three screens. Each getXxxSearchBean method fills the instance
 * passed to it from string-array resources: the label texts, a map from each label to its query
 * key, array resource ids for normal and selected icons, and the activity class that shows
 * results. Each method returns that same instance after changing it. The receiver is left alone
 * unless it is the object passed in. The object is Serializable, with a fixed serialVersionUID so
 * its serialized form stays compatible.
 */
package com.wellebex.flyfish.bean.view;

import android.content.Context;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.ui.activity.order.HuntOrderActivity;
import com.wellebex.flyfish.ui.activity.product.ProductSearchResultActivity;
import com.wellebex.flyfish.ui.activity.warehouse.WarehouseInventorySearchResultActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CustomSerach implements Serializable {

    /**
     * Fields
     */
    private static final long serialVersionUID = 1L;
    /**
     * Holds an R.array id, not a single drawable id, so callers must load the icon list from the
     * array resource; selected_icons works the same way for the selected state.
     */
    private int icons;
    private int selected_icons;
    private String[] texts;
    /**
     * Keys are the display texts and values are the query keys, so a chosen label is looked up
     * here to find which key to search by.
     */
    private Map<String, String> map;
    private Class<?> resultActivityClazz;
    private String searchType;

    // region get() and set() methods.
    public int getIcons() {
        return icons;
    }

    /**
     * Pairs texts[i] with tbIds[i] by position. The key array must be at least as long as the text
     * array, or the loop throws ArrayIndexOutOfBoundsException; extra keys are ignored. If a text
     * appears twice, the later key wins. For example, texts {A, B} and keys {x, y} give the map
     * {A→x, B→y}. searchType is not touched, so any earlier value stays.
     */
    public CustomSerach getInventorySearchBean(CustomSerach customSerach, Context context) {
        String[] texts = context.getResources().getStringArray(
                R.array.warehouse_search_inventory_texts);
        String[] tbIds = context.getResources().getStringArray(
                R.array.warehouse_search_inventory_text_keys);
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < texts.length; i++) {
            map.put(texts[i], tbIds[i]);
        }

        customSerach.setIcons(R.array.inventory_serach_icon);
        customSerach.setSelected_icons(R.array.inventory_serach_icon_s);
        customSerach.setTexts(texts);
        customSerach.setMap(map);

        customSerach.setResultActivityClazz(WarehouseInventorySearchResultActivity.class);

        return customSerach;
    }

    public Map<String, String> getMap() {
        return map;
    }

    /**
     * Only the first two texts get map entries, with fixed keys, so the array needs at least two
     * items or it throws. Any later labels have no entry, and map.get returns null for them.
     */
    public CustomSerach getOrderSearchBean(CustomSerach customSerach, Context context) {
        String[] texts = context.getResources().getStringArray(R.array.search_texts);
        Map<String, String> map = new HashMap<String, String>();
        map.put(texts[0], "tbIdLike");
        map.put(texts[1], "buyerNickLike");

        customSerach.setIcons(R.array.order_serach_icon);
        customSerach.setSelected_icons(R.array.order_serach_icon_s);
        customSerach.setTexts(texts);
        customSerach.setMap(map);

        customSerach.setResultActivityClazz(HuntOrderActivity.class);

        return customSerach;
    }

    /**
     * Uses the same index pairing and length rule as the inventory variant. It is the only factory
     * here that sets searchType, storing the caller's value as given, including null.
     */
    public CustomSerach getProductSearchBean(CustomSerach customSerach, Context context,
                                             String searchType) {
        String[] texts = context.getResources().getStringArray(
                R.array.warehouse_search_product_texts);
        String[] tbIds = context.getResources()
                .getStringArray(R.array.warehouse_search_product_keys);
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < texts.length; i++) {
            map.put(texts[i], tbIds[i]);
        }

        customSerach.setIcons(R.array.product_serach_icon);
        customSerach.setTexts(texts);
        customSerach.setMap(map);
        customSerach.setSelected_icons(R.array.product_serach_icon_s);

        customSerach.setResultActivityClazz(ProductSearchResultActivity.class);

        customSerach.setSearchType(searchType);

        return customSerach;
    }

    public Class<?> getResultActivityClazz() {
        return resultActivityClazz;
    }

    public String getSearchType() {
        return searchType;
    }

    public int getSelected_icons() {
        return selected_icons;
    }

    public String[] getTexts() {
        return texts;
    }

    public void setIcons(int icons) {
        this.icons = icons;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }

    public void setResultActivityClazz(Class<?> resultActivityClazz) {
        this.resultActivityClazz = resultActivityClazz;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public void setSelected_icons(int selected_icons) {
        this.selected_icons = selected_icons;
    }

    public void setTexts(String[] texts) {
        this.texts = texts;
    }
    // endregion
}
