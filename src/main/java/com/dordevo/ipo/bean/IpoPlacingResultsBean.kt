/*
 * Holds one set of placing results as an immutable bean. Every field is a nullable String, so
 * counts, rates, prices and dates stay as unparsed text, and any of them may be absent.
 */
package com.dordevo.ipo.bean

import com.draledor.common.domain.IBean

/**
 * Data-class equality, hashCode and copy use all twenty-one fields, so two results differ if any
 * single text value differs.
 */
data class IpoPlacingResultsBean(
    val aGroupApplyRate: String?,
    val aGroupApplyUserNumbers: String?,
    val aGroupHitUserNumbers: String?,
    val applyRate: String?,// 申购倍数
    val applyUserNumbers: String?,// 有效认购户数
    val bGroupApplyRate: String?,
    val bGroupApplyUserNumbers: String?,
    val bGroupHitUserNumbers: String?,
    val clawBackRate: String?,// 回拨比例
    val headHammer: String?,
    val hitUserNumbers: String?,// 中签人数
    val intlApplyRate: String?,// 国际配售超额认购倍数
    val intlIssueRate: String?,// 国际配售比例
    val listedPrice: String?,// 上市价
    val marketCap: String?,// 公司市值
    val oneLotSuccessLot: String?,// 一手中签
    val oneLotSuccessRate: String?,// 一手中签率
    val openIssueRate: String?,// 公开发售比例
    val originalUrl: String?,
    val valuePerHand: String?,// 每手市值
    val applyResultDate: String?,// 申购结果公布
) : IBean
