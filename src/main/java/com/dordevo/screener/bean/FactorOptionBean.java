/*
 * Holds one technical-indicator option: a key and display name, a checked flag, and the raw
 * indicator and param values that are sent as query values. An option counts as selected whenever
 * indicator is non-empty, and the maps built by getFactorJson exist only in that case. The bean is
 * parceled field by field and can be copied with clone.
 */
package com.dordevo.screener.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.draledor.common.domain.IBean;

import java.util.HashMap;
import java.util.Map;

public class FactorOptionBean implements IBean, Parcelable, Cloneable {
    /** 选股项 */
    public String opkey = ""; // 技术指标key值
    public String name = ""; // 技术指标名称

    /** 当前选中状态 */
    public boolean checked = false;

    /** 原始数据，查询值 */
    public String indicator = "";

    /** 原始数据，参数 */
    public String param = "";

    public FactorOptionBean() {
    }

    /**
     * Returns null when indicator is empty. Otherwise the map always has indicator and adds param
     * only if it is non-empty; containDetails also adds key, checked and name. So indicator set,
     * param empty and containDetails false gives a one-entry map.
     */
    public Map<String, Object> getFactorJson(boolean containDetails) {
        if (!TextUtils.isEmpty(indicator)) {
            Map<String, Object> json = new HashMap<>();
            json.put("indicator", indicator);
            if (!TextUtils.isEmpty(param)) {
                json.put("param", param);
            }
            if (containDetails) {
                json.put("key", opkey);
                json.put("checked", checked);
                json.put("name", name);
            }
            return json;
        }
        return null;
    }

    /**
     * Same null rule and indicator and param entries as the overload, but this one always adds
     * checked and never key or name.
     */
    public Map<String, Object> getFactorJson() {
        if (!TextUtils.isEmpty(indicator)) {
            Map<String, Object> json = new HashMap<>();
            json.put("indicator", indicator);
            if (!TextUtils.isEmpty(param)) {
                json.put("param", param);
            }
            json.put("checked", checked);
            return json;
        }
        return null;
    }

    public String getName() {
        // Falls back to the key in upper case when name is empty, e.g. opkey "macd" gives "MACD";
        // both empty gives "".
        if (TextUtils.isEmpty(name)) {
            if (TextUtils.isEmpty(opkey)) {
                return "";
            }
            return opkey.toUpperCase();
        } else {
            return name;
        }
    }

    // 已选中且勾选
    public boolean isChecked() {
        return isSelected() && checked;
    }

// 是否被选中：查询值不为空
    public boolean isSelected() {
        return !TextUtils.isEmpty(indicator);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor, with checked stored as
        // one byte, 1 for true.
        dest.writeString(this.opkey);
        dest.writeString(this.name);
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeString(this.indicator);
        dest.writeString(this.param);
    }

    protected FactorOptionBean(Parcel in) {
        this.opkey = in.readString();
        this.name = in.readString();
        this.checked = in.readByte() != 0;
        this.indicator = in.readString();
        this.param = in.readString();
    }

    public static final Creator<FactorOptionBean> CREATOR = new Creator<FactorOptionBean>() {
        @Override
        public FactorOptionBean createFromParcel(Parcel source) {
            return new FactorOptionBean(source);
        }

        @Override
        public FactorOptionBean[] newArray(int size) {
            return new FactorOptionBean[size];
        }
    };

    @NonNull
    @Override
    protected FactorOptionBean clone() {
        // Object.clone copies the five fields one to one; as they are Strings and a boolean,
        // reassigning a field on the copy leaves the original unchanged. Returns null if cloning
        // fails.
        try {
            Object clone = super.clone();
            if (clone instanceof FactorOptionBean) {
                return (FactorOptionBean) clone;
            } else {
                return null;
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }
}
