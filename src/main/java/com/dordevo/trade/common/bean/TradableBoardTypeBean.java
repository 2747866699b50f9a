/*
 * Groups three TradeAbleBean entries, one per board, each with its own trade flag.
 */
package com.dordevo.trade.common.bean;

import com.draledor.common.domain.BaseBean;

public class TradableBoardTypeBean extends BaseBean {

    public TradeAbleBean SMSE;  //中小板
    public TradeAbleBean GEM;   //创业板
    public TradeAbleBean MAIN;  //主板
}
