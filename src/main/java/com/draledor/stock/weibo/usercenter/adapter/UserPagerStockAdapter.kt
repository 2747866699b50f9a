/*
 * Binds each stock held by a forum user to a card that shows its market icon, its name with code,
 * its last price and a colored limit percentage. Tapping a card opens the quote detail page. Card
 * margins depend on the item's position and on stockCount, which the caller sets. When the caller
 * flags a single stock, the card widens to nearly the screen width.
 */
package com.draledor.stock.weibo.usercenter.adapter

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.dordevo.community.R
import com.draledor.common.tools.UiUtil
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.tool.MarketIconMapper
import com.draledor.stock.ui.market.PageContentBundles
import com.draledor.stock.weibo.api.bean.ForumUser
import router.ProviderHub
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder

class UserPagerStockAdapter(
    context: Context,
    layoutResIds: Int
) : HeaderFooterAdapter<ForumUser.StockInfo>(context, layoutResIds) {
    private var hasOnlyOneStock = false
    /**
     * Must equal the item count so the last card gets its end margin; if left at 0, no card gets
     * it, because a position never equals -1.
     */
    private var stockCount = 0

    fun setHasOnlyOneStock(hasOnlyOneStock: Boolean) {
        this.hasOnlyOneStock = hasOnlyOneStock
    }

    fun setStockCount(stockSize: Int) {
        stockCount = stockSize
    }

    override fun convert(helper: ItemViewHolder, item: ForumUser.StockInfo) {
        val layoutView = helper.findView<LinearLayout>(R.id.stockRoot)
        val marginLayoutParams: ViewGroup.MarginLayoutParams =
            layoutView.layoutParams as RecyclerView.LayoutParams
        if (hasOnlyOneStock) {
            // Screen width minus 50dp; when the flag is false, the width is not touched here.
            marginLayoutParams.width = UiUtil.getScreenWidth(context) - UiUtil.dipToPxInt(50)
        }
        // Edge cards get 15dp on their outer side and inner gaps are 10dp; for example, with 3
        // stocks, position 0 starts at 15dp, positions 1 and 2 start at 10dp, and only position 2
        // ends with 15dp.
        if (helper.position == stockCount - 1) {
            marginLayoutParams.marginEnd = UiUtil.dipToPxInt(15)
        } else {
            marginLayoutParams.marginEnd = 0
        }
        if (helper.position == 0) {
            marginLayoutParams.marginStart = UiUtil.dipToPxInt(15)
        } else {
            marginLayoutParams.marginStart = UiUtil.dipToPxInt(10)
        }
        helper.itemView.layoutParams = marginLayoutParams
        // dataType arrives as a string and is parsed to an int before it picks the market icon.
        helper.findView<ImageView>(R.id.stockIcon)
            .setImageResource(
                MarketIconMapper.getIconByCode(
                    item.stockCode,
                    StringUtils2.parseIntOrZero(item.dataType)
                )
            )
        helper.setText3(R.id.stockName, item.stockName + "(" + item.stockCode + ")")
        val highAndLowLimited = item.highAndLowLimited
        helper.setText3(R.id.stockPrice, item.lastPrice)
        // The limit value gets a percent sign and then a sign prefix, with "--" as the fallback at
        // each step.
        helper.setText3(
            R.id.stockLimit,
            StringUtils2.withSignOrFallback(
                StringUtils2.appendPercentOrFallback(
                    highAndLowLimited,
                    "--"
                ), "--"
            )
        )
        // Price and limit share one color, chosen from the limit value.
        helper.setTextColor2(R.id.stockPrice, ColorUtils2.getTextColor(context, highAndLowLimited))
        helper.setTextColor2(R.id.stockLimit, ColorUtils2.getTextColor(context, highAndLowLimited))
        helper.itemView
            .setOnClickListener { v: View? ->
                val info = StockBaseInfo()
                info.stockCode = item.stockCode
                info.stockName = item.stockName
                info.dataType = StringUtils2.parseIntOrZero(item.dataType)
                PageContentBundles.putContent(Bundle(), "community", "个人中心")
                ProviderHub.openQuotesDetail(context, info)
            }
    }

    /**
     * Holds the constructor context as a mutable property, used for screen size, colors and
     * navigation.
     */
    var context: Context = context
}
