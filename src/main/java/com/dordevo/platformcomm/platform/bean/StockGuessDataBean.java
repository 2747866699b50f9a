/*
 * Holds data for a stock guessing view: a list of AvatarBean entries, a DailyConfigBean, a
 * StockGuessBean summary, and several price, limit and flag values. The outer class and its three
 * nested beans only store and return what they are given. No accessor validates, converts or
 * derives anything, so any object field or list can be null and numeric strings stay unparsed. The
 * nested beans extend BaseBean, while the outer class implements IBean directly.
 */
package com.dordevo.platformcomm.platform.bean;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;

import java.util.List;

public class StockGuessDataBean implements IBean {
    private List<AvatarBean> avatarList;
    private DailyConfigBean dailyConfig;
    /**
     * An int flag that is not checked here; it stays 0 until setDailyFlag is called.
     */
    private int dailyFlag;
    /**
     * Kept as a String together with lastPrice, so code that computes with either value must parse
     * it and handle null or malformed text.
     */
    private String highAndLowLimited;
    private String lastPrice;
    private String stockAd;
    /**
     * Null until setStockGuess runs; callers reading counts or percentages from it must check for
     * null first.
     */
    private StockGuessBean stockGuess;

    public List<AvatarBean> getAvatarList() {
        return avatarList;
    }

    public DailyConfigBean getDailyConfig() {
        return dailyConfig;
    }

    public int getDailyFlag() {
        return dailyFlag;
    }

    public String getHighAndLowLimited() {
        return highAndLowLimited;
    }

    public String getLastPrice() {
        return lastPrice;
    }

    public String getStockAd() {
        return stockAd;
    }

    public StockGuessBean getStockGuess() {
        return stockGuess;
    }

    public void setAvatarList(List<AvatarBean> list) {
        avatarList = list;
    }

    public void setDailyConfig(DailyConfigBean dailyConfigBean) {
        dailyConfig = dailyConfigBean;
    }

    public void setDailyFlag(int flag) {
        dailyFlag = flag;
    }

    public void setHighAndLowLimited(String limited) {
        highAndLowLimited = limited;
    }

    public void setLastPrice(String price) {
        lastPrice = price;
    }

    public void setStockAd(String ad) {
        stockAd = ad;
    }

    public void setStockGuess(StockGuessBean stockGuessBean) {
        stockGuess = stockGuessBean;
    }

    /**
     * Pairs an avatar address with a member id and a second identifier stored in the hsNo field.
     */
    public static class AvatarBean extends BaseBean {
        private String avatar;
        private String hsNo;
        private String memberId;

        public String getAvatar() {
            return avatar;
        }

        public String getMemberId() {
            return memberId;
        }

        /**
         * Returns the hsNo field. The uid accessor pair is the only code here that reads or writes
         * it, so hsNo has no getter or setter under its own name.
         */
        public String getUid() {
            return hsNo;
        }

        public void setAvatar(String avatarUrl) {
            avatar = avatarUrl;
        }

        public void setMemberId(String id) {
            memberId = id;
        }

        /**
         * Writes hsNo, the same field that getUid returns.
         */
        public void setUid(String uid) {
            hsNo = uid;
        }
    }

    /**
     * Its dataType is a String, while StockGuessBean keeps dataType as an int, so comparing the
     * two needs an explicit conversion.
     */
    public static class DailyConfigBean extends BaseBean {
        private String dataType;
        private String description;
        private String lotteryUrl;
        private String lotteryUrlTitle;
        private String stockCode;
        private String title;

        public String getDataType() {
            return dataType;
        }

        public String getDescription() {
            return description;
        }

        public String getLotteryUrl() {
            return lotteryUrl;
        }

        public String getLotteryUrlTitle() {
            return lotteryUrlTitle;
        }

        public String getStockCode() {
            return stockCode;
        }

        public String getTitle() {
            return title;
        }

        public void setDataType(String type) {
            dataType = type;
        }

        public void setDescription(String desc) {
            description = desc;
        }

        public void setLotteryUrl(String url) {
            lotteryUrl = url;
        }

        public void setLotteryUrlTitle(String urlTitle) {
            lotteryUrlTitle = urlTitle;
        }

        public void setStockCode(String code) {
            stockCode = code;
        }

        public void setTitle(String newTitle) {
            title = newTitle;
        }
    }

    /**
     * Stores guess totals, per-side counts and percentages exactly as given. Nothing here keeps
     * bullishPercent and bearishPercent summing to a fixed total or derives percentages from the
     * counts.
     */
    public static class StockGuessBean extends BaseBean {
        private int bearishCount;
        private int bearishPercent;
        /**
         * A String, whereas bearishCount is an int, so comparing or adding the two counts requires
         * parsing this one first.
         */
        private String bullishCount;
        private int bullishPercent;
        private int dataType;
        private int guessAnswer;
        private int guessCount;
        /**
         * A String like the outer lastPrice, so it must be parsed before any numeric comparison
         * with it.
         */
        private String guessPrice;
        /**
         * An int flag whose values are not checked here; it defaults to 0 until setGuessed is
         * called.
         */
        private int guessed;
        private String stockCode;
        private String text;
        private String tradeDate;

        public int getBearishCount() {
            return bearishCount;
        }

        public int getBearishPercent() {
            return bearishPercent;
        }

        public String getBullishCount() {
            return bullishCount;
        }

        public int getBullishPercent() {
            return bullishPercent;
        }

        public int getDataType() {
            return dataType;
        }

        public int getGuessAnswer() {
            return guessAnswer;
        }

        public int getGuessCount() {
            return guessCount;
        }

        public String getGuessPrice() {
            return guessPrice;
        }

        public int getGuessed() {
            return guessed;
        }

        public String getStockCode() {
            return stockCode;
        }

        public String getText() {
            return text;
        }

        public String getTradeDate() {
            return tradeDate;
        }

        public void setBearishCount(int count) {
            bearishCount = count;
        }

        public void setBearishPercent(int percent) {
            bearishPercent = percent;
        }

        public void setBullishCount(String count) {
            bullishCount = count;
        }

        public void setBullishPercent(int percent) {
            bullishPercent = percent;
        }

        public void setDataType(int type) {
            dataType = type;
        }

        public void setGuessAnswer(int answer) {
            guessAnswer = answer;
        }

        public void setGuessCount(int count) {
            guessCount = count;
        }

        public void setGuessPrice(String price) {
            guessPrice = price;
        }

        public void setGuessed(int guessedValue) {
            guessed = guessedValue;
        }

        public void setStockCode(String code) {
            stockCode = code;
        }

        public void setText(String newText) {
            text = newText;
        }

        public void setTradeDate(String date) {
            tradeDate = date;
        }
    }
}
