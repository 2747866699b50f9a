/*
 * Serializable tab record holding a nullable name and a nullable feature list, and usable as a
 * QuoteBean.
 */
package com.hs.kmp.bizsearch.bean

import base.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class TabItem(
    val name: String?,
    val featureList: List<FeatureItem>?
) : QuoteBean
