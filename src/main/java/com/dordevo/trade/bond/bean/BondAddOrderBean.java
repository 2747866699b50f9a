package com.dordevo.trade.bond.bean;

import com.draledor.common.domain.IBean;

/**
 * The answer to a bond order: its callers only need to know that it succeeded.
 */
public class BondAddOrderBean implements IBean {
}
