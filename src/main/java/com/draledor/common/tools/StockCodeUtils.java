/*
 * Maps stock market ids and symbol codes to categories, exchange suffixes and TextView
 * decorations. marketCategory groups numeric ids into ten-thousand blocks (10000, 20000, 30000,
 * 50000). isHkMarket, isUsMarket, isThirdMarket, isFiveMarket, stripSuffixByMarket and
 * setMarketLabel all build on that category. The letter codes "K", "P" and "v,t" map to and from
 * those blocks through marketCodeOf and marketLetter. The suffix helpers add or remove ".HK",
 * ".SH" and ".SZ". All members are static, and the only outside state read is AppConfig.appContext
 * for loading drawables.
 */
package com.draledor.common.tools;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.quotes.AppConfig;

import com.wq.controls.R;

public class StockCodeUtils {
    /**
     * Parses market_status as an int: 1 shows the suspended icon, 4 the delist icon and 5 the
     * closing icon, each 11dp square on the end side with 5dp padding, and any other number clears
     * all compound drawables. A null or empty status leaves the view as it was, and a non-numeric
     * status throws NumberFormatException.
     */
    public static void setStatusIcon(TextView textView, String market_status) {
        if (!TextUtils.isEmpty(market_status)) {
            switch (Integer.parseInt(market_status)) {
                case 1:
                    Drawable drawable = ResourceUtils.getDrawable(AppConfig.appContext, R.drawable.icon_suspended);
                    // Bounds must be set by hand because setCompoundDrawablesRelative draws each
                    // drawable with its current bounds.
                    drawable.setBounds(0, 0, UiUtil.dipToPxInt(11), UiUtil.dipToPxInt(11));
                    textView.setCompoundDrawablePadding(UiUtil.dipToPxInt(5));
                    textView.setCompoundDrawablesRelative(null, null, drawable, null);
                    break;
                case 4:
                    Drawable drawable1 = ResourceUtils.getDrawable(AppConfig.appContext, R.drawable.icon_delist);
                    drawable1.setBounds(0, 0, UiUtil.dipToPxInt(11), UiUtil.dipToPxInt(11));
                    textView.setCompoundDrawablePadding(UiUtil.dipToPxInt(5));
                    textView.setCompoundDrawablesRelative(null, null, drawable1, null);
                    break;
                case 5:
                    Drawable drawable2 = ResourceUtils.getDrawable(AppConfig.appContext, R.drawable.icon_closing);
                    drawable2.setBounds(0, 0, UiUtil.dipToPxInt(11), UiUtil.dipToPxInt(11));
                    textView.setCompoundDrawablePadding(UiUtil.dipToPxInt(5));
                    textView.setCompoundDrawablesRelative(null, null, drawable2, null);
                    break;
                default:
                    textView.setCompoundDrawablesRelative(null, null, null, null);
                    break;
            }
        }
    }

    public static String appendHkSuffix(String symbol) {
        String hkSuffix = ".HK";
        // Adds ".HK" only to a non-empty code that has no dot at all: "00700" becomes "00700.HK",
        // while "00700.HK" or "BRK.B" stay as they are. Null comes back as null.
        if (!TextUtils.isEmpty(symbol) && symbol.indexOf('.') == -1) {
            symbol += hkSuffix;
        }
        return symbol;
    }

    /**
     * Make code contain the .HK suffix. HK market only!
     *
     * @return code with suffix.
     */
    public static String appendSuffixIfHk(int marketCode, String code) {
        // Ids from 10000 to 19999 count as Hong Kong, and every other id returns code untouched.
        if (StockCodeUtils.isHkMarket(marketCode)) {
            return appendHkSuffix(code);
        }
        return code;
    }


    public static String normalizeCodeByMarket(String marketLetter, String code) {
        // marketCodeOf is case-sensitive, so only uppercase "K" maps to 10000 and gets the suffix.
        // Lowercase "k" maps to 30000 and leaves code unchanged.
        return appendSuffixIfHk(marketCodeOf(marketLetter), code);
    }

    /**
     * Letters compare ignoring case: "K" adds ".HK", "t" adds ".SH" and "v" adds ".SZ", so
     * "600000" with "t" gives "600000.SH". Codes that already contain a dot, and any other letter,
     * return unchanged.
     */
    public static String normalizeCodeByExchange(String exchangeLetter, String code) {
        if (TextUtils.isEmpty(code)) return code;
        if (code.indexOf('.') == -1) {
            if (StockCodeUtils.isHkMarketLetter(exchangeLetter)) {
                return appendHkSuffix(code);
            } else if ("t".equalsIgnoreCase(exchangeLetter)) {
                return code + ".SH";
            } else if ("v".equalsIgnoreCase(exchangeLetter)) {
                return code + ".SZ";
            }
        }
        return code;
    }

    public static int marketCategory(int marketCodeWithAreaCode) {
        // Integer division keeps the ten-thousands part: 30006 / 10000 = 3 gives 30000, 45000
        // gives 4 and so 0, and 150000 gives 15 and so 0. Zero or negative ids return 0.
        if (marketCodeWithAreaCode <= 0) return 0;
        int hkMarketCode = 10000;                //  1_0000
        int usMarketCode = 20000;               //  2_0000
        int thirdMarketCode = 30000;          //  3_0000
        int fiveMarketCode = 50000;        //  5_0000
        switch (marketCodeWithAreaCode / 10000) {
            case 1:
                return hkMarketCode;
            case 2:
                return usMarketCode;
            case 3:
                return thirdMarketCode;
            case 5:
                return fiveMarketCode;
        }
        return 0;
    }
    /**@see StockCodeUtils#marketLetter(int)  */
    public static int marketCodeOf(String marketLetter){
        // Any value other than exactly "K" or "P", including null and "v,t", falls through to
        // 30000. So marketCodeOf(marketLetter(30000)) is 30000 again.
        if("K".equals(marketLetter)) return 10000;
        if("P".equals(marketLetter)) return 20000;
        return 30000;
    }

    /**
     * Takes the suffix from the last dot, dot included, and picks the SZ icon only for ".SZ" in
     * any case. No dot, or any other suffix, yields the SH icon. code must be non-null.
     */
    public static int exchangeIcon(String code) {
        String suffix = null;
        int index = code.lastIndexOf('.');
        if (index != -1) {
            suffix = code.substring(index);
        }
        if (".SZ".equalsIgnoreCase(suffix)) return R.drawable.icon_sz;
        return R.drawable.icon_sh;
    }

    public static String marketLetter(int marketId) {
        // Ids outside the HK and US blocks, including 0 and the 50000 block, map to the combined
        // "v,t" value that isMixedMarket recognizes.
        if (isHkMarket(marketId)) return "K";
        if (isUsMarket(marketId)) return "P";
        return "v,t";
    }

    public static boolean isThirdMarket(int marketId) {
        return marketCategory(marketId) == 30000;
    }

    public static boolean isThirdMarketSymbol(String code) {
        // The code string becomes a market id through StringUtils2.parseIntOrZero before it is
        // categorized, and a result of 0 categorizes as 0 and returns false.
        return isThirdMarket(StringUtils2.parseIntOrZero(code));
    }

    public static boolean isSpecialMarket(int market) {
        // Exact match on two ids only. Both fall in the 30000 block, so each is also a
        // third-market id.
        return market == 30006 || market == 30007;
    }

    public static boolean isFiveMarket(int marketId) {
        return marketCategory(marketId) == 50000;
    }

    public static boolean isHkMarketLetter(String marketLetter) {
        return "K".equalsIgnoreCase(marketLetter);
    }

    public static boolean isHkMarket(int marketId) {
        return marketCategory(marketId) == 10000;
    }

    public static boolean isHkSymbol(String code) {
        return isHkMarket(StringUtils2.parseIntOrZero(code));
    }

    public static boolean isMixedMarket(String code) {
        return "v,t".equalsIgnoreCase(code);
    }

    public static boolean isSzse(String code) {
        return "SZSE".equalsIgnoreCase(code);
    }

    public static boolean hasSpecialCodePrefix(String code) {
        // True when StringUtils2.equalsNonBlank accepts the code against either "303" or "301".
        return StringUtils2.equalsNonBlank(code, "303") || StringUtils2.equalsNonBlank(code, "301");
    }

    public static boolean isPMarket(String marketLetter) {
        return "P".equalsIgnoreCase(marketLetter);
    }

    public static boolean isUsMarket(int marketId) {
        return marketCategory(marketId) == 20000;
    }

    public static boolean isUsSymbol(String code) {
        return isUsMarket(StringUtils2.parseIntOrZero(code));
    }

    @Deprecated
    public static String stripHkSuffix(@Nullable String source) {
        // Unlike the other strip methods, null or empty input returns "" rather than the input.
        // The search runs on an uppercased copy, so ".hk" also matches, and the cut is at the last
        // ".HK" anywhere in the string: "A.HK.B" has it at index 1 and becomes "A".
        if (TextUtils.isEmpty(source)) return "";
        String hkSuffix = ".HK";
        int index = source.toUpperCase().lastIndexOf(hkSuffix);
        if (index == -1) return source;
        return source.substring(0, index);
    }

    /**
     * strip suffix with market type.
     */
    public static String stripSuffixByMarket(int marketId, String source) {
        int category = marketCategory(marketId);
        // US codes keep their dots. HK and third-market codes lose everything from the last dot,
        // so id 10000 with "00700.HK" gives "00700". Other categories, 0 and 50000, take the
        // default branch with index -1 and come back unchanged.
        if (TextUtils.isEmpty(source) || category == 20000) return source;
        int index = -1;
        switch (category) {
            case 10000:
            case 30000:
                index = source.lastIndexOf('.');
                break;
            default:
        }
        if (index != -1) {
            return source.substring(0, index);
        }
        return source;
    }

    /**
     * 去除 .SH .HK .SZ 后缀
     */
    public static String stripExchangeSuffix(@Nullable String source) {
        if (TextUtils.isEmpty(source)) return source;
        // endsWith is case-sensitive, so ".hk" or ".sz" endings stay in place, and only one suffix
        // is removed.
        if (source.endsWith(".HK") || source.endsWith(".SH") || source.endsWith(".SZ")) {
            int index = source.lastIndexOf('.');
            if (index != -1)
                source = source.substring(0, index);
        }
        return source;
    }


    public static String stripSuffixBySymbol(String symbol, String string) {
        // symbol is parsed into a market id with StringUtils2.parseIntOrZero, and that id decides
        // how string is stripped.
        return stripSuffixByMarket(StringUtils2.parseIntOrZero(symbol), string);
    }

    /**
     * Build market label according to marketId.
     */
    public static void setMarketLabel(TextView labelView, int marketId, String code) {
        // In the 30000 block the code argument is compared with the exchange name "SZSE", ignoring
        // case, and anything else shows SH; a null code leaves the label untouched. Ids in no
        // listed block, including 50000, change neither text nor background, so a reused view
        // keeps its previous label.
        switch (marketCategory(marketId)) {
            case 30000: {
                if (code != null) {
                    if (isSzse(code)) {
                        labelView.setText(R.string.SZ);
                    } else {
                        labelView.setText(R.string.SH);
                    }
                    labelView.setBackgroundResource(R.drawable.bg_stock_label_a);
                }
            }
            break;
            case 20000: {
                labelView.setText(R.string.US);
                labelView.setBackgroundResource(R.drawable.bg_stock_label_us);
            }
            break;
            case 10000: {
                labelView.setText(R.string.HK);
                labelView.setBackgroundResource(R.drawable.bg_stock_label_hk);
            }
            break;
        }
    }

    /** H shares and H-share funds: Hong Kong stocks and ETFs, by the quote's numeric data type. */
    public static boolean isHShareDataType(int dataType) {
        return isHShareQuoteDataType(String.valueOf(dataType));
    }

    /** The same check on a quote bean's data type string. */
    public static boolean isHShareQuoteDataType(String dataType) {
        // True when either MarketTypeChecker check accepts the string. The int overload converts
        // its value with String.valueOf and ends up here.
        return com.hs.kmp.biz.util.MarketTypeChecker.INSTANCE.isHkStockOf(dataType)
                || com.hs.kmp.biz.util.MarketTypeChecker.INSTANCE.isHkEtfOf(dataType);
    }
}
