/*
 * Opens a quote for a stock and does nothing when the stock is null. For US options, as judged by
 * MarketTypeChecker on the data type's string form, it first queries simple snapshots and lets
 * SnapshotCallback open the page from the result. Every other stock opens directly through the
 * quotes provider.
 */
package quote.snapshot

import android.content.Context
import android.os.Bundle

import com.alibaba.fastjson.JSONObject
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kmp.biz.util.MarketTypeChecker
import com.draledor.stock.bean.quotation.StockBaseInfo

import app.api2.ApiProvider

import router.ProviderHub

@Instrumented
object SnapshotLauncher {

    fun openQuote(context: Context?, stock: StockBaseInfo?, bundle: Bundle?) {
        stock?.let {
            val reqList = mutableListOf<Map<String, Any?>>()
            val req: MutableMap<String, Any?> = JSONObject()
            req["securityCode"] = stock.stockCode
            req["dataType"] = stock.dataType
            reqList.add(req)
            // The request body is a one-element JSON array holding an object with securityCode and
            // dataType.
            val json = FastJsonInstrumentation.toJSONString(reqList)
            if (MarketTypeChecker.isUsOption(stock.dataType.toString())) {
                ApiProvider.getStockQuoteApi().querySimpleSnapshots(json)
                    .subscribe(SnapshotCallback(context, stock, bundle))
            } else {
                ProviderHub.getQuotesProvider().openStockWithArgs(context, stock, bundle)
            }
        }

    }
}
