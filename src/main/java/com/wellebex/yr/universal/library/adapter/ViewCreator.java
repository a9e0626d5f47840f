/*
 * Two-step callback for the holder adapters: createView builds an item view, and updateView binds
 * an element into it.
 */
package com.wellebex.yr.universal.library.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface ViewCreator<E> {

     View createView(LayoutInflater inflater, ViewGroup root, int position,
                     E elem);

     void updateView(View view, int position, E elem);
}
