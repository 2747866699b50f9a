/*
 * Static wrappers for the trade and exchange endpoints. Each method appends its path constant to
 * AppConfig.quoteBaseUrl and fills a parameter map. It then hands both to
 * HttpClientManager.postAsync along with the caller's tag and callback. Results arrive only
 * through that callback, typed per endpoint as MarginFundInfoBean, SwapRateBean,
 * ExchangeRecordListBean or BaseBean. The path fields are public, static and not final, so any
 * change to them affects every later request.
 */
package com.dordevo.app_core.trade;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.tools.RsaUtils;

import app.http.HttpClientManager;
import app.network.BeanCallback;
import app.quotes.AppConfig;

import java.util.HashMap;

/**
 * 交易接口
 */
public class TradeApi2 {
    /**查询汇率相关*/
    public static String rateListPath = "/exchange/queryRateList";

    /**兑换相关*/
    public static String applyRealPath = "/exchange/applyReal";

    /**保证金*/
    public static String marginFundInfoPath = "/stock/queryAllMarginFundInfo";

    /**查询兑换记录*/
    public static String queryPath = "/exchange/query";

    /**取消兑换*/
    public static String cancelPath = "/exchange/cancel";


    /**获取保证金信息*/
    public static void getMarginFundInfo(Object tag, BeanCallback<MarginFundInfoBean> rspCB) {
        // The request carries an empty parameter map; the server answers with all margin fund
        // balances and rates.
        StringBuffer url = new StringBuffer().append(AppConfig.quoteBaseUrl).append(marginFundInfoPath);
        HashMap<String, Object> params = new HashMap<String, Object>();
        HttpClientManager.getInstance().postAsync(url.toString(), tag, params, rspCB);
    }

    /**
     * 申请换汇
     *
     * @param currencyCode       卖出币种
     * @param amount             卖出金额
     * @param targetCurrencyCode 买入币种
     * @param targetAmount       买入金额
     * @param tag                取消异步回调的时判断依据
     * @param rspCB              异步回调内容
     */
    public static void applyRealExchange(String currencyCode, String amount,
                                         String targetCurrencyCode, String targetAmount,
                                         double rate, String loginPassword, Object tag, BeanCallback<BaseBean> rspCB) {
        StringBuffer url = new StringBuffer().append(AppConfig.quoteBaseUrl).append(applyRealPath);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("currencyCode", currencyCode);
        params.put("amount", amount);
        params.put("targetCurrencyCode", targetCurrencyCode);
        params.put("targetAmount", targetAmount);
        // The rate is stored as a Double, unlike the amounts, which the caller passes as
        // preformatted strings.
        params.put("rate",rate);
        // The login password is RSA-encrypted and Base64-encoded before it is placed in the map,
        // so only ciphertext reaches the request.
        params.put("password", RsaUtils.encryptToBase64(loginPassword));
        HttpClientManager.getInstance().postAsync(url.toString(), tag, params, rspCB);
    }

    /**
     * 查询兑换记录
     */
    public static void queryExchangeRecords(String currencyCode, String targetCurrencyCode, String status, Object tag, BeanCallback<ExchangeRecordListBean> rspCB) {
        StringBuffer url = new StringBuffer().append(AppConfig.quoteBaseUrl).append(queryPath);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("currencyCode", currencyCode);
        params.put("targetCurrencyCode", targetCurrencyCode);
        // All three filters are passed through as given, including null values, with no defaulting
        // here.
        params.put("status", status);
        HttpClientManager.getInstance().postAsync(url.toString(), tag, params, rspCB);
    }

    /**
     * 查询汇率列表
     */
    public static void getSwapRates(Object tag, BeanCallback<SwapRateBean> rspCB) {
        StringBuffer url = new StringBuffer().append(AppConfig.quoteBaseUrl).append(rateListPath);
        HashMap<String, Object> params = new HashMap<String, Object>();
        // No parameters are sent, so the server decides which rate pairs are returned.
        HttpClientManager.getInstance().postAsync(url.toString(), tag, params, rspCB);
    }

    /**
     * 取消换汇
     */
    public static void cancelExchange(String id, Object tag, BeanCallback<BaseBean> rspCB) {
        StringBuffer url = new StringBuffer().append(AppConfig.quoteBaseUrl).append(cancelPath);
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Only the record id is sent; the callback receives a plain BaseBean, so success or
        // failure is all it learns.
        params.put("id",id);
        HttpClientManager.getInstance().postAsync(url.toString(), tag, params, rspCB);
    }
}
