/*
 * Pairs an icon resource id with a login-type code for one third-party login entry, and can travel
 * through a Parcel. The is-methods each compare the stored code with one of the static type
 * constants, while isLastLogin compares it with the type AppSettings returns. writeToParcel and
 * the Parcel constructor must keep the same field order, resID first and loginType second.
 */
package com.draledor.stock.ui.usercenter.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.draledor.common.domain.IBean;
import com.draledor.common.tools.AppSettings;

public class ThirdLoginBean implements Parcelable, IBean {

    /**
     * Code 0 marks a placeholder entry; isPlaceholder is the only check that matches it.
     */
    public static final int THIRD_TYPE_PLACEHOLDER = 0;

    public static final int THIRD_TYPE_WECHAT = 1;
    public static final int THIRD_TYPE_QQ = 2;   //这里QQ是 - 2:QQ登录
    public static final int THIRD_TYPE_WEIBO = 3; //这里weibo是 - 3: 微博登录
    public static final int THIRD_TYPE_HUAWEI = 4; //这里huawei是 - 4: 华为登录
    //认证类型 5-一键登录；
    public static final int THIRD_TYPE_ONEKEY = 5;

    public static final int THIRD_TYPE_FACEBOOK = 11;  //这里Facebook是 - 11: facebook
    public static final int THIRD_TYPE_TWITTER  = 12;  //这里twitter是 - 12: twitter

    /**
     * Code 13 is distinct from every provider code above, so an entry with it matches none of the
     * provider is-methods.
     */
    public static final int NO_THIRD_TYPE = 13;

    // 图标资源
    private int resID;
    // 登录类型
    private int loginType;

    public ThirdLoginBean(int resID, int loginType) {
        this.resID = resID;
        this.loginType = loginType;
    }

    public int getLoginType() {
        return loginType;
    }

    public int getResID() {
        return resID;
    }

    public boolean isPlaceholder() {
        return loginType == THIRD_TYPE_PLACEHOLDER;
    }

    public boolean isWechat() {
        return loginType == THIRD_TYPE_WECHAT;
    }

    public boolean isQQ() {
        return loginType == THIRD_TYPE_QQ;
    }

    public boolean isWeibo() {
        return loginType == THIRD_TYPE_WEIBO;
    }

    public boolean isHuawei() {
        return loginType == THIRD_TYPE_HUAWEI;
    }

    public boolean isOneKey() {
        return loginType == THIRD_TYPE_ONEKEY;
    }

    public boolean isFacebook() {
        return loginType == THIRD_TYPE_FACEBOOK;
    }

    public boolean isTwitter() {
        return loginType == THIRD_TYPE_TWITTER;
    }

    /**
     * Compares with the type AppSettings returns, so a returned 3 makes a Weibo entry report true
     * and every other type false.
     */
    public boolean isLastLogin() {
       return AppSettings.getThirdLoginType() == loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setResID(int resID) {
        this.resID = resID;
    }

    @Override
    public String toString() {
        return "ThirdLoginBean{" +
                "resID=" + resID +
                ", loginType=" + loginType +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the Parcel constructor's read order; swapping either side would exchange the
        // icon id and the login type on the receiving end.
        dest.writeInt(this.resID);
        dest.writeInt(this.loginType);
    }

    protected ThirdLoginBean(Parcel in) {
        this.resID = in.readInt();
        this.loginType = in.readInt();
    }

    /**
     * Required by Parcelable for unmarshalling; newArray returns an array of nulls of the
     * requested size.
     */
    public static final Creator<ThirdLoginBean> CREATOR = new Creator<ThirdLoginBean>() {
        @Override
        public ThirdLoginBean createFromParcel(Parcel source) {
            return new ThirdLoginBean(source);
        }

        @Override
        public ThirdLoginBean[] newArray(int size) {
            return new ThirdLoginBean[size];
        }
    };
}
