/*
 * Holds one news entry: titles, corner badge fields, content and redirect targets, release date,
 * tag fields, hot and top flags, and a linked StockEntity. It also serves as a
 * StatisticsReporter.StatisticsItem and answers the reporter's id and type queries from its own
 * values. Every other member is a plain getter or setter.
 */
package com.draledor.stock.bean.quotation;

import com.draledor.common.domain.IBean;
import com.draledor.stock.bean.StockEntity;

import statistics.StatisticsReporter;

public class NewsData implements IBean, StatisticsReporter.StatisticsItem {

    /**
     * Stored as the strings they are set with; cornerFlagColor is not parsed into a colour int
     * here.
     */
    private String cornerFlag;
    private String cornerFlagColor;
    private String cornerMark;

    private String title;
    /**
     * dataType is a String here, unlike the int dataType in several other beans of this package,
     * so comparisons must use string values.
     */
    private String dataType;
    private String stockCode;
    /**
     * contentType is an int, while contentId beside it is a String that also serves as the
     * statistics id.
     */
    private int contentType;
    private String contentId;

    private String contentUrl;
    /**
     * redirectType is an int code paired with the string redirectValue; this class only stores the
     * two and never interprets them.
     */
    private int redirectType;
    private String redirectValue;
    private String releasedDate;
    private int showTag;

    /**
     * Set and returned as the same object reference; this class makes no copy.
     */
    private StockEntity stockEntity;

    private String tagAttribute;
    /**
     * Primitive booleans default to false, so an entry is neither hot nor top unless its setter is
     * called with true.
     */
    private boolean hot;
    private boolean top;

    private String translateTitle;


    public String getContentId() {
        return contentId;
    }

    public int getContentType() {
        return contentType;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getCornerFlag() {
        return cornerFlag;
    }

    public String getCornerFlagColor() {
        return cornerFlagColor;
    }

    public String getCornerMark() {
        return cornerMark;
    }

    public String getDataType() {
        return dataType;
    }

    public int getRedirectType() {
        return redirectType;
    }

    public String getRedirectValue() {
        return redirectValue;
    }

    public String getReleasedDate() {
        return releasedDate;
    }

    public int getShowTag() {
        return showTag;
    }

    /**
     * Reports contentId as the statistics id, so an entry whose contentId was never set reports
     * null.
     */
    @Override
    public String getStatisticsID() {
        return contentId;
    }

    /**
     * Returns the fixed type "1" for every news entry, whatever its contentType or dataType.
     */
    @Override
    public String getStatisticsType() {
        return "1";
    }

    public String getStockCode() {
        return stockCode;
    }

    public StockEntity getStockEntity() {
        return stockEntity;
    }

    public String getTagAttribute() {
        return tagAttribute;
    }

    public String getTitle() {
        return title;
    }

    public String getTranslateTitle() {
        return translateTitle;
    }

    public boolean isHot() {
        return hot;
    }

    public boolean isTop() {
        return top;
    }

    /**
     * Also changes what getStatisticsID reports, since both read contentId.
     */
    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public void setCornerFlag(String cornerFlag) {
        this.cornerFlag = cornerFlag;
    }

    public void setCornerFlagColor(String cornerFlagColor) {
        this.cornerFlagColor = cornerFlagColor;
    }

    public void setCornerMark(String cornerMark) {
        this.cornerMark = cornerMark;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    public void setRedirectType(int redirectType) {
        this.redirectType = redirectType;
    }

    public void setRedirectValue(String redirectValue) {
        this.redirectValue = redirectValue;
    }

    public void setReleasedDate(String releasedDate) {
        this.releasedDate = releasedDate;
    }

    public void setShowTag(int showTag) {
        this.showTag = showTag;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setStockEntity(StockEntity stockEntity) {
        this.stockEntity = stockEntity;
    }

    public void setTagAttribute(String tagAttribute) {
        this.tagAttribute = tagAttribute;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public void setTranslateTitle(String translateTitle) {
        this.translateTitle = translateTitle;
    }
}
