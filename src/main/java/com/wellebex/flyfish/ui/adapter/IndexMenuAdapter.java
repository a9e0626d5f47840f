/*
 * Feeds a RecyclerView with one banner header at adapter position 0, followed by the menu items,
 * so each menu index is the adapter position minus one. onCreateViewHolder picks the header or
 * item layout from getItemViewType. The header holder builds the auto-looping banner once, loads
 * its entries from shared preferences and stores the banner view in the adapter, so scrollBanner
 * and setImageList can reach it later. Item holders report clicks through OnRecyclerViewListener
 * with the menu index and ignore clicks while their progress bar shows. Stable ids are enabled, so
 * getItemId must give each row a fixed id.
 */
package com.wellebex.flyfish.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellebex.flyfish.R;
import com.wellebex.flyfish.bean.BannerBean;
import com.wellebex.flyfish.bean.view.IndexMenuItem;
import com.wellebex.flyfish.ui.activity.index.BannerWebActivity;
import com.wellebex.yr.universal.library.adapter.ViewCreatorHelper;
import com.wellebex.yr.universal.library.base.BaseApplication;
import com.wellebex.yr.universal.library.data.HSSharedPreferences;
import com.wellebex.yr.universal.library.utils.ImageLoaderHelper;
import com.wellebex.yr.universal.library.view.banner.BannerAutoLoopLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class IndexMenuAdapter extends RecyclerView.Adapter {

    /**
     * Shared with the caller; getItemCount adds one to its size for the header row.
     */
    public List<IndexMenuItem> indexMenuList;
    Context mContext;
    private List<BannerBean> imageList = new ArrayList<>();
    private static final int TYPE_ITEM = 0;  //普通的Item
    private static final int TYPE_HEADER = 1;  //headerView


    private OnRecyclerViewListener onRecyclerViewListener;

    /**
     * Null until the header holder is created. scrollBanner and setImageList dereference it, so
     * they can only run once the header row has been created.
     */
    BannerAutoLoopLayout<BannerBean> mBannerAutoLoopLayout;

    public IndexMenuAdapter(List<IndexMenuItem> list, Context context) {
        indexMenuList = list;
        mContext = context;
        // Stable ids let RecyclerView match rows across data changes by getItemId rather than by
        // position.
        setHasStableIds(true);
    }

    /**
     * 获取需要展示的Item的总个数
     */
    @Override
    public int getItemCount() {
        return indexMenuList.size()+1;
    }

    @Override
    public long getItemId(int position) {
        long itemId;
        // Position 0 is the header: get(-1) throws, and the catch gives it the position itself, id
        // 0. Item rows use their title resource id, so at position 3 the id is the titlesResId of
        // indexMenuList.get(2).
        try {
            itemId = indexMenuList.get(position-1).getTitlesResId();
        }catch (Exception e){
            itemId = position;
        }

        return itemId;
    }

    @Override
    public int getItemViewType(int position) {

        return position==0?TYPE_HEADER:TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderTemp, int position) {
        if(holderTemp instanceof IndexMenuHolder) {
            IndexMenuHolder holder = (IndexMenuHolder)holderTemp;
            // position is at least 1 here, because position 0 always gets the header view type.
            IndexMenuItem menuItem = indexMenuList.get(position-1);
            // 最后一项不显示分割线
            if (position==indexMenuList.size()) {
                // With 5 items the adapter positions run 1 to 5, so position 5 is the last item.
                // INVISIBLE keeps the divider's space, unlike GONE.
                holder.lineHorizontal.setVisibility(View.INVISIBLE);
            } else {
                holder.lineHorizontal.setVisibility(View.VISIBLE);
            }
            holder.rightTip.setText(menuItem.getRigthTip());
            // Stores the menu index, not the adapter position, so the click listener reports the
            // index in indexMenuList.
            holder.position = position - 1;
            holder.icon.setBackgroundResource(menuItem.getIconResId());
            holder.title.setText(menuItem.getTitle());
            holder.titleExplain.setText(menuItem.getTitleExplain());
            // A status other than the two listed touches neither view, so a recycled holder keeps
            // the tag and progress visibility of the item it showed before.
            if (menuItem.getStauts().equals(IndexMenuItem.STATUS_VALUES[0])) {
                holder.rightTag.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.INVISIBLE);
            } else if (menuItem.getStauts().equals(IndexMenuItem.STATUS_VALUES[1])) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.rightTag.setVisibility(View.INVISIBLE);
            }
        } else if(holderTemp instanceof IndexMenuHeanerHolder) {
            // The header needs no binding; its banner was set up when the holder was created.
            ;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if(viewType==TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_menu_item,parent,false);
            holder = new IndexMenuHolder(view);
        } else if(viewType==TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_menu_header,parent,false);
            holder = new IndexMenuHeanerHolder(view);
        }

        return holder;
    }

    class IndexMenuHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private View rootView;

        public View lineHorizontal;
        public ImageView icon;
        public TextView title;
        public TextView titleExplain;
        public TextView rightTip;
        public ImageView rightTag;
        public int position;
        public ProgressBar progressBar;

        public IndexMenuHolder(View convertView) {
            super(convertView);
            this.lineHorizontal = convertView.findViewById(R.id.menu_line_horizontal);
            this.icon = (ImageView) convertView.findViewById(R.id.index_item_menu_icon);
            this.title = (TextView) convertView.findViewById(R.id.index_item_menu_title);
            this.titleExplain = (TextView) convertView.findViewById(R.id.index_item_menu_title_explain);
            this.rightTip = (TextView) convertView.findViewById(R.id.right_tip);
            this.progressBar = (ProgressBar) convertView.findViewById(R.id.index_item_progressbar);
            this.rightTag = (ImageView) convertView.findViewById(R.id.index_item_rigth_tag);

            this.rootView = convertView.findViewById(R.id.index_menu_rootview);
            this.rootView.setOnClickListener(this);
        }

        @Override
         public void onClick(View v) {
            // A visible progress bar marks the item as busy, so taps are dropped until a later
            // bind shows the right tag instead.
            if (onRecyclerViewListener != null && progressBar.getVisibility()!= View.VISIBLE) {
               onRecyclerViewListener.onItemClick(v,position);
            }
        }
    }

    class IndexMenuHeanerHolder extends RecyclerView.ViewHolder {

        public IndexMenuHeanerHolder(View convertView) {
            super(convertView);

            // Assigning the outer field here is what makes the banner reachable from scrollBanner
            // and setImageList.
            mBannerAutoLoopLayout = (BannerAutoLoopLayout)convertView.findViewById(R.id.banner_layout);
            mBannerAutoLoopLayout.setAdapter(R.layout.item_pager_image, new ViewCreatorHelper.UpdateItem<BannerBean>() {
                @Override
                public void refreshItem(View itemView, int position, final BannerBean banner) {
                    ImageView imagView = (ImageView)itemView.findViewById(R.id.image);
                    ImageLoader.getInstance().displayImage(banner.getOssUrl(),imagView, ImageLoaderHelper.getInstance(mContext).getDisplayOptions(mContext.getResources().getDrawable(R.drawable.index_banner)));
                    // Pages whose banner has no target URL get no click listener.
                    if(!TextUtils.isEmpty(banner.getBannerUrl())){
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, BannerWebActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("BUNDLE_KEY_URL", banner.getBannerUrl());
                                // The title is the file name up to its first dot, so
                                // "spring.sale.png" gives "spring". A name without a dot is used
                                // whole.
                                bundle.putString("BUNDLE_KEY_TITLE", banner.getFileName().split("\\.")[0]);
                                bundle.putBoolean("BUNDLE_KEY_SHOW_BOTTOM_BAR", false);
                                intent.putExtras(bundle);
                                mContext.startActivity(intent);
                            }
                        });
                    }
                }
            });
            // The banner list is cached as a JSON array under banner_url_array in the
            // banner_object preferences file and parsed with Gson into BannerBean objects.
            HSSharedPreferences preferences = new HSSharedPreferences(BaseApplication.getInstance(), "banner_object");
            String str_banner_url_array = preferences.getString("banner_url_array", "");
            if(!str_banner_url_array.equals("")) {

                Gson gson = new Gson();
                imageList = gson.fromJson(str_banner_url_array.toString(), new TypeToken<List<BannerBean>>(){}.getType());
            }else {
                BannerBean banner = new BannerBean();
                banner.setOssUrl("drawable://" + R.drawable.index_banner);
                imageList = new ArrayList<>();
                imageList.add(banner);
            }
            mBannerAutoLoopLayout.updata(imageList);
            // Auto scroll starts as soon as the header exists; scrollBanner(false) stops it.
            mBannerAutoLoopLayout.startAutoScroll();
        }
    }

    public interface OnRecyclerViewListener{
        void onItemClick(View v, int position);
    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener){
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    public void scrollBanner(boolean isStart) {
        if (isStart) {
            mBannerAutoLoopLayout.startAutoScroll();
        }else {
            mBannerAutoLoopLayout.stopAutoScroll();
        }
    }

    public void setImageList(List<BannerBean> imageList) {
        // Keeps the new list and pushes it to the banner view, which must already exist.
        this.imageList = imageList;
        mBannerAutoLoopLayout.updata(imageList);
   }
}
