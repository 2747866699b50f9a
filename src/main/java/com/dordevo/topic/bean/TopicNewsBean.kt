/*
 * Holds one page of topic news items along with its paging and sort settings, as an immutable
 * value that implements QuoteBean.
 */
package com.dordevo.topic.bean

import model.QuoteBean

/**
 * Every property is nullable and defaults to null, so an instance can be built with no arguments
 * and readers must handle null for each field, dataList included.
 */
data class TopicNewsBean(
    val pageNo: Int? = null,
    val pageSize: Int? = null,
    val orderBy: String? = null,
    val order: String? = null,
    val needData: Boolean? = null,
    val needTotalCount: Boolean? = null,
    val dataList: List<NewsItem>? = null,
    val totalCount: Int? = null,
    val totalPages: Int? = null,
    val orderBySetted: Boolean? = null,
    val hasNext: Boolean? = null,
    val nextPage: Int? = null,
    val startIndex: Int? = null,
    val hasPrev: Boolean? = null,
    val prevPage: Int? = null,
    val endIndex: Int? = null,
    val first: Int? = null
) : QuoteBean
