package com.dordevo.platformcomm.platform.bean

import android.os.Parcelable
import com.draledor.common.domain.IBean
import kotlinx.parcelize.Parcelize

/**
 * 话题：an entry of the recommended, hot and searched topic lists (the server's topic fields, as
 * TopicBean has them); care is whether the user follows it.
 */
@Parcelize
data class Topic(
    val id: String? = null,
    val title: String? = null,
    val icon: String? = null,
    val highLineTitle: String? = null,
    val browsesCount: String? = null,
    val activeCount: String? = null,
    val topicMark: String? = null,
    val stockCodes: List<String>? = null,
    var care: Boolean? = null,
) : IBean, Parcelable
