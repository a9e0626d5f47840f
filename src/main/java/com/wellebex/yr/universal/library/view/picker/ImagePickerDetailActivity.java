/*
 * Shows a grid of images and lets the user pick up to multi_max of them. The images come from an
 * album list passed in the intent; with no list, every image is loaded in the background through
 * ImagePickerHelper. Each chosen item is held in select and also flagged through setSelect on its
 * entry in data, and the grid draws from that flag. Tapping a cell or pressing preview hands both
 * lists to ImagePickerDisplayActivity. EventBus events flow back in and replace data or select, or
 * close the screen. Submit posts the result on the bus. The static ImageConstants.mode set here
 * decides single or multi behaviour.
 */
package com.wellebex.yr.universal.library.view.picker;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.yr.universal.library.R;
import com.wellebex.yr.universal.library.adapter.HolderAdapter;
import com.wellebex.yr.universal.library.adapter.ViewCreatorHelper;
import com.wellebex.yr.universal.library.base.BaseAppCompatActivity;
import com.wellebex.yr.universal.library.base.BaseCaptureActivity;
import com.wellebex.yr.universal.library.common.DensityUtils;
import com.wellebex.yr.universal.library.eventbus.EventCenter;
import com.wellebex.yr.universal.library.netstatus.NetUtils;
import com.wellebex.yr.universal.library.utils.ImageLoaderHelper;
import com.wellebex.yr.universal.library.widget.HSButton;
import com.wellebex.yr.universal.library.widget.HSPickerImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ImagePickerDetailActivity extends BaseCaptureActivity implements ViewCreatorHelper.UpdateItem<ImageItem>,AdapterView.OnItemClickListener,View.OnClickListener {

    /**
     * Items shown in the grid. Its order defines the adapter positions that onClickImage and
     * onItemClick index into.
     */
    private ArrayList<ImageItem> data = new ArrayList<>();
    /**
     * Chosen items, at most multi_max long. Removal matches by image id, so these can be different
     * objects from those in data.
     */
    private ArrayList<ImageItem> select = new ArrayList<>();
    private GridView mGridView;
    private TextView tv_picker_title, tv_picker_preview, tv_picker_cancle;
    private HolderAdapter<ImageItem> mAdapter = null;
    private HSButton btn_picker_submit;
    private AlbumLoadTask mAlbumLoadTask = null;
    private int multi_max = 1;
    private String title = "";

    /**
     * onPreExecute runs on the UI thread before doInBackground, so the helper is initialised
     * before getImageList is called. onPostExecute hides the loading view and appends the results
     * to data.
     */
    public class AlbumLoadTask extends AsyncTask<Void, Void, List<ImageItem>> {
        @Override
        protected List<ImageItem> doInBackground(Void... voids) {
            return ImagePickerHelper.getHelper().getImageList();
        }

        @Override
        protected void onPostExecute(List<ImageItem> imageAlbumList) {
            toggleHide();
            data.addAll(imageAlbumList);
            mAdapter.update(data);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            toggleShowLoading(true, null);
            ImagePickerHelper.getHelper().init(mContext);
        }
    }


    @Override
    protected void getBundleExtras(Bundle extras) {
        if (getIntent().hasExtra(ImageConstants.MODE)) {
            // Mode is read before the max key so that a later explicit KEY_BUNDLE_MULTI_MAX
            // overrides this mode-derived limit. For example, MULTI with max 3 gives 3 rather than
            // 9.
            ImageConstants.mode = (ImageConstants.PICKER_MODE) extras.getSerializable(ImageConstants.MODE);
            if (ImageConstants.mode == ImageConstants.PICKER_MODE.MULTI) {
                multi_max = ImageConstants.KEY_MULTI_MAX;
            } else {
                multi_max = ImageConstants.KEY_MULTI_MIN;
            }
        }
        if (getIntent().hasExtra(ImageConstants.KEY_BUNDLE_ALBUM_PATH)) {
            // Appends rather than replaces. data starts empty here, so the album list becomes the
            // whole grid.
            data.addAll(extras.<ImageItem>getParcelableArrayList(ImageConstants.KEY_BUNDLE_ALBUM_PATH));
        }
        if (getIntent().hasExtra(ImageConstants.KEY_BUNDLE_ALBUM_NAME)) {
            title = extras.getString(ImageConstants.KEY_BUNDLE_ALBUM_NAME);
        }
        if (getIntent().hasExtra(ImageConstants.KEY_BUNDLE_MULTI_MAX)) {
            multi_max = extras.getInt(ImageConstants.KEY_BUNDLE_MULTI_MAX, ImageConstants.mode == ImageConstants.PICKER_MODE.MULTI ? ImageConstants.KEY_MULTI_MAX : ImageConstants.KEY_MULTI_MIN);

        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.act_image_picker_detail;
    }

    @Override
    protected View getLoadingTargetView() {
        // This is the only place mGridView is assigned. initViewsAndEvents uses it without looking
        // it up, so it relies on this having run first.
        mGridView = (GridView) findViewById(R.id.gv_image_picker);
        return mGridView;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseAppCompatActivity.TransitionMode.BOTTOM;
    }

    @Override
    protected void initViewsAndEvents() {
        tv_picker_title = findView(R.id.tv_picker_title);
        if (!TextUtils.isEmpty(title)) {
            tv_picker_title.setText(title);
        } else {
            tv_picker_title.setText(R.string.picker_image);
        }
        setTitle(R.string.picker_album);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar back arrow goes to the album list screen instead of just closing
                // this screen.
                readyGo(ImagePickerListActivity.class);
            }
        });
        tv_picker_preview = findView(R.id.tv_picker_preview);
        btn_picker_submit = findView(R.id.btn_picker_submit);
        tv_picker_cancle = findView(R.id.tv_picker_cancle);
        tv_picker_cancle.setOnClickListener(this);
        // Sets the initial disabled state before any listener is attached, because select is still
        // empty here.
        updateButtonSelected();
        btn_picker_submit.setOnClickListener(this);
        tv_picker_preview.setOnClickListener(this);

        ViewCreatorHelper<ImageItem> viewCreatorHelper = new ViewCreatorHelper<ImageItem>(R.layout.item_image_picker_gird, this);
        mAdapter = new HolderAdapter<ImageItem>(mContext, viewCreatorHelper.viewCreator());
        mGridView.setAdapter(mAdapter);
        // Shows any album passed in the intent right away. The background load fills the grid
        // later otherwise.
        mAdapter.update(data);
        mGridView.setOnItemClickListener(this);
        // Without an album passed in, data is empty and all images are loaded.
        if (data == null || data.size() == 0) {
            mAlbumLoadTask = new AlbumLoadTask();
            mAlbumLoadTask.execute();
        }
    }

    private void updateButtonSelected() {
        // Submit and preview stay disabled while nothing is chosen, which guarantees that submit's
        // select.get(0) has an element.
        if (select.size() == 0) {
            btn_picker_submit.setText(R.string.picker_submit);
            btn_picker_submit.setEnabled(false);
            tv_picker_preview.setEnabled(false);
        } else {
            btn_picker_submit.setEnabled(true);
            tv_picker_preview.setEnabled(true);
            // The label carries the count, for example "确定（2）" with two images chosen.
            btn_picker_submit.setText("确定（" + select.size() + "）");
        }
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {
    }

    @Override
    protected void onNetworkDisConnected() {
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        if (eventCenter.getEventCode() == ImageConstants.KEY_EVENT_FINISH) {
            finish();
        } else if (eventCenter.getEventCode() == ImageConstants.KEY_EVENT_RESULT_DATA) {
            // The incoming list is copied, so later changes by the poster do not alter this grid's
            // list.
            data = new ArrayList<>((List<ImageItem>) eventCenter.getData());
            mAdapter.update(data);
        } else if (eventCenter.getEventCode() == ImageConstants.KEY_EVENT_MULTI_RESULT) {
            // Replaces the selection wholesale with a copy, then refreshes the button count and
            // enabled state.
            select = new ArrayList<>((List<ImageItem>) eventCenter.getData());
            updateButtonSelected();
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    public void refreshItem(View view, final int position, ImageItem item) {
        RelativeLayout relative_square = (RelativeLayout) findView(view, R.id.relative_square);
        // Each cell is square and a third of the screen width, less four spacings. For example, a
        // 1080 px display with 12 px spacing gives (1080 - 48) / 3 = 344 px. The cast applies to
        // the dimension before it is multiplied by 4.
        relative_square.getLayoutParams().width = (DensityUtils.getDisplayWidth(getBaseContext()) - (int) getResources().getDimension(R.dimen.picker_horizontal_spacing) * 4) / 3;
        HSPickerImageView iv_image = findView(view, R.id.iv_image);
        iv_image.getLayoutParams().width = (DensityUtils.getDisplayWidth(getBaseContext()) - (int) getResources().getDimension(R.dimen.picker_horizontal_spacing) * 4) / 3;
        iv_image.getLayoutParams().height = (DensityUtils.getDisplayWidth(getBaseContext()) - (int) getResources().getDimension(R.dimen.picker_horizontal_spacing) * 4) / 3;
        final ImageView iv_multiselected = findView(view, R.id.iv_multiselected);
        if (item != null) {
            String imagePath = item.getThumbnailPath();
            if (!TextUtils.isEmpty(imagePath)) {
                ImageLoader.getInstance().displayImage("file://" + imagePath, iv_image, ImageLoaderHelper.getInstance(mContext).getDisplayOptions());
            }
        }
        iv_multiselected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the check mark toggles selection. A tap elsewhere in the cell goes to
                // onItemClick and opens the preview.
                onClickImage(position);

            }
        });
        updateImageSelected(item, iv_image, iv_multiselected);
    }

    /**
     * Toggles the item at this grid position. Deselecting removes every select entry with the same
     * image id, using the iterator so that removal during the loop is allowed. Selecting at the
     * cap shows a toast and changes nothing; in single mode with one item chosen, another tap is
     * refused rather than swapping. The adapter is then refreshed so the check marks redraw.
     */
    private void onClickImage(int position) {
        if (data.get(position).isSelect()) {
            for (Iterator<ImageItem> it = select.iterator(); it.hasNext(); ) {
                if (it.next().getImageId().equals(data.get(position).getImageId())) {
                    it.remove();
                }
            }
            data.get(position).setSelect(false);
        } else {
            if (select.size() >= multi_max) {
                showToast(String.format(getString(R.string.picker_multi_max), multi_max));
            } else {
                data.get(position).setSelect(true);
                select.add(data.get(position));
            }
        }
        updateButtonSelected();
        mAdapter.update(data);
    }

    private void updateImageSelected(ImageItem item, HSPickerImageView imageView, ImageView tagView) {
        // Both views take the selected state, so their state-based drawables show the pick.
        if (item.isSelect()) {
            imageView.setSelected(true);
            tagView.setSelected(true);
        } else {
            imageView.setSelected(false);
            tagView.setSelected(false);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Clearing first lets the new intent's album replace the old grid. The current selection
        // is kept.
        data.clear();
        refreshNewIntent(intent);
    }

    private void refreshNewIntent(Intent intent) {
        if (intent.hasExtra(ImageConstants.MODE)) {
            ImageConstants.mode = (ImageConstants.PICKER_MODE) intent.getExtras().getSerializable(ImageConstants.MODE);
            if (ImageConstants.mode == ImageConstants.PICKER_MODE.MULTI) {
                multi_max = ImageConstants.KEY_MULTI_MAX;
            } else {
                multi_max = ImageConstants.KEY_MULTI_MIN;
            }
        }
        if (intent.hasExtra(ImageConstants.KEY_BUNDLE_ALBUM_PATH)) {
            data.addAll(intent.getExtras().<ImageItem>getParcelableArrayList(ImageConstants.KEY_BUNDLE_ALBUM_PATH));
        }
        if (intent.hasExtra(ImageConstants.KEY_BUNDLE_ALBUM_NAME)) {
            title = intent.getExtras().getString(ImageConstants.KEY_BUNDLE_ALBUM_NAME);
        }
        if (intent.hasExtra(ImageConstants.KEY_BUNDLE_MULTI_MAX)) {
            multi_max = intent.getExtras().getInt(ImageConstants.KEY_BUNDLE_MULTI_MAX, ImageConstants.KEY_MULTI_MAX);
        }
        // Re-marks items in the new album whose image id is already in select, so picks made in
        // another album still show as checked.
        for (ImageItem selectedItem : select) {
            for (int i = 0; i < data.size(); i++) {
                ImageItem albumItem = data.get(i);
                if (TextUtils.equals(selectedItem.getImageId(), albumItem.getImageId())) {
                    data.get(i).setSelect(true);
                }
            }
        }


        if (!TextUtils.isEmpty(title)) {
            tv_picker_title.setText(title);
        } else {
            tv_picker_title.setText(R.string.picker_image);
        }
        mAdapter.update(data);
        // Without an album passed in, data is empty and all images are loaded.
        if (data.size() == 0) {
            // Cancels any load still running, so its onPostExecute cannot append a second copy of
            // all images.
            if (mAlbumLoadTask != null) {
                mAlbumLoadTask.cancel(true);
            }
            mAlbumLoadTask = new AlbumLoadTask();
            mAlbumLoadTask.execute();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_picker_preview) {
            Intent imageDisplayIntent = new Intent(ImagePickerDetailActivity.this, ImagePickerDisplayActivity.class);
            // Preview starts at the first image and sets the preview flag. Tapping a cell instead
            // passes that cell's position and no flag.
            imageDisplayIntent.putExtra(ImageConstants.CHOOSE_INDEX, 0);
            imageDisplayIntent.putExtra(ImageConstants.KEY_BUNDLE_MULTI_MAX, multi_max);
            imageDisplayIntent.putExtra(ImageConstants.KEY_BUNDLE_PREVIEW, true);
            imageDisplayIntent.putParcelableArrayListExtra(ImageConstants.KEY_BUNDLE_ALBUM_PATH, data);
            imageDisplayIntent.putParcelableArrayListExtra(ImageConstants.KEY_BUNDLE_SELECT_IMAGE_PATH, select);
            startActivity(imageDisplayIntent);
        } else if (v.getId() == R.id.btn_picker_submit) {
            if (ImageConstants.mode == ImageConstants.PICKER_MODE.MULTI) {
                // The selection list is posted first and the finish event after it, so listeners
                // receive the result before the screens close.
                EventBus.getDefault().post(new EventCenter<ArrayList<ImageItem>>(ImageConstants.KEY_EVENT_MULTI_RESULT, select));
                EventBus.getDefault().post(new EventCenter(ImageConstants.KEY_EVENT_FINISH));
            } else {
                // Single mode returns only the first chosen item's path. The button is enabled
                // only when at least one item is selected.
                EventBus.getDefault().post(new EventCenter<String>(ImageConstants.KEY_EVENT_SINGLE_RESULT, select.get(0).getImagePath()));
                EventBus.getDefault().post(new EventCenter(ImageConstants.KEY_EVENT_FINISH));
            }
            finish();
        } else if (v.getId() == R.id.tv_picker_cancle) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores taps that arrive before data is loaded, or at positions beyond the current list.
        if (mAdapter == null || data == null || data.isEmpty() || position >= data.size()) {
            return;
        }
        // Both modes open the display screen at the tapped position with the full grid and the
        // current selection.
        if (ImageConstants.mode == ImageConstants.PICKER_MODE.SINGLE) {
            Intent imageDisplayIntent = new Intent(ImagePickerDetailActivity.this, ImagePickerDisplayActivity.class);
            imageDisplayIntent.putExtra(ImageConstants.CHOOSE_INDEX, position);
            imageDisplayIntent.putExtra(ImageConstants.KEY_BUNDLE_MULTI_MAX, multi_max);
            imageDisplayIntent.putParcelableArrayListExtra(ImageConstants.KEY_BUNDLE_ALBUM_PATH, data);
            imageDisplayIntent.putParcelableArrayListExtra(ImageConstants.KEY_BUNDLE_SELECT_IMAGE_PATH, select);
            startActivity(imageDisplayIntent);
        } else {
            Intent imageDisplayIntent = new Intent(ImagePickerDetailActivity.this, ImagePickerDisplayActivity.class);
            imageDisplayIntent.putExtra(ImageConstants.CHOOSE_INDEX, position);
            imageDisplayIntent.putExtra(ImageConstants.KEY_BUNDLE_MULTI_MAX, multi_max);
            imageDisplayIntent.putParcelableArrayListExtra(ImageConstants.KEY_BUNDLE_ALBUM_PATH, data);
            imageDisplayIntent.putParcelableArrayListExtra(ImageConstants.KEY_BUNDLE_SELECT_IMAGE_PATH, select);
            startActivity(imageDisplayIntent);
        }
    }
}
