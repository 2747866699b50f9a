/*
 * Shows the detail screen for one option anomaly record, built from OptionAnomalyDetailData parsed
 * out of the fragment arguments in onCreate. onViewCreated binds the header and per-leg info rows,
 * builds a live quote table, and for a single-leg record also adds a trade panel child fragment
 * and loads three change rates into the profit section. Quote updates come from one
 * TradeQuoteLogic per distinct security code. Each emission is merged into quoteBeans, keyed by
 * security code, and the whole quote table is then rebuilt from that map. Subscriptions start in
 * notifyVisible and are cancelled in onInvisible2, and both act only on the logics already held in
 * quoteLogics. valueViews links addProfitValueRows to loadProfitRates by position.
 */
package com.draledor.stock.ui.market.optionanomaly.detail

import android.app.Dialog
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.github.kittinunf.result.getOrNull
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.quote.biz.trade.QuoteLineItemBean
import com.hs.kmp.biz.quote.biz.trade.TradeQuoteLogic
import com.hs.kmp.biz.quote.option.bean.OptionChainItem
import com.hs.kmp.biz.quote.options.OptionMoveFilterService
import com.hs.kmp.biz.quote.options.OptionMoveService
import com.hs.kmp.biz.quote.options.model.OptionMoveClosePriceRequest
import com.dordevo.common.utils.onMultiClick
import com.dordevo.quotes.R
import com.draledor.base.view.IView
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.fragment.LazyFragment
import com.draledor.network.rx.ResultObserver
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ui.market.optionanomaly.model.OptionAnomalyDetailArgs
import com.draledor.stock.ui.market.optionanomaly.model.OptionAnomalyDetailData
import com.draledor.stock.ui.market.optionanomaly.model.OptionAnomalyDetailLeg
import com.draledor.stock.ui.market.optionanomaly.trackers.OptionAnomalyTracker
import com.draledor.stock.ui.market.optionchain.OptionChainSingleLegPan
import com.draledor.stock.ui.market.optionchain.changed.StockOptionChangePresentation
import com.draledor.stock.ui.market.optionchain.helper.AmountFormatter
import com.draledor.stock.ui.market.optionchain.util.OptionChainUtils

import app.stock.changerate.ChangeRateCalculator
import base.presenter.Presenter
import my.ColorResolver
import router.ProviderHub
import theme.ThemeUtils

import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Instrumented
class OptionAnomalyDetailFragment : LazyFragment<Presenter<IView>>() {
    /**
     * Parsed once in onCreate. When it is null, onViewCreated binds nothing, subscribes to nothing
     * and the layout keeps its defaults.
     */
    private var data: OptionAnomalyDetailData? = null
    /**
     * Set only by setupTradePanel, so it stays null for multi-leg records.
     */
    private var singleLegPan: OptionChainSingleLegPan? = null
    /**
     * Value TextViews of the profit section, in the order of the options_app_3_12, 3_13 and 3_14
     * titles. loadProfitRates writes rate i into view i, so both lists must keep the same order.
     * Cleared and refilled on every addProfitValueRows call.
     */
    private val valueViews = mutableListOf<TextView>()
    /**
     * One quote logic per distinct (code, dataType) pair, rebuilt by setupQuoteBar. Entries are
     * kept after cancelling so that notifyVisible can restart them.
     */
    private val quoteLogics = mutableListOf<TradeQuoteLogic>()
    /**
     * Latest quote bean per security code, with an empty-string key when a bean has no code. A
     * later emission for the same code replaces the earlier bean, while the insertion order of
     * keys is kept.
     */
    private val quoteBeans = linkedMapOf<String, QuoteLineItemBean>()

    /**
     * Read from the arguments on every access and only passed on to the tracker calls.
     */
    private val launchSource: Int
        get() = OptionAnomalyDetailLauncher.getTrackingFrom(arguments)

    override fun getLayoutRes(): Int {
        return R.layout.fragment_option_anomaly_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Parsing happens before the view exists, so data is ready when onViewCreated binds it.
        data = OptionAnomalyDetailArgs.fromBundle(arguments)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The title comes from a shared string resource and does not depend on data.
        super.onViewCreated(view, savedInstanceState)
        hsTitleBar?.setTitleText(MR.strings.options_app_3_1.toLocal())
        // Only a parsed record gets bound. The single-leg branch reads legs.first(), so a record
        // must carry at least one leg.
        data?.let {
            // bindDetail runs before loadProfitRates so that valueViews already holds the profit
            // cells when the rates come back.
            bindDetail(view, it)
            // setupQuoteBar calls requireView, so it can only run once the view has been created,
            // as it is here.
            setupQuoteBar(it)
            if (!it.isMultiLeg) {
                setupTradePanel(it.legs.first())
                loadProfitRates(it.legs.first())
            }
        }
    }

    override fun onInvisible2() {
        super.onInvisible2()
        // Cancels every subscription while the page is hidden. The logics stay in the list for the
        // next notifyVisible.
        quoteLogics.forEach { it.cancelSubScribeQuote() }
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // Records a detail view event on every visible transition, not only the first, and tags it
        // with launchSource.
        OptionAnomalyTracker.trackDetailView(launchSource)
        // Restarts each logic created by setupQuoteBar. Until setupQuoteBar has run, the list is
        // empty and nothing starts.
        quoteLogics.forEach { it.startSubScribeQuote() }
    }

    /**
     * Fills the static card. Multi-leg records get a strategy title, a strategy chip, a volume and
     * the meta divider, while single-leg records get the contract name, an attitude chip and the
     * profit section. The first leg supplies the name, action and volume.
     */
    private fun bindDetail(root: View, data: OptionAnomalyDetailData) {
        val leg = data.legs.first()
        root.findViewById<TextView>(R.id.option_anomaly_detail_option_name).text =
            if (data.isMultiLeg) buildStrategyTitle(data) else leg.name
        root.findViewById<TextView>(R.id.option_anomaly_detail_strategy).apply {
            visibility = if (data.isMultiLeg) View.VISIBLE else View.GONE
            if (data.isMultiLeg) {
                // A null attitude text falls back to "--". The chip is tinted through
                // getAttitudeColor either way.
                text = OptionMoveFilterService.marketAttitudeText(data.marketAttitude) ?: "--"
                applyAttitudeStyle(this, getAttitudeColor(data.marketAttitude))
            }
        }
        root.findViewById<TextView>(R.id.option_anomaly_detail_time).text = formatTradeDateTime(data)

        val actionView = root.findViewById<TextView>(R.id.option_anomaly_detail_action)
        val volumeView = root.findViewById<TextView>(R.id.option_anomaly_detail_volume)
        if (data.isMultiLeg) {
            actionView.text = MR.strings.options_app_3_3.toLocal()
            volumeView.visibility = View.VISIBLE
            // The volume shows the first leg's quantity in the lot-size format, or as a bare
            // number when that format string is missing.
            volumeView.text = formatQuantity(leg.quantity)
            // In multi-leg mode the attitude is shown in the strategy chip instead of this view.
            root.findViewById<View>(R.id.option_anomaly_detail_attitude).visibility = View.GONE
        } else {
            actionView.text = getOptionActionLabel(leg)
            volumeView.visibility = View.GONE
            root.findViewById<TextView>(R.id.option_anomaly_detail_attitude).apply {
                visibility = View.VISIBLE
                text = OptionMoveFilterService.marketAttitudeText(data.marketAttitude) ?: "--"
                applyAttitudeStyle(this, getAttitudeColor(data.marketAttitude))
            }
        }

        val legContainer = root.findViewById<LinearLayout>(R.id.option_anomaly_detail_leg_container)
        // Old rows are removed so that a repeated bind does not stack duplicate legs.
        legContainer.removeAllViews()
        (legContainer.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin =
            if (data.isMultiLeg) 0 else 15.dpToPxInt()
        data.legs.forEachIndexed { index, item ->
            addLegRows(legContainer, item, data.isMultiLeg, index)
        }

        // These three toggles are complementary: the profit section and card divider show only for
        // a single leg, and the meta divider only for multi-leg.
        root.findViewById<View>(R.id.option_anomaly_detail_profit_section).visibility =
            if (!data.isMultiLeg) View.VISIBLE else View.GONE
        root.findViewById<View>(R.id.option_anomaly_detail_card_divider).visibility =
            if (!data.isMultiLeg) View.VISIBLE else View.GONE
        root.findViewById<View>(R.id.option_anomaly_detail_meta_divider).visibility =
            if (data.isMultiLeg) View.VISIBLE else View.GONE

        if (!data.isMultiLeg) {
            root.findViewById<TextView>(R.id.option_anomaly_detail_profit_title)
                .text = MR.strings.options_app_3_11.toLocal()
            root.findViewById<ImageView>(R.id.option_anomaly_detail_profit_help)
                .setOnClickListener { showProfitHelpDialog() }
            // This creates the three "--" value cells that loadProfitRates fills in later.
            addProfitValueRows(root.findViewById(R.id.option_anomaly_detail_profit_values))
        }
    }

    /**
     * Appends one leg's block to the container. In multi-leg mode every leg after the first is
     * preceded by a 1px divider with 20dp margins, so three legs give two dividers, and each leg
     * gets a name/action header. Every leg then gets four two-column info rows.
     */
    private fun addLegRows(root: LinearLayout, leg: OptionAnomalyDetailLeg, isMultiLeg: Boolean, index: Int) {
        // index > 0 keeps the divider from sitting above the first leg.
        if (isMultiLeg && index > 0) {
            View(root.context).apply {
                setBackgroundColor(ResourceUtils.getColor(R.color.option_anomaly_detail_divider))
            }.also {
                root.addView(it, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1).apply {
                    topMargin = 20.dpToPxInt()
                    bottomMargin = 20.dpToPxInt()
                })
            }
        }
        if (isMultiLeg) {
            root.addView(LinearLayout(root.context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                minimumHeight = 20.dpToPxInt()
                addView(TextView(root.context).apply {
                    text = leg.name
                    setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
                    typeface = MEDIUM_TYPEFACE
                    // A zero width with weight 1 lets the name take the remaining space and
                    // ellipsize, while the action label keeps its natural width.
                    layoutParams = LinearLayout.LayoutParams(0, -2, 1f)
                    applyAutoSizeText(14)
                })
                addView(TextView(root.context).apply {
                    text = getOptionActionLabel(leg)
                    setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
                    applyAutoSizeText(12)
                })
            })
        }
        // The first info row's top margin separates it from the multi-leg header. In single-leg
        // mode the container margin set in bindDetail already provides the gap.
        addInfoRows(
            container = root,
            values = listOf(
                MR.strings.options_app_3_3.toLocal() to AmountFormatter.formatAmountAuto(leg.quantity),
                MR.strings.options_app_3_4.toLocal() to AmountFormatter.formatAmountAuto(leg.turnOver)
            ),
            topMargin = if (isMultiLeg) 15 else 0
        )
        // These rows use the default 5dp top margin. Price and IV are shown as the raw strings
        // from the leg.
        addInfoRows(root, listOf(
            MR.strings.options_app_3_5.toLocal() to leg.price,
            MR.strings.options_app_3_6.toLocal() to leg.iv
        ))
        addInfoRows(root, listOf(
            MR.strings.options_app_3_7.toLocal() to TextFormatUtils.formatStringRounded(leg.underlyingPrice, 2),
            MR.strings.options_app_3_8.toLocal() to getValueStatusText(leg)
        ))
        addInfoRows(root, listOf(
            MR.strings.options_app_3_9.toLocal() to leg.tradeDateOpenInterest,
            MR.strings.options_app_3_10.toLocal() to leg.nextTradeDateOpenInterest
        ))
    }

    /**
     * Builds one 17dp-high row holding the given title/value pairs in equal-weight cells. The
     * title takes the free width and the value wraps its content at the end. topMargin is in dp
     * and is converted here.
     */
    private fun addInfoRows(
        container: LinearLayout,
        values: List<Pair<String, String>>,
        topMargin: Int = 5
    ) {
        val row = LinearLayout(container.context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 17.dpToPxInt()).apply {
                this.topMargin = topMargin.dpToPxInt()
            }
        }
        // Every cell after the first starts 40dp after the previous one, so two pairs form two
        // columns.
        values.forEachIndexed { index, (title, value) ->
            val item = LinearLayout(container.context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                layoutParams = LinearLayout.LayoutParams(0, -1, 1f).apply {
                    if (index > 0) {
                        marginStart = 40.dpToPxInt()
                    }
                }
                addView(TextView(container.context).apply {
                    text = title
                    setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
                    // The title is weighted, so a long value pushes the title to shrink and
                    // ellipsize instead of being cut itself.
                    layoutParams = LinearLayout.LayoutParams(0, -1, 1f)
                    applyAutoSizeText(12)
                })
                addView(TextView(container.context).apply {
                    text = value
                    setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
                    typeface = MEDIUM_TYPEFACE
                    gravity = Gravity.END
                    layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                        marginStart = 5.dpToPxInt()
                    }
                    applyAutoSizeText(12)
                })
            }
            row.addView(item)
        }
        container.addView(row)
    }

    /**
     * Builds the profit grid. The three titles are chunked into rows of two, so row 0 holds two
     * cells and row 1 holds one cell plus a spacer. Each value cell starts as "--" and is appended
     * to valueViews in title order.
     */
    private fun addProfitValueRows(container: LinearLayout) {
        // Both are cleared together so that valueViews indexes cannot point at removed views after
        // a rebuild.
        valueViews.clear()
        container.removeAllViews()
        val titles = listOf(
            MR.strings.options_app_3_12.toLocal(),
            MR.strings.options_app_3_13.toLocal(),
            MR.strings.options_app_3_14.toLocal()
        )
        titles.chunked(2).forEachIndexed { rowIndex, rowTitles ->
            val row = LinearLayout(container.context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 17.dpToPxInt()).apply {
                    // Only the second and later rows get the 5dp gap.
                    if (rowIndex > 0) {
                        topMargin = 5.dpToPxInt()
                    }
                }
            }
            rowTitles.forEachIndexed { index, title ->
                row.addView(LinearLayout(container.context).apply {
                    orientation = LinearLayout.HORIZONTAL
                    gravity = Gravity.CENTER_VERTICAL
                    layoutParams = LinearLayout.LayoutParams(0, -1, 1f).apply {
                        if (index > 0) {
                            marginStart = 40.dpToPxInt()
                        }
                    }
                    addView(TextView(container.context).apply {
                        text = title
                        setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
                        layoutParams = LinearLayout.LayoutParams(0, -1, 1f)
                        applyAutoSizeText(12)
                    })
                    addView(TextView(container.context).apply {
                        text = "--"
                        setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
                        typeface = MEDIUM_TYPEFACE
                        gravity = Gravity.END
                        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                            marginStart = 5.dpToPxInt()
                        }
                        applyAutoSizeText(12)
                    }.also { valueViews += it })
                })
            }
            // The spacer uses the same weight and 40dp margin as a real cell, so the lone cell
            // keeps half the width and lines up with the column above.
            if (rowTitles.size == 1) {
                row.addView(View(container.context), LinearLayout.LayoutParams(0, -1, 1f).apply {
                    marginStart = 40.dpToPxInt()
                })
            }
            container.addView(row)
        }
    }

    /**
     * Creates the quote subscriptions and the first render. Each leg with a non-blank code gives a
     * (code, dataType) pair, with dataType falling back to 20003 when it is not an integer.
     * distinct then merges legs that repeat the same pair into one logic. No logic is built for
     * the parent code, so the underlying row only fills when some emission carries a bean with
     * that code.
     */
    private fun setupQuoteBar(data: OptionAnomalyDetailData) {
        val quoteItems = data.legs.mapNotNull { leg ->
            leg.securityCode.takeIf { it.isNotBlank() }?.let { it to (leg.dataType.toIntOrNull() ?: 20003) }
        }.distinct()
        val rows = requireView().findViewById<TableLayout>(R.id.option_anomaly_detail_quote_rows)
        // Both collections are reset so that a second call starts without stale logics or beans.
        quoteLogics.clear()
        quoteBeans.clear()
        quoteItems.forEach { (code, dataType) ->
            TradeQuoteLogic(code, dataType.toString(), viewLifecycleOwner.lifecycleScope).also { it ->
                quoteLogics += it
                // Collection runs in the view lifecycle scope, so it stops together with the view.
                viewLifecycleOwner.lifecycleScope.launch {
                    it.quoteLineFlow.collect {
                        // The pair's first element is a list that may be null and may hold null
                        // beans. Null beans are skipped, and each remaining bean overwrites the
                        // stored one for its code.
                        it?.first?.orEmpty()?.filterNotNull()?.forEach { bean ->
                            quoteBeans[bean.securityCode.orEmpty()] = bean
                        }
                        // Each emission redraws the whole table from quoteBeans, so rows for other
                        // codes keep their last known values.
                        renderQuoteRows(rows, data)
                    }
                }
            }
        }
        // This first render shows "--" rows before any emission arrives.
        renderQuoteRows(rows, data)
    }

    /**
     * Rebuilds the quote table from scratch out of quoteBeans. Multi-leg records get one row per
     * leg plus one underlying row. Single-leg records get an option row titled options_app_3_2
     * plus an underlying row.
     */
    private fun renderQuoteRows(rows: TableLayout, data: OptionAnomalyDetailData) {
        // Emissions can still arrive after the fragment is detached, and this guard skips drawing
        // in that case.
        if (!isAdded) {
            return
        }
        rows.removeAllViews()
        if (data.isMultiLeg) {
            // Leg rows carry a colored buy/sell title and an 8dp gap before the values. Tapping
            // one opens the contract with its parent code and parent dataType 20000.
            data.legs.forEach { leg ->
                addQuoteRow(
                    container = rows,
                    title = "",
                    code = leg.securityCode,
                    stockName = leg.name,
                    dataType = leg.dataType.toIntOrNull() ?: 20003,
                    bean = quoteBeans[leg.securityCode] ?: findQuoteBeanByLeg(leg),
                    titleColor = primaryTextColor,
                    legTitle = buildQuoteRowTitle(leg),
                    parentStockCode = leg.parentCode.ifBlank { data.underlyingSymbol },
                    parentDataType = 20000,
                    quoteValuesStartMargin = 8
                )
            }
            // The underlying row uses only the first leg's parentCode, or underlyingSymbol when
            // that code is blank.
            val parentCode = data.legs.first().parentCode.ifBlank { data.underlyingSymbol }
            val parentQuote = findQuoteBeanByCode(parentCode)
            addQuoteRow(
                container = rows,
                title = parentQuote?.title.orEmpty().ifBlank { data.underlyingSymbol },
                code = parentCode,
                stockName = parentQuote?.title.orEmpty().ifBlank { data.underlyingSymbol },
                dataType = 20000,
                bean = parentQuote,
                titleColor = primaryTextColor,
                quoteValuesStartMargin = 8
            )
            return
        }

        // Single-leg path. The option row opens with the leg's parent attached, and the underlying
        // row opens with no parent.
        val leg = data.legs.first()
        addQuoteRow(
            container = rows,
            title = MR.strings.options_app_3_2.toLocal(),
            code = leg.securityCode,
            stockName = leg.name,
            dataType = leg.dataType.toIntOrNull() ?: 20003,
            bean = findQuoteBeanByLeg(leg),
            titleColor = primaryTextColor,
            parentStockCode = leg.parentCode.ifBlank { data.underlyingSymbol },
            parentDataType = 20000
        )
        val parentCode = leg.parentCode.ifBlank { data.underlyingSymbol }
        val parentQuote = findQuoteBeanByCode(parentCode)
        addQuoteRow(
            container = rows,
            title = parentQuote?.title.orEmpty().ifBlank { data.underlyingSymbol },
            code = parentCode,
            stockName = parentQuote?.title.orEmpty().ifBlank { data.underlyingSymbol },
            dataType = 20000,
            bean = parentQuote,
            titleColor = primaryTextColor
        )
    }

    /**
     * Adds one clickable 25dp row to the table: a title area plus price, highAndLow and
     * highAndLowLimited cells. When legTitle is given it replaces the plain title with a colored
     * prefix, the quantity and the name. parentDataType defaults to 0 and quoteValuesStartMargin
     * to 0dp.
     */
    private fun addQuoteRow(
        container: TableLayout,
        title: CharSequence,
        code: String,
        stockName: String,
        dataType: Int,
        bean: QuoteLineItemBean?,
        titleColor: Int,
        legTitle: QuoteRowTitle? = null,
        parentStockCode: String? = null,
        parentDataType: Int = 0,
        quoteValuesStartMargin: Int = 0
    ) {
        val row = TableRow(container.context).apply {
            gravity = Gravity.CENTER_VERTICAL
            setPadding(0, 4.dpToPxInt(), 0, 4.dpToPxInt())
            minimumHeight = 25.dpToPxInt()
            layoutParams = TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 25.dpToPxInt()).apply {
                // The child count is read at insertion time, so only rows after the first get the
                // 2dp gap.
                if (container.childCount > 0) {
                    topMargin = 2.dpToPxInt()
                }
            }
            isClickable = true
            // The click builds a fresh StockBaseInfo from the values captured for this row and
            // opens that stock through ProviderHub.
            setOnClickListener {
                val stockBaseInfo = StockBaseInfo().apply {
                    stockCode = code
                    this.stockName = stockName
                    this.dataType = dataType
                    this.parentStockCode = parentStockCode
                    this.parentDatatype = parentDataType
                }
                ProviderHub.openStock(context, stockBaseInfo)
            }
        }
        val titleView: View = if (legTitle == null) {
            TextView(container.context).apply {
                text = title
                setTextColor(titleColor)
                layoutParams = TableRow.LayoutParams(0, -2, 1f)
                applyAutoSizeText(12)
            }
        } else {
            LinearLayout(container.context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                layoutParams = TableRow.LayoutParams(0, -2, 1f)
                addView(TextView(context).apply {
                    // The span covers only the prefix. For a 3-character prefix and a quantity of
                    // "10", the text is 5 characters long and only indexes 0–2 take prefixColor.
                    text = SpannableString(legTitle.prefix + legTitle.quantity).apply {
                        setSpan(
                            ForegroundColorSpan(legTitle.prefixColor),
                            0,
                            legTitle.prefix.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
                    applyAutoSizeText(12)
                })
                addView(TextView(context).apply {
                    text = legTitle.name
                    setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
                    layoutParams = LinearLayout.LayoutParams(0, -2, 1f).apply {
                        marginStart = 4.dpToPxInt()
                    }
                    applyAutoSizeText(12)
                })
            }
        }
        row.addView(titleView)
        // The sign-based color comes from the highAndLow text, which is empty when bean is null.
        // It is only used when a bean exists.
        val textColor = ColorUtils2.getTextColor(context, bean?.highAndLow.orEmpty())
        row.addView(LinearLayout(container.context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL or Gravity.END
            layoutParams = TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                if (quoteValuesStartMargin > 0) {
                    marginStart = quoteValuesStartMargin.dpToPxInt()
                }
            }
            listOf(bean?.price, bean?.highAndLow, bean?.highAndLowLimited).forEachIndexed { index, value ->
                addView(TextView(container.context).apply {
                    // Null or blank values show as "--", and these cells use the secondary color
                    // when there is no bean.
                    text = value.orEmpty().ifBlank { "--" }
                    setTextColor(if (bean == null) ResourceUtils.getColor(R.color.hs_text_second) else textColor)
                    typeface = MEDIUM_TYPEFACE
                    gravity = Gravity.END
                    layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                        if (index > 0) {
                            marginStart = 3.dpToPxInt()
                        }
                    }
                    applyAutoSizeText(12)
                })
            }
        })
        container.addView(row)
    }

    /**
     * Sets up the trade panel for a single leg. The parent code is the leg's parentCode, or else
     * the text before the first space in the name: "ABC 100C" gives "ABC", and a name without a
     * space is used whole. The panel is added as a child fragment, and the container is shown once
     * an option-chain item for the leg has loaded.
     */
    private fun setupTradePanel(leg: OptionAnomalyDetailLeg) {
        val parentCode = leg.parentCode.ifBlank {
            leg.name.substringBefore(' ')
        }
        val dataType = leg.dataType.toIntOrNull() ?: 20003
        val quotePan = OptionChainSingleLegPan().apply {
            this.setParentStockCode(parentCode)
            // Trade source 13 and the tracking listener are set before the fragment is attached,
            // so that the first click is already tracked.
            this.setTradeSource(13)
            this.setOnTradeClickListener {
                trackPanelOpen()
            }
        }
        // The panel reads its stock code, dataType and name from these argument keys.
        quotePan.arguments = bundleOf(
            "stock_code" to parentCode,
            "data_type" to dataType,
            "stock_name" to leg.name
        )
        singleLegPan = quotePan
        replaceChildFragment(
            R.id.option_anomaly_detail_pan_container,
            quotePan,
            PAN_TAG,
            false
        )
        // Runs on every change of the panel's view owner. A null owner, which means the panel view
        // is gone, is ignored in applyPanelBackground.
        quotePan.viewLifecycleOwnerLiveData.observe(viewLifecycleOwner) {
            applyPanelBackground(quotePan, this, it)
        }

        // Loads the option chain for the leg's code. Failures are ignored, and an empty list
        // leaves the container untouched.
        OptionChainUtils.queryOptionChainBaseFrameUs(
            viewLifecycleOwner,
            leg.securityCode,
            object : ResultObserver<List<OptionChainItem>>() {
                override fun onResult(data: List<OptionChainItem>) {
                    // An item with the exact code is preferred, and any item at all is the
                    // fallback.
                    val item = data.firstOrNull { it.securityCode == leg.securityCode }
                        ?: data.firstOrNull()
                    if (item != null) {
                        // UI work is dispatched to Main inside the view lifecycle scope, so it is
                        // dropped once the view is destroyed.
                        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                            view?.findViewById<FrameLayout>(R.id.option_anomaly_detail_pan_container)?.apply {
                                visibility = View.VISIBLE
                                // The call/put flag is set from optionType (case-insensitive "C")
                                // before the item is handed to the panel.
                                item.isCall = leg.optionType.equals("C", true)
                                quotePan.addPanView(item)
                                // When the container has already been laid out and has no pending
                                // layout, the panel heights can be read now. Otherwise the code
                                // waits for the next layout pass.
                                if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
                                    // The bottom margin equals the sheet's visible height plus the
                                    // info height, so the end of the scroll content stays above
                                    // the panel.
                                    val bottomMargin = quotePan.getSheetVisibleHeight() + quotePan.getInfoHeight()
                                    applyBottomInset(bottomMargin)
                                } else {
                                    addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                                        override fun onLayoutChange(
                                            v: View,
                                            left: Int,
                                            top: Int,
                                            right: Int,
                                            bottom: Int,
                                            oldLeft: Int,
                                            oldTop: Int,
                                            oldRight: Int,
                                            oldBottom: Int
                                        ) {
                                            // The listener removes itself first, so the inset is
                                            // applied once per load and not on every later layout.
                                            v.removeOnLayoutChangeListener(this)
                                            val bottomMargin = quotePan.getSheetVisibleHeight() + quotePan.getInfoHeight()
                                            applyBottomInset(bottomMargin)
                                        }
                                    })
                                }
                                // Both the title inside the pan_title view and the one inside the
                                // title_float view open the chain item's own stock page when
                                // tapped.
                                listOf(R.id.pan_title, R.id.title_float).forEach { id ->
                                    quotePan.view?.findViewById<View>(id)?.findViewById<View>(R.id.tv_title)?.onMultiClick {
                                        val stockBaseInfo = StockBaseInfo().apply {
                                            stockCode = item.securityCode
                                            stockName = item.securityName
                                            this.dataType = dataType
                                        }
                                        ProviderHub.openStock(this@OptionAnomalyDetailFragment.context, stockBaseInfo)
                                    }
                                }
                            }
                        }
                    }
                }

                override fun onFailed(code: String?, msg: String?) = Unit
            }
        )
    }

    /**
     * Fills the three profit cells. It returns early when the code is blank or tradeDate is "--".
     * Otherwise it fetches close prices on IO and converts the one-day, three-day and to-date
     * closes into change rates against leg.price, in the same order as valueViews.
     */
    private fun loadProfitRates(leg: OptionAnomalyDetailLeg) {
        val securityCode = leg.securityCode.takeIf { it.isNotBlank() }
        val tradeDate = leg.tradeDate.takeIf { it != "--" }
        if (securityCode == null || tradeDate == null) {
            return
        }
        // This uses the fragment's lifecycleScope, not the view owner's scope.
        lifecycleScope.launch(Dispatchers.IO) {
            val result = OptionMoveService.queryClosePrice(
                OptionMoveClosePriceRequest(securityCode, leg.dataType, tradeDate)
            )
            // A failed query gives null content, and all three rates are then computed with null
            // close prices.
            val content = result.getOrNull()
            val rates = listOf(
                content?.oneDayClosePrice,
                content?.threeDayClosePrice,
                content?.toDateClosePrice
            ).map { ChangeRateCalculator.calcChangeRate(leg.tradeType, leg.price, it) }
            withContext(Dispatchers.Main) {
                rates.forEachIndexed { index, value ->
                    valueViews.getOrNull(index)?.let {
                        // A null rate is shown as "--" in the primary color.
                        val rate = value ?: "--"
                        it.text = rate
                        it.setTextColor(
                            if (rate == "--") {
                                ResourceUtils.getColor(R.color.hs_text_primary)
                            } else {
                                // The "%" suffix is removed before coloring, so "-3.2%" is colored
                                // from "-3.2".
                                ColorUtils2.getTextColor(it.context, rate.removeSuffix("%"))
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * Makes the text single-line, ellipsized and uniformly auto-sized between 11dp and
     * maxTextSizeDp in 1dp steps. For example, 14 allows 11, 12, 13 and 14dp.
     */
    private fun TextView.applyAutoSizeText(maxTextSizeDp: Int) {
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            this,
            11,
            maxTextSizeDp,
            1,
            TypedValue.COMPLEX_UNIT_DIP
        )
    }

    /**
     * strategyType codes "1" to "6" map to their strategy label resources. Any other code, or a
     * missing resource string, leaves an empty suffix, and blank parts are dropped before joining.
     * An unknown type therefore shows only the symbol, and both parts blank gives "".
     */
    private fun buildStrategyTitle(data: OptionAnomalyDetailData): String {
        val suffix = when (data.strategyType) {
            "1" -> R.string.qt_option_change_long_straddle
            "2" -> R.string.qt_option_change_short_straddle
            "3" -> R.string.qt_option_change_long_strangle
            "4" -> R.string.qt_option_change_short_strangle
            "5" -> R.string.qt_option_change_bull_spread
            "6" -> R.string.qt_option_change_bear_spread
            else -> 0
        }.let { if (it == 0) "" else ResourceUtils.getStringById(it) ?: "" }
        return listOf(data.underlyingSymbol, suffix).filter { it.isNotBlank() }.joinToString(" ")
    }

    /**
     * The lot-size format is looked up by name at run time. getIdentifier returns 0 when no such
     * resource exists, and the bare formatted amount is then returned.
     */
    private fun formatQuantity(quantity: String): String {
        val numeric = AmountFormatter.formatAmountAuto(quantity)
        val formatId = resources.getIdentifier(
            "ts_lot_size_format_us_combined_options",
            "string",
            requireContext().packageName
        )
        return if (formatId == 0) numeric else getString(formatId, numeric)
    }

    private fun getOptionActionLabel(leg: OptionAnomalyDetailLeg): String {
        // optionType is uppercased with Locale.US, so "c" matches "C". Any pair outside the four
        // call/put and buy/sell cases returns "--" directly from the when and skips the resource
        // lookup.
        return when (leg.optionType.uppercase(Locale.US) to leg.tradeType) {
            "C" to TRADE_TYPE_BUY -> R.string.qt_option_change_long_call
            "C" to TRADE_TYPE_SELL -> R.string.qt_option_change_short_call
            "P" to TRADE_TYPE_BUY -> R.string.qt_option_change_long_put
            "P" to TRADE_TYPE_SELL -> R.string.qt_option_change_short_put
            else -> return "--"
        }.let { ResourceUtils.getStringById(it) }
    }

    /**
     * The date comes from tradeDate, or when that is "--" from the first 10 characters of a
     * tradeTime shaped like YYYY-MM-DD.... The year is stripped from the date and the date prefix
     * from the time. For example, tradeDate "--" with tradeTime "YYYY-MM-DD hh:mm" gives "MM-DD
     * hh:mm". If both are "--", the list is empty and the result is "--".
     */
    private fun formatTradeDateTime(data: OptionAnomalyDetailData): String {
        val date = data.tradeDate.takeIf { it != "--" }
            ?: data.tradeTime.takeIf { it.matches(TRADE_DATE_TIME_REGEX) }?.take(10)
        return listOfNotNull(
            date?.replace(TRADE_DATE_YEAR_PREFIX_REGEX, ""),
            data.tradeTime.takeIf { it != "--" }?.replace(TRADE_DATE_PREFIX_REGEX, "")
        ).joinToString(" ").ifBlank { "--" }
    }

    /**
     * Attitude codes "1" and "4" get the red number color under the red-up theme and green
     * otherwise. "2" and "3" get the opposite, and any other code gets the secondary text color.
     */
    private fun getAttitudeColor(value: String): Int {
        return when (value) {
            "1", "4" -> if (ThemeUtils.isRedUp()) {
                ResourceUtils.getColor(R.color.hs_number_color_red)
            } else {
                ResourceUtils.getColor(R.color.hs_number_color_green)
            }

            "2", "3" -> if (ThemeUtils.isRedUp()) {
                ResourceUtils.getColor(R.color.hs_number_color_green)
            } else {
                ResourceUtils.getColor(R.color.hs_number_color_red)
            }

            else -> ResourceUtils.getColor(R.color.hs_text_second)
        }
    }

    /**
     * The chip text uses the full color, and its background uses the same RGB at alpha 0x1A with
     * 4dp corners.
     */
    private fun applyAttitudeStyle(view: TextView, color: Int) {
        view.setTextColor(color)
        view.background = GradientDrawable().apply {
            cornerRadius = 4.dpToPxInt().toFloat()
            setColor(Color.argb(0x1A, Color.red(color), Color.green(color), Color.blue(color)))
        }
    }

    /**
     * Builds a new dialog on each tap of the help icon, with a title, a message and a confirm
     * button that dismisses it.
     */
    private fun showProfitHelpDialog() {
        val dialog = Dialog(
            requireContext()
        )
        // The feature has to be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The layout is inflated with no parent and without attaching, and setContentView adds it
        // below.
        val contentView: View =  XMLParseInstrumentation.inflate(LayoutInflater.from(requireContext()), R.layout.dialog_option_anomaly_profit_help, null, false)
        contentView.findViewById<TextView>(R.id.option_anomaly_detail_help_title).text =
            MR.strings.options_app_3_15.toLocal()
        contentView.findViewById<TextView>(R.id.option_anomaly_detail_help_message).text =
            MR.strings.options_app_3_16.toLocal()
        contentView.findViewById<TextView>(R.id.option_anomaly_detail_help_confirm).apply {
            text = MR.strings.options_app_3_17.toLocal()
            setOnClickListener {
                dialog.dismiss()
            }
        }
        dialog.setContentView(contentView)
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The 0.5 dimAmount below depends on this flag.
        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialog.window?.attributes = dialog.window?.attributes?.apply {
            width = 290.dpToPxInt()
            dimAmount = 0.5f
        }
        dialog.show()
        // After show, the window size is applied again: 290dp wide and height -2, which is
        // WRAP_CONTENT.
        dialog.window?.setLayout(290.dpToPxInt(), -2)
    }

    private fun trackPanelOpen() {
        // Called from the panel's trade click listener and tagged with the same launchSource as
        // the view event.
        OptionAnomalyTracker.trackDetailTradeClick(launchSource)
    }

    private fun getValueStatusText(leg: OptionAnomalyDetailLeg): String {
        return StockOptionChangePresentation.valueStatus(leg.valueStatusType)
    }

    /**
     * Leg title for the multi-leg quote rows. TRADE_TYPE_SELL gets the sell label in blue, and
     * every other tradeType, buy or unknown, gets the buy label in orange.
     */
    private fun buildQuoteRowTitle(leg: OptionAnomalyDetailLeg) = QuoteRowTitle(
        prefix = if (leg.tradeType == TRADE_TYPE_SELL) {
            R.string.sell
        } else {
            R.string.buy
        }.let { ResourceUtils.getStringById(it) },
        quantity = AmountFormatter.formatAmountAuto(leg.quantity),
        name = leg.name,
        prefixColor = if (leg.tradeType == TRADE_TYPE_SELL) {
            QUOTE_BLUE
        } else {
            QUOTE_ORANGE
        }
    )

    /**
     * Tries the direct map key first, then scans the values comparing each bean's code, with null
     * treated as "".
     */
    private fun findQuoteBeanByLeg(leg: OptionAnomalyDetailLeg): QuoteLineItemBean? {
        return quoteBeans[leg.securityCode] ?: quoteBeans.values.firstOrNull {
            (it.securityCode ?: "") == leg.securityCode
        }
    }

    private fun findQuoteBeanByCode(securityCode: String): QuoteLineItemBean? {
        return quoteBeans[securityCode] ?: quoteBeans.values.firstOrNull {
            (it.securityCode ?: "") == securityCode
        }
    }

    /**
     * Restyles the panel's bottom_sheet whenever the panel has a live view owner. The drawable is
     * resolved through ColorResolver with this fragment's context.
     */
    private fun applyPanelBackground(panel: OptionChainSingleLegPan, fragment: Fragment, lifecycleOwner: LifecycleOwner?) {
        if (lifecycleOwner == null) {
            return
        }
        panel.view?.findViewById<View>(R.id.bottom_sheet)?.background = ColorResolver.getDrawable(
            fragment.requireContext(),
            R.drawable.qt_bg_option_strategy_pan
        )
    }

    /**
     * Applies the margin only when the scroll view sits in a FrameLayout. It skips an unchanged
     * value, because reassigning layoutParams requests a new layout.
     */
    private fun applyBottomInset(bottomMargin: Int) {
        view?.findViewById<View>(R.id.option_anomaly_detail_scroll)?.let { scrollView ->
            val params = scrollView.layoutParams as? FrameLayout.LayoutParams
            if (params != null && params.bottomMargin != bottomMargin) {
                params.bottomMargin = bottomMargin
                scrollView.layoutParams = params
            }
        }
    }

    /**
     * Parts of a leg's quote-row title: a buy/sell prefix, the formatted quantity and the name.
     * prefixColor tints only the prefix.
     */
    private data class QuoteRowTitle(
        val prefix: String,
        val quantity: String,
        val name: String,
        val prefixColor: Int
    )

    /**
     * Resolved on every access rather than cached.
     */
    private val primaryTextColor: Int
        get() = ResourceUtils.getColor(R.color.hs_text_primary)

    private companion object {
        private const val PAN_TAG = "option_anomaly_detail_pan"
        private val QUOTE_ORANGE = Color.rgb(245, 166, 35)
        private val QUOTE_BLUE = Color.rgb(79, 112, 255)
        // Compared as strings against leg.tradeType in getOptionActionLabel and
        // buildQuoteRowTitle.
        private const val TRADE_TYPE_BUY = "30"
        private const val TRADE_TYPE_SELL = "20"
        // A tradeTime is only used as the date source when it starts with four, two and two digits
        // separated by dashes.
        private val TRADE_DATE_TIME_REGEX = Regex("^\\d{4}-\\d{2}-\\d{2}.*")
        private val TRADE_DATE_YEAR_PREFIX_REGEX = Regex("^\\d{4}-")
        // Removes a leading date and any whitespace after it, leaving the time part.
        private val TRADE_DATE_PREFIX_REGEX = Regex("^\\d{4}-\\d{2}-\\d{2}\\s*")
        // Created once and shared by every medium-weight value and name cell.
        val MEDIUM_TYPEFACE: Typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
    }
}
