/*
 * Supplies the buy and redeem style instances for fund trade records, along with helpers that pick
 * an amount color and format dates. The two styles are created once in a static block and kept in
 * a SparseArray keyed by trade type, 1 for buy and 2 for redeem. colorForAmount and
 * formatTimestamp take raw strings and map blank or non-numeric input to a gray color or the
 * default placeholder text.
 */
package app.trade.fund;

import android.util.SparseArray;

import com.dordevo.trade.R;
import com.draledor.common.tools.DateUtil2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;

public class TradeTypeStyles {

    private static final SparseArray<TradeTypeStyle> styleMap = new SparseArray<>(2);

    static {
        // 买入类型
        styleMap.put(1, new BuyStyle());
        // 赎回类型
        styleMap.put(2, new RedeemStyle());
    }

    public static int colorForAmount(boolean isTitle, String rawCode) {
        // A title row, or a code that is not all digits after trimming, gets gray before any
        // parsing. Otherwise "1" gives yellow, "3" gives the primary text color, and "7" gives the
        // secondary color.
        if (isTitle || !StringUtils2.isAllDigitsTrimmed(rawCode)) {
            return R.color.common_gray_999999;
        }
        int code = StringUtils2.parseIntOrZero(rawCode);
        switch (code) {
            case 0:
            case 1:
            case 2:
                return R.color.ts_text_yellow_fe7f19;
            case 3:
            case 5:
                return R.color.hs_text_primary;
            default:
                return R.color.hs_text_second;
        }
    }

    public static TradeTypeStyle styleFor(int type) {
        TradeTypeStyle style = styleMap.get(type);
        // Any type without an entry, such as 0 or 3, gets the buy style stored under key 1, so the
        // result is never null.
        return style != null ? style : styleMap.get(1);
    }

    /**
     * 格式化日期字符串
     */
    public static String formatTimestamp(String timestampValue, String pattern) {
        if (StringUtils2.isBlank(timestampValue)
                || !StringUtils2.isAllDigitsTrimmed(timestampValue)) {
            return ResourceUtils.getStringById(R.string.default_value);
        }
        // A parsed value of 0, for example from "0", shows the placeholder like a missing value,
        // rather than being formatted as the epoch.
        long value = StringUtils2.parseLongOrZero(timestampValue);
        if (value == 0) {
            return ResourceUtils.getStringById(R.string.default_value);
        }
        return DateUtil2.formatMillis(value, pattern);
    }

    // ---- 买入样式 ----
    public static class BuyStyle extends TradeTypeStyle {
        public BuyStyle() {
            super(R.color.ts_text_yellow_fe7f19,
                    R.drawable.ts_fund_subs_shape,
                    R.string.ts_fund_purchase,
                    R.string.ts_fund_purchase_amount,
                    R.string.ts_fund_purchase_amount_and_arrived_share,
                    R.string.ts_fund_account_date
            );
        }

        @Override
        public boolean isBuy() {
            return true;
        }
    }

    // ---- 赎回样式 ----
    public static class RedeemStyle extends TradeTypeStyle {
        public RedeemStyle() {
            super(R.color.ts_text_blue_4f70ff,
                    R.drawable.ts_fund_rede_shape,
                    R.string.ts_fund_redeem,
                    R.string.ts_fund_redemption_amount_and_arrived_amount,
                    R.string.ts_fund_redemption_share_and_arrived_amount,
                    R.string.ts_fund_redeem_date
            );
        }

        @Override
        public boolean isBuy() {
            return false;
        }
    }
}
