/*
 * Turns an AccessState into the matching trade-provider action. The open-account states first
 * unwrap the context to an Activity, login passes the raw context, and GRANTED does nothing. The
 * second entry point differs only in skipping the US open-account state, which matches
 * checkAccessStateIgnoreUSAccount.
 */
package com.draledor.stock.ui.market.homequotes.explore.common

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import router.ProviderHub

/**
 * 统一的跳转导航器。
 */
object AccessNavigator {

    /**
     * Walks down the ContextWrapper base chain until it reaches an Activity, and returns null for
     * a null context or a chain that ends without one.
     */
    private tailrec fun findActivity(context: Context?): Activity? {
        return when (context) {
            is Activity -> context
            is ContextWrapper -> findActivity(context.baseContext)
            else -> null
        }
    }

    fun navigate(context: Context?, state: AccessStateManager.AccessState) {
        when (state) {
            AccessStateManager.AccessState.NEED_OPEN_HK_ACCOUNT -> {
                ProviderHub.getTradeProvider().tryNavigate(findActivity(context), 10000)
            }

            AccessStateManager.AccessState.NEED_OPEN_US_ACCOUNT -> {
                ProviderHub.getTradeProvider().tryNavigate(findActivity(context), 20000)
            }

            AccessStateManager.AccessState.NEED_LOGIN -> {
                ProviderHub.getTradeProvider().loginOrRedirect(context, null)
            }

            AccessStateManager.AccessState.GRANTED -> Unit
        }
    }

    fun navigateIgnoreUSAccount(context: Context?, state: AccessStateManager.AccessState) {
        when (state) {
            AccessStateManager.AccessState.NEED_OPEN_HK_ACCOUNT -> {
                ProviderHub.getTradeProvider().tryNavigate(findActivity(context), 10000)
            }

            // The US open-account state is a no-op here, so a caller missing only a US account is
            // not redirected.
            AccessStateManager.AccessState.NEED_OPEN_US_ACCOUNT -> Unit

            AccessStateManager.AccessState.NEED_LOGIN -> {
                ProviderHub.getTradeProvider().loginOrRedirect(context, null)
            }

            AccessStateManager.AccessState.GRANTED -> Unit
        }
    }
}
