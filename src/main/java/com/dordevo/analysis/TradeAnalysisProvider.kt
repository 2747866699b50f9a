/*
 * Exposes account-analysis navigation as an ARouter provider at "/trade_analysis/provider".
 * startAccountAnalysis reads gray-scale switch "107". When the switch is off or unknown, it opens
 * AccountAnalysisTabFragment inside TransCommonActivity through PageRouter with a login
 * interceptor. When the switch is on, it hands off to the trade container provider instead.
 */
package com.dordevo.analysis

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.hs.kmp.biz.gray.GrayScaleManager
import com.dordevo.analysis.home.ui.AccountAnalysisTabFragment
import com.dordevo.router.provider.ITradeAnalysisProvider
import com.dordevo.trade.common.baseactivity.TransCommonActivity
import com.dordevo.trade.common.router.LoginInterceptor2
import router.PageRouter
import router.ProviderHub

@Route(path = "/trade_analysis/provider")
class TradeAnalysisProvider : ITradeAnalysisProvider {
    /**
     * Required by the provider interface; no setup is done here.
     */
    override fun init(context: Context?) {

    }

    override fun startAccountAnalysis(
        activity: Activity,
        typeTabIndex: Int,
        marketTabIndex: Int,
        dateType: Int,
        searchCondition: String?,
        locating: String?
    ) {
        // Comparing with true makes a null result count as off, which sends the user down the
        // fragment path.
        val isOpenPhase = GrayScaleManager.checkGrayScale("107") == true
        if (isOpenPhase.not()) {
            // getArgs takes marketTabIndex before typeTabIndex, the reverse of this method's
            // parameter order; the title bar is enabled.
            val intent = TransCommonActivity.TransCommonConfigBuilder().setTargetClass(AccountAnalysisTabFragment::class.java)
                .setBundle(
                    AccountAnalysisTabFragment.getArgs(
                        marketTabIndex,
                        typeTabIndex,
                        searchCondition,
                        locating
                    )
                ).setTitleBar(true).createIntent(activity)
            // The default interceptor is added first and LoginInterceptor2 second, before the
            // intent is started.
            PageRouter.empty()
                .addInterceptor(PageRouter.Interceptors.defaultInterceptor)
                .addInterceptor(LoginInterceptor2()).startIntent(activity, intent)
        } else {
            // This path passes only the two tab indices, converted to strings.
            ProviderHub.getTradeContainerProvider().navigationAccountAnalysis(typeTabIndex.toString(), marketTabIndex.toString())
        }
    }
}
