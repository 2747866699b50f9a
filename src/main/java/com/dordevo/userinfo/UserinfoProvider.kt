/*
 * Gives other modules the signed-in user's identity and session data through a router-registered
 * provider. Identity values come from HSUserManager, and refreshes go through UserSession. The
 * settings and option-config objects are built fresh on each call. They hold no fields of their
 * own: they read and write shared state in TradeFlags and HSUserManager. So a value set through
 * getSettings is what the next getOptionConfig call reads back.
 */
package com.dordevo.userinfo

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.hs.kmp.biz.login_vb.HSUserManager
import com.hs.quotes.common.util.PermissionChecker
import com.dordevo.login.LoginActionsImpl
import com.dordevo.router.provider.IUserinfoProvider
import com.draledor.stock.bean.UserBean
import app.user.session.TradeFlags
import app.user.session.UserSession
import commondata.CommonDataDefaultOwner
import callback.ResultCallback

@Route(path = "/userinfo/provider")
class UserinfoProvider : IUserinfoProvider {

    /**
     * Nothing to set up; every method reads the shared singletons when called.
     */
    override fun init(context: Context?) {}

    /**
     * A null callback is skipped, so fetchUserInfo can be called without one.
     */
    private fun invokeCallback(callback: ResultCallback<Unit>?, bean: UserBean) {
        callback?.onResult(Unit)
    }

    /**
     * Refreshes without telling anyone; fetchUserInfo is the variant that reports when the refresh
     * returns.
     */
    override fun refreshUserInfo() {
        UserSession.getInstance().refreshUser()
    }

    override fun fetchUserInfo(callback: ResultCallback<Unit>?) {
        UserSession.getInstance().refreshUserWithCallback {
            invokeCallback(callback, it)
        }
    }

    override fun getHsNo(): String {
        // Falls back to "0" when no number is available, so callers never get null.
        return HSUserManager.instance.getHsNo() ?: "0"
    }
    
    /**
     * A new LoginActionsImpl is created on every call; none is cached.
     */
    override fun getLoginActions(): LoginActionsImpl {
        return LoginActionsImpl()
    }
    
    override fun getSid(): String? {
        return HSUserManager.instance.sid
    }
    
    override fun getToken(): String? {
        return HSUserManager.instance.token
    }
    
    override fun getUid(): String {
        return HSUserManager.instance.getUid()
    }
    
    /**
     * Returns a new default owner each time, with no state carried between calls.
     */
    override fun getAccountInfo(): CommonDataDefaultOwner {
        return CommonDataDefaultOwner()
    }

    /**
     * The flags the login flow, and the options pages read: the options and US stock
     * statement popups (TradeFlags) and the US all-market sign flag of the current user.
     */
    override fun getSettings(): IUserinfoProvider.Settings = object : IUserinfoProvider.Settings {
        override fun setEnabled(enabled: Boolean) {
            // needOptionStatement in getOptionConfig reads back this same flag.
            TradeFlags.needPopupRedeem = enabled
        }

        override fun setAllowed(allowed: Boolean) {
            HSUserManager.updateSignStatus(allowed)
        }

        override fun setShown(shown: Boolean) {
            TradeFlags.needPopupSubscribe = shown
        }
    }

    /**
     * Both answers are read live on each call, not captured when the object is made.
     */
    override fun getOptionConfig(): IUserinfoProvider.OptionConfig = object : IUserinfoProvider.OptionConfig {
        override fun needOptionStatement(): Boolean = TradeFlags.needPopupRedeem

        override fun isUsOptionSupported(): Boolean = PermissionChecker.hasPermissionQ()
    }

    /** No binding is held for the account here, so it reads as off. */
    override fun getBindingState(): IUserinfoProvider.BindingState = IUserinfoProvider.BindingState { false }
}
