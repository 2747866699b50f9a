/*
 * Builds LayoutBorderManager instances; create returns a new manager preset with
 * DefaultLayoutBorderRule, not yet tied to an Application.
 */
package com.dordevo.hs_design_token.debug.layoutborder

import com.dordevo.hs_design_token.debug.rule.DefaultLayoutBorderRule

object LayoutBorderManagerFactory {
    fun create(): LayoutBorderManager = createDefault()

    private fun createDefault(): LayoutBorderManager = LayoutBorderManager().apply {
        setRule(DefaultLayoutBorderRule)
    }
}
