/*
 * Holds a saved stock-picking plan whose conditions are kept as a JSON string in pickIndexInfo.
 * parserPickIndexInfo turns that JSON into PickIndexEntry objects, folding legacy macd, ma and
 * boll items into one technical entry per period through getTechPickEntry and the
 * oldTechPickIndexEntryMap cache, which it appends to the result and empties at the end.
 * getExchangeType and isHK read the exchange type from the same JSON. Only the five string fields
 * are written to a parcel.
 */
package com.dordevo.screener.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dordevo.screener.R;
import com.draledor.common.domain.IBean;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PlanBean implements IBean, Parcelable {
    private String id;
    private String name;
    private String planDesc;
    private String pickIndexInfo;
    private SelectionStockBean stock;
    private String backtestSetting;

    /**
     * Cache of technical entries keyed by period key for one parse, created on first use by
     * putOldTechPickIndexEntryMap.
     */
    private HashMap<String, PickIndexEntry> oldTechPickIndexEntryMap = null;

    private PickIndexEntry getOldTechPickIndexEntryMap(String key) {
        if (oldTechPickIndexEntryMap != null && !oldTechPickIndexEntryMap.isEmpty()) {
            return oldTechPickIndexEntryMap.get(key);
        }
        return null;
    }

    // 从旧技术指标记录中获取，不存在则新建并记录
    private PickIndexEntry getTechPickEntry(final String key) {
        PickIndexEntry temp = getOldTechPickIndexEntryMap(key);
        if (temp == null) {
            temp = new PickIndexEntry();
            temp.setKey(key);
            // Category 4 is the same value as
            // PickConditionListBean.Type_recordTechnicalIndicators, so these entries land in the
            // technical section.
            temp.setPickCategory(4);
            temp.setPickFieldType(11);
            temp.setFieldValueType(0);
            // Period keys 2, 3 and 4 get localized day, week and month names, and 8 and 9 get
            // "30K" and "60K"; other keys leave the name unset.
            switch (TextFormatUtils.parseIntOrZero(key)) {
                case 2:
                    temp.setName(ResourceUtils.getStringById(R.string.selection_tech_index_day));
                    break;
                case 3:
                    temp.setName(ResourceUtils.getStringById(R.string.selection_tech_index_week));
                    break;
                case 4:
                    temp.setName(ResourceUtils.getStringById(R.string.selection_tech_index_month));
                    break;
                case 8:
                    temp.setName("30K");
                    break;
                case 9:
                    temp.setName("60K");
                    break;
                default:
                    break;
            }
            // Starts with an empty option list so parserPickIndexInfo can add to getOptionBeans
            // without a null check.
            temp.setOptionBeans(new ArrayList<FactorOptionBean>());
            putOldTechPickIndexEntryMap(key, temp);
        }
        return temp;
    }

    public String getBacktestSetting() {
        return backtestSetting;
    }

    /**
     * Reads exchangeType.val from pickIndexInfo after trimming and removing newlines. Falls back
     * to "K" when the JSON is invalid, pickIndexInfo is null, the exchangeType object is missing
     * (the caught NullPointerException) or it has no val.
     */
    public String getExchangeType() {
        try {
            String settingInfo = pickIndexInfo.trim().replaceAll("\n", "");
            JSONObject settingInfoJo = new JSONObject(settingInfo);
            JSONObject exchangeType = settingInfoJo.optJSONObject("exchangeType");
            return exchangeType.optString("val", "K");
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        return "K";
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPickIndexInfo() {
        return pickIndexInfo;
    }

    public String getPlanDesc() {
        return planDesc;
    }

    public SelectionStockBean getStock() {
        return stock;
    }

    public boolean isHK() {
        return StockCodeUtils.isHkMarketLetter(getExchangeType());
    }

    /**
     * Skips backtestSetting and stockSetting at the top level and requires every other value to be
     * a JSON object. getJSONObject throws otherwise, which ends parsing and returns only the
     * entries already added to the list.
     */
    public ArrayList<PickIndexEntry> parserPickIndexInfo() {
        ArrayList<PickIndexEntry> list = new ArrayList<PickIndexEntry>();
        try {
            String settingInfo = pickIndexInfo.trim().replaceAll("\n", "");

            JSONObject settingInfoJo = new JSONObject(settingInfo);
            Iterator<String> it = settingInfoJo.keys();
            while (it.hasNext()) {
                String key = it.next();
                if (!"backtestSetting".equals(key) && !"stockSetting".equals(key)) {
                    JSONObject val = settingInfoJo.getJSONObject(key);
                    // In a legacy item the item key names the indicator type, its "key" field
                    // selects the period entry through getTechPickEntry and its "val" field
                    // becomes the option's indicator. E.g. a boll item with key "3" adds an option
                    // with param "20" to the week entry, checked defaulting to true.
                    if (key.equalsIgnoreCase("macd") || key.equalsIgnoreCase("ma") || key.equalsIgnoreCase("boll")) {
                        // 旧格式的技术指标数据，归入对应周期的技术指标选股项
                        String indicator = val.optString("key", "");
                        // A legacy item without a "key" value is dropped entirely.
                        if (!TextUtils.isEmpty(indicator)) {
                            PickIndexEntry temp = getTechPickEntry(indicator);
                            String param = val.optString("val", "");
                            String op = key.equalsIgnoreCase("boll") ? "20" : "";
                            FactorOptionBean factortInfo = new FactorOptionBean();
                            factortInfo.opkey = key;
                            factortInfo.param = op;
                            factortInfo.indicator = param;
                            factortInfo.checked = val.optBoolean("checked", true);

                            // Marks the period entry selected once any legacy option is attached
                            // to it.
                            temp.setSelected(true);
                            ArrayList<FactorOptionBean> factortInfos = temp.getOptionBeans();
                            if (!factortInfos.contains(factortInfo)) {
                                factortInfos.add(factortInfo);
                            }
                        }
                        continue;
                    }
                    // Other items are parsed by PickIndexEntry.parserFormMyList, and null results
                    // are skipped.
                    PickIndexEntry entry = PickIndexEntry.parserFormMyList(key, val);
                    if (entry == null) {
                        continue;
                    }
                    list.add(entry);

                }
            }

            // Technical entries built from legacy items go after all other entries, in map
            // iteration order, and the cache is cleared so a later parse starts empty.
            if (oldTechPickIndexEntryMap != null && !oldTechPickIndexEntryMap.isEmpty()) {
                final ArrayList<PickIndexEntry> oldValues = new ArrayList<>(oldTechPickIndexEntryMap.values());
                list.addAll(oldValues);
                oldTechPickIndexEntryMap.clear();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
        }
        return list;
    }

    /**
     * Creates the cache on first use; a second put with the same key replaces the earlier entry.
     */
    public void putOldTechPickIndexEntryMap(String key, PickIndexEntry pickIndexEntry) {
        if (oldTechPickIndexEntryMap == null) {
            oldTechPickIndexEntryMap = new HashMap<String, PickIndexEntry>();
        }
        oldTechPickIndexEntryMap.put(key, pickIndexEntry);
    }

    public void setBacktestSetting(String backtestSetting) {
        this.backtestSetting = backtestSetting;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPickIndexInfo(String pickIndexInfo) {
        this.pickIndexInfo = pickIndexInfo;
    }

    public void setPlanDesc(String planDesc) {
        this.planDesc = planDesc;
    }

    public void setStock(SelectionStockBean stock) {
        this.stock = stock;
    }

    public PlanBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor. stock and the technical cache are not parceled,
        // so both are null after unparceling.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.planDesc);
        dest.writeString(this.pickIndexInfo);
        dest.writeString(this.backtestSetting);
    }

    protected PlanBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.planDesc = in.readString();
        this.pickIndexInfo = in.readString();
        this.backtestSetting = in.readString();
    }

    public static final Parcelable.Creator<PlanBean> CREATOR = new Parcelable.Creator<PlanBean>() {
        @Override
        public PlanBean createFromParcel(Parcel source) {
            return new PlanBean(source);
        }

        @Override
        public PlanBean[] newArray(int size) {
            return new PlanBean[size];
        }
    };
}
