/*
 * Posts the analysis trade codes listed in an AnalysisRequestBase and sends each reply to one of
 * three view interfaces. Each constructor sets exactly one of productAnalysis, categoryView and
 * categoryViewArea, and leaves the other two null. A presenter should therefore only receive
 * replies for trade codes its view handles. analysisAreaSaleData first cancels queued requests
 * that carry the same codes, then posts one request per code. onSuccess picks a ResultListener by
 * task name: TR10001 and TR10002 go to productAnalysis, TR10004 and TR10006 to categoryView or
 * categoryViewArea, and TR10003 and TR10005 to categoryView's pie data.
 */
package com.wellebex.flyfish.presenter.impl;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.wellebex.flyfish.bean.AnalysisRequestBase;
import com.wellebex.flyfish.bean.CategoryReturnData;
import com.wellebex.flyfish.bean.Head;
import com.wellebex.flyfish.bean.Pager;
import com.wellebex.flyfish.bean.RequestBean;
import com.wellebex.flyfish.bean.ResponseBean;
import com.wellebex.flyfish.interactor.RequestInteractor;
import com.wellebex.flyfish.interactor.impl.StringRequestInteractorImpl;
import com.wellebex.flyfish.listener.BaseMultiLoadedListener;
import com.wellebex.flyfish.ui.activity.base.BaseView;
import com.wellebex.flyfish.ui.view.CategoryView;
import com.wellebex.flyfish.util.VolleyHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryPresenterImpl implements BaseMultiLoadedListener<String, HashMap<String, String>> {
    private Context mContext;
    private RequestInteractor mRequestInteractor = null;
    private BaseView baseView;
    /**
     * Which of these three views is non-null depends on the constructor used, and onSuccess calls
     * them without checking for null, except for the categoryView test in the TR10004/TR10006
     * branch.
     */
    private CategoryView categoryView;
    private CategoryView.CategoryViewArea categoryViewArea;
    private CategoryView.ProductAnalysis productAnalysis;
    /**
     * Event code passed with every request. Volley tags each request with its trade code.
     */
    private static final int tag = 0x13c;

    public CategoryPresenterImpl(Context mContext, CategoryView.ProductAnalysis productAnalysis, BaseView baseView) {
        this.mContext = mContext;
        this.baseView = baseView;
        this.productAnalysis = productAnalysis;
        mRequestInteractor = new StringRequestInteractorImpl(this);

    }

    public CategoryPresenterImpl(Context mContext, CategoryView categoryView, BaseView baseView) {
        this.mContext = mContext;
        this.baseView = baseView;
        this.categoryView = categoryView;
        mRequestInteractor = new StringRequestInteractorImpl(this);
    }

    /**
     * With this constructor categoryView stays null, so TR10004 and TR10006 replies go to
     * categoryViewArea.getAreaListDataDetail.
     */
    public CategoryPresenterImpl(Context context, CategoryView.CategoryViewArea categoryViewArea, BaseView baseView) {
        this.mContext = context;
        this.baseView = baseView;
        this.categoryViewArea = categoryViewArea;
        mRequestInteractor = new StringRequestInteractorImpl(this);
    }

    /**
     * 区域分析
     */
    public void analysisAreaSaleData(AnalysisRequestBase analysisRequestBase) {
        // Pending requests for the same trade codes are cancelled first, so late responses for
        // an older selection never reach the callbacks.
        final List<String> codes = Arrays.asList(analysisRequestBase.getTradeCode());
        // contains compares with equals, so a queued request is cancelled only when its tag is a
        // String equal to one of the codes. For example, codes {"TR10003","TR10004"} cancel a
        // request tagged "TR10004".
        VolleyHelper.getInstance().getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return codes.contains(request.getTag());
            }
        });
        // One RequestBean is reused for every code. The head's trade code is set before
        // postRequsetStr is called in the same pass, so each posted string is built with that
        // pass's code.
        RequestBean requestBean = new RequestBean(analysisRequestBase);
        for (int i = 0; i < analysisRequestBase.getTradeCode().length; i++) {
            requestBean.getHead().setTrCode(analysisRequestBase.getTradeCode()[i]);
            // The sort order is set on the shared AnalysisRequestBase and never reset. For codes
            // {"TR10003","TR10004"}, the TR10004 request is built after the sort order has already
            // been set to SORTORDERTYPE[0].
            if (analysisRequestBase.getTradeCode()[i].equals("TR10003") ||
                    analysisRequestBase.getTradeCode()[i].equals("TR10005")) {
                analysisRequestBase.setSortorderType(AnalysisRequestBase.SORTORDERTYPE[0]);
            }
            // The task name is the current trade code, which is what onSuccess branches on. The
            // tag constant is passed as the request code.
            mRequestInteractor.postRequestData(requestBean.getHead().getTrCode(), tag, requestBean.postRequsetStr(requestBean));
        }
    }

    @Override
    public void onException(java.lang.String task_name, String exception_info, HashMap<String, String> parpm) {
        // The parameter map the interactor returns with the failure is passed on to BaseView
        // unchanged.
        baseView.httpRequestError(exception_info, parpm);
    }

    @Override
    public void onSuccess(final String task_name, int request, String result) {
        JSONObject json = null;
        try {
            json = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final ResponseBean responseBean = new ResponseBean(json);
        ResponseBean.ResultListener resultListener = null;
        // TR10001 replies carry a list under "data", which is decoded into CategoryReturnData.
        if (task_name.equals("TR10001")) {

            resultListener = new ResponseBean.ResultListener() {
                @Override
                public void successReturn(JSONObject object) {
                    Gson gson = new Gson();
                    List<CategoryReturnData> categoryReturnData = null;
                    try {
                        // If decoding fails, the list stays null and the view is still called with
                        // null.
                        categoryReturnData = gson.fromJson(object.getString("data").toString(), new TypeToken<List<CategoryReturnData>>() {
                        }.getType());
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Every view call in this method passes false as its third argument.
                    productAnalysis.getLineChartData(categoryReturnData, task_name, false);
                }

                @Override
                public void errorReturn(Head head) {
                    baseView.businessError(head);
                }
            };
        } else if (task_name.equals("TR10002")) {
            resultListener = new ResponseBean.ResultListener() {
                @Override
                public void successReturn(JSONObject object) {
                    Gson gson = new Gson();
                    Pager<CategoryReturnData> pager = new Pager<>();
                    try {
                        // If getListFromJson throws, the fresh empty Pager is kept and is still
                        // sent to the view.
                        pager = responseBean.getListFromJson(object, pager);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The records come from the pager's queryResult string, decoded as a JSON
                    // array of CategoryReturnData.
                    pager.setRecords((List<CategoryReturnData>) gson.fromJson(pager.getQueryResult(), new TypeToken<List<CategoryReturnData>>() {
                    }.getType()));
                    productAnalysis.getListDataDetail(pager, task_name, false);
                }

                @Override
                public void errorReturn(Head head) {
                    baseView.businessError(head);
                }
            };
        } else if (task_name.equals("TR10004") || task_name.equals("TR10006")) {
            resultListener = new ResponseBean.ResultListener() {
                @Override
                public void successReturn(JSONObject object) {
                    List<CategoryReturnData> categoryReturnData = null;

                    Gson gson = new Gson();
                    try {
                        // TR10004 reads a top-level "data" array. TR10006 reads "pageDto" as text,
                        // parses it again, and takes its "rows" array. For example,
                        // {"pageDto":{"rows":[…]}} yields the rows list.
                        if (task_name.equals("TR10004")) {
                            categoryReturnData = gson.fromJson(object.getString("data").toString(), new TypeToken<List<CategoryReturnData>>() {
                            }.getType());
                        } else if (task_name.equals("TR10006")) {
                            JSONObject jsonObject = new JSONObject(object.getString("pageDto"));
                            categoryReturnData = gson.fromJson(jsonObject.getString("rows").toString(), new TypeToken<List<CategoryReturnData>>() {
                            }.getType());
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // categoryView takes precedence, and categoryViewArea receives the list only
                    // when categoryView was not set.
                    if (categoryView == null) {
                        categoryViewArea.getAreaListDataDetail(categoryReturnData);
                    } else {
                        categoryView.getAreaListData(categoryReturnData, task_name, false);
                    }

                }

                @Override
                public void errorReturn(Head head) {
                    baseView.businessError(head);
                }
            };
        } else if (task_name.equals("TR10003") || task_name.equals("TR10005")) {
            // Pie data for TR10003 and TR10005 goes only to categoryView. These are the codes
            // whose requests were sent with the first sort order type.
            resultListener = new ResponseBean.ResultListener() {
                @Override
                public void successReturn(JSONObject object) {
                    List<CategoryReturnData> categoryReturnData = null;
                    Gson gson = new Gson();
                    try {
                        categoryReturnData = gson.fromJson(object.getString("data").toString(), new TypeToken<List<CategoryReturnData>>() {
                        }.getType());
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    categoryView.getAreaPieData(categoryReturnData, task_name, false);
                }

                @Override
                public void errorReturn(Head head) {
                    baseView.businessError(head);
                }
            };
        }
        // Task names that match no branch leave resultListener null here.
        responseBean.setResultListener(resultListener);
        try {
            // A JSONException from checkResponse is only printed, and no view callback is made.
            responseBean.checkResponse(mContext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
