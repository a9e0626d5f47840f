/*
 * Plain holder for one menu entry: a title string and a title resource id, a right-side tip, a
 * status string, an icon resource id and an explanation line.
 */
package com.wellebex.flyfish.bean.view;

public class IndexMenuItem {
    private String title;
    private String rigthTip;
    /**
     * Lists the two status strings, but setStauts stores any string without checking it against
     * this list.
     */
    public static final String[] STATUS_VALUES = {"normal", "doing"};
    private String stauts;

    /**
     * 图标资源id
     */
    private int iconResId;
    /**
     * Kept apart from title; the string and the resource id are set separately, and nothing here
     * makes them match.
     */
    private int titlesResId;

    /**
     * 标题说明
     */
    private String titleExplain;

    // region get() and set() methods.
    public int getIconResId() {
        return iconResId;
    }

    public String getRigthTip() {
        return rigthTip;
    }

    public String getStauts() {
        return stauts;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleExplain() {
        return titleExplain;
    }

    public int getTitlesResId() {
        return titlesResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public void setRigthTip(String rigthTip) {
        this.rigthTip = rigthTip;
    }

    public void setStauts(String stauts) {
        this.stauts = stauts;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleExplain(String titleExplain) {
        this.titleExplain = titleExplain;
    }

    public void setTitlesResId(int titlesResId) {
        this.titlesResId = titlesResId;
    }
    // endregion

}
