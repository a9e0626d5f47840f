/*
 * Shows a grid of industry tiles and, when one is tapped, sends that choice to the server as
 * transaction TR01010 with the token passed in the launching Bundle. The inner IndustryGridAdapter
 * draws the grid from two parallel resource arrays. The response comes back to onSuccess. On
 * success it marks the stored user info with startAcc "1" and the token, saves it, then opens
 * MainActivity and closes this screen. On an error it shows a toast and removes the progress
 * dialog so that another tile can be chosen.
 */
package com.wellebex.flyfish.ui.activity.personalcenter;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.bean.Head;
import com.wellebex.flyfish.bean.RequestBean;
import com.wellebex.flyfish.bean.ResponseBean;
import com.wellebex.flyfish.interactor.RequestInteractor;
import com.wellebex.flyfish.interactor.impl.StringRequestInteractorImpl;
import com.wellebex.flyfish.listener.BaseMultiLoadedListener;
import com.wellebex.flyfish.ui.activity.MainActivity;
import com.wellebex.flyfish.ui.activity.base.BaseActivity;
import com.wellebex.flyfish.ui.activity.login.UserHelper;
import com.wellebex.yr.universal.library.base.BaseAppCompatActivity;
import com.wellebex.yr.universal.library.eventbus.EventCenter;
import com.wellebex.yr.universal.library.netstatus.NetUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择行业页面
 */
public class SelectIndustryActivity extends BaseActivity implements BaseMultiLoadedListener<String, HashMap<String, String>> {
    GridView mGridView;
    IndustryGridAdapter industryGridAdapter;
    private RequestInteractor mRequestInteractor = null;
    /**
     * Filled in getBundleExtras from the "tokenId" extra; it goes into the request header and,
     * after success, into the saved user info.
     */
    private String tokenId = "";

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        tokenId = extras.getString("tokenId");
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.act_select_industry;
    }

    @Override
    protected void initViewsAndEvents() {
        // This activity receives the interactor's responses through onSuccess and onException.
        mRequestInteractor = new StringRequestInteractorImpl(this);
        mGridView = (GridView) findView(R.id.industry_gridview);
        getSupportActionBar().setTitle("");
        toolbar_title.setText(R.string.industry_select_title);
        // nameRes and ImgRes are parallel: the adapter reads both at the same position, so they
        // must keep the same length and order. That order also fixes the tradeId each tile sends.
        int[] nameRes = {R.string.industry_clothing_and_shoes, R.string.industry_fruit_fresh, R.string.industry_beauty_care, R.string.industry_digital_3C, R.string.industry_furniture_jewelry, R.string.industry_furniture_stores, R.string.industry_baby_products, R.string.industry_auto_parts, R.string.industry_home_improvement_building_materials, R.string.industry_furniture_bookimages, R.string.industry_furniture_household, R.string.industry_furniture_outdoor};
        int[] ImgRes = {R.drawable.industry_clothing_and_shoes, R.drawable.industry_fruit_fresh, R.drawable.industry_beauty_care, R.drawable.industry_digital_3c, R.drawable.industry_furniture_jewelry, R.drawable.industry_furniture_stores, R.drawable.industry_baby_products, R.drawable.industry_auto_parts, R.drawable.industry_home_improvement_building_materials, R.drawable.industry_furniture_bookimages, R.drawable.industry_furniture_household, R.drawable.industry_furniture_outdoor};
        industryGridAdapter = new IndustryGridAdapter(mContext, nameRes, ImgRes);
        mGridView.setAdapter(industryGridAdapter);
        UserHelper.getUserInfo(mContext);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showProgress("");
                HashMap<String, Object> params = new HashMap<>();
                // The trade id is the tile's one-based position: the first tile sends 1, and the
                // fourth (position 3) sends 4.
                params.put("tradeId", position + 1);
                RequestBean mRequestBean = new RequestBean(params);
                mRequestBean.getHead().setTokenId(tokenId);
                mRequestBean.getHead().setTrCode("TR01010");
                // The transaction code is set in the header and also passed here; onSuccess acts
                // only when that code comes back as TR01010.
                mRequestInteractor.getRequestData("TR01010", mRequestBean.getRequsetStr(mRequestBean), 266, null);
            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {


    }

    /**
     * Adapter over two resource-id arrays indexed by grid position; getCount uses the length of
     * the name array.
     */
    class IndustryGridAdapter extends BaseAdapter {
        private Context mContext;
        private int[] mNameList;
        private int[] mDrawableList;
        private LayoutInflater mInflater;
        LinearLayout.LayoutParams params;

        public IndustryGridAdapter(Context context, int[] nameList, int[] drawableList) {
            mContext = context;
            mNameList = nameList;
            mDrawableList = drawableList;
            mInflater = LayoutInflater.from(mContext);
            // One LayoutParams instance, centred with weight 1, is shared and applied to every
            // tile's icon.
            params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            params.weight = 1.0f;
        }

        @Override
        public int getCount() {
            return mNameList.length;
        }

        /**
         * 每个Grid item的名称
         */
        @Override
        public Object getItem(int item) {
            // Returns the string resource id, not the resolved text.
            return mNameList[item];
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewTag viewTag;
            // 构造一个Grid item
            if (convertView == null) {

                // New rows inflate the item layout and keep their two child views in an
                // ItemViewTag; recycled rows reuse that tag, so findViewById runs only when a row
                // view is created.
                convertView = mInflater.inflate(R.layout.act_select_industry_item, null);
                viewTag = new ItemViewTag(
                        (ImageView) convertView.findViewById(R.id.industry_img),
                        (TextView) convertView.findViewById(R.id.industry_text));
                convertView.setTag(viewTag);
            } else {
                viewTag = (ItemViewTag) convertView.getTag();
            }
            // 设置显示的内容
            viewTag.mName.setText(getResources().getString(mNameList[position]));
            // The icon is set as a background drawable taken from the same position as the name.
            viewTag.mIcon.setBackgroundResource(mDrawableList[position]);
            viewTag.mIcon.setLayoutParams(params);
            return convertView;
        }

        class ItemViewTag {
            protected TextView mName;
            protected ImageView mIcon;

            public ItemViewTag(ImageView icon, TextView name) {
                mName = name;
                mIcon = icon;
            }
        }

    }

    @Override
    public void onSuccess(String trCode, int requestCode, String result) {
        if (trCode.equals("TR01010")) {
            JSONObject mJSONObejct = null;
            try {
                mJSONObejct = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ResponseBean mResponseBean = new ResponseBean(mJSONObejct);
            mResponseBean.setResultListener(new ResponseBean.ResultListener() {
                @Override
                public void successReturn(JSONObject successObject) {
                    // On success the cached user record is marked with startAcc "1" and this
                    // screen's token and stored through setUserInfo, and getUserInfo(mContext) is
                    // called before MainActivity replaces this activity.
                    UserHelper.getUserInfo().setStartAcc("1");
                    UserHelper.getUserInfo().setTokenId(tokenId);
                    UserHelper.setUserInfo(UserHelper.getUserInfo());
                    UserHelper.getUserInfo(mContext);
                    readyGoThenKill(MainActivity.class);
                }

                @Override
                public void errorReturn(Head head) {
                    // A server-side error shows its message and clears the progress dialog so the
                    // user can pick again.
                    showToast(head.getErrMsg());
                    closeProgress();
                }
            });
            try {
                mResponseBean.checkResponse(mContext);
            } catch (JSONException e) {
                e.printStackTrace();
                closeProgress();
            }
        }
    }

    @Override
    public void onException(String trCode, String msg, HashMap<String, String> params) {
        // Any failure the interactor reports shows its message and drops the progress dialog.
        showToast(msg);
        closeProgress();
    }
}
