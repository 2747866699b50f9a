/*
 * Shows a collapsible quote header for the quotes that OptionCorrespondStockVM returns for a
 * selected option, with a minute or chart child fragment below it. A StockBean from TransStockVM
 * triggers an OptionCorrespondStockVM query. The resulting HqBean subscribes the stock in
 * SimpleQuotationVM, and the streamed StockEntity maps fill the price row. In condition mode the
 * view models are shared with the parent fragment and a fresh chart fragment is built on each
 * expand. Otherwise they are activity-scoped and one minute fragment is kept, with expansion
 * mirrored into selectedMinuteLiveData so other components can collapse the panel.
 */
package com.dordevo.trade.placeorder.component.quotes

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import base.presenter.Presenter
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.trade.R
import com.dordevo.trade.common.vm.SimpleQuotationVM
import com.dordevo.trade.condorder.createcond.utils.CondStatisticsUtil
import com.dordevo.trade.placeorder.component.quotes.bean.HqBean
import com.dordevo.trade.placeorder.component.quotes.vm.OptionCorrespondStockVM
import com.dordevo.trade.placeorder.component.stocksearch.vm.TransStockVM
import com.draledor.base.view.IView
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.fragment.LazyFragment
import com.draledor.stock.bean.IndustryBlockVo
import com.draledor.stock.bean.StockEntity
import com.draledor.stock.db.StockBean
import handler.HandlerUtil
import quote.QuoteCallback
import quote.StockCallback
import router.ProviderHub
import trade.binding.StockSearchQuotesBinding
import kotlinx.coroutines.launch

@Instrumented
class OptionStockQuotesFragment : LazyFragment<Presenter<IView>>() {

    /**
     * Mutated in place by subscribeStock and read by the minute fragment and the chart provider,
     * so it always holds the last subscribed code and type.
     */
    var normalStockBean: StockBean

    private var quotationVM: SimpleQuotationVM? = null

    private var transStockVM: TransStockVM? = null

    private var optionCorrespondVM: OptionCorrespondStockVM? = null

    private var currentStock: StockBean? = null

    lateinit var binding: StockSearchQuotesBinding

    private var minuteFragment: StockCallback? = null

    private var chartFragment: QuoteCallback? = null

    /**
     * True while stockContent is shown; it flips only after the toggle listener and statistics
     * run, so those still see the previous state.
     */
    private var expanded = false

    /**
     * Keeps bindMinuteFragment from queuing more than one delayed retry at a time.
     */
    private var bindRetryPending = false

    private var toggleListener: ToggleListener? = null

    /**
     * Read from arguments in onViewCreated; it decides the view model scope, the chart handling,
     * and whether subscribeStock binds the minute fragment.
     */
    private var conditionMode = false
    /**
     * Becomes 0 rather than null whenever arguments exist, because getInt is given a default.
     */
    private var condType: Int? = null

    private var combinationChildCond = false

    companion object {

        /**
         * The argument keys here must match those read in onViewCreated; an instance created
         * without arguments runs in normal mode.
         */
        fun getConditionFragment(condType: Int, combinationChildCond: Boolean): OptionStockQuotesFragment {
            val fragment = OptionStockQuotesFragment()
            val arguments = Bundle()
            arguments.putBoolean("extra_is_condition", true)
            arguments.putInt("extra_cond_type", condType)
            arguments.putBoolean("extra_combination_child_cond", combinationChildCond)
            fragment.arguments = arguments
            return fragment
        }

    }

    /**
     * Works from the state before flipping. When collapsed, the content is shown, expanded becomes
     * true and 3 is posted. Collapsing posts 0, which onSelectedMinuteChanged ignores because the
     * content is already gone.
     */
    private fun onExpandClick(v: View) {
        if (expanded) {
            binding.stockContent.setVisibility(View.GONE)
            hideChart()
        } else {
            binding.stockContent.setVisibility(View.VISIBLE)
            showChart()
        }
        if (conditionMode) {
            // The label is chosen from expanded before it flips, so it names the action the tap
            // performs.
            CondStatisticsUtil.trackTimeShareChartClick(
                combinationChildCond, condType,
                if (expanded) "收起" else "展开", currentStock?.dataType, "分时图"
            )
        }
        toggleListener?.onToggle()
        expanded = !expanded
        updateExpandArrow()
        transStockVM?.selectedMinuteLiveData?.postValue(if (expanded) 3 else 0)
    }

    private fun onQuoteItemClick(v: View) {
        // Tapping the price, change, rate or name toggles the panel exactly like the arrow button.
        binding.showPreMkMinButton.performClick()
    }

    /**
     * Registers the stock for socket quotes and copies its code and type into normalStockBean
     * before any chart reads them.
     */
    private fun subscribeStock(stockCode: String, dataType: Int, name: String) {
        val industryBlockVo = IndustryBlockVo.obtain(stockCode, dataType.toString() + "")
        industryBlockVo.stockName = name
        quotationVM?.addStock(industryBlockVo)
        quotationVM?.startInSocket()
        normalStockBean.windCode = stockCode
        normalStockBean.pureCode = stockCode
        normalStockBean.dataType = dataType
        // Fills only an empty name, so a name already set by setQuotesInfo is kept.
        if (TextUtils.isEmpty(binding.stockName.text)
            && !TextUtils.isEmpty(name)
        ) {
            binding.stockName.text = name
        }
        // Condition mode builds its chart on expand instead, so the minute fragment is not bound
        // here.
        if (conditionMode) {
            return
        }
        bindMinuteFragment()
    }

    /**
     * A null bean hides the whole header through setQuotes.
     */
    private fun onHqBeanChanged(hqBean: HqBean?) {
        if (hqBean == null) {
            setQuotes(null, null, null)
            return
        }
        setQuotes(hqBean.securityCode, hqBean.dataType, hqBean.name)
    }

    private fun onStockChanged(stockBean: StockBean?) {
        updateStock(stockBean)
    }

    private fun onSelectedMinuteChanged(integer: Int?) {
        // Any value other than 3, including null, collapses a visible panel without posting back,
        // which lets other components close it. Unlike onExpandClick, the listener is called after
        // the state has changed.
        if ((integer == null || integer != 3) && binding.stockContent.visibility == View.VISIBLE) {
            binding.stockContent.visibility = View.GONE
            expanded = false
            updateExpandArrow()
            if (toggleListener != null) {
                toggleListener?.onToggle()
            }
        }
    }

    private fun onStockListChanged(maps: Map<String, StockEntity>) {
        // Looks up only the currently subscribed code, using an empty key when windCode is null; a
        // map without that entry leaves the row unchanged.
        val stockEntity = maps[normalStockBean.windCode ?: ""]
        if (stockEntity != null) {
            setQuotesInfo(
                stockEntity.lastPrice, stockEntity.highAndLow,
                stockEntity.highAndLowLimited, stockEntity.stockName
            )
        }
    }

    private fun replaceChildFragment2(fragment: Fragment) {
        // commitAllowingStateLoss lets the swap proceed even after the fragment state has been
        // saved.
        childFragmentManager
            .beginTransaction()
            .replace(binding.stockContent.id, fragment)
            .commitAllowingStateLoss()
    }

    interface ToggleListener {
        fun onToggle()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = StockSearchQuotesBinding.inflate(inflater)
        return binding.root
    }

    @SuppressLint("FragmentLiveDataObserve")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            conditionMode = arguments.getBoolean("extra_is_condition")
            condType = arguments.getInt("extra_cond_type", 0)
            combinationChildCond = arguments.getBoolean("extra_combination_child_cond")
        }

        // Condition-mode instances share view models with the parent fragment, others with the
        // activity; if that owner is missing, no observers are set and every view model stays
        // null.
        val viewModelProvider = if (conditionMode) {
            parentFragment?.let { ViewModelProvider(it) }
        } else {
            activity?.let { ViewModelProvider(it) }
        }
        if (viewModelProvider != null) {
            transStockVM = viewModelProvider[TransStockVM::class.java]
            val stockVM = transStockVM
            stockVM?.stockLD?.observe(viewLifecycleOwner) { stockBean: StockBean? -> this.onStockChanged(stockBean) }
            transStockVM?.selectedMinuteLiveData?.observe(viewLifecycleOwner) { integer: Int? -> this.onSelectedMinuteChanged(integer) }
            quotationVM = viewModelProvider[SimpleQuotationVM::class.java]
            quotationVM?.stockListLiveData_2?.observe(viewLifecycleOwner) { maps: Map<String, StockEntity> -> this.onStockListChanged(maps) }
            optionCorrespondVM = viewModelProvider[OptionCorrespondStockVM::class.java]
            optionCorrespondVM?.let { correspondVM ->
                correspondVM.hqBean.observe(viewLifecycleOwner) { hqBean: HqBean? -> onHqBeanChanged(hqBean) }
                // Collected in the view lifecycle scope so it stops with the view; a true status
                // hides the delay icon.
                viewLifecycleOwner.lifecycleScope.launch {
                    correspondVM.quotesStatus.collect { status ->
                        binding.iconDelay.visibility = if (status) View.GONE else View.VISIBLE
                    }
                }
            }
        }
        initView()
        updateExpandArrow()
    }

    /**
     * A null or non-option bean hides the header. A new option code starts a query whose result
     * arrives through hqBean, while the same code sent again does not query.
     */
    fun updateStock(stockBean: StockBean?) {
        if (stockBean == null || !stockBean.isOption) {
            setQuotes(null, null, null)
        } else if (currentStock?.windCode != stockBean.windCode) {
            optionCorrespondVM?.queryOptionQuotes(stockBean.windCode)
        }
        currentStock = stockBean
    }

    fun bindMinuteFragment() {
        // Pushes the stock when the minute fragment is attached. If it exists but is not added
        // yet, it retries every 100 ms until it attaches or this fragment is detached. With no
        // minute fragment, nothing happens.
        if (minuteFragment != null && (minuteFragment as Fragment).isAdded) {
            minuteFragment?.onStockUpdated(normalStockBean, 1)
        } else if (minuteFragment != null && isAdded && !bindRetryPending) {
            bindRetryPending = true
            HandlerUtil.postDelayed({ this.retryBindMinuteFragment() }, 100)
        }
    }

    private fun retryBindMinuteFragment() {
        bindRetryPending = false
        bindMinuteFragment()
    }

    private fun showChart() {
        if (conditionMode) {
            bindChartFragment()
            return
        }
        minuteFragment?.onRefresh()
    }

    fun bindChartFragment() {
        // A new chart is requested from normalStockBean on every expand, so that bean must already
        // hold the subscribed stock.
        val fragment = ProviderHub.getQuotesProvider().getStockViewModel(normalStockBean)
        chartFragment = fragment
        // A result that is not a Fragment is still kept as the callback but is never displayed.
        if (fragment is Fragment) {
            replaceChildFragment2(fragment)
        }
    }

    private fun hideChart() {
        if (conditionMode) {
            // Clears and removes the chart so the next expand builds a new one.
            chartFragment?.let {
                it.onClear()
                val fragment = it
                childFragmentManager.beginTransaction().run {
                    remove(fragment as Fragment)
                    commitAllowingStateLoss()
                }
            }
            chartFragment = null
        } else {
            minuteFragment?.onFailed()
        }
    }

    fun setOnToggleListener(listener: ToggleListener?) {
        toggleListener = listener
    }

    fun setQuotes(securityCode: String?, dataType: Int?, name: String?) {
        // Deferred through HandlerUtil. A missing code, type or name hides the entire root rather
        // than showing partial data.
        HandlerUtil.post {
            if (securityCode == null || dataType == null || name == null) {
                binding.root.visibility = View.GONE
                return@post
            }
            binding.root.visibility = View.VISIBLE
            subscribeStock(securityCode, dataType, name)
        }
    }

    override fun onInvisible2() {
        super.onInvisible2()
        // Stops socket updates while hidden; they restart only on the next subscribeStock.
        quotationVM?.stopSubscription()
    }

    fun updateExpandArrow() {
        if (conditionMode) {
            binding.showPreMkMinButton.setBackgroundResource(
                if (expanded)
                    R.drawable.selection_index_arrow_up_pro else R.drawable.selection_index_arrow_down_pro
            )
        } else {
            binding.showPreMkMinButton.setBackgroundResource(
                if (expanded)
                    R.drawable.selection_index_arrow_up_pro else R.drawable.selection_index_arrow_down_pro
            )
        }
    }

    fun bindDefaultFragment() {
        // In normal mode the helper is placed once at view creation and kept as minuteFragment;
        // condition mode leaves the area empty until expand.
        if (!conditionMode) {
            val fragment = ProviderHub.getQuotesHelper()
            if (fragment is Fragment) {
                replaceChildFragment2(fragment)
                minuteFragment = fragment
            }
        }
    }

    fun initView() {
        bindDefaultFragment()
        binding.showPreMkMinButton.setOnClickListener { this@OptionStockQuotesFragment.onExpandClick(it) }
        // One shared listener lets every view in the price row toggle the panel.
        val onClickListener = View.OnClickListener { this@OptionStockQuotesFragment.onQuoteItemClick(it) }
        binding.preMkLatestPrice.setOnClickListener(onClickListener)
        binding.preMkRiseFall.setOnClickListener(onClickListener)
        binding.preMkRiseFallRate.setOnClickListener(onClickListener)
        binding.stockName.setOnClickListener(onClickListener)
    }

    init {
        normalStockBean = StockBean()
    }

    fun setQuotesInfo(
        lastPrice: String, highAndLow: String, highAndLowLimited: String,
        stockName: String?,
    ) {
        // One colour derived from highAndLow is applied to the price, the change and the rate.
        val textColor = ColorUtils2.getTextColor(context, highAndLow)
        TextFormatUtils.setViewTextColorOrDefault(binding.preMkLatestPrice, lastPrice, textColor)
        TextFormatUtils.setTextWithColor(
            binding.preMkRiseFall,
            TextFormatUtils.signedOrFallback(
                highAndLow,
                ResourceUtils.getStringById(R.string.default_value)
            ),
            textColor
        )
        // An empty rate passes null so the helper shows its default; otherwise the rate is
        // formatted with sign and percent, or falls back to the default string.
        if (TextUtils.isEmpty(highAndLowLimited)) {
            TextFormatUtils.setViewTextColorOrDefault(binding.preMkRiseFallRate, null, textColor)
        } else {
            TextFormatUtils.setViewTextColorOrDefault(
                binding.preMkRiseFallRate,
                TextFormatUtils.signedPercentOrFallback(
                    highAndLowLimited,
                    ResourceUtils.getStringById(R.string.default_value)
                ), textColor
            )
        }
        if (!TextUtils.isEmpty(stockName)) {
            binding.stockName.setText(stockName)
        }
        // Only the condition-mode chart receives live last prices.
        if (conditionMode) {
            chartFragment?.onLastPriceChanged(lastPrice)
        }
    }

}
