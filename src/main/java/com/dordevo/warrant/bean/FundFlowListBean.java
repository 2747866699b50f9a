/*
 * One dated fund-flow row for a named security, with call, put, bull, bear, sp and lp flows kept
 * as unparsed strings in public fields.
 */
package com.dordevo.warrant.bean;

import com.draledor.common.domain.IBean;

public class FundFlowListBean implements IBean {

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
