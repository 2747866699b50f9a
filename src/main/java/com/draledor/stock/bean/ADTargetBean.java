/*
 * Holds one targeted ad as the response fields are bound to it, through plain getters and setters.
 * The text fields cover the ad's id, title, body, image and where a tap leads, alongside numeric
 * type, reach and required fields. Unset numbers read as 0 and unset strings as null, so a reader
 * cannot tell a missing number from a zero.
 */
package com.draledor.stock.bean;

import com.draledor.common.domain.IBean;

/**
 * One targeted ad of /pdp/ad/target/push (an ad position's pushed items), shown as a popup
 * (PopupAdvertisingBean.convert).
 */
public class ADTargetBean implements IBean {
    /**
     * The id is kept as text, while reachId is a number.
     */
    private String id;
    private String title;
    private String content;
    private String imageUrl;
    private String redirectType;
    private String redirectValue;
    /**
     * A number, separate from the text in redirectType.
     */
    private int type;
    /**
     * A long, so values beyond the int range are kept.
     */
    private long reachId;
    /**
     * Kept as an int rather than a boolean, and 0 when the response leaves it out.
     */
    private int required;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getRedirectType() {
        return redirectType;
    }

    public void setRedirectType(String redirectType) {
        this.redirectType = redirectType;
    }

    public String getRedirectValue() {
        return redirectValue;
    }

    public void setRedirectValue(String redirectValue) {
        this.redirectValue = redirectValue;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getReachId() {
        return reachId;
    }

    public void setReachId(long reachId) {
        this.reachId = reachId;
    }

    public int getRequired() {
        return required;
    }

    public void setRequired(int required) {
        this.required = required;
    }
}
