package com.hs.kmp.biz.quote.explore.ipo.presentation

import com.hs.kmp.biz.quote.explore.ipo.domain.model.ExploreIpoTab
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 新股 Tab 展示态。
 *
 * @property tab 当前 Tab 标识
 * @property countNum 当前 Tab 的总数
 * @property isSelected 是否是当前选中 Tab
 */
@Serializable
data class ExploreIpoTabState(
    /** Tab 标识。 */
    val tab: ExploreIpoTab,
    /** 当前 Tab 总量。 */
    @SerialName("count")
    val countNum: Int,
    /** 是否被选中。 */
    val isSelected: Boolean,
)
