/*
 * Loads and changes product and inventory data for the product detail screen, and routes each
 * reply to the right view callback. Each request method wraps its payload in a RequestBean and
 * sets the head trade code. It then sends the request through a StringRequestInteractorImpl that
 * has this presenter as its listener, using the same trade code as the request tag and 266 as the
 * request code. onSuccess builds a ResponseBean from the reply, picks a ResultListener by tag and
 * passes it to ResponseBean.checkResponse. The type field is shared between requests and replies:
 * it must be set before a TR04002 or TR04008 reply arrives, because it decides whether the list is
 * read as Goods or InventoryGoods.
 */
package com.wellebex.flyfish.presenter.impl;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.wellebex.flyfish.bean.Goods;
import com.wellebex.flyfish.bean.Head;
import com.wellebex.flyfish.bean.InventoryGoods;
import com.wellebex.flyfish.bean.Pager;
import com.wellebex.flyfish.bean.RequestBean;
import com.wellebex.flyfish.bean.ResponseBean;
import com.wellebex.flyfish.constant.Constants;
import com.wellebex.flyfish.interactor.RequestInteractor;
import com.wellebex.flyfish.interactor.impl.StringRequestInteractorImpl;
import com.wellebex.flyfish.listener.BaseMultiLoadedListener;
import com.wellebex.flyfish.presenter.BasePresenter;
import com.wellebex.flyfish.ui.activity.base.BaseView;
import com.wellebex.flyfish.ui.view.ProductView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情页面 presenter
 */
public class ProductDetailPresenterImpl implements BasePresenter, BaseMultiLoadedListener<String,HashMap<String,String>> {

    private static final String tag = "ProductDetailPresenterImpl";
    /**
     * Built in the constructor with this presenter as its listener, so every reply comes back
     * through onException or onSuccess.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private RequestInteractor mRequestInteractor = null;
    /**
     * 读取数据类型
     */
    String type = "";

    /**
     * Receives parsed product lists through getProductDetailInfo and per-request outcomes through
     * getRequestResult, keyed by trade code.
     */
    ProductView.ProductDetail productDetail;

    /**
     * Passed to ResponseBean.checkResponse when each reply is handled.
     */
    Context mContext;

    /**
     * Receives business errors from the list requests, plus every network and parse failure shown
     * by this presenter.
     */
    BaseView baseView;
    
    /**
     * No request is sent here; the caller starts traffic by calling one of the request methods.
     */
    public ProductDetailPresenterImpl(ProductView.ProductDetail productDetail, Context mContext, BaseView baseView) {
        this.productDetail = productDetail;
        this.mContext = mContext;
        this.baseView = baseView;
        mRequestInteractor =  new StringRequestInteractorImpl(this);

    }


    /**
     * 添加货品盘点单
     *  @param goods
     */
    public void addProductToInventory(InventoryGoods goods) {

        // The caller's goods object is changed in place: its id becomes an empty string before it
        // is put under the EImChkFormDetailDto key.
        HashMap<String, Object> map = new HashMap<>();
        goods.setId("");
        map.put("EImChkFormDetailDto", goods);
        RequestBean requestBean = new RequestBean(map);
        requestBean.getHead().setTrCode("TR03008");
        String strBean = requestBean.getRequsetStr(requestBean);
        // Sent as a GET-style request string; the reply is handled by the TR03008 branch of
        // onSuccess, which reports a fixed success text.
        mRequestInteractor.getRequestData("TR03008", strBean, 266, null);
    }


    /**
     * 批量修改库存
     *  @param map
     */
    public void batchSetInventory(HashMap<String, Object> map) {

        // The caller's map is sent as is, with no key added, and the outcome comes back through
        // getRequestResult with tag TR03007.
        RequestBean requestBean = new RequestBean(map);
        requestBean.getHead().setTrCode("TR03007");
        String strBean = requestBean.getRequsetStr(requestBean);
        mRequestInteractor.getRequestData("TR03007", strBean, 266, null);
    }

    /**
     * 批量修改商品
     *  @param map
     */
    public void batchSetProduct(HashMap<String, Object> map) {

        // Same flow as batchSetInventory, but under TR04007, so the view can tell the two batch
        // results apart by tag.
        RequestBean requestBean = new RequestBean(map);
        requestBean.getHead().setTrCode("TR04007");
        String strBean = requestBean.getRequsetStr(requestBean);
        mRequestInteractor.getRequestData("TR04007", strBean, 266, null);
    }

    /**
     * 修改商品信息
     *
     *   @param goods
     */
    public void editProductInfo(Goods goods) {

        RequestBean requestBean = new RequestBean(goods);
        requestBean.getHead().setTrCode("TR04009");
        // Unlike the other methods, this one posts a body built by postRequsetStr, and
        // postRequestData takes the request code before the body. The view receives a null message
        // on success.
        mRequestInteractor.postRequestData("TR04009", 266, requestBean.postRequsetStr(requestBean));

    }

    /**
     * 获取商品信息  （新）
     *
     *  @param goods
     */
    public void getNewProductInfo(Goods goods) {

        // The type field is not set here, so the reply is parsed with whatever type was last given
        // to setType or getProductInfo. If type matches neither module entry, the view receives a
        // null list.
        RequestBean requestBean = new RequestBean(goods);
        requestBean.getHead().setTrCode("TR04008");
        String strBean = requestBean.getRequsetStr(requestBean);
        mRequestInteractor.getRequestData("TR04008", strBean, 266, null);
    }

    /**
     *
     * 获取商品列表
     *  @param pager
     * @param type
     */
    @Deprecated
    public void getProductInfo(Pager pager, String type) {
        // type is stored before sending so that the TR04002 reply, handled later, knows which
        // element class to parse.
        this.type = type;
        RequestBean requestBean = new RequestBean(pager);
        requestBean.getHead().setTrCode("TR04002");
        String strBean = requestBean.getRequsetStr(requestBean);
        mRequestInteractor.getRequestData("TR04002", strBean, 266, null);
    }

    /**
      *
      * 获取商品列表
      *  @param pager
      * @param type
      */
    @Deprecated
    public void getProductInfo(HashMap<String, String> pager, String type) {
        // Same as the Pager overload, but the paging values travel as a string map.
        this.type = type;
        RequestBean requestBean = new RequestBean(pager);
        requestBean.getHead().setTrCode("TR04002");
        String strBean = requestBean.getRequsetStr(requestBean);
        mRequestInteractor.getRequestData("TR04002", strBean, 266, null);
    }

    /**
     * Nothing is loaded on initialization; the screen must call a request method itself.
     */
    @Override
    public void initialized() {

    }

    @Override
    public void onException(String requestTag, String error, HashMap<String, String> map) {
        // Network failures for every trade code go to the same handler, and requestTag is not
        // looked at.
        baseView.httpRequestError(error, map);
    }

    @Override
    public void onSuccess(String requestTag, int requestCode, String data) {
        // If data is not valid JSON, the exception is only printed and a null object is passed to
        // ResponseBean.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final ResponseBean responseBean = new ResponseBean(jsonObject);

        // Stays null when requestTag matches none of the branches below, and that null is still
        // set on the ResponseBean.
        ResponseBean.ResultListener resultListener = null;
        if (requestTag.equals("TR04002")) {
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


                        // Entry 0 of PRODUCT_INFO_BOTTOM_CLICK selects Goods and entry 1 selects
                        // InventoryGoods. For any other type, list stays null and null is handed
                        // to the view.
                        if (type.equals(Constants.enumValue.PRODUCT_INFO_BOTTOM_CLICK[0])) {

                            // The data field holds a JSON array as text. A TypeToken is needed so
                            // Gson knows the generic element type of the list.
                            list = gson.fromJson(re.getString("data").toString(), new TypeToken<List<Goods>>() {
                            }.getType());
                        } else if (type.equals(Constants.enumValue.PRODUCT_INFO_BOTTOM_CLICK[1])) {

                            list = gson.fromJson(re.getString("data").toString(), new TypeToken<List<InventoryGoods>>() {
                            }.getType());
                        }
                        productDetail.getProductDetailInfo(list);

                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        baseView.httpRequestError("数据解析失败", null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        baseView.httpRequestError("数据解析失败", null);
                    }

                }
            };

        }else if (requestTag.equals("TR03007")) {
            resultListener = new ResponseBean.ResultListener() {
                @Override
                public void errorReturn(Head head) {
                    // For TR03007, the message comes from responseBean.getErrorMsg for both
                    // outcomes, while TR03008 and TR04009 take the error text from the head.
                    productDetail.getRequestResult("TR03007", false,responseBean.getErrorMsg());
                }

                @Override
                public void successReturn(JSONObject re) {
                    productDetail.getRequestResult("TR03007", true,responseBean.getErrorMsg());
                }
            };
        }else if (requestTag.equals("TR04007")) {
            resultListener = new ResponseBean.ResultListener() {
                @Override
                public void errorReturn(Head head) {
                    productDetail.getRequestResult("TR04007", false,responseBean.getErrorMsg());
                }

                @Override
                public void successReturn(JSONObject re) {
                    productDetail.getRequestResult("TR04007", true,responseBean.getErrorMsg());
                }
            };
        }else if (requestTag.equals("TR03008")) {
            resultListener = new ResponseBean.ResultListener() {
                @Override
                public void errorReturn(Head head) {
                    // The head's error text is shown, so the view gets the server's reason for the
                    // refused addition.
                    productDetail.getRequestResult("TR03008", false,head.getErrMsg());
                }

                @Override
                public void successReturn(JSONObject re) {
                    // The success text is fixed. If data cannot be read, the JSONException is only
                    // printed and the view still gets the success result for this request.
                    try {
                        Gson gson =new Gson();
                        InventoryGoods inventoryGoods = gson.fromJson(re.getString("data"), InventoryGoods.class);
                        productDetail.getRequestResult("TR03008", true,"添加成功");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        productDetail.getRequestResult("TR03008", true,"添加成功");
                    }
                }
            };
        }else if (requestTag.equals("TR04009")) {
            resultListener = new ResponseBean.ResultListener() {
                @Override
                public void errorReturn(Head head) {
                    productDetail.getRequestResult("TR04009", false,head.getErrMsg());
                }

                @Override
                public void successReturn(JSONObject re) {
                    // A successful edit carries no message, so the view must handle a null text.
                    productDetail.getRequestResult("TR04009", true,null);
                }
            };
        }else if (requestTag.equals("TR04008")) {
            resultListener = new ResponseBean.ResultListener() {
                @Override
                public void errorReturn(Head head) {

                    // As with TR04002, a refused TR04008 request goes to the shared business-error
                    // handler, not to getRequestResult.
                    baseView.businessError(head);
                }

                @Override
                public void successReturn(JSONObject re) {
                    Gson gson = new Gson();
                    Pager p = new Pager();
                    try {
                        // getListFromJson fills the Pager from the reply, and getQueryResult then
                        // supplies the JSON text of the records, which is parsed by type as above.
                        p = responseBean.getListFromJson(re, p);
                        List list =null;
                        if (type.equals(Constants.enumValue.PRODUCT_INFO_BOTTOM_CLICK[0])) {

                             list = gson.fromJson(p.getQueryResult(), new TypeToken<List<Goods>>() {
                            }.getType());
                        } else if (type.equals(Constants.enumValue.PRODUCT_INFO_BOTTOM_CLICK[1])) {

                             list = gson.fromJson(p.getQueryResult(), new TypeToken<List<InventoryGoods>>() {
                            }.getType());
                        }

                        productDetail.getProductDetailInfo(list);
                    } catch (JSONException e) {
                        // A missing or malformed paging field shows the parse-failure message, and
                        // no list reaches the view.
                        e.printStackTrace();
                        baseView.httpRequestError("数据解析失败", null);
                    }
                }
            };
        }



        // The listener must be set before checkResponse runs, since checkResponse is the step that
        // reports the reply.
        responseBean.setResultListener(resultListener);

        try {
            // A JSONException from checkResponse is only printed, so the view hears nothing for
            // that reply.
            responseBean.checkResponse(mContext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

   /**
    * Lets the screen choose the module without sending TR04002, for example before calling
    * getNewProductInfo.
    */
   public void setType(String type) {
        this.type = type;
    }
}
