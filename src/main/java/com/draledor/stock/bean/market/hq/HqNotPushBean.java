/*
 * Public String fields with no accessors or checks, read and written directly by callers.
 */
package com.draledor.stock.bean.market.hq;

import com.draledor.common.domain.IBean;

/**
 * 从网络获取到的行情，目前主要为期权数据
 */
public class HqNotPushBean implements IBean {
    public String dcz; //德尔塔值
    public String cjbs; //持仓合约数
    public String impliedVolatili; //隐含波动率
}
