/*
 * Carries one explore module's code, name, description, sort number and status as a serializable
 * QuoteBean, plus a flag for its card display.
 */
package com.hs.kmp.biz.quote.explore.bean

import base.QuoteBean
import com.hs.kmp.biz.quote.explore.ExploreModuleVisibility
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * The flag is computed once at construction from the starting values, so later changes to
 * moduleCode or moduleDesc leave it unchanged.
 */
@Serializable
data class ExploreModuleBean(
    var moduleCode: String? = null,
    var moduleName: String? = null,
    var moduleDesc: String? = null,
    var sortNo: Int? = null,
    var status: Int? = null,
    // Not serialized; derived from moduleCode and moduleDesc unless given explicitly
    @Transient
    var showRecommendTextInCard: Boolean = ExploreModuleVisibility.instance.isVisibleModule(
        moduleCode = moduleCode,
        moduleDesc = moduleDesc
    ),
) : QuoteBean
