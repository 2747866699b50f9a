/*
 * Public-field holder pairing an industry block's code, name and change with one stock's code and
 * change values.
 */
package com.draledor.stock.bean.quotation;

import com.draledor.common.domain.IBean;

public class IndustryBlockBean implements IBean {

    public String industryCode;
    public String industryName;
    public String highAndLowLimited;
    public int dataTypeNew;
    public String securityCode;
    public String stockHighAndLowLimited;
    public String stockHighAndLow;

    public String name;
    public int dataType;
}
