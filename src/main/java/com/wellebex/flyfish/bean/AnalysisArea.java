/*
 * Area statistics request that adds two fields to the shared analysis request: a comma-separated
 * province filter and a grouping key, which defaults to the province entry of GROUPTYPE.
 */
package com.wellebex.flyfish.bean;

/**
 * <p/>
 * 地区统计
 */
public class AnalysisArea extends AnalysisRequestBase {

    private static final long serialVersionUID = 1642094807790280199L;

    /**
     * 组类型 groupType <br />
     * <li>[0]：收货人省份</li> <li>[1]：收货人城市</li>
     */
    public static final String[] GROUPTYPE = {"receiverState", "receiverCity"};

    /**
     * 收货人省份，逗号分隔
     */
    private String receiverStates;
    /**
     * <p>
     * 分组类型(分析省份或城市) 默认省份
     */
    private String groupType = GROUPTYPE[0];

    public String getGroupType() {
        return groupType;
    }

    public String getReceiverStates() {
        return receiverStates;
    }

    /**
     * Stores any string as given; nothing checks it against GROUPTYPE.
     */
    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public void setReceiverStates(String receiverStates) {
        this.receiverStates = receiverStates;
    }

}
