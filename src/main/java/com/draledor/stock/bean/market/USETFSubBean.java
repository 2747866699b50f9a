/*
 * Models one filter category: a code and name, an int fieldType, a min/max pair and a separate
 * requestMin/requestMax pair. It also carries a checked flag and a list of SubListBean options,
 * each with its own checked flag. getSubList is the only accessor that changes a value: it
 * replaces a null list with an empty one. Parent and child checked flags are stored independently.
 */
package com.draledor.stock.bean.market;

import androidx.annotation.NonNull;

import com.draledor.common.domain.IBean;

import java.util.ArrayList;
import java.util.List;

public class USETFSubBean implements IBean {

    private String mainTypeCode;
    private String mainTypeName;
    private int fieldType;
    /**
     * min, max, requestMin and requestMax are four separate strings. Nothing here keeps the
     * request pair inside the min/max pair, checks that min ≤ max, or parses any of them.
     */
    private String min;
    private String max;
    private String requestMin;
    private String requestMax;

    /**
     * Defaults to false. Setting it does not change the checked state of any SubListBean.
     */
    private boolean isChecked;
    private List<SubListBean> subList;

    public String getMainTypeCode() {
        return mainTypeCode;
    }

    public String getMainTypeName() {
        return mainTypeName;
    }

    public int getFieldType() {
        return fieldType;
    }

    public String getMin() {
        return min;
    }

    public String getMax() {
        return max;
    }

    public String getRequestMin() {
        return requestMin;
    }

    public String getRequestMax() {
        return requestMax;
    }

    @NonNull
    public List<SubListBean> getSubList() {
        // When subList is null, this returns a new empty list that is not stored. Items added to
        // that returned list are lost, so populate the category with setSubList.
        return subList == null ?  new ArrayList<SubListBean>() : subList;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setMainTypeCode(String mainTypeCode) {
        this.mainTypeCode = mainTypeCode;
    }

    public void setMainTypeName(String mainTypeName) {
        this.mainTypeName = mainTypeName;
    }

    public void setFieldType(int fieldType) {
        this.fieldType = fieldType;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public void setRequestMin(String requestMin) {
        this.requestMin = requestMin;
    }

    public void setRequestMax(String requestMax) {
        this.requestMax = requestMax;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setSubList(List<SubListBean> subList) {
        this.subList = subList;
    }

    /**
     * A single option inside a category. Its checked flag is independent of the parent's flag, and
     * nothing here keeps the two in step.
     */
    public static class SubListBean implements IBean {
        private String subTypeCode;
        private String subTypeName;
        private boolean isChecked;

        public String getSubTypeCode() {
            return subTypeCode;
        }

        public String getSubTypeName() {
            return subTypeName;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setSubTypeCode(String subTypeCode) {
            this.subTypeCode = subTypeCode;
        }

        public void setSubTypeName(String subTypeName) {
            this.subTypeName = subTypeName;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }
    }

}
