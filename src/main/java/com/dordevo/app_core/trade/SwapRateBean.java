/*
 * Holds the swap-rate response that TradeApi2.getSwapRates returns, exposing only the USD-to-HKD
 * and HKD-to-USD pairs under data. Each pair carries a rate, a calculateMethod string and both
 * currency codes, with strings defaulting to "".
 */
package com.dordevo.app_core.trade;

import com.draledor.common.domain.BaseBean;

public class SwapRateBean extends BaseBean {

    /**
     * Null until assigned; check it before reading USDHKD or HKDUSD.
     */
    public RateBean data;

    public class RateBean extends BaseBean {

        public USDHKDBean USDHKD;
        public HKDUSDBean HKDUSD;

        public class USDHKDBean extends BaseBean {
            public String calculateMethod = "";
            /**
             * Defaults to 0.0 when never assigned, so a missing rate looks like a zero rate.
             */
            public double rate;
            public String currencyCode = "";
            public String targetCurrencyCode = "";

            public String getCalculateMethod() {
                return calculateMethod;
            }

            public void setCalculateMethod(String calculateMethod) {
                this.calculateMethod = calculateMethod;
            }
        }

        public class HKDUSDBean extends BaseBean {
            public String calculateMethod = "";
            public double rate;
            public String currencyCode = "";
            public String targetCurrencyCode = "";

            public String getCalculateMethod() {
                return calculateMethod;
            }

            public void setCalculateMethod(String calculateMethod) {
                this.calculateMethod = calculateMethod;
            }
        }
    }
}
