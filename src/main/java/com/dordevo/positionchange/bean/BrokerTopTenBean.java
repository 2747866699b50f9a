/*
 * Acts as one row for a list adapter that shows several row kinds, where getItemType chooses among
 * header, data and error layouts through the three TYPE constants. Along with the stock and broker
 * Strings, it keeps a ranking type, a divider flag and an error page type. A new row is a data row
 * with no divider until setItemType or setShowDivider changes it.
 */
package com.dordevo.positionchange.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.draledor.common.domain.BaseBean;

/**
 * desc   : 前十信息bean
 */
public class BrokerTopTenBean extends BaseBean implements MultiItemEntity {
  private String holdingNum;
  private String changeNum;
  private String stockCode;
  private String stockName;
  private String dataType;
  private String brokerCode;
  private String brokerName;

  /**
   * Values returned by getItemType; an adapter maps each one to a separate layout, so they must
   * stay distinct.
   */
  public static final int TYPE_HEADER = 1;
  public static final int TYPE_DATA = 2;
  public static final int TYPE_WRONG = 3;
  /**
   * Primitive int that reads as 0 when never set; no constant here names that value.
   */
  private int rankingType;

  /**
   * Defaults to TYPE_DATA, so rows built only from stock fields render as data rows without any
   * extra call.
   */
  private int itemType = TYPE_DATA;
  private boolean showDivider = false;
  //标记错误页面类型
  private int wrongType;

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

  public String getHoldingNum() {
    return holdingNum;
  }

  /**
   * Returns whatever setItemType last stored, with no check that it is one of the three TYPE
   * constants.
   */
  @Override
  public int getItemType() {
    return itemType;
  }

  public int getRankingType() {
    return rankingType;
  }

  public String getStockCode() {
    return stockCode;
  }

  public String getStockName() {
    return stockName;
  }

  public int getWrongType() {
    return wrongType;
  }

  public boolean isShowDivider() {
    return showDivider;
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

  public void setHoldingNum(String holdingNum) {
    this.holdingNum = holdingNum;
  }

  public void setItemType(int itemType) {
    this.itemType = itemType;
  }

  public void setRankingType(int rankingType) {
    this.rankingType = rankingType;
  }

  public void setShowDivider(boolean showDivider) {
    this.showDivider = showDivider;
  }

  public void setStockCode(String stockCode) {
    this.stockCode = stockCode;
  }

  public void setStockName(String stockName) {
    this.stockName = stockName;
  }

  public void setWrongType(int wrongType) {
    this.wrongType = wrongType;
  }
}
