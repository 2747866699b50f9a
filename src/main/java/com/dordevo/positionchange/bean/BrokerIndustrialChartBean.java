/*
 * Carries a holding date, a stock type and a list of per-industry rows, each row giving an
 * industry name, its security code and a holding value percent. All values are Strings and the
 * list is stored by reference as given, so no totals, ordering or percent format is enforced here.
 */
package com.dordevo.positionchange.bean;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;

import java.util.List;

public class BrokerIndustrialChartBean extends BaseBean {

  /**
   * Null until setData is called; getData returns the same list object that was stored, so changes
   * to it are seen through this bean.
   */
  private List<DataBean> data;
  private String holdingDate;
  private String stockType;

  public List<DataBean> getData() {
    return data;
  }

  public String getHoldingDate() {
    return holdingDate;
  }

  public String getStockType() {
    return stockType;
  }

  public void setData(List<DataBean> data) {
    this.data = data;
  }

  public void setHoldingDate(String holdingDate) {
    this.holdingDate = holdingDate;
  }

  public void setStockType(String stockType) {
    this.stockType = stockType;
  }

  /**
   * One industry row; its three fields are independent Strings, so a row may carry a name without
   * a code or the reverse.
   */
  public static class DataBean implements IBean {
    private String holdingValuePercent;
    private String industryName;
    private String industrySecurityCode;

    public String getHoldingValuePercent() {
      return holdingValuePercent;
    }

    public String getIndustryName() {
      return industryName;
    }

    public String getIndustrySecurityCode() {
      return industrySecurityCode;
    }

    public void setHoldingValuePercent(String holdingValuePercent) {
      this.holdingValuePercent = holdingValuePercent;
    }

    public void setIndustryName(String industryName) {
      this.industryName = industryName;
    }

    public void setIndustrySecurityCode(String industrySecurityCode) {
      this.industrySecurityCode = industrySecurityCode;
    }
  }
}
