/*
 * Has the same public string fields as FundFlowListBean: a security's name, code, trade date, data
 * type, and call, put, bull, bear, sp and lp flows.
 */
package com.dordevo.warrant.bean;

import com.draledor.common.domain.IBean;

public class HistoryFundFlowBean implements IBean {

    public String name;
    public String securityCode;
    public String tradeDate;
    public String callFundFlow;
    public String putFundFlow;
    public String bullFundFlow;
    public String bearFundFlow;
    public String spFundFlow;
    public String lpFundFlow;
    public String dataType;

}
