/*
 * Declares BaseView callbacks for showing a validation error with a tip, a SortModel list, and a
 * chosen express code-and-name string.
 */
package com.wellebex.flyfish.ui.view;

import com.wellebex.flyfish.ui.activity.base.BaseView;
import com.wellebex.flyfish.ui.model.SortModel;

import java.util.List;

public interface SelectExpressView extends BaseView {
    void showValidateError(String error, String tip);

    void refreshUI(List<SortModel> sortModels);

    void changeExpress(String expressCodeAndName);
}
