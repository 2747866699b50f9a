/*
 * Holds one hot-search entry, either a security or a content item, with an optional quote snapshot
 * and minute-line rows, and converts lists of these beans into HotSearchStockBean objects.
 * toHotSearchStockBean walks the input list in order. It copies each quote snapshot through the
 * static readers of HqDataBeanJ into a new HqDataBean, then passes that and the remaining fields
 * to the HotSearchStockBean constructor in a fixed order. MinuteKlineBean is not used by the
 * conversion, which hands minuteKline on as raw String arrays.
 */
package com.draledor.stock.bean.search;

import com.draledor.common.domain.IBean;

import java.util.ArrayList;
import java.util.List;

public class HotSearchStockBeanJ implements IBean {
    private String name;
    private String dataType;
    private String securityCode;
    private String highAndLowLimited;

    private String hotSearchTime;
    private String hotTag; //1 表示热   2 表示新 3 表示功能
    private String hotTimeToNow;

    private String contentTitle;
    private String contentLink;

    private String isRealTime; //1 表示实时   0 表示非实时

    /**
     * Optional quote snapshot; null is allowed and becomes a null HqDataBean during conversion.
     */
    private HqDataBeanJ pHqdata;
    /**
     * Each String[] is one minute-line row. The list reference itself is passed to the
     * HotSearchStockBean constructor during conversion.
     */
    private List<String[]> minuteKline;

    public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public String getContentLink() {
        return contentLink;
    }

    public void setContentLink(String contentLink) {
        this.contentLink = contentLink;
    }

    public String getHotTimeToNow() {
        return hotTimeToNow;
    }

    public void setHotTimeToNow(String hotTimeToNow) {
        this.hotTimeToNow = hotTimeToNow;
    }

    public List<String[]> getMinuteKline() {
        return minuteKline;
    }

    public void setMinuteKline(List<String[]> minuteKline) {
        this.minuteKline = minuteKline;
    }

    public String getIsRealTime() {
        return isRealTime;
    }

    public void setIsRealTime(String isRealTime) {
        this.isRealTime = isRealTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public String getHighAndLowLimited() {
        return highAndLowLimited;
    }

    public void setHighAndLowLimited(String highAndLowLimited) {
        this.highAndLowLimited = highAndLowLimited;
    }

    public String getHotSearchTime() {
        return hotSearchTime;
    }

    public void setHotSearchTime(String hotSearchTime) {
        this.hotSearchTime = hotSearchTime;
    }

    public String getHotTag() {
        return hotTag;
    }

    public void setHotTag(String hotTag) {
        this.hotTag = hotTag;
    }

    public HqDataBeanJ getpHqdata() {
        return pHqdata;
    }

    public void setpHqdata(HqDataBeanJ pHqdata) {
        this.pHqdata = pHqdata;
    }



    public static class HqDataBeanJ implements IBean {
        private String pTime;
        private String pType;
        private String pLast;
        private String pZdf;
        private String pZd;

        /**
         * Static readers that toHotSearchStockBean uses to pull the five quote fields. Each
         * dereferences its argument, so a null snapshot throws NullPointerException; the
         * conversion checks for null before calling them.
         */
        static String pTimeOf(HqDataBeanJ pHqdata) {
            return pHqdata.pTime;
        }

        static String pTypeOf(HqDataBeanJ pHqdata) {
            return pHqdata.pType;
        }

        static String pLastOf(HqDataBeanJ pHqdata) {
            return pHqdata.pLast;
        }

        static String pZdfOf(HqDataBeanJ pHqdata) {
            return pHqdata.pZdf;
        }

        static String pZdOf(HqDataBeanJ pHqdata) {
            return pHqdata.pZd;
        }

        public String getpTime() {
            return pTime;
        }

        public void setpTime(String pTime) {
            this.pTime = pTime;
        }

        public String getpType() {
            return pType;
        }

        public void setpType(String pType) {
            this.pType = pType;
        }

        public String getpLast() {
            return pLast;
        }

        public void setpLast(String pLast) {
            this.pLast = pLast;
        }

        public String getpZdf() {
            return pZdf;
        }

        public void setpZdf(String pZdf) {
            this.pZdf = pZdf;
        }

        public String getpZd() {
            return pZd;
        }

        public void setpZd(String pZd) {
            this.pZd = pZd;
        }
    }



    /**
     * Holds a minute-line payload with trade status, previous close and tradeData rows.
     * toHotSearchStockBean does not build or read this class.
     */
    public static class MinuteKlineBean implements IBean {
        private String tradeStatus; // 1为交易中，2为交易结束
        private String preClosePrice; //昨收
        private List<String[]> tradeData; //[0]为时间（yyyyMMddHHmm）[1]为当前价，[2]为均价，[3]为成交量

        public String getTradeStatus() {
            return tradeStatus;
        }

        public void setTradeStatus(String tradeStatus) {
            this.tradeStatus = tradeStatus;
        }

        public String getPreClosePrice() {
            return preClosePrice;
        }

        public void setPreClosePrice(String preClosePrice) {
            this.preClosePrice = preClosePrice;
        }

        public List<String[]> getTradeData() {
            return tradeData;
        }

        public void setTradeData(List<String[]> tradeData) {
            this.tradeData = tradeData;
        }
    }

    public HotSearchStockBeanJ(){}

    /**
     * Returns a new ArrayList with one HotSearchStockBean per input element, in input order; e.g.
     * three inputs give three outputs, the second built from the second input.
     */
    public static List<HotSearchStockBean> toHotSearchStockBean(List<HotSearchStockBeanJ> hotSearchStockBeanJs) {
        List<HotSearchStockBean> hotSearchStockBeans = new ArrayList<HotSearchStockBean>();
        // Null and empty input both yield an empty list, never null.
        if (null == hotSearchStockBeanJs || hotSearchStockBeanJs.isEmpty())
            return hotSearchStockBeans;

        // Reused across iterations but reassigned on every pass, so one entry's quote never
        // carries into the next.
        HqDataBean pHqdata;
        // A null element in the list throws NullPointerException at js.pHqdata.
        for (HotSearchStockBeanJ js : hotSearchStockBeanJs) {
            // Copies the five quote strings in the order time, type, last, pZdf, pZd. A null
            // snapshot maps to null rather than to an empty HqDataBean.
            pHqdata = js.pHqdata != null ? new HqDataBean(HqDataBeanJ.pTimeOf(js.pHqdata),
                                                          HqDataBeanJ.pTypeOf(js.pHqdata),
                                                          HqDataBeanJ.pLastOf(js.pHqdata),
                                                          HqDataBeanJ.pZdfOf(js.pHqdata),
                                                          HqDataBeanJ.pZdOf(js.pHqdata)) : null;

            // The arguments are positional. The sixth is always an empty string, and isRealTime
            // comes before hotTag and hotTimeToNow. Many adjacent parameters are Strings, so any
            // reordering must match the HotSearchStockBean constructor exactly; a swap would still
            // compile.
            hotSearchStockBeans.add(new HotSearchStockBean(js.name, js.dataType, js.securityCode,
                    js.highAndLowLimited, js.hotSearchTime, "", js.isRealTime,js.hotTag,js.hotTimeToNow,
                    js.contentTitle,js.contentLink,pHqdata, js.minuteKline));
        }
        return hotSearchStockBeans;
    }

}
