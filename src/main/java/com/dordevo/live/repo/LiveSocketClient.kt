/*
 * A WebSocket client for live subtitles. Each incoming text frame is parsed with Gson as a
 * LiveSubtitleBean, and its segment text goes to the result callback only when it differs from the
 * last text delivered. Open, error and close events are accepted and ignored.
 */
package com.dordevo.live.repo

import android.os.Build
import callback.ResultCallback
import com.dordevo.live.bean.LiveSubtitleBean
import common.json.GsonUtils
import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake
import java.net.URI
import javax.net.ssl.SSLParameters

/**
 * WebSocket
 */
class LiveSocketClient(serverUri: URI?, subtitleCallback: ResultCallback<String>) : WebSocketClient(serverUri) {
    private var callback: ResultCallback<String>? = null
    private var lastSubtitle: String? = ""

    init {
        this.callback = subtitleCallback
    }

    override fun onSetSSLParameters(sslParameters: SSLParameters?) {
        // SSLParameters.setEndpointIdentificationAlgorithm, which super calls, exists from API 24.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) super.onSetSSLParameters(sslParameters)
    }

    override fun onOpen(handshakedata: ServerHandshake?) {

    }

    /**
     * If parsing gives null, bean?.segmentText is null, so null is delivered once and then held
     * back until a non-null text arrives.
     */
    override fun onMessage(message: String?) {
        val bean = GsonUtils.fromJson(message, LiveSubtitleBean::class.java)
        if (lastSubtitle != bean?.segmentText) {
            lastSubtitle = bean?.segmentText
            callback?.onResult(bean?.segmentText)
        }
    }

    override fun onError(ex: Exception?) {

    }

    override fun onClose(code: Int, reason: String?, remote: Boolean) {

    }
}
