/*
 * Holds buying-power figures returned as strings: cash, margin and combined amounts for spot
 * trading, open and close limits for index futures, and lists for contract strategy legs and
 * option products. positionStatus decides which directional figure the two derived getters report:
 * a parsed value of 2 selects the short-side fields, and any other value selects the long-side
 * fields. The @JSONField flags keep these derived methods out of JSON reading and writing.
 */
package com.dordevo.trade.placeorder.component.buyingpower.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.draledor.common.domain.IBean;
import com.draledor.common.tools.StringUtils2;

import java.io.Serializable;
import java.util.List;

public class MaxAvailableAssetBean implements IBean {

    public String consumedAvailableAmount;
    public String cashAndMarginAvailableAmount;
    public String marginAvailableAmount;
    public String cashAvailableAmount;



    /**
     *
     *  以下是现货和两融的字段：
     */

    public String cashAvailableToOpen; // 现金可买
    public String marginAvailableToOpen; // 两融可买
    public String cashAndMarginAvailableToOpen; // 买入最大可用
    public String maxSellAvailable; // 卖出最大可用

    // 股指
    public String longOpenAvailable;   // 买入开多
    public String shortOpenAvailable; // 卖出开空

    public String longCloseAvailable; // 卖出平多
    public String shortCloseAvailable; // 买入平空

    public String shortOpenPool;


    // 合约策略
    public List<LegAvailableAssets> legPositions;

    //期权
    public List<OptionPosition2> optionProductPosition;

    public String position;
    public String positionStatus; // 持仓方向  1-买入 2-卖出
    public String shortBuyPower;

    public Boolean hasOppositeComboPosition;

    public static class OptionPosition2 implements Serializable {
        public String productName;
        public String productType;
        public String positionCount;
    }

    /**
     * isLong and isShort compare the exact text "1" or "2", while getMaxBuy and getMaxSell parse
     * positionStatus, so a status that is neither exact text can still pick the short-side fields
     * when it parses to 2.
     */
    @JSONField(deserialize=false,serialize=false)
    public boolean isLong(){
        return StringUtils2.isNonBlank(positionStatus) && positionStatus.equals("1");
    }

    @JSONField(deserialize=false,serialize=false)
    public boolean isShort(){
        return StringUtils2.isNonBlank(positionStatus) && positionStatus.equals("2");
    }

    @JSONField(deserialize=false,serialize=false)
    public String getMaxBuy(){
        // Status "2" returns shortCloseAvailable, because buying closes a short. Any other status,
        // such as "1", returns longOpenAvailable.
        if(StringUtils2.parseIntOrZero(positionStatus) != 2){
            return longOpenAvailable;
        }else {
            return shortCloseAvailable;
        }
    }

    @JSONField(deserialize=false,serialize=false)
    public String getMaxSell(){
        // Mirrors getMaxBuy: status "2" returns shortOpenAvailable, because selling opens a short.
        // Any other status returns longCloseAvailable.
        if(StringUtils2.parseIntOrZero(positionStatus) != 2){
            return longCloseAvailable;
        }else {
            return shortOpenAvailable;
        }
    }
}
