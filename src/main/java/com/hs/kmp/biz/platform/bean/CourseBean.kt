/*
 * Serializable holder for a nullable list of course entries, typed as QuoteBean.
 */
package com.hs.kmp.biz.platform.bean

import d4.QuoteBean

import kotlinx.serialization.Serializable

@Serializable
data class CourseBean(
    val courseList: List<CryptoCourseBean>?,
) : QuoteBean
