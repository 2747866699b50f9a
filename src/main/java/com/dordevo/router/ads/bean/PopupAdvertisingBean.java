/*
 * Describes a pop-up ad: its text, image, redirect target, display type, whether the user may
 * dismiss it, and how often it may be played. The static convert method builds one from an
 * ADTargetBean, copying its fields and fixing the play frequency to FREQ_ALWAYS. Instances are
 * Serializable, so they can be carried in a Bundle or Intent extra.
 */
package com.dordevo.router.ads.bean;

import com.draledor.common.domain.IBean;
import com.draledor.stock.bean.ADTargetBean;

import java.io.Serializable;

public class PopupAdvertisingBean implements IBean, Serializable {
    /**
     * Allowed values of playFreq; this class does not enforce them, and convert always picks
     * FREQ_ALWAYS.
     */
    public static final int FREQ_ONCE = 0;
    public static final int FREQ_EVERY_DAY = 1;
    public static final int FREQ_ALWAYS = 2;

    /**
     * Values for type; convert copies the source type without checking it, so any int may appear.
     */
    public static final int TYPE_IMAGE_TEXT = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_TEXT = 3;
    public static final int TYPE_JSON = 4;

    private String id;
    private String title;
    private String content;
    private String imageUrl;
    private String redirectType;
    private String redirectValue;

    private int type;
    private long reachId;
    /**
     * Read by isCancelable: 0 makes the pop-up dismissible, and any other value, such as 1, makes
     * it mandatory.
     */
    private int required;
    private int playFreq;

    /**
     * Returns null for a null source. Every other field is copied unchanged, but playFreq is set
     * to FREQ_ALWAYS whatever the source holds, so this value never limits a converted pop-up to
     * once or once a day.
     */
    public static PopupAdvertisingBean convert(ADTargetBean bean) {
        if (bean == null) return null;
        PopupAdvertisingBean advertisingBean = new PopupAdvertisingBean();
        advertisingBean.setContent(bean.getContent());
        advertisingBean.setId(bean.getId());
        advertisingBean.setImageUrl(bean.getImageUrl());
        advertisingBean.setPlayFreq(PopupAdvertisingBean.FREQ_ALWAYS);
        advertisingBean.setTitle(bean.getTitle());
        advertisingBean.setRedirectType(bean.getRedirectType());
        advertisingBean.setRedirectValue(bean.getRedirectValue());
        advertisingBean.setRequired(bean.getRequired());
        advertisingBean.setType(bean.getType());
        advertisingBean.setReachId(bean.getReachId());
        return advertisingBean;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setRedirectType(String redirectType) {
        this.redirectType = redirectType;
    }

    public void setRedirectValue(String redirectValue) {
        this.redirectValue = redirectValue;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setReachId(long reachId) {
        this.reachId = reachId;
    }

    public void setRequired(int required) {
        this.required = required;
    }

    public void setPlayFreq(int playFreq) {
        this.playFreq = playFreq;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getRedirectType() {
        return redirectType;
    }

    public String getRedirectValue() {
        return redirectValue;
    }

    public int getType() {
        return type;
    }

    public long getReachId() {
        return reachId;
    }

    public int getRequired() {
        return required;
    }

    public int getPlayFreq() {
        return playFreq;
    }

    public boolean isCancelable() {
        return required == 0;
    }
}
