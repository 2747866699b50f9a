/*
 * Holds one participant entry of a stock guess: avatar, nickname, member id, mobile, guess answer
 * and time, a badge list, a follow flag and a forum user id. It is a plain mutable bean with
 * getters and setters and no logic. The nested MemberBadgeListBean holds each badge's id, icon and
 * image as strings.
 */
package com.draledor.stock.weibo.guess.bean;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;
import com.draledor.stock.weibo.api.bean.ForumUser;

import java.util.List;

public class GuessNowBean implements IBean {
    private String avatar;

    @Deprecated
    private ForumUser forumUserVo;
    private int guessanswer;
    /**
     * Stored as the raw string it arrives in; nothing here parses it.
     */
    private String guesstime;
    private List<MemberBadgeListBean> memberBadgeList;
    private boolean memberFollowedBy;
    private long memberId;
    private String mobile;
    private String nickName;
    /**
     * Public, and also read and written through getUid and setUid, which call the same value uid.
     */
    public String forumUserId;

    public String getAvatar() {
        return avatar;
    }

    @Deprecated
    public ForumUser getForumUserVo() {
        return forumUserVo;
    }

    public int getGuessanswer() {
        return guessanswer;
    }

    public String getGuesstime() {
        return guesstime;
    }

    public List<MemberBadgeListBean> getMemberBadgeList() {
        return memberBadgeList;
    }

    public long getMemberId() {
        return memberId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public boolean isMemberFollowedBy() {
        return memberFollowedBy;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Unlike the field and its getter, this setter carries no deprecation mark.
     */
    public void setForumUserVo(ForumUser forumUserVo) {
        this.forumUserVo = forumUserVo;
    }

    public void setGuessanswer(int guessanswer) {
        this.guessanswer = guessanswer;
    }

    public void setGuesstime(String guesstime) {
        this.guesstime = guesstime;
    }

    public void setMemberBadgeList(List<MemberBadgeListBean> memberBadgeList) {
        this.memberBadgeList = memberBadgeList;
    }

    public void setMemberFollowedBy(boolean memberFollowedBy) {
        this.memberFollowedBy = memberFollowedBy;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * Returns forumUserId; the class has no separate uid field.
     */
    public String getUid() {
        return forumUserId;
    }

    public void setUid(String uid) {
        this.forumUserId = uid;
    }

    /**
     * Badge entry; unlike the outer class, it extends BaseBean.
     */
    public static class MemberBadgeListBean extends BaseBean {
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
}
