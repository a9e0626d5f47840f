/*
 * Binds a sectioned menu list in which each section head shows an auto-looping banner and each
 * ordinary item shows a title and an image. The base quick adapter calls convert for items and
 * convertHead for heads. convertHead stores the banner view in a field, so scrollBanner and
 * setImageList work only after a head has been bound. Banner entries come from JSON cached in
 * shared preferences, or from a single built-in banner when nothing is cached.
 */
package com.wellebex.flyfish.ui.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellebex.flyfish.R;
import com.wellebex.flyfish.bean.BannerBean;
import com.wellebex.flyfish.bean.view.IndexMenu;
import com.wellebex.flyfish.ui.activity.index.BannerWebActivity;
import com.wellebex.yr.universal.library.adapter.ViewCreatorHelper;
import com.wellebex.yr.universal.library.base.BaseApplication;
import com.wellebex.yr.universal.library.data.HSSharedPreferences;
import com.wellebex.yr.universal.library.utils.ImageLoaderHelper;
import com.wellebex.yr.universal.library.view.banner.BannerAutoLoopLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class IndexMenuNewAdapter extends BaseSectionQuickAdapter<IndexMenu> {

    private BannerAutoLoopLayout<BannerBean> mBannerAutoLoopLayout;
    private List<BannerBean> bannerList = new ArrayList<>();

    public IndexMenuNewAdapter(int layoutResId, int sectionHeadResId, List<IndexMenu> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, IndexMenu indexMenu) {
        // Both setters return the holder, so the title and the image resource are set in one
        // chain.
        viewHolder
                .setText(R.id.menu_text, indexMenu.getTitle())
                .setImageResource(R.id.menu_image, indexMenu.getImageResId());
    }

    @Override
    protected void convertHead(BaseViewHolder viewHolder, IndexMenu indexMenu) {
        // Runs on every head bind. Each time, the banner adapter is set again, the cached list is
        // reloaded and auto scroll restarts. With several heads, the field keeps the last one
        // bound.
        mBannerAutoLoopLayout = viewHolder.getView(R.id.banner_layout);
        mBannerAutoLoopLayout.setAdapter(R.layout.item_pager_image, new ViewCreatorHelper.UpdateItem<BannerBean>() {
            @Override
            public void refreshItem(View itemView, int position, final BannerBean banner) {
                ImageView imagView = (ImageView)itemView.findViewById(R.id.image);
                ImageLoader.getInstance().displayImage(banner.getOssUrl(),imagView, ImageLoaderHelper.getInstance(mContext).getDisplayOptions(ContextCompat.getDrawable(mContext,R.drawable.index_banner)));
                // Only banners with a target URL open BannerWebActivity on tap.
                if(!TextUtils.isEmpty(banner.getBannerUrl())){
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, BannerWebActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("BUNDLE_KEY_URL", banner.getBannerUrl());
                            // The page title is the file name before its first dot.
                            bundle.putString("BUNDLE_KEY_TITLE", banner.getFileName().split("\\.")[0]);
                            bundle.putBoolean("BUNDLE_KEY_SHOW_BOTTOM_BAR", false);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }
                    });
                }
            }
        });
        HSSharedPreferences preferences = new HSSharedPreferences(BaseApplication.getInstance(), "banner_object");
        String str_banner_url_array = preferences.getString("banner_url_array", "");
        if(!str_banner_url_array.equals("")) {

            Gson gson = new Gson();
            bannerList = gson.fromJson(str_banner_url_array.toString(), new TypeToken<List<BannerBean>>(){}.getType());
        }else {
            BannerBean banner = new BannerBean();
            banner.setOssUrl("drawable://" + R.drawable.index_banner);
            bannerList = new ArrayList<>();
            bannerList.add(banner);
        }
        mBannerAutoLoopLayout.updata(bannerList);
        mBannerAutoLoopLayout.startAutoScroll();
    }


    public void scrollBanner(boolean isStart) {
        if (isStart) {
            mBannerAutoLoopLayout.startAutoScroll();
        }else {
            mBannerAutoLoopLayout.stopAutoScroll();
        }
    }

    public void setImageList(List<BannerBean> mBannerList) {
        // Replaces the list and pushes it to the banner last bound in convertHead. A later head
        // bind reloads from preferences and drops this list.
        bannerList = mBannerList;
        mBannerAutoLoopLayout.updata(mBannerList);
    }

}
