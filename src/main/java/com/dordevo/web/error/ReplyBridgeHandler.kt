/*
 * Checks, after a page load, that the page's JS bridge answers, and passes a timeout error to the
 * registered proxy handlers when it does not. init captures the loading URL and runs scheduleCheck
 * on the main thread. Three seconds later the bridge is called, and a timeout fires three seconds
 * after that unless a reply with finish set to true arrives first, in which case onHealthy is
 * called. generation invalidates work left from earlier init or onDestroy calls, and sequence
 * invalidates work within a single check.
 */
package com.dordevo.web.error

import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.dordevo.web.R
import com.dordevo.web.otc.otcRecord
import com.dordevo.webkit.WebView
import com.draledor.stock.jsbridge.BridgeWebView
import java.util.concurrent.atomic.AtomicLong

class ReplyBridgeHandler(private val initialUrl: String?, private val onHealthy: (String) -> Unit): IErrorHandler {
    /**
     * Changed only on the main thread; each change makes posted callbacks that captured the old
     * value return early.
     */
    private var sequence: Long = 0

    private val proxyHandlers: MutableList<IErrorHandler> = mutableListOf()

    override fun addProxyHandlers(handler: IErrorHandler) {
        proxyHandlers.add(handler)
    }

    /**
     * Returns false for every error, so this handler never claims one.
     */
    override fun handle(web: WebView, url: String, error: WebError): Boolean {
        return false
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    private val generation = AtomicLong(0L)

    private fun scheduleCheck(
        expectedGeneration: Long,
        expectedUrl: String?,
        bridgeWeb: BridgeWebView?,
        capturedWeb: WebView
    ) {
        // A newer init or onDestroy has run since this check was posted, so the check is dropped.
        if (expectedGeneration != generation.get()) return
        // Without a URL or a bridge-capable view, pending callbacks are cleared and no check is
        // made.
        if (expectedUrl == null || bridgeWeb == null) {
            sequence += 1
            // Passing null clears everything posted on mainHandler, including the timers of an
            // earlier check.
            mainHandler.removeCallbacksAndMessages(null)
            return
        }
        sequence += 1
        val expectedSequence = sequence
        mainHandler.removeCallbacksAndMessages(null)
        mainHandler.postDelayed({
            if (expectedGeneration != generation.get()) return@postDelayed
            if (expectedSequence != sequence) return@postDelayed
            // Fires 6000 ms after scheduling. It reports -8 to WebViewProbe and offers the error
            // to the proxy handlers in order until one returns true.
            val runnable = Runnable {
                if (expectedGeneration != generation.get()) return@Runnable
                if (expectedSequence != sequence) return@Runnable
                WebViewProbe.onWebFailure(expectedUrl, "bridge_timeout", -8)
                sequence += 1
                mainHandler.removeCallbacksAndMessages(null)
                val bridgeError = WebError(-8, "reply timeout")
                for (proxyHandler in proxyHandlers) {
                    if (proxyHandler.handle(capturedWeb, expectedUrl, bridgeError)) break
                }
            }
            // The reply is parsed as JSON. Only a true finish field counts as healthy; unparseable
            // data counts as unhealthy and leaves the timeout to fire.
            bridgeWeb.callHandler("HS:JSBRIDGE:LOAD_FINISHED:CALLBACK", "") { data ->
                mainHandler.post(Runnable {
                    if (expectedGeneration != generation.get()) return@Runnable
                    if (expectedSequence != sequence) return@Runnable
                    initialUrl.otcRecord("web_bridge_response", "web桥应答", "finish" to (data ?: ""))
                    val healthy = runCatching {
                        val parsed = JSON.parseObject(data)
                        parsed?.getBoolean("finish") == true
                    }.getOrDefault(false)
                    if (healthy) {
                        sequence += 1
                        mainHandler.removeCallbacksAndMessages(null)
                        onHealthy(expectedUrl)
                    }
                })
            }
            // Posted right after the bridge call, so the timeout comes 3000 ms after that call.
            mainHandler.postDelayed(runnable, 3000)
        }, 3000)
    }

    override fun onDestroy() {
        // Bumping generation first makes queued runnables return early even before this cleanup
        // runs.
        generation.incrementAndGet()
        val runnable = Runnable {
            sequence += 1
            mainHandler.removeCallbacksAndMessages(null)
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            mainHandler.post(runnable)
        }
    }

    override fun init(web: WebView) {
        // Each init starts a new generation, so checks from earlier init calls do not act.
        val expectedGeneration = generation.incrementAndGet()
        val expectedUrl = web.getTag(R.id.web_loading_url)?.toString()
        val bridgeWeb = web as? BridgeWebView
        val runnable = Runnable {
            scheduleCheck(expectedGeneration, expectedUrl, bridgeWeb, web)
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            mainHandler.post(runnable)
        }
    }
}
