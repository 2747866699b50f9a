/*
 * Plain data holder for one stock-picking condition: key, names, checked flag, three integer type
 * codes, related attributes, sub-select entries and factor options, each exposed through a getter
 * and setter with no further logic.
 */
package com.dordevo.screener.bean;

import com.draledor.common.domain.IBean;

import java.util.ArrayList;

/**
 * The three type codes are boxed Integers that stay null until set, so callers that unbox them
 * must handle null.
 */
public class PickConditionBean implements IBean {
    /** 筛选条件key */
    private String key;
    /** 筛选条件名字 */
    private String name;
    /** 筛选条件名字 详情 */
    private String detailName;
    /** 是否被选中 */
    private boolean checked;
    /** 字段类型 */
    private Integer pickFieldType;
    /** 字段值类型 */
    private Integer fieldValueType;
    /** 选股分类 */
    private Integer pickCategory;
    // 相关指标
    private RelatedAttrBean relatedAttr;
    /**
     * Sub-select entries; the getter returns this list itself rather than a copy, so changes made
     * through it change the bean.
     */
    private ArrayList<SelectBean> subselect;
    // 指标子项
    private ArrayList<FactorOptionBean> options;

    public String getDetailName() {
        return detailName;
    }

    public Integer getFieldValueType() {
        return fieldValueType;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    /**
     * Like getSubselect, returns the stored option list itself, which is null until setOptions is
     * called.
     */
    public ArrayList<FactorOptionBean> getOptions() {
        return options;
    }

    public Integer getPickCategory() {
        return pickCategory;
    }

    public Integer getPickFieldType() {
        return pickFieldType;
    }

    public RelatedAttrBean getRelatedAttr() {
        return relatedAttr;
    }

    public ArrayList<SelectBean> getSubselect() {
        return subselect;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setDetailName(String detailName) {
        this.detailName = detailName;
    }

    public void setFieldValueType(Integer fieldValueType) {
        this.fieldValueType = fieldValueType;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Stores the caller's list reference, so later changes to that list are visible through this
     * bean.
     */
    public void setOptions(ArrayList<FactorOptionBean> options) {
        this.options = options;
    }

    public void setPickCategory(Integer pickCategory) {
        this.pickCategory = pickCategory;
    }

    public void setPickFieldType(Integer pickFieldType) {
        this.pickFieldType = pickFieldType;
    }

    public void setRelatedAttr(RelatedAttrBean relatedAttr) {
        this.relatedAttr = relatedAttr;
    }

    public void setSubselect(ArrayList<SelectBean> subselect) {
        this.subselect = subselect;
    }
}
