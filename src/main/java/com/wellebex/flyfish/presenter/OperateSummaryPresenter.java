package com.wellebex.flyfish.presenter;

import java.util.HashMap;

/**
 * getShopInfo takes url, getUrl and a HashMap, as RequestInteractor.getRequestData does, plus a
 * flag for the progress dialog.
 */
public interface OperateSummaryPresenter extends Presenter {

    public void validateCredentials(String beginTime, String endTime, String[] type, String tag);

    /**
     * 请求获取所有的统计数据
     *
     * @param url        接口地址
     * @param getUrl
     * @param businessId 业务编号
     * @param map        参数
     * @param isDialog   是否显示进度条
     */
    public void getShopInfo(String url, String getUrl, final int businessId, HashMap<String, String> map, boolean isDialog);
}
