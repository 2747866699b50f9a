/*
 * Groups four optional record lists into one serializable QuoteBean.
 */
package com.hs.kmp.biz.quote.biz.kchart.additional.bean

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Null defaults let decoding succeed when any list key is absent.
 */
@Serializable
data class InformationBean(
	val dividendDTOList: List<DividendDTO>? = null,
	val splitDTOList: List<SplitDTO>? = null,
	val finreportDTOList: List<FinreportDTO>? = null,
	val repurchaseDTOList: List<RepurchaseDTO>? = null
) : QuoteBean
