package com.dordevo.news_other_channel.bean

import com.draledor.common.domain.IBean

/**
 *   新股 IPO 分类  【名称、序号】列表
 */

data class IPOTabBean(
    val id: Int?,/**分类ID*/
    val code: String? = "",
    val name: String? = "",/**分类简体名称*/
    val nameTc: String? = "",/**分类繁体名称*/
    val nameEn: String = "",/**分类名称*/
    val type: Int? = 0,/**分类类型*/
    val fresh: Boolean?,/**是否有更新*/
    val locked: Boolean?,/**是否锁定*/
    val orderNo: Long?/**顺序*/
) : IBean
