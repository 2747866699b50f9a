/*
 * A simple value/label pair used as a sub-choice under SelectBean. It is shown in a picker by its
 * option label and parceled as val then option. Equality depends only on val and ignores case;
 * SelectBean uses this to look up a label.
 */
package com.dordevo.screener.bean;

import picker.PickerViewItem;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.draledor.common.domain.IBean;

public class SubSelectBean implements IBean, Parcelable, Cloneable, PickerViewItem {

    private String option;
    private String val;

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof SubSelectBean) {
            return ((SubSelectBean) obj).val.equalsIgnoreCase(val);
        }
        return false;
    }

    public SubSelectBean(String val) {
        this.val = val;
    }

    public SubSelectBean(String val, String option) {
        this.val = val;
        this.option = option;
    }

    public SubSelectBean() {
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }

    /**
     * The picker shows option, not val.
     */
    @Override
    public String getPickerViewText() {
        return option;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.val);
        dest.writeString(this.option);
    }

    protected SubSelectBean(Parcel in) {
        this.val = in.readString();
        this.option = in.readString();
    }

    public static final Creator<SubSelectBean> CREATOR = new Creator<SubSelectBean>() {
        @Override
        public SubSelectBean createFromParcel(Parcel source) {
            return new SubSelectBean(source);
        }

        @Override
        public SubSelectBean[] newArray(int size) {
            return new SubSelectBean[size];
        }
    };
}
