/*
 * Sends a conditional order to the trade API, either as a new order or as a change to an existing
 * one. Callers chain create, setParam, setModifyOrderId and setCallback, then call submit, which
 * picks the create or modify request by whether an order id was set. The request is built from a
 * CondSubmitParamBean: conditions and relation data become JSON bodies, and mainland restriction
 * values are read from a map. The callback receives results, failures (with the submitter itself)
 * and a finish signal that carries the buy/sell value.
 */
package com.dordevo.trade.condorder.createcond.common;

import android.text.TextUtils;

import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.trade.condorder.createcond.common.data.CondSubmitParamBean;
import com.dordevo.trade.placeorder.entrust.bean.BaseTradeParam;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.network.converter.JsonRequestBody;

import java.util.List;
import java.util.Map;

import callback.ResultObserver;

import okhttp3.RequestBody;

import api2.TradeApiFactory;

@Instrumented
public class CondOrderSubmitter {

    private BaseTradeParam param;
    /**
     * Only setModifyOrderId changes this; it stays false for new orders.
     */
    private boolean modify = false;
    private String orderId;
    private CondOrderCallback callback;

    /**
     * The bs argument in these callbacks is the entrustBs of the submitted bean.
     */
    public interface CondOrderCallback {
        void onSubmitFailed(CondOrderSubmitter submitter,  String code, String errMsg);
        void onSubmitFinished(int bs);
        void onSubmitResult(int bs, BaseBean bean, String msg);
    }

    private void submitCond(CondSubmitParamBean bean) {
        // Kept as a final local so the anonymous observer can report it in each callback.
        final int bs = bean.entrustBs;
        // Only the create request sends the stock name, ignoreCheck, validDays and the five
        // mainland restriction values looked up by key.
        TradeApiFactory.financeApi().condTradeOrder(bean.stockCode, bean.stockName, bean.getDataType(), bean.exchangeType,
                bean.condPriceType, bean.condPrice, bean.entrustAmount, bean.entrustBs, bean.validDays, bean.condType, bean.entrustFlag, bean.stockSymbol, conditionsBody(bean.conditions), relationBody(bean.relationParam), bean.activationValue, bean.ignoreCheck,
                bean.basicPrice, getMainlandParam(bean, "longitude"), getMainlandParam(bean, "latitude"), getMainlandParam(bean, "mcc"), getMainlandParam(bean, "mnc"), getMainlandParam(bean, "vpn"))
                .subscribe(new ResultObserver<BaseBean>() {
                    @Override
                    public void onResult(BaseBean bean) {
                        // Without a callback the request is still sent and its outcome is simply
                        // dropped.
                        if (callback != null) {
                            callback.onSubmitResult(bs, bean, "");
                        }
                    }

                    @Override
                    public void onFailed(String code, String message) {
                        super.onFailed(code, message);
                        if (callback != null) {
                            // Passes this submitter so the receiver can tell which one failed.
                            callback.onSubmitFailed(CondOrderSubmitter.this, code, message);
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        if (callback != null) {
                            callback.onSubmitFinished(bs);
                        }
                    }
                });
    }

    private void modifyCond(String id, CondSubmitParamBean bean) {
        final int bs = bean.entrustBs;
        // The modify request sends modifyValidDays instead of validDays and takes the existing
        // order id first.
        TradeApiFactory.financeApi().condTradeModifyOrder(id, bean.stockCode, bean.getDataType(), bean.exchangeType,
                bean.condPriceType, bean.condPrice, bean.entrustAmount, bean.entrustBs, bean.modifyValidDays, bean.condType, bean.entrustFlag,
                bean.stockSymbol, conditionsBody(bean.conditions),relationBody(bean.relationParam), bean.activationValue, bean.basicPrice)
                .subscribe(new ResultObserver<BaseBean>() {
                        @Override
                        public void onResult(BaseBean baseBean) {
                            if( callback != null ){
                                callback.onSubmitResult(bs,baseBean,"");
                            }
                        }

                        @Override
                        public void onFailed(String code, String message) {
                            super.onFailed(code, message);
                            if (callback != null){
                                callback.onSubmitFailed(CondOrderSubmitter.this,code,message);
                            }
                        }

                            @Override
                        public void onFinished() {
                            super.onFinished();
                            if (callback != null){
                                callback.onSubmitFinished(bs);
                            }
                        }
                    });
    }

    private RequestBody conditionsBody(List<CondSubmitParamBean.OneCondition> conditions)  {
        // A null or empty list sends no conditions body at all, rather than an empty JSON array.
        if (CollectionUtils2.isEmptyCollection(conditions)) return null;
        return JsonRequestBody.toJsonRequestBody(conditions);
    }

    private RequestBody relationBody(CondSubmitParamBean.RelationParam param) {
        if (param == null) return null;
        // With a null media type, the body carries the JSON text with no content type.
        return RequestBody.create(null,FastJsonInstrumentation.toJSONString(param));
    }
    private String getMainlandParam(CondSubmitParamBean bean,String key) {
        // The map is fetched again for each key; when the bean has no map, every restriction value
        // is null.
        Map<String, String> params = bean.getMainlandRestrictionParamsForOrder();
        if (params == null) {
            return null;
        }
        return params.get(key);
    }


    public static CondOrderSubmitter create() {
        return new CondOrderSubmitter();
    }
    public CondOrderSubmitter setParam(BaseTradeParam param) {
        this.param = param;
        return this;
    }
    public CondOrderSubmitter setModifyOrderId(String targetBondCode){
        // A null or empty id means a new order; any non-empty id switches submit to the modify
        // request.
        modify = !TextUtils.isEmpty(targetBondCode);
        this.orderId = targetBondCode;
        return this;
    }
    public CondOrderSubmitter setCallback(CondOrderCallback callback) {
        this.callback = callback;
        return this;
    }
    public boolean submit() {
        // Returns false with no callback when no param is set or the param is not a
        // CondSubmitParamBean; true only means the request was started.
        if (param == null) return false;
        if (param instanceof CondSubmitParamBean) {
            if (modify) {
                modifyCond(orderId,(CondSubmitParamBean)param);
            } else {
                submitCond((CondSubmitParamBean)param);
            }
            return true;
        } else{
            return false;
        }
    }
}
