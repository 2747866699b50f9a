/*
 * Models one comment on a post, news item or live room, with its nested replies, its parent, its
 * counts and a local like flag. It turns server codes into booleans, a display time and a target
 * id.
 */
package com.dordevo.platformcomm.platform.bean;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.draledor.common.domain.IBean;
import com.draledor.stock.weibo.api.bean.ForumUser;

import app.quotes.AppConfig;
import emoji.DateFormatHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Comment implements Serializable,IBean {

    public static final String TYPE_LIVE = "2";
    public static final String TYPE_REAL = "3";  //实名路演

    public boolean isSupportDelete; //实名路演是否可以删除【删除】按钮

    public String id;
    public ForumUser user;
    public String statusId;
    public String text;
    public ArrayList<Status.PicUrlsBean> picUrls;
    public String source;
    public Attitude replyLike;
    public List<Comment> replyInfos;
    public Comment parentComment;
    public long createdAt;
    public String deleted;              // 是否被删除
    public String showDate;
    public Status status;               // 状态
    public String cmsId;               // 资讯id
    public int attitudesCount;          // 赞数
    public int repalyCount;          // 评论数
    public CmsContentSingleData cmsContent;    // 新闻信息
    public String groupType;                    // 类型-status,cms

    public static class CmsContentSingleData implements IBean, Serializable {
        public String contentUrl;
        public List<String> titleImages;
        public boolean isDeleted;
        public String title;
    }

    public int marketType;                     // 直播间类型

    public String topCommentId;         // 一级评论id
    public String pCommentId;           // 回复目标评论id
    public String pScreenName;          // 回复目标用户昵称

    public String textLiveId;        // 直播活动id
    public boolean isRelease;              // 发布者
    public String text3;
    public int missionCount = 0;
    public String missionId = "";
    public String shareUserId; //分享人id

    /**
     * 是否已删除
     */
    public boolean isDeleted() {
        return TextUtils.equals("1", deleted);
    }

    /**
     * 是否是普通状态的评论
     */
    public boolean isStatusType() {
        // A groupType of "status" or "cms" picks the comment's target kind; null or any other
        // value makes both checks false.
        return "status".equals(groupType);
    }

    /**
     * 是否是资讯评论
     */
    public boolean isInformationType() {
        return "cms".equals(groupType);
    }

    /**
     * Starts from statusId and switches on overBtType: "1" gives cmsId, "3" gives shareUserId and
     * "4" gives textLiveId, while null or any other value, such as "2", keeps statusId. For
     * example, overBtType "4" with textLiveId "88" returns "88".
     */
    public String getCommentId(String overBtType) {
        String id = statusId;
        if ("1".equals(overBtType)) {
            id = cmsId;
        } else if ("3".equals(overBtType)) {
            id = shareUserId;
        }else if ("4".equals(overBtType)) { //直播
            id = textLiveId;
        }
        return id;
    }

    /**
     * Prefers showDate; when that is null or empty, it formats the numeric createdAt timestamp,
     * whereas Attitude formats a string.
     */
    public String getCreateTimeText() {
        /*服务端未返回展示时间时，按创建时间格式化*/
        if (TextUtils.isEmpty(showDate)) {
            return DateFormatHelper.getInstance(AppConfig.appContext).formatTimestamp(createdAt);
        }
        return showDate;
    }

    @Nullable
    public Status.PicUrlsBean getFirstPicUrl() {
        // Returns null instead of failing when there are no pictures.
        return picUrls == null || picUrls.isEmpty() ? null : picUrls.get(0);
    }


    /**
     * 是否是对当前评论点赞
     */
    private boolean isUserAttitude = false;

    /**
     * The flag starts false and changes only through setUserAttitude.
     */
    public boolean isUserAttitude() {
        return isUserAttitude;
    }

    public void setUserAttitude(boolean userAttitude) {
        isUserAttitude = userAttitude;
    }
}
