/*
 * Fetches the store operating summary for a date range and a list of shops, and hands the parsed
 * figures to an OperateSummaryView. validateCredentials builds the request body and sends it
 * through a StringRequestInteractorImpl that is created with this presenter as its listener. The
 * reply comes back through onSuccess or onException. onSuccess passes only replies tagged
 * "operate_summary" to parseResponse. There, a ResponseBean listener either builds the summary
 * model and chart points and calls refreshUI, or reports the head's error message. A parse failure
 * at either stage shows the same "数据解析失败" validation error.
 */
package com.wellebex.flyfish.ui.activity.analysis.operate;

import android.app.Activity;

import com.wellebex.flyfish.bean.Head;
import com.wellebex.flyfish.bean.RequestBean;
import com.wellebex.flyfish.bean.ResponseBean;
import com.wellebex.flyfish.interactor.RequestInteractor;
import com.wellebex.flyfish.interactor.impl.StringRequestInteractorImpl;
import com.wellebex.flyfish.listener.BaseMultiLoadedListener;
import com.wellebex.flyfish.presenter.OperateSummaryPresenter;
import com.wellebex.flyfish.ui.activity.login.UserHelper;
import com.wellebex.flyfish.ui.model.ChartNumericalModel;
import com.wellebex.flyfish.ui.model.OperateSummaryModel;
import com.wellebex.flyfish.ui.view.OperateSummaryView;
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
 * 经营概况查询逻辑
 *
 */
public class OperateSummaryPresenterImpl<E> implements OperateSummaryPresenter,BaseMultiLoadedListener<String, HashMap<String, String>> {
	/**
	 * Passed to ResponseBean.checkResponse each time a reply is checked.
	 */
	private Activity mContext;
	
	private OperateSummaryView mOperateSummaryView;
	/**
	 * Sends requests and reports back through onSuccess or onException on this presenter, which is
	 * why the constructor builds it with this.
	 */
	private RequestInteractor mListInteractor;
	/**
	 * Rebuilt on every successful reply and given exactly one model, so refreshUI always receives
	 * a one-element list.
	 */
	private List<OperateSummaryModel> opModelsList;


	/**
	 * Only the view is checked: a null view throws IllegalArgumentException before any field gets
	 * a real value.
	 */
	public OperateSummaryPresenterImpl(Activity mContext, OperateSummaryView queryShopView) {
		this.mContext = null;
		this.mOperateSummaryView = null;
		this.mListInteractor = null;
		if (queryShopView == null)
			throw new IllegalArgumentException("Constructor's parameters must not be Null");
		this.mContext = mContext;
		this.mOperateSummaryView = queryShopView;
		this.mListInteractor = new StringRequestInteractorImpl(this);
	}
	
	/**
	 * 解析返回字符串
	 * @param response
	 * @throws JSONException
	 */
	private void parseResponse(JSONObject response) throws JSONException {
		ResponseBean bean = new ResponseBean(response);
		ResponseBean.ResultListener listsener = new ResponseBean.ResultListener() {
			
			@Override
			public void successReturn(JSONObject record) {
				try {
					boolean islargeGdsFeeSum=false;
					opModelsList = new ArrayList<OperateSummaryModel>();
					OperateSummaryModel model=new OperateSummaryModel();
					// Each scalar field is read with getString, so a missing key throws
					// JSONException and lands in the catch below, while an empty string is stored
					// as "0"; e.g. buyerNum "" becomes "0" and buyerNum "35" stays "35".
					if (!"".equals(record.getString("buyerNum"))) {
						model.setBuyerNum(record.getString("buyerNum"));
					} else {
						model.setBuyerNum("0");
					}
					if (!"".equals(record.getString("gdsNum"))) {
						model.setGdsNum(record.getString("gdsNum"));
					} else {
						model.setGdsNum("0");
					}
					
					if (!"".equals(record.getString("orderNum"))) {
						model.setOrderNum(record.getString("orderNum"));
					} else {
						model.setOrderNum("0");
					}
					
					if (!"".equals(record.getString("paymentFee"))) {
						model.setPaymentFee(record.getString("paymentFee"));
					} else {
						model.setPaymentFee("0");
					}
					
					if (!"".equals(record.getString("perCustomerPay"))) {
						model.setPerCustomerPay(record.getString("perCustomerPay"));
					} else {
						model.setPerCustomerPay("0");
					}
					
					if (!"".equals(record.getString("refundNum"))) {
						model.setRefundNum(record.getString("refundNum"));
					} else {
						model.setRefundNum("0");
					}
					// data is read as text and parsed again into an array, one element per chart
					// point; every point needs paymentFee and busiDate keys, or the whole reply
					// fails to parse.
					String string = record.getString("data");
					JSONArray jsonArray=new JSONArray(string);
					 List<ChartNumericalModel> chartNumericalList=new ArrayList<ChartNumericalModel>();
					for(int i=0;i<jsonArray.length();i++){
						ChartNumericalModel chartNumericalModel=new ChartNumericalModel();
						JSONObject jsonChartNumerica=jsonArray.getJSONObject(i);
						if (!"".equals(jsonChartNumerica.getString("paymentFee"))) {
							chartNumericalModel.setGdsFeeSum(jsonChartNumerica.getString("paymentFee"));
						} else {
							chartNumericalModel.setGdsFeeSum("0");
						}
						// The same raw busiDate feeds both the full date and the month-and-day
						// label, both formatted through ToolsUtils with the yyyy-MM-dd pattern.
						chartNumericalModel.setBusiDate(ToolsUtils.getStringDateShort(jsonChartNumerica.getString("busiDate"),"yyyy-MM-dd"));
						chartNumericalModel.setBusiMonthAndDayDate(ToolsUtils.getStringDate(jsonChartNumerica.getString("busiDate"), "yyyy-MM-dd"));
						chartNumericalList.add(chartNumericalModel);
						// The empty check must come first because Float.parseFloat("") throws; any
						// single point above 10000 sets the flag, e.g. "12000.5" gives 12000.5 >
						// 10000 → true, while "10000" leaves it false.
						if(!"".equals(jsonChartNumerica.getString("paymentFee")) && Float.parseFloat(jsonChartNumerica.getString("paymentFee"))>10000){
							islargeGdsFeeSum=true;
						}
					}
					model.setChartNumericalList(chartNumericalList);
					opModelsList.add(model);
					// islargeGdsFeeSum stays false when data is an empty array.
					mOperateSummaryView.refreshUI(opModelsList,islargeGdsFeeSum);
				} catch (JSONException e) {
					e.printStackTrace();
					mOperateSummaryView.showValidateError("数据解析失败");
				}
			}
			
			@Override
			public void errorReturn(Head head) {
				mOperateSummaryView.showValidateError(head.getErrMsg());
			}
		};
		// The listener must be attached before checkResponse runs, since checkResponse is what
		// calls successReturn or errorReturn.
		bean.setResultListener(listsener);
		// Validate the response and dispatch it to the listener.
		bean.checkResponse(mContext);
	}
	
	@Override
	public void getShopInfo(String requestTag, String params, int method, HashMap<String, String> headers, boolean isJson) {
		// Only requestTag, params and method are forwarded; isJson is not used here.
		mListInteractor.getRequestData(requestTag, params, method, headers);
	}

	@Override
	public void initialized() {
		
	}

	// Failed
	@Override
	public void onException(String requestTag, String message, HashMap<String, String> headers) {
		// Network failures go to the view's Volley error path rather than to showValidateError.
		mOperateSummaryView.showVolleyError(message);
	}

	// Succeed
	@Override
	public void onSuccess(String requestTag, int method, String response) {
		try {
			// Replies with any other tag are ignored without telling the view.
			if ("operate_summary".equals(requestTag)) {
				// A JSONException thrown while building the object or inside parseResponse lands
				// in the catch below.
				this.parseResponse(HSJSONTools.getJsonObject(response));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mOperateSummaryView.showValidateError("数据解析失败");
		}		
	}
	/**
	 * 经营概况查询
	 * @param startOuterCreateTime 开始时间
	 * @param endOuterCreateTime 结束时间
	 * @param shopIds 店铺ID列表
	 * @param trCode 功能号
	 */
	@Override
	public void validateCredentials(String startOuterCreateTime,String endOuterCreateTime,String[] shopIds,String trCode) {
		Map<String, Object> map = new HashMap<String, Object>();
		// tokenId is taken from the user info held by UserHelper.
		map.put("tokenId", UserHelper.getUserInfo().getTokenId());
		map.put("startOuterCreateTime", startOuterCreateTime);
		map.put("endOuterCreateTime", endOuterCreateTime);
		// shopIdList is stored as the String array itself; turning it into request text is left to
		// RequestBean.
		map.put("shopIdList", shopIds);
		RequestBean bean = new RequestBean(map);
		bean.getHead().setTrCode(trCode);
		// The tag "operate_summary" must match the check in onSuccess or the reply is dropped; 266
		// is passed through as the request method, and headers are null.
		this.getShopInfo("operate_summary",bean.getRequsetStr(bean), 266, null, false);
		}
	
}
