/*
 * Builds and reads the argument Bundle for the order detail screen. Builder collects values into
 * its own Bundle under the private keys below and skips every null input, and launch hands that
 * Bundle and the context to OrderDetailContainerFragment.start. The receiving side reads the same
 * Bundle through the top-level getters, which return null for absent keys, while getEntryMode
 * falls back to ORDER_DETAIL. Writers and readers share only these key constants, so a key changed
 * on one side must change on the other.
 */
package com.dordevo.trade.order.orderdetail.ui

import android.content.Context
import app.json.JsonUtils2
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import common.json.JsonParser
import java.io.Serializable
import java.lang.ref.WeakReference

/**
 * 委托单详情入口
 *
 *
 * use 1、withData() -> 直接打开详情
 * use 2、withOrderId()
 *
 */
object OrderDetailLauncher {

    /** 入口模式：标准单详情、组合单详情 */
    enum class EntryMode {
        /** 标准单详情页 */
        ORDER_DETAIL,

        /** 组合单详情页 */
        COMBINED_DETAIL,

        /** 组合单最终详情页 */
        RESOLVE_COMBINED_ORDER
    }

    /**
     * The mode is stored as the enum constant's name string, and getEntryMode matches on that
     * name.
     */
    private const val KEY_ENTRY_MODE = "entryMode"

    private const val KEY_DEAL_DATA = "dealData"
    private const val KEY_EXCHANGE_TYPE = "exchangeType"
    private const val KEY_DISPLAY_EXCHANGE_TYPE = "displayExchangeType"
    private const val KEY_ORDER_ID = "orderId"
    private const val KEY_HS_DATA_FLAG = "hsDataFlag"
    private const val KEY_HIGHLIGHT_ORDER_ID = "highlightOrderId"
    private const val KEY_TRADE_DATE = "tradeDate"
    private const val KEY_DELIVER_TYPE = "deliverType"
    /**
     * Written by withTradeViewId and read back by getSequenceNo, so a trade view id and a sequence
     * number share one key.
     */
    private const val KEY_SEQUENCE_NO = "sequenceNo"
    private const val KEY_EXEC_REPORT_ID = "executionReportId"

    private const val KEY_STOCK_CODE = "stockCode"
    private const val KEY_SCENE_TYPE = "sceneType"
    

    /**
     * The containsKey guard makes a missing key come back as null from these getters.
     */
    fun getExchangeType(args: Bundle?) = args?.takeIf { it.containsKey(KEY_EXCHANGE_TYPE) }?.getString(KEY_EXCHANGE_TYPE)
    fun getStockCode(args: Bundle?) = args?.takeIf { it.containsKey(KEY_STOCK_CODE) }?.getString(KEY_STOCK_CODE)
    fun getSceneType(args: Bundle?) = args?.takeIf { it.containsKey(KEY_SCENE_TYPE) }?.getString(KEY_SCENE_TYPE)

    /**
     * A missing or blank display exchange type falls back to the exchange type; for example, a
     * display value of "" with an exchange type of "HK" gives "HK", and a blank exchange type then
     * gives null.
     */
    fun getDisplayExchangeType(args: Bundle?) =
        args?.getString(KEY_DISPLAY_EXCHANGE_TYPE)?.takeIf { it.isNotBlank() }
            ?: getExchangeType(args)?.takeIf { it.isNotBlank() }

    /**
     * Bundle.getInt returns 0 for a missing key, so the containsKey check is what separates
     * "absent" (null) from a stored 0; getTradeDate below relies on the same check.
     */
    fun getHsDataFlag(args: Bundle?) = args?.takeIf { it.containsKey(KEY_HS_DATA_FLAG) }?.getInt(KEY_HS_DATA_FLAG)

    fun getHighlightOrderId(args: Bundle?) = args?.getString(KEY_HIGHLIGHT_ORDER_ID)

    fun getTradeDate(args: Bundle?) = args?.takeIf { it.containsKey(KEY_TRADE_DATE) }?.getInt(KEY_TRADE_DATE)
    fun getDeliverType(args: Bundle?) = args?.takeIf { it.containsKey(KEY_DELIVER_TYPE) }?.getString(KEY_DELIVER_TYPE)
    fun getOrderId(args: Bundle?): String? {
        return args?.getString(KEY_ORDER_ID)
    }
    fun getSequenceNo(args: Bundle?) = args?.getString(KEY_SEQUENCE_NO)
    /** 获取入口模式，默认为标准单详情页 */
    fun getEntryMode(args: Bundle?): EntryMode {
        // A null Bundle, a missing key or any unknown string all end up as ORDER_DETAIL.
        return when (args?.getString(KEY_ENTRY_MODE)) {
            EntryMode.COMBINED_DETAIL.name -> EntryMode.COMBINED_DETAIL
            EntryMode.RESOLVE_COMBINED_ORDER.name -> EntryMode.RESOLVE_COMBINED_ORDER
            else -> EntryMode.ORDER_DETAIL
        }
    }


    /**
     * A null id writes nothing, so any id already in the Bundle stays instead of being cleared.
     */
    fun withOrderId(args: Bundle, orderId: String?) {
        if (orderId != null) {
            args.putString(KEY_ORDER_ID, orderId)
        }
    }

    fun withHsDataFlag(args: Bundle, hsDataFlag: Int?) {
        if (hsDataFlag != null) {
            args.putInt(KEY_HS_DATA_FLAG, hsDataFlag)
        }
    }

    fun withTradeViewId(args: Bundle, tradeViewId: String?) {
        if (tradeViewId != null) {
            args.putString(KEY_SEQUENCE_NO, tradeViewId)
        }
    }


    /**
     * Builder.withData stores the deal data as a JSON string, so the String branch parses it into
     * clazz. Any other Serializable is returned only if it is an instance of clazz, and null
     * otherwise. A missing key also gives null.
     */
    fun <D> getData(args: Bundle?, clazz: Class<D>): D? {
        val obj: Serializable? = args?.takeIf { it.containsKey(KEY_DEAL_DATA) }?.getSerializable(KEY_DEAL_DATA)
        if (obj != null) {
            return if (obj is String) {
                JsonParser.parseObjectWithDefaults(obj, clazz)
            } else {
                obj.takeIf { clazz.isInstance(obj) }?.let { clazz.cast(it) }
            }
        }
        return null
    }
    
    /**
     * 委托单详情构建器
     * 支持链式调用
     */
    class Builder(context: Context?) {
        /**
         * Held weakly so the builder does not keep the context alive; if the context has been
         * collected, launch passes null.
         */
        private val contextRef = WeakReference(context)
        /**
         * getArgs returns this same instance, so edits made through the builder after getArgs
         * still show in the returned Bundle.
         */
        private val args = Bundle()
        private var lifecycleOwner: LifecycleOwner? = null

        /**
         * 设置入口模式（链式）
         * 默认为 ORDER_DETAIL（标准单详情页）
         */
        fun withEntryMode(entryMode: EntryMode) = apply {
            args.putString(KEY_ENTRY_MODE, entryMode.name)
        }

        /**
         * 设置委托数据（链式）
         * 会自动提取 entrustId 设置到 orderId
         */
        fun withData(data: EntrustOrderNewBean?) = apply {
            if (data != null) {
                // After the data is stored as JSON, entrustId is copied to the order id. A later
                // withOrderId call overwrites it, and a null entrustId leaves any earlier id in
                // place.
                args.putString(KEY_DEAL_DATA, JsonUtils2.toJsonString(data))
                withOrderId(data.entrustId)
            }
        }

        fun withDeliverType(deliverType: String?) = apply {
            if (deliverType != null) {
                args.putString(KEY_DELIVER_TYPE, deliverType)
            }
        }

        fun withSceneType(scene: String?) = apply {
            if (scene != null) {
                args.putString(KEY_SCENE_TYPE, scene)
            }
        }

        
        /**
         * 设置委托ID（链式）
         */
        fun withOrderId(orderId: String?) = apply {
            withOrderId(args, orderId)
        }

        fun withTradeViewId(tradeViewId: String?) = apply {
            withTradeViewId(args, tradeViewId)
        }
        
        /**
         * 设置交易所类型（链式）
         */
        fun withExchangeType(exchangeType: String?) = apply {
            if (exchangeType != null) {
                args.putString(KEY_EXCHANGE_TYPE, exchangeType)
            }
        }

        /** 股票代码 */
        fun withStockCode(stockCode: String?) = apply {
            if (stockCode != null) {
                args.putString(KEY_STOCK_CODE, stockCode)
            }
        }

        /** 展示用交易所类型 */
        fun withDisplayExchangeType(exchangeType: String?) = apply {
            if (exchangeType != null) {
                args.putString(KEY_DISPLAY_EXCHANGE_TYPE, exchangeType)
            }
        }

        /**
         * 设置数据标志（链式）
         */
        fun withHsDataFlag(hsDataFlag: Int?) = apply {
            withHsDataFlag(args, hsDataFlag)
        }

        fun withHighlightOrderId(orderId: String?) = apply {
            if (orderId != null) {
                args.putString(KEY_HIGHLIGHT_ORDER_ID, orderId)
            }
        }

        fun withExecutionReportId(reportId: String?) = apply {
            if (reportId != null) {
                args.putString(KEY_EXEC_REPORT_ID, reportId)
            }
        }

        fun withTradeDate(tradeDate: String?) = apply {
            if (tradeDate != null) {
                // Hyphens and slashes are stripped before parsing; for example, "12-34" becomes
                // 1234. Any other non-digit text, or a number too large for Int, makes toIntOrNull
                // return null, and then nothing is stored.
                val normalized = tradeDate.replace("[\\-/]".toRegex(), "")
                // This calls the Int overload below, which writes the key that getTradeDate reads.
                normalized.toIntOrNull()?.let { withTradeDate(it) }
            }
        }

        fun withTradeDate(tradeDate: Int?) = apply {
            if (tradeDate != null) {
                args.putInt(KEY_TRADE_DATE, tradeDate)
            }
        }
        
        /**
         * 设置生命周期持有者（链式）
         */
        @Deprecated("已经无效")
        fun withLifecycleOwner(owner: LifecycleOwner?) = apply {
            this.lifecycleOwner = owner
        }
        
        /**
         * 获取 Bundle 参数
         */
        fun getArgs(): Bundle = args
        
        /**
         * 打开详情
         */
        fun launch() {
            // Opens the screen with whatever is in args at this moment. Values added after launch
            // are not sent unless launch is called again.
            OrderDetailContainerFragment.start(contextRef.get(), args)
        }
    }
}
