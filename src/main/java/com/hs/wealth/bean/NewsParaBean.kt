/*
 * Groups three nullable strings, including topicName, into one IBean data class.
 */
package com.hs.wealth.bean

import com.draledor.common.domain.IBean

data class NewsParaBean   (
    var topicID:String?,//资讯ID
    var typeCode:String?,//资讯分类
    var topicName:String?): IBean
