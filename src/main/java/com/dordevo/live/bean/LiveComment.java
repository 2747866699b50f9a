/*
 * Holds a list of comments together with cursor values and a timestamp, plus the nested beans a
 * comment carries: user id/name pairs, type icons, stock data and a FollowUser. Everything is
 * plain getters and setters with no logic, so the values are whatever was stored; unset references
 * stay null and unset numbers stay 0. The nested classes implement Serializable as well as IBean,
 * while LiveComment itself implements only IBean.
 */
package com.dordevo.live.bean;

import com.draledor.common.domain.IBean;

import java.io.Serializable;
import java.util.List;

public class LiveComment implements IBean {
    /**
     * May be null when never set; getComments returns this same list, so changes made through it
     * alter this bean.
     */
    private List<CloudCustomData> comments;

    /**
     * These cursors are strings, unlike nextCursor, which is a long that reads 0 when unset.
     */
    private String firstCursor;
    private String lastCursor;

    private long nextCursor;

    private long timestamp;

    /**
     * User id and name pair; CloudCustomData keeps a list of these in atUserList.
     */
    public static class AtInfoBean implements IBean, Serializable {
        String userId;
        String userName;

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }

    /**
     * Two icon strings, attached to a comment through userTypeIcon.
     */
    public static class UserTypeIcon implements IBean, Serializable {
        String bigIcon;
        String smallIcon;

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
    }

    /**
     * Stock data attached to a comment through stockInfo; all four fields are strings, including
     * dataType.
     */
    public static class StockInfo implements IBean, Serializable {

        String cnName;

        String code;

        String dataType;

        String ftName;

        public String getCnName() {
            return cnName;
        }

        public String getCode() {
            return code;
        }

        public String getDataType() {
            return dataType;
        }

        public String getFtName() {
            return ftName;
        }

        public void setCnName(String cnName) {
            this.cnName = cnName;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setDataType(String dataType) {
            this.dataType = dataType;
        }

        public void setFtName(String ftName) {
            this.ftName = ftName;
        }
    }

    public static class FollowUser implements IBean, Serializable {
        String profileImageUrl;

        /**
         * An int, so a missing role reads as 0 rather than null.
         */
        int role;

        String userId;

        String userName;

        public String getProfileImageUrl() {
            return profileImageUrl;
        }

        public int getRole() {
            return role;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setProfileImageUrl(String profileImageUrl) {
            this.profileImageUrl = profileImageUrl;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }

    /**
     * One comment. Its fields are public and also have accessors, so code may write them directly
     * and bypass the setters; imgUrl, isfromLocal and emojiName have no accessors at all and are
     * reachable only as fields.
     */
    public static class CloudCustomData implements IBean, Serializable {
        public List<AtInfoBean> atUserList;

        /**
         * commentId, createdAt and liveId are longs that read 0 when unset.
         */
        public long commentId;


        public long createdAt;


        /**
         * followUser, stockInfo and userTypeIcon point to nested bean objects, which the setters
         * store by reference without copying.
         */
        public FollowUser followUser;

        public long liveId;

        /**
         * The getter and setter pass the list reference through without copying.
         */
        public List<String> picList;

        public String profileImageUrl;

        public int role;

        public String showDate;

        public StockInfo stockInfo;
        public int subType;
        public String text;

        public String userId;

        public String userName;

        public UserTypeIcon userTypeIcon;

        public VoteInfoBean voteInfo;
        public String imgUrl;
        /**
         * Starts false explicitly; selfFirstIn below also starts false, through the Java default
         * for boolean fields.
         */
        public boolean isfromLocal = false;
        public boolean selfFirstIn;

        public String emojiName;

        public VoteInfoBean getVoteInfo() {
            return voteInfo;
        }

        public void setVoteInfo(VoteInfoBean voteInfo) {
            this.voteInfo = voteInfo;
        }

        public List<AtInfoBean> getAtUserList() {
            return atUserList;
        }

        public long getCommentId() {
            return commentId;
        }

        public long getCreatedAt() {
            return createdAt;
        }

        public FollowUser getFollowUser() {
            return followUser;
        }

        public long getLiveId() {
            return liveId;
        }

        public List<String> getPicList() {
            return picList;
        }

        public String getProfileImageUrl() {
            return profileImageUrl;
        }

        public int getRole() {
            return role;
        }

        public String getShowDate() {
            return showDate;
        }

        public StockInfo getStockInfo() {
            return stockInfo;
        }

        public int getSubType() {
            return subType;
        }

        public String getText() {
            return text;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public UserTypeIcon getUserTypeIcon() {
            return userTypeIcon;
        }

        /**
         * A boolean getter named with "is", so bean tooling sees the property as selfFirstIn.
         */
        public boolean isSelfFirstIn() {
            return selfFirstIn;
        }

        /**
         * Stores the caller's list as is; later changes to that list show up through
         * getAtUserList.
         */
        public void setAtUserList(List<AtInfoBean> atUserList) {
            this.atUserList = atUserList;
        }

        public void setCommentId(long commentId) {
            this.commentId = commentId;
        }

        public void setCreatedAt(long createdAt) {
            this.createdAt = createdAt;
        }


        public void setFollowUser(FollowUser followUser) {
            this.followUser = followUser;
        }

        public void setLiveId(long liveId) {
            this.liveId = liveId;
        }

        public void setPicList(List<String> picList) {
            this.picList = picList;
        }

        public void setProfileImageUrl(String profileImageUrl) {
            this.profileImageUrl = profileImageUrl;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public void setSelfFirstIn(boolean selfFirstIn) {
            this.selfFirstIn = selfFirstIn;
        }

        public void setShowDate(String showDate) {
            this.showDate = showDate;
        }

        public void setStockInfo(StockInfo stockInfo) {
            this.stockInfo = stockInfo;
        }

        public void setSubType(int subType) {
            this.subType = subType;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserTypeIcon(UserTypeIcon userTypeIcon) {
            this.userTypeIcon = userTypeIcon;
        }
    }

    public List<CloudCustomData> getComments() {
        return comments;
    }

    public String getFirstCursor() {
        return firstCursor;
    }

    public String getLastCursor() {
        return lastCursor;
    }

    public long getNextCursor() {
        return nextCursor;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setComments(List<CloudCustomData> comments) {
        this.comments = comments;
    }

    public void setFirstCursor(String firstCursor) {
        this.firstCursor = firstCursor;
    }

    public void setLastCursor(String lastCursor) {
        this.lastCursor = lastCursor;
    }

    public void setNextCursor(long nextCursor) {
        this.nextCursor = nextCursor;
    }

    /**
     * Stored as given, with no unit conversion applied here.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
