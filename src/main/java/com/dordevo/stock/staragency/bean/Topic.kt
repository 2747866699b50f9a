/*
 * Immutable topic record built only through its constructor.
 */
package com.dordevo.stock.staragency.bean

import com.draledor.common.domain.IBean

/**
 * Every field is a nullable String, even counts and list-like fields such as cmsContents, so
 * callers do any parsing.
 */
data class Topic(
    val activeCount: String?,
    val bigIcon: String?,
    val browsesCount: String?,
    val cmsContentSize: String?,
    val cmsContents: String?,
    val combH5Url: String?,
    val content: String?,
    val host: String?,
    val icon: String?,
    val id: String?,
    val name: String?,
    val stockCodes: String?,
    val stockUrlObjects: String?,
    val title: String?,
    val videoLiveVoList: String?,
    val voteUrlObject: String?
): IBean
