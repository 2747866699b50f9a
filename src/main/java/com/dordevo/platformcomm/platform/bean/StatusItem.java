/*
 * Holds one list entry: an index fixed at construction, plus a selection flag and a Status that
 * stay false and null until their setters run.
 */
package com.dordevo.platformcomm.platform.bean;

/**
 * 列表单个stauts
 */
public class StatusItem {
    public boolean selected;//是否选中
    public Status status;//status
    public int index;//item的索引

    public StatusItem(int index) {
        this.index = index;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
