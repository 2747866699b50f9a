/*
 * Models one stock-screening condition: a key, display names, type codes, selection flags and two
 * option lists, SelectBean choices and, for technical-indicator conditions, FactorOptionBean
 * factors. Entries come from a catalogue PickConditionBean through parserEntry or from saved JSON
 * through parserFormMyList. mergeData lays saved entries onto a catalogue list by key, and
 * traverseCheck with traverseCheckForDefault sets which catalogue beans are checked. hasChange
 * compares two lists by key with per-type helpers. The select setters first call setNoneSelect to
 * clear state. deepClone round-trips through a Parcel, so writeToParcel and the Parcel constructor
 * must read and write fields in the same order.
 */
package com.dordevo.screener.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dordevo.screener.R;
import com.draledor.common.domain.IBean;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;

import j$.util.Objects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import common.json.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.Logger;

/**
 * Identity is the key alone: equals and hashCode ignore every other field, so two entries with the
 * same key but different selections are equal and collide in hash-based collections.
 */
public class PickIndexEntry implements Parcelable, Comparable<PickIndexEntry>, Cloneable, IBean {

//    pickFieldType: 数据类型 (int)
//                  3 下拉单选（值）
//                  8 数值范围设置（值范围）
//                  9 数值范围设置（时间范围）
//                  10 可单选可输入的下拉（单选）
//                  15 虚拟的下拉单选
//                  11 指标（品种类型）
//    fieldValueType:字段值类型 (int)
//                  1 数值类
//                  2 值字符串类
//                  4 日期类型
//    pickCategory: 品种类型 (int)
//                  4 技术指标 （指标）
//                  41 因子指标（因子）
    public static final String TAG_PickIndexEntry = "PickIndexEntry";
    public static final String TAG_PlanBean = "PlanBean";
    public static final String TAG_SelectBean = "SelectBean";

    /**
     * Used by specialCell; traverseCheck treats custom values under this key differently.
     */
    public static final String TAG_key_last_price = "lastPrice";

    public static final String TAG_key_exchangeType = "exchangeType";
    public static final String TAG_key_exchangeCode = "exchangeCode";
    /**
     * This key, the next two and exchangeCode make up the set checked by
     * isNeedClearSelectForChangeArea.
     */
    public static final String TAG_key_industryCode = "industryCode";
    public static final String TAG_key_conceptCode = "conceptCode";
    public static final String TAG_key_indexCode = "indexCode";
    public static final String TAG_key_comShsVal = "comShsVal";

    public static final String TAG_key_listingDate = "listingDate";
    public static final String TAG_key_pb = "PB";
    public static final String TAG_key_upnday = "upnday";
    public static final String TAG_key_downnday = "downnday";

    /**
     * Parent entry of a factor condition (pickCategory 41). mergeData collects it, the
     * display-name methods prefix or suffix its name, and setNoneSelect resets this entry's option
     * inside it. It is parceled last, so deepClone also copies the parent.
     */
    private PickIndexEntry targetEntry;

    /**
     * Starts empty rather than null so name concatenations in the display methods have a string to
     * work with until a parser sets it.
     */
    private String name = "";
    private String detailName;
    private String key;

    /**
     * Boxed so "absent" survives parceling, where each is written as a presence byte plus an int.
     * Code that switches on these or compares them with == unboxes them, so they must be set
     * before isTechCategories, isTechFactor or hasChange run.
     */
    private Integer pickFieldType;
    private Integer fieldValueType;
    private Integer pickCategory;

    /**
     * For technical categories isSelected ignores this flag and derives the answer from
     * optionBeans.
     */
    private boolean selected;//是否被选择了

    private boolean checked;//是否checked的，区别于本质上是否被选择（可以用于展示单选）
    /**
     * canCustomize comes from the catalogue's related attributes. customize is set once a
     * user-defined SelectBean has been appended to selectedBeans.
     */
    private boolean canCustomize = false;
    private boolean customize = false;

    private String title;
    /**
     * Holds every choice for the condition, not only the chosen ones; a choice counts as chosen
     * when its checked flag is set. It is created lazily by getSelectedBeans and addSelectBean.
     */
    private ArrayList<SelectBean> selectedBeans;

    private Integer canAdd;
    private String unit;
    private String unitVal;
    /**
     * Filled by parseDouble, so a missing or bad catalogue bound becomes Double.MAX_VALUE for the
     * maximum and Double.MIN_VALUE for the minimum.
     */
    private double inputMax;
    private double inputMin;
    private ArrayList<FactorOptionBean> optionBeans;
    /**
     * Only parserEntry fills this, for factor conditions, with param set to "20". setTechSelected
     * reads it when an option is cleared.
     */
    private HashMap<String, String> defaultFactorKey;

    public PickIndexEntry() {
    }

    public PickIndexEntry(String key) {
        this.key = key;
    }

    /**
     * Creates the list on first use so parserFormMyList can add beans to an entry built with the
     * no-arg constructor.
     */
    private void addSelectBean(SelectBean bean) {
        if (selectedBeans == null) {
            selectedBeans = new ArrayList<>();
        }
        selectedBeans.add(bean);
    }

    /**
     * Turns null into an empty string and any other object into its toString.
     */
    public static String getStringValue(Object obj) {
        return obj != null ? obj.toString() : "";
    }

    /**
     * Expects a JSON object whose value under each key is read as a string and parsed again into a
     * map. The outer key becomes the option's opkey. For example
     * {"k1":"{\"checked\":1,\"name\":\"n\"}"} gives one option with opkey "k1", checked true and
     * name "n". A JSONException stops the loop, and the options parsed so far are returned.
     */
    public static ArrayList<FactorOptionBean> getTechFactors(String keyJson) {
        ArrayList<FactorOptionBean> data = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(keyJson);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Map<String, Object> map = JsonParser.parseMap(jsonObject.getString(key), String.class, Object.class);
                if (map == null) continue;
                FactorOptionBean option = new FactorOptionBean();

                // The saved "checked" value may be a number (1 means checked) or a boolean, so
                // both forms are accepted.
                if (map.get("checked") instanceof Integer) {
                    option.checked = 1 == (int) map.get("checked");
                } else {
                    option.checked = (Boolean) map.get("checked");
                }

                option.indicator = TextFormatUtils.toStringOrEmpty(map.get("indicator"));
                option.param = TextFormatUtils.toStringOrEmpty(map.get("param"));
                option.name = TextFormatUtils.toStringOrEmpty(map.get("name"));
                option.opkey = key;
                data.add(option);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Answers whether the new list differs from the old one. Null lists or different sizes count
     * as a change. Each old entry is then found in the new list by key, so order does not matter,
     * and the pair is compared by the rule for the old entry's pickFieldType. Any old key missing
     * from the new list is a change.
     */
    public static boolean hasChange(List<PickIndexEntry> oldPickList, List<PickIndexEntry> newPickList) {

        if (oldPickList == null || newPickList == null) {
            return true;
        }

        if (oldPickList.size() != newPickList.size()) {
            return true;
        }

        for (int i = 0; i < oldPickList.size(); i++) {
            PickIndexEntry entry = oldPickList.get(i);
            int index = listContain(newPickList, entry);
            if (index == -1) {
                return true;
            }
            switch (entry.getPickFieldType()) {

                //可单选可输入的下拉（单选）
                case 10:
                    // Single-choice input dropdown: compares the first checked bean's key and
                    // checkVal.
                    if (hasOptionsChange(entry.findSelectBean(), newPickList.get(index).findSelectBean())) {
                        return true;
                    }
                    break;

                //数值范围设置（时间范围）
                case 9:

                    //下拉单选（值）
                case 3:
                    // Types 9 and 3 share the rule: compare only the val of the first checked bean
                    // on each side.
                    if (hasValSelectChange(entry.findSelectBean(), newPickList.get(index).findSelectBean())) {
                        return true;
                    }
                    break;

                //数值范围设置（值范围）
                case 8:
                    // Range type: compares the full set of checked beans by their min-max strings.
                    if (hasSelectsChange(entry.findSelectBeans(), newPickList.get(index).findSelectBeans())) {
                        return true;
                    }
                    break;

                case 15:
                    // The XOR is true when exactly one of the two entries is selected.
                    if (entry.isSelected() ^ newPickList.get(index).isSelected()) return true;
                    break;
                //指标
                case 11:
                    if (hasOptionFactorChange(entry, newPickList.get(index))) {
                        return true;
                    }
                    break;
                default:

                    // Types with no rule of their own fall back to a comparison chosen by
                    // fieldValueType.
                    if (hasDefaultTypeChange(entry, newPickList.get(index))) {
                        return true;
                    }
                    break;
            }
        }
        return false;
    }

    /**
     * Numeric and date values compare min and max; string values compare val. Any other
     * fieldValueType reports no change.
     */
    private static boolean hasDefaultTypeChange(PickIndexEntry oldPickData, PickIndexEntry newPickData) {
        switch (oldPickData.getFieldValueType()) {
            //值范围类型
            case 1:
                return hasNumSelectChange(oldPickData.findSelectBean(), newPickData.findSelectBean());
            //值字符串类
            case 2:
                return hasValSelectChange(oldPickData.findSelectBean(), newPickData.findSelectBean());
            //日期类型
            case 4:
                return hasListingDateChange(oldPickData.findSelectBean(), newPickData.findSelectBean());
            default:
                break;
        }
        return false;
    }

    /**
     * A missing checked bean on either side counts as a change. Objects.equals treats two null
     * bounds as equal.
     */
    public static boolean hasListingDateChange(SelectBean oldBean, SelectBean newBean) {
        if (oldBean == null || newBean == null) {
            return true;
        }
        return !Objects.equals(oldBean.getMin(), newBean.getMin()) ||
                !Objects.equals(oldBean.getMax(), newBean.getMax());
    }

    public static boolean hasNumSelectChange(SelectBean oldBean, SelectBean newBean) {
        return oldBean == null || newBean == null || !Objects.equals(oldBean.getMin(), newBean.getMin()) ||
                !Objects.equals(oldBean.getMax(), newBean.getMax());
    }

    /**
     * Pairs old and new options by opkey and reports a change when indicator or param differ. The
     * checked state is not compared, and old options with no partner in the new list are skipped.
     * Both entries must have non-null optionBeans, because they are iterated directly.
     */
    public static boolean hasOptionFactorChange(PickIndexEntry oldPickData, PickIndexEntry newPickData) {
        boolean change = false;
        for (FactorOptionBean oldOption : oldPickData.getOptionBeans()) {
            for (FactorOptionBean newOption : newPickData.getOptionBeans()) {
                if (TextUtils.equals(oldOption.opkey, newOption.opkey)) {
                    if (stringNotEqual(oldOption.indicator, newOption.indicator) ||
                            stringNotEqual(oldOption.param, newOption.param)) {
                        change = true;
                    }
                    break;
                }
            }
            if (change) {
                break;
            }
        }

        return change;
    }

    /**
     * Counts as changed when either side has nothing checked, or when the checked beans differ in
     * key or checkVal.
     */
    public static boolean hasOptionsChange(SelectBean oldBean, SelectBean newBean) {

        if (oldBean == null || newBean == null) {
            return true;
        }

        return !Objects.equals(oldBean.getKey(), newBean.getKey()) ||
                !Objects.equals(oldBean.getCheckVal(), newBean.getCheckVal());
    }

    /**
     * Empty lists count as a change even when both are empty. Equal sizes are required. Each old
     * bean must then match a new bean with the same min-max string.
     */
    public static boolean hasSelectsChange(List<SelectBean> oldBeans, List<SelectBean> newBeans) {

        if (oldBeans == null || newBeans == null || oldBeans.isEmpty() || newBeans.isEmpty()) {
            return true;
        }

        if (oldBeans.size() != newBeans.size()) {
            return true;
        }
        for (int i = 0; i < oldBeans.size(); i++) {
            SelectBean bean = oldBeans.get(i);
            int index = listContainForPrimit(newBeans, bean);
            if (index == -1) {
                return true;
            } else {
                // hasChange passes in the output of findSelectBeans, so every bean here is already
                // checked and this test passes on that path.
                if (!(bean.isChecked() && newBeans.get(index).isChecked())) {
                    return true;
                }
            }
        }

        return false;
    }

    public static boolean hasValSelectChange(SelectBean oldBean, SelectBean newBean) {

        if (oldBean == null || newBean == null) {
            return true;
        }

        return !Objects.equals(oldBean.getVal(), newBean.getVal());
    }

    /**
     * Collects the keys and returns the index of the first entry with newPickData's key, or -1.
     * Each call is linear, so hasChange and mergeData do quadratic work on long lists.
     */
    public static int listContain(List<PickIndexEntry> oldPickList, PickIndexEntry newPickData) {
        List<String> keys = new ArrayList<>(oldPickList.size());
        for (PickIndexEntry entry : oldPickList) {
            keys.add(entry.getKey());
        }
        return keys.indexOf(newPickData.getKey());
    }

    // 以 "min-max" 作为比较依据
    public static int listContainForPrimit(List<SelectBean> beans, SelectBean newBean) {
        List<String> ranges = new ArrayList<>(beans.size());
        for (SelectBean bean : beans) {
            ranges.add(bean.getMin() + "-" + bean.getMax());
        }
        return ranges.indexOf(newBean.getMin() + "-" + newBean.getMax());
    }

    /**
     * Applies saved selections (newData) to the catalogue list myList in place and returns that
     * same list. Factor entries are not applied themselves; their parent targetEntry is collected
     * once per key and applied instead. A factor entry must therefore carry a non-null
     * targetEntry.
     */
    public static List<PickIndexEntry> mergeData(List<PickIndexEntry> myList, List<PickIndexEntry> newData) {
        Map<String, PickIndexEntry> entryMap = new HashMap<>();
        for (PickIndexEntry entry : newData) {
            if (entry.isTechFactor()) {
                entryMap.put(entry.getTargetEntry().key, entry.getTargetEntry());
            }
        }

        List<PickIndexEntry> gatherPick = new ArrayList<>();
        gatherPick.addAll(newData);
        if (!entryMap.isEmpty()) {
            for (PickIndexEntry pickIndexEntry : entryMap.values()) {
                gatherPick.add(pickIndexEntry);
            }
        }

        for (PickIndexEntry pickIndexEntry : gatherPick) {
            int index = listContain(myList, pickIndexEntry);
            if (index != -1) {
                // 这里判断pickCategory id ==4 时  表明选择了技术指标
                if (pickIndexEntry.isTechCategories()) {
                    myList.get(index).setTechChecked(pickIndexEntry.getOptionBeans());
                } else if (!pickIndexEntry.isTechFactor()) {
                    myList.get(index).setChecked(pickIndexEntry.isChecked());
                    //传过来的数据，直接置为选中类型
                    myList.get(index).setSelected(true);
                    boolean customizeExist = traverseCheck(pickIndexEntry.getKey(), pickIndexEntry.getPickFieldType(), pickIndexEntry.getFieldValueType(), myList.get(index).getSelectedBeans(), pickIndexEntry.getSelectedBeans());
                    // traverseCheck returns true only when it appended a user-defined bean to the
                    // catalogue list, and that case is what marks the catalogue entry as custom.
                    if (customizeExist) {
                        myList.get(index).setCustomize(true);
                    }
                }
            }
        }

        return myList;
    }

    /**
     * Falls back to Double.MAX_VALUE for a maximum and Double.MIN_VALUE for a minimum.
     * Double.MIN_VALUE is the smallest positive double, so the fallback lower bound is just above
     * zero rather than negative.
     */
    private static Double parseDouble(boolean max, String val) {
        double result = max ? Double.MAX_VALUE : Double.MIN_VALUE;
        if (!TextUtils.isEmpty(val)) {
            try {
                result = Double.parseDouble(val);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Makes one bean per key with val set to the key and min and max read from that key's nested
     * object. If the value is not an object, the bean is still added, but only val is set and it
     * stays unchecked.
     */
    private static ArrayList<SelectBean> parserAttrJson(JSONObject json) {
        ArrayList<SelectBean> selectBeans = new ArrayList<>();

        Iterator<String> keys = json.keys();

        while (keys.hasNext()) {
            String key = keys.next();
            SelectBean selectBean = new SelectBean();
            selectBean.setVal(key);
            try {
                JSONObject jsonObject = json.getJSONObject(key);
                selectBean.setMax(jsonObject.optString("max", ""));
                selectBean.setMin(jsonObject.optString("min", ""));
                selectBean.setChecked(true);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            selectBeans.add(selectBean);
        }

        return selectBeans;
    }

    /**
     * Builds a catalogue entry. getRelatedAttr() is read for the title before the type branches,
     * so it must be non-null for every type.
     */
    public static PickIndexEntry parserEntry(PickConditionBean bean) {
        PickIndexEntry entry = new PickIndexEntry();
        Logger.error("parserEntry", bean.getName() + "\t" + bean.getKey() + "\t" + bean.getPickFieldType() + "\t" + bean.getFieldValueType());
        entry.name = bean.getName();
        entry.detailName = bean.getDetailName();
        entry.key = bean.getKey();
        entry.title = bean.getRelatedAttr().getTitle();
        entry.pickFieldType = bean.getPickFieldType();
        entry.fieldValueType = bean.getFieldValueType();
        entry.pickCategory = bean.getPickCategory();

        // Indicator conditions return early with only their options set, so canCustomize, canAdd,
        // unit, unitVal and the input bounds keep their defaults (false, null and 0.0).
        if (bean.getPickFieldType() == 11) {
            entry.optionBeans = bean.getOptions();
            return entry;
        } else if (bean.getPickCategory() == 41) {

            entry.selectedBeans = bean.getSubselect();
            entry.defaultFactorKey = new HashMap<>();
            // This default param is what setTechSelected writes back when a factor's indicator is
            // cleared.
            entry.defaultFactorKey.put("param", "20");
        } else {
            entry.selectedBeans = bean.getRelatedAttr().getSelect();
        }
        entry.canCustomize = bean.getRelatedAttr().isCustomize();
        entry.canAdd = bean.getRelatedAttr().getCanAdd();
        entry.unit = bean.getRelatedAttr().getUnit();
        entry.unitVal = bean.getRelatedAttr().getUnitVal();
        entry.inputMax = parseDouble(true, bean.getRelatedAttr().getInputMax());
        entry.inputMin = parseDouble(false, bean.getRelatedAttr().getInputMin());
        return entry;
    }

    /**
     * Rebuilds a saved entry from JSON. The entry is always marked selected, and checked defaults
     * to true when absent.
     */
    public static PickIndexEntry parserFormMyList(String key, JSONObject json) {
        PickIndexEntry entry = new PickIndexEntry();
        entry.setKey(key);
        entry.setName(json.optString("name", ""));
        entry.setSelected(true);
        entry.setChecked(json.optBoolean("checked", true));
        entry.setPickCategory(json.optInt("pickCategory", 0));
        // Both type codes are stored as strings and parsed with parseInt, so a non-numeric value
        // throws NumberFormatException. A missing value becomes 0 and takes the default branch.
        entry.setPickFieldType(Integer.parseInt(json.optString("pickFieldType", "0")));
        entry.setFieldValueType(Integer.parseInt(json.optString("fieldValueType", "0")));

        switch (entry.getPickFieldType()) {
            case 3:
            case 9:
                SelectBean selectBean = new SelectBean();
                selectBean.setVal(json.optString("val", ""));
                selectBean.setChecked(true);
                entry.addSelectBean(selectBean);
                break;
            case 8:
                try {
                    entry.setUnitVal(json.optString("unitVal"));
                    // Example: {"choose":{"a":{"min":"1","max":"5"}}} gives one checked bean with
                    // val "a", min "1" and max "5". If "choose" is not an object, the exception is
                    // caught and the entry is returned with no beans.
                    entry.setSelectedBeans(parserMaxMinJson(json.getJSONObject("choose")));
                    return entry;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 11:
                // 将json字符串转化为bean
                entry.setOptionBeans(getTechFactors(json.optString("val", "")));
                break;
            default:
                // The default branch keeps min, max, val, type, option and the customize flag so
                // that traverseCheck can later match or append this bean.
                selectBean = new SelectBean();
                selectBean.setMin(json.optString("min"));
                selectBean.setMax(json.optString("max"));
                selectBean.setVal(json.optString("val"));

                selectBean.setType(json.optString("type", ""));

                selectBean.setOption(json.optString("option", ""));
                selectBean.setCustomize(json.optBoolean("customize", false));

                selectBean.setChecked(true);
                entry.addSelectBean(selectBean);
                entry.setUnitVal(json.optString("unitVal"));
                break;
            // Case 10 follows default in the source, but matching is by value, so it is still
            // reached for type 10. Its "val" is stored as checkVal, not as val.
            case 10:
                selectBean = new SelectBean();
                selectBean.setPickFieldType(json.optInt("pickFieldType", 0));
                selectBean.setFieldValueType(json.optInt("fieldValueType", 0));
                selectBean.setChecked(true);
                selectBean.setKey(json.optString("key", ""));
                selectBean.setCheckVal(json.optString("val", ""));
                entry.addSelectBean(selectBean);
                break;
        }

        return entry;
    }

    /**
     * Same parsing as parserAttrJson: each key becomes val, and min and max come from the nested
     * object.
     */
    private static ArrayList<SelectBean> parserMaxMinJson(JSONObject json) {
        ArrayList<SelectBean> selectBeans = new ArrayList<>();

        Iterator<String> keys = json.keys();

        while (keys.hasNext()) {
            String key = keys.next();
            SelectBean selectBean = new SelectBean();
            selectBean.setVal(key);
            try {
                JSONObject jsonObject = json.getJSONObject(key);
                selectBean.setMax(jsonObject.optString("max", ""));
                selectBean.setMin(jsonObject.optString("min", ""));
                selectBean.setChecked(true);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            selectBeans.add(selectBean);
        }

        return selectBeans;
    }

    /**
     * Keys whose user-entered custom values traverseCheck appends as a whole batch when nothing in
     * the catalogue matched.
     */
    private static boolean specialCell(String key) {
        return TextUtils.equals(key, "totalMarketCap") || TextUtils.equals(key, PickIndexEntry.TAG_key_last_price)
                || TextUtils.equals(key, "listingDate");
    }

    /**
     * Reduces to !TextUtils.equals, so null and "" count as different. For example ("", null)
     * gives true and ("a", "a") gives false.
     */
    private static boolean stringNotEqual(String str1, String str2) {
        return TextUtils.isEmpty(str1) ^ TextUtils.isEmpty(str2) || !TextUtils.equals(str1, str2);
    }

    /**
     * True when any option is checked. Without options the result is false.
     */
    private boolean techChecked() {
        if (!CollectionUtils2.isEmptyCollection(getOptionBeans())) {
            for (FactorOptionBean bean : getOptionBeans()) {
                if (bean.isChecked()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Re-checks the catalogue beans (original) from saved beans (newData). Each catalogue bean is
     * first unchecked and then compared with every saved bean, so only matches set its state. For
     * keys other than the special ones it returns whether a custom bean was appended, and the
     * match flag itself is not returned. original must be non-null.
     */
    public static boolean traverseCheck(String key, int pickFieldType, int fieldValueType, ArrayList<SelectBean> original, ArrayList<SelectBean> newData) {
        boolean change = false;
        boolean customizeAdded = false;
        // 只遍历原有的条目，追加的自定义条目不参与比较
        int size = original.size();
        for (int i = 0; i < size; i++) {
            SelectBean highRiskBean = original.get(i);
            highRiskBean.setChecked(false);
            for (SelectBean selectBean : newData) {
                switch (pickFieldType) {
                    case 3:
                    case 9:
                        // Industry and concept codes are saved comma-joined. For example, saved
                        // val "A,B" against catalogue vals "A", "B" and "C" checks A and B and
                        // leaves C unchecked.
                        if ("industryCode".equals(key) || "conceptCode".equals(key)) {
                            for (String s : selectBean.getVal().split(",")) {
                                if (Objects.equals(s, highRiskBean.getVal())) {
                                    highRiskBean.setChecked(selectBean.isChecked());
                                    change = true;
                                    break;
                                }
                            }
                        } else {
                            if (Objects.equals(selectBean.getVal(), highRiskBean.getVal())) {
                                highRiskBean.setChecked(selectBean.isChecked());
                                change = true;
                            }
                        }
                        break;
                    case 10:
                        if (Objects.equals(selectBean.getKey(), highRiskBean.getKey())) {
                            highRiskBean.setChecked(selectBean.isChecked());
                            highRiskBean.setCheckVal(selectBean.getCheckVal());
                            change = true;
                        }
                        break;
                    case 8:
                        if (Objects.equals(selectBean.getVal(), highRiskBean.getVal())) {
                            highRiskBean.setChecked(selectBean.isChecked());
                            highRiskBean.setMax(selectBean.getMax());
                            highRiskBean.setMin(selectBean.getMin());
                            change = true;
                        }
                        break;
                    case 11:
                        //指标类,do nothing
                        break;
                    default:

                        // A saved custom bean for an ordinary key is appended as the same object,
                        // not a copy. With an empty original list the loop never runs, so it is
                        // not appended.
                        if (selectBean.isCustomize() && !specialCell(key)) {
                            // Appended on the first original bean's pass only, so it is added once.
                            if (i == 0) {
                                original.add(selectBean);
                            }
                            change = true;
                            customizeAdded = true;
                        } else {
                            // The saved bean goes in as src and the catalogue bean as newBean, so
                            // the catalogue bean is the one whose checked flag changes.
                            change = traverseCheckForDefault(fieldValueType, selectBean, highRiskBean) || change;
                        }

                        break;
                }
            }
        }
        // For special keys with no catalogue match, every saved bean becomes custom with its
        // option text cleared, so getSelectOptionShow rebuilds the text from the unit. They are
        // all appended and true is returned. This path runs even when original is empty.
        if (specialCell(key) && !change) {
            for (SelectBean selectBean : newData) {
                selectBean.setCustomize(true);
                selectBean.setOption("");
            }
            original.addAll(newData);
            return true;
        }
        return customizeAdded;
    }

    /**
     * 得到多个指标的名字
     */
    public ArrayList<String> checkNameList() {
        // Technical categories give one name per option, such as "opt-entry" for option "opt" on
        // entry "entry". Every other entry gives a single getShowName value.
        ArrayList<String> needCheckName = new ArrayList<>();
        String name;
        if (isTechCategories() && !CollectionUtils2.isEmptyCollection(getOptionBeans())) {
            for (FactorOptionBean option : getOptionBeans()) {
                name = option.getName() + "-" + getName();
                needCheckName.add(name);
            }
            return needCheckName;
        }
        needCheckName.add(getShowName());
        return needCheckName;
    }

    /**
     * 计算选中的因子个数
     */
    public int countFactor() {
        // Counts options whose isSelected is true, which is not the same test as the checked
        // field. Null options are skipped.
        int size = 0;
        if (!CollectionUtils2.isEmptyCollection(optionBeans)) {
            for (FactorOptionBean option : optionBeans) {
                if (option != null && option.isSelected()) {
                    size++;
                }
            }
        }
        return size;
    }

    /**
     * src is the saved bean and newBean the catalogue bean. Numeric and unknown value types match
     * only when src is checked and min and max are equal. String values (type 2) match on val and
     * type and copy src's checked state. Returns true on a match.
     */
    private static boolean traverseCheckForDefault(int fieldValueType, SelectBean src, SelectBean newBean) {
        switch (fieldValueType) {
            case 0:
            case 1:
            default:
                if (src.isChecked() && Objects.equals(src.getMax(), newBean.getMax()) && Objects.equals(src.getMin(), newBean.getMin())) {
                    newBean.setChecked(src.isChecked());
                    return true;
                }
                break;
            case 2:
                if (Objects.equals(src.getVal(), newBean.getVal()) && Objects.equals(src.getType(), newBean.getType())) {
                    newBean.setChecked(src.isChecked());
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Writes this entry into a fresh Parcel, rewinds it and reads it back through CREATOR, so
     * every field, nested lists and targetEntry become new objects. The parcel is recycled in
     * finally even if reading throws.
     */
    public PickIndexEntry deepClone() {
        Parcel p = null;
        try {
            p = Parcel.obtain();
            p.writeParcelable(this, 0);
            p.setDataPosition(0);
            return p.readParcelable(getClass().getClassLoader());
        } finally {
            if (p != null) {
                p.recycle();
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        // Compares key only and calls equals on this.key, so this entry's key must be non-null.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PickIndexEntry that = (PickIndexEntry) o;
        return key.equals(that.key);
    }

    /**
     * Returns the index of the first checked bean. It returns -1 when nothing is checked or a null
     * bean comes first, and -2 when a custom bean comes first. For example [unchecked, custom,
     * checked] gives -2 and [unchecked, checked] gives 1.
     */
    public int findIndexOfSelectBean() {
        int index = -1;
        for (int i = 0; i < getSelectedBeans().size(); i++) {
            SelectBean bean = getSelectedBeans().get(i);
            if (bean == null) {
                index = -1;
                break;
            } else if (bean.isCustomize()) {
                index = -2;
                break;
            } else if (bean.isChecked()) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Returns the first checked bean or null. Going through getSelectedBeans creates an empty list
     * if there was none.
     */
    public SelectBean findSelectBean() {
        SelectBean selectBean = null;
        for (SelectBean bean : getSelectedBeans()) {
            if (bean.isChecked()) {
                selectBean = bean;
                break;
            }
        }
        return selectBean;
    }

    public ArrayList<SelectBean> findSelectBeans() {
        ArrayList<SelectBean> beans = new ArrayList<>();

        for (SelectBean bean : getSelectedBeans()) {
            if (bean.isChecked()) {
                beans.add(bean);
            }
        }

        return beans;
    }

    //checkedOnly:为true时只取checked的因子，否则取selected的因子
    public HashMap<String, Object> findSelectFactor(boolean checkedOnly) {
        HashMap<String, Object> map = new HashMap<>();

        if (!CollectionUtils2.isEmptyCollection(getOptionBeans())) {
            for (FactorOptionBean option : getOptionBeans()) {
                if (checkedOnly) {
                    if (option.isChecked()) map.put(option.opkey, option.getFactorJson());
                } else {
                    if (option.isSelected()) map.put(option.opkey, option.getFactorJson());
                }
            }
        }

        return map;
    }

    /**
     * Same filtering as the one-argument form, but passes back on to getFactorJson.
     */
    public HashMap<String, Object> findSelectFactor(boolean back, boolean checkedOnly) {
        HashMap<String, Object> map = new HashMap<>();
        if (!CollectionUtils2.isEmptyCollection(getOptionBeans())) {
            for (FactorOptionBean option : getOptionBeans()) {
                if (checkedOnly) {
                    if (option.isChecked()) map.put(option.opkey, option.getFactorJson(back));
                } else {
                    if (option.isSelected()) map.put(option.opkey, option.getFactorJson(back));
                }
            }
        }
        return map;
    }

    public Integer getCanAdd() {
        return canAdd;
    }

    public HashMap<String, String> getDefaultFactorKey() {
        return defaultFactorKey;
    }

    /**
     * Returns "" when there is no default map or no entry for the key.
     */
    public String getDefaultFactorKey(String key) {
        if (defaultFactorKey != null && defaultFactorKey.containsKey(key)) {
            return defaultFactorKey.get(key);
        } else {
            return "";
        }
    }

    public String getDetailName() {
        return detailName;
    }

    /**
     * Maps the codes K, P and A to localized labels from string resources and returns any other
     * value unchanged.
     */
    public String getExchangeSelectValForName(String val) {
        if (Objects.equals(val, "K")) {
            return ResourceUtils.getStringById(R.string.stock_selection_chinahk);
        } else if (Objects.equals(val, "P")) {
            return ResourceUtils.getStringById(R.string.home_index_us_a);
        } else if (Objects.equals(val, "A")) {
            return ResourceUtils.getStringById(R.string.stock_selection_china);
        }
        return val;
    }

    public Integer getFieldValueType() {
        return fieldValueType;
    }

    /**
     * 获取显示的指标名字
     * <p>isTechFactor: targetName-name</p>
     */
    public String getIndexShowName(boolean newLine) {
        String name = getName();
        if (isTechFactor() && targetEntry != null) {
            name = targetEntry.getName() + "-" + getName();
        }

        String value = getSelectOptionShow();
        if (newLine) {
            return TextUtils.isEmpty(value) ? name : name + "\n" + value;
        }

        return name + value;
    }

    public double getInputMax() {
        return inputMax;
    }

    public double getInputMin() {
        return inputMin;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public ArrayList<FactorOptionBean> getOptionBeans() {
        return optionBeans;
    }

    public Integer getPickCategory() {
        return pickCategory;
    }

    public Integer getPickFieldType() {
        return pickFieldType;
    }

    /**
     * 获取已选择的筛选器的结果
     *
     * @return 结果
     */
    public String getSelectOptionShow() {
        String show = "";
        if (!isSelected() || CollectionUtils2.isEmptyCollection(getSelectedBeans())) {
            return show;
        }
        for (SelectBean bean : getSelectedBeans()) {
            // 针对指标的处理
            if (isTechFactor()) {
                if (TextUtils.equals(bean.getKey(), "indicator")) {
                    show = bean.getOption();
                    break;
                }
            } else {
                if (bean.isChecked()) {
                    if (bean.isCustomize() && TextFormatUtils.isBlank(bean.getOption())) {
                        bean.setOption(bean.getCustomizeShowStr(getUnit()));
                    }
                    show = bean.getOption();
                    break;
                }
            }
        }
        return show;
    }

    /**
     * Never returns null; the empty list it creates is kept in the field.
     */
    public ArrayList<SelectBean> getSelectedBeans() {
        if (selectedBeans == null) {
            selectedBeans = new ArrayList<>();
        }
        return selectedBeans;
    }

    /**
     * 获取用来显示的名字
     */
    public String getShowName() {
        if (isExchangeType()) {
            SelectBean selectBean = findSelectBean();
            if (selectBean != null) {
                return selectBean.getOption() == null ? getExchangeSelectValForName(selectBean.getVal()) : selectBean.getOption();
            }
        }

        if (isTechFactor() && targetEntry != null) {
            return getName() + "-" + targetEntry.getName();
        }

        return name;
    }

    public PickIndexEntry getTargetEntry() {
        return targetEntry;
    }

    public String getTitle() {
        return title;
    }

    public String getUnit() {
        return unit;
    }

    public String getUnitVal() {
        return unitVal;
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, keeping the two consistent.
        return Objects.hash(key);
    }

    public boolean isCanCustomize() {
        return canCustomize;
    }

    /**
     * For technical categories the checked flag is ignored and the answer is whether any option is
     * checked.
     */
    public boolean isChecked() {
        if (isTechCategories()) {
            return techChecked();
        } else {
            return checked;
        }
    }

    public boolean isCustomize() {
        return customize;
    }


    public boolean isExchangeType() {
        return Objects.equals(key, "exchangeType");
    }

    public boolean isListingDate() {
        return Objects.equals(key, "listingDate");
    }

    /**
     * Keys whose choices setNoneSelect-style clearing applies to when the market area changes.
     */
    public boolean isNeedClearSelectForChangeArea() {
        return Objects.equals(key, TAG_key_industryCode) || Objects.equals(key, TAG_key_conceptCode) ||
                Objects.equals(key, TAG_key_indexCode) || Objects.equals(key, TAG_key_comShsVal) ||
                Objects.equals(key, TAG_key_exchangeCode);
    }

    /**
     * Technical categories with options report whether any option is selected. With no options
     * they fall back to the flag.
     */
    public boolean isSelected() {
        if (isTechCategories() && !CollectionUtils2.isEmptyCollection(getOptionBeans())) {
            for (FactorOptionBean bean : getOptionBeans()) {
                if (bean.isSelected()) {
                    return true;
                }
            }
            return false;
        } else {
            return selected;
        }
    }

    // 是否是技术指标
    public boolean isTechCategories() {
        // Comparing the boxed pickCategory with an int unboxes it, so pickCategory must not be
        // null here or in isTechFactor.
        return getPickCategory() == 4;
    }

    // 是否是因子指标
    public boolean isTechFactor() {
        return getPickCategory() == 41;
    }

    public void setCanAdd(Integer canAdd) {
        this.canAdd = canAdd;
    }

    public void setCanCustomize(boolean canCustomize) {
        this.canCustomize = canCustomize;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setCustomize(boolean customize) {
        this.customize = customize;
    }

    public void setDefaultFactorKey(HashMap<String, String> defaultFactorKey) {
        this.defaultFactorKey = defaultFactorKey;
    }

    public void setDetailName(String detailName) {
        this.detailName = detailName;
    }

    public void setFieldValueType(Integer fieldValueType) {
        this.fieldValueType = fieldValueType;
    }

    public void setInputMax(double inputMax) {
        this.inputMax = inputMax;
    }

    public void setInputMin(double inputMin) {
        this.inputMin = inputMin;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Clears every selection. For a custom entry the first custom bean is removed; the break right
     * after the removal keeps the for-each iterator from hitting a concurrent-modification error.
     */
    public void setNoneSelect() {
        setChecked(false);
        setSelected(false);

        if (isCustomize()) {
            for (SelectBean bean : getSelectedBeans()) {
                if (bean.isCustomize()) {
                    getSelectedBeans().remove(bean);
                    break;
                }
            }
        }

        setCustomize(false);

        for (SelectBean bean : getSelectedBeans()) {
            bean.setChecked(false);
        }

        if (getTargetEntry() != null) {
            // Resets this key's option in the parent to an empty indicator, which puts the default
            // param back, and then recomputes the parent's flags.
            getTargetEntry().setTechSelected(key, name, "", "");
        }
    }

    public void setOptionBeans(ArrayList<FactorOptionBean> optionBeans) {
        this.optionBeans = optionBeans;
    }

    public void setPickCategory(Integer pickCategory) {
        this.pickCategory = pickCategory;
    }

    public void setPickFieldType(Integer pickFieldType) {
        this.pickFieldType = pickFieldType;
    }

    /**
     * position must be a valid index in selectedBeans. Clearing first leaves exactly one bean
     * checked afterwards.
     */
    public void setSelectBean(int position) {
        setNoneSelect();
        setCustomize(false);
        setSelected(true);
        setChecked(true);
        getSelectedBeans().get(position).setChecked(true);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSelectedBeans(ArrayList<SelectBean> selectedBeans) {
        this.selectedBeans = selectedBeans;
    }

    /**
     * Clearing first removes any earlier custom bean, so this flow keeps a single custom bean in
     * the list.
     */
    public void setSelectionCustomBean(SelectBean customBean) {
        setNoneSelect();
        getSelectedBeans().add(customBean);
        setCustomize(true);
        setSelected(true);
        setChecked(true);
    }

    public void setTargetEntry(PickIndexEntry targetEntry) {
        this.targetEntry = targetEntry;
    }

    /**
     * Copies checked, indicator, param and name from gathered options with a matching opkey.
     * getOptionBeans must be non-null whenever gatherFactors is non-empty.
     */
    public void setTechChecked(ArrayList<FactorOptionBean> gatherFactors) {
        if (!CollectionUtils2.isEmptyCollection(gatherFactors)) {
            for (FactorOptionBean option : getOptionBeans()) {
                for (FactorOptionBean factorOption : gatherFactors) {
                    if (TextUtils.equals(option.opkey, factorOption.opkey)) {
                        option.checked = factorOption.checked;
                        option.indicator = factorOption.indicator;
                        option.param = factorOption.param;
                        option.name = factorOption.name;
                    }
                }
            }
        }
    }

    /**
     * Updates the option with opkey factor and marks it checked. selected and checked then become
     * whether countFactor is above zero, and that count is returned. With no options it returns 0
     * and leaves the flags alone.
     */
    public int setTechSelected(String factor, String name, String indicator, String param) {

        if (CollectionUtils2.isEmptyCollection(optionBeans)) {
            return 0;
        }

        for (FactorOptionBean option : optionBeans) {
            if (TextUtils.equals(factor, option.opkey)) {
                option.indicator = indicator;
                option.name = name;
                if (TextUtils.isEmpty(indicator)) {
                    // An empty indicator means the factor was cleared, so param falls back to the
                    // default, "20" for entries built by parserEntry or "" when there is no
                    // default map.
                    option.param = getDefaultFactorKey("param");
                } else {
                    option.param = param;
                }
                option.checked = true;
            }
        }

        int size = countFactor();
        selected = size > 0;
        checked = size > 0;
        return size;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setUnitVal(String unitVal) {
        this.unitVal = unitVal;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the Parcel constructor exactly. Each nullable Integer is written
     * as a 0 byte alone when null, or a 1 byte followed by the int.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(detailName);
        dest.writeString(key);
        if (pickFieldType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(pickFieldType);
        }
        if (fieldValueType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(fieldValueType);
        }
        if (pickCategory == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(pickCategory);
        }
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (canCustomize ? 1 : 0));
        dest.writeTypedList(selectedBeans);
        dest.writeString(title);
        dest.writeByte((byte) (customize ? 1 : 0));
        if (canAdd == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(canAdd);
        }
        dest.writeString(unit);
        dest.writeString(unitVal);
        dest.writeDouble(inputMax);
        dest.writeDouble(inputMin);
        dest.writeTypedList(optionBeans);
        dest.writeMap(defaultFactorKey);
        // Writing the parent recursively makes deepClone copy the whole chain of targetEntry
        // objects.
        dest.writeParcelable(this.targetEntry, flags);
    }

    @NonNull
    @Override
    public PickIndexEntry clone() {
        PickIndexEntry clone = null;
        try {
            Object copy = super.clone();
            if (copy instanceof PickIndexEntry) {
                clone = (PickIndexEntry) copy;
            } else return null;

            ArrayList<SelectBean> beans = new ArrayList<>();

            for (SelectBean selectBean : clone.getSelectedBeans()) {
                beans.add(selectBean.clone());
            }
            clone.setSelectedBeans(beans);

            ArrayList<FactorOptionBean> optionBeans = clone.optionBeans;
            if (!CollectionUtils2.isEmptyCollection(optionBeans)) {
                ArrayList<FactorOptionBean> cloneOptions = new ArrayList<>(optionBeans.size());
                for (FactorOptionBean option : optionBeans) {
                    cloneOptions.add(option.clone());
                }
                clone.setOptionBeans(cloneOptions);
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
    }

    @Override
    public int compareTo(@NonNull PickIndexEntry o) {
        if (this.isSelected() && o.isSelected()) {
            return 0;
        } else if (this.isSelected()) {
            return -1;
        }
        return 0;
    }

    /**
     * Reads fields in the order writeToParcel wrote them. A zero presence byte restores a boxed
     * field to null.
     */
    protected PickIndexEntry(Parcel in) {
        name = in.readString();
        detailName = in.readString();
        key = in.readString();
        if (in.readByte() == 0) {
            pickFieldType = null;
        } else {
            pickFieldType = in.readInt();
        }
        if (in.readByte() == 0) {
            fieldValueType = null;
        } else {
            fieldValueType = in.readInt();
        }
        if (in.readByte() == 0) {
            pickCategory = null;
        } else {
            pickCategory = in.readInt();
        }
        checked = in.readByte() != 0;
        selected = in.readByte() != 0;
        canCustomize = in.readByte() != 0;
        selectedBeans = in.createTypedArrayList(SelectBean.CREATOR);
        title = in.readString();
        customize = in.readByte() != 0;
        if (in.readByte() == 0) {
            canAdd = null;
        } else {
            canAdd = in.readInt();
        }
        unit = in.readString();
        unitVal = in.readString();
        inputMax = in.readDouble();
        inputMin = in.readDouble();
        optionBeans = in.createTypedArrayList(FactorOptionBean.CREATOR);
        // The map is read back with the HashMap class loader.
        defaultFactorKey = in.readHashMap(HashMap.class.getClassLoader());
        this.targetEntry = in.readParcelable(PickIndexEntry.class.getClassLoader());
    }

    /**
     * Used by readParcelable in deepClone and by the Parcel constructor when it rebuilds
     * targetEntry.
     */
    public static final Creator<PickIndexEntry> CREATOR = new Creator<PickIndexEntry>() {
        @Override
        public PickIndexEntry createFromParcel(Parcel in) {
            return new PickIndexEntry(in);
        }

        @Override
        public PickIndexEntry[] newArray(int size) {
            return new PickIndexEntry[size];
        }
    };

    /**
     * Finds a bean by its option text and returns the first matching index or -1.
     */
    public static int listContain(List<SelectBean> entries, SelectBean newBean) {
        List<String> keys = new ArrayList<>(entries.size());
        for (SelectBean bean : entries) {
            keys.add(bean.getOption());
        }
        return keys.indexOf(newBean.getOption());
    }

    /**
     * Applies one saved bean to the catalogue beans, unchecking each catalogue bean before
     * matching. Unlike the four-argument form, range type 8 matches on option text and not val.
     * The loop re-reads original.size(), so beans appended in the default branch are visited too.
     */
    public static void traverseCheck(int pickFieldType, ArrayList<SelectBean> original, SelectBean selectBean) {
        if (original != null && selectBean != null) {
            for (int i = 0; i < original.size(); i++) {
                SelectBean bean = original.get(i);
                bean.setChecked(false);
                switch (pickFieldType) {
                    case 3:
                    case 9:
                        // When both vals are empty, the display text is the only thing left to
                        // match on.
                        if (TextUtils.isEmpty(selectBean.getVal())
                                && TextUtils.isEmpty(bean.getVal())) {
                            if (Objects.equals(selectBean.getOption(), bean.getOption())) {
                                bean.setChecked(selectBean.isChecked());
                            }
                        } else {
                            if (Objects.equals(selectBean.getVal(), bean.getVal())) {
                                bean.setChecked(selectBean.isChecked());
                            }
                        }
                        break;
                    case 10:
                        if (Objects.equals(selectBean.getKey(), bean.getKey())) {
                            bean.setChecked(selectBean.isChecked());
                            bean.setCheckVal(selectBean.getCheckVal());
                        }
                        break;
                    case 8:
                        if (Objects.equals(selectBean.getOption(), bean.getOption())) {
                            bean.setChecked(selectBean.isChecked());
                            bean.setMax(selectBean.getMax());
                            bean.setMin(selectBean.getMin());
                        }
                        break;
                    default:
                        // The catalogue bean's own fieldValueType picks the rule: type 2 matches
                        // on val, and other types match on min and max or append a custom saved
                        // bean.
                        if (bean.getFieldValueType() == 2) {
                            if (Objects.equals(bean.getVal(), selectBean.getVal())) {
                                bean.setChecked(selectBean.isChecked());
                            }
                        } else {
                            if (Objects.equals(selectBean.getMax(), bean.getMax()) && Objects.equals(selectBean.getMin(), bean.getMin())) {
                                bean.setChecked(selectBean.isChecked());
                            } else if (selectBean.isCustomize()) {
                                original.add(selectBean);
                            }
                        }
                        break;
                }

            }

        }
    }


}
