/*
 * Wraps one type string; not a data class, so equality is by identity.
 */
package com.draledor.stock.bus

class PanProfitLossType(val type:String)
