/*
 * Groups calendar data from one load into eight typed lists: economic entries, holidays, matters,
 * Hk and Us reports, two IPO lists and stock-right events. Each list element is a nested static
 * bean that extends BaseBean, and some elements hold further nested stock or tag beans, so the
 * data forms a small tree of property holders. Callers fill the outer bean through its setters and
 * then read either the raw lists or derived counts and emptiness flags. Those derived getters
 * delegate to CollectionUtils2 and fold the paired report lists, and the paired IPO lists, into
 * one figure each. No field is computed or cached, so every derived value reflects the lists as
 * they are at call time.
 */
package com.dordevo.calendar;

import com.draledor.common.domain.BaseBean;

import java.util.List;

/**
 * All state is held in plain mutable fields with no validation or synchronization. An instance
 * filled on one thread and read on another needs outside coordination, because the Java memory
 * model gives unsynchronized fields no visibility guarantee.
 */
public class FinanceCalendarBean extends BaseBean {
    /**
     * Each list field pairs with a getX/setX method of the same property name, following JavaBean
     * naming. Renaming a field alone leaves the property name unchanged, but renaming either
     * accessor changes the property name that property-based tools see.
     */
    private List<EconomicDataListBean> economicDataList;
    private List<HolidayDataListBean> holidayDataList;
    private List<MatterDataListBean> matterDataList;
    private List<ReportHkDataListBean> reportHkDataList;
    private List<ReportUsDataListBean> reportUsDataList;
    private List<StockIpoDataListBean> stockIpoDataList;
    private List<StockIpoUsDataListBean> stockIpoUsDataList;
    /**
     * Unlike the other seven list fields, this name drops the "Data" part. Its property name is
     * therefore stockRightList, matching getStockRightList/setStockRightList, and not
     * stockRightDataList.
     */
    private List<StockRightDataListBean> stockRightList;

    /**
     * Returns the stored reference itself, not a copy. A caller that adds or removes elements
     * changes what this bean holds, and that change shows up in getEconomicSize and
     * isEconomicEmpty.
     */
    public List<EconomicDataListBean> getEconomicDataList() {
        return economicDataList;
    }

    /**
     * Counting goes through CollectionUtils2.size instead of calling size() on the field directly.
     * Whatever that helper reports for an unset list is what this getter returns. There is no
     * matching setter, so to a bean-introspection tool this is a read-only derived property named
     * economicSize.
     */
    public int getEconomicSize() {
        return CollectionUtils2.size(economicDataList);
    }

    public List<HolidayDataListBean> getHolidayDataList() {
        return holidayDataList;
    }

    /**
     * Same pattern as getEconomicSize, applied to the holiday list; the result is recomputed on
     * every call.
     */
    public int getHolidaySize() {
        return CollectionUtils2.size(holidayDataList);
    }

    public List<MatterDataListBean> getMatterDataList() {
        return matterDataList;
    }

    /**
     * Counts matter entries through the same helper. The result depends only on the list currently
     * stored by setMatterDataList.
     */
    public int getMatterSize() {
        return CollectionUtils2.size(matterDataList);
    }

    /**
     * Adds the counts of the two IPO lists, so the two kinds are reported as one figure. For
     * example, three entries in stockIpoDataList and two in stockIpoUsDataList give 3 + 2 = 5. A
     * caller that needs one side alone must size that list itself.
     */
    public int getNewStockSize() {
        return CollectionUtils2.size(stockIpoDataList) + CollectionUtils2.size(stockIpoUsDataList);
    }

    public List<ReportHkDataListBean> getReportHkDataList() {
        return reportHkDataList;
    }

    /**
     * Adds the Hk and Us report counts into one figure in the same way as getNewStockSize. With
     * four Hk entries and zero Us entries the result is 4.
     */
    public int getReportSize() {
        return CollectionUtils2.size(reportHkDataList) + CollectionUtils2.size(reportUsDataList);
    }

    /**
     * Returns the stored reference, so changes made through it also change getReportSize and
     * isReportEmpty.
     */
    public List<ReportUsDataListBean> getReportUsDataList() {
        return reportUsDataList;
    }

    /**
     * Returns the live list behind half of getNewStockSize and isNewStockEmpty.
     */
    public List<StockIpoDataListBean> getStockIpoDataList() {
        return stockIpoDataList;
    }

    public List<StockIpoUsDataListBean> getStockIpoUsDataList() {
        return stockIpoUsDataList;
    }

    /**
     * Returns the same reference that setStockRightList stored.
     */
    public List<StockRightDataListBean> getStockRightList() {
        return stockRightList;
    }

    /**
     * Counts the stock-right list alone; unlike the report and IPO figures, nothing else is added
     * to it.
     */
    public int getStockRightSize() {
        return CollectionUtils2.size(stockRightList);
    }

    /**
     * Delegates to CollectionUtils2.isEmpty, so its answer on an unset list follows that helper,
     * not a direct isEmpty() call. The "is" prefix on a boolean getter makes this a read-only
     * property named economicEmpty under JavaBean rules.
     */
    public boolean isEconomicEmpty() {
        return CollectionUtils2.isEmpty(economicDataList);
    }

    /**
     * Same delegation as isEconomicEmpty, for the holiday list.
     */
    public boolean isHolidayEmpty() {
        return CollectionUtils2.isEmpty(holidayDataList);
    }

    public boolean isMatterEmpty() {
        return CollectionUtils2.isEmpty(matterDataList);
    }

    /**
     * The non-short-circuit & evaluates both isEmpty calls every time; the result is the same as
     * && would give. It is true only when both IPO lists count as empty. If stockIpoDataList is
     * empty but stockIpoUsDataList holds one entry, the result is false, which agrees with
     * getNewStockSize returning 1.
     */
    public boolean isNewStockEmpty() {
        return CollectionUtils2.isEmpty(stockIpoDataList) & CollectionUtils2.isEmpty(stockIpoUsDataList);
    }

    /**
     * Uses the same combined rule as isNewStockEmpty for the Hk and Us report lists: the report
     * section is empty only if neither list has entries.
     */
    public boolean isReportEmpty() {
        return CollectionUtils2.isEmpty(reportHkDataList) & CollectionUtils2.isEmpty(reportUsDataList);
    }

    /**
     * Checks the stock-right list on its own, matching getStockRightSize.
     */
    public boolean isStockRightEmpty() {
        return CollectionUtils2.isEmpty(stockRightList);
    }

    /**
     * Each setter stores the caller's list reference as is, with no copy and no check, so a null
     * or empty list is kept just as passed. Later changes the caller makes to that list are
     * visible through this bean.
     */
    public void setEconomicDataList(List<EconomicDataListBean> economicDataList) {
        this.economicDataList = economicDataList;
    }

    public void setHolidayDataList(List<HolidayDataListBean> holidayDataList) {
        this.holidayDataList = holidayDataList;
    }

    public void setMatterDataList(List<MatterDataListBean> matterDataList) {
        this.matterDataList = matterDataList;
    }

    /**
     * Replaces only the Hk side; the Us list and the combined report figures keep using whatever
     * was set for the other side.
     */
    public void setReportHkDataList(List<ReportHkDataListBean> reportHkDataList) {
        this.reportHkDataList = reportHkDataList;
    }

    public void setReportUsDataList(List<ReportUsDataListBean> reportUsDataList) {
        this.reportUsDataList = reportUsDataList;
    }

    /**
     * Replaces only the first IPO list; getNewStockSize still adds the current stockIpoUsDataList
     * to it.
     */
    public void setStockIpoDataList(List<StockIpoDataListBean> stockIpoDataList) {
        this.stockIpoDataList = stockIpoDataList;
    }

    public void setStockIpoUsDataList(List<StockIpoUsDataListBean> stockIpoUsDataList) {
        this.stockIpoUsDataList = stockIpoUsDataList;
    }

    /**
     * The setter name follows the shortened field name, so a tool filling properties by name must
     * use stockRightList.
     */
    public void setStockRightList(List<StockRightDataListBean> stockRightList) {
        this.stockRightList = stockRightList;
    }

    /**
     * Identifies a stock by three string properties and carries no id. StockRightDataListBean
     * refers to this type. It is a different type from ReportHkDataListBean.CmsStockBean, even
     * though both share the simple name, so instances cannot be passed from one to the other.
     */
    public static class CmsStockBean extends BaseBean {
        private String dataType;
        private String name;
        private String securityCode;

        public String getDataType() {
            return dataType;
        }

        public String getName() {
            return name;
        }

        public String getSecurityCode() {
            return securityCode;
        }


        public void setDataType(String dataType) {
            this.dataType = dataType;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSecurityCode(String securityCode) {
            this.securityCode = securityCode;
        }
    }

    /**
     * Element type of stockRightList. Its id and length fields use different Java types from the
     * same-named fields in the other element beans.
     */
    public static class StockRightDataListBean extends BaseBean {

        /**
         * Inside this class the simple name CmsStockBean resolves to
         * FinanceCalendarBean.CmsStockBean, because StockRightDataListBean declares no member type
         * of that name.
         */
        private CmsStockBean cmsStock;
        private String dataType;
        /**
         * Event, start and remind dates are kept as raw strings; nothing here parses or orders
         * them, so their format is whatever the producer supplies.
         */
        private String eventDate;
        private String howStartDate;
        /**
         * Declared as long, while every other element bean uses int for id. Code that copies ids
         * between these beans must convert, and narrowing a long to int can lose the value.
         */
        private long id;
        /**
         * An int here but a String in the IPO and report beans. A value such as "12" set elsewhere
         * cannot be assigned here without parsing.
         */
        private int length;
        private String marketType;
        private String remindDate;
        private String tipType;
        private String title;

        public CmsStockBean getCmsStock() {
            return cmsStock;
        }

        public String getDataType() {
            return dataType;
        }

        public String getEventDate() {
            return eventDate;
        }

        public String getHowStartDate() {
            return howStartDate;
        }

        public long getId() {
            return id;
        }

        public int getLength() {
            return length;
        }

        public String getMarketType() {
            return marketType;
        }

        public String getRemindDate() {
            return remindDate;
        }

        public String getTipType() {
            return tipType;
        }

        public String getTitle() {
            return title;
        }

        public void setCmsStock(CmsStockBean cmsStock) {
            this.cmsStock = cmsStock;
        }

        public void setDataType(String dataType) {
            this.dataType = dataType;
        }

        public void setEventDate(String eventDate) {
            this.eventDate = eventDate;
        }

        public void setHowStartDate(String howStartDate) {
            this.howStartDate = howStartDate;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setLength(int length) {
            this.length = length;
        }

        public void setMarketType(String marketType) {
            this.marketType = marketType;
        }

        public void setRemindDate(String remindDate) {
            this.remindDate = remindDate;
        }

        public void setTipType(String tipType) {
            this.tipType = tipType;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Element type of stockIpoUsDataList. It shares most fields with StockIpoDataListBean but has
     * no apply-date fields or applyOver, and it adds issueCount.
     */
    public static class StockIpoUsDataListBean extends BaseBean {

        private String applyRate;
        private int calendarType;
        /**
         * Typed as the nested CmsStockBeanZ, so a stock bean from another list element must be
         * copied field by field to fit here.
         */
        private CmsStockBeanZ cmsStock;
        private String country;
        private String countryImg;
        /**
         * High and low prices are strings; no numeric parsing or high-versus-low check happens in
         * this class.
         */
        private String highPrice;
        private int id;
        /**
         * Kept as an int, not a boolean; this class attaches no meaning to particular values.
         */
        private int isRemind;
        /**
         * issueCount is a string, like the price fields, and is not parsed or checked here.
         */
        private String issueCount;
        /**
         * length is a String in this bean, unlike the int length in StockRightDataListBean.
         */
        private String length;
        private String listedDate;
        private String lowPrice;
        private String remindDate;
        private String title;

        public String getApplyRate() {
            return applyRate;
        }

        public int getCalendarType() {
            return calendarType;
        }

        public CmsStockBeanZ getCmsStock() {
            return cmsStock;
        }

        public String getCountry() {
            return country;
        }

        public String getCountryImg() {
            return countryImg;
        }

        public String getHighPrice() {
            return highPrice;
        }

        public int getId() {
            return id;
        }

        public int getIsRemind() {
            return isRemind;
        }

        public String getIssueCount() {
            return issueCount;
        }

        public String getLength() {
            return length;
        }

        public String getListedDate() {
            return listedDate;
        }

        public String getLowPrice() {
            return lowPrice;
        }

        public String getRemindDate() {
            return remindDate;
        }

        public String getTitle() {
            return title;
        }

        public void setApplyRate(String applyRate) {
            this.applyRate = applyRate;
        }

        public void setCalendarType(int calendarType) {
            this.calendarType = calendarType;
        }

        public void setCmsStock(CmsStockBeanZ cmsStock) {
            this.cmsStock = cmsStock;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setCountryImg(String countryImg) {
            this.countryImg = countryImg;
        }

        public void setHighPrice(String highPrice) {
            this.highPrice = highPrice;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsRemind(int isRemind) {
            this.isRemind = isRemind;
        }

        public void setIssueCount(String issueCount) {
            this.issueCount = issueCount;
        }

        public void setLength(String length) {
            this.length = length;
        }

        public void setListedDate(String listedDate) {
            this.listedDate = listedDate;
        }

        public void setLowPrice(String lowPrice) {
            this.lowPrice = lowPrice;
        }

        public void setRemindDate(String remindDate) {
            this.remindDate = remindDate;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Same three properties as the outer CmsStockBean, but a separate type. Only this class's
         * cmsStock accepts it.
         */
        public static class CmsStockBeanZ extends BaseBean {

            private String dataType;
            private String name;
            private String securityCode;

            public String getDataType() {
                return dataType;
            }

            public String getName() {
                return name;
            }

            public String getSecurityCode() {
                return securityCode;
            }

            public void setDataType(String dataType) {
                this.dataType = dataType;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setSecurityCode(String securityCode) {
                this.securityCode = securityCode;
            }
        }
    }

    /**
     * Element type of stockIpoDataList. It is the fuller IPO record: it adds the apply-window
     * fields and applyOver to what StockIpoUsDataListBean holds, and it has no issueCount.
     */
    public static class StockIpoDataListBean extends BaseBean {

        /**
         * The apply description, start and end dates are independent strings. No rule here keeps
         * the start date before the end date or makes the description agree with them.
         */
        private String applyDateDesc;
        private String applyEndDate;
        private String applyOver;
        private String applyRate;
        private String applyStartDate;
        private int calendarType;
        /**
         * Uses CmsStockBeanY, the stock bean nested in this class, not any of the other CmsStock
         * types.
         */
        private CmsStockBeanY cmsStock;
        private String country;
        private String countryImg;
        /**
         * Price bounds stay as strings, as in the Us IPO bean, so comparing them needs parsing by
         * the caller.
         */
        private String highPrice;
        private int id;
        private int isRemind;
        private String length;
        private String listedDate;
        private String lowPrice;
        private String remindDate;
        private String title;

        public String getApplyDateDesc() {
            return applyDateDesc;
        }

        public String getApplyEndDate() {
            return applyEndDate;
        }

        public String getApplyOver() {
            return applyOver;
        }

        public String getApplyRate() {
            return applyRate;
        }

        public String getApplyStartDate() {
            return applyStartDate;
        }

        public int getCalendarType() {
            return calendarType;
        }

        public CmsStockBeanY getCmsStock() {
            return cmsStock;
        }

        public String getCountry() {
            return country;
        }

        public String getCountryImg() {
            return countryImg;
        }

        public String getHighPrice() {
            return highPrice;
        }

        public int getId() {
            return id;
        }

        public int getIsRemind() {
            return isRemind;
        }

        public String getLength() {
            return length;
        }

        public String getListedDate() {
            return listedDate;
        }

        public String getLowPrice() {
            return lowPrice;
        }

        public String getRemindDate() {
            return remindDate;
        }

        public String getTitle() {
            return title;
        }

        public void setApplyDateDesc(String applyDateDesc) {
            this.applyDateDesc = applyDateDesc;
        }

        public void setApplyEndDate(String applyEndDate) {
            this.applyEndDate = applyEndDate;
        }

        public void setApplyOver(String applyOver) {
            this.applyOver = applyOver;
        }

        public void setApplyRate(String applyRate) {
            this.applyRate = applyRate;
        }

        public void setApplyStartDate(String applyStartDate) {
            this.applyStartDate = applyStartDate;
        }

        public void setCalendarType(int calendarType) {
            this.calendarType = calendarType;
        }

        public void setCmsStock(CmsStockBeanY cmsStock) {
            this.cmsStock = cmsStock;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setCountryImg(String countryImg) {
            this.countryImg = countryImg;
        }

        public void setHighPrice(String highPrice) {
            this.highPrice = highPrice;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsRemind(int isRemind) {
            this.isRemind = isRemind;
        }

        public void setLength(String length) {
            this.length = length;
        }

        public void setListedDate(String listedDate) {
            this.listedDate = listedDate;
        }

        public void setLowPrice(String lowPrice) {
            this.lowPrice = lowPrice;
        }

        public void setRemindDate(String remindDate) {
            this.remindDate = remindDate;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Shape matches CmsStockBeanZ and the outer CmsStockBean (dataType, name, securityCode, no
         * id). It remains a distinct type.
         */
        public static class CmsStockBeanY extends BaseBean {
            private String dataType;
            private String name;
            private String securityCode;

            public String getDataType() {
                return dataType;
            }

            public String getName() {
                return name;
            }

            public String getSecurityCode() {
                return securityCode;
            }


            public void setDataType(String dataType) {
                this.dataType = dataType;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setSecurityCode(String securityCode) {
                this.securityCode = securityCode;
            }
        }
    }

    /**
     * Element type of reportUsDataList. It matches ReportHkDataListBean field for field; the only
     * difference is the nested type of cmsStock.
     */
    public static class ReportUsDataListBean extends BaseBean {

        /**
         * calendarTime and calendarTimeCn are set separately. Nothing here derives one from the
         * other, so they can disagree if the producer sends mismatched values.
         */
        private String calendarTime;
        private String calendarTimeCn;
        private int calendarType;
        /**
         * CmsStockBeanX has an int id, which the IPO stock beans lack.
         */
        private CmsStockBeanX cmsStock;
        private String country;
        private String countryImg;
        private int id;
        /**
         * importance is a plain int with no range check in this class.
         */
        private int importance;
        private int isRemind;
        /**
         * length is a String here, as in the IPO beans.
         */
        private String length;
        private String remindDate;
        private String title;
        private String titleCn;

        public String getCalendarTime() {
            return calendarTime;
        }

        public String getCalendarTimeCn() {
            return calendarTimeCn;
        }

        public int getCalendarType() {
            return calendarType;
        }

        public CmsStockBeanX getCmsStock() {
            return cmsStock;
        }

        public String getCountry() {
            return country;
        }

        public String getCountryImg() {
            return countryImg;
        }

        public int getId() {
            return id;
        }

        public int getImportance() {
            return importance;
        }

        public int getIsRemind() {
            return isRemind;
        }

        public String getLength() {
            return length;
        }

        public String getRemindDate() {
            return remindDate;
        }

        public String getTitle() {
            return title;
        }

        public String getTitleCn() {
            return titleCn;
        }

        public void setCalendarTime(String calendarTime) {
            this.calendarTime = calendarTime;
        }

        public void setCalendarTimeCn(String calendarTimeCn) {
            this.calendarTimeCn = calendarTimeCn;
        }

        public void setCalendarType(int calendarType) {
            this.calendarType = calendarType;
        }

        public void setCmsStock(CmsStockBeanX cmsStock) {
            this.cmsStock = cmsStock;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setCountryImg(String countryImg) {
            this.countryImg = countryImg;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImportance(int importance) {
            this.importance = importance;
        }

        public void setIsRemind(int isRemind) {
            this.isRemind = isRemind;
        }

        public void setLength(String length) {
            this.length = length;
        }

        public void setRemindDate(String remindDate) {
            this.remindDate = remindDate;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleCn(String titleCn) {
            this.titleCn = titleCn;
        }

        /**
         * Adds an int id to the usual three stock properties. This makes it structurally identical
         * to ReportHkDataListBean.CmsStockBean, but the two are still separate types.
         */
        public static class CmsStockBeanX extends BaseBean {
            private String dataType;
            private int id;
            private String name;
            private String securityCode;

            public String getDataType() {
                return dataType;
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getSecurityCode() {
                return securityCode;
            }

            public void setDataType(String dataType) {
                this.dataType = dataType;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setSecurityCode(String securityCode) {
                this.securityCode = securityCode;
            }
        }
    }

    /**
     * Element type of reportHkDataList. It is one of the two lists summed by getReportSize and
     * checked together by isReportEmpty.
     */
    public static class ReportHkDataListBean extends BaseBean {

        private String calendarTime;
        private String calendarTimeCn;
        private int calendarType;
        /**
         * Java resolves the simple name to ReportHkDataListBean.CmsStockBean, the member type
         * declared below, which shadows the outer FinanceCalendarBean.CmsStockBean here. So this
         * field holds the variant with an id, and passing an outer CmsStockBean to setCmsStock
         * does not compile.
         */
        private CmsStockBean cmsStock;
        private String country;
        private String countryImg;
        private int id;
        /**
         * importance is stored as given, with no bounds.
         */
        private int importance;
        private int isRemind;
        private String length;
        private String remindDate;
        private String title;
        private String titleCn;

        public String getCalendarTime() {
            return calendarTime;
        }

        public String getCalendarTimeCn() {
            return calendarTimeCn;
        }

        public int getCalendarType() {
            return calendarType;
        }

        public CmsStockBean getCmsStock() {
            return cmsStock;
        }

        public String getCountry() {
            return country;
        }

        public String getCountryImg() {
            return countryImg;
        }

        public int getId() {
            return id;
        }

        public int getImportance() {
            return importance;
        }

        public int getIsRemind() {
            return isRemind;
        }

        public String getLength() {
            return length;
        }

        public String getRemindDate() {
            return remindDate;
        }

        public String getTitle() {
            return title;
        }

        public String getTitleCn() {
            return titleCn;
        }

        public void setCalendarTime(String calendarTime) {
            this.calendarTime = calendarTime;
        }

        public void setCalendarTimeCn(String calendarTimeCn) {
            this.calendarTimeCn = calendarTimeCn;
        }

        public void setCalendarType(int calendarType) {
            this.calendarType = calendarType;
        }

        public void setCmsStock(CmsStockBean cmsStock) {
            this.cmsStock = cmsStock;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setCountryImg(String countryImg) {
            this.countryImg = countryImg;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImportance(int importance) {
            this.importance = importance;
        }

        public void setIsRemind(int isRemind) {
            this.isRemind = isRemind;
        }

        public void setLength(String length) {
            this.length = length;
        }

        public void setRemindDate(String remindDate) {
            this.remindDate = remindDate;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleCn(String titleCn) {
            this.titleCn = titleCn;
        }

        /**
         * Shadows the outer CmsStockBean everywhere inside ReportHkDataListBean. Code in this
         * class that needs the outer type must write FinanceCalendarBean.CmsStockBean in full.
         */
        public static class CmsStockBean extends BaseBean {
            private String dataType;
            private int id;
            private String name;
            private String securityCode;

            public String getDataType() {
                return dataType;
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getSecurityCode() {
                return securityCode;
            }

            public void setDataType(String dataType) {
                this.dataType = dataType;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setSecurityCode(String securityCode) {
                this.securityCode = securityCode;
            }
        }
    }

    /**
     * Element type of matterDataList. It has no cmsStock or length and adds a list of terminology
     * tags. Its field set is identical to HolidayDataListBean.
     */
    public static class MatterDataListBean extends BaseBean {
        private String calendarTime;
        private String calendarTimeCn;
        private int calendarType;
        private String country;
        private String countryImg;
        private int id;
        private int importance;
        private int isRemind;
        private String remindDate;
        /**
         * The simple name TagBean resolves to MatterDataListBean.TagBean, the member type declared
         * in this class. A list of HolidayDataListBean.TagBean or EconomicDataListBean.TagBean
         * elements does not fit here.
         */
        private List<TagBean> terminologyTags;
        private String title;

        public String getCalendarTime() {
            return calendarTime;
        }

        public String getCalendarTimeCn() {
            return calendarTimeCn;
        }

        public int getCalendarType() {
            return calendarType;
        }

        public String getCountry() {
            return country;
        }

        public String getCountryImg() {
            return countryImg;
        }

        public int getId() {
            return id;
        }

        public int getImportance() {
            return importance;
        }

        public int getIsRemind() {
            return isRemind;
        }

        public String getRemindDate() {
            return remindDate;
        }

        public List<TagBean> getTerminologyTags() {
            return terminologyTags;
        }

        public String getTitle() {
            return title;
        }

        public void setCalendarTime(String calendarTime) {
            this.calendarTime = calendarTime;
        }

        public void setCalendarTimeCn(String calendarTimeCn) {
            this.calendarTimeCn = calendarTimeCn;
        }

        public void setCalendarType(int calendarType) {
            this.calendarType = calendarType;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setCountryImg(String countryImg) {
            this.countryImg = countryImg;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImportance(int importance) {
            this.importance = importance;
        }

        public void setIsRemind(int isRemind) {
            this.isRemind = isRemind;
        }

        public void setRemindDate(String remindDate) {
            this.remindDate = remindDate;
        }

        /**
         * Stores the caller's list reference, as the outer setters do, so the tags stay shared
         * with the caller.
         */
        public void setTerminologyTags(List<TagBean> terminologyTags) {
            this.terminologyTags = terminologyTags;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Holds one tag entry: a String id (unlike the int ids on the calendar entries), a list of
         * tag strings and a url string. The list is kept by reference through setTags.
         */
        public static class TagBean extends BaseBean {
            private String id;
            private List<String> tags;
            private String url;

            public String getId() {
                return id;
            }

            public List<String> getTags() {
                return tags;
            }

            public String getUrl() {
                return url;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setTags(List<String> tags) {
                this.tags = tags;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }

    /**
     * Element type of holidayDataList. Its fields mirror MatterDataListBean exactly, but its tags
     * use this class's own TagBean, so lists of tags cannot be moved between the two without
     * copying.
     */
    public static class HolidayDataListBean extends BaseBean {
        private String calendarTime;
        private String calendarTimeCn;
        private int calendarType;
        private String country;
        private String countryImg;
        private int id;
        private int importance;
        private int isRemind;
        private String remindDate;
        /**
         * Resolves to HolidayDataListBean.TagBean for the same scoping reason as the matter bean's
         * tag list.
         */
        private List<TagBean> terminologyTags;
        private String title;

        public String getCalendarTime() {
            return calendarTime;
        }

        public String getCalendarTimeCn() {
            return calendarTimeCn;
        }

        public int getCalendarType() {
            return calendarType;
        }

        public String getCountry() {
            return country;
        }

        public String getCountryImg() {
            return countryImg;
        }

        public int getId() {
            return id;
        }

        public int getImportance() {
            return importance;
        }

        public int getIsRemind() {
            return isRemind;
        }

        public String getRemindDate() {
            return remindDate;
        }

        public List<TagBean> getTerminologyTags() {
            return terminologyTags;
        }

        public String getTitle() {
            return title;
        }

        public void setCalendarTime(String calendarTime) {
            this.calendarTime = calendarTime;
        }

        public void setCalendarTimeCn(String calendarTimeCn) {
            this.calendarTimeCn = calendarTimeCn;
        }

        public void setCalendarType(int calendarType) {
            this.calendarType = calendarType;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setCountryImg(String countryImg) {
            this.countryImg = countryImg;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImportance(int importance) {
            this.importance = importance;
        }

        public void setIsRemind(int isRemind) {
            this.isRemind = isRemind;
        }

        public void setRemindDate(String remindDate) {
            this.remindDate = remindDate;
        }

        /**
         * The tag list is shared by reference with the caller; nothing here copies it.
         */
        public void setTerminologyTags(List<TagBean> terminologyTags) {
            this.terminologyTags = terminologyTags;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Same three properties as the other TagBean classes but a separate type, bound to
         * HolidayDataListBean.
         */
        public static class TagBean extends BaseBean {
            private String id;
            private List<String> tags;
            private String url;

            public String getId() {
                return id;
            }

            public List<String> getTags() {
                return tags;
            }

            public String getUrl() {
                return url;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setTags(List<String> tags) {
                this.tags = tags;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }

    /**
     * Element type of economicDataList. It extends the matter/holiday field set with a detail url
     * and three value strings.
     */
    public static class EconomicDataListBean extends BaseBean {
        private String calendarTime;
        private String calendarTimeCn;
        private int calendarType;
        private String country;
        private String countryImg;
        /**
         * economyDetailUrl is kept as a plain string; it is not parsed or checked as a URL here.
         */
        private String economyDetailUrl;
        /**
         * furValue, preValue and realValue are all strings, so no numeric comparison or formatting
         * happens in this class. For example, a producer may send a value with or without a unit,
         * and it is stored unchanged.
         */
        private String furValue;
        private int id;
        private int importance;
        private int isRemind;
        private String preValue;
        private String realValue;
        private String remindDate;
        /**
         * Resolves to EconomicDataListBean.TagBean, the third separate TagBean type in this file.
         */
        private List<TagBean> terminologyTags;
        private String title;

        public String getCalendarTime() {
            return calendarTime;
        }

        public String getCalendarTimeCn() {
            return calendarTimeCn;
        }

        public int getCalendarType() {
            return calendarType;
        }

        public String getCountry() {
            return country;
        }

        public String getCountryImg() {
            return countryImg;
        }

        public String getEconomyDetailUrl() {
            return economyDetailUrl;
        }

        public String getFurValue() {
            return furValue;
        }

        public int getId() {
            return id;
        }

        public int getImportance() {
            return importance;
        }

        public int getIsRemind() {
            return isRemind;
        }

        public String getPreValue() {
            return preValue;
        }

        public String getRealValue() {
            return realValue;
        }

        public String getRemindDate() {
            return remindDate;
        }

        public List<TagBean> getTerminologyTags() {
            return terminologyTags;
        }

        public String getTitle() {
            return title;
        }

        public void setCalendarTime(String calendarTime) {
            this.calendarTime = calendarTime;
        }

        public void setCalendarTimeCn(String calendarTimeCn) {
            this.calendarTimeCn = calendarTimeCn;
        }

        public void setCalendarType(int calendarType) {
            this.calendarType = calendarType;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setCountryImg(String countryImg) {
            this.countryImg = countryImg;
        }

        public void setEconomyDetailUrl(String economyDetailUrl) {
            this.economyDetailUrl = economyDetailUrl;
        }

        public void setFurValue(String furValue) {
            this.furValue = furValue;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImportance(int importance) {
            this.importance = importance;
        }

        public void setIsRemind(int isRemind) {
            this.isRemind = isRemind;
        }

        public void setPreValue(String preValue) {
            this.preValue = preValue;
        }

        public void setRealValue(String realValue) {
            this.realValue = realValue;
        }

        public void setRemindDate(String remindDate) {
            this.remindDate = remindDate;
        }

        /**
         * Keeps the caller's list reference, so later changes to that list show through
         * getTerminologyTags.
         */
        public void setTerminologyTags(List<TagBean> terminologyTags) {
            this.terminologyTags = terminologyTags;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Structurally identical to the matter and holiday TagBean classes, but a separate type
         * accepted only by EconomicDataListBean's tag list.
         */
        public static class TagBean extends BaseBean {
            private String id;
            private List<String> tags;
            private String url;

            public String getId() {
                return id;
            }

            public List<String> getTags() {
                return tags;
            }

            public String getUrl() {
                return url;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setTags(List<String> tags) {
                this.tags = tags;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
