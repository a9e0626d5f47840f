/*
 * Pairs an operation permission flag with a trade code in a plain bean with getters and setters
 * and no further logic.
 */
package com.wellebex.flyfish.bean;

/**
 * 操作权限
 */
public class Auth {
    /**
     * 是否有操作权限
     */
    private boolean hasAuth;
    /**
     * 交易号
     */
    private String trCode;

    public String getTrCode() {
        return trCode;
    }

    public boolean isHasAuth() {
        return hasAuth;
    }

    public void setHasAuth(boolean hasAuth) {
        this.hasAuth = hasAuth;
    }

    public void setTrCode(String trCode) {
        this.trCode = trCode;
    }

}
