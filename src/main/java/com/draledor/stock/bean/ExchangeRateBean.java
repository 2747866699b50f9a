/*
 * Holds one RateBean per direction between CNY, HKD and USD. In each, the currency strings default
 * to empty rather than null, and rate defaults to 0.
 */
package com.draledor.stock.bean;

import com.draledor.common.domain.BaseBean;

public class ExchangeRateBean extends BaseBean {

    public RateBean CNYHKD;
    public RateBean CNYUSD;
    public RateBean HKDCNY;
    public RateBean HKDUSD;
    public RateBean USDCNY;
    public RateBean USDHKD;

    public static class RateBean extends BaseBean {
        public String calculateMethod = "";
        public String currencyCode = "";
        public double rate;
        public String targetCurrencyCode = "";
    }


}
