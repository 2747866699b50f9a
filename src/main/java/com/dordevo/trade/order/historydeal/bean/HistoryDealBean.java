/*
 * Models one executed trade in a paged history list. It holds amounts, prices and times as text,
 * plus raw long timestamps and an optional fee list. Through IFillDataType it exposes stock code,
 * name, exchange, security type and data type so FillDataUtils can fill nested items. Through
 * ISinceId it supplies a paging key taken from queryParamStr, which this class reads but does not
 * declare. handleFare flattens the fee list into a map keyed by fee type. isNightMkt derives a
 * flag from sessionType, and isBuy derives one from entrustBs.
 */
package com.dordevo.trade.order.historydeal.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordevo.trade.common.bean.IFillDataType;
import com.dordevo.trade.placeorder.component.submitbutton.SubmitButtonUtils;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.PageBean;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.fragment.mvvmloaddata.paging.ISinceId;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import filldata.FillDataUtils;

public class HistoryDealBean extends PageBean implements Serializable, IFillDataType, ISinceId {
    public static final long serialVersionUID = 0L;

    public String date;
    public List<FareBean> fareList; //费用列表
    public String businessTime;
    public String businessAmount;
    public String businessPrice;
    public String entrustId;
    public String entrustTime;
    public boolean isOTC;
    public long originalEntrustTime;
    public long originalBusinessTime;
    public int entrustBs; //买卖方向
    public String sequenceNo; //成交序号
    public String businessBalance; //成交金额
    public String statusDesc; //状态描述
    public String sessionType; //交易时段，"3" 为夜场
    public int hsDataFlag;
    public int dataType;

    public String exchangeType;
    public String stockName;
    public String stockCode;
    public int securityType;

    @Override
    public int getDataType() {
        return dataType;
    }

    @Nullable
    @Override
    public String getExchangeType() {
        return exchangeType;
    }

    @NonNull
    @Override
    public String getISinceId() {
        // An empty or null queryParamStr becomes "" so the @NonNull contract holds even when no
        // query string is stored.
        if (TextUtils.isEmpty(queryParamStr)) {
            return "";
        }
        return queryParamStr;
    }

    @Override
    public int getSecurityType() {
        return securityType;
    }

    @Nullable
    @Override
    public String getStockCode() {
        return stockCode;
    }

    @Nullable
    @Override
    public String getStockName() {
        return stockName;
    }


    /**
     * Builds a fresh map from fee type to fee text on each call. A null fareList gives an empty
     * map. When two entries share a fareType, the later one in the list wins because put
     * overwrites.
     */
    public HashMap<String, String> handleFare() {
        HashMap<String, String> mTmpFareList = new HashMap<>();
        if (fareList != null) {
            for (FareBean bean : fareList) {
                mTmpFareList.put(bean.fareType, bean.fare);
            }
        }
        return mTmpFareList;
    }

    public boolean isNightMkt() {
        // The blank check runs first, so a null sessionType yields false instead of reaching
        // equals.
        return TextFormatUtils.isNonBlank(this.sessionType) && sessionType.equals("3");
    }

    //按委托方向判断是否为买入
    public boolean isBuy() {
        // Hands the int direction code to SubmitButtonUtils.isBuyType, so the mapping of codes to
        // buy is decided there, not here.
        return SubmitButtonUtils.isBuyType(this.entrustBs);
    }



    @Override
    public @org.jetbrains.annotations.Nullable List nestedItemsForDataTypeFill() {
        // Passes this bean to FillDataUtils.findFillData and returns whatever list it produces for
        // data-type filling.
        return FillDataUtils.findFillData(this);
    }

    @Override
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    @Override
    public void setExchangeType(@Nullable String exchangeType) {
        this.exchangeType = exchangeType;
    }

    @Override
    public void setStockCode(@Nullable String stockCode) {
        this.stockCode = stockCode;
    }

    public void setStockName(@Nullable String stockName) {
        this.stockName = stockName;
    }

    public void setSecurityType(int securityType) {
        this.securityType = securityType;
    }

    @Override
    public boolean isOptionCombine() {
        // Returns false for every instance, whatever its field values.
        return false;
    }

    /**
     * One fee line of a deal. fareType is the key and fare is the amount text that handleFare puts
     * into its map.
     */
    public static class FareBean extends BaseBean implements Serializable {
        public static final long serialVersionUID = 0L;
        public String fareType;
        public String fare;

        public String getFare() {
            return fare;
        }

        public String getFareType() {
            return fareType;
        }
    }
}
