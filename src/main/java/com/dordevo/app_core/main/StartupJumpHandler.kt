package com.dordevo.app_core.main

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import com.dordevo.app_core.guide.GuideUI
import com.dordevo.app_core.loading.Loading
import com.dordevo.global.AppLifecycleObserver
import com.dordevo.trade.tradelogin.login.ui.TradeLoginActivity
import com.draledor.common.tools.ClipboardUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.bean.JumpToWeiboBean
import com.draledor.stock.global.AppGlobals
import com.draledor.stock.ui.usercenter.LoginUI
import common.json.JsonParser
import router.ProviderHub
import java.net.URLDecoder

class StartupJumpHandler {
    /**
     * Shared between fetchPendingJump and the lifecycle listener in registerCallbacks: true blocks
     * further clipboard reads until the listener reports false.
     */
    private var redirecting = false

    companion object {
        // Expects text of the form "...hsjyjump://<url-encoded JSON>" and opens the redirect it describes
        private fun handleJumpUrl(url: String?) {
            if (TextUtils.isEmpty(url)) {
                return
            }
            val parsed = url!!.split("hsjyjump://")
            // Text without the marker yields a single part, and nothing happens.
            if (parsed.size <= 1) {
                return
            }
            // Decoding and JSON errors are caught and only printed, so unreadable clipboard text
            // is ignored.
            try {
                val jsonData = URLDecoder.decode(parsed[1], "UTF-8")
                val bean = JsonParser.parseObjectWithDefaults<JumpToWeiboBean?>(
                    jsonData,
                    JumpToWeiboBean::class.java
                )
                if (bean != null && !TextUtils.isEmpty(bean.redirectType) && !TextUtils.isEmpty(
                        bean.redirectValue
                    )
                ) {
                    val RedirectType = TextFormatUtils.parseIntOrZero(bean.redirectType)
                    // Only redirect type 128 is acted on; any other type, or a bean with an empty
                    // type or value, leaves the clipboard untouched.
                    if (RedirectType == 128) {
                        val currentActivity = AppGlobals.getCurrentAvailableActivity2()
                        // The screen is checked again here because this callback can run after
                        // fetchPendingJump's check, when the user may already be on a startup or
                        // login screen.
                        if (currentActivity is Loading || currentActivity is GuideUI || currentActivity is TradeLoginActivity || currentActivity is LoginUI) {
                            return
                        }
                        ProviderHub.dispatchRedirect(
                            AppGlobals.getContext(),
                            bean.redirectType,
                            bean.redirectValue
                        )
                        // Clearing after dispatch keeps the same text from triggering the redirect
                        // again on a later resume.
                        ClipboardUtils.clearClipboard(AppGlobals.getContext())
                    }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun fetchPendingJump(currentActivity: Activity?) {
        // No read happens on these screens and the flag stays false, so a later resume on another
        // screen can still read the clipboard.
        if (currentActivity is Loading || currentActivity is GuideUI || currentActivity is TradeLoginActivity) {
            return
        }
        if (currentActivity is LoginUI) {
            return
        }
        if (this.redirecting) {
            return
        }
        // The flag is set before the read and stays set even if the clipboard holds no jump link,
        // so later resumes do nothing until the listener resets it.
        this.redirecting = true
        ClipboardUtils.readClipboardAsync(AppGlobals.getContext()) { s -> handleJumpUrl(s) }
    }

    fun registerCallbacks() {
        AppGlobals.getApplication()
            .registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                override fun onActivityStopped(activity: Activity) {
                }

                override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
                }

                override fun onActivityStarted(activity: Activity) {
                }

                override fun onActivityResumed(activity: Activity) {
                    fetchPendingJump(activity)
                }

                override fun onActivityPaused(activity: Activity) {
                }

                override fun onActivitySaveInstanceState(
                    activity: Activity,
                    bundle: Bundle
                ) {
                }

                override fun onActivityDestroyed(activity: Activity) {
                }
            })
        // Allow the clipboard to be checked again once the listener reports false
        AppLifecycleObserver.getInstance().addListener { enableAction ->
            if (!enableAction) {
                this.redirecting = false
            }
        }
    }
}
