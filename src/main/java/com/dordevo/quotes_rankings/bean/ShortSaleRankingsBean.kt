package com.dordevo.quotes_rankings.bean

import com.draledor.common.domain.IBean

/**
 * 描述	做空排行
 * 响应说明
 * 名称 字段 必选 类型 描述
 * 证券代码 securityCode Y String
 * 数量 volume N String
 * 证券名称 name Y String
 * 状态 status Y String
 */
data class ShortSaleRankingsBean(
    val dataType: String?, // 数据类型（1:全量数据 0 增量数据）
    val securityCode: String?, // 证券代码
    val volume: String?, // 数量 N
    val name: String?, // 证券名称
    val status: String?, // 票据状态 （0.正常 1.停牌 2.进入做空观察名单 3.进入做空限制名单 4.终止融券业务 5.进入融券专业会员名单）
    val isRealTime: String?,
    val shortChangeVolume: String?, // 融券余量变动 N
    val shortChangeRatio: String?, // 融券余量变动比例 N
    val shortVolume: String?, // 融券卖出量 N
    val shortRatio: String? // 融券占比 N
) : IBean
