/*
 * Holds the margin fund response that TradeApi2.getMarginFundInfo delivers to its callback, with
 * all data under the single data field. RateBean groups two kinds of nested holders. Currency-pair
 * holders carry a rate, a calculateMethod string and the source and target currency codes. Balance
 * holders carry market value, cash on hold and fetch balance as strings, plus enable and asset
 * balances as doubles. Every nested class is a non-static inner class, so each instance is tied to
 * an enclosing instance of the class around it. String fields start as "" so they read as empty
 * rather than null unless a null is assigned.
 */
package com.dordevo.app_core.trade;

import com.draledor.common.domain.BaseBean;

public class MarginFundInfoBean extends BaseBean {

    /**
     * Root of the payload; stays null until assigned, so readers must check it before reaching any
     * pair or balance holder.
     */
    public RateBean data;

    public class RateBean extends BaseBean {

        /**
         * Each currency-pair field has its own class, although all six classes declare the same
         * four fields and accessor pair.
         */
        public USDCNYBean USDCNY;
        public PBean P;
        public AQMBean aqmInvest;
        public USDHKDBean USDHKD;
        public HKDCNYBean HKDCNY;
        public CNYUSDBean CNYUSD;
        public HKDUSDBean HKDUSD;
        public CNYHKDBean CNYHKD;
        /**
         * VT is typed AssetBean, while K, P and aqmInvest each use a separate class that has the
         * same five fields.
         */
        public AssetBean VT;
        public KBean K;

        public class USDCNYBean extends BaseBean {
            public String calculateMethod = "";
            /**
             * A primitive double, so an unset rate reads as 0.0 rather than null; divide by it
             * only after checking it is non-zero.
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

        /**
         * Balance holder in which marketValue, cashOnHold and gfFetchBalanceT are text while
         * enableBalance and assetBalance are numbers, so sums need the strings parsed first.
         */
        public class AssetBean extends BaseBean {
            public String marketValue = "";
            public String cashOnHold = "";
            public String gfFetchBalanceT = "";
            /**
             * Both double balances default to 0.0 when never assigned, which cannot be told apart
             * from a real zero balance.
             */
            public double enableBalance;
            public double assetBalance;
        }

        public class KBean extends BaseBean {
            public String marketValue = "";
            public String cashOnHold = "";
            public String gfFetchBalanceT = "";
            public double enableBalance;
            public double assetBalance;
        }

        public class AQMBean extends BaseBean {
            public String marketValue = "";
            public String cashOnHold = "";
            public String gfFetchBalanceT = "";
            public double enableBalance;
            public double assetBalance;
        }

        public class PBean extends BaseBean {
            public String marketValue = "";
            public String cashOnHold = "";
            public String gfFetchBalanceT = "";
            public double enableBalance;
            public double assetBalance;
        }

        /**
         * Same shape as USDCNYBean; only the field of RateBean that holds it differs.
         */
        public class HKDCNYBean extends BaseBean {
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

        public class CNYHKDBean extends BaseBean {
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

        public class USDHKDBean extends BaseBean {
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

        public class CNYUSDBean extends BaseBean {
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
