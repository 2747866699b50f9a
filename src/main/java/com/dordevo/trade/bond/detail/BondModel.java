/*
 * Wraps the bond trading and market endpoints: each method forwards its arguments to
 * TradeApiFactory's finance or trade-config API. It then either attaches the caller's observer or
 * returns the MainThreadObservable for the caller to subscribe. A few methods adapt arguments on
 * the way: they turn the buy flag into "1" or "2", pull risk fields out of a map, encrypt the
 * password, or reduce a max-sell reply to a plain string. BondMarketQuery holds the market list's
 * filter, yield, sort and paging state. queryBondList2 and toQueryMap both turn it into the same
 * request map, skipping empty values and the "-1.00" yield.
 */
package com.dordevo.trade.bond.detail;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hs.kmp.biz.login_vb.HSAccountManager;
import com.dordevo.trade.bond.bean.BondAddOrderBean;
import com.dordevo.trade.bond.bean.BondAssessmentResultV2Bean;
import com.dordevo.trade.bond.bean.BondCheckPwdBean;
import com.dordevo.trade.bond.bean.BondDetailBean;
import com.dordevo.trade.bond.bean.BondFilterItemBean;
import com.dordevo.trade.bond.bean.BondMarketListBean;
import com.dordevo.trade.bond.bean.BondSimpleDetailBean;
import com.dordevo.trade.bond.bean.BondTradeRulesBean;
import com.dordevo.trade.bond.bean.BondTransMaxBuyBean;
import com.dordevo.trade.bond.bean.BondTransMaxSellBean;
import com.dordevo.trade.bond.market.ExponentBondResp;
import com.dordevo.trade.bond.market.OperatingBondResp;
import com.draledor.common.domain.Rs;
import com.draledor.common.tools.RsaUtils;
import com.draledor.network.rx.MainThreadObservable;

import io.reactivex.Observer;

import j$.util.Objects;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api2.TradeApiFactory;

import callback.ResultObserver;

import callback.ResultCallback;

public class BondModel {
    /**
     * 交易
     */
    public void addOrder(String tradeAccount, String prodCode, String prodMarket, boolean isBuy, String quantity,
                         String price, String upgradeType, Map<String, String> riskParams,
                         ResultObserver<BondAddOrderBean> observer) {
        // isBuy maps to "1", anything else to "2". The five risk fields are read by name from
        // riskParams, and a null map sends null for each.
        TradeApiFactory.financeApi().bondAddOrder(tradeAccount, prodCode, prodMarket, isBuy ? "1" : "2", quantity,
                price, upgradeType, getParam(riskParams, "longitude"), getParam(riskParams, "latitude"),
                getParam(riskParams, "mcc"), getParam(riskParams, "mnc"), getParam(riskParams, "vpn")
        ).observe(observer);
    }

    /**
     * Returns null both for a null map and for an absent key, so callers cannot tell the two
     * apart.
     */
    private String getParam(Map<String, String> params, String name) {
        if (params == null) {
            return null;
        }
        return params.get(name);
    }

    public void getAssessmentResult(String tradeAccount, String prodCode, String prodMarket, int assessType,
                                    Observer<Rs<BondAssessmentResultV2Bean>> observer) {
        TradeApiFactory.financeApi().getAssessmentResultV2(tradeAccount, prodCode, prodMarket, assessType)
                .observe(observer);
    }

    public void changeOrder(String tradeAccount, String orderId, String prodCode, String prodMarket, String newQuantity,
                            String newPrice, ResultObserver<BondAddOrderBean> observer) {
        TradeApiFactory.financeApi().bondChangeOrder(tradeAccount, orderId, prodCode, prodMarket, newQuantity, newPrice).observe(observer);
    }

    /**
     * The plain password is RSA-encrypted to Base64 through RsaUtils before it is sent, paired
     * with the stock account from HSAccountManager.
     */
    public void checkPassword(String password, Observer<Rs<BondCheckPwdBean>> observer) {
        TradeApiFactory.financeApi().checkPwd(HSAccountManager.INSTANCE.getStockAccount(), RsaUtils.encryptToBase64(password)).observe(observer);
    }

    /**
     * 债券详情
     */
    public void queryBondDetail(String prodCode, String prodMarket, Observer<Rs<BondDetailBean>> observer) {
        TradeApiFactory.financeApi().queryBondDetailInfo(prodCode, prodMarket).observe(observer);
    }


    /**
     * 债券市场
     */
    public MainThreadObservable<Rs<ExponentBondResp>> getExponentBonds() {
        return TradeApiFactory.tradeConfigApi().queryExponentBondGroup();
    }

    public MainThreadObservable<Rs<OperatingBondResp>> getOperatingBonds() {
        return TradeApiFactory.tradeConfigApi().queryOperatingBondList();
    }

    public void queryFilterList(Observer<Rs<List<BondFilterItemBean>>> observer) {
        TradeApiFactory.financeApi().queryBondMarketFilterList().observe(observer);
    }

    /**
     * Builds the list request from the query through its package-level static getters, producing
     * the same keys and values as toQueryMap. Note the crossover: the industryList key takes the
     * bbComposite field, while bbCompositeList takes bbCompositeFilter. Empty values are left out,
     * so the server sees no key rather than an empty one.
     */
    public MainThreadObservable<Rs<BondMarketListBean>> queryBondList2(@NonNull BondMarketQuery info) {
        HashMap<String, String> params = new HashMap<>();
        putIfNotEmpty(params, "industryList", BondMarketQuery.getIndustry(info));
        putIfNotEmpty(params, "issuerBulkList", BondMarketQuery.getIssuerBulk(info));
        // Yields go through putIfValid, so the exact text "-1.00" is dropped as well as empty
        // values.
        putIfValid(params, "minYield", BondMarketQuery.getMinYield(info));
        putIfValid(params, "maxYield", BondMarketQuery.getMaxYield(info));
        putIfNotEmpty(params, "bbCompositeList", BondMarketQuery.getBbComposite(info));
        putIfNotEmpty(params, "riskRatingList", BondMarketQuery.getRiskRating(info));
        putIfNotEmpty(params, "pageNo", BondMarketQuery.getPageNo(info));
        putIfNotEmpty(params, "order", BondMarketQuery.getOrder(info));
        putIfNotEmpty(params, "orderBy", BondMarketQuery.getOrderBy(info));
        putIfNotEmpty(params, "pageSize", BondMarketQuery.getPageSize(info));
        putIfNotEmpty(params, "clientRestrictType", BondMarketQuery.getClientRestrictType(info));




        return TradeApiFactory.financeApi().queryBondList(params);
    }

    public void queryMaxBuy(String tradeAccount, String market, String symbol,
                            ResultObserver<BondTransMaxBuyBean> observer) {
        TradeApiFactory.financeApi()
                .queryAccountFundInfo(tradeAccount, market, symbol)
                .observe(observer);
    }

    /**
     * Reduces the reply to its max-sell string. On failure the callback receives "0" instead of an
     * error, so callers see a zero limit. A null callback makes both outcomes no-ops.
     */
    public void queryMaxSell2(String tradeAccount, String code, ResultCallback<String> callback) {
        TradeApiFactory.financeApi().queryMaxSell(tradeAccount, code).observe(new ResultObserver<BondTransMaxSellBean>() {
            @Override
            public void onResult(@NonNull BondTransMaxSellBean bondTransMaxSellBean) {
                if (callback != null) {
                    callback.onResult(bondTransMaxSellBean.getMaxSell());
                }
            }

            @Override
            public void onFailed(String code, String message) {
                if (callback != null) {
                    callback.onResult("0");
                }
            }
        });
    }

    public void querySimpleDetail(String code, Observer<Rs<BondSimpleDetailBean>> observer) {
        TradeApiFactory.financeApi().querySimpleBondDetail(code).observe(observer);
    }

    public void queryTradeRules(String code, Observer<Rs<BondTradeRulesBean>> observer) {
        TradeApiFactory.financeApi().queryBondTradeRules(code).observe(observer);
    }

    private void putIfNotEmpty(@NonNull Map<String, String> map, String key, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        map.put(key, value);
    }

    /**
     * Matches "-1.00" as exact text, so "-1", "-1.0" or "-1.000" are still sent.
     */
    private void putIfValid(@NonNull Map<String, String> map, String key, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        if ("-1.00".equals(value)) {
            return;
        }
        map.put(key, value);
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface KLineType {

    }

    /**
     * Mutable query state for the bond market list. Setters return this for chaining, and
     * updateFilter and setYieldRange return whether a stored value changed. Field naming crosses
     * over: bbComposite holds the industry value (set by setIndustry, sent as industryList), while
     * bbCompositeFilter holds the bbCompositeList value (set by setBbComposite).
     */
    public static class BondMarketQuery {
        private String bbComposite; // 行业，作为 industryList 提交
        private String issuerBulk; // 发行人
        private String minYield; // 最小收益率
        private String maxYield; // 最大收益率
        private String bbCompositeFilter; // 信用评级
        private String riskRating; // 风险等级
        private String order; // 排序方式
        private String orderBy; // 排序字段
        private String pageNo; // 页数
        private String pageSize; // 每页条数
        private String clientRestrictType; // 投资者身份限制类型
        /**
         * Translates sort field names to the column names sent as orderBy. It is filled with eight
         * entries in the constructor and left out of equals and hashCode.
         */
        private Map<String, String> orderMap = new HashMap<>(8);

        public BondMarketQuery() {
            orderMap.put("bvalMidPrice", "bval_mid_price");
            orderMap.put("bvalMidYtm", "bval_mid_ytm");
            orderMap.put("couponRate", "cpn");
            orderMap.put("dueDate", "maturity");
            orderMap.put("mtyYears", "mty_years");
            orderMap.put("riskRating", "risk_rating");
            orderMap.put("bbComposite", "bb_composite");
            orderMap.put("industry", "industry");
        }

        /**
         * These package-level static getters feed BondModel.queryBondList2; getBbComposite returns
         * bbCompositeFilter, and getIndustry returns bbComposite.
         */
        static String getBbComposite(BondMarketQuery item) {
            return item.bbCompositeFilter;
        }

        static String getClientRestrictType(BondMarketQuery info) {
            return info.clientRestrictType;
        }

        static String getIndustry(BondMarketQuery item) {
            return item.bbComposite;
        }

        static String getIssuerBulk(BondMarketQuery item) {
            return item.issuerBulk;
        }

        static String getMaxYield(BondMarketQuery item) {
            return item.maxYield;
        }

        static String getMinYield(BondMarketQuery item) {
            return item.minYield;
        }

        static String getOrder(BondMarketQuery item) {
            return item.order;
        }

        static String getOrderBy(BondMarketQuery item) {
            return item.orderBy;
        }

        static String getPageNo(BondMarketQuery item) {
            return item.pageNo;
        }

        static String getPageSize(BondMarketQuery item) {
            return item.pageSize;
        }

        static String getRiskRating(BondMarketQuery item) {
            return item.riskRating;
        }

        /**
         * Null or empty gives "", a single item is returned as is, and more items are comma-joined
         * with the trailing comma cut, e.g. ["A","B","C"] gives "A,B,C".
         */
        private String joinList(List<String> values) {
            if (values == null || values.size() == 0) {
                return "";
            }

            if (values.size() == 1) {
                return values.get(0);
            }

            StringBuilder store = new StringBuilder();
            for (String value : values) {
                store.append(value).append(",");
            }

            return store.substring(0, store.length() - 1);
        }

        private void putIfNotEmpty(@NonNull Map<String, String> map, String key, String value) {
            if (TextUtils.isEmpty(value)) {
                return;
            }
            map.put(key, value);
        }

        /**
         * Same rule as BondModel.putIfValid: empty text and the exact text "-1.00" are skipped.
         */
        private void putIfValidYield(@NonNull Map<String, String> map, String key, String value) {
            if (TextUtils.isEmpty(value)) {
                return;
            }
            if ("-1.00".equals(value)) {
                return;
            }
            map.put(key, value);
        }

        public BondMarketQuery setRiskRating(String riskRating) {
            this.riskRating = riskRating;
            return this;
        }

        /**
         * Compares all eleven query fields but not orderMap; hashCode below hashes the same
         * eleven.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            BondMarketQuery that = (BondMarketQuery) o;
            return Objects.equals(bbComposite, that.bbComposite)
                    && Objects.equals(issuerBulk, that.issuerBulk)
                    && Objects.equals(minYield, that.minYield)
                    && Objects.equals(maxYield, that.maxYield)
                    && Objects.equals(bbCompositeFilter, that.bbCompositeFilter)
                    && Objects.equals(riskRating, that.riskRating)
                    && Objects.equals(order, that.order)
                    && Objects.equals(orderBy, that.orderBy)
                    && Objects.equals(pageNo, that.pageNo)
                    && Objects.equals(pageSize, that.pageSize)
                    && Objects.equals(clientRestrictType, that.clientRestrictType);
        }

        @Override
        public int hashCode() {
            return Objects.hash(bbComposite, issuerBulk, minYield, maxYield,
                    bbCompositeFilter, riskRating, order, orderBy, pageNo, pageSize, clientRestrictType);
        }

        /**
         * Produces the same map as BondModel.queryBondList2, as a fresh HashMap on every call.
         */
        public Map<String, String> toQueryMap() {
            HashMap<String, String> params = new HashMap<>();
            putIfNotEmpty(params, "industryList", bbComposite);
            putIfNotEmpty(params, "issuerBulkList", issuerBulk);
            putIfValidYield(params, "minYield", minYield);
            putIfValidYield(params, "maxYield", maxYield);
            putIfNotEmpty(params, "bbCompositeList", bbCompositeFilter);
            putIfNotEmpty(params, "riskRatingList", riskRating);
            putIfNotEmpty(params, "pageNo", pageNo);
            putIfNotEmpty(params, "order", order);
            putIfNotEmpty(params, "orderBy", orderBy);
            putIfNotEmpty(params, "pageSize", pageSize);
            putIfNotEmpty(params, "clientRestrictType", clientRestrictType);

            return params;
        }

        /**
         * Joins the checked values and stores them according to filterType: 1 goes to bbComposite,
         * 2 to issuerBulk, 4 to bbCompositeFilter, 5 to riskRating and 6 to clientRestrictType. It
         * returns true only when the joined text differs from what was stored. Type 3 changes
         * nothing and returns false, and any other type returns true without storing anything.
         */
        public boolean updateFilter(int filterType, List<String> checkedValues) {
            String value = joinList(checkedValues);
            switch (filterType) {
                case 1: {
                    // An empty selection joins to "", which differs from the initial null. So the
                    // first clearing returns true and stores "", later empty selections return
                    // false, and "" is left out of the request anyway.
                    if (!Objects.equals(value, bbComposite)) {
                        setIndustry(value);
                        return true;
                    }
                    break;
                }
                case 2: {
                    if (!Objects.equals(value, issuerBulk)) {
                        setIssuerBulk(value);
                        return true;
                    }
                    break;
                }
                case 3: {
                    break;
                }
                case 4: {
                    if (!Objects.equals(value, bbCompositeFilter)) {
                        setBbComposite(value);
                        return true;
                    }
                    break;
                }
                case 5: {
                    if (!Objects.equals(value, riskRating)) {
                        setRiskRating(value);
                        return true;
                    }
                    break;
                }
                case 6:
                    if (!Objects.equals(value, clientRestrictType)) {
                        setClientRestrictType(value);
                        return true;
                    }
                    break;
                default:
                    return true;
            }

            return false;
        }

        /**
         * Arguments run max then min; returns false only when both already match, otherwise stores
         * both and returns true.
         */
        public boolean setYieldRange(String maxYield, String minYield) {
            if (Objects.equals(this.maxYield, maxYield) && Objects.equals(this.minYield, minYield)) {
                return false;
            }

            setMaxYield(maxYield).setMinYield(minYield);

            return true;
        }

        /**
         * 注意字段名和order别名的转换
         *
         * @param field 排序字段
         * @param order 排序方式
         */
        public void setOrder(String field, String order) {
            // An empty field clears both order and orderBy. Otherwise the field is translated
            // through orderMap, e.g. ("couponRate", "desc") stores orderBy "cpn". An unknown field
            // gives a null orderBy, which the request omits while order is still sent.
            if (TextUtils.isEmpty(field)) {
                this.order = null;
                this.orderBy = null;
                return;
            }

            this.order = order;
            this.orderBy = orderMap.get(field);
        }

        public BondMarketQuery setBbComposite(String bbComposite) {
            this.bbCompositeFilter = bbComposite;
            return this;
        }

        public BondMarketQuery setClientRestrictType(String clientRestrictType) {
            this.clientRestrictType = clientRestrictType;
            return this;
        }

        /**
         * Labels fields by their request keys, e.g. bbComposite as industryList, and also prints
         * orderMap.
         */
        @Override
        public String toString() {
            return "MarketQueryInfo{" +
                    "industryList='" + bbComposite + '\'' +
                    ", issuerBulkList='" + issuerBulk + '\'' +
                    ", minYield='" + minYield + '\'' +
                    ", maxYield='" + maxYield + '\'' +
                    ", bbCompositeList='" + bbCompositeFilter + '\'' +
                    ", riskRatingList='" + riskRating + '\'' +
                    ", order='" + order + '\'' +
                    ", orderBy='" + orderBy + '\'' +
                    ", page='" + pageNo + '\'' +
                    ", pageSize='" + pageSize + '\'' +
                    ", orderMap=" + orderMap +
                    ", clientRestrictType=" + clientRestrictType +
                    '}';
        }

        public BondMarketQuery setIndustry(String industry) {
            this.bbComposite = industry;
            return this;
        }

        public BondMarketQuery setIssuerBulk(String issuerBulk) {
            this.issuerBulk = issuerBulk;
            return this;
        }

        public BondMarketQuery setMaxYield(String maxYield) {
            this.maxYield = maxYield;
            return this;
        }

        public BondMarketQuery setMinYield(String minYield) {
            this.minYield = minYield;
            return this;
        }

        public BondMarketQuery setPageNo(String page) {
            this.pageNo = page;
            return this;
        }

        public BondMarketQuery setPageSize(String pageSize) {
            this.pageSize = pageSize;
            return this;
        }
    }
}
