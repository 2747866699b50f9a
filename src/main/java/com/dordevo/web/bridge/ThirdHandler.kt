/*
 * Bridges H5 identity-verification requests to OCRHelper and reports the outcome back through the
 * JS callback. handler parses the JSON message for type, event and params and keeps the callback.
 * For Drabelio requests it maps the event to an id type code, and startIdRecognition turns params
 * into an OCRRequestEntity and starts OCRHelper with an OcrCallback. That callback reads the
 * handler's stored function only when the OCR flow ends, so the latest handler call decides which
 * JS callback gets the result.
 */
package com.dordevo.web.bridge

import android.text.TextUtils
import app.log.Logger
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dordevo.ocr.OCRHelper
import com.dordevo.ocr.OCRHelper.ResultListener
import com.dordevo.ocr.entity.OCRRequestEntity
import com.draledor.common.tools.LanguageUtils
import com.draledor.stock.jsbridge.JsCallback
import com.draledor.stock.ui.webview.BridgeWebViewFragment
import com.draledor.stock.ui.webview.bridgeHandlers.AbstractBridgeHandler

/**
 * zoloz处理Handler
 */
class ThirdHandler(private val fragment: BridgeWebViewFragment?) : AbstractBridgeHandler() {
    /**
     * Overwritten on every handler call and read later by OcrCallback, so a second request before
     * the first finishes sends the first result to the newer callback.
     */
    private var function: JsCallback? = null

    /**
     * 开始身份认证
     */
    private fun startIdRecognition(thirdType: String?, event: String?, params: String?, idType: String) {
        // Returns quietly when the fragment is absent or not live, so the page gets no callback at
        // all.
        if (fragment == null || fragment?.isLive == false) return
        val activity = fragment?.activity ?: return
        val idKind = getParam(params, "idKind")//证件类型
        val idVersion = getParam(params, "idVersion")
        val type = getParam(params, "type")
        val residentType = getParam(params, "residentType")
        val serviceLevel = getParam(params, "serviceLevel")
        val language = getLanguage()
        // The fifth argument is passed as an empty string, and the raw params JSON is passed last.
        val orCRequestEntity = OCRRequestEntity(
            idKind,
            idVersion,
            type,
            residentType,
            "",
            language,
            serviceLevel,
            params
        )
        Logger.debug("xyz", "H5传递给客户端的数据$orCRequestEntity")
        OCRHelper.init(activity, orCRequestEntity, idType, OcrCallback(thirdType, event, this))
    }

    private fun getLanguage(): String {
        // Either Chinese selection maps to zh-CN; every other language falls back to en-US.
        return if (LanguageUtils.isSimplifiedChineseSelected() || LanguageUtils.isTraditionalChineseSelected()) "zh-CN" else "en-US"
    }

    private fun getParam(dataFromJs: String?, key: String): String? {
        // A null input yields an empty string rather than null, while a key absent from the object
        // yields null.
        return if (dataFromJs == null) "" else JSON.parseObject(dataFromJs).getString(key)
    }

    override fun handler(dataFromJs: String, function: JsCallback) {
        this.function = function
        val type = getParam(dataFromJs, "type")
        val event = getParam(dataFromJs, "event")
        val params = getParam(dataFromJs, "params")
        // Only Drabelio requests with one of three events are handled. Anything else never invokes
        // the JS callback.
        if (TextUtils.equals(type, "Drabelio")) {
            // Event to id type code: IDRecognition gives 10000, IdReal gives 20000 and
            // IdRealCommon gives 30000.
            when {
                TextUtils.equals(event, "IDRecognition") -> startIdRecognition(
                    type,
                    event,
                    params,
                    "10000"
                )
                TextUtils.equals(event, "IdReal") -> startIdRecognition(type, event, params, "20000")
                TextUtils.equals(event, "IdRealCommon") -> startIdRecognition(
                    type,
                    event,
                    params,
                    "30000"
                )
            }
        }
    }

    /**
     * Keeps the request's type and event so that both outcomes echo them back to H5 next to a
     * result object.
     */
    class OcrCallback(private val thirdType: String?, private val event: String?, private val handler: ThirdHandler) :
        ResultListener {

        //最终成功的回调
        override fun onCompleted(retCode: String?, transactionId: String?, buzId: String?) {
            // Success payload shape is {type, event, result: {code, transactionId, buzId}}, sent
            // with success true.
            val jsonObject = JSONObject()
            val result = JSONObject()
            jsonObject["type"] = thirdType
            jsonObject["event"] = event
            jsonObject["result"] = result
            result["code"] = retCode
            result["transactionId"] = transactionId
            result["buzId"] = buzId
            handler.onCallBack(handler.function, true, jsonObject.toJSONString())
            Logger.debug("xyz", "onCompleted传递给H5的数据" + jsonObject.toJSONString())
        }

        //最终失败的回调
        override fun onInterrupted(retCode: String?) {
            // The failure payload carries only the return code in result and is sent with success
            // false.
            val jsonObject = JSONObject()
            val result = JSONObject()
            jsonObject["type"] = thirdType
            jsonObject["event"] = event
            jsonObject["result"] = result
            result["code"] = retCode
            handler.onCallBack(handler.function, false, jsonObject.toJSONString())
            Logger.debug("xyz", "onInterrupted传递给H5的数据" + jsonObject.toJSONString())
        }
    }
}
