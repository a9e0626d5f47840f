/*
 * Each row looks up, through getPositionForSection, the first row sharing its first index letter,
 * and shows the letter header only when that position is its own. The list must therefore be
 * grouped by letter for each letter to head one block. setDate only swaps the list reference.
 */
package com.wellebex.flyfish.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.ui.model.SortModel;

import java.util.List;

/**
 * Express companies sorted by index letter: the first row of each letter shows the letter above
 * it, and the selected company is marked.
 */
public class SortAdapter extends BaseAdapter {
    private Context mContext;
    private List<SortModel> list;

    public SortAdapter(Context context, List<SortModel> list) {
        this.mContext = context;
        this.list = list;
    }

    /**
     * Replaces only the reference; rows redraw after notifyDataSetChanged.
     */
    public void setDate(List<SortModel> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are recycled, and every view below is set on each call so nothing from a
            // previous row remains.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.app_sort_item, parent, false);
        }
        TextView letter = (TextView) convertView.findViewById(R.id.app_sort_letter);
        TextView name = (TextView) convertView.findViewById(R.id.app_sort_name);
        TextView check = (TextView) convertView.findViewById(R.id.app_sort_check);
        SortModel model = list.get(position);
        // With letters A, A, B, position 1 finds 0 and hides its letter, while position 2 finds 2
        // and shows B. getSortLetters must hold at least one character.
        boolean first = position == getPositionForSection(model.getSortLetters().charAt(0));
        letter.setVisibility(first ? View.VISIBLE : View.GONE);
        letter.setText(model.getSortLetters());
        name.setText(model.getLogisName());
        // INVISIBLE rather than GONE keeps the mark's space whether the company is selected or
        // not.
        check.setVisibility(model.isSelect() ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    /** The first position whose index letter is section, or -1. */
    public int getPositionForSection(int section) {
        // A linear scan on every call, so each getView can cost one pass over the list.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSortLetters().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }
}
