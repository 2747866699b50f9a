/*
 * Four public string fields with no accessors, parsing or validation.
 */
package com.draledor.stock.bean.market;

import com.draledor.common.domain.IBean;

public class GDGBBean implements IBean{
    public String gdhs;
    public String ltgb;
    public String zgb;
    public String hjcg;
}
