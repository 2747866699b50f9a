/*
 * Describes one group in an IPO's offline placing: the quantities, the count of users and the
 * placing ratio, plus a remark. Every field is a string, so callers must parse numeric values
 * themselves.
 */
package com.dordevo.ipo.bean;

import com.draledor.common.domain.IBean;

/**
 * @Description IPO配售情况
 */

public class IpoPlacingGroupBean implements IBean {
    /**
     * Stored as text, so an empty or non-numeric value passes through as is.
     */
    private String applyQuantity;//网下有效申购股数
    private String applyUserNumbers;//网下有效申购户数
    private String group;//配售对象分类
    private String hitLot;//网下可配售股数
    /**
     * The ratio is text too, and no format such as a percent sign is enforced.
     */
    private String hitRatio;//配售比例
    /**
     * Optional note, null unless set.
     */
    private String remark;//备注

    public String getApplyQuantity() {
        return applyQuantity;
    }

    public String getApplyUserNumbers() {
        return applyUserNumbers;
    }

    public String getGroup() {
        return group;
    }

    public String getHitLot() {
        return hitLot;
    }

    public String getHitRatio() {
        return hitRatio;
    }

    public String getRemark() {
        return remark;
    }

    public void setApplyQuantity(String applyQuantity) {
        this.applyQuantity = applyQuantity;
    }

    public void setApplyUserNumbers(String applyUserNumbers) {
        this.applyUserNumbers = applyUserNumbers;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setHitLot(String hitLot) {
        this.hitLot = hitLot;
    }

    public void setHitRatio(String hitRatio) {
        this.hitRatio = hitRatio;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
