/*
 * Declares the callbacks an order-printing screen implements. They cover setting up its fragments
 * with a time array, and replacing or appending order rows together with a nested list of detail
 * lines and a state string. They also cover per-order actions such as checking, sending, abnormal
 * operations and auth checks.
 */
package com.wellebex.flyfish.ui.view;

import android.view.View;

import com.wellebex.flyfish.bean.Auth;
import com.wellebex.flyfish.bean.Head;
import com.wellebex.flyfish.ui.activity.base.BaseFragment;
import com.wellebex.flyfish.ui.model.OrderBillDetalsModel;
import com.wellebex.flyfish.ui.model.RawsModel;

import java.util.List;

public interface WaitPrintView {
    void initializeViews(List<BaseFragment> fragments, String[] time);
    void refreshUI(List<RawsModel> rawsModels, List<List<OrderBillDetalsModel>> orderBillDetals,
                    String state);
    void addData(List<RawsModel> rawsModels, List<List<OrderBillDetalsModel>> orderBillDetals,
                    String state);
    /**
     * removeView and refreshCheckState address an order by its string id, while sendOrder and
     * showPop take a list position.
     */
    void removeView(String id);
    void showValidateError(String error);
    void refreshCheckState(String id,String state);
    void checkOrder(RawsModel rawsModels);
    void checkOrderAgain(RawsModel rawsModels);
    void sendOrder(int position);
    void abnormalOperation(String operId, Head head);
    void VerifyAuth(List<Auth> auth);
    void showPop(View view, int position);
    void refreshHead(String errMsg);
}
