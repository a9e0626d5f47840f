/*
 * Feeds a sticky-header list of category or area sales rows, with one shared header whose column
 * taps request a sort. getHeaderId returns 0 for every row and the section arrays hold one entry,
 * so the whole list forms a single section under one header. segmentImageIndex picks which field
 * labels each row and the header's first column. sectionHeaders holds the AnalysisRequestBase that
 * setUpAndDown uses to mark the sort columns. Sorting itself happens in the onHeaderItemClick
 * listener, which must be set before a header column is tapped.
 */
package com.wellebex.flyfish.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.bean.AnalysisRequestBase;
import com.wellebex.flyfish.bean.CategoryReturnData;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class CategoryDataAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {
    private static final String tag = CategoryDataAdapter.class.getSimpleName();
    List<CategoryReturnData> mData;
    private Context mContext;
    /**
     * One element left at 0, meaning the single section starts at the first row.
     */
    private int[] sectionIndices;
    /**
     * 0 shows categories by class name and 1 shows areas by receiver state; other values leave the
     * type text and tag as they were on a recycled view.
     */
    int segmentImageIndex;
    protected LayoutInflater inflater;
    /**
     * A one-element array, so the single AnalysisRequestBase can be returned directly from
     * getSections.
     */
    private AnalysisRequestBase[] sectionHeaders = new AnalysisRequestBase[1];
    private CategoryDataAdapter.onHeaderItemClick onHeaderItemClick;

    public CategoryDataAdapter(Context context, List<CategoryReturnData> data, AnalysisRequestBase analysisRequestBase) {
        this.mData = data;
        // The context must be an Activity, since the inflater is taken from it by a cast.
        inflater = ((Activity) context).getLayoutInflater();
        sectionIndices =getSectionIndices();
        mContext = context;
        sectionHeaders[0] = analysisRequestBase;
    }

    private int[] getSectionIndices() {
        int[]  sectionIndices= new int[1];
        return sectionIndices;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public long getHeaderId(int position) {
        return 0;
    }

    /**
     * set onHeaderItemClick listener
     *
     */
    public void setOnHeaderItemClick(CategoryDataAdapter.onHeaderItemClick onHeaderItemClick) {
        this.onHeaderItemClick = onHeaderItemClick;
    }

    class CategoryDataViewHeaderHolder implements View.OnClickListener {
        TextView type;
        TextView nums;
        TextView amount;
        public CategoryDataViewHeaderHolder(TextView type, TextView nums, TextView amount) {
            this.type = type;
            this.nums = nums;
            this.amount = amount;
            // Only the count and amount columns take clicks; the type column does not.
            this.nums.setOnClickListener(this);
            this.amount.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Drawable topDrawable = type.getContext().getResources().getDrawable(R.drawable.btn_balance);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to the
            // intrinsic size first, or the icon would not show.
            topDrawable.setBounds(0, 0, topDrawable.getIntrinsicWidth(), topDrawable.getIntrinsicHeight());

            switch ( v.getId() ) {

                // Tapping the second column, the count view, sorts by SORTORDERNAME[0] and puts
                // the icon on the amount view; the third column sorts by SORTORDERNAME[1] and puts
                // the icon on the count view.
                case R.id.secondcolumn:
                    onHeaderItemClick.sortList(AnalysisRequestBase.SORTORDERNAME[0]);
                    amount.setCompoundDrawables(null,null, topDrawable, null);
                    break;

                case R.id.threecolumn:
                    onHeaderItemClick.sortList(AnalysisRequestBase.SORTORDERNAME[1]);
                    nums.setCompoundDrawables(null,null,topDrawable,null);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        CategoryDataAdapter.CategoryDataViewHeaderHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.sort_listview_header, parent, false);
            holder = new CategoryDataAdapter.CategoryDataViewHeaderHolder((TextView)convertView.findViewById(R.id.firstcolumn),(TextView) convertView.findViewById(R.id.secondcolumn),(TextView) convertView.findViewById(R.id.threecolumn));
            convertView.setTag(holder);
        }else {
            holder = (CategoryDataAdapter.CategoryDataViewHeaderHolder) convertView.getTag();
        }
        if (segmentImageIndex == 0) {
            holder.type.setText(R.string.analysis_category_category);
        } else if (segmentImageIndex == 1){
            holder.type.setText(R.string.analysis_category_area);
        }
        // Without a header object, the column marks stay as they were last set on that view.
        if (sectionHeaders[0] != null) {
            AnalysisRequestBase.setUpAndDown(sectionHeaders[0], holder.nums, holder.amount, mContext);
        }
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getPositionForSection(int section) {
        // Out-of-range sections are clamped to 0..length-1; with one entry, every section maps to
        // position 0.
        if (section >= sectionIndices.length) {
            section = sectionIndices.length - 1;
        } else if (section < 0) {
            section = 0;
        }
        return sectionIndices[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        // Each valid position is at least 0, so the loop never returns and the method gives length
        // - 1, which is 0. For example, position 5 fails 5 < 0 and falls through to section 0.
        for (int i = 0; i < sectionIndices.length; i++) {
            if (position < sectionIndices[i]) {
                return i - 1;
            }
        }
        return sectionIndices.length - 1;
    }

    @Override
    public Object[] getSections() {
        return sectionHeaders;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryDataAdapter.CategoryDataViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.analysis_sale_data_item, parent, false);
            holder = new CategoryDataAdapter.CategoryDataViewHolder(convertView,(TextView) convertView.findViewById(R.id.sale_type), (TextView) convertView.findViewById(R.id.sale_nums), (TextView) convertView.findViewById(R.id.sale_amount),(ImageView)convertView.findViewById(R.id.rigth_tag));
            convertView.setTag(holder);
        }else {
            holder = (CategoryDataAdapter.CategoryDataViewHolder) convertView.getTag();
        }
        if (segmentImageIndex == 1) {
            holder.type.setText(mData.get(position).getReceiverState());
            holder.rightTag.setVisibility(View.VISIBLE);
        } else if (segmentImageIndex == 0) {
            holder.type.setText(mData.get(position).getClsName());
            holder.rightTag.setVisibility(View.GONE);
        }
        // The count and fee sums are shown in both modes.
        holder.nums.setText(mData.get(position).getGdsNumSum());
        holder.amount.setText(mData.get(position).getGdsFeeSum());
        return convertView;
    }

    /**
     * Replaces the single header object read by getHeaderView and getSections.
     */
    public void setSectionHeaders(AnalysisRequestBase analysisRequestBase) {
        sectionHeaders[0] = analysisRequestBase;
    }

    public void setSegmentImageIndex(int segmentImageIndex) {
        this.segmentImageIndex = segmentImageIndex;
    }

    class CategoryDataViewHolder {
        TextView type;
        TextView nums;
        TextView amount;
        ImageView rightTag;
        public CategoryDataViewHolder(View view, TextView type, TextView nums, TextView amount, ImageView rightTag) {
            this.type = type;
            this.nums = nums;
            this.amount = amount;
            this.rightTag = rightTag;
        }
    }

    public interface onHeaderItemClick {
        void sortList(String sortOrderName);
    }

}
