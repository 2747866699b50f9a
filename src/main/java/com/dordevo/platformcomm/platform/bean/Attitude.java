/*
 * Holds one like record, with its author, the target post or comment, and a deletion flag, and
 * turns the server's string codes into booleans and a display time.
 */
package com.dordevo.platformcomm.platform.bean;

import android.text.TextUtils;

import com.draledor.common.domain.BaseBean;
import com.draledor.stock.weibo.api.bean.ForumUser;

import app.quotes.AppConfig;
import emoji.DateFormatHelper;

import java.io.Serializable;

public class Attitude extends BaseBean implements Serializable {

    public String id;
    public ForumUser user;
    public String userId;
    public String statusId;
    public String attitude;
    public String createdAt;
    public String deleted;
    public String showDate;
    public String source;
    public String attitudeType;
    public String lastAttitude;

    public Comment comment;
    public Status status;

    public String attitudeMask;

    /**
     * Prefers the server-supplied showDate; when that is null or empty, it formats the createdAt
     * string with the shared date helper.
     */
    public String getCreateTimeText() {
        /*服务端未返回展示时间时，按创建时间格式化*/
        if (TextUtils.isEmpty(showDate)) {
            return DateFormatHelper.getInstance(AppConfig.appContext).formatDateText(createdAt);
        }
        return showDate;
    }


    /**
     * 是否已删除
     */
    public boolean isDeleted() {
        return TextUtils.equals("1", deleted);
    }

    /**
     * 是否是对文章的赞
     */
    public boolean isAttitudeForStatus() {
        // An attitudeType of "0" marks a like on a post and "2" a like on a comment; null or any
        // other code makes both checks false.
        return TextUtils.equals("0", attitudeType);
    }

    /**
     * 是否是对评论的
     */
    public boolean isAttitudeForComments() {
        return TextUtils.equals("2", attitudeType);
    }

}
