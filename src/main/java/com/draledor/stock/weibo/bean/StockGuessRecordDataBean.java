/*
 * Data model for a user's stock-guess record. It holds overall and current counts, placings and
 * win percentages, a weekly number, share and award details, per-day statistics and a list of
 * single guess records. The outer class and its three nested static classes only store values
 * through plain getters and setters, with no validation, parsing or derived fields. Every rule
 * about the values therefore sits with the code that fills or reads them. Unset object fields stay
 * null and numbers stay zero.
 */
package com.draledor.stock.weibo.bean;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;

import java.io.Serializable;
import java.util.List;

/**
 * Implements IBean only, not Serializable, unlike the nested AwardBean and StockGuessRecordBean.
 */
public class StockGuessRecordDataBean implements IBean {


    /**
     * count is a String while currentCount is an int, so reading both as numbers needs a parse of
     * count.
     */
    private String count;
    private int currentCount;
    private int currentPlacing;
    /**
     * winPercent and currentWinPercent are floats whose scale, fraction or percent, this class
     * does not fix.
     */
    private float winPercent;
    private float currentWinPercent;
    /**
     * An int here, while StockGuessListBean keeps its currentWeeklyNo as a String.
     */
    private int currentWeeklyNo;
    private int placing;
    /**
     * shareVo and awardVo share the AwardBean type, and either may be null.
     */
    private AwardBean shareVo;
    /**
     * One CountBean per statistics row; the list may be null.
     */
    private List<CountBean> statisticsVo;
    private AwardBean awardVo;

    /**
     * Kept as a String, not a parsed time.
     */
    private String timestamp;
    /**
     * Individual guesses; null until setGuess, and the getter hands back the same list object.
     */
    private List<StockGuessRecordBean> guess;


    /**
     * Returns the raw String as stored; no conversion to a number happens here.
     */
    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public int getCurrentCount() {
        return currentCount;
    }

    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
    }

    public int getCurrentPlacing() {
        return currentPlacing;
    }

    public void setCurrentPlacing(int currentPlacing) {
        this.currentPlacing = currentPlacing;
    }

    public float getWinPercent() {
        return winPercent;
    }

    public void setWinPercent(float winPercent) {
        this.winPercent = winPercent;
    }

    public float getCurrentWinPercent() {
        return currentWinPercent;
    }

    public void setCurrentWinPercent(float currentWinPercent) {
        this.currentWinPercent = currentWinPercent;
    }

    public int getCurrentWeeklyNo() {
        return currentWeeklyNo;
    }

    public void setCurrentWeeklyNo(int currentWeeklyNo) {
        this.currentWeeklyNo = currentWeeklyNo;
    }

    public int getPlacing() {
        return placing;
    }

    public void setPlacing(int placing) {
        this.placing = placing;
    }

    public List<StockGuessRecordBean> getGuess() {
        return guess;
    }

    public void setGuess(List<StockGuessRecordBean> guess) {
        this.guess = guess;
    }

    public AwardBean getShareVo() {
        return shareVo;
    }

    public void setShareVo(AwardBean shareVo) {
        this.shareVo = shareVo;
    }

    public List<CountBean> getStatisticsVo() {
        return statisticsVo;
    }

    public void setStatisticsVo(List<CountBean> statisticsVo) {
        this.statisticsVo = statisticsVo;
    }

    public AwardBean getAwardVo() {
        return awardVo;
    }

    public void setAwardVo(AwardBean awardVo) {
        this.awardVo = awardVo;
    }


    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }



    /**
     * Serializable award details whose three values, including cycleNo and placeing, are all
     * Strings.
     */
    public static class AwardBean extends BaseBean implements Serializable {

        private String cycleNo;
        private String placeing;
        private String faceValue;

        public String getCycleNo() {
            return cycleNo;
        }

        public void setCycleNo(String cycleNo) {
            this.cycleNo = cycleNo;
        }

        public String getPlaceing() {
            return placeing;
        }

        public void setPlaceing(String placeing) {
            this.placeing = placeing;
        }

        public String getFaceValue() {
            return faceValue;
        }

        public void setFaceValue(String faceValue) {
            this.faceValue = faceValue;
        }
    }

    /**
     * A statistics row with the trade date as a String, win rate as a float and guess count as an
     * int; it does not itself declare Serializable.
     */
    public static class CountBean extends BaseBean {

        private String tradeDate;
        private float winRate;
        private int stockGuessCount;
        private boolean showWinRate;//是否显示总成功率 true会显示总成功率 false则不显示

        public String getTradeDate() {
            return tradeDate;
        }

        public void setTradeDate(String tradeDate) {
            this.tradeDate = tradeDate;
        }

        public float getWinRate() {
            return winRate;
        }

        public void setWinRate(float winRate) {
            this.winRate = winRate;
        }

        public int getStockGuessCount() {
            return stockGuessCount;
        }

        public void setStockGuessCount(int stockGuessCount) {
            this.stockGuessCount = stockGuessCount;
        }

        public boolean isShowWinRate() {
            return showWinRate;
        }

        public void setShowWinRate(boolean showWinRate) {
            this.showWinRate = showWinRate;
        }
    }

    /**
     * A single guess; because it is Serializable, the list in line must also be serializable when
     * set.
     */
    public static class StockGuessRecordBean extends BaseBean implements Serializable {

        private String showDate;
        /**
         * An int with no constants in this class to name its values.
         */
        private int dataType;
        private String publish;
        private String changePercent;
        private String stockCode;
        /**
         * guessAnswer and guessResult are raw ints; no constants here say which values mean what.
         */
        private int guessAnswer;
        private int guessResult;
        private String guessPrice;
        /**
         * An int, while the prices and changePercent beside it are Strings that callers must parse
         * before comparing.
         */
        private int stockGuessPoint;
        private String tradeDate;
        private String closePrice;
        private String status;
        /**
         * Starts false and changes only through setLoad.
         */
        private boolean isLoad = false;
        /**
         * Null until setLine runs, so readers must check for null before iterating.
         */
        private List<String> line = null;

        public String getShowDate() {
            return showDate;
        }

        public void setShowDate(String showDate) {
            this.showDate = showDate;
        }

        public int getDataType() {
            return dataType;
        }

        public void setDataType(int dataType) {
            this.dataType = dataType;
        }

        public String getPublish() {
            return publish;
        }

        public void setPublish(String publish) {
            this.publish = publish;
        }

        public String getChangePercent() {
            return changePercent;
        }

        public void setChangePercent(String changePercent) {
            this.changePercent = changePercent;
        }

        public String getStockCode() {
            return stockCode;
        }

        public void setStockCode(String stockCode) {
            this.stockCode = stockCode;
        }

        public int getGuessAnswer() {
            return guessAnswer;
        }

        public void setGuessAnswer(int guessAnswer) {
            this.guessAnswer = guessAnswer;
        }

        public int getGuessResult() {
            return guessResult;
        }

        public void setGuessResult(int guessResult) {
            this.guessResult = guessResult;
        }

        public String getGuessPrice() {
            return guessPrice;
        }

        public void setGuessPrice(String guessPrice) {
            this.guessPrice = guessPrice;
        }

        public int getStockGuessPoint() {
            return stockGuessPoint;
        }

        public void setStockGuessPoint(int stockGuessPoint) {
            this.stockGuessPoint = stockGuessPoint;
        }

        public String getTradeDate() {
            return tradeDate;
        }

        public void setTradeDate(String tradeDate) {
            this.tradeDate = tradeDate;
        }

        public String getClosePrice() {
            return closePrice;
        }

        public void setClosePrice(String closePrice) {
            this.closePrice = closePrice;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public boolean isLoad() {
            return isLoad;
        }

        public void setLoad(boolean load) {
            isLoad = load;
        }

        public List<String> getLine() {
            return line;
        }

        public void setLine(List<String> line) {
            this.line = line;
        }
    }
}
