/*
 * Enabled only for a logged-in user who passes the gray-scale check and whose memory preference
 * reads "1".
 */
package com.dordevo.stock.watchlist.ai

import com.hs.kmp.biz.gray.GrayScaleManager
import com.hs.kmp.biz.login_vb.HSLoginStatus
import com.hs.kmp.biz.pref.PrefManager

/**
 * AI 自选引导前置判断。
 */
object AiWatchlistGuideGate {
    fun isEnabled(): Boolean {
        return HSLoginStatus.isLoggedIn() &&
                GrayScaleManager.checkGrayScale("114") &&
                PrefManager.getMemoryOnePref("158") == "1"
    }
}
