/*
 * Holds the state of a warrant filter screen and the query fields sent when requesting a warrant
 * list. The constructor reads group titles from a string array and builds one list of selectable
 * items per title in a map. It then wraps each of those lists in a TypeBean with a display type.
 * Because the TypeBean and the map hold the same list objects, ticking items through either one
 * changes what setRequestValue reads when it turns checked items into request strings. The isType
 * and isSelect helpers read the checked state of the first groups by position to answer questions
 * about the current selection.
 */
package com.draledor.stock.bean.market;

import android.text.TextUtils;

import app.log.Logger;
import com.hs.quotes.common.util.WarrantUtil;
import com.dordevo.quotes.R;
import com.draledor.common.domain.IBean;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WarrantQueryBean implements Serializable {


    /**
     * A listing date choice with its checked flag; both are plain stored values.
     */
    public static class ListingDateBean implements IBean, Serializable {
        private String date;
        private boolean check;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }

    /**
     * One filter section: a title, its item list, an optional typed min/max range, a display type,
     * and checked and disabled flags.
     */
    public static class TypeBean implements IBean, Serializable {
        private String typeName;
        private List<WarrantFilterItem> subContent;

        public String getMinValue() {
            return minValue;
        }

        public void setMinValue(String minValue) {
            this.minValue = minValue;
        }

        public String getMaxValue() {
            return maxValue;
        }

        public void setMaxValue(String maxValue) {
            this.maxValue = maxValue;
        }

        private String minValue;
        private String maxValue;

        public int getShowType() {
            return showType;
        }

        public void setShowType(int showType) {
            this.showType = showType;
        }

        private int showType; //0 为全部  1为单选、  2为有录入单选

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        private boolean isChecked;

        public boolean isDisable() {
            return disable;
        }

        public void setDisable(boolean disable) {
            this.disable = disable;
        }

        private boolean disable;

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public List<WarrantFilterItem> getSubContent() {
            return subContent;
        }

        public void setSubContent(List<WarrantFilterItem> subContent) {
            this.subContent = subContent;
        }

        // 是否全部选
        public boolean isCheckedAll() {
            // True when the list is empty or its first item is checked; the first item is the one
            // getStockSelectTypeList checks by default. A null list throws here.
            return subContent.size() == 0 || subContent.get(0).isChecked();
        }

        /**
         * For showType 2 only a non-blank typed bound counts. Otherwise any checked sub item
         * counts too, including the first one, so a freshly built section with its first item
         * checked reports true.
         */
        public boolean hasSelect() {
            if (showType == 2) {
                if (TextFormatUtils.isNonBlank(minValue) || TextFormatUtils.isNonBlank(maxValue)) {
                    return true;
                }
            } else {
                boolean isSelectSubItem = false;
                for (int i = 0; i < subContent.size(); i ++) {
                    isSelectSubItem = subContent.get(i).isChecked();
                    if (isSelectSubItem) {
                        break;
                    }
                }
                if (TextFormatUtils.isNonBlank(minValue) || TextFormatUtils.isNonBlank(maxValue) || isSelectSubItem) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Values for TypeBean.showType, assigned by position in setDefaultTypeBeans.
     */
    public static final int SHOW_TYPE_ALL = 0;
    public static final int SHOW_TYPE_GRID = 1;
    public static final int SHOW_TYPE_EDIT = 2;
    public static final int SHOW_TYPE_CHECK = 3;


    public void setTypeBeans(List<TypeBean> typeBeans) {
        this.typeBeans = typeBeans;
    }

    public List<TypeBean> getTypeBeans() {
        return typeBeans;
    }

    /**
     * Sections in the same order as mData; setDefaultTypeBeans rebuilds this list in place.
     */
    private List<TypeBean> typeBeans;


    /**
     * Request fields, where an empty string means no condition. The non-empty defaults sort by
     * volume descending with a page size of 50 from offset 0. listDates alone starts as null.
     */
    private String listDates;
    private String securityCode = "";
    private String dataType = "";
    private String warrantType = "";
    private String publisher = "";
    private String dueDate = "";
    private String priceInOutRate = "";
    private String premium = "";
    private String leverage = "";
    private String leverageRatio = "";
    private String streetGoodRatio = "";
    private String exchangeRate = "";
    private String strikePrice = "";
    private String recoveryPrice = "";
    private String impliedVolatili = "";
    private String orderBy = "volume";
    private String order = "DESC";
    /**
     * These start at "1" and "0", and resetQuery restores exactly these values.
     */
    private String filterSR = "1";
    private String filterToday = "0";
    private String industryCode = "";
    private int offset = 0;
    private String limit = "50";
    private String upperStrike = "";
    private String lowerStrike = "";


    public boolean isEditHasWrong() {
        return editHasWrong;
    }

    public void setEditHasWrong(boolean editHasWrong) {
        this.editHasWrong = editHasWrong;
    }

    /**
     * Only stored and returned; nothing else in this class sets or reads it.
     */
    private boolean editHasWrong;

    /**
     * Maps each group title from mData to its item list. getGroup returns the stored list itself,
     * so callers edit it in place.
     */
    private Map<String, List<WarrantFilterItem>> map = new HashMap<>();
    /**
     * Group titles read from a resource array. Position decides each group's role throughout this
     * class, and setDefaultGrop reads indices 0 to 14, so the array needs at least 15 entries.
     */
    private String[] mData = ResourceUtils.getStringArray2(R.array.turbo_select_array);

    /**
     * setDefaultGrop must run first: setDefaultTypeBeans reads each group back through getGroup
     * and calls get(0) on groups 2 to 6, which would fail on an empty map.
     */
    public WarrantQueryBean() {
        setDefaultGrop();
        setDefaultTypeBeans();
    }

    /**
     * Reuses the existing list when there is one, so holders of the typeBeans reference see the
     * rebuild. Each section gets the very list stored in the map, not a copy.
     */
    public void setDefaultTypeBeans() {
        if (typeBeans != null) {
            typeBeans.clear();
        } else {
            typeBeans = new ArrayList<>();
        }
        for (int i = 0; i < mData.length; i ++) {
            TypeBean typeBean = new TypeBean();
            typeBean.setTypeName(mData[i]);
            typeBean.setChecked(false);
            List<WarrantFilterItem> warrantFilterItems = getGroup(mData[i]);
            // Groups 2 to 6 get range hints on their first item, which is the item
            // getStockSelectTypeList checked by default.
            if (i == 2) {
                warrantFilterItems.get(0).setMinHint(ResourceUtils.getStringById(R.string.warrant_type_date_start_hint));
                warrantFilterItems.get(0).setMaxHint(ResourceUtils.getStringById(R.string.warrant_type_date_end_hint));
            } else if (i == 3) {
                warrantFilterItems.get(0).setMinHint(ResourceUtils.getStringById(R.string.warrant_type_yj_start_hint));
                warrantFilterItems.get(0).setMaxHint(ResourceUtils.getStringById(R.string.warrant_type_yj_end_hint));
            } else if (i == 4) {
                warrantFilterItems.get(0).setMinHint(ResourceUtils.getStringById(R.string.warrant_type_ggbl_start_hint));
                warrantFilterItems.get(0).setMaxHint(ResourceUtils.getStringById(R.string.warrant_type_ggbl_end_hint));
            } else if (i == 5) {
                warrantFilterItems.get(0).setMinHint(ResourceUtils.getStringById(R.string.warrant_type_sjgg_start_hint));
                warrantFilterItems.get(0).setMaxHint(ResourceUtils.getStringById(R.string.warrant_type_sjgg_end_hint));
            } else if (i == 6) {
                warrantFilterItems.get(0).setMinHint(ResourceUtils.getStringById(R.string.warrant_type_jhb_start_hint));
                warrantFilterItems.get(0).setMaxHint(ResourceUtils.getStringById(R.string.warrant_type_jhb_end_hint));
            }
            typeBean.setSubContent(warrantFilterItems);
            // Display type by position: 0, 1 and 7 grid; 2 to 6 all; 8 to 13 edit; 14 and above
            // check. With 15 titles, index 14 is the only check section, and its list is the
            // single blank item from createHintList(null).
            if (i == 0 || i == 1 || i == 7) {
                typeBean.setShowType(SHOW_TYPE_GRID);
            } else if (i == 2 || i == 3 || i == 4 || i == 5 || i == 6) {
                typeBean.setShowType(SHOW_TYPE_ALL);
            } else if (i <= 13){
                typeBean.setShowType(SHOW_TYPE_EDIT);
            } else {
                typeBean.setShowType(SHOW_TYPE_CHECK);
            }
            // Section 3 starts checked; every other section starts unchecked.
            if (i == 3) {
                typeBean.setChecked(true);
            }
            typeBeans.add(typeBean);
        }
    }

    /**
     * Builds one item per label with only the first checked, so a new group starts in the state
     * that getSelectValve turns into an empty string. A null array gives an empty list.
     */
    public List<WarrantFilterItem> getStockSelectTypeList(String[] data) {
        List<WarrantFilterItem> stockSelectList = new ArrayList<>();
        if (data != null) {
            for (int i = 0; i < data.length; i++) {
                WarrantFilterItem item = new WarrantFilterItem();
                item.setName(data[i]);
                item.setChecked(i == 0);
                stockSelectList.add(item);
            }

        }
        return stockSelectList;
    }

    /**
     * Null gives a single item with no hints, and an array of fewer than two entries gives null
     * instead of a list. Otherwise one item takes its min and max hints from the first two
     * entries, and any further entries are ignored.
     */
    private List<WarrantFilterItem> createHintList(String[] str) {
        List<WarrantFilterItem> stockSelectList = new ArrayList<>();
        if (str == null) {
            WarrantFilterItem item = new WarrantFilterItem();
            stockSelectList.add(item);
            return stockSelectList;
        } else if (str.length < 2) {
            return null;
        } else {
            WarrantFilterItem item = new WarrantFilterItem();
            item.setMinHint(str[0]);
            item.setMaxHint(str[1]);
            stockSelectList.add(item);
            return stockSelectList;
        }
    }


    /**
     * Reads the type group by position and needs at least six items. Example: items 1 and 3
     * checked give true through the middle term, while items 1 and 2 alone give false.
     */
    public boolean isEnableEdit() {
        List<WarrantFilterItem> item = getGroup(mData[0]);
        boolean isUT = item.get(0).isChecked();
        boolean isWarA = (item.get(1).isChecked() || item.get(2).isChecked());
        boolean isWarB = item.get(3).isChecked() || item.get(4).isChecked();
        boolean isInline = item.get(5).isChecked();
        return isUT || (isWarA && isWarB) || isInline;
    }

    /**
     * Every pass tests only the first item, so the result is true exactly when the list is
     * non-empty and its first item is unchecked. An empty list gives false, and a null list throws
     * an exception that is caught and also gives false.
     */
    public boolean isSelect(List<WarrantFilterItem> mData) {
        try {

            for (int i = 0; i < mData.size(); i++) {
                if (!mData.get(0).isChecked()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // whether any filter condition is set
    public boolean isSelectMore() {
        // TextUtils.isEmpty treats null as empty. dataType, securityCode, industryCode, the sort
        // and paging fields, the two flags and the strike bounds are not consulted.
        if (!TextUtils.isEmpty(getWarrantType())
                || !TextUtils.isEmpty(getDueDate()) || !TextUtils.isEmpty(getPublisher())
                || !TextUtils.isEmpty(getPremium())
                || !TextUtils.isEmpty(getLeverage())
                || !TextUtils.isEmpty(getLeverageRatio())
                || !TextUtils.isEmpty(getStreetGoodRatio())
                || !TextUtils.isEmpty(getPriceInOutRate())
                || !TextUtils.isEmpty(getExchangeRate())
                || !TextUtils.isEmpty(getStrikePrice())
                || !TextUtils.isEmpty(getRecoveryPrice())
                || !TextUtils.isEmpty(getImpliedVolatili())
                ) {
            return true;
        }
        return false;
    }

    /**
     * Replaces the list stored under key; a TypeBean that holds the old list keeps it.
     */
    public void setGroup(String key, List<WarrantFilterItem> keyType) {
        this.map.put(key, keyType);
    }

    /**
     * If the first item is checked, the loop stops at once and the result is empty. Otherwise each
     * checked item's name is appended with two trailing spaces: with A and B checked after an
     * unchecked first item, the result is "A  B  ". No checked names, or a null list, give the
     * empty string.
     */
    public String getTitleStr(List<WarrantFilterItem> warrantFilterItemList) {
        StringBuffer warrantType = new StringBuffer();
        try {
            for (int i = 0; i < warrantFilterItemList.size(); i++) {
                if (warrantFilterItemList.get(0).isChecked()) {
                    break;
                } else if (warrantFilterItemList.get(i).isChecked()) { //第一个字条不选
                    warrantType.append(warrantFilterItemList.get(i).getName());
                    warrantType.append("  ");
                }
            }

            if (!TextUtils.isEmpty(warrantType.toString())) {
                return warrantType.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Takes the name of the first checked item and maps known range labels to their numeric
     * bounds; isMin picks which bound is returned. Example: "3-6月" gives "3" for min and "6" for
     * max, and ">12月" gives "12" and "". An unknown label or no checked item gives "" either way.
     */
    public String getCheckEditStr(List<WarrantFilterItem> warrantFilterItemList, boolean isMin) {
        String value = "";
        try {
            for (int i = 0; i < warrantFilterItemList.size(); i++) {
                if (warrantFilterItemList.get(i).isChecked()) {
                    value = warrantFilterItemList.get(i).getName();
                    break;
                }
            }
            String minHint = "";
            String maxHint = "";
            // A null item name makes the string switch throw, and the catch turns that into the
            // empty string.
            switch (value) {
                case "<3 march":
                case "<3月":
                    maxHint = "3";
                    break;
                case "<1":
                    maxHint = "1";
                    break;
                case "0-3":
                    minHint = "0";
                    maxHint = "3";
                    break;
                case "3-6 Mth" :
                case "3-6月" :
                case "3-6":
                    minHint = "3"; maxHint = "6";
                    break;
                case "1-5":
                    minHint = "1";
                    maxHint = "5";
                    break;
                case "6 - 12":
                case "6-12月":
                    minHint = "6"; maxHint = "12";
                    break;
                case "6-9":
                    minHint = "6"; maxHint = "9";
                    break;
                case "70-90":
                    minHint = "70";
                    maxHint = "90";
                    break;
                case "50-70":
                    minHint = "50";
                    maxHint = "70";
                    break;
                case "5-10":
                    minHint = "5"; maxHint = "10";
                    break;
                case ">12 Mth" :
                case ">12月" :
                    minHint = "12";
                    break;
                case ">10":
                    minHint = "10";
                    break;
                case ">9":
                    minHint = "9";
                    break;
                case "<30":
                    maxHint = "30";
                    break;
                case "30-50":
                    minHint = "30";
                    maxHint = "50";
                    break;
            }
            if (isMin) {
                return minHint;
            } else {
                return maxHint;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the stored list itself, or null for an unknown key.
     */
    public List<WarrantFilterItem> getGroup(String key) {
        return this.map.get(key);
    }


    /**
     * With isOne set, returns the value of the first checked item, or the empty string if none is
     * checked. Otherwise a checked first item yields the empty string. If it is unchecked, the
     * values of checked items are joined by ";" when isContainAll is set, or each is followed by
     * "," when it is not: checked values 1 and 3 give "1;3" or "1,3,".
     */
    public String getSelectValve(List<WarrantFilterItem> warrantFilterItemList, boolean isOne, boolean isContainAll) {
        StringBuffer value = new StringBuffer();
        if (!isOne) {
            for (int i = 0; i < warrantFilterItemList.size(); i++) {
                // Tested on every pass, but when the first item is checked the loop breaks on its
                // first pass before any value is added.
                if (warrantFilterItemList.get(0).isChecked()) {
                    value.append("");
                    break;
                }
                if (warrantFilterItemList.get(i).isChecked()) { //第一个字条不选
                    value.append(warrantFilterItemList.get(i).getValue());
                    value.append(isContainAll ? ";" : ",");
                }
            }
            // The trailing ";" is removed whenever one was appended. So "1;2;" becomes
            // "1;2", and "5;" becomes "5". The "," form always keeps its trailing comma.
            if (isContainAll && value.length() > 0) {
                value.deleteCharAt(value.length() - 1);
            }
        } else {
            for (int i = 0; i < warrantFilterItemList.size(); i++) {
                if (warrantFilterItemList.get(i).isChecked()) {
                    return warrantFilterItemList.get(i).getValue();
                }
            }
        }
        return value.toString();
    }

    // fills the request fields from the selected filter groups
    public void setRequestValue() {
        // Must run after the groups' checked states are set and before the getters are read for a
        // request. Groups 0 and 1 become comma lists, 2 to 6 semicolon lists and 7 a single value;
        // groups 8 and above are not written here.
        for (int i = 0; i < mData.length; i++) {
            switch (i) {
                case 0:
                    setWarrantType(getSelectValve(getGroup(mData[i]), false, false));
                    break;
                case 1:
                    setPublisher(getSelectValve(getGroup(mData[i]), false, false));
                    break;
                case 2:
                    setDueDate(getSelectValve(getGroup(mData[i]), false, true));
                    break;
                case 3:
                    setPremium(getSelectValve(getGroup(mData[i]), false, true));
                    break;
                case 4:
                    setLeverageRatio(getSelectValve(getGroup(mData[i]), false, true));
                    break;
                case 5:
                    setLeverage(getSelectValve(getGroup(mData[i]), false, true));
                    break;
                case 6:
                    setStreetGoodRatio(getSelectValve(getGroup(mData[i]), false, true));
                    break;
                case 7:
                    setPriceInOutRate(getSelectValve(getGroup(mData[i]), true, false));
                    break;
            }
        }
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getWarrantType() {
        return warrantType;
    }


    public void setWarrantType(String warrantType) {
        this.warrantType = warrantType;
    }


    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }


    public String getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
        // Every change of sort column is logged at debug level.
        Logger.debug("Turbo", "2.8-----orderBy---" + orderBy);
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public void setSecurityCode(String mSecurityCode) {
        this.securityCode = mSecurityCode;
    }


    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public String getIndustryCode() {
        return industryCode;
    }

    public void setIndustryCode(String industryCode) {
        this.industryCode = industryCode;
    }

    public String getFilterSR() {
        return filterSR;
    }

    public void setFilterSR(String filterSR) {
        this.filterSR = filterSR;
    }

    public String getFilterToday() {
        return filterToday;
    }

    public void setFilterToday(String filterToday) {
        this.filterToday = filterToday;
    }

    /**
     * Rebuilds every group from resources by position. Groups 4 and 5 use the same label array,
     * but each gets its own item list, so their checked states stay apart. Groups 8 to 13 get hint
     * lists and are null if a hint array has fewer than two entries.
     */
    public void setDefaultGrop() {
        map.put(mData[0], getStockSelectTypeList(ResourceUtils.getStringArray2(R.array.turbo_type_array)));
        // Publisher labels come from WarrantUtil at call time rather than from resources.
        map.put(mData[1], getStockSelectTypeList(WarrantUtil.INSTANCE.getPublishName()));
        map.put(mData[2], getStockSelectTypeList(ResourceUtils.getStringArray2(R.array.turbo_date_array)));
        map.put(mData[3], getStockSelectTypeList(ResourceUtils.getStringArray2(R.array.turbo_yj_array)));
        map.put(mData[4], getStockSelectTypeList(ResourceUtils.getStringArray2(R.array.turbo_ggbl_sjgg_array)));
        map.put(mData[5], getStockSelectTypeList(ResourceUtils.getStringArray2(R.array.turbo_ggbl_sjgg_array)));
        map.put(mData[6], getStockSelectTypeList(ResourceUtils.getStringArray2(R.array.turbo_jhb_array)));
        map.put(mData[7], getStockSelectTypeList(ResourceUtils.getStringArray2(R.array.turbo_jnjw_array)));
        map.put(mData[8], createHintList(ResourceUtils.getStringArray2(R.array.turbo_hgbl_hint)));
        map.put(mData[9], createHintList(ResourceUtils.getStringArray2(R.array.turbo_xsj_hint)));
        map.put(mData[10], createHintList(ResourceUtils.getStringArray2(R.array.turbo_shj_hint)));
        map.put(mData[11], createHintList(ResourceUtils.getStringArray2(R.array.turbo_sxj_hint)));
        map.put(mData[12], createHintList(ResourceUtils.getStringArray2(R.array.turbo_xxj_hint)));
        map.put(mData[13], createHintList(ResourceUtils.getStringArray2(R.array.turbo_ysbf_hint)));
        map.put(mData[14], createHintList(null));
    }

    public String getPriceInOutRate() {
        return priceInOutRate;
    }

    public void setPriceInOutRate(String priceInOutRate) {
        this.priceInOutRate = priceInOutRate;
    }

    public String getPremium() {
        return premium;
    }

    public void setPremium(String premium) {
        this.premium = premium;
    }

    public String getLeverageRatio() {
        return leverageRatio;
    }

    public void setLeverageRatio(String leverageRatio) {
        this.leverageRatio = leverageRatio;
    }

    public String getLeverage() {
        return leverage;
    }

    public void setLeverage(String leverage) {
        this.leverage = leverage;
    }


    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public boolean isSelectDate() {
        // Tests the date group at index 2 through isSelect; the two methods below do the same for
        // groups 1 and 0.
        String[] mData = this.mData;
        List<WarrantFilterItem> item = getGroup(mData[2]);
        return isSelect(item);
    }

    public boolean isSelectPeople() {
        String[] mData = this.mData;
        List<WarrantFilterItem> item = getGroup(mData[1]);
        return isSelect(item);
    }

    public boolean isSelectType() {
        String[] mData = this.mData;
        List<WarrantFilterItem> item = getGroup(mData[0]);
        return isSelect(item);
    }

    public String getStreetGoodRatio() {
        return streetGoodRatio;
    }

    public void setStreetGoodRatio(String streetGoodRatio) {
        this.streetGoodRatio = streetGoodRatio;
    }

    public String getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public String getRecoveryPrice() {
        return recoveryPrice;
    }

    public void setRecoveryPrice(String recoveryPrice) {
        this.recoveryPrice = recoveryPrice;
    }

    public String getStrikePrice() {
        return strikePrice;
    }

    public void setStrikePrice(String strikePrice) {
        this.strikePrice = strikePrice;
    }

    public String getUpperStrike() {
        return upperStrike;
    }

    public void setUpperStrike(String upperStrike) {
        this.upperStrike = upperStrike;
    }

    public String getLowerStrike() {
        return lowerStrike;
    }

    public void setLowerStrike(String lowerStrike) {
        this.lowerStrike = lowerStrike;
    }

    public String getImpliedVolatili() {
        return impliedVolatili;
    }

    public void setImpliedVolatili(String impliedVolatili) {
        this.impliedVolatili = impliedVolatili;
    }

    /**
     * Clears only exchangeRate, recoveryPrice, impliedVolatili and strikePrice and restores the
     * two flags. The values written by setRequestValue and the sort and paging fields are kept.
     */
    public void resetQuery() {
        setExchangeRate("");
        setRecoveryPrice("");
        setImpliedVolatili("");
        setStrikePrice("");
        setFilterSR("1");
        setFilterToday("0");
    }

    public String getListDates() {
        return listDates;
    }

    public void setListDates(String listDates) {
        this.listDates = listDates;
    }


    public String[] getmData() {
        return mData;
    }

    /**
     * The map keeps the titles it was built with, so after a swap getGroup(mData[i]) finds a group
     * only where the new title equals the old one. setDefaultGrop and setDefaultTypeBeans rebuild
     * against the new array.
     */
    public void setmData(String[] mData) {
        this.mData = mData;
    }

    @Override
    public String toString() {
        // Lists the main request fields for logging; industryCode, the filter flags, the strike
        // bounds and listDates are left out.
        return "--securityCode---" + securityCode +
                "--dataType ---" + dataType +
                "--warrantType ---" + warrantType +
                "--publisher ---" + publisher +
                "--dueDate ---" + dueDate +
                "--priceInOutRate ---" + priceInOutRate +
                "--premium ---" + premium +
                "--leverage ---" + leverage +
                "--leverageRatio ---" + leverageRatio +
                "--streetGoodRatio ---" + streetGoodRatio +
                "--exchangeRate ---" + exchangeRate +
                "--strikePrice ---" + strikePrice +
                "--recoveryPrice ---" + recoveryPrice +
                "--impliedVolatili ---" + impliedVolatili +
                "--orderBy ---" + orderBy +
                "--order ---" + order +
                "--offset ---" + offset +
                "--limit ---" + limit;
    }

    /**
     * True when the first type item is checked, or when item 5 is checked together with any of
     * items 1 to 4.
     */
    public boolean isTypeInlineInclude() {
        List<WarrantFilterItem> item = getGroup(mData[0]);
        return item.get(0).isChecked() || (item.get(5).isChecked() && (item.get(1).isChecked() || item.get(2).isChecked() || item.get(3).isChecked() || item.get(4).isChecked()));
    }

    /**
     * True only when item 5 is the sole checked item among items 0 to 5.
     */
    public boolean isTypeInlineAlone() {
        List<WarrantFilterItem> item = getGroup(mData[0]);
        return item.get(5).isChecked() && !item.get(0).isChecked() && !item.get(1).isChecked() && !item.get(2).isChecked() && !item.get(3).isChecked() && !item.get(4).isChecked();
    }

    /**
     * True when item 3 or 4 is checked and none of items 0, 1 and 2 is; item 5 is not considered.
     */
    public boolean isTypeCow() {
        List<WarrantFilterItem> item = getGroup(mData[0]);
        return (item.get(3).isChecked() || item.get(4).isChecked()) && !item.get(0).isChecked() && !item.get(1).isChecked() && !item.get(2).isChecked();
    }

    /**
     * True when item 1 or 2 is checked and none of items 0, 3 and 4 is; item 5 is not considered.
     */
    public boolean isTypeRg() {
        List<WarrantFilterItem> item = getGroup(mData[0]);
        return (item.get(1).isChecked() || item.get(2).isChecked()) && !item.get(3).isChecked() && !item.get(4).isChecked() && !item.get(0).isChecked();
    }

    /**
     * Finds the type group by the turbo_type string rather than by mData[0] and unticks every
     * item. It then ticks item 3 for "BU" or item 4 for "BE"; any other warrantType leaves nothing
     * checked. warrantType must not be null, and the final put stores the same list object that
     * was just edited.
     */
    public void setTypeDataForBuBe() {
        List<WarrantFilterItem> item = getGroup(ResourceUtils.getStringById(R.string.turbo_type));
        for (int i = 0; i < item.size(); i ++) {
            item.get(i).setChecked(false);
        }
        if (getWarrantType().equals("BU")) {
            item.get(3).setChecked(true);
        } else if (getWarrantType().equals("BE")) {
            item.get(4).setChecked(true);
        }
        setGroup(ResourceUtils.getStringById(R.string.turbo_type), item);
    }
}
