/*
 * Describes a broadcast request by its source, a click origin, a speed string and a list of
 * content IDs, all as plain mutable fields.
 */
package com.draledor.stock.bean.information;

import com.draledor.common.domain.IBean;

import java.util.List;

public class BroadCastBean implements IBean {
    private String clickFrom;
    private List<String> contentIds;
    private String from;
    private String speed;

    /**
     * The only constructor, so every instance starts with from set, possibly to null; clickFrom,
     * speed and contentIds stay null until set.
     */
    public BroadCastBean(String from) {
        this.from = from;
    }

    public String getClickFrom() {
        return this.clickFrom;
    }

    public List<String> getContentIds() {
        return this.contentIds;
    }

    public String getFrom() {
        return this.from;
    }

    public String getSpeed() {
        return this.speed;
    }

    public void setClickFrom(String clickFrom) {
        this.clickFrom = clickFrom;
    }

    /**
     * The list reference is stored directly, so later changes through it by the caller show up
     * here.
     */
    public void setContentIds(List<String> contentIds) {
        this.contentIds = contentIds;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }
}
