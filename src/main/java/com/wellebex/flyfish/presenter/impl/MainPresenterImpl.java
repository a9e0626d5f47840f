/*
 * Runs the main screen's startup requests and routes their replies. initialized builds the tabs
 * and sends the system-message and version requests; a successful version reply in turn requests
 * the platform list and icons, while getAuthorizedNums is a separate request for the count of
 * authorized shops. All replies arrive in onSuccess or onException and are routed by request name:
 * the two named requests go to their own parsers, and TR05003 and TR05001 are handled inline.
 * Results go to the view, to static fields on MainActivity and AuthorizedConfig, to shared
 * preferences, and to an EventBus event that marks the end of platform loading.
 */
package com.wellebex.flyfish.presenter.impl;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.wellebex.flyfish.R;
import com.wellebex.flyfish.bean.AuthorizedConfig;
import com.wellebex.flyfish.bean.Head;
import com.wellebex.flyfish.bean.Pager;
import com.wellebex.flyfish.bean.RequestBean;
import com.wellebex.flyfish.bean.ResponseBean;
import com.wellebex.flyfish.bean.ShopPlatform;
import com.wellebex.flyfish.constant.Constants;
import com.wellebex.flyfish.interactor.MainInterceptor;
import com.wellebex.flyfish.interactor.RequestInteractor;
import com.wellebex.flyfish.interactor.impl.StringRequestInteractorImpl;
import com.wellebex.flyfish.listener.BaseMultiLoadedListener;
import com.wellebex.flyfish.presenter.BasePresenter;
import com.wellebex.flyfish.ui.activity.MainActivity;
import com.wellebex.flyfish.ui.activity.login.UserHelper;
import com.wellebex.flyfish.ui.model.SystemInfoDatils;
import com.wellebex.flyfish.ui.model.VersionUpdateModel;
import com.wellebex.flyfish.ui.view.MainView;
import com.wellebex.flyfish.util.ToolsUtils;
import com.wellebex.yr.universal.library.base.BaseApplication;
import com.wellebex.yr.universal.library.data.HSSharedPreferences;
import com.wellebex.yr.universal.library.eventbus.EventCenter;
import com.wellebex.yr.universal.library.utils.HSJSONTools;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainPresenterImpl implements BasePresenter, BaseMultiLoadedListener<String, HashMap<String, String>> {

    private MainInterceptor mainIntercept;
    MainView mainView = null;
    private RequestInteractor mListInteractor = null;
    private Context mContext = null;

    public MainPresenterImpl(Context context, MainView mainView) {
        this.mContext = context;
        this.mainView = mainView;
        mainIntercept = new MainInterceptor();
        // The interactor reports back to this object's onSuccess and onException for every request
        // sent from here.
        this.mListInteractor = new StringRequestInteractorImpl(this);
    }

    @Override
    public void initialized() {
        // Tabs come from MainInterceptor before any request is sent; the two requests run
        // independently, and the platform request is sent only from the version reply.
        mainView.initializeViews(mainIntercept.getTabFragments(), mainIntercept.getTabItem(mContext));
        getSystemInfoMation();
        getVersionsInfoMation();
    }

    /**
     * Posts without showing progress; str_object is the name onSuccess later routes on.
     */
    public void getMation(final String str_object, int reqType, RequestBean req) {
         mListInteractor.postRequestData(str_object, reqType, req.postRequsetStr(req));
    }

    @Override
    public void onException(String requestName, String message, HashMap<String, String> stringStringHashMap) {
        // Every failed request shows its message; for TR05003 the finish event is also posted, so
        // it follows a failure as well as a result.
        mainView.showValidateError(message);

        if( requestName.equals("TR05003")) {
            EventBus.getDefault().post(new EventCenter<>(Constants.event.REGET_AUTHORIZEDINFO_FINISH, null));
        }
    }

    @Override
    public void onSuccess(String requestName, int connectType, String result) {

        try {
            if ("main_system_infomation".equals(requestName)) {

                parseResponse(HSJSONTools.getJsonObject(result));

            } else if ("main_version_update".equals(requestName)) {

                parseResponseUpdate(HSJSONTools.getJsonObject(result));
                }
                else {

                // Names other than the two above are parsed here and handled by trade code; for
                // these requests the name passed to postRequestData equals the trade code.
                JSONObject js = null;
                try {
                    js = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                final ResponseBean responseBean = new ResponseBean(js);
                if(requestName.equals("TR05003")) {
                    responseBean.setResultListener(new ResponseBean.ResultListener() {
                        @Override
                        public void errorReturn(Head head) {
                            // A server error also ends platform loading with the same event.
                            EventBus.getDefault().post(new EventCenter<>(Constants.event.REGET_AUTHORIZEDINFO_FINISH, null));
                        }

                        @Override
                        public void successReturn(JSONObject body) {

                            Gson gson = new Gson();
                            try {
                                // The data field is JSON array text that Gson turns into
                                // ShopPlatform objects; a syntax error is printed and neither
                                // setPlatFormIcon nor its event runs.
                                List<ShopPlatform> list = gson.fromJson(body.getString("data"), new TypeToken<List<ShopPlatform>>() {
                                }.getType());
                                setPlatFormIcon(list);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }else if(requestName.equals("TR05001")){
                    responseBean.setResultListener(new ResponseBean.ResultListener() {
                        @Override
                        public void errorReturn(Head head) {

                        }

                        @Override
                        public void successReturn(JSONObject body) {

                            Gson gson = new Gson();
                            Pager shopInfoPagerDto = new Pager<>();
                            try {
                                // getListFromJson fills a Pager from the body; if it throws, the
                                // empty Pager created above is used.
                                shopInfoPagerDto = responseBean.getListFromJson(body, shopInfoPagerDto);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Only the total is read: total 0 calls showAuthorizedDialog with true
                            // and the authorize_none string, any other total calls it with false
                            // and 0.
                            if( shopInfoPagerDto.getTotalAsNum() == 0) { /*无店铺信息*/
                                mainView.showAuthorizedDialog(true, R.string.authorize_none, true);
                            }
                            else
                                mainView.showAuthorizedDialog(false, 0, true);
                        }
                    });
                }
                    // checkResponse runs for any other name too, with no listener attached for it.
                    try {
                        responseBean.checkResponse(mContext);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized because it clears and refills the shared static
     * AuthorizedConfig.shopPlatFormList; the list is emptied first, so a null input leaves it
     * empty but still posts the finish event.
     */
    private synchronized void setPlatFormIcon(List<ShopPlatform> list) {
        HSSharedPreferences hsSharedPreferences = new HSSharedPreferences(BaseApplication.getInstance(), "platFormIcon");
        AuthorizedConfig.shopPlatFormList.clear();
        if(list != null)
        for(int i = 0; i < list.size(); i++)
        {
            ShopPlatform shopPlatform = list.get(i);
            AuthorizedConfig.shopPlatFormList.add(shopPlatform);
            // Icons are written for platform types not yet in shopPlatIconMap, and for known types
            // only when the URI saved in preferences differs: with "a.png" saved, a server "a.png"
            // is skipped and "b.png" is written.
            if(AuthorizedConfig.shopPlatIconMap.containsKey(shopPlatform.getShopType()))
            {
                if (!hsSharedPreferences.getString(shopPlatform.getShopType(), "").equals(shopPlatform.getIconUri())) {
                    AuthorizedConfig.putShopPlatIcon(hsSharedPreferences, shopPlatform.getShopType(), shopPlatform.getIconUri(), shopPlatform.getInvalidIconUri());
                }
            }
            else
            {
                AuthorizedConfig.putShopPlatIcon(hsSharedPreferences, shopPlatform.getShopType(), shopPlatform.getIconUri(), shopPlatform.getInvalidIconUri());
            }
        }
        EventBus.getDefault().post(new EventCenter<>(Constants.event.REGET_AUTHORIZEDINFO_FINISH, null));
    }

    private void parseResponse(JSONObject jsonObject) throws JSONException {
        final ResponseBean responseBean = new ResponseBean(jsonObject);
        responseBean.setResultListener(new ResponseBean.ResultListener() {
            @Override
            public void errorReturn(Head head) {
                mainView.showValidateError(head.getErrMsg());
            }

            @Override
            public void successReturn(JSONObject body) {
                try {
                    boolean isPrompt = false;
                    int count = 0;
                    List<SystemInfoDatils> list = new ArrayList<SystemInfoDatils>();
                    // Each item needs title, content, createTime and id; a missing key throws
                    // JSONException, which is printed and skips the refresh.
                    JSONArray jsonArray = new JSONArray(body.getString("items"));
                    while (count < jsonArray.length()) {
                        SystemInfoDatils datils = new SystemInfoDatils();
                        JSONObject obj = jsonArray.getJSONObject(count);
                        datils.setTitle(obj.getString("title"));
                        // Content loses its first character: "Xhello" becomes "hello"; an empty
                        // string stays empty.
                        datils.setContent(obj.getString("content").length() > 0 ? obj.getString("content").substring(1,obj.getString("content").length()) : "");
                        datils.setCreateTime(ToolsUtils.getStringDateShort(obj.getString("createTime") ,"yyyy-MM-dd"));
                        datils.setId(obj.getString("id"));
                        // Each message is tagged with the current user's unique key from
                        // UserHelper.
                        datils.setAccountSole(UserHelper.getUserInfo().getUniqueKey());

                        list.add(datils);
                        count++;
                    }
                    // isPrompt becomes true as soon as one id is missing from MainActivity.dbMap:
                    // ids 7 and 8 with only 7 in the map give true; all present, or no items, give
                    // false.
                    if(list.size()>0) {
                        for (int i = 0; i < list.size(); i++) {
                            if (MainActivity.dbMap.get(list.get(i).getId()) == null) {
                                isPrompt = true;
                                break;
                            }
                        }
                    }

                    mainView.refreshUI("main_system_infomation", isPrompt);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        responseBean.checkResponse(mContext);
    }

    //获取系统消息列表
    public void getSystemInfoMation() {

        Map<String, String> map = new HashMap<String, String>();
        // status, skip and max are sent as string values; the reply is routed under
        // main_system_infomation.
        map.put("status", "1");
        map.put("skip", "1");
        map.put("max", "5");
        RequestBean datilsInfoMation = new RequestBean(map);
        datilsInfoMation.getHead().setTrCode("TR01005");
        this.getMation("main_system_infomation", 266, datilsInfoMation);
    }

    //获取授权店铺个数
    public void getAuthorizedNums(){

        Map<String, String> map = new HashMap<String, String>();
        // Only the first page of 10 rows is asked for and the reply handler reads just the total;
        // the name equals the trade code so onSuccess reaches the TR05001 branch.
        map.put("page","1");
        map.put("rows","10");
        RequestBean requestBean = new RequestBean(map);
        requestBean.getHead().setTrCode("TR05001");
        mListInteractor.postRequestData("TR05001", 266, requestBean.postRequsetStr(requestBean));
    }

    private void parseResponseUpdate(JSONObject jsonObject) throws JSONException {

        final ResponseBean responseBean = new ResponseBean(jsonObject);
        responseBean.setResultListener(new ResponseBean.ResultListener() {
            @Override
            public void errorReturn(Head head) {
                mainView.showValidateError(head.getErrMsg());
            }
            @Override
            public void successReturn(JSONObject body) {
                try {

                    VersionUpdateModel model = new VersionUpdateModel();
                    // android_version holds the version and an optional update mode after '#':
                    // "3.0#1" gives version "3.0" and mode "1", while "3.0" gives mode "". Only
                    // the first two parts are read.
                    model.setAndroid_version(body.getString("android_version").split("#")[0]);
                    if(body.getString("android_version").split("#").length>1){
                        model.setUpdate_Mode(body.getString("android_version").split("#")[1]);
                    }else{
                        model.setUpdate_Mode("");
                    }
                    model.setAppDownloadUrl(body.getString("appDowloadUrl"));
                    model.setVersionCode(body.getString("versionCode"));
                    // The model is published through a static field on MainActivity.
                    MainActivity.versionUpdateModel = model;

                    PackageInfo packageInfo = ToolsUtils.getVersionInfo(mContext);

                    //服务器版本号较新时刷新界面
                    if(Integer.parseInt(model.getVersionCode())>packageInfo.versionCode) {
                        mainView.refreshUI("main_version_update", true);
                        mainView.refreshUI("main_version_update_prompt", true);
                    }

                    // Platform icons are requested after every successful version reply, update or
                    // not; a version error or a JSONException above skips this request.
                    getPlatFormIcon();//获取平台列表及图标

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        responseBean.checkResponse(mContext);
    }

    //获取平台列表及图标
    public void getPlatFormIcon() {
        Map<String, String> map = new HashMap<String, String>();
        // The parameter map is empty: the trade code in the head is the whole request.
        RequestBean shopBean = new RequestBean(map);
        shopBean.getHead().setTrCode("TR05003");
        mListInteractor.postRequestData("TR05003", 266, shopBean.postRequsetStr(shopBean));
    }

    //获取项目更新信息
    public void getVersionsInfoMation(){

        Map<String, String> map = new HashMap<String, String>();
        map.put("appType","android");
        RequestBean versionsInfoMation = new RequestBean(map);
        versionsInfoMation.getHead().setTrCode("TR01023");
        this.getMation("main_version_update", 266, versionsInfoMation);
    }

}
