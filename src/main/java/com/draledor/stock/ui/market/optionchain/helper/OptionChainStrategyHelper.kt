/*
 * Reads and writes the option chain's saved view choices, and works out a percent change for a
 * two-leg combo. Direction and strategy id are stored as ints in the "option_chain_sp" preference
 * store, with matching getters and setters. Layout, expiry, price count and price sort all come
 * from one JSON string through readLayoutSetting. requestOptionWithDates fetches the base chains
 * for two expiry dates at the same time within the owner's lifecycle scope. Once both have
 * arrived, it merges their rows into one list ordered by call strike.
 */
package com.draledor.stock.ui.market.optionchain.helper

import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.api.market.ApiLocator
import app.log.Logger
import com.hs.kmp.biz.quote.option.OptionComboStrategy
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.bean.market.OptionChainBaseBean
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.ext.toFloat
import com.draledor.stock.ui.market.optionchain.util.OptionStyle
import com.dordevo.common.utils.PreferenceStore
import com.dordevo.quotes.persistent.SpKeys
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.json.JSONObject

class OptionChainStrategyHelper {

    companion object {

        @JvmStatic
        @JvmOverloads
        fun getDirection(): Int {
            // When nothing has been saved, this returns the id of OPTION_STYLE_T. setDirection
            // writes to the same store and key.
            return PreferenceStore.getByName("option_chain_sp").getInt(
                "option_chain_direction_sp_key",
                OptionStyle.OPTION_STYLE_T.id
            )
        }

        @JvmStatic
        fun getStrategyId(): Int {
            return PreferenceStore.getByName("option_chain_sp").getInt(
                "option_chain_strategy_id_int_key",
                OptionComboStrategy.OneLeg.strategyId
            )
        }


        @JvmStatic
        fun getPriceCount(def: Int): Int {
            val count = readLayoutSetting("priceCount", def)
            // A stored 5, or any value of 7 or more, comes back as 0, so 6 stays 6 while 7 becomes
            // 0. A key missing from the JSON also yields 0, through readLayoutSetting.
            return if (count == 5 || count >= 7) {
                0
            } else {
                count
            }
        }

        @JvmStatic
        fun getExpireDate(def: Int): Int {
            return readLayoutSetting("expireDate", def)
        }

        @JvmStatic
        fun getLayout(def: Int): Int {
            return readLayoutSetting("layout", def)
        }

        @JvmStatic
        @JvmOverloads
        fun getOptionChainChg(firstLastPriceStr: String?, firstChgStr: String?, secondLastPriceStr: String?, secondChgStr: String?, plus: Boolean = false): String {
            try {
                val firstLastPrice = firstLastPriceStr.toFloat()
                val firstChg = firstChgStr.toFloat()
                val secondLastPrice = secondLastPriceStr.toFloat()
                val secondChg = secondChgStr.toFloat()
                // Each leg's previous price is rebuilt from its last price and its percent change.
                // For example, last 110 with change 10 gives 110 / 1.1 = 100, so that leg moved by
                // 10.
                val firstPrevPrice = firstLastPrice / (1f + firstChg / 100f)
                val secondPrevPrice = secondLastPrice / (1f + secondChg / 100f)
                val firstMove = firstLastPrice - firstPrevPrice
                val secondMove = secondLastPrice - secondPrevPrice
                // When plus is set the legs are added, otherwise the second is subtracted. With a
                // second leg at last 55 and change 10 (previous 50, move 5), subtracting gives a
                // previous combo price of 50 and a combo move of 5, which is 10 percent.
                val prevComboPrice = if (plus) {
                    firstPrevPrice + secondPrevPrice
                } else {
                    firstPrevPrice - secondPrevPrice
                }
                // A previous combo price of exactly zero would be a divisor below, so a fixed zero
                // text is returned instead.
                if (prevComboPrice.compareTo(0f) == 0) {
                    return "0.00"
                }
                val comboMove = if (plus) {
                    firstMove + secondMove
                } else {
                    firstMove - secondMove
                }
                return TextFormatUtils.format2Amount((comboMove / prevComboPrice * 100f).toDouble())
            } catch (e: Exception) {
                // Any exception while converting or computing is logged, and the change is shown
                // as "--".
                Logger.debug("OptionChainHelper", Log.getStackTraceString(e))
                return "--"
            }
        }

        @JvmStatic
        fun getPriceSort(def: Int): Int {
            return readLayoutSetting("priceSort", def);
        }

        @JvmStatic
        fun setDirection(direction: Int) {
            PreferenceStore.getByName("option_chain_sp").putInt2(
                "option_chain_direction_sp_key", direction
            )
        }

        @JvmStatic
        fun setStrategyId(strategyId: Int) {
            PreferenceStore.getByName("option_chain_sp").putInt2(
                "option_chain_strategy_id_int_key", strategyId
            )
        }

        /**
         * @param lifecycle 生命周期
         * @param checkedStock 原生code
         * @param date 1
         * @param nextDate 2
         * @param callback 回调
         */
        @JvmStatic
        fun requestOptionWithDates(lifecycle: LifecycleOwner, checkedStock: String, date: String, nextDate: String, callback: OptionChainCallback) {
            // The work runs on the IO dispatcher inside the owner's lifecycle scope, so it stops
            // when that scope is cancelled.
            lifecycle.lifecycleScope.launch(Dispatchers.IO) {
                var optionChainBaseBean: OptionChainBaseBean? = null
                var nextOptionChainBaseBean: OptionChainBaseBean? = null
                // both requests run concurrently
                val result = async {
                    optionChainBaseBean = ApiLocator.getIpoApi().queryUsOptionChainBase(checkedStock, date, "0", null, "0").convertOf()
                }
                val nextResult = async {
                    nextOptionChainBaseBean = ApiLocator.getIpoApi().queryUsOptionChainBase(checkedStock, nextDate, "0", null, "0").convertOf()
                }
                result.await()
                nextResult.await()

                // The results are copied into locals so the null checks can smart-cast them. If
                // either response is null, or either row list is null or empty, nothing is merged.
                val firstResponse = optionChainBaseBean
                val secondResponse = nextOptionChainBaseBean
                if (firstResponse != null && secondResponse != null) {
                    val firstLines = firstResponse.baseLineList
                    val secondLines = secondResponse.baseLineList
                    if (firstLines.isNullOrEmpty()) {
                        return@launch
                    } else if (secondLines.isNullOrEmpty()) {
                        return@launch
                    }
                    try {
                        val total = firstLines!!.size + secondLines!!.size
                        val merged = ArrayList<OptionChainBaseBean.BaseLineListBean>(total)
                        var firstIndex = 0
                        var secondIndex = 0
                        // merge both lists ordered by the call's strike price
                        for (i in 0 until total) {
                            // This is a two-pointer merge that expects each list to be sorted
                            // ascending by call strike already. After the first list runs out, the
                            // rest is taken from the second. For example, strikes 100 and 110
                            // merged with 105 give 100, 105, 110.
                            if (firstIndex == firstLines.size) {
                                merged.add(secondLines[secondIndex++])
                                continue
                            }
                            // When the two strikes are equal the comparison is false, so the
                            // second date's row is added first. Any exception from the strike
                            // lookups ends in the catch below.
                            if (secondIndex == secondLines.size || firstLines[firstIndex].call.strikePrice.toFloat() < secondLines[secondIndex].call.strikePrice.toFloat()) {
                                merged.add(firstLines[firstIndex++])
                            } else {
                                merged.add(secondLines[secondIndex++])
                            }
                        }
                    } catch (e: java.lang.Exception) {
                        Logger.debug("OptionChainHelper", Log.getStackTraceString(e))
                        return@launch
                    }
                }
            }
        }

        @JvmStatic
        private fun readLayoutSetting(key: String?, def: Int): Int {
            try {
                // The whole layout setting is one JSON object stored as a string. A key that is
                // absent returns 0, not def. def is returned only when parsing the JSON or the
                // integer throws.
                val cfg = SpKeys.getString("key_option_chain_layout_setting")
                val json = JSONObject(cfg)
                val value = json.optString(key, "0")
                return Integer.parseInt(value)
            } catch (e: Exception) {
                return def
            }
        }
    }

    /**
     * This is the callback type passed to requestOptionWithDates, and it declares no members.
     */
    interface OptionChainCallback
}
