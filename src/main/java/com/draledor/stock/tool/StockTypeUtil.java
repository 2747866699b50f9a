/*
 * Sorts integer data-type codes, plus a few string category codes, into groups. Most methods are
 * switches or sets over literal codes. Several first ask MarketTypeChecker, FutureDataTypeUtil or
 * StockCodeUtils, and those checks run before the literal cases, so their answer wins for any code
 * they claim. Two methods depend on synchronous WhiteListManager lookups. getQuantityUnit resolves
 * string resources and relies on getCategoryCode. Many groups overlap, and methods that share a
 * code set are noted where they sit.
 */
package com.draledor.stock.tool;

import com.hs.kmp.biz.util.MarketTypeChecker;
import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import app.api2.WhiteListManager;

import java.util.HashSet;

public class StockTypeUtil {

    /**
     * Matches exact strings: only "1", "3" and "4" give true. Blank input, "2", "5" and anything
     * else, including padded text such as " 1", give false.
     */
    public static boolean isBasicCategoryType(String type) {
        if(TextFormatUtils.isBlank(type)) {
            return false;
        }
        switch (type) {
            case "1":
            case "3":
            case "4":
                return true;
            case "2":
            case "5":
            default:
                return false;

        }
    }

    /**
     * True for "2", "3", "6", "7" and "11" to "15"; isCategoryTypeMatched is the same set minus
     * "6" and "13".
     */
    public static boolean isExtendedCategoryType(String type) {
        if(TextFormatUtils.isBlank(type)) {
            return false;
        }
        switch (type) {
            case "2":
            case "3":
            case "6":
            case "7":
            case "11":
            case "12":
            case "13":
            case "14":
            case "15":
                return true;
            case "5":
            default:
                return false;

        }
    }

    /**
     * 指数、行业、概念类返回 "2"，其他返回 "1"
     */
    public static String getIndexFlagText(int dataType) {
        // The US-index test runs first, so any code MarketTypeChecker treats as a US index gets
        // "2" before the switch is reached. getIndexFlag repeats this logic as an int, so change
        // both together.
        if(MarketTypeChecker.INSTANCE.isUsIndex(String.valueOf(dataType))) {
            return "2";
        }
        switch (dataType) {
            case 10001:
            case 30001:
            case 10006:
            case 10007:
            case 20006:
            case 20007:
            case 30006:
            case 30007:
                return "2";

            default:
                return "1";

        }
    }

    /**
     * The same codes as isTradableMarketType, minus 10003 and 10004.
     */
    public static boolean isStockEtfOrBondType(int dataType) {
        switch (dataType) {
            case 10000:
            case 10002:
            case 10005:
            case 20000:
            case 20002:
            case 20009:
            case 30000:
            case 30002:
                return true;
            default:
                return false;
        }
    }

    public static boolean isThirdMarketSectorOrConcept(int dataType) {
        switch (dataType) {
            case 30006:
            case 30007:
                return true;
            default:
                return false;
        }
    }

    /**
     * 美股市场的股票或ETF
     * @param dataType
     * @return
     */
    public static boolean isUsMarketStockOrEtf(int dataType) {
        // Both conditions must hold: StockCodeUtils places the code in the US market, and the code
        // is 20000 or 20002. isUsStockOrEtf checks the codes alone.
        if (!StockCodeUtils.isUsMarket(dataType)) {
            return false;
        } else if (dataType == 20000 ||dataType == 20002) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isThirdMarketType(int type) {
        if (StockCodeUtils.isThirdMarket(type)) {
            return true;
        }
        return false;
    }


    /**
     * 港股市场的股票或ETF
     * @param type
     * @return
     */
    public static boolean isHkMarketStockOrEtf(int type) {
        // As in isUsMarketStockOrEtf, the market check and the code test must both pass.
        // isHkStockOrEtf checks 10000 and 10002 without the market check.
        if (!StockCodeUtils.isHkMarket(type)) {
            return false;
        } else if (type == 10000 || type == 10002) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否为美股或美股ETF
     */
    public static boolean isUsStockOrEtf(int type) {
        if (20000 == type) {
            return true;
        } else {
            return 20002 == type;
        }
    }

    /** The market's name that the tracking events carry ("para"): HK, US, or A-shares for the rest. */
    public static String getMarketName(int dataType) {
        if (StockCodeUtils.isHkMarket(dataType)) {
            return "港股";
        }
        return StockCodeUtils.isUsMarket(dataType) ? "美股" : "A股";
    }

    /**
     * Covers 10000 to 10005 only. 10016 is left out here but is accepted by isHkSecurityOrUsIndex.
     */
    public static boolean isHkSecurityType(int type) {
        switch (type) {
            case 10000:
            case 10001:
            case 10002:
            case 10003:
            case 10004:
            case 10005:
                return true;
            default:
                break;
        }

        return false;
    }

    /**
     * These same three codes send StockUrlBuilder.buildUrl to the warrant endpoint.
     */
    public static boolean isWarrantLikeType(int type) {
        switch (type) {
            case 10003:
            case 10004:
            case 10016:
                return true;
            default:
                return false;
        }
    }

    public static boolean isSupported(int type, String code) {
        return true;
    }


    /**
     * A new anonymous HashSet subclass is built on every call. Its three codes match isStockType,
     * isMarketStockType and isPlainStockType.
     */
    public static boolean isMainStockType(int dataType) {
        return new HashSet<Integer>() {
            {
                add(10000);
                add(20000);
                add(30000);
            }
        }.contains(dataType);
    }

    /**
     * 是否美股期权
     *
     * @param dataType
     * @return
     */
    public static boolean isUsOption(int dataType) {
        return MarketTypeChecker.INSTANCE.isUsOption(String.valueOf(dataType));
    }

    /**
     * Order matters. A US option is tradable and a US index is not, and both are decided before
     * any literal case. Codes in neither list fall back to isFuture.
     */
    public static boolean isTradableType(int type, String code) {

        if (MarketTypeChecker.INSTANCE.isUsOption(String.valueOf(type))) {
            return true;
        }
        if (MarketTypeChecker.INSTANCE.isUsIndex(String.valueOf(type))) {
            return false;
        }
        switch (type) {
            case 10000:
            case 10002:
            case 10003:
            case 10004:
            case 10005:
            case 10016:
            case 20000:
            case 20002:
            case 20009:
            case 30000:
            case 30002:
                return true;
            case 10001:
            case 10006:
            case 10007:
            case 10009:
            case 20006:
            case 20007:
            case 30001:
            case 30006:
            case 30007:
                return false;
            default:
                return isFuture(type);
        }
    }

    public static boolean isHkStockOrEtf(int type) {
        switch (type) {
            case 10000:
            case 10002:
                return true;
        }
        return false;
    }

    /**
     * 判断是否期货
     *
     * @param dataType 数据类型
     * @return 是否
     */
    public static boolean isFuture(int dataType) {
        return FutureDataTypeUtil.isFutureDataType(dataType);
    }

    public static boolean isNotFuture(int stockType) {
        return !FutureDataTypeUtil.isFutureDataType(stockType);
    }

    /**
     * Lists all five 3000x codes used in this class. isThirdMarketType instead takes
     * StockCodeUtils' market answer.
     */
    public static boolean isThirdMarketSecurity(int dataType) {
        switch (dataType) {
            case 30000:
            case 30001:
            case 30002:
            case 30006:
            case 30007:
                return true;
            default:
                return false;
        }
    }

    public static boolean isSpecialCode(String code) {
        return false;
    }

    public static boolean isHkStockIndexOrPlate(int type) {
        switch (type) {
            case 10000:
            case 10001:
            case 10002:
            case 10006:
            case 10007:
                return true;

            default:
                return false;
        }
    }

    /**
     * 指数、行业、概念类返回 2，其他返回 1
     */
    public static int getIndexFlag(int dataType) {
        // The int twin of getIndexFlagText, with the same order and the same codes.
        if(MarketTypeChecker.INSTANCE.isUsIndex(String.valueOf(dataType))) {
            return 2;
        }
        switch (dataType) {
            case 10001:
            case 30001:
            case 10006:
            case 10007:
            case 20006:
            case 20007:
            case 30006:
            case 30007:
                return 2;

            default:
                return 1;

        }
    }

    public static boolean isStockType(int type) {
        switch (type) {
            case 10000:
            case 20000:
            case 30000:
                return true;
        }
        return false;
    }

    public static boolean isCbbcType(int type) {
        switch (type) {
            case 10004:
                return true;
        }
        return false;
    }

    /**
     * 数量单位：期货为张，加密货币无单位，按市场区分股/手/张
     */
    public static String getQuantityUnit(int dataType) {
        // Checks run in order: futures, then crypto with no unit, then the market category. In
        // category 20000 the zhang label is used when getCategoryCode returns "4". Since futures
        // are already handled, that happens only for codes MarketTypeChecker flags as US options
        // or option composes. Every other code there, and every category except 30000, gets the gu
        // label.
        if (FutureDataTypeUtil.isFutureDataType(dataType)) {
            return ResourceUtils.getStringById(R.string.unit_zhang);
        } else if (MarketTypeChecker.INSTANCE.isCrypto(String.valueOf(dataType))) {
            return "";
        } else {
            switch (StockCodeUtils.marketCategory(dataType)) {
                case 20000:
                    if (getCategoryCode(dataType).equals("4")) {
                        return ResourceUtils.getStringById(R.string.unit_zhang);
                    }
                    return ResourceUtils.getStringById(R.string.unit_gu);


                case 30000:
                    return ResourceUtils.getStringById(R.string.unit_shou);
                default:
                    break;
            }
        }
        return ResourceUtils.getStringById(R.string.unit_gu);

    }

    /**
     * 分类编码：期货及美股期权为 "4"，加密货币为 "5"，指数为 "3"，
     * 部分类型为 "2"，其余为 "1"
     */
    public static String getCategoryCode(int dataType) {

        // The first matching check wins, so a code that is both a future and crypto gives "4".
        // Placing default first in the switch does not change the result: 10001 still gives "3"
        // and 30002 gives "2".
        if (isFuture(dataType)) {
            return "4";
        }
        final String typeStr = String.valueOf(dataType);
        if (MarketTypeChecker.INSTANCE.isUsOptionCompose(typeStr)) {
            return "4";
        }
        if (MarketTypeChecker.INSTANCE.isUsOption(typeStr)) {
            return "4";
        }

        if (MarketTypeChecker.INSTANCE.isCrypto(typeStr)) {
            return "5";
        }
        switch (dataType) {
            default:
                return "1";

            case 10001:
            case 30001:
                return "3";

            case 30000:
            case 30002:
            case 30006:
            case 30007:
                return "2";

        }
    }


    /**
     * The same three codes as isHkOrUsStockType; change them together.
     */
    public static boolean isBasicStockType(int dataType) {
        switch (dataType) {
            case 10000:
            case 20000:
            case 20009:
                return true;
        }
        return false;
    }

    /**
     * 是否为美股类型（股票、指数、ETF、行业、概念）
     *
     * @param dataType
     * @return
     */
    public static boolean isUsType(int dataType) {
        // 20009 is not included here, although isUsQuoteType accepts it.
        return (20000 == dataType)
                || MarketTypeChecker.INSTANCE.isUsIndex(String.valueOf(dataType))
                || (20002 == dataType)
                || (20006 == dataType)
                || (20007 == dataType);
    }


    /**
     * The plain stock code of each family, together with its x0006 code.
     */
    public static boolean isStockOrSectorType(int dataType) {
        return new HashSet<Integer>() {
            {
                add(10000);
                add(10006);
                add(20000);
                add(20006);
                add(30000);
                add(30006);
            }
        }.contains(dataType);
    }

    public static boolean isThirdMarketIndex(int dataType) {
        switch (dataType) {
            case 30001:
                return true;
        }
        return false;
    }

    /**
     * The same ten codes as StockTypeCatalog.isQuotableType. isTradableHkUsType drops the two
     * 3000x entries.
     */
    public static boolean isTradableMarketType(int dataType) {
        switch (dataType) {
            case 10000:
            case 10002:
            case 10003:
            case 10004:
            case 10005:
            case 20000:
            case 20002:
            case 20009:
            case 30000:
            case 30002:
                return true;
        }
        return false;
    }

    public static boolean isMarketCodeSupported(String marketCode) {
        return true;
    }

    public static String getTypeName(int dataType) {
        // US index codes are checked first. Codes not listed, such as 10016 or 20009, return an
        // empty string.
        if(MarketTypeChecker.INSTANCE.isUsIndex(String.valueOf(dataType))) {
            return "\u7f8e\u80a1\u6307\u6570";
        }
        switch (dataType) {
            case 10000:
                return "\u6e2f\u80a1";
            case 10001:
                return "\u6e2f\u80a1\u6307\u6570";
            case 10002:
                return "\u6e2f\u80a1ETF";
            case 10003:
                return "\u6da1\u8f6e";
            case 10004:
                return "\u725b\u718a\u8bc1";
            case 10005:
                return "\u6e2f\u80a1\u503a\u5238";
            case 10006:
                return "\u6e2f\u80a1\u884c\u4e1a";
            case 10007:
                return "\u6e2f\u80a1\u6982\u5ff5";
            case 20000:
                return "\u7f8e\u80a1";
            case 20002:
                return "\u7f8e\u80a1ETF";
            case 20006:
                return "\u7f8e\u80a1\u884c\u4e1a";
            case 20007:
                return "\u7f8e\u80a1\u6982\u5ff5";
            default:
                return "";
        }
    }


    /**
     * 是否是期权系列的数据类型
     *
     * @param dataType
     * @return
     */
    public static boolean isDerivativeType(int dataType) {
        // Combines the US-option check with four literal codes. 10009 counts here and in
        // isQuoteSupported, but isTradableType returns false for it.
        return MarketTypeChecker.INSTANCE.isUsOption(String.valueOf(dataType))
                || dataType == 10003
                || dataType == 10004
                || dataType == 10009
                || dataType == 10016;
    }

    public static boolean isHkSecurityOrUsIndex(int type) {

        if(MarketTypeChecker.INSTANCE.isUsIndex(String.valueOf(type))) {
            return true;
        }
        switch (type) {
            case 10000:
            case 10001:
            case 10002:
            case 10003:
            case 10004:
            case 10005:
            case 10016:
                return true;
        }
        return false;
    }

    /**
     * 需白名单开启后才返回 isMarketStockType 的结果
     */
    public static boolean isMarketStockEnabled(int type) {
        // The synchronous BIZ_TYPE_27 whitelist lookup gates the result: while it is off, every
        // type returns false.
        if (!WhiteListManager.isWhiteListedSync(WhiteListManager.BIZ_TYPE_27)) {
            return false;
        }
        return isMarketStockType(type);
    }

    public static boolean isMarketStockType(int dataType) {
        switch (dataType) {
            case 10000:
            case 30000:
            case 20000:
                return true;
        }
        return false;
    }

    public static boolean isUsQuoteType(int dataType) {
        // Accepts codes MarketTypeChecker calls US options or indexes, then 20000, 20002 and
        // 20009. Unlike isUsType, it leaves out 20006 and 20007.
        if (MarketTypeChecker.INSTANCE.isUsOption(String.valueOf(dataType))) {
            return true;
        }
        if (MarketTypeChecker.INSTANCE.isUsIndex(String.valueOf(dataType))) {
            return true;
        }
        switch (dataType) {
            case 20000:
            case 20002:
            case 20009:
                return true;
        }
        return false;
    }

    /**
     * 10016 需白名单开启，其余按类型判断
     */
    public static boolean isQuoteSupported(int type, String code) {
        // The four checker tests return true before the switch, so any code they claim is
        // supported even if it is not listed below. Only 10016 depends on the BIZ_TYPE_EXTRA_QUOTE
        // whitelist, read on each call. Codes such as 10006 or 20007 reach the default and return
        // false.
        if (FutureDataTypeUtil.isFutureDataType(type)) {
            return true;
        }
        MarketTypeChecker checker = MarketTypeChecker.INSTANCE;
        if (checker.isUsOption(String.valueOf(type))) {
            return true;
        }
        if (checker.isUsIndex(String.valueOf(type))) {
            return true;
        }
        if (checker.isCrypto(String.valueOf(type))) {
            return true;
        }
        switch (type) {
            case 10016:
                return WhiteListManager.isWhiteListedSync(WhiteListManager.BIZ_TYPE_EXTRA_QUOTE);
            case 10000:
            case 10001:
            case 10002:
            case 10003:
            case 10004:
            case 10005:
            case 10009:
            case 20000:
            case 20002:
            case 20009:
            case 30000:
            case 30001:
            case 30002:
                return true;
            default:
                return false;
        }
    }

    /**
     * The same codes as isBasicStockType. The HashSet is rebuilt on every call.
     */
    public static boolean isHkOrUsStockType(int dataType) {
        return new HashSet<Integer>() {
            {
                add(10000);
                add(20000);
                add(20009);
            }
        }.contains(dataType);
    }

    /**
     * isTradableMarketType without 30000 and 30002.
     */
    public static boolean isTradableHkUsType(int dataType) {
        switch (dataType) {
            case 10000:
            case 10002:
            case 10003:
            case 10004:
            case 10005:
            case 20000:
            case 20002:
            case 20009:
                return true;
        }
        return false;
    }

    /**
     * Matches exact strings, and blank input gives false.
     */
    public static boolean isCategoryTypeMatched(String type) {
        if(TextFormatUtils.isBlank(type)) {
            return false;
        }
        switch (type) {
            case "2":
            case "3":
            case "7":
            case "11":
            case "12":
            case "14":
            case "15":
                return true;
            default:
                return false;
        }
    }

    public static boolean isPlainStockType(int dataType) {
        return dataType == 10000 || dataType == 20000 || dataType == 30000;
    }
}
