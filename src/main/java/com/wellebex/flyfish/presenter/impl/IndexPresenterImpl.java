/*
 * Drives the home screen. initialized builds the menu from resources, removes one fixed-title
 * entry when flow setting 100020105 is "0", and then requests the banners and the staff-size flag.
 * Order and product sync requests go through one string interactor, which reports back to
 * onSuccess and onException keyed by task name. The keys are TR04006 for products,
 * synchronization_order for orders, TR01014 for staff size, and TR01024 or TR01018 for banners.
 * Product sync also keeps a shared flag in ProductHelper and posts start and end events on
 * EventBus. The replies update the view's sync status, the banners and navigation.
 */
package com.wellebex.flyfish.presenter.impl;

import android.content.Context;
import android.content.res.TypedArray;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.bean.Head;
import com.wellebex.flyfish.bean.RequestBean;
import com.wellebex.flyfish.bean.ResponseBean;
import com.wellebex.flyfish.bean.view.IndexMenu;
import com.wellebex.flyfish.constant.Constants;
import com.wellebex.flyfish.interactor.RequestInteractor;
import com.wellebex.flyfish.interactor.impl.StringRequestInteractorImpl;
import com.wellebex.flyfish.listener.BaseMultiLoadedListener;
import com.wellebex.flyfish.presenter.IndexPresenter;
import com.wellebex.flyfish.ui.activity.base.BaseView;
import com.wellebex.flyfish.ui.activity.order.GetFlowHelper;
import com.wellebex.flyfish.ui.activity.product.ProductHelper;
import com.wellebex.flyfish.ui.view.IndexView;
import com.wellebex.yr.universal.library.eventbus.EventCenter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页Access层
 * 接口请求地址；
 *  TR02001 同步订单
 */
public class IndexPresenterImpl implements IndexPresenter, BaseMultiLoadedListener<String, HashMap<String, String>> {
    private Context mContext = null;
    IndexView indexView = null;
    /**
     * Receives business errors from order and product sync, in the same Head form that a server
     * error uses.
     */
    BaseView baseView = null;
    private RequestInteractor mListInteractor = null;
    public IndexPresenterImpl(Context context, IndexView view,BaseView baseView) {
        this.mContext = context;
        this.baseView = baseView;
        indexView = view;
        mListInteractor = new StringRequestInteractorImpl(this);
    }

    @Override
    public void initialized() {
        List<IndexMenu> menus = getIndexMenuItems();
        // Only the returned value "0" hides the entry; any other value keeps the full menu.
        String productSwitchValue = GetFlowHelper.getFlowIsShowValue("100020105");
        if("0".equals(productSwitchValue)){
            for (int i = 0; i < menus.size(); i++) {
                if("扫描配货".equals(menus.get(i).getTitle())){
                    menus.remove(i);
                }
            }
        }
        // The menu goes to the view before the two network requests, so it shows without waiting
        // for them.
        indexView.getIndexMenus(menus);
        getBannerList();
        setScale();
    }

    @Override
    public void validateCredentials(Map<String, String> map) {
        RequestBean requestBean = new RequestBean(map);
        final Head head = requestBean.getHead();
        head.setTrCode("TR02001");
        // Sent as a GET: the request bean is encoded into the url string and params stay null.
        SynchronizationOrder("synchronization_order", requestBean.getRequsetStr(requestBean), 266, null, false);
    }

    @Override
    public void SynchronizationOrder(String task_name, String url, int method,
                                     HashMap<String, String> params, boolean flag) {
        // Every sync request goes through the same interactor, so its reply is told apart in
        // onSuccess only by the task name.
        mListInteractor.getRequestData(task_name, url, method, params);
    }
    @Override
    public void onException(final String task_name, final String message,HashMap<String, String> params) {
        // A failed product sync is reported as failed, and a failed order sync as a TR02001
        // error with the message; any other failure, including banner and staff-size requests,
        // is reported as a stopped sync under its task name.
        if (task_name.equals("TR04006")) {
            // Clears the shared product-sync flag before posting the end event, so listeners that
            // read ProductHelper see the sync as finished.
            ProductHelper.setProductIssynStatus(false);
            EventBus.getDefault().post(new EventCenter<>(Constants.event.PRODUCT_DOWNLOADING_END, R.string.product_download_fail));
        } else if (task_name.equals("synchronization_order")) {
            // Builds a Head locally so a transport failure takes the same businessError path as a
            // server error, with an empty error code.
            Head head = new Head();
            head.setTrCode("TR02001");
            head.setErrCode("");
            head.setErrMsg(message);
            baseView.businessError(head);
        } else {
            indexView.setSynStatus(task_name, false);
        }
    }
    @Override
    public void onSuccess(final String task_name, int requestCode, String response) {
        // A body that fails to parse leaves json null; it is still wrapped and checked below.
        JSONObject json=null;
        try {
            json=new  JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ResponseBean responsebean = new ResponseBean(json);
        ResponseBean.ResultListener listener = null;
        if(task_name.equals("TR04006")){
            listener = new ResponseBean.ResultListener() {
                @Override
                public void errorReturn(Head head) {
                    baseView.businessError(head);
                }

                @Override
                public void successReturn(JSONObject response) {
                    // The view's status is cleared only while ProductHelper still marks a product
                    // sync as running.
                    if(ProductHelper.getProductIssyning()){
                        indexView.setSynStatus("TR04006", false);
                    }
                }
            };
        } else if (task_name.equals("synchronization_order")) {
            listener = new ResponseBean.ResultListener() {
                @Override
                public void errorReturn(Head head) {
                    baseView.businessError(head);
                }

                @Override
                public void successReturn(JSONObject response) {
                    // Order sync reports its status under TR02001, not under its task name
                    // synchronization_order.
                    indexView.setSynStatus("TR02001", false);
                }
            };
        } else if (task_name.equals("TR01014")) {
            listener = new ResponseBean.ResultListener() {
                @Override
                public void errorReturn(Head head) {

                }
                @Override
                public void successReturn(JSONObject response) {
                    try {
                        String data = response.getString("data");
                        JSONObject resObject = new JSONObject(data);
                        // A staffSizeFlag of "0" sends the user to the staff-size screen; any
                        // other value leaves the screen as it is.
                        if(resObject.getString("staffSizeFlag").equals("0")){
                            indexView.navigateStaffSize();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
        } else if (task_name.equals("TR01024")) {
            listener = new ResponseBean.ResultListener() {
                @Override
                public void errorReturn(Head head) {
                    // Server errors and unparsable data both pass null, so the view has one case
                    // for no banners.
                    indexView.setBannerImages(null);
                }

                @Override
                public void successReturn(JSONObject response) {
                    try {
                        JSONArray resultArray = new JSONArray(response.getString("data"));
                        indexView.setBannerImages(resultArray);
                    } catch (JSONException e) {
                        indexView.setBannerImages(null);
                        e.printStackTrace();
                    }

                }
            };
        } else if (task_name.equals("TR01018")) {
            // Replies to the deprecated banner request are accepted, and both outcomes are
            // ignored.
            listener = new ResponseBean.ResultListener() {
                @Override
                public void errorReturn(Head head) {

                }

                @Override
                public void successReturn(JSONObject response) {

                }
            };
        }
        // For a task name not matched above, the listener handed over here is still null.
        responsebean.setResultListener(listener);

        try {
            responsebean.checkResponse(mContext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public boolean downLoadOrder() {
        return true;
    }
    /**
     * Asks for the staff-size flag with an empty parameter map; the reply is handled under TR01014
     * in onSuccess.
     */
    public void setScale(){
        HashMap<String, String> params = new HashMap<>();
        final RequestBean requestBean = new RequestBean(params);
        final Head head = requestBean.getHead();
        head.setTrCode("TR01014");
        String requestString = requestBean.getRequsetStr(requestBean);
        mListInteractor.getRequestData("TR01014", requestString, 266, null);
    }
    @Deprecated
    public void getBannerImageList() {
        Map<String, String> params = new HashMap<>();
        params.put("bannerFlag","1");
        RequestBean bean = new RequestBean(params);
        final Head head = bean.getHead();
        head.setTrCode("TR01018");
        // Posted rather than sent as a GET, with the same bannerFlag as getBannerList; only the
        // transaction code and task name differ.
        mListInteractor.postRequestData("TR01018", 266, bean.postRequsetStr(bean));
    }

    /**
     * 获取广告列表
     */
    public void getBannerList(){
        Map<String, String> params = new HashMap<>();
        params.put("bannerFlag","1");
        RequestBean bean = new RequestBean(params);
        final Head head = bean.getHead();
        head.setTrCode("TR01024");
        mListInteractor.postRequestData("TR01024", 266, bean.postRequsetStr(bean));
    }
    public List<IndexMenu> getIndexMenuItems(){
        List<IndexMenu> mDatas = new ArrayList<>();
        // The first item is a header entry, so each menu position is one ahead of its index in the
        // resource arrays.
        mDatas.add(new IndexMenu(true,""));
        String[] itemTxt = mContext.getResources().getStringArray(R.array.index_menu_text);
        TypedArray ta = mContext.getResources().obtainTypedArray(R.array.index_menu_icons);
        // Icons are matched to titles by index; an index with no icon gets resource id 0.
        for(int i=0;i<itemTxt.length;i++) {
            IndexMenu mIndexteMenu = new IndexMenu(false,"");
            mIndexteMenu.setTitle(itemTxt[i]);
            mIndexteMenu.setImageResId(ta.getResourceId(i,0));
            mDatas.add(mIndexteMenu);
        }
        // Recycled once every icon id has been read, since the TypedArray must not be used after
        // this.
        ta.recycle();
        return mDatas;
    }

    /**
     * Sends TR04006 with no parameters and touches none of the sync flag, events or view status
     * that sysProduct sets.
     */
    public void synProduct() {

        Map<String, String> params = new HashMap<>();
        RequestBean bean = new RequestBean(params);
        final Head head = bean.getHead();
        head.setTrCode("TR04006");
        String requestString = bean.getRequsetStr(bean);
        mListInteractor.getRequestData("TR04006",requestString, 266, null);

    }

    @Override
    public void sysProduct() {
        Map<String, String> params = new HashMap<>();
        // Requests status 1 without a stock sync; the task name TR04006 ties the reply to the
        // product branches in onSuccess and onException.
        params.put("status","1");
        params.put("syncStock", "false");

        RequestBean bean = new RequestBean(params);
        final Head head = bean.getHead();
        head.setTrCode("TR04006");

        SynchronizationOrder("TR04006", bean.getRequsetStr(bean), 266, null, false);
        // The start event, view status and shared flag are set after the request is handed to the
        // interactor. onException clears the flag and posts the end event, and onSuccess clears
        // the view status.
        EventBus.getDefault().post(new EventCenter<>(Constants.event.PRODUCT_DOWNLOADING_START, true));
        indexView.setSynStatus("TR04006", true);
        ProductHelper.setProductIssynStatus(true);
    }
}
