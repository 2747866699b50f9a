/*
 * Maps option-chain field keys to label string resources and holds the user's lists of shown and
 * hidden fields. On first access, init fills both lists from preferences through getList, which
 * tries the newer setting key before the older one. getShow and getUnShow hand out copies. reset
 * replaces the lists, writes the shown keys back to preferences as a comma-joined string, and also
 * sends that string to UserPrefStore when a login token exists. Keys are saved in server form by
 * toBaseKey and turned back into display form by convertBidOrAsk.
 */
package com.draledor.stock.ui.market.optionchain.helper

import com.dordevo.quotes.R
import com.dordevo.quotes.persistent.SpKeys
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.tool.UserPrefStore
import common.json.JsonParser

/**
 * 期权链字段显示处理
 */
object OptionChainFieldUtil {

    /**
     * Shown keys in display form. init fills this list, reset replaces its contents in place, and
     * callers only ever receive copies.
     */
    private var showList: MutableList<String> = mutableListOf()
    private var unShowList: MutableList<String> = mutableListOf()

    private var sameFlag = true

    /**
     * Runs on first access to the object, so that access reads preferences. The casts hold because
     * every return path of getList builds a mutable list.
     */
    init {
        showList = getList(true) as MutableList<String>
        unShowList = getList(false) as MutableList<String>
    }

    /**
     * 获取字段对应的文字资源id
     * @param tag 字段名称
     */
    @JvmOverloads
    fun getFieldLabelResId(tag: String?, isSetting: Boolean = true): Int {


        val fieldResId: Int

        // Several tags share one label: preClosePrice with preClosingPrice, highAndLowLimit with
        // highAndLowLimited, and each bid or ask key with its Vol form. isSetting picks between
        // the two labels for bid and ask. A null or unknown tag yields 0, which is not a valid
        // resource id.
        when (tag) {
            "optionProbability" -> fieldResId = R.string.trade_app_4_15_1

            "premium" -> fieldResId = R.string.premium

            "basePrice"// 标的价
            -> fieldResId = R.string.trade_app_4_12

            "lastPrice" // 最新价
            -> fieldResId = R.string.last_price

            "volume"// 成交量
            -> fieldResId = R.string.volume_u

            "preClosePrice", "preClosingPrice" // 昨收价
            -> fieldResId = R.string.qt_pre_close_price_local

            "highAndLow"// 涨跌
            -> fieldResId = R.string.component_zde

            "highAndLowLimit", "highAndLowLimited" // 涨幅限制
            -> fieldResId = R.string.option_up_down_rate

            "midPrice"// 中间价
            -> fieldResId = R.string.qt_mid_price

            "intrinsicValue"// 内在价值
            -> fieldResId = R.string.title_nzjz

            "impliedVolatility"// 隐含波动率
            -> fieldResId = R.string.title_yhbdl

            "delta"// Delta
            -> fieldResId = R.string.title_delta

            "gamma"// Gamma
            -> fieldResId = R.string.title_gamma

            "rho"// Rho
            -> fieldResId = R.string.title_rho

            "vega"// Vega
            -> fieldResId = R.string.title_vega

            "theta"// Theta
            -> fieldResId = R.string.title_theta

            "timeValue"// 时间价值
            -> fieldResId = R.string.title_sjjz

            "highPrice"// 最高价
            -> fieldResId = R.string.qt_rating_high

            "lowPrice"// 最低价
            -> fieldResId = R.string.qt_rating_low

            "openInterest"// 持仓量
            -> fieldResId = R.string.title_unit_open_interest

            "bid1", "bid1Vol"
            -> fieldResId = if (isSetting) {
                R.string.qt_option_compose_bid
            } else {
                R.string.buy_one_volume
            }

            "ask1", "ask1Vol"
            -> fieldResId = if (isSetting) {
                R.string.qt_option_compose_ask
            } else {

                R.string.sell_one_volume
            }

            else -> fieldResId = 0
        }

        return fieldResId
    }

    /**
     * Turns a saved server key into display form: bid1 becomes bid1Vol, ask1 becomes ask1Vol and
     * preClosingPrice becomes preClosePrice. Any other key, highAndLow included, comes back
     * unchanged.
     */
    fun convertBidOrAsk(key: String): String {
        return when (key) {

            "bid1" -> "bid1Vol"
            "ask1" -> "ask1Vol"
            "highAndLow" -> "highAndLow"
            "preClosingPrice" -> "preClosePrice"
            else -> key
        }
    }

    /**
     * Same mapping as getFieldLabelResId except for volume, which resolves to
     * R.string.volume_unit.
     */
    @JvmOverloads
    fun getFieldLabelResIdAlt(tag: String?, isSetting: Boolean = true): Int {


        val fieldResId: Int

        when (tag) {
            "optionProbability" -> fieldResId = R.string.trade_app_4_15_1

            "premium" -> fieldResId = R.string.premium

            "basePrice"// 标的价
            -> fieldResId = R.string.trade_app_4_12

            "lastPrice" // 最新价
            -> fieldResId = R.string.last_price

            "volume"// 成交量
            -> fieldResId = R.string.volume_unit

            "preClosePrice", "preClosingPrice" // 昨收价
            -> fieldResId = R.string.qt_pre_close_price_local

            "highAndLow"// 涨跌
            -> fieldResId = R.string.component_zde

            "highAndLowLimit", "highAndLowLimited" // 涨幅限制
            -> fieldResId = R.string.option_up_down_rate

            "midPrice"// 中间价
            -> fieldResId = R.string.qt_mid_price

            "intrinsicValue"// 内在价值
            -> fieldResId = R.string.title_nzjz

            "impliedVolatility"// 隐含波动率
            -> fieldResId = R.string.title_yhbdl

            "delta"// Delta
            -> fieldResId = R.string.title_delta

            "gamma"// Gamma
            -> fieldResId = R.string.title_gamma

            "rho"// Rho
            -> fieldResId = R.string.title_rho

            "vega"// Vega
            -> fieldResId = R.string.title_vega

            "theta"// Theta
            -> fieldResId = R.string.title_theta

            "timeValue"// 时间价值
            -> fieldResId = R.string.title_sjjz

            "highPrice"// 最高价
            -> fieldResId = R.string.qt_rating_high

            "lowPrice"// 最低价
            -> fieldResId = R.string.qt_rating_low

            "openInterest"// 持仓量
            -> fieldResId = R.string.title_unit_open_interest

            "bid1", "bid1Vol"
            -> fieldResId = if (isSetting) {
                R.string.qt_option_compose_bid
            } else {
                R.string.buy_one_volume
            }

            "ask1", "ask1Vol"
            -> fieldResId = if (isSetting) {
                R.string.qt_option_compose_ask
            } else {

                R.string.sell_one_volume
            }

            else -> fieldResId = 0
        }

        return fieldResId
    }

    /**
     * Joins every default key in server form with commas, so the result starts
     * "bid1,ask1,lastPrice". The default list is never empty, so dropping the trailing comma
     * cannot go out of range.
     */
    fun getAllShow(): String {
        val allShowList = getDefaultShow()
        val result = StringBuilder()
        allShowList.forEach {
            result.append(it.toBaseKey() + ",")
        }
        return result.substring(0, result.length - 1)
    }

    /**
     * 默认显示字段
     */
    fun getDefaultShow(): List<String> {
        // Builds a fresh ArrayList on each call, so callers may change it; getAllShow keeps this
        // order in the string it builds.
        return arrayListOf(
            "bid1Vol", "ask1Vol", "lastPrice", "highAndLowLimit", "volume",
            "openInterest", "impliedVolatility", "premium", "delta",
            "gamma", "vega", "theta", "rho",
            "intrinsicValue", "timeValue", "midPrice", "highAndLow",
            "highPrice", "lowPrice",
            "preClosePrice", "optionProbability",
            "basePrice"
        )
    }

    /**
     * 默认不显示的
     */
    fun getDefaultUnShow(): List<String> {
        // Empty and mutable; this is the hidden list's fallback when nothing usable is saved.
        return mutableListOf()
    }

    /**
     * 详情
     */
    fun getDetailShow(): List<String> {
        // Lists highAndLowLimited where getDefaultShow lists highAndLowLimit; both resolve to the
        // same label.
        return arrayListOf(
            "bid1Vol", "ask1Vol", "midPrice", "lastPrice",
            "highAndLowLimited",
            "volume", "openInterest",
            "impliedVolatility", "premium",
            "delta", "gamma", "vega", "theta", "rho",
            "intrinsicValue", "timeValue", "highAndLow", "highPrice",
            "lowPrice", "preClosePrice"
        )
    }

    fun getList(show: Boolean): List<String> {

        // The older key is read only when the newer one is null or empty. extraThird records that
        // case so the optionProbability step below applies only to data from the older key.
        var keyM: String? = SpKeys.instance.getString("key_new_option_chain_setting")
        var extraThird = false

        if (keyM.isNullOrEmpty()) {
            keyM = SpKeys.instance.getString("key_option_chain_setting")
            extraThird = true
        }

        var savedM: List<String> = emptyList()
        // Only a value that parses to a null or empty ChainSettingItem list is split on commas. If
        // parsing yields items, savedM stays empty and the defaults at the end are returned.
        if (!keyM.isNullOrEmpty()) {
            val list = JsonParser.parseArray(keyM, ChainSettingItem::class.java)
            if (list == null || list.isEmpty()) {
                savedM = keyM.split(",")
            }
        }
        if (savedM.isNotEmpty()) {
            val result = mutableListOf<String>()
            try {
                // For the shown list, the saved keys themselves are the result. For the hidden
                // list, the complement of getDefaultShow is built, so defaultShow is empty only in
                // the shown case.
                val defaultShow = when (show) {
                    true -> {
                        emptyList<String>()
                    }
                    else -> {
                        getDefaultShow()
                    }
                }
                if (defaultShow.isEmpty()) {

                    // Saved keys are in server form, so "bid1,lastPrice" gives [bid1Vol,
                    // lastPrice].
                    savedM.forEach {
                        result.add(convertBidOrAsk(it))
                    }
                } else {

                    // Each default key whose server form was not saved is hidden. With savedM
                    // [bid1, lastPrice], ask1Vol and volume land here but bid1Vol does not.
                    defaultShow.forEach {
                        if (!savedM.contains(it.toBaseKey())) {
                            result.add(it)
                        }
                    }
                }
                // For data from the older key, optionProbability is always shown: it is appended
                // to the shown list if absent and removed from the hidden one.
                if (extraThird) {
                    if (!show) {
                        result.remove("optionProbability")
                    } else if (!result.contains("optionProbability")) {
                        result.add("optionProbability")
                    }
                }
                return result
            } catch (e: Exception) {

                // Any exception while building falls back to the defaults, the same as when
                // nothing is saved.
                return if (show) getDefaultShow() else getDefaultUnShow()
            }
        }
        return if (show) getDefaultShow() else getDefaultUnShow()

    }

    /**
     * Maps the flag to a preference key name for the shown or the hidden list.
     */
    fun getSaveKey(show: Boolean) = when (show) {
        true -> {
            "quote_option_chain_field_key_show"
        }
        else -> {
            "quote_option_chain_field_key_un_show"
        }
    }

    /**
     * Returns a copy, so edits by the caller leave the held list untouched; reset is the path that
     * changes it.
     */
    fun getShow(): MutableList<String> {
        return ArrayList(showList)
    }

    fun getUnShow(): MutableList<String> {
        return ArrayList(unShowList)
    }

    /**
     * @param isSame 入参设置新的showList与unShowList是否相同
     */
    fun setSame(isSame: Boolean) {

        sameFlag = isSame
    }

    /**
     * 将入参保存到本地，并刷新showList与unShowList
     */
    fun reset(showList: MutableList<String>?, unShows: MutableList<String>) {

        // A null showList keeps the current shown list, while the hidden list is always replaced.
        showList?.let {
            this.showList.clear()
            this.showList.addAll(it)
        }
        this.unShowList.clear()
        this.unShowList.addAll(unShows)

        // Only the shown list is persisted, as comma-joined server keys, so [bid1Vol, volume]
        // becomes "bid1,volume". An empty list saves getAllShow() instead, so the stored value is
        // never empty and getList will not fall back to the older key.
        val result = StringBuilder()
        this.showList.forEach {
            result.append(it.toBaseKey() + ",")
        }
        val resultStr = if (result.isNotEmpty()) {
            result.substring(0, result.length - 1)
        } else {
            getAllShow()
        }
        SpKeys.instance.put("key_new_option_chain_setting", resultStr)

        // The remote copy is written only when a login token exists, and the empty callback
        // ignores the outcome.
        if (!LoginStateUtil.isTokenEmpty()) {

            UserPrefStore.getInstance().setValue(137, resultStr) { }

        }
    }

    /**
     * 接口使用的字段名称（服务器返回的字段名称）
     * @receiver String
     * @return String
     */
    private fun String.toBaseKey(): String {

        // Reverses convertBidOrAsk for bid and ask only: bid1Vol becomes bid1 and ask1Vol becomes
        // ask1. Every other key, preClosePrice included, stays as it is.
        return when (this) {
            "bid1Vol" -> "bid1"
            "ask1Vol" -> "ask1"
            "highAndLow" -> "highAndLow"
            else -> this
        }

    }

    /**
     * The type getList asks JsonParser.parseArray for; getList only checks whether that parse
     * gives a non-empty list.
     */
    class ChainSettingItem(
        private val itemName: String?,

        var itemKey: String,

        private val selected: Int

    )
}
