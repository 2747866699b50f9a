/*
 * Holds minute-chart data for one security: a data type, the previous closing price, the security
 * code and a list of trade records, with every value kept as a string. The list starts empty, so
 * getTradeData returns a list rather than null until setTradeData replaces it. A nested record
 * type stores seven trade fields through setters, but only its price can be read back.
 */
package com.draledor.stock.ui.userstocks.bean;

import com.draledor.common.domain.IBean;

import java.util.ArrayList;
import java.util.List;

public class MinuteKBean implements IBean
{
    private String dataType;
    private String preClosingPrice;
    private String securityCode;
    /**
     * Starts as an empty list, so callers can iterate it before any data is set.
     */
    private List<TradeRecord> tradeData=new ArrayList<>();

    public String getDataType()
    {
        return dataType;
    }

    public String getPreClosingPrice()
    {
        return preClosingPrice;
    }

    public String getSecurityCode()
    {
        return securityCode;
    }

    public List<TradeRecord> getTradeData()
    {
        return tradeData;
    }

    public void setDataType(String dataType)
    {
        this.dataType = dataType;
    }

    public void setPreClosingPrice(String preClosingPrice)
    {
        this.preClosingPrice = preClosingPrice;
    }

    public void setSecurityCode(String securityCode)
    {
        this.securityCode = securityCode;
    }

    /**
     * Stores the given reference as it is, without copying, so null or a shared list replaces the
     * default.
     */
    public void setTradeData(List<TradeRecord> tradeData)
    {
        this.tradeData = tradeData;
    }

    /**
     * Every field has a setter, but only price has a getter.
     */
    public static class TradeRecord{
        private String tradeType;
        private String time;
        private String remark;
        private String price;
        private String direction;
        private String amount;
        private String volume;

        public String getPrice()
        {
            return price;
        }

        public void setTradeType(String tradeType)
        {
            this.tradeType = tradeType;
        }

        public void setTime(String time)
        {
            this.time = time;
        }

        public void setRemark(String remark)
        {
            this.remark = remark;
        }

        public void setPrice(String price)
        {
            this.price = price;
        }

        public void setDirection(String direction)
        {
            this.direction = direction;
        }

        public void setAmount(String amount)
        {
            this.amount = amount;
        }

        public void setVolume(String volume)
        {
            this.volume = volume;
        }
    }
}
