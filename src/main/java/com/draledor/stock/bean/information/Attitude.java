/*
 * Records a reaction together with its author, its target comment or status, and timestamps, all
 * as public fields. String codes decide the target kind and the deleted state through exact-match
 * helpers.
 */
package com.draledor.stock.bean.information;

import android.text.TextUtils;

import com.draledor.common.domain.BaseBean;
import com.draledor.stock.weibo.api.bean.ForumUser;

import java.io.Serializable;

public class Attitude extends BaseBean implements Serializable {
    public String attitude;
    public String attitudeMask;
    public String attitudeType;
    public Comment comment;
    public String createdAt;
    public String deleted;
    public String id;
    public String lastAttitude;
    public String showDate;
    public String source;
    public Status status;
    public String statusId;
    public ForumUser user;
    public String userId;

    /**
     * TextUtils.equals is null-safe, so a null attitudeType gives false here and in
     * isAttitudeForStatus, and any value other than "2" or "0" matches neither.
     */
    public boolean isAttitudeForComments() {
        return TextUtils.equals("2", this.attitudeType);
    }

    public boolean isAttitudeForStatus() {
        return TextUtils.equals("0", this.attitudeType);
    }

    /**
     * Only the exact string "1" counts as deleted; null, "0" or "true" all read as not deleted.
     */
    public boolean isDeleted() {
        return TextUtils.equals("1", this.deleted);
    }
}
