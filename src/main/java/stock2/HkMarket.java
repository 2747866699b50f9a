/*
 * Describes the Hong Kong market for Market2 callers: market code 10000, margin status for
 * Region.HK, exchange code "K" for any ticker, and a fixed price scale of 3. The order types
 * offered depend on marketOrderEnabled. That flag starts false and changes only through the
 * callback that refreshState passes to WhiteListManager.checkBiz72, so market orders are left out
 * until that callback delivers true. The open status is always OPEN, unlike the A-share and US
 * markets, which look it up by code.
 */
package stock2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.kmp.biz.login_vb.HSAccountManager;
import com.hs.kmp.biz.login_vb.Region;
import com.hs.kmp.biz.login_vb.StatusType;
import com.dordevo.trade.R;
import com.dordevo.trade.common.enums.OpenAccountStatus;
import com.dordevo.trade.common.enums.TradeOrderType;
import com.draledor.common.config.QuotesConfig;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;

import java.util.ArrayList;

import app.api2.WhiteListManager;

@Deprecated
public class HkMarket implements Market2 {

    /**
     * Decides whether market orders appear in getEntrustTypes; it is written only by the
     * refreshState callback through setMarketOrderEnabled.
     */
    private boolean marketOrderEnabled = false;

    private void setMarketOrderEnabled(boolean enabled) {
        marketOrderEnabled = enabled;
    }

    @Override
    public boolean isUs() {
        return MarketChecks.isUs(this);
    }

    @Override
    public boolean isHk() {
        return MarketChecks.isHk(this);
    }

    @Override
    public boolean isMarginOpen() {
        return HSAccountManager.INSTANCE.isOpenAccount(StatusType.MARGIN, Region.HK);
    }

    @Override
    public int getMarketCode() {
        return 10000;
    }

    @Override
    public boolean isFutures() {
        return MarketChecks.isFutures(this);
    }

    @Override
    public boolean isAShare() {
        return MarketChecks.isAShare(this);
    }

    @Override
    public String formatInDynamicRangeWithoutComma(double value) {
        return TextFormatUtils.formatRoundedZeroPad(value, 3);
    }

    @Override
    public void refreshState() {
        // The callback's boolean is stored as is, so a later check that delivers false removes the
        // market order type again.
        WhiteListManager.checkBiz72(b -> setMarketOrderEnabled(b));
    }

    @Override
    public String getChineseName() {
        return "港股";
    }

    @Override
    public ArrayList<TradeOrderType> getEntrustTypes() {
        // The list order is fixed: normal, then market (when enabled), auction, auction limit, odd
        // lot and limit pre. That gives five items with market orders off and six with them on.
        ArrayList<TradeOrderType> result = new ArrayList<>();
        result.add(TradeOrderType.HK_NORMAL);
        if (marketOrderEnabled) {
            result.add(TradeOrderType.HK_TYPE_MARKET);
        }
        result.add(TradeOrderType.HK_AUCTION);
        result.add(TradeOrderType.HK_AUCTION_LIMIT);
        result.add(TradeOrderType.HK_TYPE_ODD_LOT);
        result.add(TradeOrderType.HK_LIMIT_PRE);
        return result;
    }

    @Override
    public String getExchangeType(@Nullable String ticker) {
        return "K";
    }

    @Override
    public String getNanoMarket() {
        return ResourceUtils.getStringById(R.string.cm_stock_label_hk);
    }

    @NonNull
    @Override
    public OpenAccountStatus getOpenStatus() {
        return OpenAccountStatus.OPEN;
    }

    @Override
    public boolean isCrypto() {
        return MarketChecks.isCrypto(this);
    }

    @Override
    public boolean isQuoteEnabled() {
        // This value comes from QuotesConfig's no-realtime flag, where the A-share and US markets
        // use MarketChecks.isNone.
        return QuotesConfig.INSTANCE.isNoRealtime();
    }

    @Override
    public int getPriceScale(int type, double price) {
        //不区分 不同行情返回 精度取统一
        return 3;
    }
}
