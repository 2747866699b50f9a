/*
 * Holds live video details, with helpers reading its record flag and status.
 */
package com.dordevo.news_other_channel.bean

import com.draledor.common.domain.IBean

data class VideoLive(
    val id: Long?,
    val coverImg: String?,
    val liveName: String?,
    val description: String?,
    val status: Int?,
    val recordFlag: Int?
) : IBean {

    fun hasRecordInfo(): Boolean {
        // Only a flag of exactly 1 counts; null gives false.
        return recordFlag != null && recordFlag == 1
    }

    fun type(): Int {
        // A missing status reads as 0.
        return status ?: 0
    }
}
