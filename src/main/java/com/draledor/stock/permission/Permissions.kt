/*
 * Extension functions on LifecycleOwner that subscribe to quote-permission change streams and tie
 * their teardown to the owner's destruction. Most of them build a QuotePermissionChangeNotice and
 * register a destroy hook that cancels it. They then collect one of the notice's notify flows
 * through collectInScope and pass each value to the callback. monitorRealTime also gates
 * collection on a lifecycle state and skips early values. monitorPermissions instead wraps a
 * PermissionObserver bound to lifecycleScope.
 */
package com.draledor.stock.permission

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.hs.kmp.biz.constant.Market
import com.hs.kmp.biz.quote.permisson.PermissionObserver
import com.hs.kmp.biz.quote.permisson.PermissionType
import com.hs.kmp.biz.quote.permisson.QuotePermissionChangeNotice
import com.hs.kmp.biz.quote.permisson.bean.RealtimeNotifyData
import com.hs.kmp.biz.quote.util.FunctionPermissions
import com.draledor.stock.coroutine.collectInScope
import kotlinx.coroutines.flow.drop

/**
 * Adds an observer that removes itself on ON_DESTROY before running onDestroy, so the hook runs
 * once and the lifecycle keeps no reference to it afterwards.
 */
fun LifecycleOwner.addObserver(onDestroy: () -> Unit) {
    lifecycle.addObserver(
        object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_DESTROY -> {
                        lifecycle.removeObserver(this)
                        onDestroy.invoke()
                    }
                    else -> {}
                }
            }
        }
    )
}

@JvmOverloads
fun LifecycleOwner.monitorCryptoQuotesPermission(
    market: Market = Market.US,
    callback: (RealtimeNotifyData) -> Unit
) {
    val notice = QuotePermissionChangeNotice(market)
    val cryptoPermissionChangeNotify = notice.cryptoPermissionChangeNotify
    // The cancel hook is registered before collection starts, so the notice is cancelled when the
    // owner is destroyed.
    addObserver {
        notice.cancel()
    }
    collectInScope(cryptoPermissionChangeNotify) {
        callback.invoke(it)
    }
}

@JvmOverloads
fun LifecycleOwner.monitorHKRealTime(
    state: Lifecycle.State = Lifecycle.State.STARTED,
    skip: Int = 1,
    callback: (RealtimeNotifyData) -> Unit
) {
    // Fixes the market to HK; state, skip and callback pass through unchanged.
    monitorRealTime(state, Market.HK, skip, callback)
}

@JvmOverloads
fun LifecycleOwner.monitorNightRealTime(
    market: Market = Market.US,
    callback: (RealtimeNotifyData) -> Unit
) {
    val notice = QuotePermissionChangeNotice(market)
    val overnightPermissionChangeNotify = notice.overnightPermissionChangeNotify
    addObserver {
        notice.cancel()
    }
    collectInScope(overnightPermissionChangeNotify) {
        callback.invoke(it)
    }
}

/**
 * The default mask reacts to a permission change of any type; callers can narrow it with another
 * bit mask.
 */
@JvmOverloads
fun LifecycleOwner.monitorPermissions(
    mask: Int = FunctionPermissions.PermissionChangeForAnyType.bitMask,
    callback: ((PermissionType, Boolean) -> Unit)
) {
    val permissionObserver = PermissionObserver(lifecycleScope, mask, callback)
    // Same self-removing destroy handling as addObserver, written inline so the PermissionObserver
    // is cancelled instead of a notice.
    lifecycle.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when(event) {
                Lifecycle.Event.ON_DESTROY -> {
                    lifecycle.removeObserver(this)
                    permissionObserver.cancel()
                }
                else -> {}
            }
        }
    })
}

fun LifecycleOwner.monitorPreMarketOptionPermission(callback: (Boolean) -> Unit) {
    // The cast makes the null argument resolve to the String-typed constructor rather than the
    // Market one.
    val notice = QuotePermissionChangeNotice(null as String?)
    val preMarketOptionPermissionChangeNotify = notice.preMarketOptionPermissionChangeNotify
    addObserver {
        notice.cancel()
    }
    collectInScope(preMarketOptionPermissionChangeNotify) {
        callback.invoke(it)
    }
}

@JvmOverloads
fun LifecycleOwner.monitorRealTime(
    state: Lifecycle.State = Lifecycle.State.STARTED,
    market: Market,
    skip: Int = 1,
    callback: (RealtimeNotifyData) -> Unit
) {
    val notice = QuotePermissionChangeNotice(market)
    val quoteRealtimeChanged = notice.quoteRealtimeChanged
    addObserver {
        notice.cancel()
    }
    // Values pass only while the lifecycle is at least state. drop sits after flowWithLifecycle,
    // so it counts emissions once over the whole subscription, not once per restart. For example,
    // with skip = 1 and emissions A, B, C, the callback gets B and C.
    collectInScope(quoteRealtimeChanged.flowWithLifecycle(lifecycle, state).drop(skip)) {
        callback.invoke(it)
    }
}

@JvmOverloads
fun LifecycleOwner.monitorUSRealTime(
    state: Lifecycle.State = Lifecycle.State.STARTED,
    skip: Int = 1,
    callback: (RealtimeNotifyData) -> Unit
) {
    // Fixes the market to US; otherwise identical to monitorHKRealTime.
    monitorRealTime(state, Market.US, skip, callback)
}
