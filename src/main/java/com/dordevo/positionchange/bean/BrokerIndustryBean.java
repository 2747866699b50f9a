/*
 * Holds a display name and a checked flag; the flag starts false, and both public fields can also
 * be changed through the setters.
 */
package com.dordevo.positionchange.bean;

import com.draledor.common.domain.IBean;

/**
 * desc   : 券商--股票类型bean
 */
public class BrokerIndustryBean implements IBean {
  public String name;
  public boolean isCheck;

  public BrokerIndustryBean(String name) {
    this.name = name;
  }

  public void setCheck(boolean check) {
    isCheck = check;
  }

  public void setName(String name) {
    this.name = name;
  }
}
