/*
 * Describes the US market for Market2 callers: market code 20000, margin status for Region.US,
 * general and market order types, and exchange code "P" for any ticker. Price decimals depend on
 * whether the type is an option and on the price. Because isUs is true here, containsOption is
 * true, and isShortable follows the margin status. refreshState does nothing, since the class
 * keeps no state.
 */
package stock2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.kmp.biz.login_vb.HSAccountManager;
import com.hs.kmp.biz.login_vb.Region;
import com.hs.kmp.biz.login_vb.StatusType;
import com.dordevo.option.OptionStrategyUtil;
import com.dordevo.trade.R;
import com.dordevo.trade.common.enums.OpenAccountStatus;
import com.dordevo.trade.common.enums.TradeOrderType;
import com.dordevo.trade.common.utils.OptionUtils;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;

import java.util.ArrayList;

@Deprecated
public class UsMarket implements Market2 {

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
        // Read from HSAccountManager for Region.US on each call; isShortable depends on this
        // answer.
        return HSAccountManager.INSTANCE.isOpenAccount(StatusType.MARGIN, Region.US);
    }

    @Override
    public int getMarketCode() {
        return 20000;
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
        return TextFormatUtils.formatRoundedZeroPad(value, -1);
    }

    @Override
    public void refreshState() {

    }

    @Override
    public String getChineseName() {
        return "美股";
    }

    @Override
    public ArrayList<TradeOrderType> getEntrustTypes() {
        ArrayList<TradeOrderType> types = new ArrayList<>();
        types.add(TradeOrderType.US_TYPE_GENERAL);
        types.add(TradeOrderType.US_TYPE_MARKET);
        return types;
    }

    @Override
    public String getExchangeType(@Nullable String ticker) {
        return "P";
    }

    @Override
    public String getNanoMarket() {
        return ResourceUtils.getStringById(R.string.cm_stock_label_us);
    }

    @NonNull
    @Override
    public OpenAccountStatus getOpenStatus() {
        // Looks up the status through OpenAccountStatus by market code 20000.
        return OpenAccountStatus.getOpenAccountStatusEnum(getMarketCode());
    }

    @Override
    public boolean isCrypto() {
        return MarketChecks.isCrypto(this);
    }

    @Override
    public boolean isQuoteEnabled() {
        // MarketChecks.isNone is always false, so quotes are never reported as enabled here.
        return MarketChecks.isNone(this);
    }

    @Override
    public int getPriceScale(int type, double price) {
        // Either check marks the type as an option or option combination, and that wins over the
        // price rule: an option priced at 0.5 still gets 2 decimals. A non-option at 0.5 gets 4,
        // and one at 1.0 or more gets 2.
        boolean validOption = OptionUtils.isValidStockIdInt(type) || OptionStrategyUtil.isOptionDataTypeValue(type);
        boolean smallPrice = price < 1;
        if (validOption) {
            //期权、组合期权价格精度取2位小数
            return 2;
        }
        if (smallPrice) {
            //价格小于1时取4位小数
            return 4;
        }
        return 2;
    }
}
