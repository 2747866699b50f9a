/*
 * Carries one parsed response whose payload holds four single-stock entries for a broker, namely
 * the largest increase and decrease by holding percent and by market value, together with a last
 * holding date. The outer bean wraps one DataBean, and each of the four entries is its own nested
 * class with the same nine field names. The two percent entries keep holdingNum as a double and
 * changeNum as a String. The two market value entries swap those types, so code reading a number
 * from one kind must use the other field on the other kind.
 */
package com.dordevo.positionchange.bean;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;

/**
 * desc   : 单券商--持股市值（比例）最大变化--市值或比例变化最大
 */
public class BrokerHoldingMaxChangeBean extends BaseBean {

  /**
   * Stays null until setData is called, so callers of getData must handle a missing payload.
   */
  private DataBean data;

  public DataBean getData() {
    return data;
  }

  public void setData(DataBean data) {
    this.data = data;
  }

  /**
   * Groups the four extreme-change entries and the date they share; each entry reference is
   * independent and any of them may be null when not supplied.
   */
  public static class DataBean implements IBean {
    private AddHoldingPercentDtoBean addHoldingPercentDto;
    private AddMarketValueDtoBean addMarketValueDto;
    /**
     * Kept as a plain String; nothing here parses or validates the date, so its format is whatever
     * the setter was given.
     */
    private String lastHoldingDate;
    private ReduceHoldingPercentDtoBean reduceHoldingPercentDto;
    private ReduceMarketValueDtoBean reduceMarketValueDto;

    public AddHoldingPercentDtoBean getAddHoldingPercentDto() {
      return addHoldingPercentDto;
    }

    public AddMarketValueDtoBean getAddMarketValueDto() {
      return addMarketValueDto;
    }

    public String getLastHoldingDate() {
      return lastHoldingDate;
    }

    public ReduceHoldingPercentDtoBean getReduceHoldingPercentDto() {
      return reduceHoldingPercentDto;
    }

    public ReduceMarketValueDtoBean getReduceMarketValueDto() {
      return reduceMarketValueDto;
    }

    public void setAddHoldingPercentDto(AddHoldingPercentDtoBean addHoldingPercentDto) {
      this.addHoldingPercentDto = addHoldingPercentDto;
    }

    public void setAddMarketValueDto(AddMarketValueDtoBean addMarketValueDto) {
      this.addMarketValueDto = addMarketValueDto;
    }

    public void setLastHoldingDate(String lastHoldingDate) {
      this.lastHoldingDate = lastHoldingDate;
    }

    public void setReduceHoldingPercentDto(ReduceHoldingPercentDtoBean reduceHoldingPercentDto) {
      this.reduceHoldingPercentDto = reduceHoldingPercentDto;
    }

    public void setReduceMarketValueDto(ReduceMarketValueDtoBean reduceMarketValueDto) {
      this.reduceMarketValueDto = reduceMarketValueDto;
    }

    /**
     * Entry for the largest rise in holding percent; it has the same field set and types as
     * ReduceHoldingPercentDtoBean, so a type change in one leaves the pair out of step unless both
     * change.
     */
    public static class AddHoldingPercentDtoBean implements IBean {
      private String brokerCode;
      private String brokerName;
      /**
       * A String here, while the market value entries hold changeNum as a double, so numeric use
       * of this field needs parsing by the caller.
       */
      private String changeNum;
      private String dataType;
      private String highAndLowLimited;
      /**
       * The only primitive in this class; when never set it reads as 0.0, so an unset value and a
       * real zero look the same to getHoldingNum.
       */
      private double holdingNum;
      private String lastPrice;
      private String stockCode;
      private String stockName;

      public String getBrokerCode() {
        return brokerCode;
      }

      public String getBrokerName() {
        return brokerName;
      }

      public String getChangeNum() {
        return changeNum;
      }

      public String getDataType() {
        return dataType;
      }

      public String getHighAndLowLimited() {
        return highAndLowLimited;
      }

      /**
       * Returns the primitive directly, giving 0.0 rather than null for an entry whose holdingNum
       * was never assigned.
       */
      public double getHoldingNum() {
        return holdingNum;
      }

      public String getLastPrice() {
        return lastPrice;
      }

      public String getStockCode() {
        return stockCode;
      }

      public String getStockName() {
        return stockName;
      }

      public void setBrokerCode(String brokerCode) {
        this.brokerCode = brokerCode;
      }

      public void setBrokerName(String brokerName) {
        this.brokerName = brokerName;
      }

      public void setChangeNum(String changeNum) {
        this.changeNum = changeNum;
      }

      public void setDataType(String dataType) {
        this.dataType = dataType;
      }

      public void setHighAndLowLimited(String highAndLowLimited) {
        this.highAndLowLimited = highAndLowLimited;
      }

      public void setHoldingNum(double holdingNum) {
        this.holdingNum = holdingNum;
      }

      public void setLastPrice(String lastPrice) {
        this.lastPrice = lastPrice;
      }

      public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
      }

      public void setStockName(String stockName) {
        this.stockName = stockName;
      }
    }

    /**
     * Entry for the largest rise in market value; its field types are swapped against the percent
     * entries, with changeNum numeric and holdingNum textual.
     */
    public static class AddMarketValueDtoBean implements IBean {
      private String brokerCode;
      private String brokerName;
      /**
       * Primitive double, so it defaults to 0.0 when absent; for example a freshly built entry
       * returns 0.0 from getChangeNum before any setter runs.
       */
      private double changeNum;
      private String dataType;
      private String highAndLowLimited;
      /**
       * Held as a String here even though the percent entries store holdingNum as a double, so
       * shared handling across entry kinds cannot treat this field uniformly.
       */
      private String holdingNum;
      private String lastPrice;
      private String stockCode;
      private String stockName;

      public String getBrokerCode() {
        return brokerCode;
      }

      public String getBrokerName() {
        return brokerName;
      }

      /**
       * Gives 0.0 for an unset value, the same as for a real zero change.
       */
      public double getChangeNum() {
        return changeNum;
      }

      public String getDataType() {
        return dataType;
      }

      public String getHighAndLowLimited() {
        return highAndLowLimited;
      }

      public String getHoldingNum() {
        return holdingNum;
      }

      public String getLastPrice() {
        return lastPrice;
      }

      public String getStockCode() {
        return stockCode;
      }

      public String getStockName() {
        return stockName;
      }

      public void setBrokerCode(String brokerCode) {
        this.brokerCode = brokerCode;
      }

      public void setBrokerName(String brokerName) {
        this.brokerName = brokerName;
      }

      public void setChangeNum(double changeNum) {
        this.changeNum = changeNum;
      }

      public void setDataType(String dataType) {
        this.dataType = dataType;
      }

      public void setHighAndLowLimited(String highAndLowLimited) {
        this.highAndLowLimited = highAndLowLimited;
      }

      public void setHoldingNum(String holdingNum) {
        this.holdingNum = holdingNum;
      }

      public void setLastPrice(String lastPrice) {
        this.lastPrice = lastPrice;
      }

      public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
      }

      public void setStockName(String stockName) {
        this.stockName = stockName;
      }
    }

    /**
     * Entry for the largest fall in holding percent; it mirrors AddHoldingPercentDtoBean field for
     * field, including holdingNum as a double and changeNum as a String.
     */
    public static class ReduceHoldingPercentDtoBean implements IBean {
      private String brokerCode;
      private String brokerName;
      private String changeNum;
      private String dataType;
      private String highAndLowLimited;
      /**
       * Defaults to 0.0 when not supplied, as in the matching add entry.
       */
      private double holdingNum;
      private String lastPrice;
      private String stockCode;
      private String stockName;

      public String getBrokerCode() {
        return brokerCode;
      }

      public String getBrokerName() {
        return brokerName;
      }

      public String getChangeNum() {
        return changeNum;
      }

      public String getDataType() {
        return dataType;
      }

      public String getHighAndLowLimited() {
        return highAndLowLimited;
      }

      /**
       * Returns 0.0, not null, when nothing was assigned.
       */
      public double getHoldingNum() {
        return holdingNum;
      }

      public String getLastPrice() {
        return lastPrice;
      }

      public String getStockCode() {
        return stockCode;
      }

      public String getStockName() {
        return stockName;
      }

      public void setBrokerCode(String brokerCode) {
        this.brokerCode = brokerCode;
      }

      public void setBrokerName(String brokerName) {
        this.brokerName = brokerName;
      }

      public void setChangeNum(String changeNum) {
        this.changeNum = changeNum;
      }

      public void setDataType(String dataType) {
        this.dataType = dataType;
      }

      public void setHighAndLowLimited(String highAndLowLimited) {
        this.highAndLowLimited = highAndLowLimited;
      }

      public void setHoldingNum(double holdingNum) {
        this.holdingNum = holdingNum;
      }

      public void setLastPrice(String lastPrice) {
        this.lastPrice = lastPrice;
      }

      public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
      }

      public void setStockName(String stockName) {
        this.stockName = stockName;
      }
    }

    /**
     * Entry for the largest fall in market value; it mirrors AddMarketValueDtoBean, with changeNum
     * as a double and holdingNum as a String.
     */
    public static class ReduceMarketValueDtoBean implements IBean {
      private String brokerCode;
      private String brokerName;
      /**
       * Defaults to 0.0 when absent, so a missing value is indistinguishable from zero.
       */
      private double changeNum;
      private String dataType;
      private String highAndLowLimited;
      private String holdingNum;
      private String lastPrice;
      private String stockCode;
      private String stockName;

      public String getBrokerCode() {
        return brokerCode;
      }

      public String getBrokerName() {
        return brokerName;
      }

      /**
       * Same primitive default as the add entry: 0.0 when never set.
       */
      public double getChangeNum() {
        return changeNum;
      }

      public String getDataType() {
        return dataType;
      }

      public String getHighAndLowLimited() {
        return highAndLowLimited;
      }

      public String getHoldingNum() {
        return holdingNum;
      }

      public String getLastPrice() {
        return lastPrice;
      }

      public String getStockCode() {
        return stockCode;
      }

      public String getStockName() {
        return stockName;
      }

      public void setBrokerCode(String brokerCode) {
        this.brokerCode = brokerCode;
      }

      public void setBrokerName(String brokerName) {
        this.brokerName = brokerName;
      }

      public void setChangeNum(double changeNum) {
        this.changeNum = changeNum;
      }

      public void setDataType(String dataType) {
        this.dataType = dataType;
      }

      public void setHighAndLowLimited(String highAndLowLimited) {
        this.highAndLowLimited = highAndLowLimited;
      }

      public void setHoldingNum(String holdingNum) {
        this.holdingNum = holdingNum;
      }

      public void setLastPrice(String lastPrice) {
        this.lastPrice = lastPrice;
      }

      public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
      }

      public void setStockName(String stockName) {
        this.stockName = stockName;
      }
    }
  }
}
