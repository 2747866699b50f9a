/*
 * Supplies lists of integer data-type codes and simple membership tests over fixed codes.
 * getAllTypes, getDefaultTypes and getOptionTypes build their list once, keep it in a static field
 * and return that same list later. getIndexTypes, getUsTypes and getExtraTypes build a new list on
 * each call. getAllTypes also adds codes from StockExtKt lists and FutureDataTypeUtil, and sets
 * AppSession.defaultLevel through a whitelist callback. So its first call, or the first
 * isKnownType call, has that side effect.
 */
package com.draledor.stock.tool;

import com.hs.kmp.biz.constant.StockExtKt;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.config.AppSession;
import app.api2.WhiteListManager2;

import java.util.ArrayList;
import java.util.List;

public class StockTypeCatalog {

    /**
     * The first call builds and caches the list. Later calls return the cache, after retrying the
     * future types if none were found before. Callers get the shared list itself, so any change
     * they make shows in every later result.
     */
    public static List<Integer> getAllTypes() {
        if (cachedAllTypes != null) {
            // 期货类型可能在首次构建后才可用，此时补充进缓存
            if (!futureTypesLoaded) {
                List<Integer> futureTypes = FutureDataTypeUtil.getAllFutureDatatype();
                if (!futureTypes.isEmpty()) {
                    futureTypesLoaded = true;
                    cachedAllTypes.addAll(futureTypes);
                }
            }
            return cachedAllTypes;
        }
        List<Integer> types = new ArrayList<>();
//        港股
        types.add(10000);
        types.add(10001);
        types.add(10002);
        types.add(10003);
        types.add(10004);
        types.add(10005);
        types.add(10006);
        types.add(10007);
        types.add(10016);
//        美股
        types.add(20000);
        types.add(20002);
        types.add(20005);
        types.add(20006);
        types.add(20007);
        types.add(20009);

        types.add(30000);
        types.add(30001);
        types.add(30002);
        types.add(30006);
        types.add(30007);

        types.add(50000);
        types.add(50001);
        types.add(50002);

        // Codes from the three StockExtKt lists are parsed and appended in order without
        // de-duplication. A code already added above can therefore appear twice.
        List<String> optionList = StockExtKt.getUSIndexList();
        for (String s : optionList) {
            types.add(TextFormatUtils.parseIntOrZero(s));
        }
        optionList = StockExtKt.getOptionList();
        for (String s : optionList) {
            types.add(TextFormatUtils.parseIntOrZero(s));
        }
//      加密货币
        optionList = StockExtKt.getCryptoList();
        for (String s : optionList) {

            types.add(TextFormatUtils.parseIntOrZero(s));
        }

        // The lambda captures this same list. When the switch reports open, it appends 10009 and
        // sets AppSession.defaultLevel to 2; otherwise it sets 1. If it runs after caching, 10009
        // still lands in the cached list, because it is the same object.
        WhiteListManager2.checkAppFutureHqSwitch(isOpen -> {
            if (isOpen) {
                types.add(10009);
                AppSession.defaultLevel = 2;
            } else {
                AppSession.defaultLevel = 1;
            }
        });

        // When FutureDataTypeUtil returns nothing yet, futureTypesLoaded stays false. The next
        // getAllTypes call then tries again and appends the codes once they are returned.
        List<Integer> futureTypes = FutureDataTypeUtil.getAllFutureDatatype();
        if (!futureTypes.isEmpty()) {
            futureTypesLoaded = true;
            types.addAll(futureTypes);
        }

        cachedAllTypes = types;
        return types;
    }



    /**
     * A null cache means that list is not built yet. futureTypesLoaded stops future types from
     * being appended to cachedAllTypes more than once.
     */
    private static List<Integer> cachedAllTypes;
    private static boolean futureTypesLoaded;
    private static List<Integer> cachedDefaultTypes;
    private static List<Integer> cachedOptionTypes;

    /**
     * This is a linear search of the getAllTypes list, so the first call also runs the whole
     * build, including the whitelist callback.
     */
    public static boolean isKnownType(int type) {
        return getAllTypes().contains(type);
    }

    /**
     * True for 10006, 10007, 20006, 20007, 30006 and 30007; isPlateType keeps only the first four.
     */
    public static boolean isSectorType(int dataType) {
        switch (dataType) {
            case 10007:
            case 10006:
            case 20007:
            case 20006:
            case 30007:
            case 30006:
                return true;
        }

        return false;
    }

    public static boolean isFundType(int type) {
        return type == 10001 || type == 10009 || type == 10007 || type == 10006;
    }

    /**
     * 判断是否板块指数
     *
     * @param type 数据类型
     * @return 是否
     */
    public static boolean isPlateType(int type) {
        return type == 10007 || type == 20007 || type == 10006 || type == 20006;
    }

    public static boolean isVixType(int type) {
        return 20009 == type;
    }

    public static boolean isOtherIndex(int type) {
        return type == 20005;
    }


    public static boolean isWarrantType(int type) {
        return type == 10003 || type == 10004;
    }

    /**
     * Returns a boxed Boolean that is never null. It uses the same ten codes as
     * StockTypeUtil.isTradableMarketType.
     */
    public static Boolean isQuotableType(int stockType) {
        switch (stockType) {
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

    /**
     * 结果单独缓存，首次构建后复用
     * */
    public static List<Integer> getDefaultTypes() {
        // The list built on the first call is cached and returned on later calls. Future
        // types are read only once.
        if (cachedDefaultTypes != null) {
            return cachedDefaultTypes;
        }

        ArrayList<Integer> types = new ArrayList<>();
        types.add(10000);
        types.add(10002);
        types.add(10003);
        types.add(10004);
        types.add(10005);
        types.add(10016);
        types.add(20000);
        types.add(20002);
        types.add(20009);
        types.add(30000);
        types.add(30002);
        // Of the lists built in this class, only this one contains 90000.
        types.add(90000);
        types.addAll(FutureDataTypeUtil.getAllFutureDatatype());
        cachedDefaultTypes = types;
        return types;
    }

    /**
     * 结果单独缓存，首次构建后复用
     * */
    public static List<Integer> getOptionTypes() {
        // The list built below on the first call is cached and returned on later calls.
        if (cachedOptionTypes != null) {
            return cachedOptionTypes;
        }

        ArrayList<Integer> types = new ArrayList<>();
        types.add(10000);
        types.add(10002);
        types.add(10003);
        types.add(10004);
        types.add(10005);
        types.add(10016);
        types.add(20000);
        types.add(20002);
        types.add(20009);
        types.add(30000);
        types.add(30002);
        types.add(20005);
        // Future and option codes are read only on the first call. If FutureDataTypeUtil returns
        // nothing then, the cached list never gets future codes.
        types.addAll(FutureDataTypeUtil.getAllFutureDatatype());
        List<String> optionList = StockExtKt.getOptionList();
        for (String s : optionList) {
            types.add(TextFormatUtils.parseIntOrZero(s));
        }

        cachedOptionTypes = types;
        return types;
    }

    public static List<Integer> getIndexTypes() {
        // Built fresh on each call, so callers may change the returned list. The StockExtKt codes
        // are read again every time.
        ArrayList<Integer> types = new ArrayList<>();
        types.add(20000);
        types.add(20002);
        types.add(20009);
        types.add(30000);
        types.add(30001);
        types.add(30002);

        List<String> optionList = StockExtKt.getUSIndexList();
        for (String s : optionList) {
            types.add(TextFormatUtils.parseIntOrZero(s));
        }
        optionList = StockExtKt.getOptionList();
        for (String s : optionList) {
            types.add(TextFormatUtils.parseIntOrZero(s));
        }
        types.add(10000);
        types.add(10001);
        types.add(10002);
        return types;
    }

    /**
     * 美股类型
     * @return
     */
    public static List<Integer> getUsTypes() {
        ArrayList<Integer> types = new ArrayList<>();
        types.add(20000);
        types.add(20002);
        List<String> optionList = StockExtKt.getUSIndexList();
        for (String s : optionList) {
            types.add(TextFormatUtils.parseIntOrZero(s));
        }
        optionList = StockExtKt.getOptionList();
        for (String s : optionList) {
            types.add(TextFormatUtils.parseIntOrZero(s));
        }
        return types;
    }

    public static List<Integer> getExtraTypes() {
        List<Integer> types = new ArrayList<>();
        types.add(50000);
        types.add(50001);
        return types;
    }

}
