/*
 * Fetches one page of system messages and tells the view whether any of them are new.
 * validateCredentials sends status, the page number under skip, and max with code TR01005, and
 * records the page in pageNum before posting. The response goes from onSuccess through
 * parseResponse into a ResponseBean listener. On success it turns items into SystemInfoDatils
 * tagged with the current user's unique key, checks each id against MainActivity.dbMap, and then
 * either replaces the view's list (page 1) or appends to it. Parse failures are reported to the
 * view as "数据解析失败".
 */
package com.wellebex.flyfish.presenter.impl;

import android.app.Activity;

import com.wellebex.flyfish.bean.Head;
import com.wellebex.flyfish.bean.RequestBean;
import com.wellebex.flyfish.bean.ResponseBean;
import com.wellebex.flyfish.interactor.RequestInteractor;
import com.wellebex.flyfish.interactor.impl.StringRequestInteractorImpl;
import com.wellebex.flyfish.listener.BaseMultiLoadedListener;
import com.wellebex.flyfish.presenter.SystemInfoPresenter;
import com.wellebex.flyfish.ui.activity.MainActivity;
import com.wellebex.flyfish.ui.activity.login.UserHelper;
import com.wellebex.flyfish.ui.db.DBHelperManager;
import com.wellebex.flyfish.ui.model.SystemInfoDatils;
import com.wellebex.flyfish.ui.view.SystemInfoView;
import com.wellebex.flyfish.util.ToolsUtils;
import com.wellebex.yr.universal.library.utils.HSJSONTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统消息管理器,接受view层中传递的参数,通过RequestInteractor中的方法,向服务端发送请求,
 * 并且接受服务端返回的数据
 */

public class SystemInfoPresenterImpl<E> implements SystemInfoPresenter, BaseMultiLoadedListener<String, HashMap<String, String>> {
    private Activity mContext = null;//activity的上下文
    private SystemInfoView mSystemInfoView = null;//view层相关的接口引用
    private RequestInteractor mListInteractor = null; //interactor层请求数据相关引用
    /**
     * Holds the page of the latest request, and parseResponse reads it when any response arrives;
     * if two requests overlap, both responses are treated by the later page number.
     */
    private int pageNum=1;

    /**
     * 构造函数,实例化数据
     *
     * @param context          activity的上下文
     * @param systemInfoView   相关系统消息view层引用
     */
    public SystemInfoPresenterImpl(Activity context,SystemInfoView systemInfoView,DBHelperManager dbHelperManager) {
        if (systemInfoView == null) {
            throw new IllegalArgumentException("Constructor's parameters must not be Null");
        }
        this.mContext = context;
        this.mSystemInfoView = systemInfoView;
        this.mListInteractor = new StringRequestInteractorImpl(this);
    }

    @Override
    public void initialized() {

    }

    @Override
    public void validateCredentials(String status,int page,String max) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("status", status);
        // The page number is sent as is under skip, e.g. page 2 sends skip "2"; max is passed
        // through unchanged.
        map.put("skip", String.valueOf(page));
        map.put("max", max);
        RequestBean login = new RequestBean(map);
        login.getHead().setTrCode("TR01005");
        // Set before posting so that the response handler can tell a first page from later ones.
        pageNum =page;
        getSysInfoMation("system_infomation", 266, login);
    }

    @Override
    public void getSysInfoMation(String task_name, int requestCode, RequestBean request) {
         mListInteractor.postRequestData(task_name, requestCode, request.postRequsetStr(request));
    }

    @Override
    public void onSuccess(String task_name, int requestCode, String result) {
        try {
            JSONObject jResponse = HSJSONTools.getJsonObject(result);
            parseResponse(jResponse);
        } catch (JSONException e) {
            // A malformed body is logged and reported to the view.
            e.printStackTrace();
            mSystemInfoView.showValidateError("数据解析失败");
        }
    }


    private  void parseResponse(JSONObject jResponse) throws JSONException {
        ResponseBean responseBean = new ResponseBean(jResponse);
        responseBean.setResultListener(new ResponseBean.ResultListener() {

            @Override
            public void successReturn(JSONObject response) {
                try {
                    List<SystemInfoDatils> list = new ArrayList<>();
                    //获取数组

                    String rows = response.getString("items");
                    // items is read as a string and parsed again as an array; a missing key lands
                    // in the catch below.
                    JSONArray array = new JSONArray(rows);
                    //遍历JSONArray

                    for (int i = 0; i < array.length(); i++) {
                        SystemInfoDatils datils = new SystemInfoDatils();
                        JSONObject jsonObject = array.getJSONObject(i);
                        //实体类里面的几个字段
                        datils.setTitle(jsonObject.getString("title"));
                        // Drops the first character of content. An empty content is kept
                        // as an empty string.
                        datils.setContent(jsonObject.getString("content").isEmpty() ? "" : jsonObject.getString("content").substring(1));
                        // The raw createTime is handed to ToolsUtils.getStringDateShort with the
                        // pattern "yyyy-MM-dd".
                        datils.setCreateTime(ToolsUtils.getStringDateShort(jsonObject.getString("createTime"),"yyyy-MM-dd"));
                        datils.setId(jsonObject.getString("id"));
                        // Every message is tagged with the current user's key; getUserInfo() is
                        // dereferenced, so a null user throws a NullPointerException, which the
                        // JSONException handler does not catch.
                        datils.setAccountSole(UserHelper.getUserInfo().getUniqueKey());
                        list.add(datils);
                    }
                    //是否有本地库中不存在的消息
                    boolean isHave=false;
                    // isHave becomes true at the first id with no entry in MainActivity.dbMap;
                    // e.g. ids A and B with only A in the map gives true, and an empty list stays
                    // false.
                    if(list.size()>0){
                        for(int i=0;i<list.size();i++){
                            if(MainActivity.dbMap.get(list.get(i).getId())==null){
                                isHave=true;
                                break;
                            }
                        }
                    }
                    // Only page 1 replaces the list; any other value, 0 included, appends.
                    if(pageNum==1 ){
                        mSystemInfoView.refreshUI(list,isHave);
                    }else {
                        mSystemInfoView.addData(list,isHave);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mSystemInfoView.showValidateError("数据解析失败");
                }
            }

            @Override
            public void errorReturn(Head head) {
               // On a server error only the message is shown; the view's list is left untouched.
               mSystemInfoView.showValidateError(head.getErrMsg());
            }
        });

        responseBean.checkResponse(mContext);
    }

    @Override
    public void onException(String task_name, String errResp, HashMap<String, String> ext) {
        // Transport failures go only to showVolleyError, unlike the parse failures above, which
        // use showValidateError.
        mSystemInfoView.showVolleyError(errResp);
    }

}
