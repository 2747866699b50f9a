/*
 * Pairs nullable bull and bear ChangedBean entries, both private to the class.
 */
package com.draledor.stock.bean.quotation

data class OptionChangeWrapper (
    private val bull: ChangedBean?,
    private val bear: ChangedBean?,
)
