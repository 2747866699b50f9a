/*
 * Pairs a size with the money still needed in, both as unparsed public Strings.
 */
package com.dordevo.ipo.model;

import com.draledor.common.domain.IBean;

public class MoneyDistance implements IBean {
    public String size;
    public String moneyNeedIn;
}
