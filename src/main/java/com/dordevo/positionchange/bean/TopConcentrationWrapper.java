/*
 * Holds a list of concentration rows plus the newest holding date. Each row implements the adapter
 * library's MultiItemEntity, so a multi-type list adapter picks its layout from getItemType.
 * TYPE_HEADER, TYPE_DATA and TYPE_WRONG are the item types the class defines. Rows start as data
 * rows with no divider, and header or wrong rows exist only when a caller sets their type.
 */
package com.dordevo.positionchange.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.draledor.common.domain.IBean;

import java.util.List;

public class TopConcentrationWrapper implements IBean {

    /**
     * Null until set; callers must check before iterating.
     */
    private List<TopConcentrationBean> concentrationRatioList;
    //最新的持仓日期
    private String lastDate;

    public List<TopConcentrationBean> getConcentrationRatioList() {
        return concentrationRatioList;
    }

    public String getLastDate() {
        return lastDate;
    }

    public void setConcentrationRatioList(List<TopConcentrationBean> concentrationRatioList) {
        this.concentrationRatioList = concentrationRatioList;
    }

    public void setLastDate(String lastDate) {
        this.lastDate = lastDate;
    }

    /**
     * Implements MultiItemEntity, so the adapter asks getItemType for each row. The three
     * constants are the distinct ints 1 to 3. setItemType accepts any int, so a row keeps one of
     * these types only if the caller passes one.
     */
    public static class TopConcentrationBean implements IBean, MultiItemEntity {
        public static final int TYPE_HEADER = 1;
        public static final int TYPE_DATA = 2;

        public static final int TYPE_WRONG = 3;

        private String ccassPercent;
        private String changePercent;
        private int dataType;
        /**
         * Starts at TYPE_DATA, so a row built from response data is listed as a data row unless
         * setItemType changes it.
         */
        private int itemType = TYPE_DATA;
        private int rankingType;
        private String stockCode;
        private String stockName;
        private String top5Percent;
        /**
         * An int that defaults to 0; nothing in this class ties it to itemType or TYPE_WRONG.
         */
        private int wrongType;
        /**
         * Starts false, so no row shows a divider until setShowDivider(true) is called.
         */
        private boolean showDivider = false;

        public String getCcassPercent() {
            return ccassPercent;
        }

        public String getChangePercent() {
            return changePercent;
        }

        public int getDataType() {
            return dataType;
        }

        @Override
        public int getItemType() {
            return itemType;
        }

        public int getRankingType() {
            return rankingType;
        }

        public String getStockCode() {
            return stockCode;
        }

        public String getStockName() {
            return stockName;
        }

        public String getTop5Percent() {
            return top5Percent;
        }

        public int getWrongType() {
            return wrongType;
        }

        public boolean isShowDivider() {
            return showDivider;
        }

        public void setCcassPercent(String ccassPercent) {
            this.ccassPercent = ccassPercent;
        }

        public void setChangePercent(String changePercent) {
            this.changePercent = changePercent;
        }

        public void setDataType(int dataType) {
            this.dataType = dataType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public void setRankingType(int rankingType) {
            this.rankingType = rankingType;
        }

        public void setShowDivider(boolean showDivider) {
            this.showDivider = showDivider;
        }

        public void setStockCode(String stockCode) {
            this.stockCode = stockCode;
        }

        public void setStockName(String stockName) {
            this.stockName = stockName;
        }

        public void setTop5Percent(String top5Percent) {
            this.top5Percent = top5Percent;
        }

        public void setWrongType(int wrongType) {
            this.wrongType = wrongType;
        }
    }
}
