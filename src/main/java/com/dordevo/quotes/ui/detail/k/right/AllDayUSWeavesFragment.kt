/*
 * Supplies the all-day US tick list as a variant of USWeavesFragment. It overrides the sources the
 * base class pulls from: a first-page request, a paging request keyed by lastTime and
 * lastTradeNumber, a list of push topic subscriptions, a cache key and the detail screen opened on
 * click. parseArgs stores PRETYPE as tradeType before the base class parses its arguments.
 * openDetailTab then forwards tradeType, so the detail screen receives the same PRETYPE.
 */
package com.dordevo.quotes.ui.detail.k.right

import android.content.Context
import android.os.Bundle
import com.hs.kmp.biz.quote.util.FunctionPermissions
import com.hs.kmp.biz.quote.util.QuotesPermissionUtil
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.push.TopicSubscriber
import com.dordevo.push.bean.StockCodeBean
import com.dordevo.quotes.ui.detail.weave.PreWeavesDetailFragment
import com.draledor.activity.CommonActivity
import com.draledor.common.tools.TextFormatUtils
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.bean.market.hq.EveryTradeBeanUS
import app.api.market.ApiLocator

class AllDayUSWeavesFragment : USWeavesFragment() {

    override fun getDataObservable(): MainThreadObservable<EveryTradeBeanUS> {
        // The first page uses getAllDayUsTradeDataNew, which takes only code, type and page size,
        // with no paging cursor.
        return ApiLocator.getFuturesApi().getAllDayUsTradeDataNew(stockCode, dataType, pageSize)
    }

    override fun getEventPara(): String {
        // Fixed label returned to the base class as the event parameter.
        return "全天逐笔"
    }

    override fun getMoreObservable(): MainThreadObservable<EveryTradeBeanUS> {
        // Continues from the cursor of lastTime and lastTradeNumber, which the first page does not
        // need.
        return ApiLocator.getFuturesApi()
            .getAllDayUsTradeData(stockCode, dataType, pageSize, lastTime, lastTradeNumber)
    }

    override fun getPushHelper(): ArrayList<TopicSubscriber> {
        // US options subscribe to topic 25, and to 14 only when the USOptionCurrentPermission
        // check passes. Every other type subscribes to 37, 25, 14 and 26 without a permission
        // check.
        return if (MarketTypeChecker.isUsOption(dataType)) {
            ArrayList<TopicSubscriber>().apply {
                add(TopicSubscriber.ofTypedCodes(25, StockCodeBean(stockCode, TextFormatUtils.parseIntOrZero(dataType))))
                if (QuotesPermissionUtil.checkPermissionType(FunctionPermissions.USOptionCurrentPermission)) {
                    add(TopicSubscriber.ofTypedCodes(14, StockCodeBean(stockCode, TextFormatUtils.parseIntOrZero(dataType))))
                }
            }
        } else {
            val summary = TopicSubscriber.ofTypedCodes(37, StockCodeBean(stockCode, TextFormatUtils.parseIntOrZero(dataType)))
            val delay =
                TopicSubscriber.ofTypedCodes(25, StockCodeBean(stockCode, TextFormatUtils.parseIntOrZero(dataType)))
            return arrayListOf(
                summary,
                delay,
                TopicSubscriber.ofTypedCodes(14, StockCodeBean(stockCode, TextFormatUtils.parseIntOrZero(dataType))),
                TopicSubscriber.ofTypedCodes(26, StockCodeBean(stockCode, TextFormatUtils.parseIntOrZero(dataType))),
            )
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Suffixing the code keeps this all-day list in a cache entry separate from other lists
        // for the same stock.
        cacheKey = stockCode + "AllDayEveryTradeBeanUS"
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // A missing PRETYPE gives the string "-1". This must be set before super.parseArgs so it
        // is in place for anything the base class does while parsing.
        tradeType = "" + args.getInt("PRETYPE", -1)
        return super.parseArgs(context, args)
    }

    override fun openDetailTab() {
        // No detail screen opens when clicks are disabled, for example when
        // KRightHorizontalFragment embeds this list, or when type is 1.
        if (!clickEnabled || type == 1) {
            return
        }
        val bundle = Bundle()
        bundle.putString("stock_code", stockCode)
        bundle.putString("stock_type", dataType)
        bundle.putString("PRETYPE", tradeType)
        CommonActivity.ActivityBuilder()
            .setTargetClass(PreWeavesDetailFragment::class.java)
            .setBundle(bundle)
            .setTitleBar(true)
            .start3(activity)
    }

}
