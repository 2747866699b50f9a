/*
 * Carries margin-financing figures for an IPO as public String fields, with one list of per-broker
 * amounts raised and one of per-broker interest rates. Both nested types have hsFlag, interestRate
 * and name, and only BrokerRaise adds the money figures.
 */
package com.dordevo.ipo.model;

import com.draledor.common.domain.IBean;

import java.util.List;

public class IPOMarginInfo implements IBean {
    public String hadRaiseMoney;    //已集资
    public String raising;          //待集资
    public String lastUpdateTime;
    public String multiple;
    public List<BrokerRaise> raiseList;
    public List<BrokerInterest> interestList;

    public static class BrokerInterest implements IBean {
        public String hsFlag;
        public String interestRate;
        public String name;
    }

    public static class BrokerRaise implements IBean {
        public String hsFlag;
        public String interestRate;
        public String money;
        public String moneyNumber;
        public String name;
    }
}
