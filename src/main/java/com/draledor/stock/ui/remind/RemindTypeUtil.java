/*
 * Maps reminder type numbers and market category codes to display data: icons, names, units,
 * default input values and decimal precision. buildRemindTypeList picks which reminder types a
 * stock code may offer, grouped as price (0), pankou (1) and event (2) entries. The other helpers
 * answer per-category questions through fixed code lists, MarketTypeChecker, CodeConverter and
 * FutureDataTypeUtil. The class keeps no state, but getSupportedRemindTypes reads a white-list
 * flag and so can return different lists over time.
 */
package com.draledor.stock.ui.remind;

import android.util.Base64;

import com.hs.kmp.biz.constant.CRYPTO;
import com.hs.kmp.biz.constant.StockExtKt;
import com.hs.kmp.biz.util.MarketTypeChecker;
import com.dordevo.quotes.R;
import com.draledor.common.tools.CodeConverter;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.stock.bean.remind.RemindTypeBean;
import com.draledor.stock.tool.FutureDataTypeUtil;

import java.util.ArrayList;

import app.api2.WhiteListManager;

import theme.ThemeUtils;

/**
 * 提醒类型工具类
 */

public class RemindTypeUtil {

    public static String encodeBase64(String content) {
        // A null input is encoded as an empty string rather than throwing; getBytes uses the
        // platform default charset.
        String value = content != null ? content : "";
        return Base64.encodeToString(value.getBytes(), android.util.Base64.NO_WRAP);
    }

    /**
     * Types 5, 8 and 14 to 19 have a single drawable; the rest switch to the "_1" variant when the
     * default theme is not active. Unlisted types such as 9, 10 or 13 fall through to
     * remind_img01.
     */
    public static int getRemindIconRes(int type) {
        switch (type) {
            case 1:
                return ThemeUtils.isDefaultTheme() ? R.drawable.remind_img01 : R.drawable.remind_img01_1;
            case 2:
                return ThemeUtils.isDefaultTheme() ? R.drawable.remind_img02 : R.drawable.remind_img02_1;
            case 3:
                return ThemeUtils.isDefaultTheme() ? R.drawable.remind_img03 : R.drawable.remind_img03_1;
            case 4:
                return ThemeUtils.isDefaultTheme() ? R.drawable.remind_img04 : R.drawable.remind_img04_1;
            case 5:
                return  R.drawable.remind_img05;
            case 6:
                return ThemeUtils.isDefaultTheme() ? R.drawable.remind_img06 : R.drawable.remind_img06_1;
            case 7:
                return ThemeUtils.isDefaultTheme() ? R.drawable.remind_img07 : R.drawable.remind_img07_1;
            case 8:
                return R.drawable.remind_img08;
            case 11:
                return ThemeUtils.isDefaultTheme() ? R.drawable.remind_img11 : R.drawable.remind_img11_1;
            case 12:
                return ThemeUtils.isDefaultTheme() ? R.drawable.remind_img12 : R.drawable.remind_img12_1;
            case 14:
                return R.drawable.remind_img14;
            case 15:
                return R.drawable.remind_img15;
            case 16:
                return R.drawable.remind_img16;
            case 17:
                return R.drawable.remind_img17;
            case 18:
                return R.drawable.remind_img18;
            case 19:
                return R.drawable.remind_img19;
        }
        return R.drawable.remind_img01;
    }

    /**
     * Reminder types are 1-based into remind_type_name, so type 1 reads array[0]; values below 1
     * are clamped to 1, and values past the array's end return a single space.
     */
    public static String getRemindTypeName(int index) {
        if (index < 1) {
            index = 1;
        }

        String[] array = ResourceUtils.getAppResources().getStringArray(R.array.remind_type_name);
        return index <= array.length ? array[index - 1] : " ";
    }

    /**
     * Clamped to at least 1 like getRemindTypeName, but with no upper check: an index larger than
     * the array length throws ArrayIndexOutOfBoundsException.
     */
    public static String getRemindTimesName(int index) {
        if (index < 1) {
            index = 1;
        }
        String[] array = ResourceUtils.getAppResources().getStringArray(R.array.remind_times_select);
        return array[index - 1];
    }

    /**
     * The six price entries (types 1, 2, 3, 4, 6, 7) are always added first. The remaining entries
     * depend on the parsed code, on MarketTypeChecker, and on isAdd, which gates types 14 to 19.
     */
    public static ArrayList<RemindTypeBean> buildRemindTypeList(String code, boolean isAdd) {
        // Category checks below compare this integer, while MarketTypeChecker and
        // FutureDataTypeUtil receive the original string.
        int intValue = StringUtils2.parseIntOrZero(code);
        ArrayList<RemindTypeBean> list = new ArrayList<>();

        list.add(new RemindTypeBean(0, ResourceUtils.getStringById(R.string.qt_type_price_remind),
                ResourceUtils.getStringById(R.string.remindname_1), 1));

        list.add(new RemindTypeBean(0, ResourceUtils.getStringById(R.string.qt_type_price_remind),
                ResourceUtils.getStringById(R.string.remindname_2), 2));

        list.add(new RemindTypeBean(0, ResourceUtils.getStringById(R.string.qt_type_price_remind),
                ResourceUtils.getStringById(R.string.remindname_3), 3));

        list.add(new RemindTypeBean(0, ResourceUtils.getStringById(R.string.qt_type_price_remind),
                ResourceUtils.getStringById(R.string.remindname_4), 4));

        list.add(new RemindTypeBean(0, ResourceUtils.getStringById(R.string.qt_type_price_remind),
                ResourceUtils.getStringById(R.string.remindname_6), 6));

        list.add(new RemindTypeBean(0, ResourceUtils.getStringById(R.string.qt_type_price_remind),
                ResourceUtils.getStringById(R.string.remindname_7), 7));

        if (isAdd) {
            // Day volume (type 14) is skipped for categories 10001 and 30001 and for crypto.
            if (intValue != 10001
                    && intValue != 30001
                    && !MarketTypeChecker.INSTANCE.isCrypto(code)) {
                list.add(new RemindTypeBean(1, ResourceUtils.getStringById(R.string.qt_type_pankou_remind),
                        ResourceUtils.getStringById(R.string.qt_type_day_volume), 14));
            }
            // Day turnover (type 15) is skipped for US indexes and crypto, so 10001 and 30001 can
            // still get it.
            if (!MarketTypeChecker.INSTANCE.isUsIndex(code) &&
                    !MarketTypeChecker.INSTANCE.isCrypto(code)) {
                list.add(new RemindTypeBean(1, ResourceUtils.getStringById(R.string.qt_type_pankou_remind),
                        ResourceUtils.getStringById(R.string.qt_type_day_turnover), 15));
            }
        }

        // Type 8 is excluded for index categories, 10003, 10004, 10009, 10016, futures, crypto and
        // US options.
        if (intValue != 10001
                && intValue != 30001
                && !MarketTypeChecker.INSTANCE.isUsIndex(code)&& intValue  != 10003
                && intValue != 10004 && intValue!=10016
                && intValue!=10009 &&!FutureDataTypeUtil.isFutureDataTypeKey(code)
                && !MarketTypeChecker.INSTANCE.isCrypto(code)
                && !MarketTypeChecker.INSTANCE.isUsOption(code)) {
            list.add(new RemindTypeBean(1, ResourceUtils.getStringById(R.string.qt_type_pankou_remind),
                    ResourceUtils.getStringById(R.string.remindname_8), 8));
        }


        // Bid/ask price thresholds (16, 17) need a non-index category; the size thresholds (18,
        // 19) are additionally withheld from crypto.
        if (isAdd && !isIndexType(intValue)) {
            list.add(new RemindTypeBean(1, ResourceUtils.getStringById(R.string.qt_type_pankou_remind),
                    ResourceUtils.getStringById(R.string.qt_type_bid_is_above), 16));
            list.add(new RemindTypeBean(1, ResourceUtils.getStringById(R.string.qt_type_pankou_remind),
                    ResourceUtils.getStringById(R.string.qt_type_ask_is_below), 17));

            if (!MarketTypeChecker.INSTANCE.isCrypto(code)){
                list.add(new RemindTypeBean(1, ResourceUtils.getStringById(R.string.qt_type_pankou_remind),
                        ResourceUtils.getStringById(R.string.qt_type_bid_size_exceeds), 18));

                list.add(new RemindTypeBean(1, ResourceUtils.getStringById(R.string.qt_type_pankou_remind),
                        ResourceUtils.getStringById(R.string.qt_type_ask_size_exceeds), 19));
            }
        }

        // Types 11 and 12 are offered only to US options.
        if(MarketTypeChecker.INSTANCE.isUsOption(code)){
            list.add(new RemindTypeBean(1, ResourceUtils.getStringById(R.string.qt_type_pankou_remind),
                    ResourceUtils.getStringById(R.string.remindname_11), 11));

            list.add(new RemindTypeBean(1, ResourceUtils.getStringById(R.string.qt_type_pankou_remind),
                    ResourceUtils.getStringById(R.string.remindname_12), 12));
        }


        // The event entry (type 5, group 2) is added last and only for these four categories. For
        // example, code "10000" ends its list with type 5.
        if (intValue == 20009
                || intValue == 10000
                || intValue == 20000
                || intValue == 30000) {
            list.add(new RemindTypeBean(2, ResourceUtils.getStringById(R.string.qt_type_event_remind),
                    ResourceUtils.getStringById(R.string.remindname_5), 5));
        }

        // The first entry is always the type 1 price reminder, so it becomes the default
        // selection.
        list.get(0).setSelect(true);
        return list;
    }

    /**
     * Percent units cover the change-rate style types. Type 14 has three unit variants, 15 always
     * uses the 10k unit, 18/19 have two, and any other type (1, 2, 5, 16, 17) gets an empty unit.
     */
    public static String getRemindUnitText(int type, int code) {
        switch (type) {
            case 3:
            case 4:
            case 6:
            case 7:
            case 8:
            case 11:
            case 12:
                return "%";
            case 14:
                // This category test is shared with getRemindDefaultValue and isShareUnitType;
                // keep all three in step so the unit shown matches the default value's format.
                if (MarketTypeChecker.INSTANCE.isUsOption(String.valueOf(code))
                        || code == 10009
                        || FutureDataTypeUtil.isFutureDataType(code)) {
                    return ResourceUtils.getStringById(R.string.qt_remind_unit_z);
                } else if (MarketTypeChecker.INSTANCE.isCrypto(String.valueOf(code))) {
                    return ResourceUtils.getStringById(R.string.qt_remind_unit_10k);
                } else {
                    return ResourceUtils.getStringById(R.string.qt_remind_unit_10k_shares);
                }
            case 15:
                return ResourceUtils.getStringById(R.string.qt_remind_unit_10k);
            case 18:
            case 19:
                if (MarketTypeChecker.INSTANCE.isUsOption(String.valueOf(code))
                        || code == 10009
                        || FutureDataTypeUtil.isFutureDataType(code)) {
                    return ResourceUtils.getStringById(R.string.qt_remind_unit_z);
                } else {
                    return ResourceUtils.getStringById(R.string.qt_remind_unit_k_shares);
                }
            default:
                return "";
        }
    }

    /**
     * Despite the name, the list holds market category codes, not reminder types. The fixed codes
     * come first, then futures, then 10016 if white-listed, then US index, option and crypto
     * codes.
     */
    public static ArrayList<Integer> getSupportedRemindTypes() {
        ArrayList<Integer> index = new ArrayList<>();
        index.add(10000);
        index.add(10002);
        index.add(10003);
        index.add(10004);
        index.add(10005);
        index.add(10009);
        index.add(10001);
        index.add(30001);
        index.add(20009);
        index.add(20000);
        index.add(20002);
        index.add(30000);
        index.add(30002);

        index.addAll(FutureDataTypeUtil.getAllFutureDatatype());

        // This is a synchronous white-list lookup, so whether 10016 appears depends on the
        // white-list state at call time.
        if (WhiteListManager.isWhiteListedSync(WhiteListManager.BIZ_TYPE_31)){
            index.add(10016);
        }
        for (String usIndex:StockExtKt.getUSIndexList()){
            // Each string code is converted with parseIntOrZero before being added; the list is
            // not de-duplicated.
            index.add(StringUtils2.parseIntOrZero(usIndex));
        }
        for (String option:StockExtKt.getOptionList()){
            index.add(StringUtils2.parseIntOrZero(option));
        }

        index.add(StringUtils2.parseIntOrZero(CRYPTO.CRYPTO_ALL.getDataType()));

        return index;
    }

    /**
     * Returns the placeholder text for the threshold input. Quantity types return "0" for
     * option/10009/futures categories and "0.00" otherwise, while price types follow the
     * category's decimal precision.
     */
    public static String getRemindDefaultValue(int remindType, int categoryType) {
        switch (remindType) {
            case 14:
                if (MarketTypeChecker.INSTANCE.isUsOption(String.valueOf(categoryType))
                        || categoryType == 10009
                        || FutureDataTypeUtil.isFutureDataType(categoryType)) {
                    return "0";
                } else {
                    return "0.00";
                }
            case 1:
            case 2:
            case 16:
            case 17:
                // Precision checks run in order two, three, then four decimals, so the first match
                // wins. For example, category 10001 matches usesTwoDecimals and yields "0.00". A
                // category matching none of them gets "".
                if (usesTwoDecimals(categoryType)) {
                    return "0.00";
                } else if (usesThreeDecimals(categoryType)) {
                    return "0.000";
                } else if (usesFourDecimals(categoryType)) {
                    return "0.0000";
                } else {
                    return "";
                }
            case 18:
            case 19:
                if (MarketTypeChecker.INSTANCE.isUsOption(String.valueOf(categoryType))
                        || categoryType == 10009
                        || FutureDataTypeUtil.isFutureDataType(categoryType)) {
                    return "0";
                } else {
                    return "0.00";
                }
            case 15:
            case 3:
            case 4:
            case 6:
            case 7:
            case 8:
            case 11:
            case 12:
            default:
                return "0.00";
        }
    }

    /**
     * Treats 10001, 30001 and any code MarketTypeChecker reports as a US index as an index;
     * buildRemindTypeList uses this to withhold types 16 to 19.
     */
    public static boolean isIndexType(int categoryType) {
        return categoryType == 10001
                || categoryType == 30001
                || MarketTypeChecker.INSTANCE.isUsIndex(String.valueOf(categoryType));
    }

    /**
     * True exactly when getRemindUnitText picks qt_remind_unit_z for types 14, 18 and 19.
     */
    public static boolean isShareUnitType(int type, int category) {
        if ((type == 18 || type == 19 || type == 14) &&
                (MarketTypeChecker.INSTANCE.isUsOption(String.valueOf(category)) || category == 10009 || FutureDataTypeUtil.isFutureDataType(category))) {
            return true;
        }
        return false;
    }

    /**
     * Only US option categories can return true; for any other category the result is false
     * whatever the type.
     */
    public static boolean isAvailableForMarket(int category, int type) {
        if (MarketTypeChecker.INSTANCE.isUsOption(String.valueOf(category))) {
            switch (type) {
                case 3:
                case 4:
                case 6:
                case 7:
                case 8:
                case 11:
                case 12:
                case 14:
                case 15:
                case 1:
                case 2:
                case 16:
                case 17:
                case 18:
                case 19:
                    return true;
            }
        }
        return false;
    }

    /**
     * Only the category is checked; remindType is ignored, so 20000, 20002 and 20009 are event
     * categories for every reminder type.
     */
    public static boolean isEventType(int categoryType, int remindType) {
        return categoryType == 20000 || categoryType == 20002
                || categoryType == 20009;
    }

    /**
     * A US index check comes first, then a fixed list of codes, including the 10006/10007-style
     * pairs in each code range.
     */
    public static boolean usesTwoDecimals(int intValue) {
        if (MarketTypeChecker.INSTANCE.isUsIndex(String.valueOf(intValue))) {
            return true;
        } else {
            return intValue == 10001 || intValue == 10009
                    || intValue == 30001
                    || intValue == 10006 || intValue == 10007
                    || intValue == 20006 || intValue == 20007
                    || intValue == 30006 || intValue == 30007;
        }
    }

    public static boolean usesThreeDecimals(int intValue) {
        // Delegates entirely to CodeConverter's Hong Kong market test.
        return CodeConverter.isHkMarket(intValue);
    }

    /**
     * True for US markets, US options, and category 20009.
     */
    public static boolean usesFourDecimals(int intValue) {
        if (CodeConverter.isUsMarket(intValue)) {
            return true;
        } else if (MarketTypeChecker.INSTANCE.isUsOption(String.valueOf(intValue))) {
            return true;
        } else {
            return intValue == 20009;
        }
    }

    /**
     * Three category groups, each with its own whitelist of types. For example,
     * isRemindSupported(10000, 6) is false because 10000's group allows only 1 to 4 and 16 to 19.
     * Categories outside all three groups always return false.
     */
    public static boolean isRemindSupported(int categoryType, int type) {
        if (categoryType == 10000
                || categoryType == 10002
                || categoryType == 30000) {
            switch (type) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 16:
                case 17:
                case 18:
                case 19:
                    return true;
                default:
                    return false;
            }

        } else if (categoryType == 20000
                || categoryType == 20002
                || categoryType == 20009) {

            // This group adds 6, 7, 8, 14 and 15 to the first group's types.
            switch (type) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 6:
                case 7:
                case 8:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                    return true;
                default:
                    return false;
            }
        } else if (MarketTypeChecker.INSTANCE.isUsOption(String.valueOf(categoryType))) {
            // US options get the widest set, adding 11 and 12.
            switch (type) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 6:
                case 7:
                case 8:
                case 11:
                case 12:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                    return true;
                default:
                    return false;
            }
        }
        return false;
    }
}
