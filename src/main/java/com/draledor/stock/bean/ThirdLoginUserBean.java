/*
 * Carries the profile and token data returned by a third-party login: user ids, tokens, display
 * name, location and an authorized flag. The login channel is stored as the string thirdType, and
 * each is* predicate compares it with one of the THIRD_TYPE constants. errorInfo is kept out of
 * fastjson reading and writing, so it exists only in memory.
 */
package com.draledor.stock.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.draledor.common.domain.BaseBean;

import app.model6.IndexedLabel;

import java.io.Serializable;

/**
 * 第三方登录的详细资料
 */
public class ThirdLoginUserBean extends BaseBean implements Serializable{
    /**
     * String codes matched against thirdType by the is* methods. No constant uses the codes 6 to
     * 10.
     */
    public static final String THIRD_TYPE_WECAT = "1";
    public static final String THIRD_TYPE_QQ = "2";
    public static final String THIRD_TYPE_WEIBO = "3";
    public static final String THIRD_TYPE_HUAWEI = "4";
    public static final String THIRD_TYPE_ONEKEY = "5";
    public static final String THIRD_TYPE_FACEBOOK = "11";
    public static final String THIRD_TYPE_TWITTER = "12";

    /**
     * 第三方用户ID
     */
    private String thirdUid;
    /**
     * 第三方token
     */
    private String access_token;
    /**
     * The token expiry is stored as a string and is never parsed or checked in this class.
     */
    private String thirdTokenExpired;
    private String thirdTokenSecret;
    private String thirdUnionId;//qq唯一码

    private String thirdRefreshToken;
    /**
     * 微信，QQ等名称
     */
    private String screen_name;
    /**
     * 第三方
     */
    private String thirdType;
    private String openId;
    private String imageUrl;
    private String gender;
    private String province;
    private String city;
    /**
     * Starts false and changes only through setAuhtored.
     */
    private boolean isAuhtored = false;

    /**
     * With serialize and deserialize both false, fastjson neither writes this field to JSON nor
     * fills it from JSON.
     */
    @JSONField(serialize = false, deserialize = false)
    public IndexedLabel errorInfo;

    public String getAccess_token() {
        return access_token;
    }

    public String getCity() {
        return city;
    }


    public String getGender() {
        return gender;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getOpenId() {
        return openId;
    }

    public String getProvince() {
        return province;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public String getThirdRefreshToken() {
        return thirdRefreshToken;
    }

    public String getThirdTokenExpired() {
        return thirdTokenExpired;
    }

    public String getThirdTokenSecret() {
        return thirdTokenSecret;
    }

    public String getThirdType() {
        return thirdType;
    }

    public String getThirdUid() {
        return thirdUid;
    }

    public String getThirdUnionId() {
        return thirdUnionId;
    }

    /**
     * TextUtils.equals accepts nulls, so a null thirdType makes every is* predicate return false.
     * For example, thirdType "2" makes isQQ true and all the others false.
     */
    public boolean isQQ() {
        return TextUtils.equals(getThirdType(), THIRD_TYPE_QQ);
    }
    public boolean isWecat() {
        return TextUtils.equals(getThirdType(), THIRD_TYPE_WECAT);
    }


    public boolean isFacebook() {
        return TextUtils.equals(getThirdType(), THIRD_TYPE_FACEBOOK);
    }

    public boolean isTwitter() {
        return TextUtils.equals(getThirdType(), THIRD_TYPE_TWITTER);
    }

    public boolean isWeibo() {
        return TextUtils.equals(getThirdType(), THIRD_TYPE_WEIBO);
    }

    public boolean isHuawei() {
        return TextUtils.equals(getThirdType(), THIRD_TYPE_HUAWEI);
    }

    public boolean isOneKey() {
        return TextUtils.equals(getThirdType(), THIRD_TYPE_ONEKEY);
    }
    public boolean isAuhtored() {
        return isAuhtored;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setScreen_name(String screen_name) {
        this.screen_name = screen_name;
    }

    public void setThirdRefreshToken(String thirdRefreshToken) {
        this.thirdRefreshToken = thirdRefreshToken;
    }

    public void setThirdTokenExpired(String thirdTokenExpired) {
        this.thirdTokenExpired = thirdTokenExpired;
    }

    public void setThirdTokenSecret(String thirdTokenSecret) {
        this.thirdTokenSecret = thirdTokenSecret;
    }

    public void setThirdType(String thirdType) {
        this.thirdType = thirdType;
    }

    public void setThirdUid(String thirdUid) {
        this.thirdUid = thirdUid;
    }

    public void setThirdUnionId(String thirdUnionId) {
        this.thirdUnionId = thirdUnionId;
    }

    public void setAuhtored(boolean authored) {
        isAuhtored = authored;
    }

}
