/*
 * Holds the outcome of a profile update: a points value, the updated ForumUser and a toast flag,
 * each a private nullable field behind a getter and a setter.
 */
package com.draledor.stock.bean.usercenter;

import com.draledor.common.domain.IBean;
import com.draledor.stock.weibo.api.bean.ForumUser;

public class UpdateProfileResp implements IBean {
    private Integer point;
    private ForumUser forumUserVo;
    private Boolean showToast;

    public ForumUser getForumUserVo() {
        return forumUserVo;
    }

    public Integer getPoint() {
        return point;
    }

    /**
     * Returns a Boolean, not a boolean, so it can be null; unboxing it directly in a condition
     * then throws NullPointerException.
     */
    public Boolean getShowToast() {
        return showToast;
    }

    public void setForumUserVo(ForumUser forumUserVo) {
        this.forumUserVo = forumUserVo;
    }

    public void setPoint(Integer point) {
        this.point = point;
    }

    public void setShowToast(Boolean showToast) {
        this.showToast = showToast;
    }
}
