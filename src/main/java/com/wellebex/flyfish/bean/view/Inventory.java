/*
 * Holds one stock-count record. It adds count number, date, status, warehouse, business and audit
 * fields to whatever paging state Pager carries. Every field, including the goods count and the
 * times, is a String stored and returned unchanged, so parsing, formatting and null handling fall
 * to callers.
 */
package com.wellebex.flyfish.bean.view;

import com.wellebex.flyfish.bean.Pager;

import java.io.Serializable;

public class Inventory extends Pager implements Serializable{

    /**
     * Fields
     */
    private static final long serialVersionUID = -6098880821571070931L;

    /**
     * 商品数量
     */
    private String gdsCount;
    /**
     * 创建时间
     */
    private String createTime;
    /**
     * 修改时间
     */
    private String modifyTime;
    /** 仓库名称 */
    private String strhsName;
    /**
     * The warehouse id sits next to strhsName and strhsNo; all three are set separately and no
     * consistency is enforced.
     */
    private String strhsId;
    /**
     * 创建类型
     */
    private String createType;
    /** 仓库编码 */
    private String strhsNo;
    /**
     * 备注
     */
    private String remark;
    /**
     * 盘点主键
     */
    private String id;
    /**
     * 创建人
     */
    private String createNo;
    /**
     * 修改人
     */
    private String modifyNo;
    /**
     * 盘点表单主键
     */
    private String chkFormId;
    /**
     * 盘点日期
     */
    private String chkDate;
    /**
     * 盘点单号
     */
    private String chkNo;
    /**
     * 盘点状态
     */
    private String chkStatus;
    /**
     * 业务类型名称
     */
    private String busiName;
    /**
     * 业务单号
     */
    private String busiNo;
    /**
     * Passed through unchanged like the other strings; no code here reads or checks it.
     */
    private String master;

    // region get() and set() methods.
    public String getBusiName() {
        return busiName;
    }

    public String getBusiNo() {
        return busiNo;
    }

    public String getChkDate() {
        return chkDate;
    }

    /**
     * The form key is separate from id; the two are set independently and nothing here links them.
     */
    public String getChkFormId() {
        return chkFormId;
    }

    public String getChkNo() {
        return chkNo;
    }

    /**
     * Free-form string; no fixed set of status values is applied here.
     */
    public String getChkStatus() {
        return chkStatus;
    }

    public String getCreateNo() {
        return createNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreateType() {
        return createType;
    }

    /**
     * Returns the count text exactly as it was set, so callers that need a number must parse it
     * and cope with null or non-numeric text.
     */
    public String getGdsCount() {
        return gdsCount;
    }

    public String getId() {
        return id;
    }

    public String getMaster() {
        return master;
    }

    public String getModifyNo() {
        return modifyNo;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public String getRemark() {
        return remark;
    }

    public String getStrhsId() {
        return strhsId;
    }

    public String getStrhsName() {
        return strhsName;
    }

    public String getStrhsNo() {
        return strhsNo;
    }

    public void setBusiName(String busiName) {
        this.busiName = busiName;
    }

    public void setBusiNo(String busiNo) {
        this.busiNo = busiNo;
    }

    public void setChkDate(String chkDate) {
        this.chkDate = chkDate;
    }

    public void setChkFormId(String chkFormId) {
        this.chkFormId = chkFormId;
    }

    public void setChkNo(String chkNo) {
        this.chkNo = chkNo;
    }

    public void setChkStatus(String chkStatus) {
        this.chkStatus = chkStatus;
    }

    public void setCreateNo(String createNo) {
        this.createNo = createNo;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateType(String createType) {
        this.createType = createType;
    }

    public void setGdsCount(String gdsCount) {
        // No check is done; an empty or non-numeric string is kept as is.
        this.gdsCount = gdsCount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMaster(String master) {
        this.master = master;
    }

    public void setModifyNo(String modifyNo) {
        this.modifyNo = modifyNo;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStrhsId(String strhsId) {
        this.strhsId = strhsId;
    }

    public void setStrhsName(String strhsName) {
        this.strhsName = strhsName;
    }

    public void setStrhsNo(String strhsNo) {
        this.strhsNo = strhsNo;
    }
    // endregion
}
