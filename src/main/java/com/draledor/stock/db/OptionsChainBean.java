/*
 * Extends StockBean without adding members; because StockBean.equals compares exact classes, an
 * instance never equals a plain StockBean with the same key.
 */
package com.draledor.stock.db;

public class OptionsChainBean extends StockBean {
}
