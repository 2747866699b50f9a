/*
 * Plain data holder for one IPO share that was hit. hitAmount is kept as text, not as a number.
 */
package com.dordevo.ipo.bean;

import com.draledor.common.domain.IBean;

public class IPOHitShareBean implements IBean {
    public String securityName;//股票名称
    public String securityCode;//股票代码
    public String listedDate;//上市时间
    public String hitAmount;
}
