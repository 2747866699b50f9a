/*
 * Describes the always-enabled focus tab, named community_home_focus, which shows FocusFragment
 * under the wb_attention title string.
 */
package com.draledor.stock.weibo.home

import com.dordevo.community.R
import com.draledor.stock.weibo.information.focus.FocusFragment

class FocusTab : SNSTab {
    override fun getName(): String {
        return "community_home_focus"
    }

    override fun getTitleResId(): Int {
        return titleResId
    }

    /**
     * FocusTab is registered first and is always enabled, so it always gets enabled position 0.
     */
    override fun isEnabled(): Boolean {
        return true
    }

    override fun getFragmentClass(): Class<*> {
        return FocusFragment::class.java
    }

    companion object {
        private val titleResId = R.string.wb_attention
    }
}
