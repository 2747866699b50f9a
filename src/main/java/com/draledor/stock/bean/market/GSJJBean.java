/*
 * Public string fields only. Email and emal, Fax and faxs, Phone and phon, and website and wsit
 * are separate fields, so a value written to one is never seen through the other.
 */
package com.draledor.stock.bean.market;

import com.draledor.common.domain.IBean;

public class GSJJBean implements IBean {
    public String AdrRatio;
    public String Email;
    public String Fax;
    public String Phone;
    public String business;
    public String emal;
    public String employees;
    public String establishmentTime;
    public String faxs;
    public String fxjg;
    public String fxsl;
    public String gggb;
    public String gsjj;
    public String gsmc;
    public String hqfl;
    public String jtzx;
    public String listingDate;
    public String market;
    public String msgs;
    public String officeAddress;
    public String phon;
    public String registerPlace;
    public String repl;
    public String securityType;
    public String sshy;
    public String ssrq;
    public String szdq;
    public String website;
    public String wsit;
    /**
     * zgb also appears in GDGBBean, but the two classes share no code.
     */
    public String zgb;
    public String zygd;
    public String zyyw;
}
