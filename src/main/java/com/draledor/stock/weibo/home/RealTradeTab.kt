/*
 * Describes the real-trade tab, which shows ShareTradeContainerFragment and is enabled only when
 * the BIZ_TYPE_60 gray-scale check passes and a login token is present.
 */
package com.draledor.stock.weibo.home

import app.api2.WhiteListManager
import com.hs.kmp.biz.gray.GrayScaleManager
import com.dordevo.community.R
import com.dordevo.real_trades.ShareTradeContainerFragment
import com.draledor.stock.tool.LoginStateUtil

class RealTradeTab : SNSTab {
    override fun getName(): String {
        return "community_home_real"
    }

    override fun getTitleResId(): Int {
        // Unlike most tabs here, the title id is returned directly instead of from a companion
        // field.
        return R.string.sc_text_real_trade
    }

    override fun isEnabled(): Boolean {
        return GrayScaleManager
            .checkGrayScale(WhiteListManager.BIZ_TYPE_60.toString() + "") && !LoginStateUtil.isTokenEmpty()
    }

    override fun getFragmentClass(): Class<*> {
        return ShareTradeContainerFragment::class.java
    }
}
