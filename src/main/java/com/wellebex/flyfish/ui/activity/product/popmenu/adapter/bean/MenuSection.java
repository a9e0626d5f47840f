/*
 * Holds one product category as a section entry for a section-list adapter, and turns a flat
 * category list into a nested tree. Level-1 categories become headers in the returned list.
 * Level-2 categories are attached to the child list of the level-1 entry whose clsNo equals their
 * clsPno, and level-3 categories are attached the same way under level-2 entries. The hasChild,
 * isOpen and isSelected flags and the child list carry view state that other code can read and
 * toggle. sortData sets hasChild, and it also sets the selection of the synthetic first entry.
 */
package com.wellebex.flyfish.ui.activity.product.popmenu.adapter.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.ArrayList;
import java.util.List;

public class MenuSection extends SectionEntity {
    private String                  clsName;            //分类名称
    private String                  clsNo;              //分类编号
    private int                     level;
    private String                  clsPno;
    private String                  id;                 //主键编号
    private String                  clsStatus;          //分类状态
    private String                  data;
    private String                  modifyNo;
    private String                  modifyTime;
    private String                  createNo;
    private String                  createTime;

    /**
     * Set to true by sortData when at least one child is attached, and false otherwise.
     */
    boolean                         hasChild;
    boolean                         isOpen;
    boolean                         isSelected;

    /**
     * Starts as an empty list, so getChild returns non-null unless setChild was given null.
     */
    List<MenuSection> child         = new ArrayList<>();

    public MenuSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public MenuSection setHasChild(boolean hasChild) {
        this.hasChild = hasChild;
        return this;
    }

    public boolean isHasChild() {
        return hasChild;
    }

    /**
     * 添加默认的”全部“选项
     * @param menuSection 父级分类
     */
    private static MenuSection getDafaultAll(MenuSection menuSection){
            // Builds a non-header entry labelled 全部 that copies the parent's clsNo and clsName, so
            // it carries the same category number as the parent.
            MenuSection menuSection1 = new MenuSection(false, "全部");
            menuSection1.setClsNo(menuSection.getClsNo());
            menuSection1.setClsName(menuSection.getClsName());
        return menuSection1;
    }


    /**
     * A linear search that returns the first entry whose clsNo equals parentNo, or null when none
     * matches; the callers skip any item whose lookup returns null.
     */
    private static MenuSection getParent(List<MenuSection> menuSections,String parentNo){
        for (MenuSection menuSection1:menuSections) {
            if (menuSection1.getClsNo().equals(parentNo)){
                return menuSection1;
            }
        }

        return null;

    }


    /**
     * 返回分类的层级列表
     * @param data   所有层级的分类列表
     */
    public static List<MenuSection> sortData(List<MenuSection> data){
        // Example: A (level 1, clsNo 1), B (level 2, clsPno 1) and C (level 3, clsPno equal to B's
        // clsNo) yield [全部分类, A], with A.child holding B and B.child holding C.
        List<MenuSection> top = new ArrayList<>();
        List<MenuSection> secondary = new ArrayList<>();
        List<MenuSection> thirty = new ArrayList<>();

        //第一次排序  分为三级
        for (MenuSection item : data ) {
            int level = item.getLevel();
            // Items whose level is not 1, 2 or 3 fall through the switch and are left out of the
            // result.
            switch (level){
                case 1:
                    // isHeader is the section-entity flag; only level-1 entries are marked as
                    // headers here.
                    item.isHeader = true;
                    top.add(item);
                    break;
                case 2:
                    secondary.add(item);
                    break;
                case 3:
                    thirty.add(item);
                    break;
            }
        }

        //二次排序
        /**
          *将二级分类填充至一级分类的child列表中
         */

        for (MenuSection item:secondary) {
            // Second-level entries are looked up only among level-1 entries, and one with no
            // matching parent is dropped.
            MenuSection parent = getParent(top,item.getClsPno());
            if (parent == null) continue;
            parent.setHasChild(true);
            // When the child list is null, a new one is created with the copied 全部 entry first and
            // this item after it; otherwise the item is appended in input order.
            if (parent.getChild() == null){
                parent.setChild(new ArrayList<MenuSection>());
                parent.getChild().add(getDafaultAll(parent));

                parent.getChild().add(item);
            }else {
                parent.getChild().add(item);
            }

        }

        //三次排序
        /**
         * 将三级分类填充至二级分类的child
         */
        for (MenuSection item: thirty) {
            // Third-level parents are searched in the secondary list, and those same objects
            // already sit in level-1 child lists, so the nesting reaches three levels deep.
            MenuSection parent = getParent(secondary,item.getClsPno());
            if (parent == null) continue;
            parent.setHasChild(true);
            if (parent.getChild() == null){
                parent.setChild(new ArrayList<MenuSection>());
                parent.getChild().add(getDafaultAll(parent));
                parent.getChild().add(item);
            }else {
                parent.getChild().add(item);
            }
        }


        // 在最前面添加选中的“全部分类”
        MenuSection allCates = new MenuSection(true,"全部分类");
        // The synthetic header has an empty clsNo and is preselected, and it is inserted at index
        // 0 so it always leads the returned list.
        allCates.setClsName("全部分类");
        allCates.setClsNo("");
        allCates.setSelected(true);
        top.add(0,allCates);

        return top;
    }

    public List<MenuSection> getChild() {
        return child;
    }

    /**
     * Replaces the list reference outright; after passing null, the next sortData attach rebuilds
     * the list with a leading 全部 entry.
     */
    public void setChild(List<MenuSection> child) {
        this.child = child;
    }


    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public String getClsName() {
        return clsName;
    }

    public void setClsName(String clsName) {
        this.clsName = clsName;
    }

    public String getClsNo() {
        return clsNo;
    }

    public void setClsNo(String clsNo) {
        this.clsNo = clsNo;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getClsPno() {
        return clsPno;
    }

    public void setClsPno(String clsPno) {
        this.clsPno = clsPno;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClsStatus() {
        return clsStatus;
    }

    public void setClsStatus(String clsStatus) {
        this.clsStatus = clsStatus;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getModifyNo() {
        return modifyNo;
    }

    public void setModifyNo(String modifyNo) {
        this.modifyNo = modifyNo;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getCreateNo() {
        return createNo;
    }

    public void setCreateNo(String createNo) {
        this.createNo = createNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

}
