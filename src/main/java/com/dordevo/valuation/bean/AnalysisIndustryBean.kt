/*
 * Carries one industry's indicator value, rank, name, code and data type, plus its list of
 * IndustryItemBean entries.
 */
package com.dordevo.valuation.bean

import com.draledor.common.domain.IBean

data class AnalysisIndustryBean(
	var industryIndicatorValue: String?,
	var industryRank: String?,
	var industryName: String?,
	var industryCode: String?,
	var dataType: String?,
	var list: MutableList<IndustryItemBean>
) : IBean {
}
