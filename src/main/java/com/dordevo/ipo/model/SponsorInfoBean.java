/*
 * Groups a sponsor's listed stocks as IPOListedBean records, with a text percent and total. The
 * Basic block holds rank, counts and year as numbers that default to 0.
 */
package com.dordevo.ipo.model;

import com.draledor.common.domain.IBean;

import java.util.List;

public class SponsorInfoBean implements IBean {
    public String percent;
    public List<IPOListedBean> stocks;

    public String total;
    public Basic basic;

    public static class Basic implements IBean {
        public int rank;
        public int totalCompany;
        public int total;
        public int year;
        public double highAndLow;
    }

}
