/*
 * Describes one banner: the client platform code that selects where it shows, its image location
 * and file name, its sort position, and, in data, the event key that picks the action. Every value
 * is stored as a string behind plain getters and setters, with no logic.
 */
package com.wellebex.flyfish.bean;

public class BannerBean {

    /**
     * 应用平台
     * <li>0:PC端</li>
     * <li>1:Android</li>
     * <li>2:ios</li>
     * <li>3:all</li>
     */
    private String bannerFlag;
    /**
     * 图片链接url
     */
    private String bannerUrl;
    /**
     * 事件
     * <li>不需要动作</li>
     * <li>"url"使用url</li>
     * <li>"updateApp"更新</li>
     * <li>"feedback"反馈</li>
     * <li>"yrex"云仓</li>
     * <li>"customService"客服</li>
     * <li>"authorization"平台授权</li>
     */
    private String data;
    private String deleteFlag;
    /**
     * 图片文件名称
     */
    private String fileName;
    private String id;
    /**
     * 图片排序
     */
    private String orderFlag;
    private String ossId;
    private String ossUrl;

    public String getBannerFlag() {
        return bannerFlag;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getData() {
        return data;
    }

    public String getDeleteFlag() {
        return deleteFlag;
    }

    public String getFileName() {
        return fileName;
    }

    public String getId() {
        return id;
    }

    /**
     * orderFlag is text, so ordering banners by it needs a numeric parse; compared as strings,
     * "10" sorts before "2".
     */
    public String getOrderFlag() {
        return orderFlag;
    }

    public String getOssId() {
        return ossId;
    }

    public String getOssUrl() {
        return ossUrl;
    }

    /**
     * Any string is stored; nothing limits it to the codes 0 to 3.
     */
    public void setBannerFlag(String bannerFlag) {
        this.bannerFlag = bannerFlag;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    /**
     * Stored as given; an empty or unlisted event value is not rejected here.
     */
    public void setData(String data) {
        this.data = data;
    }

    public void setDeleteFlag(String deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrderFlag(String orderFlag) {
        this.orderFlag = orderFlag;
    }

    public void setOssId(String ossId) {
        this.ossId = ossId;
    }

    public void setOssUrl(String ossUrl) {
        this.ossUrl = ossUrl;
    }
}
