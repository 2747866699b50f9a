/*
 * Drives the IV inputs and results of a multi-leg option calculator. The combo code in the query
 * manager is parsed into legs once, at construction. Each parseable leg gets an IV input row with
 * a volatility history chart, and each edit starts a debounced combo calculation whose result goes
 * out through the query manager. Until initialize has loaded the default page data, enabled stays
 * false and intercept does nothing. Coroutines run in the fragment's view lifecycle scope and are
 * checked against two counters: calcVersion for calculations and viewVersion for the bound view. A
 * result that arrives after a newer edit, a rebind or reset is dropped, and suppressRecalc keeps
 * the code's own writes into inputs from triggering a recalculation.
 */
package com.draledor.stock.ui.market.optionchain.calc

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.github.kittinunf.result.Result
import com.hs.kmp.baselib.utils.roundToTwoDecimals
import com.hs.kmp.biz.quote.option.OptionCodeParser
import com.hs.kmp.biz.quote.option.OptionComboCodecUtil
import com.hs.kmp.biz.quote.options.GlobalOptionsAPIsVM
import com.hs.kmp.biz.quote.options.OptionCombDetailReqFactory
import com.hs.kmp.biz.quote.options.bean.OptionCombCalcReq
import com.hs.kmp.biz.quote.options.bean.OptionCombCalcResp
import com.hs.kmp.biz.quote.options.bean.OptionCombCalcVol
import com.hs.kmp.biz.quote.options.bean.OptionCombCalculatorDefaultResp
import com.hs.kmp.biz.quote.options.bean.OptionCombChartLeg
import com.hs.kmp.biz.quote.options.bean.OptionCombDetailReq
import com.dordevo.quotes.R
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.UiUtil
import com.draledor.common.tools.toResStr
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.ui.market.optionchain.calc.bean.OptionCalcPageBean
import com.draledor.stock.ui.market.optionchain.calc.bean.OptionCalcRateBean
import com.draledor.stock.ui.market.optionchain.calc.bean.OptionRateBean
import com.draledor.stock.ui.market.optionchain.calc.bean.OptionalCalcResultBean
import com.draledor.stock.ui.market.optionchain.calc.helper.VolatilityChartHelper
import com.draledor.stock.ui.market.optionchain.calc.manager.CalcQueryManager
import com.draledor.stock.ui.market.optionchain.calc.manager.DecimalInputFilter
import com.draledor.stock.ui.market.optionchain.calc.widget.KeyEditText
import app.api.market.ApiLocator
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 组合期权计算器控制器：由组合代码解析出各腿，为每腿提供 IV 输入与历史波动率图表，
 * 输入变化后请求组合计算，并通过 [CalcQueryManager] 发布结果。
 */
class OptionCombCalcController(
    private val fragment: Fragment,
    private val queryManager: CalcQueryManager,
    private val callback: PageCallback,
) : CalcQueryManager.Interceptor2 {

    /**
     * 页面默认数据回调。
     */
    interface PageCallback {
        /**
         * Invoked through notifyPageCallback, so any input text the page sets inside this callback
         * does not start a calculation.
         */
        fun onDefault(data: OptionCalcPageBean)
    }

    /** false 直到默认数据加载完成（此前 intercept 忽略）。 */
    private var enabled = false
    /** 编程式填充输入框时临时置位，避免其 TextWatcher 触发重算。 */
    private var suppressRecalc = false

    /**
     * Set by initialize from the default response; isWithinExpiry reads its expireDate, and bind
     * replays it to a newly bound view.
     */
    private var pageBean: OptionCalcPageBean? = null
    /**
     * Last published or committed result, re-sent by bind so a rebuilt view shows it again.
     */
    private var latestResult: OptionalCalcResultBean? = null

    /**
     * Shared by initialize and intercept; starting either cancels the other's pending job.
     */
    private var calcJob: Job? = null
    /**
     * Bumped on every new calculation, cancel or reset; a job compares its captured copy to this
     * and discards its result when they differ.
     */
    private var calcVersion = 0L
    /**
     * Null when no view is bound (before bind or after reset), which disables row building,
     * refreshes and recalculation.
     */
    private var inputsLayout: LinearLayout? = null
    /**
     * Bumped by bind and reset so history and refresh jobs started for an older view don't touch
     * its charts or inputs.
     */
    private var viewVersion = 0L

    /** 由组合代码解析得到的组合详情请求；无法解析时为 null。 */
    private val detailReq: OptionCombDetailReq? =
        OptionCombDetailReqFactory.buildFromCombCode(queryManager.sortOrder)

    /** 期权代码可被解析的腿。 */
    private val validLegs: List<OptionCombChartLeg> = detailReq?.legs?.filter {
        // Legs whose option code cannot be parsed get no input row and no IV entry in requests.
        OptionCodeParser.parse(it.securityCode) != null
    }.orEmpty()

    /** 每腿 IV 输入值（key=腿 securityCode，value=输入框当前文本，百分比）。 */
    private val inputValues = linkedMapOf<String, String>()

    /**
     * Controls that bind disables until default data has loaded; initialize enables them.
     */
    private var inputViews: List<View> = emptyList()

    /** 每腿历史波动率数据缓存；key=腿 securityCode。 */
    private val historyCache = linkedMapOf<String, List<OptionCalcRateBean>>()
    /**
     * In-flight history requests per leg, used to avoid launching a duplicate request.
     */
    private val historyJobs = linkedMapOf<String, Job>()

    /** 每腿历史波动率图表；key=腿 securityCode，随图表 View 生命周期清理。 */
    private val charts = linkedMapOf<String, VolatilityChartHelper>()
    /**
     * In-flight "latest" volatility requests per leg; a user edit or a new click cancels the
     * previous one.
     */
    private val refreshJobs = linkedMapOf<String, Job>()
    /**
     * Per-leg count of user edits; a refresh launched before an edit sees a different count and
     * does not overwrite the typed value.
     */
    private val revisions = linkedMapOf<String, Long>()

    /** 优先用缓存填充图表，否则请求该腿历史波动率（同一腿只保留一个进行中的请求）。 */
    private fun loadHistory(code: String, chart: VolatilityChartHelper) {
        // Cache hit: draw straight away without a network request.
        historyCache[code]?.let {
            chart.setRateData(it)
            chart.showSeries(0)
            return
        }
        // A request for this leg is already running; its result will fill the cache instead.
        if (historyJobs[code]?.isActive == true) return
        // Captures the view generation so the response is ignored if the view was rebound or reset
        // meanwhile.
        val version = viewVersion
        historyJobs[code] = fragment.viewLifecycleOwner.lifecycleScope.launch {
            val rates = try {
                ApiLocator.getIpoApi()
                    .getUsOptionVolatilityLines(code, "60")
                    .convertOf<List<OptionCalcRateBean?>>()
                    ?.filterNotNull()
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the coroutine actually stops; every other failure
                // becomes null.
                throw e
            } catch (e: Exception) {
                null
            }
            // Failed or empty responses are not cached, so the next loadHistory for this leg
            // retries the request.
            if (version == viewVersion && inputsLayout != null && !rates.isNullOrEmpty()) {
                historyCache[code] = rates
                chart.setRateData(rates)
                chart.showSeries(0)
            }
        }
    }

    /**
     * Copies the price and Greeks of a calculation response into the bean the query manager
     * publishes.
     */
    private fun OptionCombCalcResp.toResultBean(): OptionalCalcResultBean {
        val bean = OptionalCalcResultBean()
        bean.price = price
        bean.compareCurrentPrice = compareCurrentPrice
        bean.intrinsicValue = intrinsicValue
        bean.timeValue = timeValue
        bean.delta = delta
        bean.gamma = gamma
        bean.vega = vega
        bean.theta = theta
        bean.rho = rho
        return bean
    }

    /**
     * Same field copy as the calculation response, used for the default page result.
     */
    private fun OptionCombCalculatorDefaultResp.toResultBean(): OptionalCalcResultBean {
        val bean = OptionalCalcResultBean()
        bean.price = price
        bean.compareCurrentPrice = compareCurrentPrice
        bean.intrinsicValue = intrinsicValue
        bean.timeValue = timeValue
        bean.delta = delta
        bean.gamma = gamma
        bean.vega = vega
        bean.theta = theta
        bean.rho = rho
        return bean
    }

    /**
     * The expiry date is the smallest yyMMdd among the valid legs, which as a string is also the
     * earliest date within one century, then rewritten with a "20" prefix; with no parseable leg
     * it stays null and isWithinExpiry then fails.
     */
    private fun OptionCombCalculatorDefaultResp.toPageBean(): OptionCalcPageBean {
        val bean = OptionCalcPageBean()
        bean.underlyingPrice = underlyingPrice
        // 服务端利率缺失或不是非负有限数时用默认值
        bean.riskFreeRate = riskFreeRate
            ?.takeIf { rate -> rate.toDoubleOrNull()?.let { it >= 0.0 && it.isFinite() } == true }
            ?: "0.004"
        // Parent code from the combo code; initialize later stores it as queryType, which
        // refreshVolatility sends.
        bean.parentCode = OptionComboCodecUtil.parseCombo(queryManager.sortOrder)?.parentCode
        // 各腿到期日（yyMMdd）取最早的一个，转为 yyyy-MM-dd
        bean.expireDate = validLegs.mapNotNull { OptionCodeParser.expireDateOf(it.securityCode) }
            .minOrNull()
            ?.let { "20" + it.substring(0, 2) + "-" + it.substring(2, 4) + "-" + it.substring(4, 6) }
        bean.price = price
        bean.compareCurrentPrice = compareCurrentPrice
        bean.intrinsicValue = intrinsicValue
        bean.timeValue = timeValue
        bean.delta = delta
        bean.gamma = gamma
        bean.vega = vega
        bean.theta = theta
        bean.rho = rho
        return bean
    }

    /**
     * Records the result before notifying so a later bind can replay it.
     */
    private fun publishResult(data: OptionalCalcResultBean) {
        latestResult = data
        queryManager.notifyResult(data)
    }

    /** 「最新」按钮点击：请求该腿最新波动率并回填输入框。 */
    private fun refreshVolatility(code: String, edit: KeyEditText) {
        // Refresh only works after default data has loaded and while a view is bound.
        if (!enabled || inputsLayout == null) return
        // Only the newest click for a leg is kept.
        refreshJobs.remove(code)?.cancel()
        val version = viewVersion
        // Snapshots of the edit count, price type and calculation version; any change before the
        // response arrives makes the response stale.
        val revision = revisions[code] ?: 0L
        val optionType = queryManager.queryFilter
        val calcSnapshot = calcVersion
        refreshJobs[code] = fragment.viewLifecycleOwner.lifecycleScope.launch {
            val result = try {
                ApiLocator.getIpoApi()
                    .calcOptionVol("1", queryManager.queryType, code, optionType)
                    .convertOf<OptionRateBean>()
            } catch (e: CancellationException) {
                // Cancellation propagates; other failures end the job silently.
                throw e
            } catch (e: Exception) {
                null
            } ?: return@launch
            // Drops the response if the view changed, a newer calculation started or was
            // cancelled, the price type changed, or the user edited this leg.
            if (version != viewVersion || calcSnapshot != calcVersion ||
                inputsLayout == null || queryManager.queryFilter != optionType ||
                (revisions[code] ?: 0L) != revision
            ) return@launch
            // Negative, infinite or unparseable volatility leaves the input untouched.
            val vol = result.vol?.toDoubleOrNull()?.takeIf { it >= 0.0 && it.isFinite() } ?: return@launch
            // suppressRecalc is false here, so the TextWatcher stores the text, bumps the revision
            // and calls intercept, recalculating with the new value.
            edit.setText(roundToTwoDecimals(vol?.toString()).orEmpty())
        }
    }

    /**
     * 构建每腿波动率输入行；行数已与腿数一致时只刷新可用状态、输入值和图表。
     */
    private fun rebuildVolatilityRows() {
        // Nothing to build without a bound view.
        val container = inputsLayout ?: return
        // Rows already match the legs, such as when initialize runs after bind: update state in
        // place so listeners and charts are kept.
        if (container.childCount == validLegs.size) {
            validLegs.forEachIndexed { index, leg ->
                val row = container.getChildAt(index)
                val edit = row.findViewById<KeyEditText>(R.id.et_qt_option_calc_his_volatility_value)
                edit.isEnabled = enabled
                row.findViewById<View>(R.id.v_qt_option_calc_his_volatility_right_content_bg)
                    .isEnabled = enabled
                row.findViewById<View>(R.id.tv_qt_option_calc_his_volatility_latest).isEnabled = enabled
                // The programmatic setText must not count as a user edit or trigger intercept.
                suppressRecalc = true
                try {
                    edit.setText(inputValues[leg.securityCode].orEmpty())
                } finally {
                    suppressRecalc = false
                }
                // History is only loaded once default data is in; before that charts stay empty.
                if (enabled) {
                    charts[leg.securityCode]?.let { loadHistory(leg.securityCode, it) }
                }
            }
            return
        }
        // Row count differs, such as on a fresh bind: rebuild every row from scratch.
        container.removeAllViews()
        validLegs.forEach { leg ->
            val row = LayoutInflater.from(container.context).inflate(
                R.layout.qt_option_calc_volatility,
                container,
                false,
            )
            row.findViewById<TextView>(R.id.tv_qt_option_calc_his_volatility_title).apply {
                text = R.string.qt_option_calc_iv.toResStr()
                setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
            // 腿名称：可格式化时显示格式化后的合约名，否则显示原代码
            row.findViewById<TextView>(R.id.comboIvName).apply {
                text = OptionCodeParser.format(leg.securityCode) ?: leg.securityCode
                visibility = View.VISIBLE
            }
            // The chart is registered by leg code so the reuse path above can reload its history.
            val chart = VolatilityChartHelper(row).also { charts[leg.securityCode] = it }
            if (enabled) loadHistory(leg.securityCode, chart)
            val edit = row.findViewById<KeyEditText>(R.id.et_qt_option_calc_his_volatility_value)
            // Set before the TextWatcher is attached, so this initial fill fires no recalculation.
            edit.setText(inputValues[leg.securityCode].orEmpty())
            edit.isEnabled = enabled
            edit.setCustomScroll(true)
            // Restricts typing to decimal input.
            DecimalInputFilter().attachTo(edit)
            edit.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Skip writes made by the controller itself.
                    if (suppressRecalc) return
                    inputValues[leg.securityCode] = s?.toString().orEmpty()
                    // Marks the leg as edited so a pending "latest" response for it is ignored.
                    revisions[leg.securityCode] = (revisions[leg.securityCode] ?: 0L) + 1L
                    refreshJobs.remove(leg.securityCode)?.cancel()
                    // Each keystroke restarts the debounced calculation.
                    intercept()
                }

                override fun afterTextChanged(s: Editable?) = Unit
            })
            // Shows or hides the dialog's keyboard background along with this input's keyboard.
            edit.setKeyboardCallback { isShow -> setDialogVisibility(isShow) }
            row.findViewById<View>(R.id.v_qt_option_calc_his_volatility_right_content_bg).apply {
                isEnabled = enabled
                setOnClickListener {
                    // Tapping the row background focuses the input only while it is enabled.
                    if (edit.isEnabled) {
                        edit.requestFocus()
                        edit.showKeyboard()
                    }
                }
            }
            row.findViewById<View>(R.id.tv_qt_option_calc_his_volatility_latest).apply {
                isEnabled = enabled
                setOnClickListener {
                    // Fetches the latest volatility for this leg into its input.
                    refreshVolatility(leg.securityCode, edit)
                }
            }
            container.addView(row)
        }
    }

    /**
     * Only has an effect when the hosting fragment is an OptionCalcDialog.
     */
    private fun setDialogVisibility(isShow: Boolean) {
        (fragment as? OptionCalcDialog)?.keyboardBgView?.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    // -------------------------------------------------------------------------
    // 业务逻辑
    // -------------------------------------------------------------------------

    /** 所选日期须为 yyyy-MM-dd 格式，且不早于今天、不晚于到期日。 */
    private fun isWithinExpiry(): Boolean {
        // Today's date in the New York time zone, in the same yyyy-MM-dd format as the selected
        // date.
        val now = DateUtil2.formatMillisWithZone(
            DateUtil2.getNewYorkTimeZone(), System.currentTimeMillis(), "yyyy-MM-dd",
        )
        // A missing selected date or expiry date counts as invalid.
        val used = queryManager.queryRange ?: return false
        val expire = pageBean?.expireDate ?: return false
        // The shape check makes the string comparisons below meaningful.
        if (!used.matches(Regex("\\d{4}-\\d{2}-\\d{2}"))) return false
        // Zero-padded yyyy-MM-dd strings sort like dates, so a date equal to today or to the
        // expiry is accepted and anything outside is rejected.
        return used >= now && used <= expire
    }

    /** 至少有一条腿，且每腿 IV 输入都是非负有限数。 */
    private fun isInputsComplete(): Boolean {
        // Without a valid leg there is nothing to calculate.
        if (validLegs.isEmpty()) return false
        return validLegs.all { leg ->
            val owner = inputValues[leg.securityCode]?.toDoubleOrNull()
            // An empty or unparseable input fails the check, which blocks calculation and clears
            // the result.
            owner != null && owner >= 0.0 && owner.isFinite()
        }
    }

    /** 回调期间抑制输入框 TextWatcher 触发重算。 */
    private fun notifyPageCallback(data: OptionCalcPageBean) {
        // Reset in finally so an exception from the callback cannot leave recalculation disabled.
        suppressRecalc = true
        try {
            callback.onDefault(data)
        } finally {
            suppressRecalc = false
        }
    }

    private fun buildCalcRequest(underlyingPrice: String): OptionCombCalcReq {
        // The rate field is treated as a percentage: "4" becomes "0.04"; an unparseable value is
        // sent as an empty string.
        val riskFreeRate = queryManager.volatility
            ?.toDoubleOrNull()
            ?.let { (it / 100).toString() }.orEmpty()
        // Calculation type, price model, price type and start date are taken from the query
        // manager as they stand at call time.
        val calcType = queryManager.queryStatus.orEmpty()
        // Legs come from the full detail request, while volList below only covers legs that pass
        // the parse filter.
        val legs = detailReq?.legs.orEmpty()
        val pricingModelType = queryManager.queryMode
        // 步长固定为 500
        val steps = "500"
        val priceType = queryManager.queryFilter
        val startSettleDate = queryManager.queryRange
        // 每腿 IV 输入为百分比，请求中 ÷100；无法解析时 vol 为 null
        val volList = validLegs.map { leg ->
            val owner = inputValues[leg.securityCode]?.toDoubleOrNull()
            // Percent to fraction: "35" becomes "0.35".
            val volCase = owner?.let { (it / 100).toString() }
            OptionCombCalcVol(leg.securityCode, leg.datatype, volCase)
        }
        return OptionCombCalcReq(
            underlyingPrice,
            riskFreeRate,
            calcType,
            legs,
            pricingModelType,
            steps,
            priceType,
            startSettleDate,
            volList,
        )
    }

    // -------------------------------------------------------------------------
    // 公开 API
    // -------------------------------------------------------------------------

    fun cancelPendingCalc() {
        // Bumping the version also discards a job that has already passed its network call and
        // cannot be cancelled in time.
        calcVersion += 1
        calcJob?.cancel()
    }

    fun hideKeyboards() {
        // Hides the keyboard of every leg input in the bound view.
        val container = inputsLayout ?: return
        for (index in 0 until container.childCount) {
            container.getChildAt(index)
                .findViewById<KeyEditText>(R.id.et_qt_option_calc_his_volatility_value)
                ?.hideKeyboard()
        }
    }

    /**
     * 加载默认页数据：回填每腿默认 IV、启用控件、通知页面并发布默认结果。
     * 组合详情无法生成腿参数时直接通知失败并发布空结果。
     */
    fun initialize() {
        // Runs once: a second call after loading or while loading is ignored.
        if (enabled || calcJob?.isActive == true) return
        // Legs that cannot be encoded for the request end loading at once with a failure and an
        // empty result.
        val legs = detailReq?.legsFormValue() ?: run {
            queryManager.notifyPageFailed()
            publishResult(OptionalCalcResultBean())
            return
        }
        // The local copy shadows the field; the check below compares it with the field via this@.
        calcVersion += 1
        val calcVersion = calcVersion
        calcJob = fragment.viewLifecycleOwner.lifecycleScope.launch {
            val defaultResult = try {
                // Requests the default page with "LAST" and the encoded legs; a non-success Result
                // counts as failure.
                val result = GlobalOptionsAPIsVM.get().combOptionCalculatorDefaultPage("LAST", legs)
                if (result is Result.Success) result.value else null
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                null
            }
            // A cancel, reset or newer calculation happened meanwhile: drop this response.
            if (calcVersion != this@OptionCombCalcController.calcVersion) {
                return@launch
            }
            if (defaultResult == null) {
                queryManager.notifyPageFailed()
                publishResult(OptionalCalcResultBean())
                return@launch
            }
            // 默认 vol 为小数，按腿唯一匹配后 ×100 转为百分比，仅填入尚无输入的腿
            validLegs.forEach { leg ->
                val defaultVolValue = defaultResult.volList.orEmpty().filterNotNull()
                    .singleOrNull { it.optionCode == leg.securityCode && it.dataType == leg.datatype }
                    ?.vol
                    ?.toDoubleOrNull()
                    ?.takeIf { it >= 0.0 && it.isFinite() }
                // A default vol of 0.3512 becomes 35.12 after ×100 and rounding to two decimals;
                // legs with no unique match get an empty string.
                val value = defaultVolValue?.let { roundToTwoDecimals((it * 100).toString()) }.orEmpty()
                // putIfAbsent keeps a value the leg already holds instead of overwriting it with
                // the default.
                inputValues.putIfAbsent(leg.securityCode, value)
            }
            // From here intercept, refresh and history loading are allowed.
            enabled = true
            inputViews.forEach { it.isEnabled = true }
            val intent = defaultResult.toPageBean()
            pageBean = intent
            // Later "latest" volatility requests send this parent code as the query type.
            queryManager.queryType = pageBean?.parentCode
            // Rows are refreshed before the page callback and the result, so the inputs already
            // hold their defaults when the page updates.
            rebuildVolatilityRows()
            notifyPageCallback(intent)
            publishResult(defaultResult.toResultBean())
        }
    }

    fun bind(view: View) {
        // Invalidates history and refresh jobs tied to the previous view; charts of that view are
        // dropped.
        viewVersion += 1
        charts.clear()
        // The layout is optional; without it no rows are built and recalculation stays off.
        inputsLayout = view.findViewById<LinearLayout>(R.id.comboIvInputs)?.apply {
            visibility = View.VISIBLE
        }
        // 默认数据加载前这些控件不可用
        inputViews = listOf(
            view.findViewById(R.id.tv_qt_option_calc_price_model_item_1),
            view.findViewById(R.id.tv_qt_option_calc_price_model_item_2),
            view.findViewById(R.id.tv_qt_option_calc_price_model_item_3),
            view.findViewById(R.id.tv_qt_option_calc_bid),
            view.findViewById(R.id.tv_qt_option_calc_ask),
            view.findViewById(R.id.tv_qt_option_calc_last),
            view.findViewById(R.id.tv_qt_option_calc_mid),
            view.findViewById(R.id.pb_qt_option_calc_date_bar),
            view.findViewById(R.id.iv_qt_option_calc_time_right_reduce),
            view.findViewById(R.id.iv_qt_option_calc_time_right_plus),
            view.findViewById(R.id.tv_qt_option_calc_time_center_text),
            view.findViewById(R.id.v_qt_option_calc_subject_price_right_content_bg),
            view.findViewById(R.id.sb_qt_option_calc_subject_price_bar),
            view.findViewById(R.id.et_qt_option_calc_subject_price_text),
            view.findViewById(R.id.v_qt_option_calc_no_risk_rate_right_content_bg),
            view.findViewById(R.id.sb_qt_option_calc_no_risk_rate_bar),
            view.findViewById(R.id.et_qt_option_calc_no_risk_rate_value),
            view.findViewById(R.id.tv_qt_option_calc_no_risk_rate_latest),
        )
        // Disabled until initialize has loaded default data; on a rebind after loading they come
        // up enabled.
        inputViews.forEach { it.isEnabled = enabled }
        view.findViewById<View>(R.id.tv_qt_option_calc_his_volatility_bg).apply {
            // Reserves 122dp per valid leg, such as 366dp for three legs.
            layoutParams.height = UiUtil.dipToPxInt(validLegs.size * 122)
            visibility = View.INVISIBLE
        }
        // A fresh view has no rows, so this takes the full rebuild path.
        rebuildVolatilityRows()
        // On a rebind after loading, the page data and last result are pushed to the new view.
        pageBean?.let {
            notifyPageCallback(it)
            latestResult?.let { result -> queryManager.notifyResult(result) }
        }
    }

    override fun intercept() {
        // Ignored before loading, during programmatic writes, and while no view is bound.
        if (!enabled || suppressRecalc || inputsLayout == null) return
        // Previous results and UI state are reset through the query manager before any new
        // calculation.
        queryManager.runResetAction()
        // Each call invalidates and cancels the previous calculation, so only the latest input
        // counts.
        calcVersion += 1
        val localVersion = calcVersion
        calcJob?.cancel()
        // Invalid input clears the result immediately instead of keeping a stale one.
        if (!isInputsComplete() || !isWithinExpiry()) {
            // 输入不全或日期无效：清空上次结果
            publishResult(OptionalCalcResultBean())
            return
        }
        // The query manager's symbol field is sent as the underlying price.
        val request = buildCalcRequest(queryManager.symbol.orEmpty())
        val legs = request.legsFormValue()
        val volList = request.volListFormValue()
        // Legs or vols that cannot be encoded also clear the result.
        if (legs == null || volList == null) {
            publishResult(OptionalCalcResultBean())
            return
        }

        // The delay is cancellable, so a keystroke within 250ms cancels this job before any
        // request is sent.
        calcJob = fragment.viewLifecycleOwner.lifecycleScope.launch {
            // 防抖：连续输入时只计算最后一次
            delay(250L)
            val result = try {
                val response = GlobalOptionsAPIsVM.get().calcCombOption(
                    request.underlyingPrice,
                    request.riskFreeRate,
                    request.calcType,
                    legs,
                    request.pricingModelType,
                    request.steps,
                    request.priceType,
                    request.startSettleDate,
                    volList,
                )
                if (response is Result.Success) response.value else null
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                null
            }
            // Cancellation cannot stop a request already returning, so the version check discards
            // results of superseded calls.
            if (localVersion != calcVersion) return@launch

            // A failed request publishes an empty result rather than leaving the old one shown.
            publishResult(result?.toResultBean() ?: OptionalCalcResultBean())
        }
    }

    /** 默认数据已加载且各腿 IV 输入有效。 */
    fun isReady(): Boolean = enabled && isInputsComplete()

    /**
     * 用指定标的价计算最新结果；未就绪、输入无效或请求失败时返回 null。
     */
    suspend fun calculateLatestPrice(underlyingPrice: String): OptionalCalcResultBean? {
        // Unlike intercept there is no debounce, version check or exception handling: request
        // errors reach the caller.
        if (!enabled || !isInputsComplete() || !isWithinExpiry()) return null
        val request = buildCalcRequest(underlyingPrice)
        val legs = request.legsFormValue() ?: return null
        val volList = request.volListFormValue() ?: return null
        // Uses the caller's underlying price but all other parameters from the current query
        // manager state.
        val result = GlobalOptionsAPIsVM.get().calcCombOption(
            request.underlyingPrice,
            request.riskFreeRate,
            request.calcType,
            legs,
            request.pricingModelType,
            request.steps,
            request.priceType,
            request.startSettleDate,
            volList,
        )
        // A non-success Result gives null.
        val response = if (result is Result.Success) result.value else null
        return response?.toResultBean()
    }

    /** 把标的价和计算结果写入当前页面数据并记为最新结果。 */
    fun commitLatestPrices(underlyingPrice: String, result: OptionalCalcResultBean) {
        // Unlike publishResult this does not notify the query manager; it only updates stored
        // state that bind replays.
        pageBean?.underlyingPrice = underlyingPrice
        pageBean?.applyCalculationResult(result)
        latestResult = result
    }

    /** 第一条有效腿的代码；没有有效腿时为 null。 */
    fun getFirstSecurityCode(): String? = validLegs.firstOrNull()?.securityCode

    /**
     * Invalidates both counters first so any job still finishing discards its result, then cancels
     * all jobs and drops the bound view; inputValues, historyCache and pageBean are kept for a
     * later bind.
     */
    fun reset() {
        calcVersion += 1
        viewVersion += 1
        calcJob?.cancel()
        historyJobs.values.forEach { it.cancel() }
        historyJobs.clear()
        charts.clear()
        refreshJobs.values.forEach { it.cancel() }
        refreshJobs.clear()
        // With no layout, intercept and refresh stop until bind is called again.
        inputsLayout = null
        inputViews = emptyList()
    }
}
