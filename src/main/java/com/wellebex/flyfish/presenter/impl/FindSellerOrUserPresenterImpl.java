/*
 * Builds and sends the verification-code and check requests for password recovery and phone
 * rebinding, then turns each reply into calls on the screen's view. validateCredentials and
 * getVerification pick a transaction code and a task name from the type and flag. They fill a
 * parameter map and pass both through dataRequest to one string interactor, which reports back to
 * this object. onSuccess and onException route each reply by that task name, so the names chosen
 * when sending must match the ones checked on return.
 */
package com.wellebex.flyfish.presenter.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.wellebex.flyfish.bean.Head;
import com.wellebex.flyfish.bean.RequestBean;
import com.wellebex.flyfish.bean.ResponseBean;
import com.wellebex.flyfish.interactor.RequestInteractor;
import com.wellebex.flyfish.interactor.impl.StringRequestInteractorImpl;
import com.wellebex.flyfish.listener.BaseMultiLoadedListener;
import com.wellebex.flyfish.presenter.FindSellerOrUserPresenter;
import com.wellebex.flyfish.ui.activity.login.UserHelper;
import com.wellebex.flyfish.ui.view.FindSellerBackView;
import com.wellebex.flyfish.util.RSAAndroidEncrypt;
import com.wellebex.flyfish.util.ToolsUtils;
import com.wellebex.yr.universal.library.utils.HSJSONTools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FindSellerOrUserPresenterImpl<E> implements FindSellerOrUserPresenter, BaseMultiLoadedListener<String, HashMap<String, String>> {
	private Activity mContext = null;
	private FindSellerBackView mFindSellerBackView = null;
	/**
	 * Created in the constructor with this object as its listener, so every request sent from here
	 * comes back through onSuccess or onException.
	 */
	private RequestInteractor mListInteractor = null;
	
	public FindSellerOrUserPresenterImpl(Activity context, FindSellerBackView findSellerBackView) {
		// Only the view is checked; a null context is stored as it is and later handed to
		// checkResponse.
		if (findSellerBackView == null) {
			throw new IllegalArgumentException("Constructor's parameters must not be Null");
		} else {
			mContext = context;
			mFindSellerBackView = findSellerBackView;
			mListInteractor = new StringRequestInteractorImpl(this);
		}
	}

	@Override
	public void initialized() {

	}

	@Override
	public void validateCredentials(String phone, String verifyNum,
			String password, String type, boolean flag) {
			try {
				String tr_code = "";
				String task_name = "";
				Map<String, String> map = new HashMap<>();
				// For a buyer, a null password means only the code is checked. A non-null password
				// is RSA-encrypted and sent with the code to set a new password.
				if ("user".equals(type)) {//买家找回密码校验
					map.put("phoneNo", phone.replace(" ", ""));
					map.put("verifyNo", verifyNum.replace(" ", ""));
					if (password==null) {
						tr_code = "TR01008";//校验验证码
						task_name = "verify_code";
					} else {
						map.put("password", new RSAAndroidEncrypt().encrypt_android(password));
						tr_code = "TR01009";//找回密码
						task_name = "find_password";
					}
				} else if("MainActivity".equals(type)) {//换绑手机号校验
					map.put("mobile", phone.replace(" ", ""));
					map.put("verifyNo", verifyNum.replace(" ", ""));
					map.put("tokenId", UserHelper.getUserInfo().getTokenId());
					if (flag) {
						map.put("verifyflag","1");
						tr_code = "TR01004";
						task_name="change_phone_old_number";
					} else {
						map.put("verifyflag","2");
						tr_code = "TR01003";
						task_name="change_phone_new_number";
					}
				}
				// If the type matches neither branch, both codes stay empty and a request still
				// goes out under an empty task name, which onSuccess matches to no branch.
				RequestBean requestBean = new RequestBean(map);
				final Head head = requestBean.getHead();
				head.setTrCode(tr_code);
				dataRequest(task_name, 266, requestBean);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	@Override
	public void getVerification(String phone,String type,boolean flag) {
		// The local errors are reported under the code request's own task name, so the screen
		// releases its get-code guard. The empty check comes first so that the two cases show
		// different messages.
		String task_name = type.equals("user") ? "get_verify_code" : type.equals("seller") ? "retrieve_seller_test" : "change_phone_number_code";
		if (TextUtils.isEmpty(phone)) {
			mFindSellerBackView.showValidateError(task_name,"请输入手机号");
		} else {
			// Spaces are stripped before matching an 11-digit pattern that begins with 1; the
			// unstripped value is used only for the empty test above.
			if (ToolsUtils.validate(phone.replace(" ", ""),"^1(3\\d|5[0-35-9]|8\\d|4[567]|7\\d)\\d{8}$")) {
				try {
					String tr_code = "";
					Map<String, String> map = new HashMap<>();
					map.put("phoneNo", phone.replace(" ", ""));
					if (type.equals("user")) {
						tr_code = "TR01007";
					} else if (type.equals("seller")) {                               
						tr_code = "TR01013";
					} else if(type.equals("MainActivity")) {
						// Carries the same 1-or-2 value that validateCredentials sends for the old
						// or new number of a rebinding.
						if (flag) {
							map.put("verifyflag","1");	
						} else {
							map.put("verifyflag","2");
						}
						tr_code = "TR01017";
					}
					RequestBean requestBean = new RequestBean(map);
					final Head head = requestBean.getHead();
					head.setTrCode(tr_code);
					dataRequest(task_name, 266, requestBean);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				mFindSellerBackView.showValidateError(task_name,"输入的手机号码格式不正确");
			}
		}
	}

	@Override
	public void dataRequest(String taskName, int requestCode, RequestBean requestBean) {
		// Turns the bean, with the transaction code already set on its head, into the form map the
		// interactor posts; the request code passes through unchanged.
		HashMap<String, String> requestString = requestBean.postRequsetStr(requestBean);
		mListInteractor.postRequestData(taskName, requestCode, requestString);
	}
	/**
	 * Every failure is shown; for the code-sending tasks this also releases the get-code guard.
	 */
	@Override
	public void onException(final String task_name, final String message,
			HashMap<String, String> params) {
		mFindSellerBackView.showValidateError(task_name,message);
	}

	@Override
	public void onSuccess(final String task_name, int requestCode, String response) {
		try {
			ResponseBean responsebean = new ResponseBean(HSJSONTools.getJsonObject(response));
			ResponseBean.ResultListener listener = new ResponseBean.ResultListener() {

				@Override
				public void errorReturn(Head head) {
					mFindSellerBackView.showValidateError(task_name,head.getErrMsg());
				}

				@Override
				public void successReturn(JSONObject response) {
					try {
						// Both code-sending tasks, for buyer and seller, reset the view's code
						// state before the chain below, which matches neither of these names.
						if (task_name.equals("get_verify_code") || task_name.equals("retrieve_seller_test")) {
							mFindSellerBackView.setCode();
						}
						// retrieve_seller is not sent from this class; its data field holds a JSON
						// string that is parsed a second time to read compName.
						if (task_name.equals("retrieve_seller")) {
							String data = response.getString("data");
							JSONObject resObject = new JSONObject(data);
							mFindSellerBackView.refreshUI(null,resObject.getString("compName"));
						} else if (task_name.equals("verify_code")) {
							mFindSellerBackView.refreshUI(null,null);
						} else if (task_name.equals("change_phone_old_number")) {
							mFindSellerBackView.refreshUI(null,null);
						} else if (task_name.equals("change_phone_number_code")) {
							mFindSellerBackView.setCode();
						} else if (task_name.equals("change_phone_new_number")) {
							// Success messages reuse showValidateError, and then the screen leaves
							// for home or login.
							mFindSellerBackView.showValidateError(task_name,"手机号设置成功");
							mFindSellerBackView.navigateToHome();
						} else if (task_name.equals("find_password")) {
							mFindSellerBackView.showValidateError(task_name,"密码设置成功");
							mFindSellerBackView.navigateToLogin();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			};
			responsebean.setResultListener(listener);
			responsebean.checkResponse(mContext);
		} catch (JSONException e) {
			e.printStackTrace();
			// Only a reply that is not valid JSON lands here; JSON errors inside successReturn are
			// caught there and show nothing.
			mFindSellerBackView.showValidateError(task_name,"数据解析错误");
		}
	}
}
