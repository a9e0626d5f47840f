/*
 * Describes one stage of an order flow: its name, id and sequence, plus three flags for showing
 * abnormal flow, belonging to the order and ending the flow. The flags are kept as strings rather
 * than booleans, so their accepted values are up to whoever sets them.
 */
package com.wellebex.flyfish.ui.model;

public class FlowModel {
	 public String functionName;//名称
	 public String functionId;//id
	 public String proSequence;//阶段
	 public String isShow;//是否显示非正常流程
	 public String isOwn;//是否订单所属流程
	 public String isEnd;//是否结束流程阶段
	public String getFunctionId() {
		return functionId;
	}
	public String getFunctionName() {
		return functionName;
	}
	public String getIsEnd() {
		return isEnd;
	}
	public String getIsOwn() {
		return isOwn;
	}
	public String getIsShow() {
		return isShow;
	}
	public String getProSequence() {
		return proSequence;
	}
	
	
	public void setFunctionId(String functionId) {
		this.functionId = functionId;
	}
	public void setFunctionName(String functionName) {
		this.functionName = functionName;
	}
	public void setIsEnd(String isEnd) {
		this.isEnd = isEnd;
	}
	public void setIsOwn(String isOwn) {
		this.isOwn = isOwn;
	}
	public void setIsShow(String isShow) {
		this.isShow = isShow;
	}
	public void setProSequence(String proSequence) {
		this.proSequence = proSequence;
	}
	 
	 
}
