/*
 * Mirrors FundFlowBean's in/out string pairs and its lpFundFlow and spFundFlow fields, but is
 * stamped with an updateTime instead of a security code.
 */
package com.dordevo.warrant.bean;

import com.draledor.common.domain.IBean;

public class MarketFundFlowBean implements IBean {

    public String updateTime;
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
