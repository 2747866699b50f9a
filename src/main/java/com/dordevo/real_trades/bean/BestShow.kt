/*
 * Immutable record of six nullable fields implementing IBean; equality and hashing use every
 * field.
 */
package com.dordevo.real_trades.bean

import com.draledor.common.domain.IBean

data class BestShow(val tradeDate: String?,
                    val securityCode: String?,
                    val stockName: String?,
                    val ratio: String?,val stockCode:String?,val entrustType:Int?):IBean
