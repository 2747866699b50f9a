/*
 * Abstract base fragment that fills a quote chart screen's touch readouts and manages its
 * right-hand side panels. When a K-line or intraday point is touched, onKlineTouch or
 * onMinuteTouch finds the header text views in klineTopView, minsTopView or bondKlineTopView on
 * first use, then fills them with formatted prices, volume, turnover and swing, choosing labels
 * and visibility by dataType. tryShowRightFragment picks a panel by pageIndex and posts one of the
 * show*RightFragment methods. That method builds or reuses a child fragment and hands it to
 * switchFragment, which adds it on first use and afterwards hides the current panel and shows or
 * adds the new one. Panels are cached per cachedPeriod in rightFragmentMap, with pre-market panels
 * kept in two fields, and pushed data from setPreRightData and setAllRightData is routed to them.
 */
package com.draledor.stock.ui.k.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.contract.ConditionSource
import callback.DisallowInterceptCallback
import com.hs.kmp.biz.quote.biz.basic.highAndLowShow
import com.hs.kmp.biz.quote.biz.basic.priceShow
import com.hs.kmp.biz.quote.biz.kchart.bean.AllUsMinBean
import com.hs.kmp.biz.quote.biz.kchart.bean.UsMinBean
import com.hs.kmp.biz.quote.util.TradeSessionType
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.quotes.common.util.KmpFunctionUtil
import com.hs.quotes.common.util.KmpQuoteCalculate
import com.dordevo.quotes.R
import com.dordevo.quotes.ui.detail.k.right.MinRightFragment
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.NumberFormatter
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.doubleToPlainString
import com.draledor.controls.text.RiseFallTextView
import com.draledor.stock.tool.FormatUtil
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.tool.StockTypeUtil
import com.draledor.stock.tool.UserPrefStore
import com.draledor.stock.ui.market.HqBaseFragment
import com.draledor.stock.ui.market.StockCalc
import com.draledor.stock.ui.utils.CalculateUtils
import com.draledor.stock.ui.utils.QtBondIndexUtil
import com.draledor.stock.ui.widget.kChart.entity.basebean.PreMinsBean
import com.draledor.stock.ui.widget.kChart.entity.chartbean.ChartDataBean
import com.draledor.stock.ui.widget.kChart.entity.chartbean.LastDayQuote
import com.draledor.stock.ui.widget.kChart.entity.chartbean.StockQuote
import com.draledor.stock.ui.widget.kChart.utils.ChartIndicatorPrefs
import com.draledor.stock.ui.widget.kChart.utils.ChartSettings
import `in`.srain.cube.views.ptr.PtrRefresh
import kotlin.math.abs
import user.settings.AppSettings

/**
 * K 线图组件
 */
abstract class KlineScapeFragment : TabBizFragment(), ConditionSource {

    /**
     * Returns true only when a panel show was scheduled; the switch itself runs later in a posted
     * runnable after rightLayout is made visible, so callers must not assume the panel exists when
     * this returns. False comes back when the panel is unavailable, adjustType is anything but 1,
     * pageIndex is none of 0, -1, 5 or 6, or the K-line page fails isFunctionSupported().
     */
    protected fun tryShowRightFragment(): Boolean {
        if (!isRightPanelAvailable()) return false

        if (adjustType != 1) return false

        // 根据当前页面类型决定显示什么内容
        when (pageIndex) {
            // The K-line page checks isFunctionSupported() again here, so it stays gated even when a
            // subclass overrides isRightPanelEnabled(). Pre-market and intraday pages rely on
            // isRightPanelAvailable() alone.
            0 -> { // K线
                if (isFunctionSupported()) {
                    rightLayout.visibility = View.VISIBLE
                    // Posting defers showKlineRightFragment to the view's message queue, so it
                    // reads cachedPeriod as it stands when the runnable runs, not when
                    // tryShowRightFragment was called.
                    rightLayout.post { showKlineRightFragment() }
                    return true
                }
            }

            -1 -> { // 盘前
                rightLayout.visibility = View.VISIBLE
                rightLayout.post { showPreRightFragment() }
                return true
            }

            5, 6 -> { // 分时
                rightLayout.visibility = View.VISIBLE
                rightLayout.post { showMinRightFragment() }
                return true
            }
        }
        return false
    }

    // 辅助方法：隐藏指定的Fragment
    protected fun hideFragment(targetFragment: Fragment?) {
        // Does nothing when the fragment is not live or the target is null. currentRightFragment
        // is not cleared here, so a later switchFragment still hides the fragment it last recorded
        // before showing the new one.
        if (isLive && targetFragment != null) {
            val transaction = childFragmentManager.beginTransaction()
            transaction.hide(targetFragment).commitAllowingStateLoss()
        }
    }

    // 顶部标题控件
    private var titleText1: TextView? = null
    /**
     * These title views are looked up once by initTitleViews from bondKlineTopView; only the 50002
     * case gives them text in this class.
     */
    private var titleText2: TextView? = null
    private var titleText3: TextView? = null
    private var titleText4: TextView? = null
    private var titleText5: TextView? = null
    private var titleText6: TextView? = null

    // 初始化顶部标题控件
    protected fun initTitleViews() {
        // This runs from onViewCreated after super.onViewCreated, so bondKlineTopView has to be
        // available by then.
        titleText1 = bondKlineTopView.findViewById(R.id.tv_title1)
        titleText2 = bondKlineTopView.findViewById(R.id.tv_title2)
        titleText3 = bondKlineTopView.findViewById(R.id.tv_title3)
        titleText4 = bondKlineTopView.findViewById(R.id.tv_title4)
        titleText5 = bondKlineTopView.findViewById(R.id.tv_title5)
        titleText6 = bondKlineTopView.findViewById(R.id.tv_title6)
        // Only dataType 50002 relabels the six titles; every other type keeps whatever text the
        // layout gives them.
        if (dataType == 50002) {
            titleText1?.setText(ResourceUtils.getStringById(R.string.open))
            titleText2?.setText(ResourceUtils.getStringById(R.string.qt_touch_close))
            titleText3?.setText(ResourceUtils.getStringById(R.string.high))
            titleText4?.setText(ResourceUtils.getStringById(R.string.low))
            titleText5?.setText(ResourceUtils.getStringById(R.string.fu))
            titleText6?.setText(ResourceUtils.getStringById(R.string.e))
        }
    }

    // 顶部数值控件
    private var value1RiseFallText: RiseFallTextView? = null
    /**
     * All six value views start null and are set on the first non-null updateRightValues call,
     * then reused for every later touch.
     */
    private var value2RiseFallText: RiseFallTextView? = null
    private var value3RiseFallText: RiseFallTextView? = null
    private var value4RiseFallText: RiseFallTextView? = null
    private var value5RiseFallText: RiseFallTextView? = null
    private var value6RiseFallText: RiseFallTextView? = null

    /**
     * Views are looked up lazily on the first call, and bondKlineTopView must already exist by then.
     * Only dataTypes 50001 and 50002 write values; any other type just caches the views.
     */
    fun updateRightValues(entity: ChartDataBean?) {
        if (entity == null) return
        if (value1RiseFallText == null) {
            value1RiseFallText = bondKlineTopView.findViewById(R.id.tv_value1)
        }
        if (value2RiseFallText == null) {
            value2RiseFallText = bondKlineTopView.findViewById(R.id.tv_value2)
        }
        if (value3RiseFallText == null) {
            value3RiseFallText = bondKlineTopView.findViewById(R.id.tv_value3)
        }
        if (value4RiseFallText == null) {
            value4RiseFallText = bondKlineTopView.findViewById(R.id.tv_value4)
        }

        if (value5RiseFallText == null) {
            value5RiseFallText = bondKlineTopView.findViewById(R.id.tv_value5)
        }
        if (value6RiseFallText == null) {
            value6RiseFallText = bondKlineTopView.findViewById(R.id.tv_value6)
        }

        when (dataType) {
            50001 -> {// 固收指数
                // Each 50001 value after the first comes from the entity's attributes map by
                // string key; a missing key is still passed through orDoubleDash before display.
                value1RiseFallText?.setText(TextFormatUtils.orDoubleDash(entity.text))

                val indexValue = entity.attributes["index_value"]
                value2RiseFallText?.setText(TextFormatUtils.orDoubleDash(indexValue))

                val miniReturn = entity.attributes["mini_return"]
                value3RiseFallText?.setText(TextFormatUtils.orDoubleDash(miniReturn))

                val oas = TextFormatUtils.orDoubleDash(entity.attributes["oas"])
                value4RiseFallText?.setText(oas)
                // Only oas and the daily return are colored, and setTextColorByRefer receives the
                // same formatted string that is displayed.
                value4RiseFallText?.setTextColorByRefer(oas)

                val expireReturn = entity.attributes["expire_return"]
                value5RiseFallText?.setText(TextFormatUtils.orDoubleDash(expireReturn))

                // 日回报
                val dailyReturn = TextFormatUtils.orDoubleDash(entity.attributes["daily_return"])
                value6RiseFallText?.setText(dailyReturn)
                value6RiseFallText?.setTextColorByRefer(dailyReturn)
            }

            50002 -> {
                // For 50002 only StockQuote entities are shown; any other ChartDataBean leaves the
                // six values unchanged. Every color here compares a value against entity.lastText
                // through ColorUtils2.getCompareColor.
                if (entity is StockQuote) {
                    value1RiseFallText?.setText(TextFormatUtils.orDoubleDash(entity.turnover))
                    value1RiseFallText?.setTextColor(
                        ColorUtils2.getCompareColor(
                            activity, entity.lastText, TextFormatUtils.orDoubleDash(entity.turnover)
                        )
                    )

                    value2RiseFallText?.setText(TextFormatUtils.orDoubleDash(entity.text))
                    value2RiseFallText?.setTextColor(
                        ColorUtils2.getCompareColor(
                            activity, entity.lastText, TextFormatUtils.orDoubleDash(entity.text)
                        )
                    )

                    // upperBound and lowerBound are turned into text with valueOf first, and that
                    // one string feeds both the dash fallback and the color comparison.
                    val high = TextFormatUtils.valueOf(entity.upperBound)
                    value3RiseFallText?.setText(TextFormatUtils.orDoubleDash(high))
                    value3RiseFallText?.setTextColor(ColorUtils2.getCompareColor(activity, entity.lastText, high))

                    val low = TextFormatUtils.valueOf(entity.lowerBound)
                    value4RiseFallText?.setText(TextFormatUtils.orDoubleDash(low))
                    value4RiseFallText?.setTextColor(ColorUtils2.getCompareColor(activity, entity.lastText, low))

                    // 涨跌幅
                    val highLowRate = TextFormatUtils.orDoubleDash(entity.attributes["high_low_rate"])
                    // The displayed rate goes through signedPercentOrFallback with "--" as
                    // fallback, while the color is still taken from the unformatted rate string.
                    value5RiseFallText?.setText(TextFormatUtils.signedPercentOrFallback(highLowRate, "--"))
                    value5RiseFallText?.setTextColorByRefer(highLowRate)

                    // 涨跌
                    val highLow = TextFormatUtils.orDoubleDash(entity.attributes["high_low"])
                    value6RiseFallText?.setText(highLow)
                    value6RiseFallText?.setTextColorByRefer(highLow)
                }
            }

            else -> {
            }
        }
    }

    /**
     * Bond-index types hand off to updateRightValues and skip the K-line header. For every other
     * type the views below are cached on the first touch and later used with !!, so klineTopView
     * must contain each id looked up here.
     */
    override fun onKlineTouch(entity: StockQuote?) {
        if (entity == null) return

        // 固收指数的k线触摸单独处理
        if (QtBondIndexUtil.isBondIndexType(dataType)) {
            updateRightValues(entity)
            return
        }

        if (highText == null) {
            highText = klineTopView.findViewById(R.id.gao_text)
        }
        if (openText == null) {
            openText = klineTopView.findViewById(R.id.kai_text)
        }
        if (lowText == null) {
            lowText = klineTopView.findViewById(R.id.di_text)
        }
        if (closeText == null) {
            closeText = klineTopView.findViewById(R.id.shou_text)
        }
        if (zdfText == null) {
            zdfText = klineTopView.findViewById(R.id.zdf)
        }
        if (zdText == null) {
            zdText = klineTopView.findViewById(R.id.zd)
        }
        if (dynamicTitle0Text == null) {
            dynamicTitle0Text = klineTopView.findViewById(R.id.dynamic_tittle_0)
        }
        if (dynamicValue0Text == null) {
            dynamicValue0Text = klineTopView.findViewById(R.id.dynamic_value_0)
        }
        if (dynamicTitle1Text == null) {
            dynamicTitle1Text = klineTopView.findViewById(R.id.dynamic_tittle_1)
        }
        if (dynamicValue1Text == null) {
            dynamicValue1Text = klineTopView.findViewById(R.id.dynamic_value_1)
        }

        if (swingTitleText == null) {
            swingTitleText = klineTopView.findViewById(R.id.swing_tittle)
        }
        if (swingText == null) {
            swingText = klineTopView.findViewById(R.id.swing_text)
        }
        if (dynamicTitle2Text == null) {
            dynamicTitle2Text = klineTopView.findViewById(R.id.dynamic_tittle_2)
        }
        if (dynamicValue2Text == null) {
            dynamicValue2Text = klineTopView.findViewById(R.id.dynamic_value_2)
        }
        if (bottom1View == null) {
            bottom1View = klineTopView.findViewById(R.id.bottom_1)
        }
        if (bottom2View == null) {
            bottom2View = klineTopView.findViewById(R.id.bottom_2)
        }

        // 0-成交量
        if (StockTypeUtil.getCategoryCode(dataType) == "2") {
            // For category "2" (A-share stock, ETF, sector) the volume is multiplied by 100 before formatting; for example, 25
            // is passed as "2500".
            val formattedValue = NumberFormatter.formatByType("" + entity.value * 100, dataType, 2)
            // Slot 0 is written before the dataType branch; the 10001/30001 branch below
            // overwrites it with turnover and relabels it.
            dynamicValue0Text!!.setText(formattedValue)
        } else {
            val volume: String? = FormatUtil.formatVolume(entity.value.doubleToPlainString(), dataType, 2, stockCode)
            dynamicValue0Text!!.setText(volume)
        }

        when {
            // The branches are tested top to bottom and the first match wins, so codes listed
            // explicitly in earlier branches take priority over the MarketTypeChecker predicates
            // further down. Here turnover comes from secondText, slot 2 shows the ratio
            // StockCalc.calcRatioByType derives from the volume value and the entity's code, and
            // the swing views stay as they are and get their value after the when.
            dataType == 30000 || dataType == 10000 || dataType == 20000 || dataType == 20009 -> {
                val formatted = NumberFormatter.formatByUnitOrDash("" + entity.secondText, "none", 2)
                // 成交额
                dynamicTitle1Text!!.setText(ResourceUtils.getStringById(R.string.turnOver))
                dynamicValue1Text!!.setText(formatted)
                dynamicTitle2Text!!.setText(ResourceUtils.getStringById(R.string.turn_over))
                dynamicValue2Text!!.setText(
                    StockCalc.calcRatioByType(entity.value.toString(), entity.code, dataType)
                )
            }

            // For these codes and turnover-only types, slot 1 shows turnover and slot 2 is hidden;
            // the swing views are not touched here.
            dataType == 10009 || dataType == 10005 || dataType == 10004 || dataType == 10003 ||
                dataType == 10016 || dataType == 10006 || dataType == 10007 || dataType == 30006 ||
                dataType == 30007 || dataType == 10002 || dataType == 30002 || dataType == 20002 ||
                MarketTypeChecker.isTurnOverOnlyType(dataType.toString()) -> {
                val formatted = NumberFormatter.formatByUnitOrDash("" + entity.secondText, "none", 2)
                // 成交额
                dynamicTitle1Text!!.setText(ResourceUtils.getStringById(R.string.turnOver))
                dynamicValue1Text!!.setText(formatted)
                // INVISIBLE keeps the slot-2 space in the layout, unlike the GONE used by later
                // branches. Nothing in this method makes a hidden view visible again, so hidden
                // views stay hidden on later touches.
                dynamicTitle2Text!!.visibility = View.INVISIBLE
                dynamicValue2Text!!.visibility = View.INVISIBLE
            }

            // For these two codes slot 0 is relabelled to turnover and slot 1 to swing, so volume
            // is not shown at all and the extra rows are removed.
            dataType == 10001 || dataType == 30001 -> {
                val formatted = NumberFormatter.formatByUnitOrDash("" + entity.secondText, "none", 2)
                // 0-成交额, 1-摆动
                dynamicTitle0Text!!.setText(ResourceUtils.getStringById(R.string.turnOver))
                dynamicValue0Text!!.setText(formatted)
                dynamicTitle1Text!!.setText(ResourceUtils.getStringById(R.string.k_swing))
                dynamicValue1Text!!.setText(getSwing(entity.upperBound, entity.lowerBound, entity.currentValue, 2))
                dynamicTitle2Text!!.visibility = View.GONE
                dynamicValue2Text!!.visibility = View.GONE
                swingTitleText!!.visibility = View.GONE
                swingText!!.visibility = View.GONE
                bottom1View!!.visibility = View.GONE
                bottom2View!!.visibility = View.GONE
            }

            // Volume and turnover are formatted from value and secondValue as plain strings;
            // turnover takes its type and code from stockInfo, which may be null, while volume
            // uses this fragment's dataType and stockCode.
            MarketTypeChecker.isVolumeTurnOverType(dataType.toString()) -> {
                dynamicTitle0Text!!.setText(ResourceUtils.getStringById(R.string.volume))
                val volume = FormatUtil.formatVolume(entity.value.doubleToPlainString(), dataType, 2, stockCode)
                dynamicValue0Text!!.setText(volume)
                val turnOver = FormatUtil.formatTurnOver(
                    entity.secondValue.doubleToPlainString(), 2, stockInfo?.dataType, stockInfo?.stockCode
                )
                dynamicTitle1Text!!.setText(ResourceUtils.getStringById(R.string.turnOver))
                dynamicValue1Text!!.setText(turnOver)
                dynamicTitle2Text!!.visibility = View.GONE
                dynamicValue2Text!!.visibility = View.GONE
                swingTitleText!!.visibility = View.GONE
                swingText!!.visibility = View.GONE
                bottom1View!!.visibility = View.GONE
                bottom2View!!.visibility = View.GONE
            }

            // Same handling as the turnover-only branch above, with slot 2 made INVISIBLE rather
            // than GONE.
            dataType == 20006 || dataType == 20007 -> {
                val formatted = NumberFormatter.formatByUnitOrDash("" + entity.secondText, "none", 2)
                // 成交额
                dynamicTitle1Text!!.setText(ResourceUtils.getStringById(R.string.turnOver))
                dynamicValue1Text!!.setText(formatted)
                dynamicTitle2Text!!.visibility = View.INVISIBLE
                dynamicValue2Text!!.visibility = View.INVISIBLE
            }

            MarketTypeChecker.isNoTurnOverType(dataType.toString()) -> {
                dynamicTitle1Text!!.setText(ResourceUtils.getStringById(R.string.k_swing))
                dynamicValue1Text!!.setText(getSwing(entity.upperBound, entity.lowerBound, entity.currentValue, 2))
                dynamicTitle2Text!!.visibility = View.GONE
                dynamicValue2Text!!.visibility = View.GONE
                swingTitleText!!.visibility = View.GONE
                swingText!!.visibility = View.GONE
                bottom1View!!.visibility = View.GONE
                bottom2View!!.visibility = View.GONE
            }

            else -> {
                // The fallback is the same as the no-turnover branch: swing in slot 1, with the
                // slot-2, swing and bottom views removed.
                dynamicTitle1Text!!.setText(ResourceUtils.getStringById(R.string.k_swing))
                dynamicValue1Text!!.setText(getSwing(entity.upperBound, entity.lowerBound, entity.currentValue, 2))
                dynamicTitle2Text!!.visibility = View.GONE
                dynamicValue2Text!!.visibility = View.GONE
                swingTitleText!!.visibility = View.GONE
                swingText!!.visibility = View.GONE
                bottom1View!!.visibility = View.GONE
                bottom2View!!.visibility = View.GONE
            }
        }

        // 高开低收
        highText!!.setText(priceShow(entity.price, dataType.toString(), stockCode))
        // The four price cells read entity.price, turnover, volume and text in that order, each
        // formatted by priceShow for the current dataType and stockCode.
        openText!!.setText(priceShow(entity.turnover, dataType.toString(), stockCode))
        lowText!!.setText(priceShow(entity.volume, dataType.toString(), stockCode))
        closeText!!.setText(priceShow(entity.text, dataType.toString(), stockCode))

        // 涨跌幅
        zdfText?.setText(
            KmpQuoteCalculate.kHighAndLowLimited(entity.numericValue.toString(), entity.currentValue.toString())
        )
        // 涨跌
        zdText?.setText(
            entity.text.highAndLowShow(entity.currentValue.toString(), dataType.toString(), stockCode)
        )

        // 摆动
        swingText!!.setText(getSwing(entity.upperBound, entity.lowerBound, entity.currentValue, 2))

        // Each color compares currentValue against one field. The open color uses changeRate, and
        // the close, change-rate and change colors all use numericValue, so those three always get
        // the same color.
        val highColor = ColorUtils2.getCompareColor(activity, entity.currentValue.toString(), entity.upperBound.toString())
        val openColor = ColorUtils2.getCompareColor(activity, entity.currentValue.toString(), entity.changeRate.toString())
        val lowColor = ColorUtils2.getCompareColor(activity, entity.currentValue.toString(), entity.lowerBound.toString())
        val closeColor = ColorUtils2.getCompareColor(activity, entity.currentValue.toString(), entity.numericValue.toString())
        highText!!.setTextColor(highColor)// 高
        openText!!.setTextColor(openColor)// 开
        lowText!!.setTextColor(lowColor)// 低
        closeText!!.setTextColor(closeColor)// 收
        zdfText!!.setTextColor(
            ColorUtils2.getCompareColor(activity, entity.currentValue.toString(), entity.numericValue.toString())
        )// 涨跌幅
        zdText!!.setTextColor(
            ColorUtils2.getCompareColor(activity, entity.currentValue.toString(), entity.numericValue.toString())
        )// 涨跌
    }

    // 显示MinRightFragment分时线表格展示
    private fun showMinRightFragment() {
        // Panels are cached by the current period. The map is shared with showKlineRightFragment,
        // so whichever panel type is created first for a period is the one reused for that key.
        val p: Int = cachedPeriod
        var fragment = rightFragmentMap[p]
        if (fragment == null) {
            // A new intraday panel gets stockInfo and the period under the same argument keys the
            // pre-market panels use, and it reports touches through the shared
            // rightFragmentCallback.
            val minFrag = MinRightFragment()
            fragment = minFrag
            val args = Bundle()
            args.putParcelable("stock_base_info", stockInfo)
            args.putInt("PRETYPE", p)
            fragment.arguments = args
            minFrag.setListener(rightFragmentCallback)
            rightFragmentMap[p] = fragment
        }
        switchFragment(fragment)
    }

    // 显示K线图右侧表格
    private fun showKlineRightFragment() {
        val p: Int = cachedPeriod
        var fragment = rightFragmentMap[p]
        if (fragment == null) {
            // A new K-line panel is built by the factory from stock code, name, dataType and the
            // period passed as preType.
            val fragResult = KlineRightBaseFragment.instance(
                stockCode, stockName, dataType, preType = p
            )
            fragment = fragResult
            fragResult.setDataListener(rightFragmentCallback)
            rightFragmentMap[p] = fragment
        }
        // Every K-line panel is added under this one fixed tag, which is the tag isReady looks up.
        switchFragment(fragment, "KLineRightFragment")
    }

    // 显示盘前右侧表格
    private fun showPreRightFragment() {
        // Period -2 gets its own pre-market panel. Every other period shares preRightFragment,
        // which keeps the PRETYPE of the period it was first created with.
        if (cachedPeriod == -2) {
            if (preRightFragmentSpecial == null) {
                preRightFragmentSpecial = PreRight_KFragment()
                val args = Bundle()
                args.putParcelable("stock_base_info", stockInfo)
                args.putInt("PRETYPE", cachedPeriod)
                preRightFragmentSpecial!!.arguments = args
                // A new panel is seeded with the latest stored pre-market bean; later beans reach
                // it through setPreRightData.
                preMinsData?.let { preRightFragmentSpecial!!.updateMinsBean(it) }
                preRightFragmentSpecial!!.setListener(rightFragmentCallback)
            }
            switchFragment(preRightFragmentSpecial)
            return
        }
        if (preRightFragment == null) {
            preRightFragment = PreRight_KFragment()
            val args = Bundle()
            args.putParcelable("stock_base_info", stockInfo)
            args.putInt("PRETYPE", cachedPeriod)
            preRightFragment!!.arguments = args
            preMinsData?.let { preRightFragment!!.updateMinsBean(it) }
            preRightFragment!!.setListener(rightFragmentCallback)
        }
        switchFragment(preRightFragment)
    }

    // K 线的topview上的数据控件
    private var highText: TextView? = null
    /**
     * K-line header views cached by onKlineTouch on the first touch; once set they are never
     * looked up again, so they keep pointing at the children of the klineTopView present at that
     * time.
     */
    private var openText: TextView? = null
    private var lowText: TextView? = null
    private var closeText: TextView? = null
    private var zdfText: TextView? = null
    private var zdText: TextView? = null  //涨跌
    private var swingText: TextView? = null
    private var swingTitleText: TextView? = null
    private var dynamicTitle0Text: TextView? = null
    private var dynamicValue0Text: TextView? = null
    private var dynamicTitle1Text: TextView? = null
    private var dynamicValue1Text: TextView? = null
    private var dynamicTitle2Text: TextView? = null
    private var dynamicValue2Text: TextView? = null
    private var bottom1View: View? = null
    private var bottom2View: View? = null

    // 盘前
    private var preRightFragment: PreRight_KFragment? = null

    // cachedPeriod 为 -2 时使用的盘前右侧面板
    private var preRightFragmentSpecial: PreRight_KFragment? = null
    /**
     * Latest bean from setPreRightData, used to seed pre-market panels that are created later.
     */
    private var preMinsData: PreMinsBean? = null
    /**
     * Set from the first bean passed to setAllRightData and not replaced by later beans.
     */
    private var allUsMinData: AllUsMinBean? = null

    /** 允许子类读取当前右侧面板。 */
    @JvmField
    protected var currentRightFragment: Fragment? = null

    /**
     * Open hook: when it returns true, each add in switchFragment is also pushed on the child back
     * stack; show/hide switches are never pushed.
     */
    open fun addToBackStack(): Boolean {
        return true
    }

    /**
     * The default ties the right panel to isFunctionSupported. isRightPanelAvailable adds the
     * weave flag on top of whatever this returns.
     */
    protected open fun isRightPanelEnabled(): Boolean {
        return isFunctionSupported()
    }

    // 按数据类型判断页面功能是否可用
    protected fun isFunctionSupported(): Boolean {
        // The permission check is made on the dataType number converted to a string.
        return KmpFunctionUtil.isPermittedByDataType(dataType.toString())
    }

    protected open fun isRightPanelAvailable(): Boolean {
        return isRightPanelEnabled() && isWeaveOpen()
    }

    /**
     * Reads the app flag with true as the default, so the panel stays allowed when the flag has
     * never been set.
     */
    protected fun isWeaveOpen(): Boolean {
        return AppSettings.getInstance().getFlag("QT_WEAVE_OPEN", true)
    }

    // 子类可获取右侧 Fragment 缓存（只读）
    protected val map: Map<Int, BaseRightFragment>
        get() = rightFragmentMap

    /**
     * Ready only when this fragment is attached and the child tagged KLineRightFragment exists and
     * reports itself ready. With no K-line panel added, for example on intraday or pre-market
     * pages, this returns false.
     */
    override fun isReady(): Boolean {
        if (!isAdded) return false

        val fragment = childFragmentManager.findFragmentByTag("KLineRightFragment")
        return if (fragment is ConditionSource) {
            fragment.isReady()
        } else {
            false
        }
    }

    /**
     * On the first call the target is added. Later, a target that is not yet added is added while
     * the current panel is hidden, and one that is already added is shown while the current panel
     * is hidden. A null target throws at the !!. When the fragment is not live, nothing changes,
     * including currentRightFragment.
     */
    protected fun switchFragment(targetFragment: Fragment?, tag: String? = null) {
        if (!isLive) return

        if (currentRightFragment == null) { // 第一次加载：必须 add
            val transaction = childFragmentManager.beginTransaction()
            transaction.add(R.id.rightLayout, targetFragment!!, tag)
            if (addToBackStack()) transaction.addToBackStack(null)
            transaction.commitAllowingStateLoss()
        } else { // 第二次及以后：用 show/hide
            val transaction = childFragmentManager.beginTransaction()
            if (!targetFragment!!.isAdded) {
                val current = currentRightFragment
                if (current != null) {
                    transaction.hide(current).add(R.id.rightLayout, targetFragment, tag)
                    if (addToBackStack()) transaction.addToBackStack(null)
                    transaction.commitAllowingStateLoss()
                }
            } else {
                val current = currentRightFragment
                if (current != null) {
                    transaction.hide(current).show(targetFragment).commitAllowingStateLoss()
                }
            }
        }

        // Running pending transactions at once makes the add or show take effect before
        // currentRightFragment is updated, so the next switch sees the target as added and takes
        // the show/hide path.
        childFragmentManager.executePendingTransactions() // 强制同步执行事务
        // The target becomes the panel that the next switch hides and the one onPtrRefresh
        // forwards to.
        currentRightFragment = targetFragment
    }

    // 记录创建的右侧Fragment（按 period 缓存）
    private val rightFragmentMap: MutableMap<Int, BaseRightFragment> = HashMap()
    /**
     * One callback instance is shared by every right panel. Each call asks the parent's scrollable
     * layout to stop intercepting touches, so the panel keeps the gesture.
     */
    private val rightFragmentCallback: DisallowInterceptCallback =
        DisallowInterceptCallback { notifyParentScrollDisallow() }

    // 右侧 Fragment 回调：禁止父布局拦截触摸事件
    private fun notifyParentScrollDisallow() {
        val parent = parentFragment
        // When the parent is not an HqBaseFragment, the request is skipped without error.
        if (parent is HqBaseFragment) {
            parent.scrollableLayout.requestDisallowInterceptTouchEvent(true)
        }
    }

    // 保存具体data
    override fun setPreRightData(bean: PreMinsBean) {
        // The latest bean is stored, and it is used to seed panels created later. Every bean
        // is still forwarded to the panels that exist.
        preMinsData = bean

        preRightFragment?.updateMinsBean(bean)

        preRightFragmentSpecial?.updateMinsBean(bean)
    }

    /**
     * Routes a pushed bean to the MinRightFragment cached for the current period. For the all-day
     * session the all-day fields are copied into a new UsMinBean; for the night session ovData is
     * forwarded as it is. Any other preType, or a panel of another kind or no panel, leaves every
     * panel unchanged.
     */
    override fun setAllRightData(bean: AllUsMinBean, preType: Int) {
        if (allUsMinData == null) allUsMinData = bean

        // The panel is looked up by cachedPeriod at call time, so data arriving after a period
        // switch goes to the new period's panel, if one exists.
        val frg = rightFragmentMap[cachedPeriod]

        val an4InTrade = TradeSessionType.ALLDAY.type
        if (preType == an4InTrade) {
            val minRightFragment = if (frg is MinRightFragment) frg else null
            if (minRightFragment != null) {
                val minBean = UsMinBean().apply {
                    lastPrice = bean.allDayLastPrice
                    preClosePrice = bean.allDayPreClosePrice
                    highPrice = bean.allDayHighPrice
                    lowPrice = bean.allDayLowPrice
                    volume = bean.allDayVolume
                    turnOver = bean.allDayTurnOver
                    tradingDay = bean.allDayTradingDay
                    highAndLowLimited = bean.allDayHighAndLowLimited
                }
                minRightFragment.updateMinData(minBean)
                return
            }
        } else if (preType == TradeSessionType.NIGHT.type) {
            val minRightFragment = if (frg is MinRightFragment) frg else null
            if (minRightFragment != null) {
                minRightFragment.updateMinData(bean.ovData)
            }
        }
    }

    /**
     * Formats turnover with the "none" unit and two decimals; used by the 10001/30001 minute
     * branch.
     */
    private fun formatTurnOverNone(s: String): String {
        return NumberFormatter.formatByUnitOrDash(s, "none", 2)
    }

    private fun formatTurnOverWithStock(s: String): String {
        return FormatUtil.formatTurnOver(s, 2, stockInfo?.dataType, stockInfo?.stockCode)
    }

    /**
     * Same call as formatTurnOverNone; used for turnover in the 30006/30007/30000/30002 minute
     * branch.
     */
    private fun formatVolumeNone(s: String): String {
        return NumberFormatter.formatByUnitOrDash(s, "none", 2)
    }

    // 摆动 =（最高-最低）/ |昨收|
    fun getSwing(zgj: Float, zdj: Float, zsj: Float, scale: Int): String {
        if (zsj == 0.0f) {
            return "0.00%"
        }
        return TextFormatUtils.doubleWithPercent(((zgj - zdj) / abs(zsj)).toDouble(), scale)
    }

    // 切换复权类型
    protected fun applyExRightType(index: Int) {
        // Order matters. The chart is flagged as a first load and the new type stored globally
        // before multiStockView.setFq runs. The cached K-line and minute data are then dropped and
        // load-more re-enabled, so onRefresh reloads from scratch.
        isFirstLoad = true
        ChartSettings.defaultKType = index

        multiStockView.setFq()
        klineEntity = null
        minuteEntity = null
        detailContainer.indexUtil.canLoadMore = true
        onRefresh()

        // The choice is saved locally every time; with a login token it is also written to user
        // preference slot 18, and the result goes to onExRightsChecked.
        ChartIndicatorPrefs.writeString("local_k_exright", index.toString())

        if (!LoginStateUtil.isTokenEmpty()) {
            val userPrefStore = UserPrefStore.getInstance()
            userPrefStore.setValue(18, index.toString()) { success: Boolean ->
                this.onExRightsChecked(success)
            }
        }
    }

    private fun onExRightsChecked(isTrue: Boolean) {
    }

    // 替换主图指标类型
    protected fun setIndexType(index: String?) {
        // The new main indicator is stored globally in ChartSettings before applyMainIndex applies
        // it.
        ChartSettings.defaultMainIndicator = index
        applyMainIndex()
    }

    // 分时顶部布局
    private var priceText: TextView? = null

    /**
     * Minute header views are looked up from minsTopView on the first onMinuteTouch and reused on
     * every later touch.
     */
    private var minDynamicValue1Text: TextView? = null
    private var minDynamicValue2Text: TextView? = null
    private var minDynamicValue3Text: TextView? = null
    private var minDynamicValue4Text: TextView? = null
    private var minDynamicTitle1Text: TextView? = null
    private var minDynamicTitle2Text: TextView? = null
    private var minDynamicTitle3Text: TextView? = null
    private var minDynamicTitle4Text: TextView? = null

    private var minZdText: TextView? = null
    private var minZdfText: TextView? = null

    private var minDynamicParent1View: View? = null

    /**
     * Only 50001 goes to updateRightValues here, unlike onKlineTouch, which asks QtBondIndexUtil.
     * A 50002 minute touch fills the minute header instead.
     */
    override fun onMinuteTouch(entity: LastDayQuote?) {
        if (entity == null) {
            return
        }

        // 固收指数的分时线触摸
        if (dataType == 50001) {
            updateRightValues(entity)
            return
        }

        // These views are used with !! below, so minsTopView must contain every id.
        if (priceText == null) {
            priceText = minsTopView.findViewById(R.id.priceTV)
        }
        if (minDynamicParent1View == null) {
            minDynamicParent1View = minsTopView.findViewById(R.id.min_dynamic_parent_1)
        }
        if (minDynamicValue1Text == null) {
            minDynamicValue1Text = minsTopView.findViewById(R.id.dynamic_value_1)
        }
        if (minDynamicTitle1Text == null) {
            minDynamicTitle1Text = minsTopView.findViewById(R.id.dynamic_tittle_1)
        }
        if (minDynamicValue2Text == null) {
            minDynamicValue2Text = minsTopView.findViewById(R.id.dynamic_value_2)
        }
        if (minDynamicTitle2Text == null) {
            minDynamicTitle2Text = minsTopView.findViewById(R.id.dynamic_tittle_2)
        }
        if (minDynamicValue3Text == null) {
            minDynamicValue3Text = minsTopView.findViewById(R.id.dynamic_value_3)
        }
        if (minDynamicTitle3Text == null) {
            minDynamicTitle3Text = minsTopView.findViewById(R.id.dynamic_tittle_3)
        }
        if (minDynamicValue4Text == null) {
            minDynamicValue4Text = minsTopView.findViewById(R.id.dynamic_value_4)
        }
        if (minDynamicTitle4Text == null) {
            minDynamicTitle4Text = minsTopView.findViewById(R.id.dynamic_tittle_4)
        }
        if (minZdText == null) {
            minZdText = minsTopView.findViewById(R.id.zd)
        }
        if (minZdfText == null) {
            minZdfText = minsTopView.findViewById(R.id.zdf)
        }

        priceText!!.setText(priceShow(entity.text, dataType.toString(), stockCode))

        // 均价
        val averagePrice = if (MarketTypeChecker.isUsOptionCompose(dataType.toString())) {
            priceShow(entity.textValue, dataType.toString(), stockCode)
        } else {
            CalculateUtils.getAveragePrice(entity.textValue, dataType)
        }

        val zdfString: String = KmpQuoteCalculate.kHighAndLowLimited(entity.text, entity.currentValue.toString())
        minZdfText?.setText(zdfString)

        // diffString only decides the color of the change and change-rate texts at the end, while
        // the change text itself comes from highAndLowShow. The 50002 branch replaces both the
        // texts and diffString with attribute values.
        var diffString: String? =
            StockCalc.subtractDecimalRounded(entity.text, entity.currentValue.toString(), dataType, true)
        minZdText!!.setText(
            entity.text.highAndLowShow(entity.currentValue.toString(), dataType.toString(), stockCode)
        )

        // Comparing currentValue with numericValue gives the color used for the price and the
        // average price.
        val color = ColorUtils2.getCompareColor(activity, entity.currentValue.toString(), entity.numericValue.toString())

        when {
            // For 10001/30001, turnover goes in slot 3 and the average in slot 4, and slot 1's
            // parent is removed; slot 2 is not touched.
            dataType == 10001 || dataType == 30001 -> {
                val turnOver = FormatUtil.formatMinTurnOverOrDash(entity.secondText) { s: String ->
                    this.formatTurnOverNone(s)
                }
                minDynamicTitle3Text!!.setText(ResourceUtils.getStringById(R.string.turnOver))
                minDynamicValue3Text!!.setText(turnOver)

                minDynamicTitle4Text!!.setText(ResourceUtils.getStringById(R.string.average_price))
                minDynamicValue4Text!!.setText(averagePrice)
                minDynamicValue4Text!!.setTextColor(color)

                minDynamicParent1View!!.visibility = View.GONE
            }

            MarketTypeChecker.isNoTurnOverType(dataType.toString()) -> {
                val volume = NumberFormatter.formatByType("" + entity.value, dataType, 2)
                minDynamicTitle3Text!!.setText(ResourceUtils.getStringById(R.string.volume))
                minDynamicValue3Text!!.setText(volume)

                minDynamicTitle4Text!!.setText(ResourceUtils.getStringById(R.string.average_price))
                minDynamicValue4Text!!.setText(averagePrice)
                minDynamicValue4Text!!.setTextColor(color)

                minDynamicParent1View!!.visibility = View.GONE
            }

            // Volume is multiplied by 100 before formatting, as in onKlineTouch's category "2"
            // case, and slots 1 to 3 show volume, turnover and average.
            dataType == 30006 || dataType == 30007 || dataType == 30000 || dataType == 30002 -> {
                val formattedVol = NumberFormatter.formatByType("" + entity.value * 100, dataType, 2)

                // 成交量
                minDynamicTitle1Text!!.setText(ResourceUtils.getStringById(R.string.volume))
                minDynamicValue1Text!!.setText(formattedVol)

                // 成交额
                val turnOver = FormatUtil.formatMinTurnOverOrDash(entity.secondText) { s: String ->
                    this.formatVolumeNone(s)
                }
                minDynamicTitle2Text!!.setText(ResourceUtils.getStringById(R.string.turnOver))
                minDynamicValue2Text!!.setText(turnOver)

                // 均价
                minDynamicTitle3Text!!.setText(ResourceUtils.getStringById(R.string.average_price))
                minDynamicValue3Text!!.setText(averagePrice)
                minDynamicValue3Text!!.setTextColor(color)
            }

            // Safe calls are used in this branch, but the color lines after the when still
            // dereference priceText and minZdText with !!.
            dataType == 50002 -> {
                diffString = entity.attributes["high_low"]
                val highLowRate = entity.attributes["high_low_rate"]

                minZdText?.setText(TextFormatUtils.signedOrFallback(diffString, "--"))
                minZdfText?.setText(TextFormatUtils.signedPercentOrFallback(highLowRate, "--"))

                // 均价
                minDynamicTitle1Text?.setText(ResourceUtils.getStringById(R.string.average_price))
                minDynamicValue1Text?.setText(averagePrice)
                minDynamicValue1Text?.setTextColor(color)
            }

            else -> {
                // 成交量
                val volume = FormatUtil.formatVolume(entity.value.doubleToPlainString(), dataType, 2, stockCode)
                // The default layout fills slots 1 to 3 with volume, turnover and average; slot 4
                // keeps whatever the layout or an earlier touch left there.
                minDynamicTitle1Text!!.setText(ResourceUtils.getStringById(R.string.volume))
                minDynamicValue1Text!!.setText(volume)

                // 成交额
                val turnOver = FormatUtil.formatMinTurnOverOrDash(entity.secondText) { s: String ->
                    this.formatTurnOverWithStock(s)
                }
                minDynamicTitle2Text!!.setText(ResourceUtils.getStringById(R.string.turnOver))
                minDynamicValue2Text!!.setText(turnOver)

                // 均价
                minDynamicTitle3Text!!.setText(ResourceUtils.getStringById(R.string.average_price))
                minDynamicValue3Text!!.setText(averagePrice)
                minDynamicValue3Text!!.setTextColor(color)
            }
        }

        priceText!!.setTextColor(color)

        // Both change texts take their color from diffString through getTextColor, not from the
        // price comparison used above.
        minZdText!!.setTextColor(ColorUtils2.getTextColor(activity, diffString))
        minZdfText!!.setTextColor(ColorUtils2.getTextColor(activity, diffString))
    }

    /**
     * Pull-to-refresh is passed on only when the current right panel implements PtrRefresh.
     */
    override fun onPtrRefresh() {
        val fragment = currentRightFragment
        if (fragment is PtrRefresh) {
            fragment.onPtrRefresh()
        }
    }

    /**
     * Title labels are set once here, after the base class has created its views.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTitleViews()
    }
}
