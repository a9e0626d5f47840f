/*
 * Shows an "about" screen filled from the starting intent's extras (official site, phone number,
 * version text) and from the installed package's version. Each row tap is handled in onClick: it
 * opens the site in ClauseWebActivity, shows a call dialog, launches a QQ group-join URI, or
 * checks for updates. The update check compares the static MainActivity.versionUpdateModel code
 * with the installed versionCode. Only when the server code is higher does it send a request
 * through StringRequestInteractorImpl, whose reply reaches onSuccess or onException.
 * parseResponseUpdate then stores a fresh VersionUpdateModel back into MainActivity and shows
 * UpdateVersionDialog, while isOnclick blocks repeat taps until the check ends.
 */
package com.wellebex.flyfish.ui.activity.personalcenter;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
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
import com.wellebex.flyfish.ui.model.VersionUpdateModel;
import com.wellebex.flyfish.ui.view.AboutView;
import com.wellebex.flyfish.ui.widget.MyDialog;
import com.wellebex.flyfish.ui.widget.UpdateVersionDialog;
import com.wellebex.flyfish.util.ToolsUtils;
import com.wellebex.yr.universal.library.eventbus.EventCenter;
import com.wellebex.yr.universal.library.netstatus.NetUtils;
import com.wellebex.yr.universal.library.utils.HSJSONTools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener, AboutView, BaseMultiLoadedListener<String,HashMap<String,String>>{

    private RelativeLayout layout_official_website,layout_version_updating,layout_add_QQ,layout_phone_number;
    /**请求交互**/
    private RequestInteractor mListInteractor = null;
    /**
     * These three values come from intent extras in initViewsAndEvents and are shown in the rows;
     * officialSite is also the URL opened by the website row.
     */
    public String phoneNum ;
    public String officialSite ;
    public String versionInfo ;
    /**
     * Replaced in initViewsAndEvents by ToolsUtils.getVersionInfo; its versionName is displayed
     * and its versionCode is compared with the server's code on a version tap.
     */
    private PackageInfo info = new PackageInfo();
    private TextView txt_offocial_website,txt_version_updating,txt_phone_number,tv_version_name;
    /**
     * Set when a version tap is accepted and reset to false when that check ends. While it is
     * true, further taps on the version row are ignored.
     */
    private boolean isOnclick = false;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.about_us_fragment;
    }

    @Override
    protected void initViewsAndEvents() {
        toolbar_title.setText("关于我们");
        // The caller must start this activity with an extras bundle holding phoneNum, officialSite
        // and versionInfo; if the intent carries no extras, getExtras returns null and the next
        // line throws.
        Bundle extras = getIntent().getExtras();
        phoneNum = extras.getString("phoneNum");
        officialSite = extras.getString("officialSite");
        versionInfo = extras.getString("versionInfo");
        info = ToolsUtils.getVersionInfo(AboutUsActivity.this);
        layout_official_website = findView(R.id.layout_official_website);
        layout_version_updating = findView(R.id.layout_version_updating);
        layout_add_QQ = findView(R.id.layout_add_QQ);
        layout_phone_number = findView(R.id.layout_phone_number);

        txt_offocial_website = findView(R.id.txt_offocial_website);
        txt_offocial_website.setText(officialSite);
        txt_version_updating = findView(R.id.txt_version_updating);
        txt_version_updating.setText(versionInfo);
        txt_phone_number = findView(R.id.txt_phone_number);
        txt_phone_number.setText(phoneNum);
        tv_version_name = findView(R.id.tv_version_name);
        tv_version_name.setText("融生意"+"  V "+info.versionName);

        layout_official_website.setOnClickListener(this);
        layout_version_updating.setOnClickListener(this);
        layout_phone_number.setOnClickListener(this);
        layout_add_QQ.setOnClickListener(this);

        // The interactor is given this activity as its listener, so replies to
        // getVersionsInfoMation come back through onSuccess and onException.
        mListInteractor = new StringRequestInteractorImpl(this);
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    public void showValidateError(String result) {
        showToast(result);
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    /**
     * 获得版本信息
     */
    public void getVersionsInfoMation(){
        // Builds the request body with appType set to android and transaction code TR01023. The
        // tag "main_version_update" and flag 266 are passed through, but onSuccess ignores both.
        Map<String,String> params = new HashMap<String,String>();
        params.put("appType","android");
        RequestBean bean = new RequestBean(params);
        bean.getHead().setTrCode("TR01023");
        mListInteractor.getRequestData("main_version_update", bean.getRequsetStr(bean), 266, null);
    }



    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle;
        switch (view.getId()){
            case R.id.layout_official_website:
                bundle = new Bundle();
                // The site opens in ClauseWebActivity with the bottom bar shown, reusing the
                // screen title as the page title.
                bundle.putString("BUNDLE_KEY_URL",officialSite);
                bundle.putString("BUNDLE_KEY_TITLE","关于我们");
                bundle.putBoolean("BUNDLE_KEY_SHOW_BOTTOM_BAR",true);
                readyGo(ClauseWebActivity.class, bundle);
            break;
            case R.id.layout_phone_number:
                new MyDialog(this,"联系电话",phoneNum,"取消","拨打","phone").showDialog();
            break;
            case R.id.layout_version_updating:
                // The empty branch ignores the tap while no server version code is known yet or
                // while an earlier check has not finished.
                if(null ==  MainActivity.versionUpdateModel.getVersionCode()|| isOnclick ){

                }else {
                    isOnclick = true;
                    // The stored code must be a decimal integer string. For example, a server code
                    // "12" against an installed 11 sends the request, while "11" shows the
                    // already-latest toast and clears the flag at once.
                    if(Integer.parseInt(MainActivity.versionUpdateModel.getVersionCode()) >info.versionCode){
                        getVersionsInfoMation();
                    }else{
                        isOnclick = false;
                        showValidateError("已是最新版本");
                    }
                }
            break;
            case R.id.layout_add_QQ:
                // The boolean returned by joinQQGroup is ignored, so a failed launch gives no
                // feedback.
                joinQQGroup(addQQKey);
            break;
                default:
                break;
        }
    }

    /**
     * Appended unchanged to the end of the join URI built in joinQQGroup.
     */
    private String addQQKey = "YOUR_QQ_GROUP_KEY";

    /****************
     *
     * 发起添加群流程，调用后由手Q客户端申请加群
     *
     * @param key	由官网生成的key
     ******************/
    public boolean joinQQGroup(String key) {

        Intent intent = new Intent();
        // Only the key is appended after the percent-encoded k= parameter; the mqqopensdkapi
        // scheme must be handled by an installed QQ client.
        String url = "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"+key;
        intent.setData(Uri.parse(url));
        // If no installed app handles the URI, startActivity throws ActivityNotFoundException; it
        // is caught here and the method returns false.
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    private void parseResponseUpdate(JSONObject responseBean) throws JSONException {
        // ResponseBean.checkResponse decides which callback runs: errorReturn gets the response
        // head, and successReturn gets the result object.
        final ResponseBean checkBean = new ResponseBean(responseBean);
        checkBean.setResultListener(new ResponseBean.ResultListener(){
            @Override
            public void errorReturn(Head headBean) {
                isOnclick = false;
                showValidateError(headBean.getErrMsg());
            }

            @Override
            public void successReturn(JSONObject successResultObject) {
                try {
                    VersionUpdateModel versionUpdate = new VersionUpdateModel();
                    // android_version is split on "#": the first part is the version text and the
                    // optional second part is the update mode. For example, "2.1.0#1" gives
                    // "2.1.0" and "1", and "2.1.0" gives mode "".
                    versionUpdate.setAndroid_version(successResultObject.getString("android_version").split("#")[0].toString());
                    if(successResultObject.getString("android_version").split("#").length>1){
                        versionUpdate.setUpdate_Mode(successResultObject.getString("android_version").split("#")[1].toString());
                    }else{
                        versionUpdate.setUpdate_Mode("");
                    }
                    // The key is spelled "appDowloadUrl" to match the response field. If any
                    // getString key is missing it throws JSONException, which the catch below
                    // handles by clearing the flag.
                    versionUpdate.setAppDownloadUrl(successResultObject.getString("appDowloadUrl").toString());
                    versionUpdate.setVersionCode(successResultObject.getString("versionCode").toString());
                    // Storing the model in the static field means the next version tap compares
                    // against this new versionCode.
                    MainActivity.versionUpdateModel = versionUpdate;
                    isOnclick = false;
                    // An empty mode shows the dialog with both "update now" and "later" buttons;
                    // any other mode passes an empty second button label.
                    if("".equals(MainActivity.versionUpdateModel.getUpdate_Mode())){
                        new UpdateVersionDialog(AboutUsActivity.this,MainActivity.versionUpdateModel.getAndroid_version(),"马上更新","一会再说").showDialog();
                    }else{
                        new UpdateVersionDialog(AboutUsActivity.this,MainActivity.versionUpdateModel.getAndroid_version(),"马上更新","").showDialog();
                    }



                } catch (JSONException e) {
                    isOnclick = false;
                    e.printStackTrace();
                }
            }
        });
        // mContext is handed to the response check, which triggers one of the two callbacks above.
        checkBean.checkResponse(mContext);
    }


    @Override
    public void onSuccess(String requestTag, int transFlag, String result) {
        try {
            JSONObject object = HSJSONTools.getJsonObject(result);
            // A reply that is not valid JSON ends the check here: the flag is cleared and no
            // message is shown.
            parseResponseUpdate(object);
        } catch (JSONException e) {
            isOnclick = false;
            e.printStackTrace();
        }
    }

    @Override
    public void onException(String requestTag, String message, HashMap<String,String> parameter) {
        // A failed request clears the flag so the version row responds again, and toasts the
        // interactor's message.
        isOnclick = false;
        showValidateError(message);
    }
}
