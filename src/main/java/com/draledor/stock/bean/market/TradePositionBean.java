/*
 * Empty IBean implementation that declares no fields or behaviour.
 */
package com.draledor.stock.bean.market;

import com.draledor.common.domain.IBean;

public class TradePositionBean implements IBean {
}
