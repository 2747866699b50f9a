/*
 * Mutable holder for share wording: a shared title, description, image URL and link, plus separate
 * texts per channel (wechatText, wechatCircleText, qqText, weiboText, sinaText). Every field
 * starts null and setters store values as given without checks, so getters return null for
 * anything never set.
 */
package com.draledor.stock.ui.share.entity;

/***
 * 分享文案
 */
public class ShareTexts {
    private String title;
    private String description;
    private String wechatText;
    private String wechatCircleText;
    private String qqText;
    // 默认就是空
    private String weiboText;
    /**
     * Separate from weiboText with its own accessors, so setting one leaves the other null.
     */
    private String sinaText;
    private String imageUrl;
    private String linkUrl;

    /**
     * Leaves every field null; values come only through the setters.
     */
    public ShareTexts() {
    }

    public String getWechatText() {
        return wechatText;
    }

    public String getQqText() {
        return qqText;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public String getWeiboText() {
        return weiboText;
    }

    public String getWechatCircleText() {
        return wechatCircleText;
    }

    public String getSinaText() {
        return sinaText;
    }

    public void setWechatText(String wechatText) {
        this.wechatText = wechatText;
    }

    public void setQqText(String qqText) {
        this.qqText = qqText;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWeiboText(String weiboText) {
        this.weiboText = weiboText;
    }

    public void setWechatCircleText(String wechatCircleText) {
        this.wechatCircleText = wechatCircleText;
    }

    public void setSinaText(String sinaText) {
        this.sinaText = sinaText;
    }
}
