package com.chad.library.adapter.base.entity;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper's SectionEntity: a list item that is either a
 * section header (isHeader, header text) or a plain row.
 */
public abstract class SectionEntity<T> {

    public boolean isHeader;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }
}
