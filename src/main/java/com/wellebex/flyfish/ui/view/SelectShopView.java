/*
 * Declares BaseView callbacks for a shop list: replacing or appending SelectShopModel items, plus
 * validation and Volley network error messages.
 */
package com.wellebex.flyfish.ui.view;

import com.wellebex.flyfish.ui.activity.base.BaseView;
import com.wellebex.flyfish.ui.model.SelectShopModel;

import java.util.List;

public interface SelectShopView extends BaseView {
    void showValidateError(String tip);

    void refreshUI(List<SelectShopModel> selectShopList);

    void addData(List<SelectShopModel> selectShopList);

    void showVolleyError(String tip);
}
