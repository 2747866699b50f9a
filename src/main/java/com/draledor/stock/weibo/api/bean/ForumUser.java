/*
 * Holds a forum user's profile as public fields plus several nested value types. The only logic is
 * getUserTypeName, which turns the numeric userType and the optional authInfo into a display
 * label. Every nested type also implements Serializable, so a user can go through Java
 * serialization as long as its list fields hold serializable lists. Nothing ties related fields
 * together: memberBadgeCount is stored apart from memberBadgeList, and id, weiboUid and memberId
 * are separate identifiers.
 */
package com.draledor.stock.weibo.api.bean;

import android.text.TextUtils;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;

import java.io.Serializable;
import java.util.List;

public class ForumUser implements Serializable, IBean {

    public String avatarLarge;// 用户头像

    public String description; // 用户简介
    public String createdAt; // 注册时间
    public String profileImageUrl;// 微博头像
    public String authInfo;// 认证信息
    public String screenName;// 微博名
    public String weiboUid;
    public String id;   //核接口返回的id为String类型

    /**
     * Counts are 0 when not set, which cannot be told apart from a real zero.
     */
    public int followersCount;// 粉丝数
    public int friendsCount;// 关注数
    public int statusesCount;// 微博数
    public int favouritesCount;// 喜欢数
    public String gender;// 性别
    public boolean memberFollowing;// 是否正在关注（"我"关注ta）
    public boolean memberFollowedBy;// 是否被对方关注（ta关注"我"）
    public int userType; // 用户类型
    public String bgImageUrl;// 个人信息背景图片
    public int guessCount; // 预测总次数
    public boolean memberNewFriends;// 有更新的好友
    public int memberNewFollowersCount; // 粉丝数更新数量
    public int memberBadgeCount; // 徽章数量
    public int limiting; // 限制类型
    public int limitBy; // 被限制人的uid
    public int specialColumnCount; // 专栏数
    public boolean hasSpecialColumn; // 是否有专栏
    public boolean hasNewContent; // 是否有新内容
    public boolean verified;        // 是否是加V用户
    public String verifiedReason;   // V用户描述
    public boolean defaultAvatarAndScreenNameFlag;   // 是否默认头像和ID
    public boolean isOneself; // 是否为自己的id
    /**
     * A long kept apart from the String id; nothing here converts one into the other.
     */
    public long memberId;

    public ShareTradingBean shareTradingObject;

    public UserTypeIcon userTypeIcon;

    public List<BadgeBean> memberBadgeList;

    public List<StockInfo> stockInfos;

    public String corporateH5;
    public String corporateDesc;
    public boolean corporateCertFlag;
    public String enterpriseName;
    public VipLevel vipLevel;
    public int verifiedVType;

    /**
     * 微博加V用户的类型。
     * 用户类型(0：普通用户；1：官方认证；2：大V认证；3：媒体认证；4：公司认证)
     */
    public String getUserTypeName() {
        // Starts empty, so userType 0 and any value outside 1–4 return an empty string rather than
        // null, and the suffix is dropped.
        String name = "";
        String suffix;
        // TextUtils.isEmpty treats null and an empty string alike; e.g. userType 2 with authInfo
        // "X" yields "大V认证:X", while a null authInfo yields just "大V认证".
        if (!TextUtils.isEmpty(authInfo)) {
            suffix = ":" + authInfo;
        } else {
            suffix = "";
        }
        switch (userType) {
            case 1:
                name = "官方认证" + suffix;
                break;
            case 2:
                name = "大V认证" + suffix;
                break;
            case 3:
                name = "媒体认证" + suffix;
                break;
            case 4:
                name = "公司认证" + suffix;
                break;
            // Same result as having no case: name keeps its empty default.
            case 0:
                break;
        }
        return name;
    }

    /**
     * Private fields behind getters and setters; subscribeCount stays a String, so callers must
     * parse it to use it as a number.
     */
    public static class ShareTradingBean implements IBean, Serializable {

        private String redirectType;
        private String redirectValue;
        private String subscribeCount;

        /** 开关 */
        private boolean isShow;

        public String getRedirectType() {
            return redirectType;
        }

        public String getRedirectValue() {
            return redirectValue;
        }

        public String getSubscribeCount() {
            return subscribeCount;
        }

        /**
         * The field is named isShow while its accessors are isShow() and setShow(), so field-based
         * and property-based access see different names.
         */
        public boolean isShow() {
            return isShow;
        }

        public void setRedirectType(String redirectType) {
            this.redirectType = redirectType;
        }

        public void setRedirectValue(String redirectValue) {
            this.redirectValue = redirectValue;
        }

        public void setShow(boolean show) {
            isShow = show;
        }

        public void setSubscribeCount(String subscribeCount) {
            this.subscribeCount = subscribeCount;
        }
    }

    /**
     * Unlike the other nested types this one extends BaseBean; its three fields are strings
     * reached through getters and setters.
     */
    public static class BadgeBean extends BaseBean implements Serializable {

        private String badgeIcon;
        private String badgeId;
        private String badgeImage;

        public String getBadgeIcon() {
            return badgeIcon;
        }

        public String getBadgeId() {
            return badgeId;
        }

        public String getBadgeImage() {
            return badgeImage;
        }

        public void setBadgeIcon(String badgeIcon) {
            this.badgeIcon = badgeIcon;
        }

        public void setBadgeId(String badgeId) {
            this.badgeId = badgeId;
        }

        public void setBadgeImage(String badgeImage) {
            this.badgeImage = badgeImage;
        }
    }

    public static class UserTypeIcon implements IBean, Serializable {
        private String bigIcon;
        private String smallIcon;

        public String getBigIcon() {
            return bigIcon;
        }

        public String getSmallIcon() {
            return smallIcon;
        }

        public void setBigIcon(String bigIcon) {
            this.bigIcon = bigIcon;
        }

        public void setSmallIcon(String smallIcon) {
            this.smallIcon = smallIcon;
        }

        /**
         * Prints both icon strings, showing unset ones as "null".
         */
        @Override
        public String toString() {
            return "UserTypeIcon{" +
                    "bigIcon='" + bigIcon + '\'' +
                    ", smallIcon='" + smallIcon + '\'' +
                    '}';
        }
    }

    public static class StockInfo implements IBean, Serializable {

        private String stockName;
        private String dataType;

        private String stockCode;
        /**
         * lastPrice and highAndLowLimited start as "--", so an unset value reads as a placeholder
         * rather than null; stockName, dataType and stockCode have no default and may be null.
         */
        private String lastPrice = "--";
        private String highAndLowLimited = "--";

        public String getDataType() {
            return dataType;
        }

        public String getStockName() {
            return stockName;
        }

        public String getHighAndLowLimited() {
            return highAndLowLimited;
        }

        public String getStockCode() {
            return stockCode;
        }

        public String getLastPrice() {
            return lastPrice;
        }

        public void setDataType(String dataType) {
            this.dataType = dataType;
        }

        public void setHighAndLowLimited(String highAndLowLimited) {
            this.highAndLowLimited = highAndLowLimited;
        }

        public void setLastPrice(String lastPrice) {
            this.lastPrice = lastPrice;
        }

        public void setStockCode(String stockCode) {
            this.stockCode = stockCode;
        }

        public void setStockName(String stockName) {
            this.stockName = stockName;
        }

        @Override
        public String toString() {
            return "StockInfo{" +
                    "stockName='" + stockName + '\'' +
                    ", dataType='" + dataType + '\'' +
                    ", stockCode='" + stockCode + '\'' +
                    ", lastPrice='" + lastPrice + '\'' +
                    ", highAndLowLimited='" + highAndLowLimited + '\'' +
                    '}';
        }
    }

    /**
     * LEVEL_1 to LEVEL_5 name the ids 1–5; levelId is a plain int and nothing here checks it
     * against them.
     */
    public static class VipLevel implements IBean, Serializable {

        public static final int LEVEL_1 = 1;
        public static final int LEVEL_2 = 2;
        public static final int LEVEL_3 = 3;
        public static final int LEVEL_4 = 4;
        public static final int LEVEL_5 = 5;

        private int levelId;
        private String levelName;

        public int getLevelId() {
            return levelId;
        }

        public String getLevelName() {
            return levelName;
        }

        public void setLevelId(int levelId) {
            this.levelId = levelId;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }
    }

}
