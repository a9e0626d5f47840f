/*
 * Feeds product analysis rows to a sticky-header list as a StickyListHeadersAdapter, with one
 * header shared by all rows. The header has two sortable columns whose state comes from the single
 * AnalysisRequestBase held in sectionHeaders. A click on an enabled column calls
 * onHeaderItemClick.sortList with an entry of AnalysisRequestBase.SORTORDERNAME. Each row shows
 * the image, number, name, format, fee sum and quantity sum, and highLineType decides which sum
 * goes in the emphasised feesum view. Callers change the header state with setSectionHeaders and
 * the emphasis with setHighLineType.
 */
package com.wellebex.flyfish.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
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
import com.wellebex.yr.universal.library.utils.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class ProductAnalysisDataAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {
    private static final String tag = "ProductAnalysisDataAdapter";
    List<CategoryReturnData> categoryTableDataList;
    Context mContext;
    protected LayoutInflater inflater;
    private onHeaderItemClick onHeaderItemClick;
    private int[] sectionIndices;
    /**
     * A one-element array, so getSections can return it directly. Slot 0 holds the request that
     * drives the header, and setSectionHeaders replaces it.
     */
    private AnalysisRequestBase[] sectionHeaders = new AnalysisRequestBase[1];
    //0 字高0代表正常  1字高 代表按金额  字高2 代表按数量字高
    private int highLineType=0;
    public ProductAnalysisDataAdapter(Context context, List<CategoryReturnData> categoryTableDataList, AnalysisRequestBase analysisRequest) {
        this.categoryTableDataList = categoryTableDataList;
        // The context is cast to Activity, so the constructor needs an Activity context; any other
        // Context throws ClassCastException.
        inflater = ((Activity) context).getLayoutInflater();
        mContext = context;
        // With one section this is {0}. It is built before the header request is stored.
        sectionIndices = getSectionIndices();
        sectionHeaders[0] = analysisRequest;
    }
    /** 设置表头点击事件的回调 */
    public void setOnHeaderItemClick(onHeaderItemClick onHeaderItemClick) {
        this.onHeaderItemClick = onHeaderItemClick;
    }
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        ProductAnalysisDataViewHeaderHolder mHeaderHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.sort_product_listview_header, parent, false);
            mHeaderHolder = new ProductAnalysisDataViewHeaderHolder((TextView)convertView.findViewById(R.id.secondcolumn),(TextView)convertView.findViewById(R.id.threecolumn));
            convertView.setTag(mHeaderHolder);
        } else {
            mHeaderHolder = (ProductAnalysisDataViewHeaderHolder) convertView.getTag();

        }
        // Without a request, the header keeps its layout defaults or whatever arrows and enabled
        // state a recycled header last had.
        if(sectionHeaders[0]!=null){
            AnalysisRequestBase.setUpAndDown(sectionHeaders[0],mHeaderHolder.nums,mHeaderHolder.amount,mContext);
            // Both columns share the request's status flag, and onClick checks isEnabled, so a
            // false status blocks both sort clicks.
            mHeaderHolder.nums.setEnabled(sectionHeaders[0].isStatus());
            mHeaderHolder.amount.setEnabled(sectionHeaders[0].isStatus());
        }


        return convertView;
    }
    class ProductAnalysisDataViewHeaderHolder implements View.OnClickListener {
        TextView nums;
        TextView amount;
        public ProductAnalysisDataViewHeaderHolder(TextView nums, TextView amount) {
            this.nums = nums;
            this.amount = amount;
            // The holder is its own click listener and is created once per inflated header, so the
            // listeners stay with the view when it is recycled.
            this.nums.setOnClickListener(this);
            this.amount.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            //只有enable为true的时候才可以点击
            if (v.isEnabled()) {
                switch (v.getId()) {
                    case R.id.secondcolumn:
                        // onHeaderItemClick is read at click time, so setOnHeaderItemClick must
                        // have been called before a column is tapped. The secondcolumn view, held
                        // as nums, sends SORTORDERNAME[0], and the threecolumn view, held as
                        // amount, sends SORTORDERNAME[1].
                        onHeaderItemClick.sortList(AnalysisRequestBase.SORTORDERNAME[0]);
                        break;
                    case R.id.threecolumn:
                        onHeaderItemClick.sortList(AnalysisRequestBase.SORTORDERNAME[1]);
                        break;
                }

            }
        }
    }
    @Override
    public long getHeaderId(int position) {
        // Every position returns header id 0, so a single header covers all rows.
        return 0;
    }
    @Override
    public Object getItem(int position) {
        return categoryTableDataList.get(position);
    }
    @Override
    public int getCount() {
        return categoryTableDataList.size();
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public int getPositionForSection(int section) {
        // Out-of-range sections are clamped. With the one-entry table, a section such as 5 or -1
        // maps to index 0 and returns position 0.
        if (section >= sectionIndices.length) {
            section = sectionIndices.length - 1;
        } else if (section < 0) {
            section = 0;
        }
        return sectionIndices[section];
    }
    @Override
    public int getSectionForPosition(int position) {
        // Returns the section just before the first start index greater than position. With {0},
        // positions 0 and 7 fall through the loop and return 0, while a negative position returns
        // -1.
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
        ProductAnalysisDataViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.product_analysis_item, parent, false);
            holder = new ProductAnalysisDataViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ProductAnalysisDataViewHolder) convertView.getTag();
        }
        ImageLoader.getInstance().displayImage(categoryTableDataList.get(position).getPropUrl(), holder.image, ImageLoaderHelper.getInstance(mContext).getDisplayOptions(mContext.getResources().getDrawable(R.drawable.product_no_pic)));
        holder.no.setText(categoryTableDataList.get(position).getGdsNo());
        holder.name.setText(categoryTableDataList.get(position).getGdsName());
        //规格
        holder.gdsFormat.setText(categoryTableDataList.get(position).getGdsFormat());
        // Types 1 and 2 set feesum to size 14 in app_default_color and numsum to size 12. Type 2
        // also swaps the two texts, so the quantity takes the emphasised slot. Any other value,
        // including the default 0, puts size 14 on numsum and size 12 on feesum, both in
        // main_text.
        if(highLineType==1||highLineType==2) {
            holder.feesum.setTextSize(14);
            holder.feesum.setTextColor(ContextCompat.getColor(mContext,R.color.app_default_color));
            holder.numsum.setTextSize(12);
            holder.numsum.setTextColor(ContextCompat.getColor(mContext,R.color.main_text));
            if (highLineType == 1) {
                holder.feesum.setText(categoryTableDataList.get(position).getGdsFeeSum() + "元");
                holder.numsum.setText(categoryTableDataList.get(position).getGdsNumSum() + "件");
            } else if (highLineType == 2) {
                holder.feesum.setText(categoryTableDataList.get(position).getGdsNumSum() + "件");
                holder.numsum.setText(categoryTableDataList.get(position).getGdsFeeSum() + "元");
            }
        }else {
            holder.feesum.setText(categoryTableDataList.get(position).getGdsFeeSum() + "元");
            holder.numsum.setText(categoryTableDataList.get(position).getGdsNumSum() + "件");
            holder.numsum.setTextSize(14);
            holder.numsum.setTextColor(mContext.getResources().getColor(R.color.main_text));
            holder.feesum.setTextSize(12);
            holder.feesum.setTextColor(mContext.getResources().getColor(R.color.main_text));
        }
        return convertView;
    }
    /**
     * 只有一个分组，起始位置为0
     */
    private int[] getSectionIndices() {
        return new int[1];
    }
    class ProductAnalysisDataViewHolder {
        ImageView image;
        TextView no;
        TextView name;
        TextView gdsFormat;
        TextView feesum;
        TextView numsum;
        public ProductAnalysisDataViewHolder(View convertView) {
            this.image = (ImageView) convertView.findViewById(R.id.analysis_product_image);
            this.no = (TextView) convertView.findViewById(R.id.analysis_product_no);
            this.name = (TextView) convertView.findViewById(R.id.analysis_product_name);
            this.gdsFormat=(TextView) convertView.findViewById(R.id.analysis_product_gdsFormat);
            this.feesum = (TextView) convertView.findViewById(R.id.analysis_product_feesum);
            this.numsum = (TextView) convertView.findViewById(R.id.analysis_product_numsum);
        }
    }
    public void setHighLineType(int highLineType) {
        // Takes effect on rows bound after the call; the adapter does not notify itself here.
        this.highLineType = highLineType;
    }
    /** 表头点击回调的接口 */
    public interface onHeaderItemClick {
        abstract void sortList(String str);
    }
    public void setSectionHeaders(AnalysisRequestBase sectionHeaders){
        // Writes into slot 0 of the array that getSections returns. Headers already drawn change
        // only when the list redraws them.
        this.sectionHeaders[0] = sectionHeaders;
    }

}
