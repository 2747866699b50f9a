/*
 * Holds a broker count and a holding ratio as two unparsed Strings with plain accessors and no
 * checks, so any numeric use needs parsing first.
 */
package com.dordevo.positionchange.bean;

import com.draledor.common.domain.BaseBean;

/**
 * desc   : 单券商--排名--持股市值占比（比例）
 */
public class BrokerHoldingRatioBean extends BaseBean {

  private String brokerCount;
  private String brokerHoldingRadio;

  public String getBrokerCount() {
    return brokerCount;
  }

  public String getBrokerHoldingRadio() {
    return brokerHoldingRadio;
  }

  public void setBrokerCount(String brokerCount) {
    this.brokerCount = brokerCount;
  }

  public void setBrokerHoldingRadio(String brokerHoldingRadio) {
    this.brokerHoldingRadio = brokerHoldingRadio;
  }
}
