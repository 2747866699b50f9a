/*
 * Adapts the shared stock list screen into a drawer variant. It takes its stock list, title and
 * ordering values from the arguments in parseArgs, turns off the row auto setting, and picks the
 * row layout and spacing by orientation. It also adds a titled header above the list.
 * updateDrawStocks lets a caller change the alias stored on matching list entries and then asks
 * the presenter to reload quotes.
 */
package com.dordevo.stock.watchlist.stocklist

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.hs.kmp.biz.quote.stockCenter.bean.StockAliasBean
import com.dordevo.quotes.ui.detail.util.getDetailList
import com.dordevo.stock.bean.QuotesSnapshot
import com.dordevo.stock.watchlist.R
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.UiUtil
import com.draledor.controls.recyclerView.SpaceItemDecoration

import java.util.Objects

@Instrumented
class DrawerStockFragment : StockListFragment() {
    /**
     * Shown as the header title in initMainView; when the argument is absent it is null and the
     * title stays empty.
     */
    private var listName: String? = null
    private var orderType = 0 //排序类型
    private var orderKey: String? = null

    /**
     * Evaluated on every access, so the orientation at the moment the base adapter reads it
     * decides which row layout is used.
     */
    override val itemLayoutRes: Int
        get() {
            return if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) R.layout.listitem_searchoption_land
            else R.layout.listitem_searchoption
        }

    override val isAutoEnabled: Boolean
        get() {
            return false
        }

    override val divider: SpaceItemDecoration
        get() {

            // Row spacing is 5 dp in landscape and 15 dp in portrait, converted to pixels before
            // the decoration is built.
            val strokeRes =
                if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) UiUtil.dipToPxInt(
                    5
                ) else UiUtil.dipToPxInt(15)

            return SpaceItemDecoration.Builder2()
                .setSpace(strokeRes)
                .build()

        }

    override fun initMainView(mainView: View) {
        // super must run first because it creates the recycler view and finds the top-layout stub
        // that inflateTopLayout below depends on.
        super.initMainView(mainView)
        val inflater = LayoutInflater.from(context)
        val headerView: View = if (!Objects.nonNull(inflater)) {
            inflater.inflate(R.layout.qt_view_drawer_header, null)
        } else {
            XMLParseInstrumentation.inflate(inflater, R.layout.qt_view_drawer_header, null)
        }

        val mText = headerView.findViewById<TextView>(R.id.text)
        val mClear = headerView.findViewById<ImageView>(R.id.clear)
        mText.text = listName
        // This header only shows the list name, so its clear icon is hidden.
        mClear.visibility = View.GONE
        val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        // The header spans the full width and is 24 dp tall in landscape or 40 dp in portrait.
        headerView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, UiUtil.dipToPxInt(
            if (isLandscape) 24 else 40)
        )

        inflateTopLayout(headerView)
    }

    override fun onItemClick(bean: QuotesSnapshot) {
        // Runs only after the base click handler has posted its navigation event and tracking, and
        // is skipped when a delisting dialog was shown instead.
        StockClickTracker.reportStockClick("自选列表", 1, bean.stockCode)
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        list = args.getDetailList()
        listName = args.getString("extra_stock_list_name")
        // Bundle.getInt yields 0 when the key is missing.
        orderType = args.getInt("extra_stock_order_type")
        orderKey = args.getString("extra_stock_order_key")
        return true
    }

    /**
     * Every entry whose code and data type both match gets its alias replaced, so duplicate
     * entries are all updated. A null alias clears the field to an empty string; otherwise the
     * bean is stored as JSON text. With an empty list nothing changes and no reload is requested.
     * Otherwise quotes reload even when no entry matched.
     */
    fun updateDrawStocks(
        stockCode: String,
        dataType: Int,
        stockAlias: StockAliasBean?,
    ) {
        if (!CollectionUtils2.isEmptyCollection(list)) {
            for (`object` in list) {
                val stockCodeitem = `object`.stockCode
                val dataTypeitem = `object`.dataType
                if (TextUtils.equals(
                        stockCode,
                        stockCodeitem
                    ) && dataTypeitem == dataType
                ) {
                    if (stockAlias == null) {
                        `object`.stockAlias = ""
                    } else {
                        `object`.stockAlias = FastJsonInstrumentation.toJSONString(stockAlias)
                    }
                }
            }

            (presenter as StockListPresenter).loadQuotes()
        }
    }
}
