/*
 * Shop selection presenter: validate by title, then request shop info.
 */
package com.wellebex.flyfish.presenter;

import com.wellebex.flyfish.bean.RequestBean;

public interface SelectShopPresenter extends Presenter {

    public void validateCredentials(String title);

    public void getShopInfo(String url,int businessId,RequestBean map);
}
