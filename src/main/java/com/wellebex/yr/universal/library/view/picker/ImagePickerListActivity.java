/*
 * Shows the device's image albums in a list, each with its first image as cover and its name and
 * image count. The albums load on an AsyncTask through ImagePickerHelper while a loading view
 * shows, and the result is added to the same data list the adapter was given. Tapping an album
 * opens the detail screen with that album's images. Cancel, or a KEY_EVENT_FINISH event, closes
 * this screen, and cancel also posts that event so the other picker screens close with it.
 */
package com.wellebex.yr.universal.library.view.picker;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.yr.universal.library.R;
import com.wellebex.yr.universal.library.adapter.HolderAdapter;
import com.wellebex.yr.universal.library.adapter.ViewCreatorHelper;
import com.wellebex.yr.universal.library.base.BaseAppCompatActivity;
import com.wellebex.yr.universal.library.base.BaseCaptureActivity;
import com.wellebex.yr.universal.library.eventbus.EventCenter;
import com.wellebex.yr.universal.library.netstatus.NetUtils;
import com.wellebex.yr.universal.library.utils.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片列表页面
 */
public class ImagePickerListActivity extends
        BaseCaptureActivity implements
        ViewCreatorHelper.UpdateItem<ImageAlbum>, AdapterView.OnItemClickListener,
        View.OnClickListener {
    private static final int IMAGE_PICKER_DETAIL_REQUEST_CODE = 200;
    private ListView mListView;
    private HolderAdapter<ImageAlbum> mAdapter = null;
    private AlbumLoadTask mAlbumLoadTask = null;
    /**
     * Starts empty and is handed to the adapter at once. onPostExecute adds the loaded albums to
     * this same list.
     */
    private List<ImageAlbum> data = new ArrayList<>();//数据
    private TextView tv_picker_cancle;

    @Override
    protected void getBundleExtras(Bundle bundle) {
    }


    @Override
    protected int getContentViewLayoutID() {

        return R.layout.act_image_picker_list;
    }

    @Override
    protected View getLoadingTargetView() {
        // mListView is first assigned here, and initViewsAndEvents uses it.
        mListView = (ListView) findViewById(R.id.lv_image_picker);
        return mListView;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {

        return BaseAppCompatActivity.TransitionMode.BOTTOM;
    }

    @Override
    protected void initViewsAndEvents() {

        setTitle("");
        // Removes the toolbar's back icon, so the cancel text is the exit offered on screen.
        mToolbar.setNavigationIcon(null);
        ViewCreatorHelper<ImageAlbum> helper = new ViewCreatorHelper<ImageAlbum>(
                R.layout.item_image_picker_list, this
        );
        mAdapter = new HolderAdapter<ImageAlbum>(mContext, helper.viewCreator());
        mListView.setAdapter(mAdapter);
        mAdapter.update(data);
        mListView.setOnItemClickListener(this);
        tv_picker_cancle = (TextView) findViewById(R.id.tv_picker_cancle);
        tv_picker_cancle.setOnClickListener(this);
        // Loading starts only after the adapter is set, since onPostExecute calls mAdapter.update.
        mAlbumLoadTask = new AlbumLoadTask();
        mAlbumLoadTask.execute();
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {

        return true;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_picker_cancle) {
            // Posts KEY_EVENT_FINISH so the other open picker screens close together with this one.
            EventBus.getDefault().post(new EventCenter<>(ImageConstants.KEY_EVENT_FINISH));
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the loading task if it has not been cancelled yet.
        if (mAlbumLoadTask != null && !mAlbumLoadTask.isCancelled()) {
            mAlbumLoadTask.cancel(true);
            mAlbumLoadTask = null;
        }
    }


    //EventBus 处理 --------------------------------------------------------------------------------------------------------
    @Override
    protected void onEventComming(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()) {
            case ImageConstants.KEY_EVENT_FINISH://杀死该类
                finish();
                break;
            default:
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Ignores clicks made before the albums have loaded, and positions outside the list.
        if (mAdapter == null || data == null || data.isEmpty()
                || position >= data.size())
            return;
        Bundle bundle = new Bundle();
        // Passes the album's items and its name to the detail screen under the keys it reads.
        bundle.putParcelableArrayList("KEY_BUNDLE_ALBUM_PATH",
                data.get(position).albumList);
        bundle.putString("KEY_BUNDLE_ALBUM_NAME",
                data.get(position).albumName);
        readyGoForResult(ImagePickerDetailActivity.class,
                ImagePickerListActivity.IMAGE_PICKER_DETAIL_REQUEST_CODE, bundle);

    }

   //网络监听处理 ----------------------------------------------------------------------------------------------------------
    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    /**
     * 实现图片相册回调
     */
    @Override
    public void refreshItem(View convertView, int position, ImageAlbum display_data) {
        ImageView iv_image = (ImageView) convertView
                .findViewById(R.id.iv_image);
        TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        if (display_data != null) {
            // An album with no images gets no cover, which avoids get(0) on an empty list.
            if (!display_data.albumList.isEmpty()) {
                String url = display_data.albumList.get(0).getImagePath();// 获取第一张图片地址
                if (!TextUtils.isEmpty(url)) {
                    ImageLoader.getInstance().displayImage("file://" + url, iv_image,
                            ImageLoaderHelper.getInstance(mContext)
                                    .getDisplayOptions());
                }
            }
            int count = display_data.count;
            String title = display_data.albumName;
            if (!TextUtils.isEmpty(title)) {
                tv_title.setText(title + "(" + count + ")");
            }
        }
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    //--------------------------------------------------------------------------------------------------------------------------------------------------------

    /**
     * 获取相册图片异步任务
     */

    public class AlbumLoadTask extends
            AsyncTask<Void, Void, List<ImageAlbum>> {

        @Override
        protected List<ImageAlbum> doInBackground(Void... params) {
            // Runs off the main thread: a full rescan of the image store, then grouping by album.
            // The "all images" album comes first.
            return ImagePickerHelper.getHelper().getImagesAlbumList(ImagePickerHelper.getHelper()
                    .getImageList());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            toggleShowLoading(true, null);
            // Runs on the main thread before doInBackground, so the helper has its ContentResolver
            // before it queries.
            ImagePickerHelper.getHelper().init(mContext);
        }

        @Override
        protected void onPostExecute(List<ImageAlbum> list) {
            toggleHide();
            // Adds the albums to the list the adapter holds and refreshes it.
            data.addAll(list);
            mAdapter.update(data);
        }


    }
}
