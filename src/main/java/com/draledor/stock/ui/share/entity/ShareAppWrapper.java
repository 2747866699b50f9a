/*
 * Immutable holder for an app offered for sharing: its name, icon content, package name, icon URL,
 * download URL and description, all set once in the constructor.
 */
package com.draledor.stock.ui.share.entity;

/**
 *
 * 分享的App包装类
 */
public class ShareAppWrapper {
    private ShareContent icon;
    //  应用名称
    private String name;

    // 应用图标地址
    private String iconUrl;
    // 应用包名
    private String packageName;
    // 应用下载地址
    private String downloadUrl;

    // 应用分享文字描述
    private String appDescription;

    /**
     * Parameter order differs from field order, and five of the six are Strings, so swapped
     * arguments still compile; none is null-checked.
     */
    public ShareAppWrapper(String name, ShareContent icon, String packageName, String iconUrl, String downloadUrl, String appDescription) {
        this.name = name;
        this.icon = icon;
        this.packageName = packageName;
        this.iconUrl = iconUrl;
        this.downloadUrl = downloadUrl;
        this.appDescription = appDescription;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public ShareContent getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppDescription() {
        return appDescription;
    }
}
