/*
 * Holds extra asset figures received as strings, with helpers that turn them into Double through
 * TextFormatUtils.parseDoubleOrZero. Per-currency figures sit in detailMap keyed by currency, and
 * both lookups return null when the map is unset or the currency has no entry. That null lets
 * callers tell an absent currency apart from a parsed amount.
 */
package com.dordevo.trade.account.accountoverview.bean;

import com.draledor.common.domain.IBean;
import com.draledor.common.tools.TextFormatUtils;

import java.util.HashMap;

//额外的详细的资产信息
public class ExtFundInfo implements IBean {
    public static class CurrencyDetail2 {
        public String amount;


        public Double parseAmount() {
            return TextFormatUtils.parseDoubleOrZero(amount);
        }
    }

    public String dayCustNetAsset;
    public String dayCustStockAsset;
    public HashMap<String, CurrencyDetail2> detailMap; //币种详情：key代表币种，CurrencyDetail2存了币种相关的资产数据
    public String ipoWayBalance; //ipo专户资金余额
    public String reduceTodayAsset; //减免资产

    public CurrencyDetail2 getCurrencyDetail(String currency) {
        if (null != detailMap) {
            return detailMap.get(currency);
        }
        return null;
    }

    /**
     * Unlike getCurrencyDetail, this returns the parsed amount rather than the entry, and null
     * still means a missing map or key.
     */
    public Double getCurrencyDayCustNetAsset(String currency) {
        if (null != detailMap) {
            CurrencyDetail2 detail = detailMap.get(currency);
            if (detail != null) {
                return detail.parseAmount();
            }
        }
        return null;
    }

    public Double parseDayCustNetAsset() {
        return TextFormatUtils.parseDoubleOrZero(dayCustNetAsset);
    }

    public Double parseDayCustStockAsset() {
        return TextFormatUtils.parseDoubleOrZero(dayCustStockAsset);
    }

    public Double parseIpoWayBalance() {
        return TextFormatUtils.parseDoubleOrZero(ipoWayBalance);
    }

    public Double parseReduceTodayAsset() {
        return TextFormatUtils.parseDoubleOrZero(reduceTodayAsset);
    }

}
