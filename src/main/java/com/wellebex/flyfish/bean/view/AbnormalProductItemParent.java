/*
 * Plain holder for three strings (shop id, shop nickname and platform type), read and written only
 * through its getters and setters, with no checks or derived values.
 */
package com.wellebex.flyfish.bean.view;

public class AbnormalProductItemParent {

    private String shopId;
    private String shopNick;
    private String platType;

    //region get() and set() methods.
    public String getPlatType() {
        return platType;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopNick() {
        return shopNick;
    }

    public void setPlatType(String platType) {
        this.platType = platType;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setShopNick(String shopNick) {
        this.shopNick = shopNick;
    }
    //endregion

}
