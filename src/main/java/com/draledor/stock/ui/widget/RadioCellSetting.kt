/*
 * Supplies one radio option's label and whether it can be chosen.
 */
package com.draledor.stock.ui.widget

interface RadioCellSetting {

    fun text(): String
    fun isEnable(): Boolean
}
