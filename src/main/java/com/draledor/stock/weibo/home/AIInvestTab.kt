/*
 * Describes the AI invest home tab, which shows HomeAIinvestH5Fragment and is enabled only when
 * the BIZ_TYPE_94 gray-scale check passes and a login token is present.
 */
package com.draledor.stock.weibo.home

import app.api2.WhiteListManager
import com.hs.kmp.biz.gray.GrayScaleManager
import com.dordevo.community.R
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.weibo.ai_invest.HomeAIinvestH5Fragment

class AIInvestTab : SNSTab {
    override fun getName(): String {
        return "community_home_ai"
    }

    override fun getTitleResId(): Int {
        return titleResId
    }

    /**
     * Both conditions are read on each call, so the result can change between tab rebuilds.
     */
    override fun isEnabled(): Boolean {
        return GrayScaleManager.checkGrayScale(WhiteListManager.BIZ_TYPE_94.toString()) && !LoginStateUtil.isTokenEmpty()
    }

    override fun getFragmentClass(): Class<*> {
        return HomeAIinvestH5Fragment::class.java
    }

    companion object {
        private val titleResId = R.string.sc_text_ai_invest
    }
}
