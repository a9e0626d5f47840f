/*
 * Declares BaseView callbacks for system info: SystemInfoDatils lists arrive with a hasMore flag,
 * alongside error reporting and home navigation.
 */
package com.wellebex.flyfish.ui.view;

import com.wellebex.flyfish.ui.activity.base.BaseView;
import com.wellebex.flyfish.ui.model.SystemInfoDatils;

import java.util.List;

public interface SystemInfoView extends BaseView {
    void showValidateError(String msg);
    void refreshUI(List<SystemInfoDatils>SystemInfoDetails,boolean hasMore);
    void showVolleyError(String msg);
    void addData(List<SystemInfoDatils>SystemInfoDetails,boolean hasMore);
    void navigateToHomePage();
}
