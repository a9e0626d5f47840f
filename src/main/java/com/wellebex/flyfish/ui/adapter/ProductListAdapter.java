/*
 * Shows a list of Goods in a RecyclerView, with one footer row after the last product whenever the
 * list is not empty. The type string passed at construction picks which text lines are shown and
 * labelled: the holder constructor sets this once for each holder, and onBindViewHolder fills the
 * matching values for each row. Each row holder keeps its adapter position so that it can report
 * taps on the row and on its choose button. Those taps go to one OnRecyclerViewListener. The
 * isChoose flag and each Goods' selected flag together decide how the choose button looks.
 */
package com.wellebex.flyfish.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.bean.Goods;
import com.wellebex.flyfish.constant.Constants;
import com.wellebex.yr.universal.library.utils.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

@Deprecated
public class ProductListAdapter extends RecyclerView.Adapter {
	private static final String tag = "ProductListAdapter";
	Context mContext;
	/**
	 * Kept by reference, not copied, so its size drives getItemCount directly; the caller must
	 * notify the adapter after changing it.
	 */
	private List<Goods> goodsList;
    private OnRecyclerViewListener onRecyclerViewListener;
    /**
     * Compared against PRODUCT_INFO_BOTTOM_CLICK[0] and [1] both when holders are created and when
     * they are bound, so it has to stay the same for the adapter's lifetime; any other value
     * leaves the layout defaults and no line values are filled.
     */
    private String type;
    private boolean isChoose = false;


    public interface OnRecyclerViewListener {
        //实现点击事件
        void onItemClick(View view, int position);
    }



	public ProductListAdapter(List<Goods> goodsList, Context context, String type) {
		this.goodsList = goodsList;
		// Stable ids come from getItemId, so rows keep their identity across notifyDataSetChanged
		// only when the Goods ids parse as numbers.
		setHasStableIds(true);
		mContext = context;
		this.type = type;
	}

    @Override
    public int getItemCount() {
        // The footer is counted only when there is data: 0 goods gives 0 rows, while 3 goods gives
        // 4 rows, and position 3 is then the footer.
        return goodsList.size()==0?goodsList.size():goodsList.size() + 1;
    }

    @Override
    public long getItemId(int arg0) {
		long id;
		try {
			// For the footer position, get(size) throws, so the catch falls back to the position
			// itself; an id that is not numeric falls back the same way.
			id = Long.parseLong(goodsList.get(arg0).getId());
		} catch (Exception e) {
			id = arg0;
		}
        return id;
    }

    @Override
    public int getItemViewType(int position) {
        // Relies on the footer being counted, which holds for any non-empty list; with an empty
        // list the count is 0 and this is never asked.
        return position == getItemCount()-1? TYPE_FOOTER : TYPE_ITEM;   //最后一个item设置为Footer
    }

	private static final int TYPE_ITEM = 0;  //普通Item View
    private static final int TYPE_FOOTER = 1;  //底部FootView

	class ProductListHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {
		public TextView name, firstLineKey, firstLineValue, secondLineKey, secondLineValue, thridLineKey, thridLineValue;
		public ImageView itemIamge, encodingTag, invalidTag;
		public ImageButton ischoose;
		public View rootView;
		/**
		 * Written on each bind and read in onClick, because the holder is reused for different
		 * rows.
		 */
		public int position;

		public ProductListHolder(View view) {
			super(view);
            ischoose = (ImageButton) view.findViewById(R.id.generate_code_choose);
            itemIamge = (ImageView) view.findViewById(R.id.product_item_image);
            encodingTag = (ImageView) view.findViewById(R.id.product_custom_encoding_tag);
			name = (TextView) view.findViewById(R.id.product_item_name);
			firstLineKey = (TextView) view.findViewById(R.id.item_frist_line_key);
			firstLineValue = (TextView) view.findViewById(R.id.item_frist_line_value);
			secondLineKey = (TextView) view.findViewById(R.id.item_second_line_key);
			secondLineValue = (TextView) view.findViewById(R.id.item_second_line_value);
			thridLineKey = (TextView) view.findViewById(R.id.item_thrid_line_key);
			thridLineValue = (TextView) view.findViewById(R.id.item_thrid_line_value);
			invalidTag = (ImageView) view.findViewById(R.id.product_invalid_tag);
            rootView = view.findViewById(R.id.product_item_rootview);
            rootView.setOnClickListener(this);
            ischoose.setOnClickListener(this);
			// The type is fixed, so the line labels and visibility are set once when the holder is
			// created rather than on every bind.
			if(type.equals(Constants.enumValue.PRODUCT_INFO_BOTTOM_CLICK[0])){
				firstLineKey.setText(mContext.getString(R.string.product_list_code_text));
				view.findViewById(R.id.item_first_line).setVisibility(View.VISIBLE);
				view.findViewById(R.id.item_second_line).setVisibility(View.GONE);
				view.findViewById(R.id.item_thrid_line).setVisibility(View.GONE);
			} else if(type.equals(Constants.enumValue.PRODUCT_INFO_BOTTOM_CLICK[1])) {
				encodingTag.setVisibility(View.GONE);
				firstLineKey.setText(mContext.getString(R.string.product_list_code_text));
				secondLineKey.setText(mContext.getString(R.string.product_list_artno_text));
				thridLineKey.setText(mContext.getString(R.string.product_list_gdsformat_text));
			}

		}

		@Override
		public void onClick(View view) {
            // Both branches report the same callback with the clicked view, so the listener tells
            // a row tap from a choose-button tap by the view's id; with no listener set, taps are
            // ignored.
            if(onRecyclerViewListener!=null) {
                switch (view.getId()) {
                    case R.id.product_item_rootview:
                        onRecyclerViewListener.onItemClick(view, position);
                        break;
                    case R.id.generate_code_choose:
                        onRecyclerViewListener.onItemClick(view, position);
                        break;
                }
            }
		}

	}

    class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View foot) {
            super(foot);
        }
    }

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
			int viewType) {
        // Stays null only for a view type other than the two that getItemViewType returns.
        RecyclerView.ViewHolder holder = null;
        if(viewType==TYPE_ITEM){
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(
					R.layout.product_list_item, viewGroup, false);
			holder = new ProductListHolder(view);
        }else if(viewType==TYPE_FOOTER){
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.list_footer, null);
            holder = new FooterViewHolder(view);
        }
		return holder;
	}

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        // Does not refresh the list; call notifyDataSetChanged afterwards so rows already on
        // screen show or hide the choose button.
        isChoose = choose;
    }

    @Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ProductListHolder){
            ProductListHolder productListHolder = (ProductListHolder) holder;
            // Safe because only non-footer positions reach a ProductListHolder, so position is
            // always below goodsList.size().
            Goods goods = goodsList.get(position);
            productListHolder.position = position;
            if(this.isChoose()){
                productListHolder.ischoose.setVisibility(View.VISIBLE);
            }else {
                productListHolder.ischoose.setVisibility(View.GONE);
                productListHolder.ischoose.setBackgroundResource(R.drawable.generate_code_choose_n);
            }
            // Runs after the visibility branch, so the drawable always follows the Goods' selected
            // flag, whether or not the button is visible.
            if(goods.isSelected()){
                productListHolder.ischoose.setBackgroundResource(R.drawable.generate_code_choose_s);
            }else {
                productListHolder.ischoose.setBackgroundResource(R.drawable.generate_code_choose_n);
            }
            // Resets the image background before loading, because a recycled holder may still show
            // the previous product; product_no_pic is the drawable given to the display options.
            productListHolder.itemIamge.setBackgroundResource(R.color.white);
            ImageLoader.getInstance().displayImage(goods.getPropUrl(), productListHolder.itemIamge,
                    ImageLoaderHelper.getInstance(mContext).getDisplayOptions(mContext.getResources().getDrawable(R.drawable.product_no_pic)));

            //设置商品名称
            productListHolder.name.setText(goods.getGdsNameFormHtml());

           if(type.equals(Constants.enumValue.PRODUCT_INFO_BOTTOM_CLICK[0]))
            {
                productListHolder.firstLineValue.setText(goods.getGdsNo());
                // The encoding tag appears only for a non-null, non-empty gdsPact, and is hidden
                // again otherwise so a recycled row does not keep it.
                if(goods.getGdsPact() != null && !"".equals(goods.getGdsPact())){
                    productListHolder.encodingTag.setVisibility(View.VISIBLE);
                }else{
                    productListHolder.encodingTag.setVisibility(View.GONE);
                }
            }else if(type.equals(Constants.enumValue.PRODUCT_INFO_BOTTOM_CLICK[1]) ) {
               productListHolder.firstLineValue.setText(goods.getGdsNo());
               productListHolder.secondLineValue.setText(goods.getArtNo());
               // Semicolons in the format string become spaces, for example "red;L" is shown as
               // "red L".
               productListHolder.thridLineValue.setText(goods.getGdsFormatStr().replace(";"," "));
            }
        }else if(holder instanceof FooterViewHolder){}

	}

    //点击事件
    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }
}
