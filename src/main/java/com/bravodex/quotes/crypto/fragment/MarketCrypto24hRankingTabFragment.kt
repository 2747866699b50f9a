/*
 * Shows a five-row crypto ranking, either the top 24h gainers, the top 24h losers or the highest
 * 24h turnover, chosen by the "type_ranking" argument. parseArgs turns that type into a sort field
 * and direction. initHeadView and convertItem use the same type to pick the second column's title
 * and content. Pull-to-refresh queries CryptoRankingVM in the lifecycle scope, using the current
 * rowLimit, sortOrder and orderBy, and hands the result to showResult.
 */
package com.bravodex.quotes.crypto.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.hs.kmp.baselib.utils.formatAsPercent
import com.hs.kmp.baselib.utils.formatCompactSigned
import com.hs.kmp.baselib.utils.formatRule_16
import com.hs.kmp.baselib.utils.prefixPositiveSign
import com.hs.kmp.biz.constant.CRYPTO
import com.hs.kmp.biz.quote.biz.basic.priceShow
import com.hs.kmp.biz.quote.market.CryptoRankingVM
import com.hs.kmp.biz.quote.stockCenter.bean.StockSimpleQuoteBean
import com.bravodex.quotes.crypto.R
import com.bravodex.quotes.crypto.provider.CryptoTool
import com.dordevo.lib.basekit.utils.onMultiClick
import com.draledor.common.tools.getDefault
import com.draledor.common.tools.parseIntValue
import com.draledor.controls.text.RiseFallTextView
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ui.widget.StockBaseInfoView
import com.bumptech.glide.Glide
import adapter.ItemViewHolder
import app.quotes.ThemeMode
import router.ProviderHub
import `in`.srain.cube.views.ptr.PtrRefresh
import kotlinx.coroutines.launch

class MarketCrypto24hRankingTabFragment : MarketCryptoStocksTabFragment(),
    PtrRefresh {
    /**
     * 榜单VM
     */
    private val rankingVm by lazy { CryptoRankingVM() }

    /**
     * "0" ranks by 24h change descending, "1" by 24h change ascending and "2" by 24h turnover
     * descending; it stays "0" unless parseArgs reads another value.
     */
    private var rankingType = "0"
    override var orderBy = "highAndLowLimited24H"//排序字段
    private var sortOrder = "DESC"//排序方式
    /**
     * Five rows, which matches the positions 0 to 4 that setRankColor colors.
     */
    private val rowLimit = 5

    override fun getHeadLayoutId(): Int {
        return R.layout.qt_head_market_crypto_ranking
    }

    override fun getItemLayoutRes(): Int {
        return R.layout.qt_item_market_crypto_common
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

    override fun convertItem(helper: ItemViewHolder?, item: StockSimpleQuoteBean?) {
        item?.let { data ->
            helper?.let { holder ->
                val baseInfoView = holder.retrieveView<StockBaseInfoView>(R.id.stock_base)
                baseInfoView.setStockBaseInfo(data.name, data.securityCode, data.dataType.parseIntValue())
                baseInfoView.setTypeLabelVisible(View.GONE)
                //logo
                holder.retrieveView<ImageView>(R.id.stock_icon)?.let {
                    Glide.with(this@MarketCrypto24hRankingTabFragment)
                        .load(CryptoTool.getLogoUrl(data.baseAsset))
                        .into(it)
                }
                //排名
                val position = holder.getPosition()
                // The rank shown is the adapter position plus one, so position 0 displays "1".
                holder.retrieveView<TextView>(R.id.stock_num).setRankColor(position)
                //left data
                val ri1 = holder.retrieveView<RiseFallTextView>(R.id.tittle1_tv)
                ri1.setText(data.lastPrice.priceShow(data.dataType, data.securityCode))
                // The price is colored by the 24h change, not by the price itself, so a row that
                // fell over 24h shows its price in the falling color.
                ri1.setTextColorByRefer(data.highAndLowLimited24H)
                val ri2 = holder.retrieveView<RiseFallTextView>(R.id.tittle2_tv)
                // Types "0" and "1" show the same formatted 24h change and differ only in sort
                // order; type "2" shows compact signed turnover and sets no rise/fall color here.
                when (rankingType) {
                    "0" -> {
                        ri2.setText(data.highAndLowLimited24H.formatAsPercent(::formatRule_16)
                            .prefixPositiveSign().getDefault())
                        ri2.setTextColorByRefer(data.highAndLowLimited24H)
                    }
                    "1" -> {
                        ri2.setText(data.highAndLowLimited24H.formatAsPercent(::formatRule_16)
                            .prefixPositiveSign().getDefault())
                        ri2.setTextColorByRefer(data.highAndLowLimited24H)
                    }
                    "2" -> ri2.setText(data.turnOver24H.formatCompactSigned().getDefault())
                }

                holder.getItemView().onMultiClick {
                    openStockDetail(data, it)
                }
            }
        }
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // An unrecognised type matches no branch, so the defaults stay: highAndLowLimited24H,
        // descending.
        rankingType = args.getString("type_ranking", "0")
        when (rankingType) {
            "0" -> {}
            "1" -> sortOrder = "ASC"
            "2" -> {
                orderBy = "turnOver24H"
            }
        }
        // The sort fields are set before the parent's parseArgs runs, and its return value becomes
        // this method's result.
        return super.parseArgs(context, args)
    }

    override fun initHeadView(head: View) {
        head.findViewById<TextView>(R.id.tittle1)?.text =
            getString(R.string.qt_market_last_price)
        // The second header title follows the same type mapping as the second column in
        // convertItem.
        when (rankingType) {
            "0" -> head.findViewById<TextView>(R.id.tittle2)?.text =
                getString(R.string.qt_high_limited_24h)

            "1" -> head.findViewById<TextView>(R.id.tittle2)?.text =
                getString(R.string.qt_low_limited_24h)

            "2" -> head.findViewById<TextView>(R.id.tittle2)?.text =
                getString(R.string.qt_turnover_full_24h)
        }
        inflateTopLayout(head)
    }

    override fun onPtrRefresh() {
        lifecycleScope.launch {
            // Offset 0 with rowLimit asks for only the first five entries in the chosen order.
            rankingVm.queryRankingData(
                CRYPTO.CRYPTO_ALL.dataType,
                0,
                rowLimit,
                sortOrder,
                orderBy,
                "2"
            ).let {
                showResult(it)
            }
        }
    }

    private fun openStockDetail(bean: StockSimpleQuoteBean, view: View) {
        // The detail page gets name, code and the parsed dataType, the same values shown in the
        // row's base info view.
        ProviderHub.getQuotesProvider().openStockDetail(
            this@MarketCrypto24hRankingTabFragment.activity, StockBaseInfo(
                bean.name,
                bean.securityCode, bean.dataType.parseIntValue()
            ), null
        )
    }

    private fun TextView.setRankColor(position: Int) {
        text = "${position + 1}"
        // The first three ranks get fixed colors, ranks four and five get a color that depends on
        // whether the dark theme is active, and other positions keep their existing text color.
        when (position) {
            0 -> setTextColor(Color.parseColor("#F24822"))
            1 -> setTextColor(Color.parseColor("#FF733C"))
            2 -> setTextColor(Color.parseColor("#FFA819"))
            3, 4 -> {
                if (ThemeMode.isDarkTheme())
                    setTextColor(Color.parseColor("#999DAE"))
                else setTextColor(Color.parseColor("#999999"))
            }
        }
    }
}
