/*
 * Groups the fee breakdown for an IPO application, all strings in the nested Fee, with a list of
 * StringDataBean amount entries; nothing here computes or checks them.
 */
package com.dordevo.ipo.model;

import com.draledor.common.domain.IBean;
import com.draledor.stock.bean.StringDataBean;

import java.util.List;

public class IPOApplyData implements IBean {
    public Fee ipoData;
    public List<StringDataBean> amountMoneyList;

    public static class Fee implements IBean {
        //佣金费用
        public String ipoCommision;
        //手续费
        public String ipoFee;
        //按揭/融资利息支出
        public String ipoFinanceFee;
        //印花税
        public String ipoTransactionLevy;
        //交易费
        public String ipoTradingFee;
    }
}
