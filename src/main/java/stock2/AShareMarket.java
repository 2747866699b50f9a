/*
 * Describes the A-share market for Market2 callers: market code 30000, margin status read for
 * Region.AGT, a single normal order type, and an exchange code chosen from an exchange name. Type
 * checks go through MarketChecks, so isAShare is true here and isUs and isHk are false. The class
 * holds no state, so refreshState does nothing.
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
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;

import java.util.ArrayList;

@Deprecated
public class AShareMarket implements Market2 {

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
        // Asks the shared HSAccountManager on every call whether a margin account is open for
        // Region.AGT; nothing is cached.
        return HSAccountManager.INSTANCE.isOpenAccount(StatusType.MARGIN, Region.AGT);
    }

    @Override
    public int getMarketCode() {
        return 30000;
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
        return "A股";
    }

    @Override
    public ArrayList<TradeOrderType> getEntrustTypes() {
        ArrayList<TradeOrderType> types = new ArrayList<>();
        types.add(TradeOrderType.A_TYPE_NORMAL);
        return types;
    }

    @Override
    public String getExchangeType(@Nullable String ticker) {
        // The name is matched case-insensitively: blank input gives "v,t", "SSE" gives "t", "SZSE"
        // gives "v", and any other name falls back to "v,t".
        try {
            if (TextFormatUtils.isBlank(ticker))
                return "v,t";
            if (ticker.equalsIgnoreCase("SSE")) {
                return "t";
            } else if (ticker.equalsIgnoreCase("SZSE")) {
                return "v";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "v,t";
    }

    @Override
    public String getNanoMarket() {
        return ResourceUtils.getStringById(R.string.cm_stock_label_cn);
    }

    @NonNull
    @Override
    public OpenAccountStatus getOpenStatus() {
        // Looks up the status by this market's code, 30000, whereas HkMarket always reports OPEN.
        return OpenAccountStatus.getOpenAccountStatusEnum(getMarketCode());
    }

    @Override
    public boolean isCrypto() {
        return MarketChecks.isCrypto(this);
    }

    @Override
    public boolean isQuoteEnabled() {
        // MarketChecks.isNone always returns false, so this market never reports quotes as
        // enabled.
        return MarketChecks.isNone(this);
    }

    @Override
    public int getPriceScale(int type, double price) {
        // 类型 30002 取 3 位小数
        if (type == 30002) {
            return 3;
        }
        return 2;
    }
}
