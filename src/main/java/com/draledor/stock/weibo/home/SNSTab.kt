/*
 * Contract for each home tab: name, title, enabled rule and fragment class.
 */
package com.draledor.stock.weibo.home

interface SNSTab {
    fun getName(): String
    fun getTitleResId(): Int
    fun isEnabled(): Boolean
    fun getFragmentClass(): Class<*>
}
