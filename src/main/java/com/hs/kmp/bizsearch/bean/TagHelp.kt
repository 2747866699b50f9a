/*
 * Serializable tag record holding a name, content id and tag id, and usable as a QuoteBean.
 */
package com.hs.kmp.bizsearch.bean

import base.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Each field defaults to null, so input without that key still decodes.
 */
@Serializable
data class TagHelp(
    val tagName : String? = null,
    val contentId : String? = null,
    val tagId : String? = null
) : QuoteBean
