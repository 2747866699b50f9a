package com.draledor.stock.bean.home

import com.draledor.common.domain.IBean

/**
 *<pre>
 *    desc   :首页经验里程碑返回实体类
 *</pre>
 */

data class RankListedBean(val content1: String?,//第一行文字(会员名称+级别+第一段文字）
                          val content2: String?,//第二段文字
                          val isAlter: Boolean?,//是否更新
                          val milestoneUrl: String?,//图片链接地址
                          val pofileImageUrl: String?,//会员图像
                          val screenName: String?,//用户昵称
                          val id: String?,
                          val uid: String?,
                          val versionId: Int?,
                          val likeCount: Int?

) : IBean
