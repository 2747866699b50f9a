/*
 * Carries a trade-allowed flag alongside three separate message strings.
 */
package com.dordevo.trade.common.bean;

import com.draledor.common.domain.BaseBean;

public class TradeAbleBean  extends BaseBean {

    public boolean isTrade;
    public String msg;
    public String ftMsg;
    public String enMsg;
}
