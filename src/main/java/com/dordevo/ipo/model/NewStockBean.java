/*
 * Describes one new-stock subscription entry through public fields and is Serializable. Prices,
 * dates and fees are Strings, while ids, quantities and statuses are ints and longs. getApplyType
 * turns the fundType text into a PaymentType, and equals and hashCode rest on securityCode alone.
 */
package com.dordevo.ipo.model;

import com.dordevo.ipo.PaymentType;
import com.draledor.common.domain.IBean;
import com.draledor.common.tools.TextFormatUtils;

import j$.util.Objects;

import java.io.Serializable;

public class NewStockBean implements IBean, Serializable {
    public String applyEndTime;         //申购结束时间
    public String bidDeadline;
    public long duration;               //距离申购时长
    public String fundType;             //资金类型
    public String highPrice;
    public long id;
    public long applyId;
    public String leverage;              //杠杆比例
    public String listedDate;           //上市时间
    public String lowestFee;            //最小费用
    public String marginMoney;          //融资手续费
    public String minApplyQuantity;     //最小认购数量
    public String lotSize;              //每手股数
    public int applyQuantity;           //认购股数
    public String name;
    public String lowPrice;
    public String securityCode;
    public String userLevel;            //客户分级

    public String dataType;
    public String agreeChangeAmount;
    public String applyAmount;
    public String tagFlag;
    public String applyResultDate;
    public int status;
    //申购状态
    public int applyStatus;
    public int stockStatus;
    public int type;
    public String listingType;
    public boolean enableFinance;
    public String stockAmount;
    public String bidDeadlineNew;

    public String securityName;
    public String applyRate;

    /**
     * Parses fundType with TextFormatUtils.parseIntOrZero, then maps 1 to CASH and 2 to MARGIN.
     * Every other result, including 0, returns null, so callers must handle a null type.
     */
    public PaymentType getApplyType() {
        switch (TextFormatUtils.parseIntOrZero(fundType)) {
            case 1:
                return PaymentType.CASH;

            case 2:
                return PaymentType.MARGIN;

            default:
                return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NewStockBean)) return false;
        NewStockBean that = (NewStockBean) o;
        return Objects.equals(securityCode, that.securityCode);
    }

    @Override
    public int hashCode() {
        return Objects.hash(securityCode);
    }
}
