/*
 * Fills the product screen's pop menu from a string array resource, and asks the server for
 * abnormal goods counts under trade code TR04004. Both steps start from initialized. On success,
 * the repeat and lack counts are written to the static fields ProductAbnormalFragment.repeatedNum
 * and missingNum, and the message goes to the view. A network failure or a refused reply resets
 * both counts to "0".
 */
package com.wellebex.flyfish.presenter.impl;

import android.content.Context;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.bean.Head;
import com.wellebex.flyfish.bean.RequestBean;
import com.wellebex.flyfish.bean.ResponseBean;
import com.wellebex.flyfish.interactor.RequestInteractor;
import com.wellebex.flyfish.interactor.impl.StringRequestInteractorImpl;
import com.wellebex.flyfish.listener.BaseMultiLoadedListener;
import com.wellebex.flyfish.presenter.BasePresenter;
import com.wellebex.flyfish.ui.activity.product.ProductAbnormalFragment;
import com.wellebex.flyfish.ui.view.ProductView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品页面 presenter
 */
public class ProductPresenterImpl implements BasePresenter, BaseMultiLoadedListener<String, HashMap<String, String>> {

    /**
     * Built in the constructor with this presenter as its listener, so the TR04004 reply returns
     * through onException or onSuccess.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private RequestInteractor mRequestInteractor = null;

    Context mContext;

    ProductView mProductView;

    public ProductPresenterImpl(Context mContext, ProductView mProductView) {
        this.mContext = mContext;
        this.mProductView = mProductView;
        mRequestInteractor = new StringRequestInteractorImpl(this);
    }

    private void getAbnormalGoods() {
        // The request carries an empty object as payload and uses request code 1. Only the trade
        // code tells the server what to count.
        Object object = new Object();
        RequestBean requestBean =  new RequestBean(object);
        requestBean.getHead().setTrCode("TR04004");
        mRequestInteractor.getRequestData("TR04004", requestBean.getRequsetStr(requestBean), 1, null);
    }

    @Override
    public void initialized() {
        //设置弹出菜单的data
        mProductView.setPopMenuList(mContext.getResources().getStringArray(R.array.product_fragment_popmenus));
        //获取商品异常的数量
        getAbnormalGoods();
    }

    @Override
    public void onException(String code, String tag, HashMap<String, String> p) {
        //获取商品异常的数量  失败后将所有数量重置为0
        if (code.equals("TR04004")) {
            ProductAbnormalFragment.repeatedNum = "0";
            ProductAbnormalFragment.missingNum = "0";
        }
    }

    @Override
    public void onSuccess(String taskCode, int checkTaskCode, String jsonObject) {


        // Text that is not JSON leaves jsonObject1 null, and the null is still wrapped in the
        // ResponseBean below.
        JSONObject jsonObject1 = null;
        try {
            jsonObject1 = new JSONObject(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Replies with any other code are dropped without notice.
        if (taskCode.equals("TR04004")) {
            ResponseBean responseBean = new ResponseBean(jsonObject1);
            responseBean.setResultListener(new ResponseBean.ResultListener() {

                @Override
                public void errorReturn(Head head) {
                    //商品异常请求出错时,将repeatedNum、missingNum 置为 0
                    ProductAbnormalFragment.repeatedNum = "0";
                    ProductAbnormalFragment.missingNum = "0";
                }

                @Override
                public void successReturn(JSONObject re) {

                    try {
                        // The data field is itself JSON text, so it is parsed a second time to
                        // reach msg, repeatNum and lackNum.
                        JSONObject jsonObject = new JSONObject(re.getString("data"));

                        // Fields are read in the order msg, repeatNum, lackNum before either count
                        // is stored. If a key is missing, neither count changes, the view is not
                        // told, and the exception is only printed.
                        String msg = jsonObject.getString("msg");

                        String repeatNum = jsonObject.getString("repeatNum");

                        String lackNum = jsonObject.getString("lackNum");

                        ProductAbnormalFragment.repeatedNum = repeatNum;

                        ProductAbnormalFragment.missingNum = lackNum;

                        mProductView.getAbnormalGoodStauts(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            try {
                // A JSONException here is only printed; the stored counts keep their previous
                // values.
                responseBean.checkResponse(mContext);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
