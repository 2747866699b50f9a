/*
 * Carries one row of an option chain (quote, Greeks, contract and display strings), mostly stored
 * as received and exposed through getters and setters. A few getters derive their result instead
 * of returning a field. getItemType picks a localized call or put label from isCall, getVolume
 * formats the raw volume, and getDisplayPrice prefers stockPrice4Legs over strikePrice.
 * getHighAndLow computes the change of lastPrice against preClosePrice on first use and caches it.
 * The show-prefixed fields hold display text supplied from outside and are never derived from the
 * raw fields here, and equals and hashCode rest on securityCode alone.
 */
package com.draledor.stock.bean.market;

import android.text.SpannableString;
import android.text.TextUtils;

import com.dordevo.quotes.R;
import com.draledor.common.domain.IBean;
import com.draledor.common.tools.NumberFormatter;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;

import j$.util.Objects;

import java.util.List;

public class OptionChainItem implements IBean {

    private String corporateActionFlag;
    private String expireDate;
    /**
     * getItemType ignores this field and builds its label from isCall alone.
     */
    private String itemType;
    /**
     * Selects the label that getItemType returns: true gives the call string resource, false gives
     * the put string resource.
     */
    private boolean isCall;
    private String optionType;
    private String categoryType;
    private String timeValue;
    private String openInterest;
    private String strikePrice;
    private String securityCode;
    private String securityName;
    private String ask1Price;
    private String ask1Vol;
    private String bid1Price;
    private String bid1Vol;
    private String volume;
    private String impliedVolatility;
    private String combinedImpliedVolatility;
    private String premium;
    private String intrinsicValue;
    private String effectiveGearing;
    private String delta;
    private String gamma;
    private String vega;
    private String theta;
    private String rho;
    private String lotSize;
    private String dataType;
    /**
     * Starts as an empty string, so it is non-null unless something assigns null to it.
     */
    private String bsTypes = "";
    private String optionProbability;
    /**
     * When this holds text, getDisplayPrice returns it instead of strikePrice.
     */
    private String stockPrice4Legs;
    private int flagInOut;
    private String lastPrice;
    private String preClosePrice;
    private String lowPrice;
    private String highPrice;
    private String midPrice;
    /**
     * Cache for getHighAndLow. While it is null or empty and not yet computed, the getter fills it
     * from lastPrice and preClosePrice; a non-empty value from setHighAndLow is returned
     * unchanged.
     */
    private String highAndLow;
    private String highAndLowLimit;
    private List<String> oneLegsList;
    /**
     * Once-only guard for getHighAndLow. It becomes true on the first computation attempt and is
     * never reset, so later calls return the cached or empty value without recomputing, even after
     * lastPrice or preClosePrice change.
     */
    private boolean hasHighAndLowNumber;
    /**
     * Styled bid text built and supplied by the caller through setBid1PriceVol; nothing here
     * derives it from bid1Price or bid1Vol.
     */
    private SpannableString bid1PriceVol;
    private SpannableString ask1PriceVol;

    /**
     * The show-prefixed fields are display strings set by callers; they sit beside the raw values
     * and are not kept in sync with them.
     */
    private String showHighPrice;
    private String showLowPrice;
    private String showMidPrice;
    private String showOpenInterest;
    private String showPreClosePrice;
    private String showHighAndLow;
    private String showHighAndLowLimit;

    private String riseFallTags;


    /**
     * Two items are equal when their securityCode matches, whatever their prices, so collections
     * treat a refreshed quote for the same code as the same item. Two items with null codes are
     * also equal, and a subclass instance never equals this class because getClass must match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        OptionChainItem that = (OptionChainItem) o;
        return Objects.equals(securityCode, that.securityCode);
    }

    /**
     * Hashes securityCode alone so that hashing stays consistent with equals; changing
     * securityCode while the item is in a HashSet or is a HashMap key leaves it in the wrong
     * bucket.
     */
    @Override
    public int hashCode() {
        return Objects.hash(securityCode);
    }

    public String getCorporateActionFlag() {
        return corporateActionFlag;
    }

    public String getExpireDate() {
        return expireDate;
    }

    /**
     * Returns a localized label rather than the itemType field, looked up through ResourceUtils on
     * each call.
     */
    public String getItemType() {
        if (isCall) {
            return ResourceUtils.getStringById(R.string.option_style_call);
        } else {
            return ResourceUtils.getStringById(R.string.option_style_put);
        }
    }

    public String getOptionType() {
        return optionType;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public String getTimeValue() {
        return timeValue;
    }

    public String getOpenInterest() {
        return openInterest;
    }

    public String getStrikePrice() {
        return strikePrice;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public String getSecurityName() {
        return securityName;
    }

    public String getAsk1Price() {
        return ask1Price;
    }

    public String getAsk1Vol() {
        return ask1Vol;
    }

    public String getBid1Price() {
        return bid1Price;
    }

    public String getBid1Vol() {
        return bid1Vol;
    }

    /**
     * Formats the raw volume through NumberFormatter.formatOrDefault, passing 2 and "--". Use
     * getOriginalVolume when the unformatted string is needed, for example for parsing or sorting.
     */
    public String getVolume() {
        return NumberFormatter.formatOrDefault(volume,2,"--");
    }

    public String getOriginalVolume() {
        return volume;
    }

    public String getImpliedVolatility() {
        return impliedVolatility;
    }

    public String getCombinedImpliedVolatility() {
        return combinedImpliedVolatility;
    }

    public String getPremium() {
        return premium;
    }

    public String getIntrinsicValue() {
        return intrinsicValue;
    }

    public String getEffectiveGearing() {
        return effectiveGearing;
    }

    public String getDelta() {
        return delta;
    }

    public String getGamma() {
        return gamma;
    }

    public String getVega() {
        return vega;
    }

    public String getTheta() {
        return theta;
    }

    public String getRho() {
        return rho;
    }

    public String getLotSize() {
        return lotSize;
    }

    public void setLotSize(String lotSize) {
        this.lotSize = lotSize;
    }

    public boolean isCall() {
        return isCall;
    }

    public void setCall(boolean call) {
        isCall = call;
    }

    public void setBid1PriceVol(SpannableString bid1PriceVol) {
        this.bid1PriceVol = bid1PriceVol;
    }

    public void setAsk1PriceVol(SpannableString ask1PriceVol) {
        this.ask1PriceVol = ask1PriceVol;
    }

    public SpannableString getBid1PriceVol() {
        return bid1PriceVol;
    }

    public SpannableString getAsk1PriceVol() {
        return ask1PriceVol;
    }

    public String getDataType() {
        return dataType;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so strikePrice is returned unless
     * stockPrice4Legs holds text. For example, strikePrice "100" with stockPrice4Legs "" gives
     * "100".
     */
    public String getDisplayPrice() {
        if (TextUtils.isEmpty(stockPrice4Legs)) {
            return strikePrice;
        } else {
            return stockPrice4Legs;
        }

    }

    public String getOptionProbability() {
        return optionProbability;
    }

    public int getFlagInOut() {
        return flagInOut;
    }

    public void setFlagInOut(int flagInOut) {
        this.flagInOut = flagInOut;
    }

    public String getLastPrice() {
        return lastPrice;
    }

    public String getPreClosePrice() {
        return preClosePrice;
    }

    public String getLowPrice() {
        return lowPrice;
    }

    public String getHighPrice() {
        return highPrice;
    }

    public String getMidPrice() {
        return midPrice;
    }

    /**
     * Computes lastPrice minus preClosePrice on first use and caches the text in highAndLow. A
     * value already set through setHighAndLow, or any earlier attempt, skips the calculation.
     * Parsing uses float, so the difference can carry float rounding digits, which the two-decimal
     * check below sends to the formatter.
     */
    public String getHighAndLow() {
        try {
            if (!hasHighAndLowNumber && TextUtils.isEmpty(highAndLow)) {
                // Set before parsing so that a failed parse is not retried on later calls: the
                // catch leaves highAndLow empty and the flag stays true.
                hasHighAndLowNumber = true;
                // Despite the variable names, high holds lastPrice and low holds preClosePrice, so
                // the result is the change from the previous close, negative when the price fell.
                float high = Float.parseFloat(lastPrice);
                float low = Float.parseFloat(preClosePrice);
                float highAndLowNumber = high - low;
                highAndLow = String.valueOf(highAndLowNumber);
                // Worked cases: 1.5 and 1.25 give "0.25", where the dot at index 1 equals length 4
                // minus 3, so the text is kept. 1.5 and 1.0 give "0.5", where the dot is at index
                // 1 but length 3 minus 3 is 0, so it goes to formatGroupedTwoDecimals.
                int index = highAndLow.indexOf('.');
                // reformat unless the plain value already has exactly two decimals
                if (index != highAndLow.length() - 3) {
                    highAndLow = StringUtils2.formatGroupedTwoDecimals(highAndLowNumber);
                }
            }
        } catch (Exception e) {
            // A null price makes Float.parseFloat throw NullPointerException, and an empty or
            // non-numeric price throws NumberFormatException. Both, and any failure in the
            // formatter, end here with an empty result that later calls keep returning.
            highAndLow = "";
        }
        return highAndLow;
    }

    public String getHighAndLowLimit() {
        return highAndLowLimit;
    }

    public List<String> getOneLegsList() {
        return oneLegsList;
    }



    public String getShowHighPrice() {
        return showHighPrice;
    }

    public String getShowLowPrice() {
        return showLowPrice;
    }

    public String getShowMidPrice() {
        return showMidPrice;
    }

    public String getShowOpenInterest() {
        return showOpenInterest;
    }

    public String getShowPreClosePrice() {
        return showPreClosePrice;
    }

    public String getShowHighAndLow() {
        return showHighAndLow;
    }

    public String getShowHighAndLowLimit() {
        return showHighAndLowLimit;
    }

    public String getRiseFallTags() {
        return riseFallTags;
    }

    public void setCorporateActionFlag(String corporateActionFlag) {
        this.corporateActionFlag = corporateActionFlag;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setOptionType(String optionType) {
        this.optionType = optionType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public void setTimeValue(String timeValue) {
        this.timeValue = timeValue;
    }

    public void setOpenInterest(String openInterest) {
        this.openInterest = openInterest;
    }

    public void setStrikePrice(String strikePrice) {
        this.strikePrice = strikePrice;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public void setSecurityName(String securityName) {
        this.securityName = securityName;
    }

    public void setAsk1Price(String ask1Price) {
        this.ask1Price = ask1Price;
    }

    public void setAsk1Vol(String ask1Vol) {
        this.ask1Vol = ask1Vol;
    }

    public void setBid1Price(String bid1Price) {
        this.bid1Price = bid1Price;
    }

    public void setBid1Vol(String bid1Vol) {
        this.bid1Vol = bid1Vol;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public void setImpliedVolatility(String impliedVolatility) {
        this.impliedVolatility = impliedVolatility;
    }

    public void setCombinedImpliedVolatility(String combinedImpliedVolatility) {
        this.combinedImpliedVolatility = combinedImpliedVolatility;
    }

    public void setPremium(String premium) {
        this.premium = premium;
    }

    public void setIntrinsicValue(String intrinsicValue) {
        this.intrinsicValue = intrinsicValue;
    }

    public void setEffectiveGearing(String effectiveGearing) {
        this.effectiveGearing = effectiveGearing;
    }

    public void setDelta(String delta) {
        this.delta = delta;
    }

    public void setGamma(String gamma) {
        this.gamma = gamma;
    }

    public void setVega(String vega) {
        this.vega = vega;
    }

    public void setTheta(String theta) {
        this.theta = theta;
    }

    public void setRho(String rho) {
        this.rho = rho;
    }


    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setOptionProbability(String optionProbability) {
        this.optionProbability = optionProbability;
    }

    public void setStockPrice4Legs(String stockPrice4Legs) {
        this.stockPrice4Legs = stockPrice4Legs;
    }


    public void setLastPrice(String lastPrice) {
        this.lastPrice = lastPrice;
    }

    public void setPreClosePrice(String preClosePrice) {
        this.preClosePrice = preClosePrice;
    }

    public void setLowPrice(String lowPrice) {
        this.lowPrice = lowPrice;
    }

    public void setHighPrice(String highPrice) {
        this.highPrice = highPrice;
    }

    public void setMidPrice(String midPrice) {
        this.midPrice = midPrice;
    }

    /**
     * getHighAndLow returns a non-empty value set here as-is. Setting null or empty before the
     * first get lets the getter compute a value; once the guard is set, an empty value stays
     * empty.
     */
    public void setHighAndLow(String highAndLow) {
        this.highAndLow = highAndLow;
    }

    public void setHighAndLowLimit(String highAndLowLimit) {
        this.highAndLowLimit = highAndLowLimit;
    }

    public void setOneLegsList(List<String> oneLegsList) {
        this.oneLegsList = oneLegsList;
    }

    public void setShowHighPrice(String showHighPrice) {
        this.showHighPrice = showHighPrice;
    }

    public void setShowLowPrice(String showLowPrice) {
        this.showLowPrice = showLowPrice;
    }

    public void setShowMidPrice(String showMidPrice) {
        this.showMidPrice = showMidPrice;
    }

    public void setShowOpenInterest(String showOpenInterest) {
        this.showOpenInterest = showOpenInterest;
    }

    public void setShowPreClosePrice(String showPreClosePrice) {
        this.showPreClosePrice = showPreClosePrice;
    }

    public void setShowHighAndLow(String showHighAndLow) {
        this.showHighAndLow = showHighAndLow;
    }

    public void setShowHighAndLowLimit(String showHighAndLowLimit) {
        this.showHighAndLowLimit = showHighAndLowLimit;
    }

}
