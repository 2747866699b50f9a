package com.dordevo.core.model;

import com.draledor.common.domain.IBean;

/**
 * Plain data holder. Fields are public and may be null.
 */
public class StockBaseBean implements IBean {

    /**
     * Security code
     */
    public String securityCode;

    /**
     * Stock name
     */
    public String name;

    /**
     * Data type
     */
    public String dataType;
}
