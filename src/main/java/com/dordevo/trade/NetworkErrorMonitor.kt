/*
 * Listens on the main thread for trade-logout events and opens the subscription-records page for
 * the currently available activity, passing the event's code. It also starts a second collector on
 * the login-error flow of HSLoginFlow. TradeApplication.onCreate calls start once at startup, and
 * each call launches new collectors in new scopes.
 */
package com.dordevo.trade

import com.hs.kmp.biz.event.EventDispatcher
import com.hs.kmp.biz.event.Events
import com.hs.kmp.biz.login_vb.HSLoginType
import com.hs.kmp.biz.login_vb.loginstrategy.HSLoginFlow
import com.hs.kmp.biz.net.ResponseCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.draledor.stock.global.AppGlobals
import router.ProviderHub

/**
 * 网络错误检测类
 */
class NetworkErrorMonitor {

    companion object {
        @JvmStatic
        fun start() {

            // The scope is not stored anywhere, so nothing in this class ever cancels this
            // collector.
            CoroutineScope(Dispatchers.Main).launch {

                // Only events whose exact class is TradeLogout are handled
                EventDispatcher.eventFlow.collect {
                    // Comparing the runtime class rather than using an is check means subclasses
                    // of TradeLogout do not match.
                    if (it::class.java == Events.TradeLogout::class.java) {
                        onTradeLogout(it as Events.TradeLogout)
                    }
                }

            }



            CoroutineScope(Dispatchers.Main).launch {
                HSLoginFlow.loginError.collect(){
                    if (it.loginType==HSLoginType.LOGIN_OUTE){
                        if (ResponseCode.LoginOther.code == it.code) {
                        }
                    }
                }
            }

        }


        /**
         * The activity comes from AppGlobals at the moment the event arrives, and the event code
         * is passed on unchanged.
         */
        private fun onTradeLogout(it: Events.TradeLogout) {
            ProviderHub.openSubscriptionRecords(AppGlobals.getCurrentAvailableActivity2(), it.code)
        }
    }

}
