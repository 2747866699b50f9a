/*
 * Holds one night-session quote as nullable strings, each defaulting to null, so fields absent
 * from the source stay null rather than failing construction.
 */
package com.dordevo.quotes.ui.detail.center.bean

import com.draledor.common.domain.IBean

data class NightQuoteBean(
        val tradeTime: String? = null,
        val lastPrice: String? = null,
        val preClosePrice: String? = null,
        val highAndLow: String? = null,
        val highAndLowLimited: String? = null,
        val status: String? = null,
        val hasData: String? = null,//	有无夜盘数据
        val isShow: String? = null,//	是否需要展示夜盘
) : IBean
