/*
 * Decides which newbie guides to show on the stock detail screen and chains them so each starts
 * only after the previous one ends. Both showGuides overloads finish by calling
 * tryShowOptionPreMarketGuide. They call it directly when their own guide is skipped, or from the
 * completion callback of the guide they show. That method runs a series of gating checks and
 * prefetches option tradability on the IO dispatcher. It then rechecks on the main side before
 * asking QuotesGuideHelper to show the guide, waiting for layout if the anchor is not yet visible.
 * A separate quick-order guide is gated by a whitelist and a stored show count.
 */
package com.dordevo.quotes.ui.detail.util

import android.app.Activity
import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.api2.WhiteListManager
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.quotes.common.util.KmpQuotesPermissionUtil
import com.dordevo.quotes.guide.DetailGuideHost
import com.dordevo.quotes.guide.QuotesGuideHelper
import com.dordevo.quotes.util.TypeUtil
import com.draledor.common.tools.StockCodeUtils
import com.draledor.guide.NewbieGuide
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ui.market.fragment.consult.TenFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 个股详情页 引导类
 */
class DetailGuide {

    companion object {
        /**
         * 个股详情页引导：设置、K 线、更多引导结束后尝试期权盘前引导
         *
         * @param activity Activity 用于上下文校验
         * @param settingView 设置组件
         * @param kLineView K线切换组件
         * @param moreView 更多功能组件
         * @param optionChainView 期权入口组件
         * @param stockBaseInfo 股票基本信息
         */
        @JvmStatic
        fun showGuides(
            activity: Activity?,
            settingView: View?,
            kLineView: View?,
            moreView: View?,
            optionChainView: View?,
            stockBaseInfo: StockBaseInfo?
        ) {
            val countSD = NewbieGuide.getShowCount("G_single_stock_slide_guide")
            // A show count above zero means the guide was already recorded as shown; for example,
            // counts 1 and 0 leave the second flag false, so the full guide chain still runs.
            val isFirstGuideShow = countSD.toInt() > 0
            val countSM = NewbieGuide.getShowCount("G_single_stock_setting_guide")
            val isFirstQucikGuideShow = countSM.toInt() > 0
            val countSQ = NewbieGuide.getShowCount("qt_detail_show_quick_order")
            // 前两步引导均已展示过时，跳过该引导链，直接尝试期权盘前引导
            if (isFirstGuideShow && isFirstQucikGuideShow) {
                tryShowOptionPreMarketGuide(activity, optionChainView, stockBaseInfo)
                return
            }
            // The trailing lambda is the completion callback, so the pre-market attempt waits
            // until the single-stock guides have finished.
            QuotesGuideHelper.showSingleStockGuide(activity, settingView, kLineView, moreView) {
                tryShowOptionPreMarketGuide(activity, optionChainView, stockBaseInfo)
            }
        }

        /**
         * 期权组合入口引导：美股或指数、非 20005 类型且灰度开启时先展示，之后尝试期权盘前引导
         */
        @JvmStatic
        fun showGuides(activity: Activity?, target: View?, stockBaseInfo: StockBaseInfo?) {
            // All three arguments are required; a null one ends the whole chain, including the
            // pre-market guide.
            if (activity == null || target == null || stockBaseInfo == null) return

            val host = activity as? DetailGuideHost
            // isActivityValid is a function rather than a value, so each call checks the activity
            // as it is at that moment; without a DetailGuideHost the fallback only checks that the
            // activity is neither finishing nor destroyed.
            val isActivityValid = host?.captureDetailGuideContext() ?: { !activity.isFinishing && !activity.isDestroyed }
            val dataType = stockBaseInfo.dataType
            val showOption = (StockCodeUtils.isUsMarket(dataType) || TypeUtil.isSecondaryStockType(dataType))
            val isGrayReleased = WhiteListManager.isGrayScaleEnabled()

            // The combo guide needs a US or secondary type, a dataType other than 20005 and the
            // gray-scale switch on; failing any one of these skips straight to the pre-market
            // attempt with the same target view.
            if (!showOption || dataType == 20005 || !isGrayReleased) {
                tryShowOptionPreMarketGuide(activity, target, stockBaseInfo)
                return
            }

            QuotesGuideHelper.showOptionComboEntryGuide(activity, target) {
                // Rechecked because this callback runs after the combo guide ends, possibly after
                // the screen has closed.
                if (isActivityValid()) {
                    tryShowOptionPreMarketGuide(activity, target, stockBaseInfo)
                }
            }
        }

        @JvmStatic
        fun tryShowOptionPreMarketGuide(activity: Activity?, target: View?, stockBaseInfo: StockBaseInfo?) {
            // Each skip below logs its reason under the OptionPreGuide tag, so the log shows which
            // condition stopped the guide.
            HSKLog.d(
                "OptionPreGuide",
                "tryShow enter activity=${activity?.javaClass?.simpleName} target=${target?.javaClass?.simpleName} stockCode=${stockBaseInfo?.stockCode}"
            )
            if (activity == null) {
                HSKLog.d("OptionPreGuide", "skip: activity==null")
                return
            }
            if (stockBaseInfo == null) {
                HSKLog.d("OptionPreGuide", "skip: stockBaseInfo==null")
                return
            }
            if (target == null) {
                HSKLog.d("OptionPreGuide", "skip: target(option button)==null")
                return
            }
            if (NewbieGuide.hadShowGuide("qt_option_pre_market_guide")) {
                HSKLog.d("OptionPreGuide", "skip: already shown (SP recorded)")
                return
            }

            // Unlike the combo guide, this guide accepts only US types, and it rejects secondary
            // types as well as 20005.
            val dataType = stockBaseInfo.dataType
            if (!StockCodeUtils.isUsMarket(dataType)) {
                HSKLog.d("OptionPreGuide", "skip: not US stock dataType=$dataType")
                return
            }
            if (TypeUtil.isSecondaryStockType(dataType)) {
                HSKLog.d("OptionPreGuide", "skip: is index dataType=$dataType")
                return
            }
            if (dataType == 20005) {
                HSKLog.d("OptionPreGuide", "skip: option compose dataType=$dataType")
                return
            }
            // Permission and session are checked here and, for hosts, again right before showing,
            // because the session can change while the prefetch runs.
            if (!KmpQuotesPermissionUtil.hasPreMarketOptionPermission()) {
                HSKLog.d("OptionPreGuide", "skip: no pre-market option permission")
                return
            }
            if (!KmpQuotesPermissionUtil.isOptionPreMarketSession()) {
                HSKLog.d("OptionPreGuide", "skip: not in pre-market session")
                return
            }

            val stockCode = stockBaseInfo.stockCode
            if (stockCode.isNullOrEmpty()) {
                HSKLog.d("OptionPreGuide", "skip: stockCode is empty")
                return
            }

            val host = activity as? DetailGuideHost
            val isActivityValid = host?.captureDetailGuideContext() ?: { !activity.isFinishing && !activity.isDestroyed }
            // Captured once and reused after the coroutine resumes, so the later checks test the
            // activity's current state.
            if (!isActivityValid()) return

            // 预请求在 IO 线程执行，完成后回到原作用域校验并展示引导
            val lifecycleOwner = activity as? LifecycleOwner
            // If the activity is not a LifecycleOwner, a new MainScope is used instead; in both
            // cases the code after withContext resumes on the main dispatcher.
            val scope = lifecycleOwner?.lifecycleScope ?: MainScope()
            scope.launch {
                withContext(Dispatchers.IO) {
                    // The tradable-flag check below runs only after this prefetch has returned.
                    KmpQuotesPermissionUtil.prefetchUnderlyingOptionPreTradeable(stockCode)
                }
                // The activity may have finished while the IO work ran.
                if (!isActivityValid()) return@launch
                if (!KmpQuotesPermissionUtil.hasUsOptionPreTradableSessionFlag(stockCode)) {
                    HSKLog.d("OptionPreGuide", "skip: stock $stockCode has no pre-tradable option contract")
                    return@launch
                }

                // 宿主实现 DetailGuideHost 时，展示前由回调再次校验上下文与权限
                if (host != null) {
                    // Hosts receive the guide together with a predicate that combines validity,
                    // permission, session and the tradable flag; returning here means the layout
                    // wait below applies only to activities that are not hosts.
                    QuotesGuideHelper.showOptionPreMarketGuide(activity, target) {
                        isActivityValid() &&
                            KmpQuotesPermissionUtil.hasPreMarketOptionPermission() &&
                            KmpQuotesPermissionUtil.isOptionPreMarketSession() &&
                            KmpQuotesPermissionUtil.hasUsOptionPreTradableSessionFlag(stockCode)
                    }
                    return@launch
                }

                // isShown is false while the view or any ancestor is hidden or detached, so
                // showing the guide now could anchor it to an invisible view.
                if (!target.isShown) {
                    HSKLog.d("OptionPreGuide", "anchor not shown yet, wait OnGlobalLayoutListener")
                    val globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            // The listener fires on every layout pass; it stays registered until
                            // the anchor is shown and then removes itself, so each registration
                            // shows the guide once.
                            if (!target.isShown) return
                            HSKLog.d("OptionPreGuide", "anchor became shown, show guide via deferred listener")
                            target.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            QuotesGuideHelper.showOptionPreMarketGuide(activity, target)
                        }
                    }
                    target.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
                    // If the anchor detaches before it is ever shown, this drops the layout
                    // listener and then itself, leaving nothing registered on the view.
                    target.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                        override fun onViewAttachedToWindow(v: View) {}
                        override fun onViewDetachedFromWindow(v: View) {
                            target.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
                            target.removeOnAttachStateChangeListener(this)
                        }
                    })
                    return@launch
                }

                HSKLog.d("OptionPreGuide", "all conditions passed, show guide")
                // The anchor is already visible, so the guide is shown at once without the
                // predicate that the host path passes.
                QuotesGuideHelper.showOptionPreMarketGuide(activity, target)
            }
        }

        /**
         * 一键下单引导：在白名单内且未展示过时展示。
         * @return false 表示已展示过、本次未展示；其余情况返回 true。
         */
        @JvmStatic
        fun showStockDetailQuickOrderGuide(fragment: Fragment, target: View, dataType: Int): Boolean {
            // A user who is not whitelisted gets true, the same result as when the guide is shown;
            // only an already-shown guide returns false.
            if (!WhiteListManager.isWhiteListedSync(WhiteListManager.BIZ_TYPE_73)) return true
            val countSQ = NewbieGuide.getShowCount("qt_detail_show_quick_order")
            // A count of 1 or more makes this method return false without touching any view.
            val isFirstQuickOrderShow = countSQ.toInt() > 0

            if (isFirstQuickOrderShow) return false
            // 引导前将父页面滚动回顶部
            val parent = fragment.parentFragment
            // Only a TenFragment parent is scrolled back to (0, 0); any other parent is left where
            // it is.
            if (parent is TenFragment) {
                parent.scrollableView.scrollTo(0, 0)
            }
            QuotesGuideHelper.showStockDetailQuickOrderGuide(
                fragment,
                target,
                "qt_detail_show_quick_order",
                dataType,
            )
            return true
        }
    }
}
