/*
 * Answers counts, items and ids from two lists, where childArray.get(g) holds the children of
 * group g, so both lists must keep the same length and order. getGroupView and getChildView pass
 * to the abstract Impl methods and drop isExpanded and isLastChild. The lists are held by
 * reference, so the caller must call notifyDataSetChanged after changing them.
 */
package com.wellebex.flyfish.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * Expandable list over groups and their children, kept by reference; subclasses draw the rows.
 */
public abstract class AbstractExpandableAdapter<G, C> extends BaseExpandableListAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected LinkedList<G> groupArray;
    /**
     * One LinkedList of children for each group, indexed like groupArray.
     */
    protected List<LinkedList<C>> childArray;

    public AbstractExpandableAdapter(Context context, LinkedList<G> groupArray, List<LinkedList<C>> childArray) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.groupArray = groupArray;
        this.childArray = childArray;
    }

    /**
     * Draws the child at childPosition of group groupPosition, reusing convertView when it is
     * given.
     */
    public abstract View getChildViewImpl(int groupPosition, int childPosition, View convertView, ViewGroup parent);

    public abstract View getGroupViewImpl(int groupPosition, View convertView, ViewGroup parent);

    @Override
    public int getGroupCount() {
        return groupArray.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with no entry in childArray throws IndexOutOfBoundsException here.
        return childArray.get(groupPosition).size();
    }

    @Override
    public G getGroup(int groupPosition) {
        return groupArray.get(groupPosition);
    }

    @Override
    public C getChild(int groupPosition, int childPosition) {
        // The inner get walks a LinkedList, so the cost grows with childPosition.
        return childArray.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, so the first child of every group has id 0; hasStableIds
        // returns false, which tells the list not to rely on ids staying with an item.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return getGroupViewImpl(groupPosition, convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return getChildViewImpl(groupPosition, childPosition, convertView, parent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row accepts clicks.
        return true;
    }
}
