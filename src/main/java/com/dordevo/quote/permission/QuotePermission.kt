/*
 * Keeps the app's market-data permission state in step with the server and with push notices,
 * writing the results into TradeFlags, the current user's flags and DeepExchangeManager. A full
 * refresh goes through queryQuotePermission: the server request runs on Dispatchers.IO, then all
 * parsing, flag updates and callback delivery happen on Dispatchers.Main. The companion holds
 * shared state: the last applied Real, a loaded flag that is false while a query is in flight, and
 * a list of one-shot Boolean callbacks that the next successful query fires and then empties. Push
 * notices go through onPermissionChangeNotify, which either updates a flag directly or starts a
 * full query, and then forwards the raw notice bytes to PermissionManager.
 */
package com.dordevo.quote.permission

import events.EventBusHelper
import callback.ResultCallback
import com.google.protobuf.Empty
import com.hs.kmp.biz.login_vb.HSUserManager
import com.hs.kmp.biz.quote.permisson.PermissionManager
import com.hs.kmp.biz.quote.permisson.PermissionNotifyType
import com.hs.kmp.biz.quote.permisson.bean.HqPermissionBean
import com.hs.kmp.biz.quote.permisson.bean.NpuHqStm
import com.hs.kmp.biz.quote.permisson.bean.Real
import com.hs.kmp.datacenter.util.globalScope
import com.dordevo.common.utils.isOneString
import com.dordevo.push.protobuf.notify.HqPermissionChangeNotifyProto
import com.dordevo.quotes.bus.StatementSign
import com.dordevo.quotes.bus.StatementSignClose
import com.dordevo.quotes.ui.detail.deep.DeepExchangeManager
import com.draledor.stock.tool.KeyPointHelper
import app.quotes.AppConfig
import app.keyvalue.KeyValuePair
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import app.user.session.TradeFlags
import app.util.string.isYes
import kotlin.jvm.JvmStatic

class QuotePermission {

    companion object {

        /**
         * Last Real applied by applyRealPermission, and set back to null by logout, so readers
         * must handle null before the first query completes.
         */
        private var realPermission: Real? = null

        /**
         * Set to false at the start of every queryQuotePermission and to true only after a
         * non-null response has been fully applied, so a null server response leaves it false.
         */
        private var permissionLoaded = false
        fun getRealPermission(): Real? {
            return realPermission
        }

        fun isPermissionLoaded(): Boolean {
            return permissionLoaded
        }

        fun setPermissionLoaded(permissionLoaded: Boolean) {
            this.permissionLoaded = permissionLoaded
        }

        fun setRealPermission(real: Real?) {
            realPermission = real
        }

        /**
         * 添加回调
         */
        fun addCallback(result: ResultCallback<Boolean>?) {
            // Null is accepted and stored, and the delivery loop skips it. The callback fires
            // once, on the next query that gets a non-null response, and is then dropped.
            callbacks.add(result)
        }

        // 权限任务完成后，回调
        private val callbacks = ArrayList<ResultCallback<Boolean>?>()

        /**
         * Runs a full query, and its results reach TradeFlags and the registered callbacks through
         * queryQuotePermission itself.
         */
        fun refreshPermission() {
            queryQuotePermission {
                onPermissionQueried(it)
            }
        }

        private fun onPermissionQueried(it: HqPermissionBean) {

        }

        fun logout() {
            // The cached Real is cleared at once on the caller's thread, while cleanup in
            // PermissionManager runs later on IO; permissionLoaded keeps its current value.
            setRealPermission(null)
            globalScope.launch(Dispatchers.IO) {
                PermissionManager.instance.cleanPermission()
            }
        }

        @JvmStatic
        fun offlineNoticeForHKLV2(EmptyRes: Empty?) {
            globalScope.launch(Dispatchers.IO) {
                // A null argument is forwarded as null bytes rather than skipped.
                PermissionManager.instance.sendOfflineNoticeForHKLV2(EmptyRes?.toByteArray())
            }
        }

        private fun postPermissionEvent(status: String?, type: String?) {
            // Subscribers receive the status as the pair's first value and the type code as the
            // second.
            EventBus.getDefault().post(
                KeyValuePair(
                    status, type
                )
            )
        }


        @JvmStatic
        fun queryQuotePermission(result: ResultCallback<HqPermissionBean>?) {
            // Marking not-loaded before launching lets callers of isPermissionLoaded see that a
            // refresh is pending.
            setPermissionLoaded(false)
            globalScope.launch(Dispatchers.IO) {
                val hqPermissionBean = PermissionManager.instance.requestPermissionFromServer()
                // On a null response nothing below runs: neither result nor the queued callbacks
                // are invoked, and the callbacks stay queued for a later query.
                if (hqPermissionBean == null) {
                    return@launch
                }
                // Switching to Main keeps the TradeFlags writes and callback-list changes of this
                // path on one thread.
                withContext(Dispatchers.Main) {
                    val originals = hqPermissionBean.original
                    if (originals != null && originals.isNotEmpty()) {
                        // Records whether a type "1" entry in this response granted LV2, so a type
                        // "11" entry cannot downgrade quoteType. Example: entries ["1" granted,
                        // "11" granted] end with LV2, while ["11" granted, "1" not granted] end
                        // with LV1, because type "1" writes BMP only when quoteType is not already
                        // LV1.
                        var lv2Granted = false
                        for (originalBean in originals) {
                            if (originalBean == null) {
                                continue
                            }
                            val type = originalBean.type
                            val status = originalBean.status
                            // Entries missing either field are ignored, as are type codes with no
                            // branch below.
                            if (null == type || null == status) {
                                continue
                            }

                            when (type) {
                                "1" -> {
                                    if (status.isOneString()) {
                                        TradeFlags.quoteType = "LV2"
                                        lv2Granted = true
                                    } else if (TradeFlags.quoteType != "LV1") {
                                        TradeFlags.quoteType = "BMP"
                                    }
                                }
                                "2" -> {
                                    // Does not overwrite an ALLUS permission with BASIC while
                                    // TradeFlags.isAllUs() holds.
                                    if (status.isOneString() && !TradeFlags.isAllUs()) {
                                        TradeFlags.marketPermission = "BASIC"
                                    }
                                }
                                "3" -> {
                                    // For types "2", "3" and "4", a status that fails isOneString
                                    // leaves the previous flag value untouched, so this loop never
                                    // lowers these flags.
                                    if (status.isOneString()) {
                                        TradeFlags.marketPermission = "ALLUS"
                                    }
                                }
                                "4" -> {
                                    if (status.isOneString()) {
                                        TradeFlags.creditLineStatus = "YES"
                                    }
                                }
                                "11" -> {
                                    if (status.isOneString()) {
                                        if (!lv2Granted) {
                                            TradeFlags.quoteType = "LV1"
                                        }
                                    } else {
                                        if (!lv2Granted) {
                                            TradeFlags.quoteType = "BMP"
                                        }
                                    }
                                }

                            }
                        }
                    }

                    // These steps run even when original is null or empty. applyRealPermission and
                    // applyNpuHqStm return early on null, while hqPermissionBean.real is passed to
                    // DeepExchangeManager as it is.
                    applyRealPermission(hqPermissionBean.real)

                    DeepExchangeManager.updatePermissions(hqPermissionBean.real)

                    applyNpuHqStm(hqPermissionBean.npuHqStm)

                    // The caller's result is delivered before the queued callbacks, and every
                    // queued callback receives true whichever permissions were granted.
                    result?.onResult(hqPermissionBean)

                    for (callback in callbacks) {
                        callback?.onResult(true)
                    }

                    // Clearing makes every registered callback one-shot; with overlapping queries,
                    // the first one to succeed fires them and empties the list.
                    callbacks.clear()

                    // Set only after flags and callbacks are done, so a callback that checks
                    // isPermissionLoaded still sees false.
                    setPermissionLoaded(true)
                }
            }
        }

        @JvmStatic
        fun onStatementSignClose(data: StatementSignClose?) {
            // KeyPointHelper is called only for type "2"; the permission refresh and the
            // StatementSign event happen on every close, including a null argument.
            if (data?.type == "2") {
                KeyPointHelper.reportKeyPoint(6, AppConfig.deviceId)
            }
            queryQuotePermission {
                onPermissionQueriedForStatement(it)
            }

            // Posted right away, before the launched query has returned, so subscribers cannot
            // rely on updated flags yet.
            EventBusHelper.post(StatementSign())
        }

        private fun onPermissionQueriedForStatement(it: HqPermissionBean) {

        }

        /**
         * 移除回调
         */
        fun removeCallback(result: ResultCallback<Boolean>?) {
            // Removes one matching entry, and a null argument is ignored even if nulls were added.
            if (result == null) {
                return
            }
            callbacks.remove(result)
        }

        /**
         * 应用npuHqStm
         */
        private fun applyNpuHqStm(npuHqStm: NpuHqStm?) {
            if (npuHqStm == null) {
                return
            }
            // Each flag is written only when a current user exists, and a missing field in
            // npuHqStm is written as false.
            HSUserManager.instance.currentUser?.getFlags()?.setNpuHqStmUsStockAllus(npuHqStm.allUS ?: false)
            HSUserManager.instance.currentUser?.getFlags()?.setNpuHqStmUsStockNsdqBasic(npuHqStm.nasdaBasic ?: false)
            HSUserManager.instance.currentUser?.getFlags()?.npuHqStmOptionsUs(npuHqStm.option ?: false)
        }

        /**
         * 应用行情权限
         */
        private fun applyRealPermission(real: Real?) {
            if (real == null) {
                return
            }
            val showOptionRisk = real.OptionPermission.isYes()
            // Writes the flag only when its value changes.
            if (TradeFlags.riskPopupShown != showOptionRisk) {
                TradeFlags.riskPopupShown = showOptionRisk
            }
            // Stored as received, including null.
            TradeFlags.quotePermissionType = real.USPermission
            // Any value other than exactly "YES", including null, stores false.
            TradeFlags.agreedDisclaimer = "YES" == real.HKFuturesPermission //香港期货权限
            TradeFlags.readRiskNotice = "YES" == real.GlobalFuturesPermission//全球期货权限
            TradeFlags.acceptedTerms = "YES" == real.SGPFuturesPermission //新加坡期货权限
            // Cached last, so on this path getRealPermission only returns a Real whose flags have
            // already been written.
            setRealPermission(real)
        }

        private fun postOptionPermissionChange(
            status: String?,
            type: String,
            bean: HqPermissionBean
        ) {
            postPermissionEvent(status, type)
        }

        private fun postFuturesPermissionChange(
            status: String?,
            type: String,
            bean: HqPermissionBean
        ) {
            postPermissionEvent(status, type)
        }

        @JvmStatic
        fun onPermissionChangeNotify(notify: HqPermissionChangeNotifyProto.HqPermissionChangeNotify?) {
            if (notify == null) {
                return
            }
            val status = notify.status
            val type = notify.type

            // Unlike the full query, types "11" and "1" here set quoteType without checking for
            // LV2, so a granted "11" notice replaces LV2 with LV1.
            when (type) {
                "11" -> {
                    if (status.isOneString()) {
                        TradeFlags.quoteType = "LV1"
                    } else {
                        TradeFlags.quoteType = "BMP"
                    }
                }
                "1" -> {
                    if (status.isOneString()) {
                        TradeFlags.quoteType = "LV2"
                    } else {
                        TradeFlags.quoteType = "BMP"
                    }
                }
                "4" -> {
                    // Types "4" and "3" query the server again instead of setting flags. The event
                    // is posted from the query's result callback with the notice's own status and
                    // type, and only if the response is non-null.
                    queryQuotePermission { bean2 ->
                        postOptionPermissionChange(status, type, bean2)
                    }
                }
                "3" -> {
                    queryQuotePermission { bean2 ->
                        postFuturesPermissionChange(status, type, bean2)
                    }
                }
                //全球期货行情权限变更通知
                "6" -> {
                    // Unlike applyRealPermission's "YES" comparison, the futures notices test
                    // status with isOneString and post their event at once, without a server
                    // query.
                    TradeFlags.readRiskNotice = status.isOneString()

                    postPermissionEvent(status, type)
                }
                //新加坡期货行情权限变更通知
                "7" -> {
                    TradeFlags.acceptedTerms = status.isOneString()

                    postPermissionEvent(status, type)
                }
                //香港期货行情权限变更通知
                "8" -> {
                    TradeFlags.agreedDisclaimer = status.isOneString()

                    postPermissionEvent(status, type)
                }
                //NASDAQ深度权限
                PermissionNotifyType.DepthOrderBookNSDQ.value -> {
                    DeepExchangeManager.updateExchangeSelection("NSDQ", status.isOneString())
                }
                //ARCA深度权限
                PermissionNotifyType.DepthOrderBookARCA.value -> {
                    DeepExchangeManager.updateExchangeSelection("ARCA", status.isOneString())
                }
            }

            // Runs for every non-null notice, including type codes with no branch above.
            globalScope.launch(Dispatchers.IO) {
                PermissionManager.instance.addPermissionChangedSocket(notify.toByteArray())
            }
        }
    }
}
