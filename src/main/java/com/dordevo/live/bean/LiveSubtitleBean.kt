package com.dordevo.live.bean

import com.draledor.common.domain.IBean

/**
 * Every subtitle field is nullable, and start and end times are kept as strings.
 */
data class LiveSubtitleBean(
    val userId: String?,//用户ID
    val segmentType: String?,//句子类型
    val voiceId: String?,//语音ID
    val segmentId: String?,//句子ID
    val startTime: String?,//句子开始时间
    val endTime: String?,//句子结束时间
    val segmentText: String?//语音片段的文本内容
): IBean
