/*
 * Holds one publish date's market, warrant and CBBC turnover as doubles, with the warrant and CBBC
 * ratios as floats.
 */
package com.dordevo.warrant.bean;

import com.draledor.common.domain.IBean;

public class TotalTurnoverBean implements IBean {

    public String publishDate;
    public double marketTurnover;
    public double warrantTurnover;
    public float warrantRatio;
    public double cbbcTurnover;
    public float cbbcRatio;

}
