/*
 * Holds the outcome of one restriction check: the verdict, the tip to show, the parameters the
 * order request must carry and the query that produced them. The tip is visible only when the
 * state is restricted and the text is non-blank. The unrestricted factory is the fallback for
 * failed checks.
 */
package com.dordevo.trade.common.mainland

import com.hs.kmp.biz.mainland.domain.model.MainlandRestrictionParams
import com.hs.kmp.biz.mainland.domain.model.MainlandRestrictionResult

/**
 * 内地限制的 UI 状态模型。
 */
data class MainlandRestrictionUiState(
    /** 是否命中内地限制 */
    val restricted: Boolean,
    /** 当前应展示的提示文案 */
    val tipText: String,
    /** 下单接口实际应携带的参数 */
    val paramsForOrder: Map<String, String>,
    /** 本次查询时使用的全量参数 */
    val queryParams: MainlandRestrictionParams,
    /** 远程判定结果；未能取得判定结果时为 null */
    val result: MainlandRestrictionResult?,
) {
    /** 是否命中内地限制 */
    val isRestricted: Boolean
        get() = restricted

    /** 是否应当展示提示文案 */
    val hasVisibleTip: Boolean
        get() = restricted && tipText.isNotBlank()

    /**
     * The default order map is derived from the queryParams given, through buildOrderParamMap, so
     * passing only queryParams keeps the two consistent.
     */
    companion object {
        /** 构造“未命中内地限制”的默认状态对象 */
        fun unrestricted(
            queryParams: MainlandRestrictionParams = MainlandRestrictionParams(),
            paramsForOrder: Map<String, String> = MainlandRestrictionCoordinator.buildOrderParamMap(queryParams),
        ): MainlandRestrictionUiState {
            // The empty tip and the false flag make hasVisibleTip false, and the null result marks
            // that no remote verdict was obtained.
            return MainlandRestrictionUiState(
                restricted = false,
                tipText = "",
                paramsForOrder = paramsForOrder,
                queryParams = queryParams,
                result = null,
            )
        }
    }
}
