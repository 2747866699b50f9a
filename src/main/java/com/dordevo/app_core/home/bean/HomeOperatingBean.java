/*
 * Holds one operating-module entry with redirect details, a title and an image URL; type 1 marks a
 * label-with-icon item, 2 an image item, and other values match neither check.
 */
package com.dordevo.app_core.home.bean;

import com.draledor.common.domain.IBean;

/**
 * 运营模块
 */
public class HomeOperatingBean implements IBean {

    private static final int TYPE_LABEL_ICON = 1;
    private static final int TYPE_IMAGE = 2;

    public String redirectType, redirectUrl, redirectValue;

    public String title, imageUrl;
    public int type;

    public boolean isTypeImage() {
        return type == TYPE_IMAGE;
    }

    public boolean isTypeLabelIcon() {
        return type == TYPE_LABEL_ICON;
    }
}
