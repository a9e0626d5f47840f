/*
 * Wraps a request body with a header carrying channel "3" and the current user's mac and tokenId,
 * then turns the pair into signed strings. Both output methods serialize their requestBean
 * argument, not this, with Gson. Each takes the MD5 of that JSON followed by
 * ConfigHelper.MDSECRETKEY and appends "|" plus the digest. getRequsetStr puts the server URL and
 * URL-encoded JSON in front, while postRequsetStr returns the raw JSON form in a one-entry map.
 */
package com.wellebex.flyfish.bean;

import com.google.gson.Gson;
import com.wellebex.flyfish.config.ConfigHelper;
import com.wellebex.flyfish.ui.activity.login.UserHelper;
import com.wellebex.flyfish.util.LogHelper;
import com.wellebex.flyfish.util.MD5Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class RequestBean {

	private static final String tag = "RequestBean";
	private Head head;
	private Object body;

	public RequestBean(Object body) {
		Head head = new Head();
		head.setChannel("3");
		// UserHelper.getUserInfo() is dereferenced on every construction, so the user info must
		// exist before any request is built.
		head.setMac(UserHelper.getUserInfo().getMac());
		head.setTokenId(UserHelper.getUserInfo().getTokenId());
		setHead(head);
		setBody(body);
	}

	public Object getBody() {
		return body;
	}

	public Head getHead() {
		return head;
	}

	/**
	 * 对象 转换 String 如果有中文的话 需要编码 加入MD5 得出token
	 * 
	 * @param requestBean
	 * @return
	 */
	public String getRequsetStr(RequestBean requestBean) {

		StringBuffer tempUrlBuffer = new StringBuffer();
		String urlStr = new Gson().toJson(requestBean);
		LogHelper.v(tag, "urlStr: " + urlStr);
		tempUrlBuffer.append(urlStr);

		String token = MD5Util.GetMD5Code(tempUrlBuffer.toString() + ConfigHelper.MDSECRETKEY);
		// A fresh buffer is started so the JSON hashed above is not repeated in the output.
		tempUrlBuffer = new StringBuffer();

		try {
			tempUrlBuffer.append(ConfigHelper.SERVERSURL);
			// The digest covers the unencoded JSON, while the URL carries the encoded form.
			tempUrlBuffer.append(URLEncoder.encode(urlStr.toString(), "UTF-8"));
			tempUrlBuffer.append("|");
			tempUrlBuffer.append(token);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// Falls back to the bare JSON with neither server URL nor digest. UTF-8 is supported
			// on every Java platform, so this path is not expected to run.
			tempUrlBuffer = new StringBuffer(urlStr);
		}

		return tempUrlBuffer.toString();
	}

	/**
	 * 对象 转换 String 加入MD5 得出token
	 * 
	 * @param requestBean
	 * @return
	 */
	public HashMap<String, String> postRequsetStr(RequestBean requestBean) {
		HashMap<String, String> hashMapData = new HashMap<>();

		StringBuffer tempUrlBuffer = new StringBuffer();
		String urlStr = new Gson().toJson(requestBean);
		LogHelper.v(tag, "urlStr: " + urlStr);
		tempUrlBuffer.append(urlStr);

		String token = MD5Util.GetMD5Code(tempUrlBuffer.toString() + ConfigHelper.MDSECRETKEY);
		tempUrlBuffer = new StringBuffer();

		tempUrlBuffer.append(urlStr);
		tempUrlBuffer.append("|");
		tempUrlBuffer.append(token);

		// The map's only key is ConfigHelper.URL_PARAM, and its value has the form "json|digest".
		hashMapData.put(ConfigHelper.URL_PARAM, tempUrlBuffer.toString());

		return hashMapData;
	}

	public void setBody(Object body) {
		this.body = body;
	}

	public void setHead(Head head) {
		this.head = head;
	}

}
