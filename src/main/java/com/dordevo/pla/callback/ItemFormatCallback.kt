/*
 * Single-method contract mapping one string to another; implementers define the whole formatting
 * rule.
 */
package com.dordevo.pla.callback

interface ItemFormatCallback {
    fun format(value: String): String
}
