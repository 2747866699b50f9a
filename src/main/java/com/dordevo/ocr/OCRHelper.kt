/*
 * Runs an OCR flow in two stages. First, init collects device meta info into the config, and the
 * shared ApiHelper sends it to the server through initOCR. When the server replies, its public key
 * and client config go into a ZLZRequest, and ZLZFacade starts the session. The SDK's completion
 * result goes to ResultListener along with the transactionId and buzId from the server reply.
 * Interruptions, and failures reported by initOCR, reach the listener through onInterrupted.
 */
package com.dordevo.ocr

import android.app.Activity

import app.log.Logger

import com.ap.drabelio.hummer.api.IZLZCallback
import com.ap.drabelio.hummer.api.ZLZFacade
import com.ap.drabelio.hummer.api.ZLZRequest
import com.ap.drabelio.hummer.api.ZLZResponse
import com.dordevo.ocr.api.ApiHelper
import com.dordevo.ocr.entity.OCRRequestEntity

object OCRHelper {
    private var apiHelper = ApiHelper()
    /**
     * When the caller gives no idType, "10000" is used.
     */
    fun init(activity: Activity, config: OCRRequestEntity, listener: ResultListener) {
        init(activity, config, "10000", listener)
    }

    fun init(
        activity: Activity,
        config: OCRRequestEntity,
        idType: String,
        listener: ResultListener
    ) {
        // metaInfo must be set before submitMetaInfo, because the initOCR call sends this config.
        config.metaInfo = ZLZFacade.getMetaInfo(activity.applicationContext)
        submitMetaInfo(activity, config, idType, listener)
    }

    private fun createRequest(
        activity: Activity,
        publicKey: String,
        clientCfg: String,
        locale: String?,
        idType: String
    ): ZLZRequest {
        val request = ZLZRequest()
        request.bizConfig = HashMap()
        // The request keeps a reference to the activity as the SDK context.
        request.bizConfig["zlzContext"] = activity
        request.bizConfig["public_key"] = publicKey
        // A null locale falls back to "en-US", and the log line below reports the same value.
        request.bizConfig["zlzLocale"] = if (locale != null) locale else "en-US"
        // idType "30000" selects ResetPwdUIConfig.zip; any other value selects UIConfig.zip.
        request.bizConfig["chameleon_config_path"] =
            if ("30000" == idType) "ResetPwdUIConfig.zip" else "UIConfig.zip"
        request.zlzConfig = clientCfg
        Logger.debug("dev", "SDK LOCALE 设置:" + (if (locale != null) locale else "en-US"))
        return request
    }

    private fun startDrabelio(
        request: ZLZRequest,
        listener: ResultListener,
        transactionId: String?,
        buzId: String?
    ) {
        // The ids come from the server reply, not from the SDK response. On interruption, only the
        // SDK's retCode is forwarded.
        ZLZFacade.getInstance().start(request, object : IZLZCallback {
            override fun onCompleted(response: ZLZResponse) {
                listener.onCompleted(response.retCode, transactionId, buzId)
            }

            override fun onInterrupted(response: ZLZResponse) {
                listener.onInterrupted(response.retCode)
            }
        })
    }

    private fun submitMetaInfo(
        activity: Activity,
        config: OCRRequestEntity,
        idType: String,
        listener: ResultListener
    ) {
        // A missing key or client config is sent to the SDK as an empty string. The second lambda
        // passes the initOCR failure value to onInterrupted as its retCode.
        apiHelper.initOCR(config, idType, { response ->
            val publicKey = response.drabelioPublicKey ?: ""
            val clientCfg = response.clientCfg ?: ""
            startDrabelio(
                createRequest(activity, publicKey, clientCfg, config.locale, idType),
                listener,
                response.transactionId,
                response.buzId
            )
        }) { listener.onInterrupted(it) }
    }

    /**
     * The caller implements this to receive the end of the flow. onCompleted carries the server
     * ids, while onInterrupted carries only a code.
     */
    interface ResultListener {
        fun onCompleted(retCode: String?, transactionId: String?, buzId: String?)
        fun onInterrupted(retCode: String?)
    }

}
