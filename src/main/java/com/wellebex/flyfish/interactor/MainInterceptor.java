/*
 * Builds the main screen's tab bar from resources. getTabItem loads labels from tab_name, titles
 * from tab_title and icons from the tab_icon typed array. It then inflates one tab view per label
 * through getItem and recycles the typed array once the loop ends. getTabFragments returns four
 * fragments in tab order. getItem depends on the tabLables field, so getTabItem must run first.
 */
package com.wellebex.flyfish.interactor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.ui.activity.base.BaseFragment;
import com.wellebex.flyfish.ui.activity.index.IndexFragment;
import com.wellebex.flyfish.ui.activity.order.WaitPrintBillFragment_2;
import com.wellebex.flyfish.ui.activity.product.ProductSearchFragment;
import com.wellebex.flyfish.ui.activity.warehouse.WarehouseFragment;

import java.util.ArrayList;
import java.util.List;

public class MainInterceptor {

    private String[] tabLables = null;
    private String[] tabTitle = null;

    @SuppressLint("InflateParams")
    public View getItem(Context context, int index, TypedArray imgIamge) {

        View headview = LayoutInflater.from(context).inflate(R.layout.view_tab_item, null);
        ((ImageView) headview.findViewById(R.id.iv_tab)).setImageResource(imgIamge.getResourceId(
                index, 0));
        ((TextView) headview.findViewById(R.id.tv_tab)).setText(tabLables[index]);
        return headview;
    }


    public List<BaseFragment> getTabFragments() {
        List<BaseFragment> fragments = new ArrayList<>();

        fragments.add(new IndexFragment());
        fragments.add(new WaitPrintBillFragment_2());
        fragments.add(new ProductSearchFragment());
        fragments.add(new WarehouseFragment());

        return fragments;
    }

    public List<View> getTabItem(Context context) {

        @SuppressWarnings("ResourceType")
        TypedArray imgIamge = context.getResources().obtainTypedArray(R.array.tab_icon);
        // The length of tab_name decides how many tab views are made, and each index is also read
        // from tab_icon.
        tabLables = context.getResources().getStringArray(R.array.tab_name);
        tabTitle = context.getResources().getStringArray(R.array.tab_title);
        List<View> views = new ArrayList<>();

        for (int i = 0; i < tabLables.length; i++) {
            views.add(getItem(context, i, imgIamge));
        }
        // Recycled only after the loop, since every getItem call still reads icons from this
        // array.
        imgIamge.recycle();


        return views;
    }
}
