/*
 * Builds a ViewCreator from a layout resource id and an UpdateItem callback. createView inflates
 * that layout, and updateView forwards to refreshItem, so callers supply only the binding logic.
 */
package com.wellebex.yr.universal.library.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewCreatorHelper<E> {

    private int layout;
    private UpdateItem<E> updateItem;

    public ViewCreatorHelper(int layout,UpdateItem<E> updateItem){

        this.layout = layout;
        this.updateItem = updateItem;
    }

    public ViewCreator<E> viewCreator(){
        return new ViewCreator<E>() {
            @Override
            public View createView(LayoutInflater inflater, ViewGroup root, int position, E elem) {
                // attachToRoot is false because the adapter or pager adds the view to its parent
                // itself.
                return inflater.inflate(layout, root, false);
            }

            @Override
            public void updateView(View view, int position, E elem) {
                updateItem.refreshItem(view,position,elem);
            }
        };
    }

    public  interface UpdateItem<E>{
        void refreshItem(View view, int position, E elem);
    }
}
