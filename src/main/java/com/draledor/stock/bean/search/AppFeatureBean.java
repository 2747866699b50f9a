/*
 * Describes an app feature that search can show: localized names, an icon, a redirect type and
 * value, keywords, and an ActivityTracker code. getFeatureName picks the name that matches
 * AppConfig.language and falls back to the base name.
 */
package com.draledor.stock.bean.search;

import android.text.TextUtils;

import com.draledor.common.domain.IBean;

import app.quotes.AppConfig;
import tracking.ActivityTracker;

/**
 * App应用功能实体类
 * 
 *
 */
public class AppFeatureBean implements IBean {

    private String name;
    private String name_hk;
    private String name_en;
    private String icon;
    private String redirectType;
    private String redirectValue;
    private String keywords;
    private ActivityTracker code;//追踪标识代码

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_hk() {
        return name_hk;
    }

    public void setName_hk(String name_hk) {
        this.name_hk = name_hk;
    }

    public String getName_en() {
        return name_en;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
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

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public ActivityTracker getCode() {
        return code;
    }

    /**
     * Looks up the ActivityTracker constant by name. If the lookup throws
     * IllegalArgumentException, the stack trace is printed and code keeps its previous value,
     * which is null if it was never set.
     */
    public void setCode(String codeName) {
        try {
            this.code = ActivityTracker.valueOf(codeName);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取此应用的名称，根据当前语言环境进行选择不同的名称进行显示
     *
     */
    public String getFeatureName() {
        String showName;
        // "zh_CN" uses name, "en_US" uses name_en, and every other language value uses name_hk.
        switch (AppConfig.language) {
            case "zh_CN":
                showName = name;
                break;
            case "en_US":
                showName = name_en;
                break;
            default:
                showName = name_hk;
                break;
        }

        // A null or empty localized name falls back to name, e.g. en_US with name_en unset shows
        // name. name itself may still be null.
        return TextUtils.isEmpty(showName) ? name : showName;
    }

}
