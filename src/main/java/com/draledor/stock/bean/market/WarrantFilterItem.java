/*
 * Holds the state of one selectable warrant filter option (its label, optional min/max text and
 * hints, and checked and disabled flags) and turns a checked label into the value it stands for.
 * The constructor fills a per-instance lookup table from four pairs of parallel string arrays and
 * then a fixed set of range labels. getValue looks the current name up in that table only while
 * the option is checked.
 */
package com.draledor.stock.bean.market;

import android.text.TextUtils;

import com.hs.quotes.common.util.WarrantUtil;
import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class WarrantFilterItem implements Serializable {
    private String name;
    private String minValue;
    private String maxValue;
    private String minHint;
    private String maxHint;
    /**
     * Starts unchecked, so getValue returns an empty string until setChecked(true) is called.
     */
    private boolean isChecked = false;
    private boolean disable;

    public String getMaxHint() {
        return maxHint;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public String getMinHint() {
        return minHint;
    }

    public String getMinValue() {
        return minValue;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isDisable() {
        return disable;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }

    public void setMaxHint(String maxHint) {
        this.maxHint = maxHint;
    }

    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinHint(String minHint) {
        this.minHint = minHint;
    }

    public void setMinValue(String minValue) {
        this.minValue = minValue;
    }

    public void setName(String name) {
        this.name = name;
    }

    // display name -> filter query value
    private Map<String,String> map = new HashMap<>();

    /**
     * Each instance reads the resource and WarrantUtil arrays again and builds its own table. The
     * map field initializer has already run, so map is non-null here. Entries are paired by index,
     * so every value array must be at least as long as its key array, or the loop throws
     * ArrayIndexOutOfBoundsException.
     */
    public WarrantFilterItem() {
        String[] keys = ResourceUtils.getStringArray2(R.array.turbo_type_array);
        String[] values = ResourceUtils.getStringArray2(R.array.turbo_type_array_value);
        String[] issueNameArray = WarrantUtil.INSTANCE.getPublishName();
        String[] issueCodeArray = WarrantUtil.INSTANCE.getPublishCode();
        String[] turboDateArray = ResourceUtils.getStringArray2(R.array.turbo_date_array);
        String[] turboDateArrayValue = ResourceUtils.getStringArray2(R.array.turbo_date_array_value);
        String[] turboJNJWArray = ResourceUtils.getStringArray2(R.array.turbo_jnjw_array);
        String[] turboJNJWValueArray = ResourceUtils.getStringArray2(R.array.turbo_jnjw_array_value);
        // Later puts replace earlier ones. A label that appears in more than one array, or also
        // among the fixed range labels below, ends up with the last value written.
        for (int i = 0; i < keys.length; i++) {
            String key = keys[i];
            String value = values[i];
            map.put(key, value);
        }
        for (int i = 0; i < issueNameArray.length; i++) {
            String key = issueNameArray[i];
            String value = issueCodeArray[i];
            map.put(key, value);
        }
        for (int i = 0; i < turboDateArray.length; i++) {
            String key = turboDateArray[i];
            String value = turboDateArrayValue[i];
            map.put(key, value);
        }
        for (int i = 0; i < turboJNJWArray.length; i++) {
            String key = turboJNJWArray[i];
            String value = turboJNJWValueArray[i];
            map.put(key, value);
        }
        // Fixed range labels map to a "low,high" pair, and an empty side leaves that bound open:
        // "0-3" becomes "0,3", ">9" becomes "9," and "<1" becomes ",1".
        map.put("0-3","0,3");
        map.put("3-6","3,6");
        map.put("6-9","6,9");
        map.put(">9","9,");
        map.put("<1",",1");
        map.put("1-5","1,5");
        map.put("5-10","5,10");
        map.put(">10","10,");
        map.put("<30",",30");
        map.put("30-50","30,50");
        map.put("50-70","50,70");
        map.put("70-90","70,90");

    }

    /**
     * Returns "" when the name is null or empty or the item is unchecked. For a checked name that
     * is absent from the table, HashMap.get yields null, so callers can receive either. Example: a
     * checked name "30-50" gives "30,50".
     */
    public String getValue(){
        if (!TextUtils.isEmpty(getName()) && isChecked()){
            return map.get(getName());
        }
        return "";
    }
}
