/*
 * Parses option codes made of four separated fields (underlying, expiry as yyMMdd, call/put letter
 * and strike) into OptionCode, and formats them for display. Parsing replaces the separator with
 * spaces and splits on single spaces. fullCode keeps the normalized string even when the field
 * count is wrong. The expiry warning compares the parsed expiry with the current date against a
 * threshold read from AppConfigBean. The three deprecated checks delegate to MarketTypeChecker and
 * FlagUtil.
 */
package com.dordevo.trade.common.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.kmp.biz.util.MarketTypeChecker;
import com.dordevo.trade.R;
import com.draledor.common.tools.DateUtil2;
import com.draledor.common.tools.FlagUtil;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.bean.AppConfigBean;

import java.util.Date;

public class OptionUtils {

    /** 将期权代码字符串按默认分隔符（空格）解析为 OptionCode。 */
    public static OptionCode parseOption(final String stocksInput) {
        return new OptionCode(stocksInput);

    }

    /** 将期权代码字符串按指定分隔符解析为 OptionCode。 */
    public static OptionCode parseOptionWithSeparator(final String stocksInput, final String separator) {
        return new OptionCode(stocksInput, separator);

    }

    /** 规范化期权代码字符串（空格分隔），输入为空时返回 "--"。 */
    public static String normalizeOptionCode(final String stocksInput, final String separator) {
        return parseOptionWithSeparator(stocksInput, separator).getFullCodeOrDash();

    }

    @Deprecated
    public static boolean isValidStockIdInt(int stockId) {
        // The int id is turned into a string before the US option check.
        return MarketTypeChecker.INSTANCE.isUsOption(TextFormatUtils.toStringOrEmpty(stockId));
    }

    @Deprecated
    public static boolean isValidStockCode(String stockCode) {
        return MarketTypeChecker.INSTANCE.isUsOption(stockCode);
    }

    @Deprecated
    public static boolean isValidStockIdLegacy(int stockId) {
        return FlagUtil.isFlagSet(stockId);
    }

    /** 期权代码解析结果，拆分为标的、到期、看涨/看跌与行权价，并提供格式化展示方法。 */
    public static class OptionCode {
        private String fullCode;
        private String underlying;
        private String expiry;
        private String optionType;
        private String strike;

        /** 按空格分隔解析。 */
        public OptionCode(String option) {
            this(option, " ");
        }

        /** 依指定分隔符拆分并填充四要素（underlying、expiry、optionType、strike）。 */
        public OptionCode(String option, String separator) {
            // Empty input leaves every field null, so getFullCodeOrDash returns "--" and both
            // isCall and isPut return false.
            if (TextUtils.isEmpty(option)) {
                return;
            }
            // The separator is matched literally, so characters such as "." or "|"
            // match only themselves.
            this.fullCode = option.replace(separator, " ");
            // For "XYZ_240119_C_150" with separator "_", the fields become XYZ, 240119, C and 150.
            // A doubled space yields an empty token and five parts, so all four fields stay null
            // while fullCode is still set.
            String[] split = fullCode.split(" ");
            if (split.length == 4) {
                underlying = split[0];
                expiry = split[1];
                optionType = split[2];
                strike = split[3];
            }
        }

        @Nullable
        private Date parseExpiryDate() {
            // Uses DateUtil2.parseDateSafe for display formatting, whereas parseExpiryDateTime
            // uses parseNewYorkDate for the expiry warning.
            if (!TextUtils.isEmpty(expiry)) {
                return DateUtil2.parseDateSafe(expiry, "yyMMdd");

            }
            return null;
        }

        /** 将到期字段（yyMMdd）解析为日期，供到期预警判断使用。 */
        @Nullable
        private Date parseExpiryDateTime() {
            if (!TextUtils.isEmpty(expiry)) {
                return DateUtil2.parseNewYorkDate(expiry, "yyMMdd");

            }
            return null;
        }

        /** 展示字符串格式 "到期 行权价"。 */
        public String getDisplayString() {
            return getExpiry() + " " + getStrike();
        }

        /** 原始到期日（yyMMdd）字符串。 */
        public String getExpiry() {
            return expiry;
        }

        /** 到期日重排为 yyyy-MM-dd，便于页面展示。 */
        public String getExpiryFormatted() {
            // Example: expiry "240119" parsed with the yyMMdd pattern is returned as "2024-01-19".
            // If parsing yields null, the raw expiry string is returned unchanged.
            Date expiryDate = parseExpiryDate();
            if (expiryDate != null) {
                return DateUtil2.formatDate(expiryDate, "yyyy-MM-dd");

            }
            return expiry;
        }

        /** 原始行权价字符串。 */
        public String getStrike() {
            return strike;
        }

        @NonNull
        public String getFullCodeOrDash() {
            // fullCode holds the separator-normalized input, so "XYZ_240119_C_150" parsed with "_"
            // comes back as "XYZ 240119 C 150".
            if (TextUtils.isEmpty(fullCode)) {
                return "--";

            }
            return fullCode;
        }

        /** 标的代码 + 看涨/看跌名称。 */
        public String getSymbol() {
            return getUnderlying() + " " + getTypeName();
        }

        /** 期权标的代码。 */
        public String getUnderlying() {
            return underlying;
        }

        public String getTypeName() {
            // Matching is exact and case-sensitive, so a lowercase "c" or "p" gives an empty name.
            if (isCall()) {
                return "CALL";
            } else if (isPut()) {
                return "PUT";
            }
            return "";
        }

        /**
         * Makes the same choice as getTypeName, but returns the localized ts_option_c or
         * ts_option_p string.
         */
        public String getTypeLabel() {
            if (isCall()) {
                return ResourceUtils.getStringById(R.string.ts_option_c);
            } else if (isPut()) {
                return ResourceUtils.getStringById(R.string.ts_option_p);
            }
            return "";
        }

        /** 是否为看涨期权，即类型字段为 C。 */
        public boolean isCall() {
            return TextUtils.equals("C", optionType);
        }

        /**
         * 判断当前期权距离到期是否处于预警期内（剩余天数 ≤ 预警天数，配置值为 0 时使用 3 天默认值）。
         * 解析到期失败或不在预警期内时返回 false。
         */
        public boolean isExpiringSoon() {
            Date expiry = parseExpiryDateTime();
            if (expiry != null) {
                // Example: with DAYS_OF_DOOMSDAY_OPTION_WARNING at 5 and 4 days between now and
                // expiry, 4 ≤ 5, so the option counts as expiring soon. With the setting at 0, the
                // threshold becomes 3 and the same 4 days give false.
                long daysBetweenDates = DateUtil2.getDaysBetweenDates(new Date(), expiry);
                int normal = AppConfigBean.getCommons().DAYS_OF_DOOMSDAY_OPTION_WARNING;
                long warningTime = normal == 0 ? 3 : normal;
                return daysBetweenDates <= warningTime;
            }
            return false;
        }

        /** 是否为看跌期权，即类型字段为 P。 */
        public boolean isPut() {
            return TextUtils.equals("P", optionType);
        }
    }
}
