/*
 * Gathers what one share needs: target channel, text, image, web page, app and result listener.
 * ShareParamsBuilder collects these; each content setter stores its value and adds the matching
 * ShareContentType to shareTypes, so shareTypes records which content setters were called. build()
 * passes everything to the private constructor, which substitutes a fresh ShareResultListener when
 * no listener was given.
 */
package com.draledor.stock.ui.share.entity;

import app.share.callback.ShareResultListener;
import share.ShareActionListener;

import java.util.HashSet;
import java.util.Set;

/**
 * 构建分享的基本信息信息。渠道，分享类型，以及具体信息。
 */
public class ShareParams2 {
    // 分享渠道
    public ShareChannel shareChannel;
    //分享类型
    public Set<ShareContentType> shareTypes;

    public String text;

    /**
     * 结果监听器
     */
    public ShareActionListener actionListener;

    // 分享图片
    public ShareContent imageWrapper;

    // 分享Web
    public ShareWebWrapper webWrapper;

    // 分享App
    public ShareAppWrapper appWrapper;

    /**
     * Returns a new ShareResultListener on every call; the constructor calls it once for each
     * build() that had no listener.
     */
    public ShareActionListener createDefaultListener() {
        return new ShareResultListener();
    }

    @Override
    public String toString() {
        return "ShareParams{" +
                "shareChannel=" + shareChannel +
                ", actionListener=" + actionListener +
                ", shareTypes=" + shareTypes +
                ", text='" + text + '\'' +
                ", imageWrapper=" + imageWrapper +
                ", webWrapper=" + webWrapper +
                ", appWrapper=" + appWrapper +
                '}';
    }

    /**
     * Only reachable through ShareParamsBuilder.build(). shareTypes is the builder's own HashSet,
     * so two objects built from one builder share it, and later setter calls change it in objects
     * already built.
     */
    private ShareParams2(ShareParamsBuilder builder) {
        shareChannel = builder.shareChannel;
        imageWrapper = builder.imageWrapper;
        shareTypes = builder.shareTypes;
        text = builder.text;
        // Covers both a builder that never called setActionListener and setActionListener(null),
        // so actionListener is never null after construction.
        actionListener = builder.actionListener == null ? createDefaultListener() : builder.actionListener;
        webWrapper = builder.webWrapper;
        appWrapper = builder.appWrapper;
    }

    public static class ShareParamsBuilder {
        ShareChannel shareChannel;
        ShareContent imageWrapper;
        String text;
        Set<ShareContentType> shareTypes;
        ShareActionListener actionListener;
        ShareWebWrapper webWrapper;
        ShareAppWrapper appWrapper;

        public ShareParamsBuilder() {
            // Being a HashSet, repeated calls record a type once; for example setText twice leaves
            // a single SHARE_TEXT.
            shareTypes = new HashSet<>();
        }

        /**
         * 设置分享渠道
         */
        public ShareParamsBuilder setShareChannel(ShareChannel shareChannel) {
            this.shareChannel = shareChannel;
            return this;
        }

        /**
         * 设置结果回调 不设置将使用默认的actionListener
         */
        public ShareParamsBuilder setActionListener(ShareActionListener actionListener) {
            this.actionListener = actionListener;
            return this;
        }

        /**
         * 分享图片
         */
        public ShareParamsBuilder setImageWrapper(ShareContent imageWrapper) {
            // 这个图片包装类有可能为空
            this.imageWrapper = imageWrapper;
            // The type is added even when imageWrapper is null, so SHARE_IMAGE in shareTypes does
            // not prove an image exists.
            shareTypes.add(ShareContentType.SHARE_IMAGE);
            return this;
        }

        /**
         * 分享文字
         */
        public ShareParamsBuilder setText(String text) {
            this.text = text;
            shareTypes.add(ShareContentType.SHARE_TEXT);
            return this;
        }

        /**
         * 分享App
         */
        public ShareParamsBuilder setAppWrapper(ShareAppWrapper appWrapper) {
            this.appWrapper = appWrapper;
            shareTypes.add(ShareContentType.SHARE_APPS);
            return this;
        }

        /**
         * 分享网页
         */
        public ShareParamsBuilder setWebWrapper(ShareWebWrapper webWrapper) {
            this.webWrapper = webWrapper;
            shareTypes.add(ShareContentType.SHARE_WEBPAGE);
            return this;
        }

        public ShareParams2 build() {
            return new ShareParams2(this);
        }
    }
}
