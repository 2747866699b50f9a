/*
 * A serializable QuoteBean with no fields, so a payload with no content still has a concrete type.
 */
package com.hs.kmp.baselib.net.base

import bean.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
class EmptyData : QuoteBean
