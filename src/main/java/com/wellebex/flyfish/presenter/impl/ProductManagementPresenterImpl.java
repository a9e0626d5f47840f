/*
 * Drives the product management screen: it loads pop-menu sections (TR04010), product or inventory
 * lists (TR04001, TR03004, TR04008), and starts batch product code generation (TR04003). Requests
 * are posted through a StringRequestInteractorImpl that calls back into this presenter. onSuccess
 * picks a ResultListener by tag and lets ResponseBean.checkResponse report the reply. List replies
 * are read into a Pager whose records are replaced with a List<Goods> before the Pager reaches
 * InitGetProductList. Network and parse failures are shown in the error_productmanagement_view
 * area. The code rule sent with TR04003 is kept in shared preferences through
 * productGenerateCodeRole.
 */
package com.wellebex.flyfish.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.wellebex.flyfish.R;
import com.wellebex.flyfish.bean.Goods;
import com.wellebex.flyfish.bean.Head;
import com.wellebex.flyfish.bean.Pager;
import com.wellebex.flyfish.bean.RequestBean;
import com.wellebex.flyfish.bean.ResponseBean;
import com.wellebex.flyfish.constant.Constants;
import com.wellebex.flyfish.interactor.RequestInteractor;
import com.wellebex.flyfish.interactor.impl.StringRequestInteractorImpl;
import com.wellebex.flyfish.listener.BaseMultiLoadedListener;
import com.wellebex.flyfish.presenter.BasePresenter;
import com.wellebex.flyfish.ui.activity.base.BaseView;
import com.wellebex.flyfish.ui.activity.product.popmenu.adapter.bean.MenuSection;
import com.wellebex.flyfish.ui.view.ProductView;
import com.wellebex.flyfish.util.LogHelper;
import com.wellebex.yr.universal.library.base.BaseApplication;
import com.wellebex.yr.universal.library.data.HSSharedPreferences;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * sku管理页面的presenter 获取sku and sku的分页查询
 *
 */
@SuppressWarnings("SameParameterValue")
public class ProductManagementPresenterImpl implements BasePresenter, BaseMultiLoadedListener<String, HashMap<String, String>> {

    private static final String tag = "ProductManagementPresenterImpl";

    /**
     * Built in the constructor with this presenter as its listener, so every posted request is
     * answered through onException or onSuccess.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private RequestInteractor mRequestInteractor = null;

    /**
     * Receives the list pager, the sorted menu sections and the boolean result of code generation.
     */
    ProductView.ProductManagement productManagementView;
    BaseView baseView;
    Context mContext;

    public ProductManagementPresenterImpl(ProductView.ProductManagement productManagementView, Context context, BaseView baseView) {
        this.productManagementView = productManagementView;
        this.baseView = baseView;
        this.mContext = context;
        mRequestInteractor = new StringRequestInteractorImpl(this);

    }

    /**
     * 获取下拉对应的数据
     *
     */
    public void getPopMenuData() {

        // The body is an empty map, so the trade code TR04010 alone identifies what is asked for.
        HashMap<String, Object> map = new HashMap<>();
        RequestBean requestBean = new RequestBean(map);
        requestBean.getHead().setTrCode("TR04010");

        mRequestInteractor.postRequestData("TR04010", 266, requestBean.postRequsetStr(requestBean));
    }

    /**
     * 获取商品或者库存单列表
     *
     * @param pager
     * @param type  所属模块
     */
    @Deprecated
    public void getProductList(Pager pager, String type) {

        // Entry 0 of PRODUCT_INFO_BOTTOM_CLICK posts TR04001 and entry 1 posts TR03004. Any other
        // type sends nothing, and the view gets no reply.
        if (type.equals(Constants.enumValue.PRODUCT_INFO_BOTTOM_CLICK[0])) {
            RequestBean requestBean = new RequestBean(pager);
            requestBean.getHead().setTrCode("TR04001");
            mRequestInteractor.postRequestData("TR04001", 266, requestBean.postRequsetStr(requestBean));
        } else if (type.equals(Constants.enumValue.PRODUCT_INFO_BOTTOM_CLICK[1])) {
            RequestBean requestBean = new RequestBean(pager);
            requestBean.getHead().setTrCode("TR03004");
            mRequestInteractor.postRequestData("TR03004", 266, requestBean.postRequsetStr(requestBean));
        }

    }

    /**
     * 获取商品或者库存单列表 (新)
     *
     * @param pager
     * @param type  所属模块
     */
    public void newGetProductList(Pager pager, String type) {


        // The type argument is ignored, and TR04008 is always sent. Its reply is handled together
        // with TR04001.
        RequestBean requestBean = new RequestBean(pager);
        requestBean.getHead().setTrCode("TR04008");
        mRequestInteractor.postRequestData("TR04008", 266, requestBean.postRequsetStr(requestBean));

    }

    @Override
    public void initialized() {

    }

    @Override
    public void onException(String requestTag, String error, HashMap<String, String> map) {

        // Network failures for every tag go to the same error view, with the failure text as
        // given.
        baseView.httpRequestError(mContext, R.id.error_productmanagement_view, error);
    }

    @Override
    public void onSuccess(String requestTag, int requestCode, String response) {

        // Text that is not JSON leaves jsonObject null. The null is still wrapped, and
        // ResponseBean decides what to report.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final ResponseBean responseBean = new ResponseBean(jsonObject);
        ResponseBean.ResultListener resultListener = null;
        // Code generation reports only success or failure; no data from the reply is read.
        if (requestTag.equals("TR04003")) {
            resultListener = new ResponseBean.ResultListener() {
                @Override
                public void errorReturn(Head head) {
                    productManagementView.productGenerateCode(false);
                }

                @Override
                public void successReturn(JSONObject re) {
                    productManagementView.productGenerateCode(true);
                }
            };
        } else if (requestTag.equals("TR04001") || requestTag.equals("TR04008")
                ) {
            // TR04001 and TR04008 replies share this listener, so both end in InitGetProductList.
            resultListener = new ResponseBean.ResultListener() {
                @Override
                public void errorReturn(Head head) {
                    baseView.businessError(head);
                }

                @Override
                public void successReturn(JSONObject re) {
                    Gson gson = new Gson();
                    Pager pager = new Pager();
                    try {

                        // If this throws, the error view is shown and nothing is handed to the
                        // view.
                        pager = responseBean.getListFromJson(re, pager);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        baseView.httpRequestError(mContext, R.id.error_productmanagement_view, "数据解析失败");
                        return;
                    }

                    // The pager's queryResult text is parsed as a List<Goods> and stored as its
                    // records, so the view reads the rows from the Pager.
                    List data = gson.fromJson(pager.getQueryResult(), new TypeToken<List<Goods>>() {
                    }.getType());
                    pager.setRecords(data);
                    productManagementView.InitGetProductList(pager);

                }
            };
        } else if (requestTag.equals("TR03004")) {
            resultListener = new ResponseBean.ResultListener() {
                @Override
                public void errorReturn(Head head) {
                    baseView.businessError(head);
                }

                @Override
                public void successReturn(JSONObject re) {
                    Gson gson = new Gson();
                    Pager pager = new Pager();
                    try {

                        // The inventory list reply goes through the same steps, and its rows are
                        // also parsed as Goods.
                        pager = responseBean.getListFromJson(re, pager);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        baseView.httpRequestError(mContext, R.id.error_productmanagement_view, "数据解析失败");
                        return;
                    }

                    List data = gson.fromJson(pager.getQueryResult(), new TypeToken<List<Goods>>() {
                    }.getType());
                    pager.setRecords(data);
                    productManagementView.InitGetProductList(pager);

                }
            };
        } else if (requestTag.equals("TR04010")) {
            resultListener = new ResponseBean.ResultListener() {
                @Override
                public void errorReturn(Head head) {
                    baseView.businessError(head);
                }

                @Override
                public void successReturn(JSONObject re) {
                    Gson gson = new Gson();
                    List list = null;
                    try {
                        // The data field is read as a JSON array of MenuSection.
                        list = gson.fromJson(re.getString("data"), new TypeToken<List<MenuSection>>() {
                        }.getType());
                        // The menu passes through MenuSection.sortData before reaching the view. A
                        // parse failure shows the error view instead.
                        productManagementView.getMenuData(MenuSection.sortData(list));
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        baseView.httpRequestError(mContext, R.id.error_productmanagement_view, "数据解析失败");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        baseView.httpRequestError(mContext, R.id.error_productmanagement_view, "数据解析失败");
                    }
                }
            };

        }


        try {
            // A tag with no branch leaves the listener null. Both calls sit inside the try, so a
            // JSONException from checkResponse is only printed.
            responseBean.setResultListener(resultListener);
            responseBean.checkResponse(mContext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 批量选择生成商品编号
     *
     * @param gdsNoBuffer  商品编号
     * @param idsBuffer    批量商品的ids
     * @param gdsFlagBuffer gdsFlag
     */
    public void productGenerateCode(StringBuffer gdsNoBuffer, StringBuffer idsBuffer, StringBuffer gdsFlagBuffer) {

        HashMap<String, Object> map = new HashMap<>();
        // The rule is read from preferences and is "-1" when none has been saved.
        map.put("codeRule", productGenerateCodeRole("get", "-1"));
        // Each buffer is expected to end with one separator, and substring drops that last
        // character; for example "A01,A02," becomes "A01,A02". gdsFlag is read only when gdsNo is
        // non-empty, and it must then hold at least one character, since substring(0, -1) throws.
        if (!TextUtils.isEmpty(gdsNoBuffer)) {
            map.put("gdsNo", gdsNoBuffer.toString().substring(0, gdsNoBuffer.length() - 1));
            map.put("gdsFlag", gdsFlagBuffer.toString().substring(0, gdsFlagBuffer.length() - 1));
        }
        if (!TextUtils.isEmpty(idsBuffer)) {
            map.put("ids", idsBuffer.toString().substring(0, idsBuffer.length() - 1));
        }
        RequestBean requestBean = new RequestBean(map);
        requestBean.getHead().setTrCode("TR04003");
        // This request uses code 306, where the other requests in this file use 266.
        mRequestInteractor.postRequestData("TR04003", 306, requestBean.postRequsetStr(requestBean));
    }

    /**
     * 保存 || 获取编码规则
     *
     * @param getOrPut 传入get ||put
     * @param value    put 传入修改后的rule
     */
    public String productGenerateCodeRole(String getOrPut, String value) {
        // Any getOrPut other than "get" or "put" leaves the preferences untouched and returns an
        // empty string.
        String result = "";
        // Both reads and writes use the product_generate_code_role preference file and the
        // codeRule key, so a saved rule is what the next code generation sends.
        HSSharedPreferences hsSharedPreferences = new HSSharedPreferences(BaseApplication.getInstance(), "product_generate_code_role");
        if (getOrPut.equals("get")) {

            result = hsSharedPreferences.getString("codeRule", "-1");
        } else if (getOrPut.equals("put")) {

            // The new rule is saved and also returned, so callers can use the value at once.
            hsSharedPreferences.putString("codeRule", value);
            result = value;
        }
        LogHelper.v(tag, getOrPut + " productGenerateCodeRole: " + result);
        return result;
    }
}
