/*
 * Groups a flat list of pick entries into display sections by pick category and answers selection
 * queries over them. handleData sorts each entry into one of seven section objects, keeps only
 * non-empty sections in dataRecordArray, and puts category-41 entries into techMap as templates
 * instead of showing them. Technical-indicator entries carry factor options, and getOptionsEntries
 * turns each option into a clone of its techMap template filled with the option's indicator and
 * param. srcData, set by the list constructor or setSrcData, is the source for key lookups and for
 * updatePickIndexEntry, which replaces an entry there and rebuilds the sections.
 */
package com.dordevo.screener.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dordevo.screener.R;
import com.draledor.common.domain.IBean;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.ResourceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class PickConditionListBean implements IBean {
    /**
     * Pick category codes compared with PickIndexEntry.getPickCategory; 41 marks template entries
     * for technical factors rather than a shown section.
     */
    public static final int Type_factor_TechnicalIndicators = 41;
    public static final int Type_recordMarketIndicators = 3;
    public static final int Type_recordFinancialIndicators = 2;
    public static final int Type_recordRange = 1;
    public static final int Type_recordScopeIndicators = 6;
    public static final int Type_recordFightNewIndicators = 7;
    public static final int Type_recordPublishIndicators = 8;
    public static final int Type_recordTechnicalIndicators = 4;
    /**
     * Templates keyed by entry key, filled by handleData from category-41 entries. It is never
     * cleared, so a later handleData call overwrites templates with the same key and keeps the
     * others.
     */
    private HashMap<String, PickIndexEntry> techMap = new HashMap<>();
    /**
     * Sections currently shown, in the fixed order built by handleData; only sections that
     * received at least one entry are kept.
     */
    private ArrayList<PickConditionClassification> dataRecordArray = new ArrayList<>();
    private List<PickIndexEntry> srcData;

    public PickConditionListBean() {
    }

    /**
     * Returns null when the entry is null or has no option beans, and skips options whose opkey
     * has no template. With isReplaceDefaultChoose only options with a non-empty indicator are
     * returned, all marked selected; otherwise every option with a template is returned and
     * selected follows the indicator. In both cases checked follows the option's isSelected, each
     * clone points back to the parent through setTargetEntry, and the result is sorted by
     * PickIndexEntry's natural order.
     */
    private ArrayList<PickIndexEntry> getOptionsEntries(boolean isReplaceDefaultChoose, PickIndexEntry pickIndexEntry) {
        if (pickIndexEntry == null || CollectionUtils2.isEmptyCollection(pickIndexEntry.getOptionBeans())) {
            return null;
        }
        ArrayList<PickIndexEntry> options = new ArrayList<>();
        for (FactorOptionBean mFactorOptionBean : pickIndexEntry.getOptionBeans()) {
            PickIndexEntry template = techMap.get(mFactorOptionBean.opkey);
            // Setting checked, selected and target on a clone rather than on the template keeps
            // those settings off the entry stored in techMap.
            PickIndexEntry refreshPickIndexEntry = template == null ? null : template.clone();
            if (refreshPickIndexEntry == null) {
                continue;
            }
            boolean selectedBean = selectedBeanForTech(refreshPickIndexEntry, mFactorOptionBean);
            if (isReplaceDefaultChoose) {
                if (!selectedBean) {
                    continue;
                }
                refreshPickIndexEntry.setChecked(mFactorOptionBean.isSelected());
                refreshPickIndexEntry.setSelected(true);
                refreshPickIndexEntry.setTargetEntry(pickIndexEntry);
                options.add(refreshPickIndexEntry);
            } else {
                refreshPickIndexEntry.setChecked(mFactorOptionBean.isSelected());
                refreshPickIndexEntry.setSelected(selectedBean);
                refreshPickIndexEntry.setTargetEntry(pickIndexEntry);
                options.add(refreshPickIndexEntry);
            }
        }
        Collections.sort(options);
        return options;
    }

    // 技术指标区域 相关选中
    private boolean selectedBeanForTech(PickIndexEntry refreshPickIndexEntry, FactorOptionBean mFactorOptionBean) {
        // Copies the option's indicator into the SelectBean keyed "indicator" and its param into
        // the one keyed "param", clearing value and checked when the source is empty. The result
        // is true only if an "indicator" bean exists and got a non-empty value; with no such bean
        // it stays false.
        boolean mChecked = false;
        for (SelectBean selectBean : refreshPickIndexEntry.getSelectedBeans()) {
            if (TextUtils.equals(selectBean.getKey(), "indicator")) {
                if (TextUtils.isEmpty(mFactorOptionBean.indicator)) {
                    selectBean.setChecked(false);
                    selectBean.setCheckVal("");
                    mChecked = false;
                } else {
                    selectBean.setChecked(true);
                    selectBean.setCheckVal(mFactorOptionBean.indicator);
                    mChecked = true;
                }
            }
            if (TextUtils.equals(selectBean.getKey(), "param")) {
                if (TextUtils.isEmpty(mFactorOptionBean.param)) {
                    selectBean.setChecked(false);
                    selectBean.setCheckVal("");
                } else {
                    selectBean.setChecked(true);
                    selectBean.setCheckVal(mFactorOptionBean.param);
                }
            }
        }
        return mChecked;
    }

    /**
     * Returns null when srcData is empty or nothing matches. The lookup builds a key-only
     * PickIndexEntry and relies on PickIndexEntry.equals to match it against stored entries.
     */
    public PickIndexEntry findPickIndexEntryFromKey(String key) {
        if (CollectionUtils2.isEmptyCollection(srcData)) {
            return null;
        }
        PickIndexEntry tempPickIndexEntry = new PickIndexEntry(key);
        int index = srcData.indexOf(tempPickIndexEntry);
        if (index >= 0) {
            return srcData.get(index);
        }
        return null;
    }

    /**
     * Collects selected entries from the shown sections in section order. With
     * isReplaceDefaultChoose, a selected technical entry is replaced by those of its option
     * entries that have an indicator, and contributes nothing if none do; otherwise the entry
     * itself is added.
     */
    public ArrayList<PickIndexEntry> getAllSelect(boolean isReplaceDefaultChoose) {
        ArrayList<PickIndexEntry> dataResultRecordArray = new ArrayList<>();
        for (int selectedSection = 0; selectedSection < dataRecordArray.size(); selectedSection++) {
            PickConditionClassification bean = dataRecordArray.get(selectedSection);
            ArrayList<PickIndexEntry> arrayList = bean.getPickIndexEntries();
            int count2 = arrayList.size();
            PickIndexEntry dataRecord;
            for (int selectedRow = 0; selectedRow < count2; selectedRow++) {
                dataRecord = arrayList.get(selectedRow);
                if (dataRecord.isSelected()) {
                    if (isReplaceDefaultChoose && dataRecord.isTechCategories()) {
                        ArrayList<PickIndexEntry> options = getOptionsEntries(true, dataRecord);
                        if (options != null) {
                            dataResultRecordArray.addAll(options);
                        }
                    } else {
                        dataResultRecordArray.add(dataRecord);
                    }
                }
            }
        }
        return dataResultRecordArray;
    }

    public ArrayList<PickConditionClassification> getDataRecordArray() {
        return dataRecordArray;
    }

    /**
     * Sum of each shown section's count, where the technical section counts factors per selected
     * entry rather than one per entry.
     */
    public int getSelectTotal() {
        int total = 0;
        for (int selectedSection = 0; selectedSection < dataRecordArray.size(); selectedSection++) {
            PickConditionClassification bean = dataRecordArray.get(selectedSection);
            total += bean.getSelectCount();
        }
        return total;
    }

    public List<PickIndexEntry> getSrcData() {
        return srcData;
    }

    /**
     * Clears the shown sections first, so each call rebuilds from scratch.
     * recordTechnicalIndicators is replaced even when data is null, in which case no section is
     * shown.
     */
    public void handleData(List<PickIndexEntry> data) {
        dataRecordArray.clear();
        ArrayList<PickConditionClassification> arrayList = new ArrayList<>();
        PickConditionClassification tempBean1 = new PickConditionClassification(Type_recordRange);
        PickConditionClassification tempBean2 = new PickConditionClassification(Type_recordMarketIndicators);
        PickConditionClassification tempBean3 = new PickConditionClassification(Type_recordFinancialIndicators);
        recordTechnicalIndicators = new PickConditionClassification(Type_recordTechnicalIndicators);
        PickConditionClassification tempBean5 = new PickConditionClassification(Type_recordScopeIndicators);
        PickConditionClassification tempBean6 = new PickConditionClassification(Type_recordFightNewIndicators);
        PickConditionClassification tempBean7 = new PickConditionClassification(Type_recordPublishIndicators);
        // Section order on screen is scope, range, market, financial, technical, fight-new,
        // publish, independent of the constant values.
        arrayList.add(tempBean5);
        arrayList.add(tempBean1);
        arrayList.add(tempBean2);
        arrayList.add(tempBean3);
        arrayList.add(recordTechnicalIndicators);
        arrayList.add(tempBean6);
        arrayList.add(tempBean7);
        if (data != null) {
            for (int selectedRow = 0; selectedRow < data.size(); selectedRow++) {
                PickIndexEntry mPickIndexEntry = data.get(selectedRow);
                int pickCategory = mPickIndexEntry.getPickCategory();
                // Entries with a category outside these eight codes are ignored.
                switch (pickCategory) {
                    case Type_recordRange:
                        tempBean1.addPickConditionBean(mPickIndexEntry);
                        break;
                    case Type_recordMarketIndicators:
                        tempBean2.addPickConditionBean(mPickIndexEntry);
                        break;
                    case Type_recordFinancialIndicators:
                        tempBean3.addPickConditionBean(mPickIndexEntry);
                        break;
                    case Type_recordTechnicalIndicators:
                        recordTechnicalIndicators.addPickConditionBean(mPickIndexEntry);
                        break;
                    case Type_factor_TechnicalIndicators:
                        techMap.put(mPickIndexEntry.getKey(), mPickIndexEntry);
                        break;
                    case Type_recordScopeIndicators:
                        tempBean5.addPickConditionBean(mPickIndexEntry);
                        break;
                    case Type_recordFightNewIndicators:
                        tempBean6.addPickConditionBean(mPickIndexEntry);
                        break;
                    case Type_recordPublishIndicators:
                        tempBean7.addPickConditionBean(mPickIndexEntry);
                        break;
                }
            }
            // 只保留有数据的分类
            {
                final int originSize = arrayList.size();
                PickConditionClassification tempBean;
                for (int aections = 0; aections < originSize; aections++) {
                    tempBean = arrayList.get(aections);
                    if (tempBean.getPickIndexEntries() != null && !tempBean.getPickIndexEntries().isEmpty()) {
                        int count = 0;
                        for (PickIndexEntry entry : tempBean.getPickIndexEntries()) {
                            if (entry.isSelected()) {
                                count++;
                            }
                        }
                        // The more button is shown when more than five entries in the section are
                        // selected, e.g. six selected gives true and five gives false.
                        tempBean.setShowMore(count > 5);
                        dataRecordArray.add(tempBean);
                    }
                }
            }
        }
    }

    public void setDataRecordArray(ArrayList<PickConditionClassification> dataRecordArray) {
        this.dataRecordArray = dataRecordArray;
    }

    public void setSrcData(List<PickIndexEntry> srcData) {
        this.srcData = srcData;
    }

    /**
     * Does nothing when srcData is empty or holds no entry equal to the new one. Otherwise it
     * replaces that entry in place, which also changes a list passed to the constructor, and
     * rebuilds the sections.
     */
    public void updatePickIndexEntry(PickIndexEntry newPickIndexEntry) {
        if (CollectionUtils2.isEmptyCollection(srcData)) {
            return;
        }
        int index = srcData.indexOf(newPickIndexEntry);
        if (index != -1) {
            srcData.set(index, newPickIndexEntry);
            handleData(srcData);
        }
    }

    /**
     * Keeps the passed list as srcData without copying it and builds the sections from it straight
     * away.
     */
    public PickConditionListBean(List<PickIndexEntry> data) {
        srcData = data;
        handleData(srcData);
    }


    /** 技术指标分类 区域 */
    public PickConditionClassification recordTechnicalIndicators;

    /**
     * One shown section: its category code, its entries in input order, and whether it shows a
     * more button.
     */
    public class PickConditionClassification implements IBean {
        private ArrayList<PickIndexEntry> pickIndexEntries = new ArrayList<>();
        /** 分类类型 */
        private int nameType;
        /** 是否显示展开按钮 */
        private boolean isShowMore = false;

        public PickConditionClassification(int nameType) {
            super();
            this.nameType = nameType;
        }

        public void addPickConditionBean(PickIndexEntry pickConditionBean) {
            pickIndexEntries.add(pickConditionBean);
        }

        /**
         * For the technical section it returns the option entries of the given parent, which can
         * be null. For exchange type "K" or "P" it returns a copy without the "exchangeCode" or
         * "comShsVal" entry respectively, leaving the stored list untouched; any other type
         * returns the stored list itself.
         */
        public ArrayList<PickIndexEntry> getListShowPickIndexEntries(String exchangeType, @NonNull PickIndexEntry pickIndexEntry) {
            if (this.isTechType()) {
                return getTechSubPick(pickIndexEntry);
            }
            if (TextUtils.equals(exchangeType, "K")) {
                ArrayList<PickIndexEntry> listPick = new ArrayList<>();
                listPick.addAll(getPickIndexEntries());
                excludeOne(listPick, "exchangeCode");
                return listPick;
            } else if (TextUtils.equals(exchangeType, "P")) {
                ArrayList<PickIndexEntry> listPick = new ArrayList<>();
                listPick.addAll(getPickIndexEntries());
                excludeOne(listPick, "comShsVal");
                return listPick;
            } else {
                return getPickIndexEntries();
            }
        }

        private void excludeOne(ArrayList<PickIndexEntry> listPick, String excludekey) {
            // Matches by building a key-only entry, so it depends on PickIndexEntry.equals; only
            // the first match is removed.
            int index = listPick.indexOf(new PickIndexEntry(excludekey));
            if (index >= 0) {
                listPick.remove(index);
            }
        }

        private ArrayList<PickIndexEntry> getTechSubPick(PickIndexEntry pickIndexEntry) {
            return getOptionsEntries(false, pickIndexEntry);
        }

        public int getNameType() {
            return nameType;
        }

        public ArrayList<PickIndexEntry> getPickIndexEntries() {
            return pickIndexEntries;
        }

        /**
         * Counts only selected entries; in the technical section each adds its countFactor instead
         * of one.
         */
        public int getSelectCount() {
            int selectedCount = 0;
            for (PickIndexEntry mPickIndexEntry : pickIndexEntries) {
                // 如果选中了才统计数量
                boolean isSelect = mPickIndexEntry.isSelected();
                if (isSelect) {
                    // 判断是否是技术指标的分类，如果是，查到所有的子元素
                    if (nameType == Type_recordTechnicalIndicators) {
                        selectedCount += mPickIndexEntry.countFactor();
                    } else {
                        selectedCount++;
                    }
                }
            }
            return selectedCount;
        }

        /**
         * 返回分类的名字
         */
        public String getTheClassName() {
            String name = "";
            // Range and scope both use the range label, and an unknown code gives "".
            switch (nameType) {
                case Type_recordRange:
                    name = ResourceUtils.getStringById(R.string.stockselection_range);
                    break;
                case Type_recordFinancialIndicators:
                    name = ResourceUtils.getStringById(R.string.stockselection_financialindicators);
                    break;
                case Type_recordMarketIndicators:
                    name = ResourceUtils.getStringById(R.string.stockselection_marketindicators);
                    break;
                case Type_recordTechnicalIndicators:
                    name = ResourceUtils.getStringById(R.string.stockselection_technicalindicators);
                    break;
                case Type_recordScopeIndicators:
                    name = ResourceUtils.getStringById(R.string.stockselection_range);
                    break;
                case Type_recordPublishIndicators:
                    name = ResourceUtils.getStringById(R.string.qt_ipo_selection_index_publish);
                    break;
                case Type_recordFightNewIndicators:
                    name = ResourceUtils.getStringById(R.string.qt_ipo_selection_fight_new);
                    break;
            }
            return name;
        }

        public boolean isShowMore() {
            return isShowMore;
        }

        public boolean isTechType() {
            return nameType == Type_recordTechnicalIndicators;
        }

        public void setShowMore(boolean isShowMore) {
            this.isShowMore = isShowMore;
        }
    }
}
