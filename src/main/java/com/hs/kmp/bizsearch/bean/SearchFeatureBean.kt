/*
 * Serializable holder for an optional FeatureItem list; a missing items field decodes as null.
 */
package com.hs.kmp.bizsearch.bean

import common.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class SearchFeatureBean(
	val items: List<FeatureItem>? = null,
) : QuoteBean
