/*
 * Shows one unusual-option record as a row, either as a two-leg strategy or as a single option,
 * and lets the user tap through to more detail. setData picks the layout from the size of
 * strategyData. It stores the first leg in currentBean, and the row tap stays inert until that is
 * set. The row tap then does one of two things, depending on showInType: it opens the option chain
 * screen using the host-set code and name, or it posts a tab-switch event. Up and down colors
 * follow ThemeUtils.isRedUp each time a row is bound.
 */
package com.dordevo.quotes.ui.detail.center

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.quotes.common.bus.SwitchTab
import com.dordevo.common.utils.onMultiClick
import com.dordevo.quotes.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.parseIntValue
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ui.market.PageContentBundles
import com.draledor.stock.ui.market.optionchain.OptionChainActivity
import com.draledor.stock.ui.market.optionchain.changed.bean.UnusualOptionBean
import com.draledor.stock.ui.market.optionchain.changed.bean.UnusualOptionV1Bean
import com.draledor.stock.ui.market.optionchain.helper.AmountFormatter
import com.draledor.stock.ui.market.optionchain.util.OptionChangeInfo
import org.greenrobot.eventbus.EventBus
import router.ProviderHub
import theme.ThemeUtils

@Instrumented
class OptionChangeItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var titleView: TextView
    private var valueView1: TextView
    private var valueView2: TextView
    private var timeView: TextView
    private var imageView: ImageView

    /**
     * First leg of the last non-empty setData call; while it is null, the row tap does nothing.
     */
    private var currentBean: UnusualOptionBean? = null

    /**
     * setData never fills code or name; the host must set them before a tap, because both are
     * handed to OptionChainActivity.start.
     */
    var code: String? = null
    var name: String? = null

    var dataType: Int = 0
    /**
     * 0 opens the option chain screen on tap; any other value posts a SwitchTab event instead.
     */
    var showInType: Int = 0

    /**
     * Prefixed to every formatted turnover in both layouts.
     */
    private var currencySymbol: String = "$"

    // Colors
    private val redColor: Int = ResourceUtils.getColor(R.color.hs_number_color_red)
    private val greenColor: Int = ResourceUtils.getColor(R.color.hs_number_color_green)
    private val blueColor: Int = ResourceUtils.getColor(R.color.hs_cm_blue)
    private val textPrimaryColor: Int = ResourceUtils.getColor(R.color.hs_text_primary)

    // Option type labels (from string resources)
    private val longCallText =
        ResourceUtils.getStringById(R.string.qt_option_change_long_call)
    private val shortCallText =
        ResourceUtils.getStringById(R.string.qt_option_change_short_call)
    private val longPutText =
        ResourceUtils.getStringById(R.string.qt_option_change_long_put)
    private val shortPutText =
        ResourceUtils.getStringById(R.string.qt_option_change_short_put)

    // Trade type codes
    private val buyTradeCode: String = "30"
    /**
     * Labels and colors compare tradeType only with buyTradeCode, so any other value, including
     * this one, null or unknown codes, gets the short label.
     */
    private val sellTradeCode: String = "20"

    // Strategy labels
    private val longStraddleText =
        ResourceUtils.getStringById(R.string.qt_option_change_long_straddle)
    private val shortStraddleText =
        ResourceUtils.getStringById(R.string.qt_option_change_short_straddle)
    private val longStrangleText =
        ResourceUtils.getStringById(R.string.qt_option_change_long_strangle)
    private val shortStrangleText =
        ResourceUtils.getStringById(R.string.qt_option_change_short_strangle)
    private val bullSpreadText =
        ResourceUtils.getStringById(R.string.qt_option_change_bull_spread)
    private val bearSpreadText =
        ResourceUtils.getStringById(R.string.qt_option_change_bear_spread)

    // Strategy codes
    private val longStraddleCode: String = "1"
    /**
     * Matched against strategyType; an unknown code gives an empty title in blue.
     */
    private val shortStraddleCode: String = "2"
    private val longStrangleCode: String = "3"
    private val shortStrangleCode: String = "4"
    private val bullSpreadCode: String = "5"
    private val bearSpreadCode: String = "6"

    init {
        // Inflating with this view as root attaches the children, which must happen before the
        // findViewById calls below.
        LayoutInflater.from(context).inflate(R.layout.qt_item_detail_center_option_change, this)

        titleView = findViewById(R.id.tittle)
        valueView1 = findViewById(R.id.tv1)
        valueView2 = findViewById(R.id.tv2)
        timeView = findViewById(R.id.time)
        imageView = findViewById(R.id.image)

        onMultiClick {
            if (currentBean == null) return@onMultiClick
            if (showInType == 0) {
                val info = OptionChangeInfo().apply {
                    changeCount = 3
                }
                // Requires the view's context to be a FragmentActivity; otherwise the cast throws
                // when the row is tapped.
                val bundle = PageContentBundles.getMapFromActivity(context as FragmentActivity).run {
                    PageContentBundles.toBundle(this)
                }.apply {
                    // The OptionChangeInfo travels under this key, on top of the page bundle
                    // copied from the activity.
                    putParcelable("option_change_info", info)
                }
                OptionChainActivity.start(
                    context,
                    code,
                    20000,
                    name,
                    bundle
                )
            } else {
                EventBus.getDefault().post(SwitchTab("option_change"))
            }
        }
    }

    //期权交易类型：C-认购期权，P-认沽期权
    private fun getOptionLabel(type: String, tradeType: String): String {
        // Any type other than "C" is treated as a put; for example, type "P" with tradeType "30"
        // gives longPutText.
        return if (TextUtils.equals(type, "C")) {
            if (TextUtils.equals(tradeType, buyTradeCode)) longCallText!! else shortCallText!!
        } else {
            if (TextUtils.equals(tradeType, buyTradeCode)) longPutText!! else shortPutText!!
        }
    }

    /**
     * Builds a StockBaseInfo from one leg and opens its quotes detail, using the context of the
     * view passed as the second argument.
     */
    private fun openStockDetail(bean: UnusualOptionBean, view: View, clickedView: View) {
        val stockEntity = StockBaseInfo().apply {
            stockCode = bean.securityCode
            // Inside apply, dataType is the StockBaseInfo field, not this view's property; a null
            // or blank value falls back to 20003.
            dataType = bean.dataType.takeIf { !it.isNullOrBlank() }?.parseIntValue() ?: 20003
            stockName = bean.name
        }
        ProviderHub.openQuotesDetail(view.context, stockEntity)
    }

    /**
     * Long call and short put take the up color, while short call and long put take the down
     * color; isRedUp decides whether up is red or green. For example, with isRedUp true, type "C"
     * and tradeType "20" show shortCallText in green.
     */
    private fun bindOptionText(textView: TextView, type: String, tradeType: String) {
        val color: Int
        val text: String
        if (TextUtils.equals(type, "C")) {
            if (TextUtils.equals(tradeType, buyTradeCode)) {
                color = if (ThemeUtils.isRedUp()) redColor
                else greenColor
                text = longCallText
            } else {
                color = if (ThemeUtils.isRedUp()) greenColor
                else redColor
                text = shortCallText
            }
        } else {
            if (TextUtils.equals(tradeType, buyTradeCode)) {
                color = if (ThemeUtils.isRedUp()) greenColor
                else redColor
                text = longPutText
            } else {
                color = if (ThemeUtils.isRedUp()) redColor
                else greenColor
                text = shortPutText
            }
        }
        textView.text = text
        textView.setTextColor(color)
    }

    /**
     * Bull spread takes the up color and bear spread the down color; the four straddle and
     * strangle codes, and any unknown code, are blue.
     */
    private fun getStrategyColor(strategy: String): Int {
        return when (strategy) {
            longStraddleCode -> blueColor
            shortStraddleCode -> blueColor
            longStrangleCode -> blueColor
            shortStrangleCode -> blueColor
            bullSpreadCode -> if (ThemeUtils.isRedUp()) redColor else greenColor
            bearSpreadCode -> if (ThemeUtils.isRedUp()) greenColor else redColor
            else -> blueColor
        }
    }

    private fun getStrategyText(strategy: String): String {
        return when (strategy) {
            longStraddleCode -> longStraddleText!!
            shortStraddleCode -> shortStraddleText!!
            longStrangleCode -> longStrangleText!!
            shortStrangleCode -> shortStrangleText!!
            bullSpreadCode -> bullSpreadText!!
            bearSpreadCode -> bearSpreadText!!
            else -> ""
        }
    }

    /**
     * Binds the whole row from one record, choosing the strategy layout when there are at least
     * two legs and the single-option layout otherwise.
     */
    fun setData(bean: UnusualOptionV1Bean) {
        val strategyData = bean.strategyData
        // On null or empty data the view keeps its previous text, listeners and currentBean.
        if (strategyData == null || strategyData.isEmpty()) return
        val size = strategyData.size
        val first = strategyData[0]
        // Set in both branches, which enables the row tap.
        currentBean = first

        // Only the first two legs are shown; any further entries are ignored.
        if (size > 1) {
            val second = strategyData[1]
            valueView1.text =
                getOptionLabel(first.optionType, first.tradeType) + currencySymbol + AmountFormatter.formatAmountAuto(
                    first.turnOver
                )
            valueView2.text =
                getOptionLabel(second.optionType, second.tradeType) + currencySymbol + AmountFormatter.formatAmountAuto(
                    second.turnOver
                )
            titleView.text = getStrategyText(bean.strategyType)
            titleView.setTextColor(getStrategyColor(bean.strategyType))
            valueView1.setTextColor(textPrimaryColor)
            // Removes a name-tap listener left by an earlier single-leg bind, so the leg name is
            // not tappable in the strategy layout.
            valueView1.setOnClickListener(null)
            valueView1.isClickable = false
        } else {
            valueView1.text = first.name
            valueView1.setTextColor(blueColor)
            valueView2.text = currencySymbol + AmountFormatter.formatAmountAuto(first.turnOver)
            bindOptionText(titleView, first.optionType, first.tradeType)

            // The name tap listener is attached only in this branch and cleared in the strategy
            // branch. It opens the leg captured here, not currentBean.
            valueView1.onMultiClick {
                openStockDetail(first, this, it)
            }
        }
        // The time text is the raw tradeTime followed by a suffix from a string resource.
        timeView.text = bean.tradeTime + ResourceUtils.getStringById(R.string.qt_us_time)
        imageView.setBackgroundResource(R.drawable.qt_tip_option_change)
    }
}
