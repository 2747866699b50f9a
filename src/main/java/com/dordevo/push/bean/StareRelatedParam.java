/*
 * Carries one stare parameter (type, related value, market type) as a ParamSet whose set
 * operations do little. remove only sets a mark, and empty reports that mark. Equality and hashing
 * use the three data fields only, so a removed instance equals a fresh one with the same values.
 */
package com.dordevo.push.bean;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;
import com.draledor.common.domain.IBean;

import j$.util.Objects;

import java.io.Serializable;

import common.ParamSet;

/**
 * 盯盘相关参数
 * <p>
 * 继承{@linkplain IBean}、{@linkplain Serializable}、{@linkplain ParamSet<T>}
 *
 * @see StockCodeBean
 * @see Topic
 */
public class StareRelatedParam implements IBean, Serializable, ParamSet<StareRelatedParam> {
    private int stareType;
    private String relatedVal;
    private String marketType;
    /**
     * Excluded from fastjson output, so Topic.getRelatedJson never writes the mark.
     */
    @JSONField(serialize = false)
    private boolean dirtyFlag;

    public int getStareType() {
        return stareType;
    }

    public void setStareType(int stareType) {
        this.stareType = stareType;
    }

    public String getRelatedVal() {
        return relatedVal;
    }

    public void setRelatedVal(String relatedVal) {
        this.relatedVal = relatedVal;
    }

    public void setMarketType(String marketType) {
        this.marketType = marketType;
    }

    /**
     * Leaves every field untouched.
     */
    public void clear() {

    }

    @Override
    public boolean empty() {
        // Null or default fields do not make the object empty; it reports empty only after remove
        // has been called.
        return dirtyFlag;
    }

    public String getMarketType() {
        return marketType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof StareRelatedParam)) return false;
        StareRelatedParam that = (StareRelatedParam) o;
        return stareType == that.stareType &&
                Objects.equals(relatedVal, that.relatedVal) &&
                Objects.equals(marketType, that.marketType);
    }

    @Override
    public int hashCode() {
        return Objects.hash(stareType, relatedVal, marketType);
    }

    @NonNull
    @Override
    public Object clone() {
        try {
            // If Object.clone throws CloneNotSupportedException, copy builds the clone field by
            // field.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return copy();
        }
    }

    /**
     * dirtyFlag is not copied and stays false, so copying a removed instance yields a non-empty
     * one.
     */
    private StareRelatedParam copy() {
        StareRelatedParam param = new StareRelatedParam();
        param.stareType = stareType;
        param.relatedVal = relatedVal;
        param.marketType = marketType;
        return param;
    }

    @Override
    public void add(StareRelatedParam other) {

    }

    @Override
    public StareRelatedParam computeAdded(StareRelatedParam other) {
        return null;
    }

    @Override
    public StareRelatedParam computeInvalid(StareRelatedParam other) {
        return null;
    }

    @Override
    public boolean remove(StareRelatedParam other) {
        // 标记为已移除，之后empty()返回true
        dirtyFlag = true;
        // Returns false even though the mark is set.
        return false;
    }
}
