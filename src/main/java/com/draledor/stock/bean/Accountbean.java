/*
 * Stores an account's profile and session fields, exposed both as public fields and through
 * getters and setters, and is Serializable so instances can be passed or persisted whole.
 */
package com.draledor.stock.bean;

import com.draledor.common.domain.BaseBean;

import java.io.Serializable;

public class Accountbean  extends BaseBean implements Serializable {
    public Accountbean() {
    }

    /**
     * Fields initialised to an empty string never start null, while nickname, numberinfo, token,
     * imgpath and hasfingerprint start null until assigned.
     */
    public String memberid = "";// 用户id
    public String nickname;// 用户昵称
    public String numberinfo;// 资金账号
    public String hsNo = "";
    public String logintype = "";// 用户登陆方式
    public String alpha3Code = "";//国籍代码
    public String telCode = "";//区号
    /**
     * Public and directly writable, so assignments can bypass setToken.
     */
    public String token;
    public String imgpath;//头像路径
    /**
     * Private unlike the rest and not transient, so the selection flag is serialized along with
     * the profile.
     */
    private boolean isChecked;
    /**
     * Stored as a String rather than a boolean, so callers compare its text value.
     */
    public String hasfingerprint;// 是否设置指纹

    public String getAlpha3Code() {
        return alpha3Code;
    }

    public String getHasfingerprint() {
        return hasfingerprint;
    }

    public String getHsNo() {
        return hsNo;
    }

    public String getImgpath() {
        return imgpath;
    }

    public String getLogintype() {
        return logintype;
    }

    public String getMemberid() {
        return memberid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNumberinfo() {
        return numberinfo;
    }

    public String getTelCode() {
        return telCode;
    }

    public String getToken() {
        return token;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setAlpha3Code(String alpha3Code) {
        this.alpha3Code = alpha3Code;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setHasfingerprint(String hasfingerprint) {
        this.hasfingerprint = hasfingerprint;
    }

    public void setHsNo(String hsNo) {
        this.hsNo = hsNo;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }

    public void setLogintype(String logintype) {
        this.logintype = logintype;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNumberinfo(String numberinfo) {
        this.numberinfo = numberinfo;
    }

    public void setTelCode(String telCode) {
        this.telCode = telCode;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
