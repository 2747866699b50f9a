/*
 * Carries one response payload for a single broker, made of four row lists plus summary Strings
 * for market value, maximum holding and its date, and start and end dates with matching trade
 * dates. Each list holds its own nested row type: holding changes, heavyweight stocks, main
 * control panel stocks and recent changes. All lists and the controlPanel array are stored and
 * returned by reference, so editing what a getter returns edits the bean. Most values are unparsed
 * Strings; ChangeListBean alone keeps dataType as an int, while the other three row types keep it
 * as a String.
 */
package com.dordevo.positionchange.bean;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;

import java.util.List;

/**
 * desc   : 券商相关bean
 */
public class BrokerRelatedBean extends BaseBean {

  /**
   * Null until setData is called, so callers need a null check before reading any list.
   */
  private DataBean data;

  public DataBean getData() {
    return data;
  }

  public void setData(DataBean data) {
    this.data = data;
  }

  /**
   * Every list field starts null, and the getters return null rather than an empty list until the
   * matching setter runs.
   */
  public static class DataBean implements IBean {
    private List<ChangeListBean> changeList;
    /**
     * Declared next to changeList but filled only through setRecentChangeList; the two lists are
     * independent and need not match in length or order.
     */
    private List<recentChangeBean> recentChangeList;
    private String endDate;
    /**
     * Kept apart from endDate; both are plain Strings and nothing here relates one to the other.
     */
    private String endTradeDate;
    private List<heavyweightStockBean> heavyweightStockList;
    /**
     * Stored as given; no unit or number format is applied.
     */
    private String holdingMarketValue;
    private List<mainControlPanelBean> mainControlPanelList;
    private String maxHolding;
    /**
     * Paired with maxHolding only by naming; nothing links or checks the two values.
     */
    private String maxHoldingDate;
    private String startDate;
    private String startTradeDate;

    public List<ChangeListBean> getChangeList() {
      return changeList;
    }

    public String getEndDate() {
      return endDate;
    }

    public String getEndTradeDate() {
      return endTradeDate;
    }

    public List<heavyweightStockBean> getHeavyweightStockList() {
      return heavyweightStockList;
    }

    public String getHoldingMarketValue() {
      return holdingMarketValue;
    }

    public List<mainControlPanelBean> getMainControlPanelList() {
      return mainControlPanelList;
    }

    public String getMaxHolding() {
      return maxHolding;
    }

    public String getMaxHoldingDate() {
      return maxHoldingDate;
    }

    public List<recentChangeBean> getRecentChangeList() {
      return recentChangeList;
    }

    public String getStartDate() {
      return startDate;
    }

    public String getStartTradeDate() {
      return startTradeDate;
    }

    public void setChangeList(List<ChangeListBean> changeList) {
      this.changeList = changeList;
    }

    public void setEndDate(String endDate) {
      this.endDate = endDate;
    }

    public void setEndTradeDate(String endTradeDate) {
      this.endTradeDate = endTradeDate;
    }

    public void setHeavyweightStockList(List<heavyweightStockBean> heavyweightStockList) {
      this.heavyweightStockList = heavyweightStockList;
    }

    public void setHoldingMarketValue(String holdingMarketValue) {
      this.holdingMarketValue = holdingMarketValue;
    }

    public void setMainControlPanelList(List<mainControlPanelBean> mainControlPanelList) {
      this.mainControlPanelList = mainControlPanelList;
    }

    public void setMaxHolding(String maxHolding) {
      this.maxHolding = maxHolding;
    }

    public void setMaxHoldingDate(String maxHoldingDate) {
      this.maxHoldingDate = maxHoldingDate;
    }

    public void setRecentChangeList(List<recentChangeBean> recentChangeList) {
      this.recentChangeList = recentChangeList;
    }

    public void setStartDate(String startDate) {
      this.startDate = startDate;
    }

    public void setStartTradeDate(String startTradeDate) {
      this.startTradeDate = startTradeDate;
    }

    /**
     * One holding-change row with start, end and change values as Strings; nothing checks that
     * changeHolding equals endHolding minus startHolding.
     */
    public static class ChangeListBean implements IBean {
      private String brokerType;
      private String changeHolding;
      private String code;
      /**
       * An int here while the other three row types hold dataType as a String, so shared code must
       * convert it; an unset value reads as 0.
       */
      private int dataType;
      private String endHolding;
      private String name;
      private String startHolding;

      public String getBrokerType() {
        return brokerType;
      }

      public String getChangeHolding() {
        return changeHolding;
      }

      public String getCode() {
        return code;
      }

      public int getDataType() {
        return dataType;
      }

      public String getEndHolding() {
        return endHolding;
      }

      public String getName() {
        return name;
      }

      public String getStartHolding() {
        return startHolding;
      }

      public void setBrokerType(String brokerType) {
        this.brokerType = brokerType;
      }

      public void setChangeHolding(String changeHolding) {
        this.changeHolding = changeHolding;
      }

      public void setCode(String code) {
        this.code = code;
      }

      /**
       * Accepts any int, with no range check.
       */
      public void setDataType(int dataType) {
        this.dataType = dataType;
      }

      public void setEndHolding(String endHolding) {
        this.endHolding = endHolding;
      }

      public void setName(String name) {
        this.name = name;
      }

      public void setStartHolding(String startHolding) {
        this.startHolding = startHolding;
      }
    }

    /**
     * 重仓股list
     */
    public static class heavyweightStockBean implements IBean {
      /**
       * All five values are Strings stored verbatim; changeRatio and positionPercent must be
       * parsed before any comparison or sort.
       */
      private String changeRatio;
      private String dataType;
      private String positionPercent;
      private String stockCode;
      private String stockName;

      public String getChangeRatio() {
        return changeRatio;
      }

      public String getDataType() {
        return dataType;
      }

      public String getPositionPercent() {
        return positionPercent;
      }

      public String getStockCode() {
        return stockCode;
      }

      public String getStockName() {
        return stockName;
      }

      public void setChangeRatio(String changeRatio) {
        this.changeRatio = changeRatio;
      }

      public void setDataType(String dataType) {
        this.dataType = dataType;
      }

      public void setPositionPercent(String positionPercent) {
        this.positionPercent = positionPercent;
      }

      public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
      }

      public void setStockName(String stockName) {
        this.stockName = stockName;
      }
    }

    /**
     * 总控盘list
     */
    public static class mainControlPanelBean implements IBean {
      /**
       * Same shape as heavyweightStockBean except that holdingRatio takes the place of
       * positionPercent.
       */
      private String changeRatio;
      private String dataType;
      private String holdingRatio;
      private String stockCode;
      private String stockName;

      public String getChangeRatio() {
        return changeRatio;
      }

      public String getDataType() {
        return dataType;
      }

      public String getHoldingRatio() {
        return holdingRatio;
      }

      public String getStockCode() {
        return stockCode;
      }

      public String getStockName() {
        return stockName;
      }

      public void setChangeRatio(String changeRatio) {
        this.changeRatio = changeRatio;
      }

      public void setDataType(String dataType) {
        this.dataType = dataType;
      }

      public void setHoldingRatio(String holdingRatio) {
        this.holdingRatio = holdingRatio;
      }

      public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
      }

      public void setStockName(String stockName) {
        this.stockName = stockName;
      }
    }

    /**
     * 近期变动list
     */
    public static class recentChangeBean implements IBean {

      /**
       * An array rather than a List, held by reference; it starts null when not supplied.
       */
      private String[] controlPanel;
      private String dataType;
      private String levelTypeCode;
      private String marketTransferTypeCode;
      private String maxFluctuation;
      private String proportion;
      private String stockCode;
      private String stockName;

      /**
       * Returns the stored array itself, so writes to its elements change this row.
       */
      public String[] getControlPanel() {
        return controlPanel;
      }

      public String getDataType() {
        return dataType;
      }

      public String getLevelTypeCode() {
        return levelTypeCode;
      }

      public String getMarketTransferTypeCode() {
        return marketTransferTypeCode;
      }

      public String getMaxFluctuation() {
        return maxFluctuation;
      }

      public String getProportion() {
        return proportion;
      }

      public String getStockCode() {
        return stockCode;
      }

      public String getStockName() {
        return stockName;
      }

      /**
       * Keeps the caller's array without copying it, so later changes made by the caller to that
       * array show up here.
       */
      public void setControlPanel(String[] controlPanel) {
        this.controlPanel = controlPanel;
      }

      public void setDataType(String dataType) {
        this.dataType = dataType;
      }

      public void setLevelTypeCode(String levelTypeCode) {
        this.levelTypeCode = levelTypeCode;
      }

      public void setMarketTransferTypeCode(String marketTransferTypeCode) {
        this.marketTransferTypeCode = marketTransferTypeCode;
      }

      public void setMaxFluctuation(String maxFluctuation) {
        this.maxFluctuation = maxFluctuation;
      }

      public void setProportion(String proportion) {
        this.proportion = proportion;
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
