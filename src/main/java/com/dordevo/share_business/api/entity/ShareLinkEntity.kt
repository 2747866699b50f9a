/*
 * Holds one share link entry as returned in the list from the share-link endpoint; every field is
 * nullable.
 */
package com.dordevo.share_business.api.entity

import com.draledor.common.domain.IBean

data class ShareLinkEntity(
    val code: String?,      // 分享code
    val linkUrl: String?,   // 分享链接
    val content: String?,   // 分享内容
    val inviteCodeType: Boolean?,   // 是否需要填入邀请码
    val name: String?,      // 分享名称
    val linkNo: String?,    // 分享编号
    val expandParams: String?   // 扩展参数
) : IBean
