/*
 * Immutable record of eleven nullable fields implementing IBean, with generated equals, hashCode
 * and copy.
 */
package com.dordevo.real_trades.bean

import com.draledor.common.domain.IBean

/**
 * Every field is nullable, including the Boolean star, so callers must tell a missing star apart
 * from false.
 */
data class DynamicData(val stockCode:String?,
                       val memberId:String?,
                       val securityCode:String?,
                       val stockName:String?,
                       val entrustType:Int?,
                       val tradeTime:String?,
                       val forumUserId:String?,
                       val forumUserName:String?,
                       val star:Boolean?,
                       val profileImageUrl:String?,
                       val avatarLarge:String?):IBean
