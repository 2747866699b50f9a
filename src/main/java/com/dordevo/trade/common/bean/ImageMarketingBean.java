/*
 * Marketing image data that convert copies field by field into a PopupAdvertisingBean for the
 * popup advertising path. The mapping passes content, id, image URL, play frequency, title and
 * redirect type and value through unchanged, and marks every converted bean with type 2. The
 * remaining members only read and write these fields.
 */
package com.dordevo.trade.common.bean;

import com.dordevo.router.ads.bean.PopupAdvertisingBean;
import com.draledor.common.domain.IBean;

public class ImageMarketingBean implements IBean {
    private String content;
    private String id;
    private String imageUrl;
    private int playFreq;
    private String redirectType;
    private String redirectValue;
    private String title;

    /**
     * Returns null for a null input instead of throwing, so callers can hand it an absent bean
     * directly. Otherwise it builds a new bean on each call, so changes to the result do not write
     * back into the source fields.
     */
    public static PopupAdvertisingBean convert(ImageMarketingBean bean) {
        if (bean == null) {
            return null;
        }
        PopupAdvertisingBean advertisingBean = new PopupAdvertisingBean();
        advertisingBean.setContent(bean.getContent());
        advertisingBean.setId(bean.getId());
        advertisingBean.setImageUrl(bean.getImageUrl());
        advertisingBean.setPlayFreq(bean.getPlayFreq());
        advertisingBean.setTitle(bean.getTitle());
        advertisingBean.setRedirectType(bean.getRedirectType());
        advertisingBean.setRedirectValue(bean.getRedirectValue());
        // The type is fixed at 2 for every bean converted here, whatever the source fields hold.
        advertisingBean.setType(2);
        return advertisingBean;
    }



    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getPlayFreq() {
        return playFreq;
    }

    public String getRedirectType() {
        return redirectType;
    }

    public String getRedirectValue() {
        return redirectValue;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPlayFreq(int playFreq) {
        this.playFreq = playFreq;
    }

    public void setRedirectType(String redirectType) {
        this.redirectType = redirectType;
    }

    public void setRedirectValue(String redirectValue) {
        this.redirectValue = redirectValue;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
