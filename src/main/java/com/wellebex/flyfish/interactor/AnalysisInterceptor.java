/*
 * Builds the tab bar of an analysis screen. getTabItem stores the caller's label and title arrays,
 * then inflates one tab view per label, taking the icon at the same index of the tab_analysis_icon
 * typed array, and recycles that array afterwards. getTabAnalysisFragments supplies three
 * fragments in tab order. getItem reads the tabLables field, so it only works after getTabItem has
 * set it.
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
import com.wellebex.flyfish.ui.activity.analysis.category.CategoryAnalyseFragment;
import com.wellebex.flyfish.ui.activity.analysis.operate.OperateSummaryFragment;
import com.wellebex.flyfish.ui.activity.analysis.product.ProductAnalysisFragment;
import com.wellebex.flyfish.ui.activity.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class AnalysisInterceptor {

    private String[] tabLables = null;
    private String[] tabTitle = null;

    @SuppressLint("InflateParams")
    public View getItem(Context context, int index, TypedArray imgIamge) {

        // Inflated with a null parent, so the view has no layout params until the caller adds it
        // to a container.
        View headview = LayoutInflater.from(context).inflate(R.layout.view_tab_item, null);
        ((ImageView) headview.findViewById(R.id.iv_tab)).setImageResource(imgIamge.getResourceId(
                index, 0));
        ((TextView) headview.findViewById(R.id.tv_tab)).setText(tabLables[index]);
        return headview;
    }


    public List<BaseFragment> getTabAnalysisFragments() {
        List<BaseFragment> fragments = new ArrayList<>();

        fragments.add(new OperateSummaryFragment());
        fragments.add(new ProductAnalysisFragment());
        fragments.add(new CategoryAnalyseFragment());

        return fragments;
    }

    public List<View> getTabItem(Context context, String[] tablables, String[] title) {

        @SuppressWarnings("ResourceType")
        TypedArray imgIamge = context.getResources().obtainTypedArray(R.array.tab_analysis_icon);


        tabLables = tablables;

        tabTitle = title;

        List<View> views = new ArrayList<>();

        // The label count sets the number of tabs, and each index is also looked up in the icon
        // array.
        for (int i = 0; i < tabLables.length; i++) {
            views.add(getItem(context, i, imgIamge));
        }
        imgIamge.recycle();


        return views;
    }
}
