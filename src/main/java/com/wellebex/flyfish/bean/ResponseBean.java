/*
 * Interprets one server response. checkResponse parses the head with Gson. On errCode "000000" it
 * parses body as a JSON object and passes it to successReturn, and most other codes go to
 * errorReturn. Code 800003 while a token is still held instead clears the stored token, clears the
 * app manager and opens the login screen. setResultListener must be called first, because the
 * listener is used without a null check.
 */
package com.wellebex.flyfish.bean;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.wellebex.flyfish.R;
import com.wellebex.flyfish.ui.activity.login.LoginNewActivity;
import com.wellebex.flyfish.ui.activity.login.UserHelper;
import com.wellebex.flyfish.ui.activity.order.GetFlowHelper;
import com.wellebex.flyfish.util.LogHelper;
import com.wellebex.yr.universal.library.base.BaseAppManager;
import com.wellebex.yr.universal.library.data.HSSharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseBean {

	private static final String tag = "ResponseBean";
	JSONObject response;
	private ResultListener resultListener = null;

	public ResponseBean(JSONObject response) {
		this.response = response;
	}

	public void checkResponse(final Context context) throws JSONException {
		// A missing head key makes getString throw JSONException. That exception leaves through
		// this method's throws clause because this line sits outside the try.
		if (response.getString("head") != null) {
			LogHelper.v(tag, response.toString());

			try {
				String head = response.getString("head");
				final Head headBean = new Gson().fromJson(head, Head.class);
				if ("000000".equals(headBean.getErrCode())) {
					JSONObject body;
					try {
						body = new JSONObject(response.getString("body"));
					} catch (JSONException e) {
						// A success head whose body is missing or not an object is reported
						// through errorReturn as a parse failure.
						e.printStackTrace();
						headBean.setErrCode("");
						headBean.setErrMsg("数据解析失败");
						resultListener.errorReturn(headBean);
						return;
					}
					if ("000000".equals(headBean.getErrCode()) || headBean.isSuccess())
						resultListener.successReturn(body);
				} else {
					// token失效
					if ("800003".equals(headBean.getErrCode()) && !"".equals(UserHelper.getUserInfo().getTokenId())) {
						// Blanking tokenId first means a later 800003 arriving with the token
						// already empty goes to errorReturn, so the login screen opens once per
						// lost token.
						UserHelper.getUserInfo().setTokenId("");
						HSSharedPreferences.putShareProf(context, "userinfo", "tokenId", "");

						BaseAppManager.getInstance().clear();
						Intent intent = new Intent(context, LoginNewActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("errMsg", context.getString(R.string.response_800003_msg));
						intent.putExtras(bundle);
						context.startActivity(intent);
						clearCache();
					} else {
						resultListener.errorReturn(headBean);
					}
				}
			} catch (Exception e) {
				// Any exception in the block is only printed, including a null listener or one
				// thrown by a callback. In that case the caller receives neither result.
				e.printStackTrace();

			}
		}
	}

	/**
	 * 清缓存
	 */
	public void clearCache() {
		UserHelper.getUserInfo().setTokenId("");
		GetFlowHelper.flowIsOwn.clear();
		GetFlowHelper.flowIsShow.clear();
	}

	public String getErrorMsg() {

		String errMsg = "";
		// Returns "" when the head or its errMsg is missing or malformed.
		try {
			JSONObject head = new JSONObject(response.getString("head"));
			errMsg = head.getString("errMsg");
		} catch (JSONException e1) {
		}

		return errMsg;
	}

	/**
	 * 带有 PageDto的 需要添加 Pager 列表
	 * 
	 * @param response
	 * @param returnPager
	 * @throws JSONException
	 */
	public Pager getListFromJson(JSONObject response, Pager returnPager) throws JSONException {

		// pageDto is read with toString and reparsed, so it works whether the server sent a nested
		// object or JSON text. A missing key throws JSONException.
		String pageDtoStr = response.get("pageDto").toString();
		JSONObject object = new JSONObject(pageDtoStr);
		returnPager.setPage(object.getString("page"));
		// The keys do not match the setters by name. "records" fills total, "total" fills
		// totalPager and "rows" fills queryResult, and these are the counts canGetMore later
		// compares.
		returnPager.setTotal(object.getString("records"));
		returnPager.setTotalPager(object.getString("total"));
		returnPager.setQueryResult(object.getString("rows"));

		return returnPager;

	}

	public void setResultListener(ResultListener resultListener) {
		this.resultListener = resultListener;
	}

	/**
	 * Receives the outcome of checkResponse. successReturn gets the parsed body and errorReturn
	 * gets the parsed head. For a lost token, neither method is called.
	 */
	public interface ResultListener {
		public void successReturn(JSONObject response);

		public void errorReturn(Head head);
	}

}
