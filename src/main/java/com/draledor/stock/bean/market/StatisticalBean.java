/*
 * Holds a price-level trading statistics payload: one OverViewBean summary plus a list of
 * CountBean rows, each carrying its own price. Both nested types implement VolumeTurnOverInfo, so
 * display code can request formatted or raw volume and turnover from either one through the same
 * methods. Formatting goes to NumberConfig, and the number helpers go to NumberFormatHelper.
 * Quantities are stored as strings and parsed with parseDoubleOrZero only where a numeric result
 * is needed.
 */
package com.draledor.stock.bean.market;

import com.draledor.common.domain.IBean;
import com.draledor.common.tools.DecimalUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.ui.quotes.com.NumberConfig;
import com.draledor.stock.ui.quotes.com.VolumeTurnOverInfo;

import java.util.List;

import numberformat.NumberFormatHelper;

/**
 * Plain container for the two parts of the statistics. Neither field is initialised here, so both
 * getters return null until the setters run.
 */
public class StatisticalBean implements IBean {
    private OverViewBean overView;
    /**
     * Rows keep whatever order the setter supplied, and nothing here sorts or removes duplicates.
     */
    private List<CountBean> count;

    public List<CountBean> getCount() {
        return count;
    }

    public OverViewBean getOverView() {
        return overView;
    }

    public void setCount(List<CountBean> count) {
        this.count = count;
    }

    public void setOverView(OverViewBean overView) {
        this.overView = overView;
    }

    /**
     * The summary block keeps no turnover field. Turnover is computed from avgPrice and volume,
     * and the raw volume and turnover numbers are left to NumberFormatHelper.
     */
    public static class OverViewBean implements IBean, VolumeTurnOverInfo {
        private String buySum;
        private String buyTotalPer;
        private String sellSum;
        private String sellTotalPer;
        private String midSum;
        private String midTotalPer;
        private String volume;
        private String lastPrice;
        private String preClosePrice;
        private String avgPrice;
        private String avgShares;

        public String getBuySum() {
            return buySum;
        }

        public String getBuyTotalPer() {
            return buyTotalPer;
        }

        public String getSellSum() {
            return sellSum;
        }

        public String getSellTotalPer() {
            return sellTotalPer;
        }

        public String getMidSum() {
            return midSum;
        }

        public String getMidTotalPer() {
            return midTotalPer;
        }

        @Override
        public String getFormatVolume() {
            // Passes the stored volume string as it is, so a null or blank volume is handled by
            // NumberConfig's formatter, not here.
            return NumberConfig.Companion.formatVolume(volume);
        }

        public String getVolume() {
            return volume;
        }

        public String getNumber() {
            // Hands the whole bean to NumberFormatHelper, which builds the result from it.
            // getOriginalNumber below works the same way.
            return NumberFormatHelper.getNumber(this);
        }

        public double getOriginalNumber() {
            return NumberFormatHelper.getOriginalNumber(this);
        }

        @Override
        public double getOriginalVolume() {
            // Unlike CountBean, which parses its own volume string, the summary leaves raw volume
            // to the helper.
            return NumberFormatHelper.getOriginalVolume(this);
        }

        @Override
        public double getOriginalTurnOver() {
            return NumberFormatHelper.getOriginalTurnOver(this);
        }

        // Turnover is derived from average price times volume
        @Override
        public String getFormatTurnOver() {
            // Each operand is parsed with parseDoubleOrZero before multiplying. For example,
            // avgPrice "12.5" and volume "2000" give 12.5 × 2000 = 25000. The product is turned
            // into a string by concatenation before NumberConfig formats it.
            return NumberConfig.Companion.formatTurnOver(
                    DecimalUtils.product(TextFormatUtils.parseDoubleOrZero(avgPrice), TextFormatUtils.parseDoubleOrZero(volume)) + "");
        }

        public String getLastPrice() {
            return lastPrice;
        }

        public String getPreClosePrice() {
            return preClosePrice;
        }

        public String getAvgPrice() {
            return avgPrice;
        }

        public String getAvgShares() {
            return avgShares;
        }

        public void setBuySum(String buySum) {
            this.buySum = buySum;
        }

        public void setBuyTotalPer(String buyTotalPer) {
            this.buyTotalPer = buyTotalPer;
        }

        public void setSellSum(String sellSum) {
            this.sellSum = sellSum;
        }

        public void setSellTotalPer(String sellTotalPer) {
            this.sellTotalPer = sellTotalPer;
        }

        public void setMidSum(String midSum) {
            this.midSum = midSum;
        }

        public void setMidTotalPer(String midTotalPer) {
            this.midTotalPer = midTotalPer;
        }

        public void setVolume(String volume) {
            this.volume = volume;
        }

        public void setLastPrice(String lastPrice) {
            this.lastPrice = lastPrice;
        }

        public void setPreClosePrice(String preClosePrice) {
            this.preClosePrice = preClosePrice;
        }

        public void setAvgPrice(String avgPrice) {
            this.avgPrice = avgPrice;
        }

        public void setAvgShares(String avgShares) {
            this.avgShares = avgShares;
        }
    }

    /**
     * One statistics row at a single price. Turnover is stored, not computed, so the formatted and
     * raw turnover both come from the same turnOver string.
     */
    public static class CountBean implements IBean, VolumeTurnOverInfo {
        private String price;
        /**
         * buyPer, midPer and sellPer arrive as doubles and are returned unchanged. Nothing in this
         * class checks their range or their sum.
         */
        private double buyPer;
        private double midPer;
        private double sellPer;
        //买方下单笔数
        private String buySum;
        //卖方下单笔数
        private String sellSum;
        //成交总量
        private String volume;
        /**
         * percent and percentInMaxPercent are only stored. This class never computes or scales
         * them.
         */
        private double percent;
        private double percentInMaxPercent;
        //实际成交额
        private String turnOver;

        public String getPrice() {
            return price;
        }

        public double getBuyPer() {
            return buyPer;
        }

        public double getMidPer() {
            return midPer;
        }

        public double getSellPer() {
            return sellPer;
        }

        public String getBuySum() {
            return buySum;
        }

        public String getSellSum() {
            return sellSum;
        }

        @Override
        public String getFormatVolume() {
            return NumberConfig.Companion.formatVolume(volume);
        }

        public String getNumber() {
            return NumberFormatHelper.getNumber(this);
        }

        public double getOriginalNumber() {
            return NumberFormatHelper.getOriginalNumber(this);
        }

        @Override
        public double getOriginalVolume() {
            // Parses the stored string directly instead of going through NumberFormatHelper, so
            // the result always matches the volume field exactly.
            return TextFormatUtils.parseDoubleOrZero(volume);
        }

        @Override
        public double getOriginalTurnOver() {
            // Parses the same turnOver string that getFormatTurnOver formats, so the raw and
            // formatted turnover always agree.
            return TextFormatUtils.parseDoubleOrZero(turnOver);
        }

        @Override
        public String getFormatTurnOver() {
            // Formats the stored turnover directly, whereas OverViewBean derives its turnover from
            // average price times volume.
            return NumberConfig.Companion.formatTurnOver(turnOver);
        }

        public double getPercent() {
            return percent;
        }

        public double getPercentInMaxPercent() {
            return percentInMaxPercent;
        }

        public String getTurnOver() {
            return turnOver;
        }

        public String getVolume() {
            return volume;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setBuyPer(double buyPer) {
            this.buyPer = buyPer;
        }

        public void setMidPer(double midPer) {
            this.midPer = midPer;
        }

        public void setSellPer(double sellPer) {
            this.sellPer = sellPer;
        }

        public void setBuySum(String buySum) {
            this.buySum = buySum;
        }

        public void setSellSum(String sellSum) {
            this.sellSum = sellSum;
        }

        public void setVolume(String volume) {
            this.volume = volume;
        }

        public void setPercent(double percent) {
            this.percent = percent;
        }

        public void setPercentInMaxPercent(double percentInMaxPercent) {
            this.percentInMaxPercent = percentInMaxPercent;
        }

        public void setTurnOver(String turnOver) {
            this.turnOver = turnOver;
        }
    }
}
