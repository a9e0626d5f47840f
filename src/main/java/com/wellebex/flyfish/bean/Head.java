/*
 * Holds the common header used by both requests and responses. RequestBean fills channel, mac and
 * tokenId before sending. ResponseBean builds a Head from the response's head JSON with Gson and
 * reads errCode, errMsg and success to choose a result path.
 */
package com.wellebex.flyfish.bean;

/**
 * 
 * 公共头
 * 
 */
public class Head {

	/**
	 * errCode;请求错误码<br/>
	 * errMsg;错误内容<br/>
	 * success;服务提示<br/>
	 * trCode;功能号<br/>
	 * userId;用户ID<br/>
	 * channel;接入渠道<br/>
	 * mac;识别当前设备<br/>
	 * tokenId;请求令牌<br/>
	 */
	private String errCode, errMsg, trCode, userId, channel, mac, tokenId;;
	/**
	 * This field is a primitive, so it reads false whenever the parsed head omits it.
	 */
	private boolean success;

	public String getChannel() {
		return channel;
	}

	public String getErrCode() {
		return errCode;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public String getMac() {
		return mac;
	}

	public String getTokenId() {
		return tokenId;
	}

	public String getTrCode() {
		return trCode;
	}

	public String getUserId() {
		return userId;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setErrCode(String errCode) {
		this.errCode = errCode;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public void setTrCode(String trCode) {
		this.trCode = trCode;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
