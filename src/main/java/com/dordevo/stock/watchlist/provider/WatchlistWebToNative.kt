/*
 * Answers calls from web pages to native code for watchlist actions. The JSON-object form adds or
 * removes stocks and answers a layout query. The JSON-array form marks which searched stocks are
 * already in a watchlist group. Results go back through sendResult, and a true return tells the
 * bridge that this handler took the type.
 */
package com.dordevo.stock.watchlist.provider

import bridge.BridgeHandler
import androidx.fragment.app.Fragment
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.dordevo.stock.bean.WatchlistBean
import com.dordevo.stock.core.WatchList
import com.dordevo.stock.watchlist.R
import com.dordevo.stock.watchlist.bean.WatchlistJSBean
import com.draledor.common.tools.ToastUtil
import com.draledor.common.tools.parseIntValue
import common.json.JsonParser
import hr.ResultCallback
import stock.watchlist.WatchListManager

class WatchlistWebToNative(fragment: Fragment?) : BridgeHandler(fragment) {
    /**
     * Returns false only for types it does not know, so another handler can take them. For add and
     * cancel, sendResult is called from the callback once the request finishes.
     */
    override fun startNative(type: String, data: JSONObject): Boolean {
        if (type == "NEWS_BOTTOM_HEIGHT") {
            // The height is always reported as zero.
            sendResult(true, 0)
        } else if (type == "OPTION_STOCK") {
            val jsonBeans =
                JsonParser.parseArray(data.getString("stocks"), WatchlistJSBean::class.java)
            // A missing or unparsable stocks field sends a failure to the web side, but the type
            // still counts as handled.
            if (jsonBeans == null) {
                sendResult(false, null)
                return true
            }

            val stocks = mutableListOf<WatchlistBean>()
            for (bean in jsonBeans) {
                // Null entries are skipped, and a missing code or name becomes an empty string, so
                // a list of three entries with one null sends two stocks.
                bean ?: continue
                stocks.add(
                    WatchlistBean.obtain(
                        bean.stockCode ?: "",
                        bean.dataType.parseIntValue(),
                        bean.stockName ?: ""
                    )
                )
            }

            val action = data.getString("action")
            if ("add" == action) { //添加
                val manager = WatchListManager()
                // On success and on failure the result is sent before the toast; a failed request
                // shows the message it returned.
                manager.addList("0", stocks, false, object : ResultCallback<Any> {
                        override fun onSuccess(t: Any?) {
                            sendResult(true, true)
                            ToastUtil.showShortText(hostFragment.getString(R.string.addSuccess))
                        }

                        override fun onFailed(code: String?, msg: String?) {
                            sendResult(false, false)
                            ToastUtil.showShortText(msg)
                        }
                    })
            } else if ("cancel" == action) { //取消关注
                WatchList.deleteStockList(
                    "0",
                    "1",
                    stocks,
                    object : ResultCallback<Any> {
                        override fun onSuccess(t: Any?) {
                            sendResult(true, true)
                            ToastUtil.showShortText(hostFragment.getString(R.string.delete_stock_success))
                        }

                        override fun onFailed(code: String?, msg: String?) {
                            sendResult(false, false)
                            ToastUtil.showShortText(msg)
                        }
                    })
            } else sendResult(false, null)
        } else return false
        return true
    }

    override fun startNative(type: String, data: JSONArray): Boolean {
        if (type == "OPTION_STOCK_SEARCH") {
            // The array is written out as a string and parsed again to get typed beans.
            val jsonBeans =
                JsonParser.parseArray(
                    JsonParser.toJsonString(data),
                    WatchlistJSBean::class.java
                )
            if (jsonBeans == null) {
                // On a parse failure the original array is sent back with the failure flag.
                sendResult(false, data)
                return true
            }

            // Each bean's isOption is set from whether its code and parsed data type appear in any
            // group, then the whole list is returned as a JSON string.
            jsonBeans.forEach {
                it.isOption =
                    WatchList.isStockInAnyGroup(it.stockCode, it.dataType.parseIntValue())
            }

            sendResult(true, JsonParser.toJsonString(jsonBeans))
        }

        return true
    }
}
