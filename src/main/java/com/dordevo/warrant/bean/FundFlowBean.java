/*
 * Carries fund-flow figures for one security code as public string fields: paired in/out values
 * for call, put, bull and bear, plus lpFundFlow and spFundFlow.
 */
package com.dordevo.warrant.bean;

import com.draledor.common.domain.IBean;

public class FundFlowBean implements IBean {
    public String securityCode;
    public String call_out;
    public String call_in;
    public String put_out;
    public String put_in;
    public String bull_out;
    public String bull_in;
    public String bear_out;
    public String bear_in;
    public String lpFundFlow;
    public String spFundFlow;


}
