/*
 * Defines what a market object exposes: its code and names, open and margin status, order types,
 * exchange codes, number formatting and price decimals. The default type checks hand the object to
 * MarketChecks, which tests its class with instanceof. Other defaults build on those checks:
 * containsOption is just isUs, and isShortable also needs isMarginOpen. isQuoteEnabled and
 * needUnsubscribeQuote both come from MarketChecks.isNone, which returns false for any market.
 */
package stock2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordevo.trade.common.enums.OpenAccountStatus;
import com.dordevo.trade.common.enums.TradeOrderType;

import java.util.ArrayList;

/**
 * 市场接口
 * 用于区分被处理的市场，以及获取市场相关配置
 */
@Deprecated
public interface Market2 {

    /**
     * 获取市场对应的开户状态
     */
    @NonNull
    OpenAccountStatus getOpenStatus();

    /**
     * 是否已开通券商两融账户
     */
    boolean isMarginOpen();

    /**
     * The markets shown format with formatRoundedZeroPad, passing 3 for Hong Kong and -1 for
     * A-share and US.
     */
    String formatInDynamicRangeWithoutComma(double value);

    default boolean isQuoteEnabled() {
        return MarketChecks.isNone(this);
    }

    /**
     * Type and price together pick the number of decimals; UsMarket, for example, gives 4 for a
     * non-option price below 1, and HkMarket always gives 3.
     */
    int getPriceScale(int type, double price);

    @Deprecated
    int getMarketCode();

    /**
     * Lets a market reload state kept between calls: HkMarket uses it to fetch whether market
     * orders are allowed, and the A-share and US markets do nothing.
     */
    void refreshState();

    String getChineseName();


    /**
     * 下单页面支持的下单类型
     */
    ArrayList<TradeOrderType> getEntrustTypes();

    /**
     * 判断是否为美股
     */
    default boolean isUs() {
        return MarketChecks.isUs(this);
    }

    /**
     * 判断是否为港股
     */
    default boolean isHk() {
        return MarketChecks.isHk(this);
    }

    /**
     * 判断是否为期货
     */
    default boolean isFutures() {
        return MarketChecks.isFutures(this);
    }

    /**
     * 判断是否为a股
     */
    default boolean isAShare() {
        return MarketChecks.isAShare(this);
    }

    default boolean isCrypto() {
        return MarketChecks.isCrypto(this);
    }

    /**
     * 市场是否有期权（期权只在美股交易）
     */
    default boolean containsOption() {
        return isUs();
    }

    /**
     * 可否做空：美股且已开通融资账户
     */
    default boolean isShortable() {
        return isUs() && isMarginOpen();
    }

    /**
     * 没有市场时不订阅行情
     */
    default boolean needUnsubscribeQuote() {
        return MarketChecks.isNone(this);
    }

    /**
     * Maps an exchange name to this market's exchange code; among the markets shown only
     * AShareMarket reads the argument.
     */
    String getExchangeType(@Nullable String ticker);

    String getNanoMarket();
}
