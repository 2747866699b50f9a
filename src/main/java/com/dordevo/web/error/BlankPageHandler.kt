/*
 * Starts a blank-page check five seconds after each init, on the main thread. It either reports
 * the loaded URL as healthy or forwards a blank-page WebError to the proxy handlers. Every init
 * and onDestroy bump versionCounter, and scheduling or any final outcome bumps generation, so a
 * check whose numbers no longer match is dropped at each stage. A blank result escalates only when
 * DomainHijackDetector reports the host as failed; otherwise it is treated as healthy.
 */
package com.dordevo.web.error

import android.os.Handler
import android.os.Looper
import app.log.Logger
import com.hs.kmp.biz.monitoring.DomainHijackDetector
import com.dordevo.web.R
import com.dordevo.webkit.WebView
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import java.util.concurrent.atomic.AtomicLong

/**
 * 监测白屏的检测IErrorHandler
 */
internal class BlankPageHandler(
    private val onHealthy: (String) -> Unit
) : IErrorHandler {

    private val mainHandler = Handler(Looper.getMainLooper())
    private val versionCounter = AtomicLong(0)
    /**
     * Touched only on the main thread, unlike versionCounter, which init and onDestroy update from
     * any thread.
     */
    private var generation: Long = 0
    private var pendingCheck: Runnable? = null
    private val detector = BlankPageDetector()
    private val proxyHandlers = mutableListOf<IErrorHandler>()

    override fun addProxyHandlers(handler: IErrorHandler) {
        proxyHandlers.add(handler)
    }

    override fun init(web: WebView) {
        val requestVersion = versionCounter.incrementAndGet()
        // The URL is read from the view tag at init time, so later tag changes do not affect this
        // check.
        val originalUrl = web.getTag(R.id.web_loading_url)?.toString()

        val action = { scheduleCheck(web, originalUrl, requestVersion) }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(action)
        } else {
            action()
        }
    }

    // 延迟5秒检测白屏，请求版本或检测代次变化后丢弃本次结果
    private fun scheduleCheck(web: WebView, originalUrl: String?, requestVersion: Long) {
        // A newer init or an onDestroy since this was posted makes the request obsolete.
        if (requestVersion != versionCounter.get()) return

        generation++
        val checkGeneration = generation
        cancelPending()
        // Without a recorded URL, any earlier pending check is still cancelled but no new one
        // starts.
        if (originalUrl == null) {
            return
        }

        val runnable = Runnable {
            if (requestVersion != versionCounter.get() || checkGeneration != generation) return@Runnable

            // detect may call back off the main thread, hence the re-post and the second version
            // and generation check.
            detector.detect(web) { detectedWeb, isBlank ->
                mainHandler.post {
                    if (requestVersion != versionCounter.get() || checkGeneration != generation) {
                        return@post
                    }

                    if (!isBlank) {
                        // Bumping generation ends this cycle so no other in-flight result can act.
                        generation++
                        cancelPending()
                        onHealthy.invoke(originalUrl)
                        return@post
                    }

                    val host = originalUrl?.toHttpUrlOrNull()?.host
                    val isFailed = host != null && runCatching {
                        DomainHijackDetector.isDomainFailed(host)
                    }.getOrDefault(false)

                    generation++
                    cancelPending()

                    if (!isFailed) {
                        Logger.info("BlankPageHandler", "skip blank-page reload, host=$host")
                        onHealthy.invoke(originalUrl)
                        return@post
                    }

                    WebViewProbe.onWebFailure(originalUrl, "blank_page", -8)
                    val error = WebError(-8, "blank page")
                    // The first proxy handler that returns true stops the loop; -8 is the code
                    // sent to both the probe and the error.
                    for (h in proxyHandlers) if (h.handle(detectedWeb, originalUrl, error)) break
                }
            }
        }
        mainHandler.postDelayed(runnable, 5000)
        pendingCheck = runnable
    }

    override fun handle(web: WebView, url: String, error: WebError): Boolean = false

    override fun onDestroy() {
        ErrorHandlers.clearHandler(this)
        versionCounter.incrementAndGet()
        val clearAction = {
            generation++
            cancelPending()
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            clearAction()
        } else {
            mainHandler.post(clearAction)
        }
    }

    private fun cancelPending() {
        pendingCheck?.let { mainHandler.removeCallbacks(it) }
        pendingCheck = null
    }
}
