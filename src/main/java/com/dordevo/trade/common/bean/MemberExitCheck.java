/*
 * Plain holder of public strings: previous country, current country, current IP and a message.
 */
package com.dordevo.trade.common.bean;

import com.draledor.common.domain.IBean;

public class MemberExitCheck implements IBean {

    public String preCountry;
    public String currentCountry;
    public String currentIp;
    public String msg;
}
