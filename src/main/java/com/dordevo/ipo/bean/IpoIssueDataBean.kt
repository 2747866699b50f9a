/*
 * Data class implementing IBean that groups one issue's sections into a single object, with
 * value-based equality and copy; every property is nullable, so a missing section is carried as
 * null.
 */
package com.dordevo.ipo.bean

import com.draledor.common.domain.IBean

data class IpoIssueDataBean(
    val careStatus: String?,
    val baseInfo: BaseInfo?,
    val companyInfo: CompanyInfo?,
    val cornerstoneInvestors: CornerstoneInvestors?,
    val exceptTimeAxis: ExceptTimeAxis?,
    val headPicture: HeadPicture?,
    val majorShareholders: List<MajorShareholder>?,
    val managers: List<Manager>?,
    val priceStabilizer: List<PriceStabilizer>?,
    val sponsor: List<Sponsor>?,
    val underwriter: List<Underwriter>?
) : IBean
