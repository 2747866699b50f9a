/*
 * Models a comment that can hang off either a status or a CMS item, with its author, parent,
 * replies, pictures and like data. groupType and the type argument of getCommentId choose which ID
 * applies; deleted uses a string flag.
 */
package com.draledor.stock.bean.information;

import android.text.TextUtils;

import com.draledor.common.domain.IBean;
import com.draledor.stock.weibo.api.bean.ForumUser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Comment implements Serializable, IBean {
    public static final String TYPE_LIVE = "2";
    public int attitudesCount;
    public CmsContentSingleData cmsContent;
    public String cmsId;
    public long createdAt;
    public String deleted;
    public String groupType;
    public String id;
    public boolean isRelease;
    public boolean isSupportDelete;
    /**
     * Unlike the public fields it sits among, this flag is reached only through isUserAttitude and
     * setUserAttitude.
     */
    private boolean isUserAttitude;
    public Comment parentComment;
    public String pCommentId;
    public ArrayList<Status.PicUrlsBean> picUrls;
    public int repalyCount;
    /**
     * Replies are themselves Comment objects, so a tree can form through replyInfos and
     * parentComment.
     */
    public List<Comment> replyInfos;
    public Attitude replyLike;
    public String showDate;
    public String source;
    public Status status;
    public String statusId;
    public String text;
    public String topCommentId;
    public ForumUser user;

    public static class CmsContentSingleData implements IBean, Serializable {
        public String contentUrl;
        public boolean isDeleted;
        public String title;
        public List<String> titleImages;
    }

    public Comment() {
        this.isUserAttitude = false;
    }

    /**
     * Returns cmsId only for the exact type "1"; any other value, including null, gives statusId,
     * so for example getCommentId("2") returns statusId.
     */
    public String getCommentId(String type) {
        if ("1".equals(type)) {
            return this.cmsId;
        }
        return this.statusId;
    }

    /**
     * TextUtils.equals is null-safe: a null deleted gives false, and only "1" gives true.
     */
    public boolean isDeleted() {
        return TextUtils.equals("1", this.deleted);
    }

    /**
     * A null or unrecognized groupType makes both this and isStatusType false, so callers can't
     * assume one of the two holds.
     */
    public boolean isInformationType() {
        return "cms".equals(this.groupType);
    }

    public boolean isStatusType() {
        return "status".equals(this.groupType);
    }

    public boolean isUserAttitude() {
        return this.isUserAttitude;
    }

    public void setUserAttitude(boolean isUserAttitude) {
        this.isUserAttitude = isUserAttitude;
    }
}
