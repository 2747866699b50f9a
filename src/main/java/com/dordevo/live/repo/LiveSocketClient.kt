package com.dordevo.live.repo

import callback.ResultCallback
import com.dordevo.live.bean.LiveSubtitleBean
import common.json.GsonUtils
import ey.h_2
import xx.b_2
import java.net.URI
import javax.net.ssl.SSLParameters

/**
 * WebSocket
 */
class LiveSocketClient(serverUri: URI?, subtitleCallback: ResultCallback<String>) : b_2(serverUri) {
    private var callback: ResultCallback<String>? = null
    /**
     * Starts empty, so a first message with empty text is not forwarded, while a null text is
     * forwarded.
     */
    private var lastSubtitle: String? = ""

    init {
        this.callback = subtitleCallback
    }

    override fun R(sslParameters: SSLParameters?) {

    }

    override fun Q(handshakedata: h_2?) {

    }

    override fun O(message: String?) {
        val bean = GsonUtils.fromJson(message, LiveSubtitleBean::class.java)
        // Only a change from the previous text reaches the callback, so repeated identical
        // messages do not re-render the subtitle.
        if (lastSubtitle != bean?.segmentText) {
            lastSubtitle = bean?.segmentText
            callback?.onResult(bean?.segmentText)
        }
    }

    override fun N(ex: Exception?) {

    }

    override fun K(code: Int, reason: String?, remote: Boolean) {

    }
}
