/*
 * Immutable description of a web page to share: URL, title, description and an icon given as
 * ShareContent, all fixed by the constructor.
 */
package com.draledor.stock.ui.share.entity;

/**
 * 分享的网页信息
 */
public class ShareWebWrapper {
    private ShareContent icon;
    private String url;
    private String title;
    private String description;

    /**
     * Parameters come as url, title, icon, description; none is null-checked.
     */
    public ShareWebWrapper(String url, String title, ShareContent icon, String description) {
        this.url = url;
        this.title = title;
        this.icon = icon;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public ShareContent getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
