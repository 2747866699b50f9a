/*
 * Immutable holder of three integers: tag, value and icon.
 */
package com.dordevo.stock.watchlist.bean

data class EditPopData(val tag:Int, val value:Int, val icon:Int) {

}
