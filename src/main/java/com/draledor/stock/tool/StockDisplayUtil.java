/*
 * Builds the [name, code] pair shown for a security, with special cases for US options, option
 * combos (market type 20005) and crypto. It also looks up enterprise records in a list kept in a
 * static field, which is parsed lazily from AppSettings or replaced directly through
 * setEnterprises.
 */
package com.draledor.stock.tool;

import android.text.TextUtils;

import com.hs.kmp.biz.cryptocurrency.CryptoCurrencyInfo;
import com.hs.kmp.biz.quote.option.OptionComboDisplayUtil;
import com.hs.kmp.biz.util.MarketTypeChecker;
import com.dordevo.common.R;
import com.dordevo.option.OptionStrategyUtil;
import com.dordevo.trade.common.utils.OptionFourElement;
import com.draledor.common.tools.AppSettings;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.stock.ui.userstocks.bean.StockEnterpriseBean;

import common.json.JsonParser;

import java.util.List;

/**
 * 股票展示名称与代码的组装工具，以及股票企业对照表的查找。
 */
public class StockDisplayUtil {
    /**
     * Shared by findEnterprise and setEnterprises; null means not yet loaded, so a null parse
     * result or setEnterprises(null) causes a re-parse on the next lookup.
     */
    private static List<StockEnterpriseBean> cachedEnterprises;

    /** 按市场类型与股票代码在企业对照表中查找，首次调用时从设置中解析对照表。 */
    public static StockEnterpriseBean findEnterprise(String marketType, String stockCode) {
        if (cachedEnterprises == null) {
            cachedEnterprises = JsonParser.parseArray(
                    AppSettings.getStockEnterpriseRelativeList(),
                    StockEnterpriseBean.class
            );
        }
        if (cachedEnterprises == null) {
            return null;
        }
        // Returns the first entry whose dataType and stockCode both match; TextUtils.equals treats
        // two nulls as equal, and null entries are skipped.
        for (StockEnterpriseBean bean : cachedEnterprises) {
            if (bean == null) continue;
            if (TextUtils.equals(bean.dataType, marketType) && TextUtils.equals(bean.stockCode, stockCode)) {
                return bean;
            }
        }
        return null;
    }

    /** 获取展示用的 [名称, 代码] 数组。 */
    public static String[] getDisplayPair(String name, String code, int marketType) {
        // Treats the code as not being a futures option code.
        return buildDisplayPair(name, code, marketType, false);
    }

    /**
     * 构建展示用的 [名称, 代码] 数组：
     * 期权按四元组解析，组合期权（20005）按组合展示，虚拟币由 {@link CryptoCurrencyInfo} 提供；
     * 名称为空时使用默认占位文本，代码未确定时按市场处理原始代码。
     */
    public static String[] buildDisplayPair(String name, String code, int marketType, boolean isFuturesOptionCode) {
        String displayName = name;
        String displayCode = null;

        String marketTypeStr = String.valueOf(marketType);

        // For US options, a futures option code is shown as is. Otherwise the name is split on a
        // space into option elements, and only a call or a put replaces the name and code, leaving
        // other names to the fallbacks below.
        if (MarketTypeChecker.INSTANCE.isUsOption(marketTypeStr)) {
            if (isFuturesOptionCode) {
                // 直接使用原始代码展示
                displayCode = code;
            } else {
                OptionFourElement optionElement = new OptionFourElement(name, " ");
                // 仅当是看涨/看跌期权时，才重构展示名称和代码
                if (optionElement.isCall() || optionElement.isPut()) {
                    displayName = optionElement.getUnderlyingWithType();
                    displayCode = optionElement.getExpiryStrike();
                }
            }
        } else if (marketType == 20005) {
            // 期权组合：优先使用组合展示字段，代码为空时回退到各腿代码
            OptionComboDisplayUtil optionComboDisplayUtil = OptionComboDisplayUtil.INSTANCE;
            // The combo name and code come from the code string. An empty combined code falls back
            // to the legs' code, and if that is empty too, displayCode stays null for the final
            // fallback.
            String mergedComboName = optionComboDisplayUtil.buildDisplayNameForNative(code);
            String mergedComboCode = optionComboDisplayUtil.buildDisplayCodeForNative(code);
            if (!TextUtils.isEmpty(mergedComboName)) {
                displayName = mergedComboName;
            }
            if (!TextUtils.isEmpty(mergedComboCode)) {
                displayCode = mergedComboCode;
            } else {
                mergedComboCode = OptionStrategyUtil.showCombineLegsCode(code);
                if (!TextUtils.isEmpty(mergedComboCode)) {
                    displayCode = mergedComboCode;
                }
            }
        }

        // 虚拟币展示名称和代码单独装配
        boolean isCryptoByType = MarketTypeChecker.INSTANCE.isCrypto(marketTypeStr);
        // Runs after the branches above, so for crypto types it overrides whatever name and code
        // they set.
        if (isCryptoByType) {
            CryptoCurrencyInfo cryptoInfo = CryptoCurrencyInfo.Companion.from(marketTypeStr, code, name);
            displayName = cryptoInfo.getDisplayName();
            displayCode = cryptoInfo.getDisplayCode();
        }

        // Empty or null names get the stock_none string.
        if (TextUtils.isEmpty(displayName)) {
            displayName = ResourceUtils.getStringById(R.string.stock_none);
        }
        // Only null triggers this fallback; an empty code set above is kept, so a futures option
        // whose code is "" shows "".
        if (displayCode == null) {
            displayCode = StockCodeUtils.stripSuffixByMarket(marketType, code);
        }
        return new String[]{displayName, displayCode};
    }

    /** 设置股票企业对照表数据。 */
    public static void setEnterprises(List<StockEnterpriseBean> list) {
        cachedEnterprises = list;
    }
}
