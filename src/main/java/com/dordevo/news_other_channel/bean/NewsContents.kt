/*
 * Holds a page of news content items and whether more remain.
 */
package com.dordevo.news_other_channel.bean

import com.draledor.common.domain.IBean

data class NewsContents(
    val contents: List<NewsContent>?,
    val hasMore: Boolean?
) : IBean
