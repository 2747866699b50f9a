/*
 * Renders a feed card for a followed stock. setContentData takes the StockBaseInfo from the focus
 * status, sets the watch-list button state, fills the name and quote fields, and wires clicks for
 * trading, adding to the watch list and opening quote details. The quote comes from one request.
 * Only when it returns an entity does a second request fetch minute kline data, which either draws
 * the trend line or shows the error group. Both requests send the same one-element JSON code list.
 * The tips line gets a clickable span over its "$name code$" part.
 */
package com.draledor.stock.weibo.widget.focus

import android.app.Activity
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.dordevo.community.R
import com.dordevo.feed.base.IDataProvider
import com.dordevo.lib.basekit.utils.trackClick
import com.dordevo.trade.condorder.createcond.utils.HsImageSpan
import com.dordevo.stock.core.WatchList
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.stock.bean.IndustryBlockVo
import com.draledor.stock.bean.StockEntity
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.net.observer.sub
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.tool.MarketIconMapper
import com.draledor.stock.ui.userstocks.bean.MinuteKBean
import com.draledor.stock.weibo.bean.MinuteKlineBean
import com.draledor.stock.weibo.information.focus.bean.FocusStatusForStock
import callback.ResultObserver
import hr.ResultCallback
import handler.HandlerUtil
import statistics.MinuteChartHelper
import app.json.JsonUtils2
import app.binding5.StockItemBinding
import api.ApiServices
import router.ProviderHub
import java.util.ArrayList

class FocusFeedStockView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    def: Int = 0,
) : FocusFeedBaseView<FocusStatusForStock>(
    context, attributeSet, def
) {

    override fun createContentView(parent: ViewGroup): View? = inflate(parent, R.layout.layout_focus_feed_stock)

    override fun setContentData(focusStatus: FocusStatusForStock, position: Int, dataProvider: IDataProvider) {
        // The binding wraps the view already made by createContentView. If there is no content
        // view, or the status has no focusData, nothing is bound and no click handlers are set.
        val binding = contentView?.let { StockItemBinding.bind(it) } ?: return

        val stockInfo = focusStatus.focusData ?: return
        dealWatchList(binding, stockInfo)
        dealStock(binding, stockInfo)
        binding.tvDeal.trackClick {
            // When login is required, the click ends here and the trade page is not opened.
            if (LoginStateUtil.needLogin()) {
                return@trackClick
            }
            ProviderHub.getTradeProvider().openTradePage(
                context as Activity, stockInfo.stockCode, stockInfo.dataType, stockInfo.stockName, "",
                "", false, "", false, null, 0
            )
        }

        binding.tvWatchList.trackClick {
            WatchList.addStock(
                stockInfo.stockCode,
                stockInfo.dataType,
                stockInfo.stockName,
                object : ResultCallback<Any> {
                    override fun onSuccess(t: Any?) {
                        // On success the button state is recomputed, so it turns dimmed and
                        // disabled now that the stock is in a group. On failure only the message
                        // is shown as a toast.
                        dealWatchList(binding, stockInfo)
                    }

                    override fun onFailed(code: String, message: String) {
                        ToastUtil.showShortText(message)

                    }


                }, false
            )
        }

        binding.lineClickView.trackClick {
            ProviderHub.openQuotesDetail(context, stockInfo)
        }
        setTips(stockInfo)
    }

    private fun setTips(stockInfo: StockBaseInfo?) {
        stockInfo ?: return
        tipsView?.let { tipsView ->
            val tips = ResourceUtils.getStringById(R.string.cm_focus_feed_stock_tips)
            // For a stock named ABC with code 600000, this gives "$ABC 600000$".
            val stockStr = "$" + stockInfo.stockName + " " + stockInfo.stockCode + "$"
            val showTips = "$tips $stockStr"
            val spannableTips = SpannableString(showTips)
            //匹配下划线位置
            val index = showTips.indexOf(stockStr)
            val endIndex = index + stockStr.length
            spannableTips.setSpan(object : FocusClickableSpan(R.color.color_FF3874DD) {
                override fun onClick(v: View) {
                    ProviderHub.openQuotesDetail(v.context, stockInfo)
                }
            }, index, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tipsView.text = spannableTips
        }

    }

    private fun dealStock(
        binding: StockItemBinding, stockInfo: StockBaseInfo?,
    ) {
        // Puts "--" placeholders in the quote fields and hides both the trend line and the error
        // group. This clears anything left from an earlier bind until the request answers.
        dealStockEntity(binding, null)
        binding.lineView.visibility = View.INVISIBLE
        binding.errorDefaultGroup.visibility = View.INVISIBLE
        stockInfo ?: return
        binding.tvName.text = stockInfo.stockName
        // The callback may arrive after the screen has closed. Results are dropped unless the
        // context is an Activity that is neither destroyed nor finishing.
        ApiServices.getMessageApi().querySimpleBySecurityCodes(getStockCodeJS(stockInfo)).sub { _, list ->
            // Skip the update once the hosting activity is gone
            val activity = context as? Activity ?: return@sub
            if (activity.isDestroyed || activity.isFinishing) {
                return@sub
            }
            // Only the first entity of the response is used. An empty or null list falls back to
            // the placeholders and never starts the trend request.
            val data = list?.firstOrNull() as StockEntity?
            if (data != null) {
                dealStockEntity(binding, data)
                dealTrendView(binding, stockInfo)
            } else {
                dealStockEntity(binding, null)
            }
        }
    }

    private fun dealStockEntity(binding: StockItemBinding, entity: StockEntity?) {

        // Without an entity, "0" is passed as the change value. Price and percent text share the
        // resulting color, with hs_text_second as the fallback.
        val color = ColorUtils2.getTextColorOr(context, entity?.highAndLowLimited ?: "0", R.color.hs_text_second
        )
        binding.tvPrice.text = entity?.lastPrice ?: "--"
        binding.tvPrice.setTextColor(color)

        // The change is formatted to 2 decimals, replaced by a double dash if formatting gives
        // nothing, and prefixed with a sign only when positive.
        binding.tvLimited.text = entity?.let {
            val result = TextFormatUtils.orDoubleDash(
                TextFormatUtils.formatPercentFixed(
                    it.highAndLowLimited, 2,
                )
            )
            TextFormatUtils.signedIfPositive(result, "--")
        } ?: "--"
        binding.tvLimited.setTextColor(color)
        val icon = entity?.let {
            MarketIconMapper.getIconByCode(it.stockCode, it.dataType)
        } ?: 0
        binding.ivLabel.setImageResource(icon)

    }

    private fun dealTrendView(
        binding: StockItemBinding,
        stockInfo: StockBaseInfo?,
    ) {
        stockInfo ?: return

        ApiServices.getMessageApi().queryOptionalMinuteKline(getStockCodeJS(stockInfo)).subscribeDirect(object :
            ResultObserver<MinuteKlineBean>() {
            override fun onResult(data: MinuteKlineBean) {
                // Conversion runs where the result arrives. Only the view changes are posted to
                // the main thread.
                val list: List<MinuteKBean> = MinuteChartHelper.convertMinuteKlines(data)
                HandlerUtil.runOnMainThread {
                    if (list.isEmpty()) {
                        showLineView(binding, false)
                    } else {
                        showLineView(binding, true)
                        // Each converted item is bound to the same lineView in the accent color.
                        for (item in list) {
                            MinuteChartHelper.bindMinuteChart(
                                item, binding.lineView, ResourceUtils.getColor(
                                    R.color.accent
                                ), false
                            )
                        }
                    }
                }
            }

            override fun onFailed(code: String?, msg: String?) {
                // A failed kline request shows the error group instead of the line.
                super.onFailed(code, msg)
                HandlerUtil.runOnMainThread {
                    showLineView(binding, false)
                }
            }
        })
    }

    /**
     * Exactly one of the trend line and the error group is left visible.
     */
    private fun showLineView(binding: StockItemBinding, showLineView: Boolean) {
        if (showLineView) {
            binding.lineView.visibility = View.VISIBLE
            binding.errorDefaultGroup.visibility = View.INVISIBLE
        } else {
            binding.lineView.visibility = View.INVISIBLE
            binding.errorDefaultGroup.visibility = View.VISIBLE
        }
    }


    /**
     * Serializes a list holding one IndustryBlockVo, with dataType turned into a string and the
     * stock code as securityCode. Both the quote and kline requests use it.
     */
    private fun getStockCodeJS(stockInfo: StockBaseInfo): String? {
        return JsonUtils2.toJsonString(ArrayList<IndustryBlockVo>().apply {
            add(IndustryBlockVo().apply {
                dataType = stockInfo.dataType.toString()
                securityCode = stockInfo.stockCode
            })
        })
    }

    internal fun dealWatchList(
        binding: StockItemBinding, stockInfo: StockBaseInfo,
    ) {
        // Membership in any watch-list group counts.
        val isInWatchList = WatchList.isStockInAnyGroup(stockInfo.stockCode, stockInfo.dataType)

        // A stock already in the watch list gets a dimmed, disabled button, so it cannot be added
        // again from this card.
        if (isInWatchList) {
            binding.tvWatchList.apply {
                alpha = 0.4f
                isEnabled = false
            }
        } else {
            binding.tvWatchList.apply {
                alpha = 1f
                isEnabled = true
            }
        }

        val text = if (isInWatchList) {
            ResourceUtils.getStringById(R.string.cm_focus_stock_watchlist_over)
        } else {
            // The literal is a backslash, an asterisk and a space. The image span replaces the
            // first two characters with the watch-list icon, and the space keeps the icon apart
            // from the label.
            SpannableString("\\* " + ResourceUtils.getStringById(R.string.cm_focus_stock_watchlist)).apply {
                setSpan(HsImageSpan(context, R.drawable.icon_focus_feed_stock_watchlist), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        binding.tvWatchList.text = text
    }
}
