/*
 * Brings two saved lists of sub-chart indicator names into line with the sub-chart count stored
 * under "qt_k_sub_number". The list under "qt_vertical_second" is first stripped of names missing
 * from IndicatorConfig's current indicators, then padded from those indicators or trimmed. The
 * list under "qt_vertical_second_min" is not filtered and is padded from min_show_default. Each
 * list is written back to UserPrefs and, only when the login token is non-empty, also sent to
 * UserPrefStore, whose completion callbacks here do nothing.
 */
package com.dordevo.quotes.ui.detail.set

import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.tool.UserPrefStore
import com.draledor.stock.ui.widget.kChart.utils.IndicatorConfig
import com.draledor.stock.ui.widget.kChart.utils.UserPrefs
import common.json.JsonParser
import kotlin.jvm.JvmStatic
import user.settings.AppSettings

class SecondIndexUtil {

    companion object{
        /**
         * This is a public var, so replacing it changes how later calls pad the min list.
         */
        var min_show_default = arrayListOf("VOL","MACD","KDJ","RSI")

        /**
         * Pads or trims the saved sub-chart indicator lists to the configured
         * sub-chart count, stores them and syncs them when logged in.
         */
        @JvmStatic
        fun refreshVerticalSecond() {
            val indicators = IndicatorConfig.getSecondIndicators()

            // With a count of zero or below, both lists are trimmed to empty.
            val subNumber = StringUtils2.parseIntOrZero(AppSettings.getInstance().getString("qt_k_sub_number", "1"))

            val userPrefs = UserPrefs.getInstance()

            val chartVerticalSecond = JsonParser.parseArray(userPrefs.getString("qt_vertical_second"), String::class.java).orEmpty().toMutableList()
            // Walking backwards means removeAt never shifts an index still to be checked.
            for (i in chartVerticalSecond.size - 1 downTo 0) {
                if (!indicators.contains(chartVerticalSecond[i])) {
                    chartVerticalSecond.removeAt(i)
                }
            }
            val mutableList = ArrayList(chartVerticalSecond)

            when {
                mutableList.size < subNumber -> {
                    // Slot i takes indicators[i] when it exists and otherwise indicators[0], so
                    // repeats are possible. For example, saved ["MACD"], count 3 and indicators
                    // [VOL, MACD, KDJ] give [MACD, MACD, KDJ].
                    for (i in mutableList.size until subNumber) {
                        if (CollectionUtils2.isEmptyCollection(indicators)){
                            mutableList.add("VOL")
                        }else{
                            if (i < indicators.size) {
                                mutableList.add(indicators[i])
                            } else {
                                mutableList.add(indicators[0])
                            }
                        }

                    }
                }
                mutableList.size > subNumber -> {
                    // This keeps the first subNumber entries; with four entries and a count of 2,
                    // indices 3 and 2 are removed.
                    for (i in mutableList.size - 1 downTo 0) {
                        if (i >= subNumber) {
                            mutableList.removeAt(i)
                        }
                    }
                }
            }

            UserPrefs.getInstance().putString("qt_vertical_second", FastJsonInstrumentation.toJSONString(mutableList))

            if (!LoginStateUtil.isTokenEmpty()) {
                UserPrefStore.getInstance().setValue(90, FastJsonInstrumentation.toJSONString(mutableList), ::onVerticalSecondSynced)
            }

            // Unlike the first list, saved names here are kept even if IndicatorConfig no longer
            // offers them.
            val chartVerticalSecondMin = JsonParser.parseArray(userPrefs.getString("qt_vertical_second_min"), String::class.java)
                ?.toMutableList().orEmpty()

            val mutableList2 = ArrayList(chartVerticalSecondMin)


            when {
                mutableList2.size < subNumber -> {
                    for (i in mutableList2.size until subNumber) {
                        // Starting from empty with a count of 5, the list becomes VOL, MACD, KDJ,
                        // RSI and then VOL again from index 0.
                        if (i < min_show_default.size ) {
                            mutableList2.add(min_show_default[i])
                        } else {
                            mutableList2.add(min_show_default[0])
                        }
                    }
                }
                mutableList2.size > subNumber -> {
                    for (i in mutableList2.size - 1 downTo 0) {
                        if (i >= subNumber) {
                            mutableList2.removeAt(i)
                        }
                    }
                }
            }

            UserPrefs.getInstance().putString("qt_vertical_second_min", FastJsonInstrumentation.toJSONString(mutableList2))

            if (!LoginStateUtil.isTokenEmpty()) {
                UserPrefStore.getInstance().setValue(89, FastJsonInstrumentation.toJSONString(mutableList2), ::onVerticalSecondMinSynced)
            }
        }

        private fun onVerticalSecondSynced(success: Boolean) {
        }

        private fun onVerticalSecondMinSynced(success: Boolean) {
        }
    }

}
