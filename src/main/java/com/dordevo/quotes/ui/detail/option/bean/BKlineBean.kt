/*
 * Holds one security's previous close price and its kline rows, each row a string array.
 */
package com.dordevo.quotes.ui.detail.option.bean

import com.draledor.common.domain.IBean

data class BKlineBean(val preClosePrice: String?, val securityCode: String?, val jsonArray: ArrayList<Array<String>>?):
    IBean
