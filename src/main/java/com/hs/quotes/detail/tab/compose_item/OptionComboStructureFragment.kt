/*
 * Shows the legs of an option combo as a list: the legs come from parsing the combo code in the
 * page's stock info, and each leg's prices come from a detail response passed in through
 * updateDetail. updateDetail keeps the response in a field and, once the fragment is added, sets
 * it on the view model's LiveData. onViewCreated puts the stored response into that LiveData
 * before observing it, so a response that arrives before the view exists is still drawn. Each
 * observed value goes to the adapter, which then redraws every row. Tapping a row opens that leg's
 * detail page, and the reverse button opens the reversed combo or closes the page.
 */
package com.hs.quotes.detail.tab.compose_item

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.click.SingleClickListener
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hs.kmp.biz.quote.option.OptionCodeParser
import com.hs.kmp.biz.quote.option.OptionComboCodecUtil
import com.hs.kmp.biz.quote.option.OptionComboDisplayUtil
import com.hs.kmp.biz.quote.option.OptionComboLeg
import com.hs.kmp.biz.quote.options.bean.OptionCombDetailLeg
import com.hs.kmp.biz.quote.options.bean.OptionCombDetailResp
import com.hs.quotes.detail.R
import com.hs.quotes.detail.util.QuotesDetailEventTracking
import com.dordevo.quotes.ui.detail.util.Detail
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.toResColor
import com.draledor.common.tools.toResStr
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.db.StockDao
import com.draledor.stock.ui.market.optionchain.helper.AmountFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import theme.ThemeUtils

@Instrumented
class OptionComboStructureFragment : HsLoadDataFragment() {
    companion object {
        /**
         * Takes the fragment as a parameter because it lives in the companion; it replaces the
         * adapter's response and redraws every row, since each row's prices are looked up in that
         * response.
         */
        private fun refreshLegs(fragment: OptionComboStructureFragment, resp: OptionCombDetailResp?)
            = fragment.legsAdapter.run {
                setDetailResp(resp)
                notifyDataSetChanged()
            }
    }

    public override val viewModel: OptionComboStructureVM by viewModels()

    /**
     * Replaced in onViewCreated from the arguments; its stockCode is the combo code that is parsed
     * into legs, reversed and sent with tracking events.
     */
    var stockInfo = StockBaseInfo()

    /**
     * Kept on the fragment so a response received while no view exists can be put into the
     * LiveData again in onViewCreated.
     */
    private var detailResp: OptionCombDetailResp? = null

    private val legsAdapter = LegsAdapter()

    inner class LegsAdapter :
        BaseQuickAdapter<OptionComboLeg, BaseViewHolder>(R.layout.qd_item_combo_structure_leg) {
        // The adapter's own copy of the response, set only through refreshLegs.
        private var detailResp: OptionCombDetailResp? = null

        fun setDetailResp(resp: OptionCombDetailResp?) {
            detailResp = resp
        }

        override fun convert(helper: BaseViewHolder, item: OptionComboLeg) {
            // 按代码和类型匹配行情数据，仅在唯一匹配时使用
            val leg = detailResp?.legList.orEmpty()
                .filterNotNull()
                .filter { it.securityCode == item.securityCode && it.dataType == item.datatype.toString() }
                .singleOrNull()
            // Option legs get a name formatted from their code; other legs use the matched
            // response name, with a blank name treated as missing, and the row falls back to the
            // code and then to "--".
            val legName = if (item.option) OptionCodeParser.format(item.securityCode)
                else leg?.name?.ifBlank { null }
            helper.setText(R.id.tvLegName, legName ?: item.securityCode ?: "--")
            // Any direction other than "buy" shows the sell text and colour; the ratio is appended
            // directly, so buy with ratio 2 reads as the buy text followed by "2".
            val direction = if (item.direction == "buy") R.string.buy.toResStr() else R.string.sell.toResStr()
            helper.setText(R.id.tvDirection, direction + item.ratio)
            val colorRes = if (item.direction == "buy")
                R.color.option_combo_direction_buy else R.color.option_combo_direction_sell
            helper.getView<TextView>(R.id.tvDirection).setTextColor(
                colorRes.toResColor())

            bindPriceViews(helper, leg)

            // Connector lines are hidden above the first row and below the last, so they only join
            // legs; indexOf returns the first equal item in the list.
            val position = data.indexOf(item)
            helper.getView<View>(R.id.lineTop).visibility = if (position == 0) View.INVISIBLE else View.VISIBLE
            helper.getView<View>(R.id.lineBottom).visibility = if (position == data.lastIndex) View.INVISIBLE else View.VISIBLE

            helper.itemView.setOnClickListener(object : SingleClickListener() {
                override fun onMultiClick(v: View) {
                    openLeg(item, legName ?: item.securityCode.orEmpty())
                    QuotesDetailEventTracking.trackStrategyClick("点击", stockInfo.stockCode,
                        stockInfo.dataType.toString())
                }

            })
        }

        // With no matched leg, all three fields fall back to "--" because formatNumber returns
        // null.
        private fun bindPriceViews(helper: BaseViewHolder, leg: OptionCombDetailLeg?) {
            helper.setText(R.id.tvLastPrice, formatPrice(leg?.lastPrice))
            helper.setText(R.id.tvChange,
                TextFormatUtils.signedOrFallback(formatNumber(leg?.highAndLow), "--"))
            helper.setText(R.id.tvChangePercent,
                TextFormatUtils.signedPercentOrFallback(formatNumber(leg?.highAndLowLimited), "--"))

            // The sign for colouring comes from highAndLow and falls back to highAndLowLimited
            // when highAndLow is missing, non-numeric or infinite; for example, "abc" and "-1.2"
            // give -1.2, which is shown in the falling colour. Zero, or no usable value, uses the
            // secondary text colour.
            val valueForColor = leg?.highAndLow?.toDoubleOrNull()?.takeIf { it.isFinite() }
                ?: leg?.highAndLowLimited?.toDoubleOrNull()?.takeIf { it.isFinite() }
            val color = when {
                valueForColor == null || valueForColor == 0.0 -> R.color.hs_text_second.toResColor()
                valueForColor > 0 -> getChangeColor(true)
                else -> getChangeColor(false)
            }
            listOf(R.id.tvLastPrice, R.id.tvChange, R.id.tvChangePercent).forEach {
                helper.getView<TextView>(it).setTextColor(color)
            }
        }
    }

    /**
     * Option legs open at once with the name passed in. Other legs first look up the stock name on
     * the IO dispatcher, where any exception yields an empty name, and a blank name falls back to
     * the passed one. A blank code opens nothing.
     */
    private fun openLeg(item: OptionComboLeg, fallbackName: String) {
        if (item.option) {
            openStockDetail(item, fallbackName)
            return
        }
        val code = item.securityCode.orEmpty()
        if (code.isBlank()) return
        viewLifecycleOwner.lifecycleScope.launch {
            val stockName = withContext(Dispatchers.IO) {
                try {
                    StockDao.findByCode(code)?.stockName.orEmpty()
                } catch (e: Throwable) {
                    ""
                }
            }
            // The lookup can finish after the fragment is detached, and activity must not be used
            // then.
            if (!isAdded) return@launch
            openStockDetail(item, stockName.ifBlank { fallbackName })
        }
    }

    private fun openStockDetail(item: OptionComboLeg, name: String) {
        val stockBaseInfo = StockBaseInfo()
        stockBaseInfo.stockCode = item.securityCode
        stockBaseInfo.stockName = name
        stockBaseInfo.dataType = item.datatype
        Detail.detail2detail(activity, stockBaseInfo, null)
    }

    private fun formatPrice(value: String?): String {
        return formatNumber(value) ?: "--"
    }

    /**
     * Returns null for null, non-numeric, NaN or infinite input, for example "Infinity"; otherwise
     * the original string is formatted to 2 decimals.
     */
    private fun formatNumber(value: String?): String? {
        if (value == null) return null
        value.toDoubleOrNull()?.takeIf { it.isFinite() } ?: return null
        return AmountFormatter.formatAmount(value, 2)
    }

    /**
     * Red is used when rise agrees with the theme's red-up setting: with red-up, a rise is red and
     * a fall is green, and the reverse holds with green-up.
     */
    private fun getChangeColor(rise: Boolean): Int {
        val color = if (rise == ThemeUtils.isRedUp())
            R.color.hs_red else R.color.hs_green
        return color.toResColor()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.qt_fragment_combo_structure, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing argument leaves an empty StockBaseInfo.
        stockInfo = arguments?.getParcelable<StockBaseInfo>("stock_base_info") ?: StockBaseInfo()
        initView(view)
        setupReverseButton(view)

        // Seeding the LiveData before observing it makes the first observed value the latest
        // stored response.
        viewModel.detail.value = detailResp
        observeDetail()
    }

    private fun setupReverseButton(view: View) {
        view.findViewById<View>(R.id.btnReverse).setOnClickListener(object : SingleClickListener() {
            override fun onMultiClick(v: View) {
                QuotesDetailEventTracking.comboFlipClick(stockInfo)
                // The tracking event has already been sent when reversal fails and the click
                // returns early.
                val reversedCode = OptionComboCodecUtil.reverseCombo(stockInfo.stockCode) ?: return
                val sourceCode = arguments?.getString("com.hs.quotes.detail.extra.REVERSE_SOURCE_COMBO_CODE")
                // 如果反转后的代码与来源代码相同，直接关闭页面
                if (reversedCode == sourceCode) {
                    activity?.finish()
                    return
                }
                // This local stockInfo shadows the fragment's field; the field is reached below
                // through the labelled this.
                val stockInfo = StockBaseInfo().apply {
                    stockCode = reversedCode
                    stockName = OptionComboDisplayUtil.buildDisplayNameForNative(reversedCode)
                    dataType = 20005
                }
                // If the reversed code cannot be reversed again, the current combo's code is
                // stored as the source instead.
                val args = Bundle().apply {
                    // 新页面存储反转回来的 comboCode 作为下一层的来源（用于判断循环情况）
                    putString("com.hs.quotes.detail.extra.REVERSE_SOURCE_COMBO_CODE",
                        OptionComboCodecUtil.reverseCombo(reversedCode) ?: this@OptionComboStructureFragment.stockInfo.stockCode)
                }
                Detail.detail2detail(activity, stockInfo, args)
            }
        })
    }

    override fun onDestroyView() {
        // The adapter is a fragment field that outlives each view, so it is detached from the
        // RecyclerView of the view being destroyed.
        view?.findViewById<RecyclerView>(R.id.rvLegs)?.adapter = null
        super.onDestroyView()
    }

    fun updateDetail(resp: OptionCombDetailResp?) {
        detailResp = resp
        // Before the fragment is added, the response is only stored and reaches the LiveData in
        // onViewCreated.
        if (isAdded) viewModel.detail.value = resp
    }

    private fun observeDetail() {
        viewModel.detail.observe(viewLifecycleOwner) {
            refreshLegs(this, it)
        }
    }

    private fun initView(view: View) {
        val rvLegs = view.findViewById<RecyclerView>(R.id.rvLegs)
        rvLegs.layoutManager = LinearLayoutManager(rvLegs.context)
        rvLegs.adapter = legsAdapter
        rvLegs.isNestedScrollingEnabled = false
        // No item animator is set, so the full redraw after each response has no change
        // animations.
        rvLegs.itemAnimator = null

        // When parsing yields no combo, the list is empty.
        legsAdapter.setNewData(OptionComboCodecUtil.parseCombo(stockInfo.stockCode)?.legs ?: emptyList())
    }

    override fun isPreloadEnabled() = false
}
