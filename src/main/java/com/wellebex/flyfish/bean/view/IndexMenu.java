package com.wellebex.flyfish.bean.view;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * Home menu entry: the section header (which hosts the banner) or an item with a title and an
 * icon.
 */
public class IndexMenu extends SectionEntity {
    private String title;
    private int imageResId;

    public IndexMenu(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImageResId() {
        return imageResId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }
}
