/*
 * Drives a two-level menu inside a PopupWindow. setData supplies the top-level sections, and
 * notifyDataChanged flattens them into mDataArrayList, which the first list shows with each open
 * section's children inlined. A non-header item that has children instead fills subDataArrayList
 * for the second list. Clicks update the open and selected flags, move the highlight to the
 * clicked entry tracked in selectedMenu, and refresh the views. Picking a final entry dismisses
 * the popup after a delay and then reports it through MenuSelectedClick.
 */
package com.wellebex.flyfish.ui.activity.product.popmenu;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.wellebex.flyfish.R;
import com.wellebex.flyfish.ui.activity.product.popmenu.adapter.bean.MenuSection;

import java.util.ArrayList;
import java.util.List;

/**
 * 二层分区菜单封装
 */

public class ExpendableSectionHelper {

    /**
     * Top-level sections as given to setData; only getDataList reads them.
     */
    private List<MenuSection> mData = new ArrayList<>();
    /**
     * Flattened rows shown by the first list and rebuilt by getDataList; adapter positions index
     * into it.
     */
    private List<MenuSection> mDataArrayList = new ArrayList<>();
    /**
     * Children of the opened non-header item, shown in the second list.
     */
    private List<MenuSection> subDataArrayList = new ArrayList<>();

    RecyclerView mRecyclerView;
    RecyclerView secondRecyclerView;
    MenuSelectedClick menuSelectedClick;
    SectionMenuAdapter sectionMenuAdapter;
    SubMenuAdapter subMenuAdapter;
    PopupWindow popupWindow;
    /**
     * Currently highlighted entry; until the first click it is null, and the first row's flag is
     * cleared instead.
     */
    MenuSection selectedMenu;

    /**
     * 初始化
     *
     * @param context
     */
    public ExpendableSectionHelper(Context context, RecyclerView mRecyclerView, int spanCount, int sectionHeadResId, int layoutResId, RecyclerView secondRecyclerView, PopupWindow popupWindow) {
        this.secondRecyclerView = secondRecyclerView;
        this.mRecyclerView = mRecyclerView;
        this.popupWindow = popupWindow;
        // Both grids use the same span count, and auto-measure lets each list size itself to its
        // content inside the popup.
        GridLayoutManager mgr = new GridLayoutManager(context, spanCount);
        mgr.setOrientation(GridLayoutManager.VERTICAL);
        mgr.setAutoMeasureEnabled(true);
        this.mRecyclerView.setLayoutManager(mgr);

        GridLayoutManager subGridLayoutManage = new GridLayoutManager(context, spanCount);
        subGridLayoutManage.setAutoMeasureEnabled(true);
        subGridLayoutManage.setOrientation(GridLayoutManager.VERTICAL);
        this.secondRecyclerView.setLayoutManager(subGridLayoutManage);//二层布局

        sectionMenuAdapter = new SectionMenuAdapter(layoutResId, sectionHeadResId, mDataArrayList);
        this.mRecyclerView.setAdapter(sectionMenuAdapter);//一层布局

        subMenuAdapter = new SubMenuAdapter(R.layout.first_menu_item, subDataArrayList);
        this.secondRecyclerView.setAdapter(subMenuAdapter);//二层布局适配器

        subMenuAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Moves the highlight to the clicked second-level item, then finds the first-level
                // row whose children contain it so the first list can scroll back to it; if no row
                // matches, position 0 is used.
                MenuSection t = subMenuAdapter.getData().get(position);
                if (selectedMenu != null) {
                    selectedMenu.setSelected(false);
                }else{
                    mDataArrayList.get(0).setSelected(false);
                }
                //显示点选菜单
                t.setSelected(true);//设置为选中
                selectedMenu = t;
                //显示点选菜单
                int parentPos = 0;
                for (int i = 0; i < mDataArrayList.size(); i++) {
                    MenuSection item = mDataArrayList.get(i);
                    if (!item.isHeader && item.isHasChild() && item.getChild().contains(t)) {
                        parentPos = i;
                        break;
                    }
                }
                notifyDataChanged(parentPos);
                subMenuAdapter.notifyDataSetChanged();
                popupWindowDismiss(t);
            }
        });

        sectionMenuAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A header row toggles its own open state after every other row is closed, and a
                // header with no children is a final pick. In every header case the second list is
                // hidden.
                MenuSection t = mDataArrayList.get(position);
                if (t.isHeader) {//点选的标题项

                    ColseAllSection(t.isHeader, position, true);//关闭除当前所有项

                    if (t.isHasChild()) {//二层布局
                        if (mDataArrayList.get(position).isOpen()) {
                            mDataArrayList.get(position).setOpen(false);//选中项目关闭打开状态
                        } else {//收起关闭状态
                            mDataArrayList.get(position).setOpen(true);//选中项目打开状态
                        }
                        notifyDataChanged(position);
                    } else {
                        popupWindowDismiss(t);
                        notifyDataChanged(position);
                    }
                    secondRecyclerView.setVisibility(View.GONE);//二层布局删除

                } else {//点选的非标题项
                    // Clicking the highlighted item again does nothing.
                    if (selectedMenu == t) {
                        return;
                    }
                    if (t.isHasChild()) {// 二层布局
                        // Only other non-header rows are closed, so headers keep their open state
                        // while this item's children fill the second list.
                        ColseAllSection(t.isHeader, position, false);//关闭除当前所有项
                        t.setOpen(true);//打开状态
                        secondRecyclerView.setVisibility(View.VISIBLE);//二层布局展示

                        subDataArrayList.clear();
                        subDataArrayList.addAll(t.getChild());
                        subMenuAdapter.notifyDataSetChanged();
                    } else {
                        // For an item without children, the previously highlighted row is closed
                        // if it is not a header, and the popup is dismissed only when a listener
                        // is set.
                        if (!selectedMenu.isHeader) {
                            selectedMenu.setOpen(false);
                        }
                        if (!t.isHasChild()) {
                            secondRecyclerView.setVisibility(View.GONE);//二层布局删除
                            //无二层布局
                            if (menuSelectedClick != null) {
                                popupWindowDismiss(t);
                            }
                        }
                    }
                    notifyDataChanged(position);
                }

                //显示点选菜单
                if (selectedMenu != null) {
                    selectedMenu.setSelected(false);
                }else{
                    mDataArrayList.get(0).setSelected(false);
                }
                t.setSelected(true);//设置为选中

                selectedMenu = t;
                //显示点选菜单
            }
        });
    }


    /**
     * With isClick true, every row except pos is closed; otherwise only rows whose header flag
     * equals isHead are closed. Positions come from indexOf, which returns the first equal entry.
     */
    private void ColseAllSection(boolean isHead, int pos, boolean isClick) {
        for (MenuSection item : mDataArrayList) {
            if (isClick) {
                if (mDataArrayList.indexOf(item) != pos) {
                    item.setOpen(false);
                }
                continue;
            }
            if (item.isHeader == isHead) {
                if (mDataArrayList.indexOf(item) != pos) {
                    item.setOpen(false);
                }
            }
        }
    }


    /**
     * Rebuilds the visible rows from mData, inlining one level of children for open sections. For
     * H1 (open, children a and b) and H2 (closed), the result is [H1, a, b, H2]; deeper children
     * are not inlined.
     */
    private void getDataList() {
        mDataArrayList.clear();
        for (MenuSection section : mData) {
            mDataArrayList.add(section);
            if (section.isOpen()) {
                mDataArrayList.addAll(section.getChild());
            }
        }
    }

    /**
     * The dismissal and callback run 400 ms later on the UI thread, after the list refresh issued
     * by the same click.
     */
    private void popupWindowDismiss(final MenuSection t) {
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
                if (menuSelectedClick != null) {
                    menuSelectedClick.onMenuClick(t, popupWindow);
                }
            }
        }, 400);
    }

    /**
     * 通知数据更改
     */
    public void notifyDataChanged(final int pos) {
        getDataList();
        sectionMenuAdapter.notifyDataSetChanged();
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.smoothScrollToPosition(pos);
            }
        }, 300);

    }


    /**
     * 设置数据
     *
     * @param data
     */
    public void setData(List<MenuSection> data) {
        this.mData = data;
    }


    /**
     * Receives the chosen entry and the popup, which has already been dismissed.
     */
    public interface MenuSelectedClick {
        void onMenuClick(MenuSection data, PopupWindow popupWindow);
    }

    public void setMenuSelectedClick(MenuSelectedClick menuSelectedClick) {
        this.menuSelectedClick = menuSelectedClick;
    }


}
