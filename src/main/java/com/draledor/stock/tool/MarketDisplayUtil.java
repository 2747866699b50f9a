/*
 * Turns raw quote codes into display resources: integer product types, exchange and market code
 * strings, currencies, board codes, display modes, trade statuses and ratings become localized
 * strings, drawable ids or colors through ResourceUtils, ThemeUtils and the generated R class.
 * Every method is static and keeps no state, so calls may come in any order. Blank input usually
 * gives "" or 0 (meaning no drawable), but a few methods fall back to a default label, drawable or
 * style instead. The version-check methods compare a caller's version number against
 * per-product-type thresholds and pass unlisted types to BasicData2BeanUtil.
 */
package com.draledor.stock.tool;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.hs.kmp.biz.util.MarketTypeChecker;
import com.dordevo.quotes.R;
import com.dordevo.quotes.ui.detail.basic.util.BasicData2BeanUtil;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import theme.ThemeUtils;

public class MarketDisplayUtil {

    /**
     * The checks run in order: future types first, then the option test, then the table. A type
     * that passes either early check never reaches the switch. Any type missing from the table
     * gets the stock label through the default branch, the same label as 10000.
     */
    public static String getProductTypeName(final int productType) {
        if (FutureDataTypeUtil.isFutureDataType(productType)) {
            return ResourceUtils.getStringById(R.string.qt_future);
        } else if (MarketTypeChecker.INSTANCE.isUsOption(String.valueOf(productType))) {
            return ResourceUtils.getStringById(R.string.option);
        }
        switch (productType) {
            case 10000:
            case 10002:
            case 20000:
            case 20009:
            case 30000:
                return ResourceUtils.getStringById(R.string.stock);
            case 10009:
                return ResourceUtils.getStringById(R.string.forward);
            case 10016:
                return ResourceUtils.getStringById(R.string.inline_warrants);
            case 20002:
            case 30002:
                return ResourceUtils.getStringById(R.string.fund);
            case 10003:
            case 10004:
                return ResourceUtils.getStringById(R.string.lunzheng);
            case 10005:
                return ResourceUtils.getStringById(R.string.bond);
            default:
                return ResourceUtils.getStringById(R.string.stock);
        }
    }

    /**
     * Matches the code exactly and case-sensitively, so "NASDAQ" returns 0 while "Nasdaq" returns
     * a drawable. Only the hash-key entry accepts two spellings. A return of 0 means no icon, for
     * blank and unknown codes alike.
     */
    public static int getExchangeIcon(final String exchange) {
        if (TextFormatUtils.isBlank(exchange)) return 0;
        switch (exchange) {
            case "Nasdaq":
                return R.drawable.na;
            case "IEX":
                return R.drawable.iex;
            case "SSE":
                return R.drawable.hu;
            case "AMEX":
                return R.drawable.mei;
            case "BATS":
                return R.drawable.bats;
            case "HKEX":
                return R.drawable.gang;
            case "NYSE":
                return R.drawable.niu;
            case "SZSE":
                return R.drawable.shen;
            case "USOTC":
                return R.drawable.otc;
            case "USOPTION":
                return R.drawable.option;
            case "hashKey":
            case "HASHKEY":
                return R.drawable.has;
            default:
                return 0;
        }
    }

    /**
     * Returns "" for blank or unknown codes. This method has no hash-key case, so "HASHKEY" has an
     * icon in getExchangeIcon but no name here. USOTC returns the literal "OTC" rather than a
     * resource, so it is not localized.
     */
    public static String getExchangeName(final String exchange) {
        if (TextFormatUtils.isBlank(exchange)) return "";
        switch (exchange) {
            case "Nasdaq":
                return ResourceUtils.getStringById(R.string.bourse_na);
            case "IEX":
                return ResourceUtils.getStringById(R.string.bourse_iex);
            case "SSE":
                return ResourceUtils.getStringById(R.string.bourse_shang);
            case "AMEX":
                return ResourceUtils.getStringById(R.string.bourse_mei);
            case "BATS":
                return ResourceUtils.getStringById(R.string.bourse_bats);
            case "HKEX":
                return ResourceUtils.getStringById(R.string.bourse_gang);
            case "NYSE":
                return ResourceUtils.getStringById(R.string.bourse_niu);
            case "SZSE":
                return ResourceUtils.getStringById(R.string.bourse_shen);
            case "USOPTION":
                return ResourceUtils.getStringById(R.string.bourse_mei_market);
            case "USOTC":
                return "OTC";
            default:
                return "";
        }
    }

    /**
     * Takes the same key set as getExchangeIcon, and most codes map to the 30-suffixed drawables.
     * IEX and BATS reuse the same drawables that getExchangeIcon returns.
     */
    public static int getExchangeSmallIcon(final String exchange) {
        if (TextFormatUtils.isBlank(exchange)) return 0;
        switch (exchange) {
            case "Nasdaq":
                return R.drawable.qt_icon_ndq_30;
            case "IEX":
                return R.drawable.iex;
            case "SSE":
                return R.drawable.qt_icon_sh_30;
            case "AMEX":
                return R.drawable.qt_icon_amex_30;
            case "BATS":
                return R.drawable.bats;
            case "HKEX":
                return R.drawable.qt_icon_hk_30;
            case "NYSE":
                return R.drawable.qt_icon_nyse_30;
            case "SZSE":
                return R.drawable.qt_icon_sz_30;
            case "USOPTION":
                return R.drawable.qt_icon_option_30;
            case "USOTC":
                return R.drawable.qt_icon_otc_30;
            case "hashKey":
            case "HASHKEY":
                return R.drawable.has_30;
            default:
                return 0;
        }
    }

    /**
     * Mirrors getExchangeName but returns the qt_ short-label resources. It has the same key set,
     * no hash-key entry, and the same literal "OTC" for USOTC.
     */
    public static String getExchangeShortName(final String exchange) {
        if (TextFormatUtils.isBlank(exchange)) return "";
        switch (exchange) {
            case "Nasdaq":
                return ResourceUtils.getStringById(R.string.qt_na);
            case "IEX":
                return ResourceUtils.getStringById(R.string.qt_iex);
            case "SSE":
                return ResourceUtils.getStringById(R.string.qt_hu);
            case "AMEX":
                return ResourceUtils.getStringById(R.string.qt_mei);
            case "BATS":
                return ResourceUtils.getStringById(R.string.qt_bats);
            case "HKEX":
                return ResourceUtils.getStringById(R.string.qt_gang);
            case "NYSE":
                return ResourceUtils.getStringById(R.string.qt_niu);
            case "SZSE":
                return ResourceUtils.getStringById(R.string.qt_shen);
            case "USOPTION":
                return ResourceUtils.getStringById(R.string.qt_qi);
            case "USOTC":
                return "OTC";
            default:
                return "";
        }
    }

    /**
     * Unlike the exchange methods, an unknown but non-blank code falls to the generic "other"
     * drawable instead of 0, and so does a lower-case "usd". Only blank input returns 0.
     */
    public static int getCurrencyIcon(final String currency) {
        if (TextFormatUtils.isBlank(currency)) return 0;
        switch (currency) {
            case "AUD":
                return R.drawable.aud;
            case "BGN":
                return R.drawable.bgn;
            case "CAD":
                return R.drawable.cad;
            case "CHF":
                return R.drawable.chf;
            case "CNH":
                return R.drawable.cnh;
            case "CNY":
                return R.drawable.cny;
            case "CZK":
                return R.drawable.czk;
            case "DKK":
                return R.drawable.dkk;
            case "EUR":
                return R.drawable.eur;
            case "GBP":
                return R.drawable.gbp;
            case "HKD":
                return R.drawable.hkd;
            case "HUF":
                return R.drawable.huf;
            case "INR":
                return R.drawable.inr;
            case "ISK":
                return R.drawable.isk;
            case "JPY":
                return R.drawable.jpy;
            case "KRW":
                return R.drawable.krw;
            case "MOP":
                return R.drawable.mop;
            case "NOK":
                return R.drawable.nok;
            case "PLN":
                return R.drawable.pln;
            case "RON":
                return R.drawable.ron;
            case "RUB":
                return R.drawable.rub;
            case "SEK":
                return R.drawable.sek;
            case "SGD":
                return R.drawable.sgd;
            case "USD":
                return R.drawable.usd;
            case "ZAR":
                return R.drawable.zar;
            default:
                return R.drawable.other;
        }
    }

    /**
     * A blank currency counts as the default for any product type. Otherwise marketCategory
     * reduces the type to a category, and each category accepts exactly one code: 10000 with HKD,
     * 20000 with USD, 30000 with CNY. Any other category returns false for every currency.
     */
    public static boolean isDefaultCurrency(final int productType, final String currency) {
        if (TextFormatUtils.isBlank(currency)) return true;
        switch (StockCodeUtils.marketCategory(productType)) {
            case 10000:
                return currency.equals("HKD");
            case 20000:
                return currency.equals("USD");
            case 30000:
                return currency.equals("CNY");
            default:
                return false;
        }
    }

    /**
     * This is a two-way choice with no fallback: types accepted by isThirdMarket get qt_center_a,
     * and every other type, unknown ones included, gets qt_center_h.
     */
    public static String getShareCenterName(final int productType) {
        if (StockCodeUtils.isThirdMarket(productType)) {
            return ResourceUtils.getStringById(R.string.qt_center_a);
        } else {
            return ResourceUtils.getStringById(R.string.qt_center_h);
        }
    }

    /**
     * Recognizes four board codes, matched case-sensitively. Blank or unknown codes return "".
     */
    public static String getBoardName(final String boardCode) {
        if (TextFormatUtils.isBlank(boardCode)) return "";
        switch (boardCode) {
            case "MAIN":
                return ResourceUtils.getStringById(R.string.qt_main);
            case "GEM":
                return ResourceUtils.getStringById(R.string.qt_gem);
            case "SMSE":
                return ResourceUtils.getStringById(R.string.qt_smse);
            case "KSH":
                return ResourceUtils.getStringById(R.string.qt_ksh);
            default:
                return "";
        }
    }

    /**
     * Short variant of getWaterTitle that uses the resources ending in 1. Zero, positive values
     * and text that parseFloatOrZero turns into 0 all give the low-water title; only a negative
     * value such as "-0.8" gives the high-water one.
     */
    public static String getWaterTitleCompact(final String value) {
        float waterValue = TextFormatUtils.parseFloatOrZero(value);
        if (waterValue >= 0) {
            return ResourceUtils.getStringById(R.string.title_low_water1);
        } else {
            return ResourceUtils.getStringById(R.string.title_high_water1);
        }
    }

    /**
     * Market codes are numeric strings. Code "2" is recognized here, in getMarketIcon and in
     * getMarketShortName, but getMarketSmallIcon returns 0 for it.
     */
    public static String getMarketName(final String market) {
        if (TextFormatUtils.isBlank(market)) return "";
        switch (market) {
            case "0":
                return ResourceUtils.getStringById(R.string.qt_hk_market);
            case "1":
                return ResourceUtils.getStringById(R.string.qt_us_market);
            case "2":
                return ResourceUtils.getStringById(R.string.qt_sg_market);
            default:
                return "";
        }
    }

    /**
     * Code "0" returns the same drawable that getExchangeIcon gives for HKEX.
     */
    public static int getMarketIcon(final String market) {
        if (TextFormatUtils.isBlank(market)) return 0;
        switch (market) {
            case "0":
                return R.drawable.gang;
            case "1":
                return R.drawable.qt_icon_mei_future;
            case "2":
                return R.drawable.qt_icon_sgx;
            default:
                return 0;
        }
    }

    /**
     * Only codes "0" and "1" have small icons, and "0" reuses the HKEX small icon from
     * getExchangeSmallIcon.
     */
    public static int getMarketSmallIcon(final String market) {
        if (TextFormatUtils.isBlank(market)) return 0;
        switch (market) {
            case "0":
                return R.drawable.qt_icon_hk_30;
            case "1":
                return R.drawable.qt_icon_mei_30;
            default:
                return 0;
        }
    }

    /**
     * Codes "0" and "1" reuse the labels that getExchangeShortName gives for HKEX and AMEX.
     */
    public static String getMarketShortName(final String market) {
        if (TextFormatUtils.isBlank(market)) return "";
        switch (market) {
            case "0":
                return ResourceUtils.getStringById(R.string.qt_gang);
            case "1":
                return ResourceUtils.getStringById(R.string.qt_mei);
            case "2":
                return ResourceUtils.getStringById(R.string.qt_xing);
            default:
                return "";
        }
    }

    /**
     * Never returns "": a blank mode and an unknown mode such as "7" both fall back to the
     * qt_show_0 label, so they look the same as mode "0".
     */
    public static String getDisplayModeName(final String mode) {
        if (TextFormatUtils.isBlank(mode)) return ResourceUtils.getStringById(R.string.qt_show_0);
        switch (mode) {
            case "0":
                return ResourceUtils.getStringById(R.string.qt_show_0);
            case "1":
                return ResourceUtils.getStringById(R.string.qt_show_1);
            case "2":
                return ResourceUtils.getStringById(R.string.qt_show_2);
            case "3":
                return ResourceUtils.getStringById(R.string.qt_show_3);
            case "4":
                return ResourceUtils.getStringById(R.string.qt_show_4);
            default:
                return ResourceUtils.getStringById(R.string.qt_show_0);
        }
    }

    /**
     * Joins a category prefix, the raw product type and the market value after
     * stripSuffixByMarket. For example, if marketCategory gives 10000 for type 10002, the result
     * begins "/hk/10002/". Other categories return "" without calling stripSuffixByMarket.
     */
    public static String buildMarketPath(final int productType, final String market) {
        switch (StockCodeUtils.marketCategory(productType)) {
            case 10000:
                return "/hk/" + productType + "/" + StockCodeUtils.stripSuffixByMarket(productType, market);
            case 20000:
                return "/us/" + productType + "/" + StockCodeUtils.stripSuffixByMarket(productType, market);
            default:
                return "";
        }
    }

    /**
     * The market status takes priority: a blank one is treated as "0", and tradeStatus is read
     * only under "0". Every other recognized market status returns its own label whatever the
     * trade status is.
     */
    public static String getTradeStatusName(String tradeStatus, String marketStatus) {
        if (TextFormatUtils.isBlank(marketStatus)) marketStatus = "0";
        switch (marketStatus) {
            case "0":
                // Trade status codes "1" to "6" each have a label. An unmatched code leaves this
                // inner switch without returning, and the break then leads to the final empty
                // string.
                switch (tradeStatus) {
                    case "1":
                        return ResourceUtils.getStringById(R.string.status_notopen);
                    case "2":
                        return ResourceUtils.getStringById(R.string.status_bidding);
                    case "3":
                        return ResourceUtils.getStringById(R.string.status_trading);
                    case "4":
                        return ResourceUtils.getStringById(R.string.status_lunch_break);
                    case "5":
                        return ResourceUtils.getStringById(R.string.status_alread_closed);
                    case "6":
                        return ResourceUtils.getStringById(R.string.status_close_bidding);
                }
                break;
            case "1":
                return ResourceUtils.getStringById(R.string.status_suspension);
            case "2":
                return ResourceUtils.getStringById(R.string.status_trading_suspend);
            case "3":
                return ResourceUtils.getStringById(R.string.status_resume);
            case "4":
                return ResourceUtils.getStringById(R.string.status_delist);
            case "5":
                return ResourceUtils.getStringById(R.string.status_recovered);
            // Code "8" is the only market status above "5" with a label. Codes such as "6" and "7"
            // return "".
            case "8":
                return ResourceUtils.getStringById(R.string.out_of_date);
            default:
                return "";
        }
        return "";
    }

    /**
     * Returns a color int for a change value. Blank, unparseable or "-0" text also parses to zero,
     * but it fails the leading-zero test and reaches ColorUtils2 as a zero. A non-zero value such
     * as "1.5" reaches it as the text of -1.5.
     */
    public static int getChangeColor(final Context context, String value) {
        float parseValue = TextFormatUtils.parseFloatOrZero(value);
        if (parseValue == 0) {
            // a zero written with a leading "0" is shown in the fall color
            if (TextFormatUtils.isNonBlank(value) && value.startsWith("0")) {
                return ThemeUtils.getAttrColor(context, R.attr.fallTextColor);
            }
        } else {
            // the sign is inverted before the color is picked
            parseValue = -parseValue;
        }

        // ColorUtils2 gets the formatted string, not the float, so the text from toStringOrEmpty
        // decides the color.
        return ColorUtils2.getTextColor(context, TextFormatUtils.toStringOrEmpty(parseValue));
    }

    /**
     * Uses the same sign rule as getWaterTitleCompact with the full-length resources: non-negative
     * or unparseable values give the low-water title.
     */
    public static String getWaterTitle(String value) {
        float waterValue = TextFormatUtils.parseFloatOrZero(value);
        if (waterValue >= 0) {
            return ResourceUtils.getStringById(R.string.title_low_water);
        } else {
            return ResourceUtils.getStringById(R.string.title_high_water);
        }
    }

    /**
     * Text is changed only when it parses to a negative number, and then every "-" in it is
     * removed; for example, "-3.2" becomes "3.2". Text that parses to zero or more, unparseable
     * text included, comes back as given.
     */
    public static String stripMinusSign(String value) {
        float parseValue = TextFormatUtils.parseFloatOrZero(value);
        if (parseValue < 0) {
            return value.replace("-", "");
        }
        return value;
    }

    /**
     * Only three types can pass: 10000 and 10002 need version 1 or higher, and 10003 needs 3.
     * Every other type returns false whatever the version.
     */
    public static boolean isFeatureAvailable(final int productType, final int version) {
        switch (productType) {
            case 10000:
                return version >= 1;
            case 10002:
                return version >= 1;
            case 10003:
                return version >= 3;
            default:
                return false;
        }
    }

    /**
     * Returns true only for the exact strings "1" and "2", so " 1" with a space returns false.
     * Blank returns false.
     */
    public static boolean isHaltedOrSuspended(final String tradeStatus) {
        if (TextFormatUtils.isBlank(tradeStatus)) return false;
        return tradeStatus.equals("1") || tradeStatus.equals("2");
    }

    /**
     * True for exactly three types. In the switch of getProductTypeName, 20002 and 30002 are
     * labelled fund while 10002 is labelled stock.
     */
    public static boolean isSpecialProductType(final int productType) {
        return productType == 10002 ||
                productType == 20002 ||
                productType == 30002;
    }

    /**
     * TextUtils.equals accepts null, so a null status returns false instead of throwing.
     */
    public static boolean isStatusSeven(final String status) {
        return TextUtils.equals(status, "7");
    }

    /**
     * Each listed type has a minimum version of 10, 12, 13 or 14. For example, type 10000 with
     * version 13 gives false and with version 14 gives true. Unlisted types go to
     * BasicData2BeanUtil.isFieldCountValid with the same two values.
     */
    public static boolean isBasicFeatureSupported(final int productType, final int version) {
        final int marketType = productType;
        switch (marketType) {
            case 10003:
            case 10004:
            case 10009:
                return version >= 12;
            case 10000:
            case 10001:
            case 30000:
            case 30001:
            case 30002:
                return version >= 14;
            case 10002:
            case 10005:
            case 20000:
            case 20002:
            case 20009:
                return version >= 13;
            case 10006:
            case 10007:
            case 20006:
            case 20007:
            case 30006:
            case 30007:
                return version >= 10;
            default:
                return BasicData2BeanUtil.INSTANCE.isFieldCountValid(marketType, version);
        }
    }

    /**
     * Sets the text, text color and background of the given view from a rating code "1" to "4".
     * The labels are hard-coded literals, not string resources, and the context is used only to
     * look up the backgrounds. Any other code gets exactly the styling of "1", so an unknown
     * rating looks the same as rating 1.
     */
    public static void setRatingView(Context context, TextView textView, String stringRating) {
        switch (stringRating) {
            case "1":
                textView.setText("增持");
                textView.setTextColor(ResourceUtils.getColor(R.color.hszq_text_theme));
                textView.setBackground(ResourceUtils.getDrawable(context, R.drawable.stroke_1_accent));
                break;
            case "2":
                textView.setText("推荐");
                textView.setTextColor(ResourceUtils.getColor(R.color.hs_red));
                textView.setBackground(ResourceUtils.getDrawable(context, R.drawable.stroke_1_hs_red));
                break;
            case "3":
                textView.setText("强烈推荐");
                textView.setTextColor(ResourceUtils.getColor(R.color.hs_text_white));
                textView.setBackground(ResourceUtils.getDrawable(context, R.drawable.solid_1_accent));
                break;
            case "4":
                textView.setText("买入");
                textView.setTextColor(ResourceUtils.getColor(R.color.hs_text_white));
                textView.setBackground(ResourceUtils.getDrawable(context, R.drawable.solid_1_hs_red));
                break;
            default:
                textView.setText("增持");
                textView.setTextColor(ResourceUtils.getColor(R.color.hszq_text_theme));
                textView.setBackground(ResourceUtils.getDrawable(context, R.drawable.stroke_1_accent));
                break;
        }
    }

    public static boolean isExtendedFeatureSupported(final int productType, final int version) {
        // Future types are settled here and never reach the table: category D or Z needs version
        // 24, while Q and every other future type need 23.
        if (FutureDataTypeUtil.isFutureDataType(productType)) {
            if (FutureDataTypeUtil.isCategoryQ(productType)) {
                return version >= 23;
            } else if (FutureDataTypeUtil.isCategoryDOrZ(productType)) {
                return version >= 24;
            } else {
                return version >= 23;
            }
        }
        // Non-future types have minimum versions from 19 to 56; for example, 10000 needs 56 while
        // 30001 needs only 20. Unlisted types go to BasicData2BeanUtil.isExtendedFieldCountValid.
        switch (productType) {
            case 10000:
                return version >= 56;
            case 10001:
            case 10009:
                return version >= 19;
            case 10002:
            case 10005:
                return version >= 52;
            case 10003:
            case 10004:
                return version >= 34;
            case 10016:
                return version >= 33;
            case 20000:
            case 20002:
                return version >= 47;
            case 20009:
                return version >= 42;
            case 10006:
            case 10007:
            case 20006:
            case 20007:
            case 30006:
            case 30007:
                return version >= 21;
            case 30000:
            case 30002:
                return version >= 49;
            case 30001:
                return version >= 20;
            default:
                return BasicData2BeanUtil.INSTANCE.isExtendedFieldCountValid(productType, version);
        }
    }

}
