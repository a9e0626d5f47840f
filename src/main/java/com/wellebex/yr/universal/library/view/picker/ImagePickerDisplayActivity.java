/*
 * Lets the user page through gallery images full-screen and mark or unmark them for selection,
 * either over a whole album or, in preview mode, over a copy of the current selection. Intent
 * extras set the mode, album list, current selection, selection cap and start page. A tap on the
 * check icon goes through onClickImage, which keeps the item flags, the select list and the album
 * list in step, then refreshes the icon and the submit button. Leaving posts the album list and
 * the selection on the EventBus, and submitting also posts the result and the shared finish event.
 */
package com.wellebex.yr.universal.library.view.picker;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.yr.universal.library.R;
import com.wellebex.yr.universal.library.adapter.HolderPagerAdapter;
import com.wellebex.yr.universal.library.adapter.ViewCreatorHelper;
import com.wellebex.yr.universal.library.base.BaseAppCompatActivity;
import com.wellebex.yr.universal.library.base.BaseCaptureActivity;
import com.wellebex.yr.universal.library.eventbus.EventCenter;
import com.wellebex.yr.universal.library.netstatus.NetUtils;
import com.wellebex.yr.universal.library.utils.ImageLoaderHelper;
import com.wellebex.yr.universal.library.widget.HSButton;
import com.wellebex.yr.universal.library.widget.NoScrollViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 图片预览
 */
public class ImagePickerDisplayActivity extends
        BaseCaptureActivity implements
        ViewCreatorHelper.UpdateItem<ImageItem>, View.OnClickListener,
        ViewPager.OnPageChangeListener {

    // Views ---------------------------------------------------------------------------------------
    private TextView tv_picker_title;
    /**
     * Check icon for the current page: picker_display_multi_p when its item is selected,
     * picker_display_multi_n when not.
     */
    private ImageView iv_picker_multiselected;
    private LinearLayout linear_picker_title;
    /**
     * Bottom bar that a tap on the image shows or hides, only in MULTI mode.
     */
    private RelativeLayout relative_multi_botton;
    private HSButton btn_display_submit;
    private NoScrollViewPager mViewPager;
    // Data ----------------------------------------------------------------------------------------
    private List<ImageItem> data = new ArrayList<>();
    /**
     * Items the user has chosen, posted back on submit or back; its size is checked against
     * multi_max.
     */
    private List<ImageItem> select = new ArrayList<>();
    /**
     * Copy of select made when the screen opens in preview mode. Deselected items stay in it, so
     * their pages remain and can be selected again.
     */
    private List<ImageItem> data_preview = new ArrayList<>();
    private HolderPagerAdapter<ImageItem> mAdapter = null;
    /**
     * Largest allowed selection size; stays 1 unless KEY_BUNDLE_MULTI_MAX is passed.
     */
    private int multi_max = 1;
    private int choose_pos = 0;
    private boolean preview = false;//预览

    /**
     * Toggles the item on the given page. A deselect removes every select entry with the same
     * image id. A select is refused with a toast once select holds multi_max items (with a cap of
     * 3 and 3 chosen, a fourth tap only shows the toast). In preview mode the matching item in
     * data is updated by id as well, so the album list carries the same flags when it is posted
     * back.
     */
    private void onClickImage(int position) {

        if (preview) {
            if (data_preview.get(position).isSelect()) {
                data_preview.get(position).setSelect(false);
                // Uses the iterator's remove, because removing from select inside a for-each over
                // it would throw ConcurrentModificationException.
                for (Iterator<ImageItem> iterator = select.iterator(); iterator.hasNext(); ) {
                    ImageItem bean = iterator.next();
                    if (bean.getImageId().equals(data_preview.get(position).getImageId())) {
                        iterator.remove();
                    }
                }
                for (ImageItem imageBean : data) {//刷新合集数里面的状态
                    if (imageBean.getImageId().equals(data_preview.get(position).getImageId())) {
                        imageBean.setSelect(false);
                    }

                }
            } else {
                // The cap is checked before adding, so select never grows past multi_max through
                // this path.
                if (select.size() >= multi_max) {
                    showToast(String.format(
                            getString(R.string.picker_multi_max), multi_max));
                } else {
                    data_preview.get(position).setSelect(true);
                    select.add(data_preview.get(position));
                    for (ImageItem imageBean : data) {//刷新合集数里面的状态
                        if (imageBean.getImageId().equals(data_preview.get(position).getImageId())) {
                            imageBean.setSelect(true);
                        }

                    }
                }
            }
            updateImageSelected(position);
            // Re-posts the list to the pager so the pages show the new flag.
            mAdapter.update(data_preview);
        } else {
            // toggle
            if (data.get(position).isSelect()) {
                for (Iterator<ImageItem> iterator = select.iterator(); iterator.hasNext(); ) {
                    ImageItem bean = iterator.next();
                    if (bean.getImageId().equals(data.get(position).getImageId())) {
                        iterator.remove();
                    }
                }
                data.get(position).setSelect(false);

            } else {
                if (select.size() >= multi_max) {
                    showToast(String.format(
                            getString(R.string.picker_multi_max), multi_max));
                } else {
                    data.get(position).setSelect(true);
                    select.add(data.get(position));
                }
            }
            updateImageSelected(position);
            mAdapter.update(data);
        }
        updateButtonSelected(position);

    }

    /**
     * Refreshes the check icon, then enables the submit button with the count (two items shows
     * "确定（2）"). With nothing chosen it shows the default label and is disabled, and that keeps the
     * submit handler's select.get(0) from running on an empty list.
     */
    private void updateButtonSelected(int position) {
        updateImageSelected(position);
        if (select.size() == 0) {
            btn_display_submit.setText(R.string.picker_submit);
            btn_display_submit.setEnabled(false);
        } else {
            btn_display_submit.setEnabled(true);
            btn_display_submit.setText("确定（" + select.size() + "）");

        }

    }

    /**
     * Picks the icon from the flag of the item at this position, in data_preview or data according
     * to preview.
     */
    private void updateImageSelected(int position) {
        if (preview) {
            if (data_preview.get(position).isSelect()) {
                iv_picker_multiselected
                        .setImageResource(R.drawable.picker_display_multi_p);
            } else {
                iv_picker_multiselected
                        .setImageResource(R.drawable.picker_display_multi_n);
            }
        } else {
            if (data.get(position).isSelect()) {
                iv_picker_multiselected
                        .setImageResource(R.drawable.picker_display_multi_p);
            } else {
                iv_picker_multiselected
                        .setImageResource(R.drawable.picker_display_multi_n);
            }
        }
    }
    //---------------------------------------------------------------------------------------------


    @Override
    protected void getBundleExtras(Bundle bundle) {
        // The mode goes into the static ImageConstants.mode, which this class's other screens also
        // read, so it holds for the whole picker flow and not only for this screen.
        if (getIntent().hasExtra("MODE")) {
            ImageConstants.mode = (ImageConstants.PICKER_MODE) bundle.getSerializable("MODE");
        }
        if (getIntent().hasExtra("KEY_BUNDLE_PREVIEW")) {
            preview = bundle.getBoolean("KEY_BUNDLE_PREVIEW", false);
        }
        if (getIntent().hasExtra("KEY_BUNDLE_ALBUM_PATH")) {
            // The list field is replaced by the one taken from the bundle instead of being filled.
            data = bundle.getParcelableArrayList("KEY_BUNDLE_ALBUM_PATH");
        }
        if (getIntent().hasExtra("KEY_BUNDLE_SELECT_IMAGE_PATH")) {
            select = bundle.getParcelableArrayList("KEY_BUNDLE_SELECT_IMAGE_PATH");
        }
        if (getIntent().hasExtra("KEY_BUNDLE_MULTI_MAX")) {
            // The fallback value depends on ImageConstants.mode, so the MODE extra must be read
            // before this.
            multi_max = bundle.getInt("KEY_BUNDLE_MULTI_MAX",
                    ImageConstants.mode == ImageConstants.PICKER_MODE.MULTI ? ImageConstants.KEY_MULTI_MAX
                            : ImageConstants.KEY_MULTI_MIN);
        }

        if (getIntent().hasExtra("choose_index")) {
            choose_pos = bundle.getInt("choose_index", 0);
        }

    }

    @Override
    protected int getContentViewLayoutID() {

        return R.layout.act_image_picker_display;
    }

    @Override
    protected View getLoadingTargetView() {
        // mViewPager is first assigned here, and initViewsAndEvents uses it.
        mViewPager = (NoScrollViewPager) findViewById(R.id.vp_picker_image);
        return mViewPager;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {

        return BaseAppCompatActivity.TransitionMode.BOTTOM;
    }

    @Override
    protected void initViewsAndEvents() {
        // Builds the "page/total" title from choose_pos and the flags read in getBundleExtras. For
        // a start page of 0 in a 12-image album it shows "1/12".
        tv_picker_title = (TextView) findViewById(R.id.tv_picker_title);
        if (preview) {
            tv_picker_title.setText((choose_pos + 1) + "/" + select.size());
        } else {
            tv_picker_title.setText((choose_pos + 1) + "/" + data.size());
        }

        iv_picker_multiselected = (ImageView) findViewById(R.id.iv_picker_multiselected);
        iv_picker_multiselected.setOnClickListener(this);

        // Toobar
        setTitle(R.string.picker_image);

        mToolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        onBackPressed();
                    }
                });
        // views

        relative_multi_botton = (RelativeLayout) findViewById(R.id.relative_multi_botton);
        linear_picker_title = (LinearLayout) findViewById(R.id.linear_picker_title);
        btn_display_submit = (HSButton) findViewById(R.id.btn_display_submit);
        btn_display_submit.setOnClickListener(this);

        // setAdapter & listener

        ViewCreatorHelper<ImageItem> helper = new ViewCreatorHelper<ImageItem>(
                R.layout.item_image_picker_display, this
        );
        mAdapter = new HolderPagerAdapter<ImageItem>(mContext,
                helper.viewCreator());
        mViewPager.setAdapter(mAdapter);
        if (preview) {
            // Preview pages over a copy, so deselecting removes the item from select without
            // removing its page.
            data_preview.addAll(select);//复制已选列表
            mAdapter.update(data_preview);
        } else {
            mAdapter.update(data);
        }
        // Sets the icon and button for the start page before the pager moves to it.
        updateButtonSelected(choose_pos);
        mViewPager.setCurrentItem(choose_pos);
        mAdapter.notifyDataSetChanged();
        // The page listener is added after setCurrentItem, so moving to the start page does not go
        // through onPageSelected.
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {

        return false;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // The events are posted after super.onBackPressed and before finish, so listeners get the
        // album list and the selection each time the user leaves this way.
        super.onBackPressed();

        // Posts the full list under KEY_EVENT_RESULT_DATA and the selection under
        // KEY_EVENT_MULTI_RESULT, so the caller can sync its flags when the user leaves without
        // submitting.
        EventBus.getDefault().post(new EventCenter<>(ImageConstants.KEY_EVENT_RESULT_DATA, data));
        EventBus.getDefault().post(new EventCenter<>(ImageConstants.KEY_EVENT_MULTI_RESULT, select));
        finish();
    }

    //点击事件处理 --------------------------------------------------------------------------------------------------------------------------
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_picker_multiselected) {
            onClickImage(mViewPager.getCurrentItem());

        } else if (view.getId() == R.id.btn_display_submit) {
            // In MULTI mode the whole select list is posted. Otherwise only the path of its first
            // item is posted. The button is disabled when select is empty, so select.get(0) has an
            // item when this runs.
            if (ImageConstants.mode == ImageConstants.PICKER_MODE.MULTI) {
                EventBus.getDefault().post(new EventCenter<>(ImageConstants.KEY_EVENT_MULTI_RESULT, select));//回传选择的图片
                // KEY_EVENT_FINISH makes every listening picker screen finish, including this one.
                EventBus.getDefault().post(new EventCenter<>(ImageConstants.KEY_EVENT_FINISH));//关闭列表页面
            } else {
                EventBus.getDefault().post(new EventCenter<>(ImageConstants.KEY_EVENT_SINGLE_RESULT, select.get(0).getImagePath()));//回传选择的图片
                EventBus.getDefault().post(new EventCenter<>(ImageConstants.KEY_EVENT_FINISH));//关闭列表页面
            }
            finish();
        }
    }

    //EventBus ----------------------------------------------------------------------------------------------------------------------
    @Override
    protected void onEventComming(EventCenter eventCenter) {
        // KEY_EVENT_FINISH closes this screen, including when it posted that event itself from
        // submit. Other event codes are ignored.
        switch (eventCenter.getEventCode()) {
            case ImageConstants.KEY_EVENT_FINISH://杀死该类
                finish();
                break;
            default:
                break;
        }
    }

    //键盘处理 ----------------------------------------------------------------------------------------------------------
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key goes through onBackPressed so the result events are posted, and true marks
        // the key as handled.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://监听返回键
                onBackPressed();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }


    //网络监听处理 ----------------------------------------------------------------------------------------------------------
    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }


    //设置监听 ----------------------------------------------------------------------------------------------------------

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Updates the "page/total" title for the list being shown and sets the check icon for the
        // new page.
        if (preview) {
            tv_picker_title.setText((position + 1) + "/" + data_preview.size());
        } else {
            tv_picker_title.setText((position + 1) + "/" + data.size());
        }
        updateImageSelected(position);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    //图片浏览数据设置 ------------------------------------------------------------------------------------------------
    @Override
    public void refreshItem(View convertView, int position, final ImageItem display_data) {
        ImageView iv_image = (ImageView) convertView
                .findViewById(R.id.iv_image);
        if (display_data != null) {
            String url = display_data.getImagePath();
            if (!TextUtils.isEmpty(url)) {
                ImageLoader.getInstance().displayImage("file://" + url, iv_image,
                        ImageLoaderHelper.getInstance(mContext)
                                .getDisplayOptions());
                // A tap on the image shows or hides the title bar, and in MULTI mode also the
                // bottom bar, by flipping each between VISIBLE and GONE.
                iv_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ImageConstants.mode == ImageConstants.PICKER_MODE.MULTI) {//多选模式下切换底部栏
                            relative_multi_botton
                                    .setVisibility(relative_multi_botton
                                            .getVisibility() == View.VISIBLE ? View.GONE
                                            : View.VISIBLE);
                        }

                        linear_picker_title
                                .setVisibility(linear_picker_title
                                        .getVisibility() == View.VISIBLE ? View.GONE
                                        : View.VISIBLE);
                    }
                });
            }
        }
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }
}
