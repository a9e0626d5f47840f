/*
 * Offers four company-size choices in a list and, when one is tapped, sends the chosen size to the
 * server as transaction TR01015. imgsRes holds the four label strings and resImgs the four
 * matching background drawables, in the same order. HolderAdapter draws the rows through the
 * ViewCreatorHelper, whose callback is refreshItem. onSuccess closes the progress dialog and
 * finishes the screen when the server accepts the choice, and shows the error otherwise.
 */
package com.wellebex.flyfish.ui.activity.personalcenter;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ListView;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.bean.Head;
import com.wellebex.flyfish.bean.RequestBean;
import com.wellebex.flyfish.bean.ResponseBean;
import com.wellebex.flyfish.interactor.RequestInteractor;
import com.wellebex.flyfish.interactor.impl.StringRequestInteractorImpl;
import com.wellebex.flyfish.listener.BaseMultiLoadedListener;
import com.wellebex.flyfish.ui.activity.base.BaseActivity;
import com.wellebex.yr.universal.library.adapter.HolderAdapter;
import com.wellebex.yr.universal.library.adapter.ViewCreatorHelper;
import com.wellebex.yr.universal.library.base.BaseAppCompatActivity;
import com.wellebex.yr.universal.library.eventbus.EventCenter;
import com.wellebex.yr.universal.library.netstatus.NetUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择公司规模页面
 */
public class SelectScaleActivity extends BaseActivity implements ViewCreatorHelper.UpdateItem<String>, BaseMultiLoadedListener<String, HashMap<String, String>> {

    ListView mListView;
    private HolderAdapter mAdapter;
    private RequestInteractor mRequestInteractor = null;
    /**
     * The labels come from string resources in initViewsAndEvents; each label is both the row text
     * and the staffSize value sent, so the value sent follows the resolved resource text.
     */
    ArrayList<String> imgsRes = new ArrayList<String>();
    /**
     * Parallel to imgsRes by index; refreshItem reads resImgs[position], so both must hold four
     * entries in the same order.
     */
    int[] resImgs = {R.drawable.scale_twenty,R.drawable.scale_fifty,R.drawable.scale_one_hundred,R.drawable.scale_more_than_one_hundred};

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.act_choose_scale;
    }

    @Override
    protected void initViewsAndEvents() {
        getSupportActionBar().setTitle("");
        toolbar_title.setText(R.string.choose_the_scale_title);
        mListView = (ListView) findView(R.id.choose_the_scale_imgs);
        mRequestInteractor = new StringRequestInteractorImpl(this);
        imgsRes.add(getResources().getString(R.string.choose_the_scale_twenty));
        imgsRes.add(getResources().getString(R.string.choose_the_scale_fifty));
        imgsRes.add(getResources().getString(R.string.choose_the_scale_onehundred));
        imgsRes.add(getResources().getString(R.string.choose_the_scale_morethanhundred));
        // The helper is built with the row layout and this activity as its UpdateItem, whose
        // refreshItem fills each row.
        ViewCreatorHelper mViewCreatorHelper = new ViewCreatorHelper<String>(R.layout.act_choose_scale_item, this);
        mAdapter = new HolderAdapter<String>(mContext, mViewCreatorHelper.viewCreator());
        mListView.setAdapter(mAdapter);
        // The adapter receives the list only after all four labels are added.
        mAdapter.update(imgsRes);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showProgress("");
                HashMap<String, Object> params = new HashMap<>();
                // Example: tapping the second row sends imgsRes.get(1), the text of
                // choose_the_scale_fifty, together with staffSizeFlag "1".
                params.put("staffSize", imgsRes.get(position));
                params.put("staffSizeFlag","1");
                RequestBean mRequestBean = new RequestBean(params);
                mRequestBean.getHead().setTrCode("TR01015");
                // onSuccess acts on the result only when this TR01015 code comes back with it.
                mRequestInteractor.getRequestData("TR01015", mRequestBean.getRequsetStr(mRequestBean), 266, null);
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

    @Override
    public void refreshItem(View convertView, int position, String item) {
        // The row shows its background image and, on it, its label string, which is also the
        // request value.
        ImageView careerImg = (ImageView) findView(convertView, R.id.choose_scale_item_img);
        // position must stay below four, the length of resImgs.
        careerImg.setBackgroundResource(resImgs[position]);
        ((TextView) findView(convertView, R.id.choose_scale_item_text)).setText(item);
    }
    @Override
    public void onSuccess(String trCode, int requestCode, String result) {
        if (trCode.equals("TR01015")) {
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
                    // Accepting the size closes the dialog and finishes this activity, returning
                    // to the screen that started it.
                    closeProgress();
                    finish();
                }

                @Override
                public void errorReturn(Head head) {
                    // On a server error the screen stays open so that another size can be chosen.
                    showToast(head.getErrMsg());
                    closeProgress();
                }
            });
            try {
                mResponseBean.checkResponse(mContext);
            } catch (JSONException e) {
                // A failure while checking the response only closes the progress dialog, without a
                // message.
                e.printStackTrace();
                closeProgress();
            }
        }
    }

    @Override
    public void onException(String trCode, String msg, HashMap<String, String> params) {
        // Any failure the interactor reports shows its message and clears the progress dialog.
        showToast(msg);
        closeProgress();
    }
}
