/*
 * Holds one news entry. Every field is nullable and defaults to null, so partial data builds. It
 * can be used wherever a QuoteBean is expected.
 */
package com.dordevo.topic.bean

import quote.QuoteBean

data class NewsItem(
        val contentId: Long? = null,
        val title: String? = null,
        val contentUrl: String? = null,
        val status: String? = null,
        val releasedDate: String? = null,
        val origin: String? = null,
        val cornerFlag: String? = null,
        val titleImg: String? = null,
        val redirectType: String? = null,
        val redirectValue: String? = null,
) : QuoteBean
