/*
 * Models one selectable screening option and turns it into display text and query parameters.
 * setCheckVal keeps the chosen value and, through the options list of SubSelectBean entries,
 * rewrites option to the label that matches it. getCustomizeShowStr builds the label for a custom
 * range from min, max and a unit. assembleForQueryStock turns the option into a parameter map
 * whose keys depend on a numeric type. The object can be parceled in a fixed field order, shown in
 * a picker by its name, and shallow-copied through clone.
 */
package com.dordevo.screener.bean;

import picker.PickerViewItem;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.draledor.common.domain.IBean;
import com.draledor.common.tools.TextFormatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SelectBean implements IBean, Parcelable, Cloneable, PickerViewItem {

    private String option;
    private String val;
    private String min;
    private String max;
    private boolean checked;

    /**
     * 自定义类型的筛选项需要设置customize为true
     */
    private boolean customize = false;
    private String type;
    private String name;
    private String key;
    private Integer pickFieldType;
    private Integer fieldValueType;
    private Integer pickCategory;

    /**
     * Starts as an empty string rather than null, and is always sent to the map under case 5 of
     * assembleForQueryStock.
     */
    private String checkVal = "";

    /**
     * Sub-choices whose val is matched, ignoring case, by setCheckOptionsName to find the label
     * for a checked value.
     */
    private ArrayList<SubSelectBean> options;

    /**
     * Used for range-style options. name, key and the type fields stay null until they are set.
     */
    public SelectBean(String option, String val, String min, String max) {
        this.option = option;
        this.val = val;
        this.min = min;
        this.max = max;
    }

    public SelectBean() {
    }

    public String getCheckVal() {
        return checkVal;
    }

    /**
     * 当前数据是否自定义形式选中
     */
    public boolean isCustomize() {
        return customize;
    }

    public void setCustomize(boolean customize) {
        this.customize = customize;
    }

    public Integer getFieldValueType() {
        return fieldValueType;
    }

    public String getKey() {
        return key;
    }

    public String getMax() {
        return max;
    }

    public String getMin() {
        return min;
    }

    public String getName() {
        return name;
    }

    public String getOption() {
        return option;
    }

    public ArrayList<SubSelectBean> getOptions() {
        return options;
    }

    public Integer getPickCategory() {
        return pickCategory;
    }

    public Integer getPickFieldType() {
        return pickFieldType;
    }

    public String getType() {
        return type;
    }

    public String getVal() {
        return val;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setCheckVal(String checkVal) {
        // The label is derived before checkVal is stored. Because setCheckOptionsName reads
        // isChecked(), call setChecked first if the label should survive an unchecked state.
        setCheckOptionsName(checkVal);
        this.checkVal = checkVal;
    }

    public void setFieldValueType(Integer fieldValueType) {
        this.fieldValueType = fieldValueType;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public void setOptions(ArrayList<SubSelectBean> options) {
        this.options = options;
    }

    public void setPickCategory(Integer pickCategory) {
        this.pickCategory = pickCategory;
    }

    public void setPickFieldType(Integer pickFieldType) {
        this.pickFieldType = pickFieldType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVal(String val) {
        this.val = val;
    }

    /**
     * Rewrites option from the sub-choices. An unchecked bean loses its label even when there are
     * no sub-choices, and a blank value also clears the label.
     */
    private void setCheckOptionsName(String optionsVal) {
        if (!isChecked()) {
            setOption("");
        }
        // With no sub-choices there is nothing to match against, so option keeps whatever the
        // unchecked step left.
        if (options == null || options.isEmpty()) {
            return;
        }
        if (TextFormatUtils.isBlank(optionsVal)) {
            setOption("");
            return;
        }
        // indexOf relies on SubSelectBean.equals, which compares val ignoring case. With
        // sub-choices ("a","A") and ("b","B"), the value "B" gives index 1 and label "B"; an
        // unmatched "z" gives -1, which is raised to 0, so the label becomes "A".
        int index = Math.min(options.size(), Math.max(0, options.indexOf(new SubSelectBean(optionsVal))));
        setOption(options.get(index).getOption());
    }

    /**
     * 获取自定义筛选条件文字
     */
    public String getCustomizeShowStr(String unit) {
        // A blank unit becomes "", so the word "null" never appears in the text.
        if (TextFormatUtils.isBlank(unit)) {
            unit = "";
        }
        // Only a custom range gets built text; otherwise the stored option label is returned
        // unchanged.
        if (isCustomize()) {
            if (TextFormatUtils.isBlank(getMin())) {
                return "≤" + getMax() + "" + unit;
            } else if (TextFormatUtils.isBlank(getMax())) {
                return "≥" + getMin() + unit;
            } else {
                // With min "10", max "20" and unit "%", this returns "10%-20%". With only max
                // "20", the first branch gives "≤20%".
                return getMin() + unit + "-" + getMax() + "" + unit;
            }
        }
        return option;
    }

    /**
     * 构造查询股票
     *
     * @param type    为 2、5 时组装各自的参数，其余按区间组装 max、min
     * @param unitVal type 为 1 时若不为空则设置到map中
     */
    public Map<String, Object> assembleForQueryStock(int type, String unitVal) {
        Map<String, Object> map = new HashMap<>();
        switch (type) {
            // Case 1 has no break. It adds unitVal when it is non-empty and then falls through
            // into default, so it also adds max and min. Any type other than 1, 2 or 5 gets only
            // max and min.
            case 1:
                if (!TextUtils.isEmpty(unitVal)) {
                    map.put("unitVal", unitVal);
                }
            default:
                map.put("max", getMax());
                map.put("min", getMin());
                break;
            case 2:
                map.put("val", getVal());
                break;
            // For case 5, the integer fields are sent as strings. A null pickFieldType or
            // fieldValueType becomes the text "null" through String.valueOf.
            case 5:
                map.put("key", getKey());
                map.put("val", getCheckVal());
                map.put("pickFieldType", String.valueOf(getPickFieldType()));
                map.put("fieldValueType", String.valueOf(getFieldValueType()));
                break;
        }

        return map;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.option);
        dest.writeString(this.val);
        dest.writeString(this.min);
        dest.writeString(this.max);
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.customize ? (byte) 1 : (byte) 0);
        dest.writeString(this.type);
        dest.writeString(this.name);
        dest.writeString(this.key);
        if (this.pickFieldType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.pickFieldType);
        }
        if (this.fieldValueType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.fieldValueType);
        }
        if (this.pickCategory == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.pickCategory);
        }
        // Sub-choices are written through SubSelectBean's own writeToParcel, and checkVal comes
        // last, after the list.
        dest.writeTypedList(this.options);
        dest.writeString(this.checkVal);
    }

    /**
     * Reads in the same order as writeToParcel. A presence byte of 0 leaves the matching Integer
     * null instead of reading an int.
     */
    protected SelectBean(Parcel in) {
        this.option = in.readString();
        this.val = in.readString();
        this.min = in.readString();
        this.max = in.readString();
        this.checked = in.readByte() != 0;
        this.customize = in.readByte() != 0;
        this.type = in.readString();
        this.name = in.readString();
        this.key = in.readString();
        if (in.readByte() == 0) {
            this.pickFieldType = null;
        } else {
            this.pickFieldType = in.readInt();
        }
        if (in.readByte() == 0) {
            this.fieldValueType = null;
        } else {
            this.fieldValueType = in.readInt();
        }
        if (in.readByte() == 0) {
            this.pickCategory = null;
        } else {
            this.pickCategory = in.readInt();
        }
        this.options = in.createTypedArrayList(SubSelectBean.CREATOR);
        this.checkVal = in.readString();
    }

    public static final Creator<SelectBean> CREATOR = new Creator<SelectBean>() {
        @Override
        public SelectBean createFromParcel(Parcel source) {
            return new SelectBean(source);
        }

        @Override
        public SelectBean[] newArray(int size) {
            return new SelectBean[size];
        }
    };

    @NonNull
    @Override
    protected SelectBean clone() {
        try {
            Object object = super.clone();
            if (object instanceof SelectBean) {
                return (SelectBean) object;
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }
}
