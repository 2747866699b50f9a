/*
 * Models one week of a guessing ranking: top-level placing, win rate and total count, the ranked
 * member list, and the list of selectable weeks. GuessWeekRankBean entries carry per-member stats
 * and a list of BadegeBean badges, while WeekNoBean entries feed a picker through
 * getPickerViewText. All classes are plain getter and setter holders with no validation. Unlike
 * several sibling beans, none of them is Serializable.
 */
package com.draledor.stock.weibo.bean;

import com.draledor.common.domain.IBean;

import java.util.ArrayList;
import java.util.List;

public class GuessWeekDataBean implements IBean {


    /**
     * Numeric fields default to 0, and strings and lists to null until set. A bean filled without
     * ranking or weeklyNos therefore returns null from their getters rather than an empty list.
     */
    private int currentWeeklyNo;
    private int placing;
    private List<GuessWeekRankBean> ranking;
    private String title;
    private int totalCount;
    private String weekTime;
    /**
     * Declared as ArrayList rather than List, so the setter accepts only an ArrayList. The getter
     * hands back the stored list itself, not a copy.
     */
    private ArrayList<WeekNoBean> weeklyNos;
    private float winRate;

    public int getCurrentWeeklyNo() {
        return currentWeeklyNo;
    }

    public int getPlacing() {
        return placing;
    }

    public List<GuessWeekRankBean> getRanking() {
        return ranking;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getWeekTime() {
        return weekTime;
    }

    public ArrayList<WeekNoBean> getWeeklyNos() {
        return weeklyNos;
    }

    public float getWinRate() {
        return winRate;
    }

    public void setCurrentWeeklyNo(int currentWeeklyNo) {
        this.currentWeeklyNo = currentWeeklyNo;
    }

    public void setPlacing(int placing) {
        this.placing = placing;
    }

    public void setRanking(List<GuessWeekRankBean> ranking) {
        this.ranking = ranking;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setWeekTime(String weekTime) {
        this.weekTime = weekTime;
    }

    public void setWeeklyNos(ArrayList<WeekNoBean> weeklyNos) {
        this.weeklyNos = weeklyNos;
    }

    public void setWinRate(float winRate) {
        this.winRate = winRate;
    }

    /**
     * One ranked member. placing, winCount and winPercent are Strings here while totalCount is an
     * int and memberId a long, so a percentage arrives as text. placing is an int on the outer
     * bean, so the two are not interchangeable.
     */
    public static class GuessWeekRankBean implements IBean {
        private String avatar;
        private String forumUserId;
        private List<BadegeBean> memberBadgeVoList;
        private long memberId;
        private String mobile;
        private String nickName;
        private String placing;
        private int totalCount;
        private String winCount;
        private String winPercent;

        public String getAvatar() {
            return avatar;
        }

        public String getForumUserId() {
            return forumUserId;
        }

        /**
         * Returns the stored badge list itself, so changes made through it change this bean.
         */
        public List<BadegeBean> getMemberBadgeVoList() {
            return memberBadgeVoList;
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

        public String getPlacing() {
            return placing;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public String getWinCount() {
            return winCount;
        }

        public String getWinPercent() {
            return winPercent;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setForumUserId(String forumUserId) {
            this.forumUserId = forumUserId;
        }

        public void setMemberBadgeVoList(List<BadegeBean> memberBadgeVoList) {
            this.memberBadgeVoList = memberBadgeVoList;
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

        public void setPlacing(String placing) {
            this.placing = placing;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public void setWinCount(String winCount) {
            this.winCount = winCount;
        }

        public void setWinPercent(String winPercent) {
            this.winPercent = winPercent;
        }
    }

    /**
     * One badge with an id and two image strings, badgeIcon and badgeImage; it is referenced only
     * from GuessWeekRankBean.
     */
    public static class BadegeBean implements IBean {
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

    /**
     * A selectable week; implementing picker.PickerViewItem lets a picker list show it by the text
     * from getPickerViewText.
     */
    public static class WeekNoBean implements IBean, picker.PickerViewItem {

        private String date;
        private int weekNo;

        public String getDate() {
            return date;
        }

        /**
         * Builds the label from weekNo and date with full-width parentheses, so weekNo 12 and date
         * d give 第12周（d）. A null date is concatenated as the text null.
         */
        @Override
        public String getPickerViewText() {
            return "第" + weekNo + "周（" + date + "）";
        }

        public int getWeekNo() {
            return weekNo;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setWeekNo(int weekNo) {
            this.weekNo = weekNo;
        }
    }
}
