/*
 * Runs a token-based auto-login and delivers its result to callbacks. launchAutoLogin screens
 * calls with an Android switch and a five-second throttle, then, under a mutex, either joins the
 * running Deferred or starts performLoginTask in its own IO scope. performLoginTask posts the
 * token as a form to the gateway and parses the JSON into RespData. On a success code it decodes
 * HSUserBean and passes it to HSLoginStatus.loginSuccess, unless the stored token changed
 * meanwhile. Failures are reported to EventTracker, may trigger handleLoginFailure's logout and
 * reset, and surface as HsNetworkException, which the launcher turns into the failed callback.
 */
package com.hs.kmp.biz.login_vb.loginstrategy

import arrow.core.Either
import arrow.core.getOrElse
import com.hs.kmp.baselib.logger.EventTracker
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.baselib.utils.getDevice
import com.hs.kmp.biz.login_vb.HSLoginStatus
import com.hs.kmp.biz.login_vb.HSLoginType
import com.hs.kmp.biz.login_vb.HSUserBean
import com.hs.kmp.biz.login_vb.HSUserManager
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.datacenter.HsNetworkException
import io.ktor.client.plugins.ResponseException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.datetime.Clock
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonObject

object AutoLoginManager {
    /**
     * Guards the check-and-replace of loginTask, so two concurrent callers cannot both start a
     * request.
     */
    private val mutex = Mutex()
    /**
     * Holds the last started task even after it completes; it is replaced only when it is no
     * longer active.
     */
    private var loginTask: Deferred<HSUserBean?>? = null
    /**
     * Tasks run here, not in the caller's coroutine, so a cancelled caller stops only its own
     * await and the shared task goes on. SupervisorJob keeps one failed task from cancelling the
     * scope.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    
    // Android平台自动登录开关，默认关闭
    private var androidAutoLoginEnabled = false

    
    // Frequency control - record the last request time
    private var lastAutoLoginTime = 0L

    /**
     * Core task: Perform auto-login request
     */
    private suspend fun performLoginTask(
        autoLoginToken: String?,
        isStrictMode: Boolean?,
        isMustNativeListenHandler: Boolean?
    ): HSUserBean? {
        // Read before the request so every event report carries the sid from the start of the
        // attempt; a null sid becomes an empty string.
        val currentSid = HSUserManager.sid ?: ""

        try {
            HSKLog.d("==HSLOGIN==", "自动登录开始 performLoginTask()  autoLoginToken = ${if (autoLoginToken.isNullOrEmpty()) "" else "***"}")

            val st = Clock.System.now().toEpochMilliseconds()

            val params = ApiParams().apply {
                baseUrl = HSAppUrl.Gateway
                urlPath = "/std-passport/login/token/autoLogin"
                this.params = mapOf(
                    "autoLoginToken" to (autoLoginToken ?: ""),
                    "autoLogin" to "1",
                    "signPrivacyAgreement" to "1",
                    "_deviceOs" to getDevice().deviceType()
                )
                method = HSHttpMethod.post
                type = HSRequestType.Form
                enabled = true
                // Only strict mode shortens the timeout to 5000 ms; otherwise the ApiParams
                // default applies.
                if (isStrictMode == true) {
                    timeoutMillis = 5000L
                }
            }

            // 发起请求并解析响应
            val resp = withContext(Dispatchers.IO) {
                // Returns the raw body as Either; a Left is passed out unchanged, so the "{}"
                // fallback below cannot be reached.
                val original = Requests.requestOriginal(params)
                if (original is Either.Left) {
                    return@withContext Either.Left(original.value)
                }
                val body = original.getOrElse { "{}" }
                try {
                    HSKLog.i("==HSRQUEST==", "响应数据长度: ${body.length}")
                    val element = JsonUtils.json.parseToJsonElement(body)
                    // A body that parses to an array or a primitive becomes an Unknown error, just
                    // like a parse exception.
                    if (element !is JsonObject) {
                        HSKLog.e("==HSRQUEST==", "响应解析错误")
                        return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                    }
                    val responseObject = Requests.fixResponseBody(element)
                    // Because enabled is set to true above, only this branch runs for this
                    // request. It requires "ro" and keeps the whole response object as the data,
                    // which is why the user is later read from rawData's "data" key.
                    val data = if (params.enabled) {
                        // 整个响应体作为数据，ro 必须存在
                        val roElement = responseObject["ro"]
                            ?: return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                        val ro = JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roElement)
                        val wholeBody = JsonUtils.json.decodeFromJsonElement(JsonElement.serializer().nullable, responseObject)
                        RespData(ro, wholeBody)
                    } else {
                        // Here "ro" is optional, and a failure to decode "data" is only logged,
                        // leaving the data null.
                        val ro = responseObject["ro"]?.let {
                            JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it)
                        }
                        var dataBody: JsonElement? = null
                        val dataElement = responseObject["data"]
                        if (dataElement != null) {
                            try {
                                dataBody = JsonUtils.json.decodeFromJsonElement(JsonElement.serializer().nullable, dataElement)
                            } catch (e: Exception) {
                                HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${responseObject["data"]}")
                            }
                        }
                        RespData(ro, dataBody)
                    }
                    // The parsed response goes through the network response chain before it is
                    // returned as Right.
                    HSNetwork.responseChain(data)
                    Either.Right(data)
                } catch (e: Exception) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                    Either.Left(HttpError.Unknown(e))
                }
            }

            // The error lambda always throws, so the destructuring only happens for a Right value.
            val (ro, rawData) = resp.fold({ error ->
                HSKLog.e("==HSLOGIN==", "自动登录网络底层异常: $error")
                
                // Report Error
                EventTracker.create("autologin").put("position", "common")
                    .put("isMustNativeListenHandler", isMustNativeListenHandler.toString())
                    .put("token", maskToken(autoLoginToken))
                    .put("sid", currentSid)
                    .put("error", error.toString())
                    .send()

                // Decides whether the session is reset. Any 400–599 status counts, as does an
                // Unknown that wraps a ktor ResponseException. A timeout or a connection failure
                // wrapped in Unknown does not count, so the user stays logged in.
                val isServerError = when (error) {
                    is HttpError.Server -> error.response.status.value in 400..599
                    is HttpError.Unknown -> error.exc is ResponseException
                }
                
                if (isServerError) {
                    HSKLog.e("==HSLOGIN==", "检测到服务端问题 (Server Issue)，执行退出重置逻辑")
                    handleLoginFailure("server_error", "Server Error: $error", isMustNativeListenHandler)
                } else {
                    HSKLog.d("==HSLOGIN==", "检测到客户端/网络问题 (Client/Network Issue)，不执行退出逻辑")
                }

                // Thrown with code "405" for every network failure; the catch below rethrows it
                // unchanged.
                throw HsNetworkException("405", "Network Error: $error")
            }, { it })

            HSKLog.d("==HSLOGIN==", "自动登录收到响应: ok=${ro?.ok}, respCode=${ro?.respCode}, msg=${ro?.respMsg}")

            // 网络连通，判断接口状态
            if (ro?.ok == true || ro?.respCode == "SUCCESS" || ro?.respCode == "10000000") {
                // A decode failure yields null, which is handled as a malformed success in the
                // else branch below.
                val userBean = rawData?.jsonObject?.get("data")?.let { dataElm ->
                    try {
                        val decoder = JsonUtils.json
                        decoder.serializersModule.let {
                            decoder.decodeFromJsonElement<HSUserBean>(dataElm)
                        }
                    } catch (e: Exception) {
                        HSKLog.e("==HSLOGIN==", "HSUserBean 数据详细解析失败: ${e.message}")
                        null
                    }
                }

                if (userBean != null) {
                    // 保存自动登录令牌
                    userBean.autoLoginToken = userBean.autoLoginToken ?: autoLoginToken
                    
                    val json = JsonUtils.json
                    // Encodes only to log whether encoding works; the string is not stored.
                    json.serializersModule.let { module ->
                        // 使用 encodeToString
                        val userBeanStr = try {
                            json.encodeToString(HSUserBean.serializer(), userBean)
                        } catch (e: Exception) {
                            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                            null
                        }
                        HSKLog.d("==HSLOGIN==", "自动登录成功: encoded=${userBeanStr != null}")
                    }


                    // 检查token是否匹配 (During request)
                    val currentToken = HSUserManager.token
                    // If HSUserManager's token no longer matches the one sent, the result is
                    // dropped and null is returned. The launcher then calls neither callback. The
                    // check is skipped when no token was sent.
                    if (!autoLoginToken.isNullOrEmpty() && autoLoginToken != currentToken) {
                         HSKLog.w("==HSLOGIN==", "Auto login result discarded! Token changed during request.")
                         return null
                    }

                    // 登录成功处理
                    HSLoginStatus.loginSuccess(userBean, HSLoginType.LOGIN_AUTO, isMustNativeListenHandler)
                    return userBean
                } else {
                     HSKLog.e("==HSLOGIN==", "自动登录解析成功但数据格式错误，执行退出逻辑")
                     // Without an "ro" the code falls back to "9998" and the message to a fixed
                     // text.
                     val code = ro?.respCode ?: "9998"
                     val msg = ro?.respMsg ?: "Data parsing failed"
                     handleLoginFailure(code, msg, isMustNativeListenHandler)
                     throw HsNetworkException(code, msg)
                }
            } else {
                // 接口状态异常，执行退出
                val code = ro?.respCode ?: "unknown"
                val msg = ro?.respMsg ?: ""
                handleLoginFailure(code, msg, isMustNativeListenHandler)

                // Reported after the failure handling, so the event is sent even when a logout
                // took place.
                EventTracker.create("autologin").put("position", "common")
                    .put("isMustNativeListenHandler", isMustNativeListenHandler.toString())
                    .put("token", maskToken(autoLoginToken))
                    .put("sid", currentSid)
                    .put("code", code)
                    .put("msg", msg)
                    .send()

                throw HsNetworkException(code, msg)    
            }
        } catch (exception: Exception) {

            // HsNetworkException passes through so its code is kept; any other exception is
            // reported and rewrapped with code "9999".
            if (exception is HsNetworkException) throw exception

            // 重要：上报异常
            EventTracker
                .create("autologin")
                .put("position" , "common")
                .put("isMustNativeListenHandler", isMustNativeListenHandler.toString())
                .put("token" , maskToken(autoLoginToken))
                .put("sid" , currentSid)
                .put("error" , exception.message ?: "unknown")
                .send()
            
            HSKLog.e("autologin", "自动登录发生异常 performLoginTask() error =${exception.message}" +" isMustNativeListenHandler = $isMustNativeListenHandler")
         
            // 抛出异常以便上层感知
            throw HsNetworkException("9999", exception.message ?: "Unexpected error")
        }

    }

    /**
     * The app's form: an auto-login with the saved token; forceCheck asks for the strict (short
     * timeout) request. The token login never uses a password, so disablePwd changes nothing here.
     */
    fun autoLogin(
        disablePwd: Boolean = false,
        forceCheck: Boolean = false,
        onSuccess: ((HSUserBean) -> Unit)? = null,
        onFailure: ((String, String) -> Unit)? = null
    ): Job? = launchAutoLogin(isStrictMode = forceCheck, success = onSuccess, failed = onFailure)

    /**
     * Returns null, without calling any callback, when Android auto-login is off or the throttle
     * blocks the call; otherwise it returns the Job from HSLoginStatus.launch.
     */
    fun launchAutoLogin(
        autoLoginToken: String? = HSUserManager.token,
        isStrictMode: Boolean? = false,
        isMustNativeListenHandler: Boolean? = false,
        success: ((HSUserBean) -> Unit)? = null,
        failed: ((String, String) -> Unit)? = null
    ): Job? {
        // Android平台需要开关控制，默认关闭
        if (getDevice().platformName() == "Android" && !androidAutoLoginEnabled) {
            return null
        }
        
        // Frequency control - If less than 5 seconds since last request, immediately intercept
        val currentTimeMillis = Clock.System.now().toEpochMilliseconds()
        // The time is stored before the task starts, so a failed attempt also blocks the next five
        // seconds. Example: calls at 10000 and 13000 ms differ by 3000, which is under 5000, so
        // the second call returns null.
        if (currentTimeMillis - lastAutoLoginTime < 5000L) {
            HSKLog.d("==HSLOGIN==", "Auto login request too frequent, last request was less than 5 seconds ago")
            return null
        }
        // Update the last request time
        lastAutoLoginTime = currentTimeMillis
        
        return HSLoginStatus.launch {
            try {
                // 检查是否存在活跃状态的任务，并等待登录任务完成
                val result = mutex.withLock {
                    // A caller that joins a running task gets its result, and its own token,
                    // strict mode and listener flag are ignored.
                    if (loginTask?.isActive == true) {
                        HSKLog.d("==HSLOGIN==", "Reusing existing auto login task")
                        loginTask
                    } else {
                        HSKLog.d("==HSLOGIN==", "Starting new auto login task")
                        scope.async {
                            performLoginTask(autoLoginToken, isStrictMode, isMustNativeListenHandler)
                        }.also { loginTask = it }
                    }
                }?.await()

                // Callbacks run on the Main dispatcher; a null result, meaning the token changed,
                // calls neither callback.
                withContext(Dispatchers.Main) {
                    if (result != null) {
                        success?.invoke(result)
                    }
                }      
            } catch (e: Exception) {
                HSKLog.e("==HSLOGIN==", "Auto login coroutine exception: ${e.message}")
                withContext(Dispatchers.Main) {
                    // The callback always receives "9999" as the code, even when the exception
                    // carried another code; only its message is passed on.
                    failed?.invoke("9999", e.message ?: "Unknown error")
                }
            }
           
        }
    }

    /**
     * Set Android auto-login switch
     */
    fun enableAndroidAutoLogin() {
        // On other platforms this does nothing, and launchAutoLogin consults the switch only on
        // Android.
        if (getDevice().platformName() == "Android") {
            androidAutoLoginEnabled = true
        }
    }

    /**
     * Token value for event reports: only shows whether a token was present
     */
    private fun maskToken(token: String?): String {
        return if (token.isNullOrEmpty()) "" else "***"
    }


    /**
     * Handle auto-login failure/error case
     */
    private fun handleLoginFailure(
        code: String,
        msg: String,
        isMustNativeListenHandler: Boolean?
    ) {
        try {
            // Failure forces logout cleanup
            if (isMustNativeListenHandler == true) {
                    // The logout, safe-login reset and error event happen only when the caller set
                    // isMustNativeListenHandler; otherwise a failure leaves the session as it was.
                    HSUserManager.logout()
                    HSSafeLoginManager.reset()
                    
                    // 发送错误事件
                    HSLoginFlow.emitLoginError(code, msg, HSLoginType.LOGIN_AUTO, isMustNativeListenHandler)
            }
        } catch (e: Exception) {
            // Swallowed so that the caller still throws its own HsNetworkException after this
            // returns.
            HSKLog.e("==HSLOGIN==", "handleLoginFailure 内部执行异常: ${e.message}")
        }
    }
}
