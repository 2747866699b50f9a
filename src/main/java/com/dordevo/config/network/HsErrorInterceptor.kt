/*
 * Interceptor that finds session-expiry replies by scanning the response body for respCode and
 * sid, runs one shared auto-login, and replays the request with a freshly signed body. intercept
 * waits up to 2 s on any pending refresh latch and proceeds, then asks isTokenExpired, which
 * parses the "code#sid" string from getResult. refreshTokenSync lets only one caller start
 * autoLogin2 while later callers wait on the same latch. The login callback records
 * refreshSucceeded and counts that latch down. Only form-encoded bodies whose format field is json
 * are rebuilt and resent; every other expired reply is returned as is.
 */
package com.dordevo.config.network

import android.text.TextUtils
import app.quotes.AppConfig
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.lib.basekit.encrypt.EncryptUtil
import com.dordevo.router.provider.ILoginActions
import com.draledor.network.http.HttpConfigurations
import com.draledor.stock.tool.LoginStateUtil
import signing.SignUtil
import app.log.Logger
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Response
import router.ProviderHub
import java.nio.charset.Charset
import java.nio.charset.UnsupportedCharsetException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

/**
 *
 *  网络拦截器。
 *  1. 如果检测到token过期，执行请求后，判断结果如果提示是token过期，则执行自动登录，并重新执行请求。
 *  2. 在开始之前，判断是否在自动登录中，如果是，则等待。
 *
 */
@Instrumented
class HsErrorInterceptor : Interceptor {

    /**
     * Non-null while a refresh is pending. Both intercept and refreshTokenSync wait on it, and it
     * is cleared by the login callback or once a waiter's wait ends.
     */
    private var refreshLatch: CountDownLatch? = null

    /**
     * Set when autoLogin2 is started and cleared by its callback or by the waiter's reset, so
     * concurrent expiries start at most one login at a time.
     */
    private var refreshing = false // 只有在refreshLock有效
    private val refreshLock:Any = Any()

    /**
     * Both patterns read raw JSON text and allow one optional space on each side of the colon.
     * respCode must be all digits, and sid may contain dots, word characters and hyphens.
     */
    val mCodePattern: Pattern = Pattern.compile("respCode\"[ ]?:[ ]?\"(\\d+)\"")
    val mSidPattern: Pattern = Pattern.compile("sid\"[ ]?:[ ]?\"([.\\w-]+)\"")


    /**
     * Outcome of the last login callback. A waiter that times out before the callback reads
     * whatever value was stored previously.
     */
    private var refreshSucceeded = false

    // 返回是否重试(true)
    private fun refreshTokenSync(): Boolean {
        synchronized(refreshLock) {
            if (!refreshing){
                refreshing = true // 进入锁中
                if (null == refreshLatch) {
                    refreshLatch = CountDownLatch(1)
                }
                ProviderHub.getLoginActions().autoLogin2(object : ILoginActions.LoginResultCallback{
                    override fun onLoginResult(isLogin: Boolean, msg: String?) {
                        synchronized(refreshLock) {
                            refreshing = false
                            refreshSucceeded = isLogin
                            Logger.info("HsErrorInterceptor",
                                "refresh token result=$isLogin,release lock,time=${System.currentTimeMillis()}")
                            refreshLatch?.countDown()
                            refreshLatch = null
                        }
                    }
                })
                Logger.info("HsErrorInterceptor",
                    "to sync refresh token,lock,time=${System.currentTimeMillis()}")
            }
        }
        // The wait happens outside the lock so the callback can take refreshLock. If the callback
        // has already run, the latch is null and no wait occurs.
        refreshLatch?.await(2000L, TimeUnit.MILLISECONDS)
        // After at most 2000 ms the state is reset even if login has not answered, so a later
        // expiry can start a new login.
        synchronized(refreshLock){
            refreshLatch = null // 重置
            refreshing = false
        }
        return refreshSucceeded
    }

    fun getRefreshLatch(): CountDownLatch? {
        return refreshLatch
    }

    fun setRefreshSucceeded(b: Boolean) {
        refreshSucceeded = b
    }

    fun setRefreshLatch(refreshLatch: CountDownLatch?) {
        this.refreshLatch = refreshLatch
    }

    /**
     * Decodes the body with the content-type charset, falling back to UTF-8, and returns
     * "code#sid". For example, respCode "10007" and sid "ab.c" give "10007#ab.c". Without a
     * respCode it returns "" even if a sid was found. An unknown length of -1 is still scanned;
     * only a length of 0 skips scanning.
     */
    fun getResult(response: Response):String{
        val responseBody = response.body!!
        val contentLength = responseBody.contentLength()
        val source = responseBody.source()
        // Buffering the source and reading a clone of the buffer leaves the body unconsumed for
        // whoever reads the returned response.
        source.request(java.lang.Long.MAX_VALUE) // Buffer the entire body.
        val buffer = source.buffer()
        var charset = Charset.forName("UTF-8")
        val contentType = responseBody.contentType()
        if (contentType != null) {
            try {
                charset = contentType.charset(charset)
            } catch (e: UnsupportedCharsetException) {
                // fall back to UTF-8
            }
        }

        var code = ""
        var sid = ""
        if (contentLength != 0L) {
            val body = buffer.clone().readString(charset)
            var m = mCodePattern.matcher(body!!)
            if (m.find()) {
                code = m.group(1)
            } else {
                Logger.info("HsErrorInterceptor", "this response not found respCode,str=$body")
            }

            m = mSidPattern.matcher(body)
            if (m.find()) {
                sid = m.group(1)
            }
        }
        if (code != "" ) {
            return "$code#$sid"
        }else{
            return ""
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val originRequest = chain.request()

        refreshLatch?.let { latch -> // 如果正在刷新token,本次则先不执行.
            if (!"HttpAutoLogin".equals(originRequest.tag().toString())) {// 避免死锁
                latch.await(2000L, TimeUnit.MILLISECONDS)
            }
        }

        val response = chain.proceed(originRequest)

        // 如果无token,不再获取sid，也不重执.
        if (LoginStateUtil.isTokenEmpty()) {// not refresh, need login
            return response
        }

        if (isTokenExpired(response)) {
            Logger.info("HsErrorInterceptor", "token expired")

            if (!refreshTokenSync()) {// login error,return this error response.
                return response
            }

            // 重新执行此请求，仅支持form形式的post。
            val resendRequestBuilder = chain.request().newBuilder()
            val body = originRequest.body
            // three situations,json/normal,x-www-form-urlencoded,multipart/form-data;BUT,only deal with above x-form-post.
            if (body is FormBody) {
                var keyFormat = ""
                var buzz = ""
                var count = 0
                // This do-while visits i = 0 to count-1. With count 3, the checks 0+1<3 and 1+1<3
                // pass and 2+1<3 stops the loop. Later duplicates of buzz or format overwrite
                // earlier ones.
                if (body.size.also { count = it } > 0) {
                    var i = 0
                    do {
                        when (body.name(i)) {
                            "buzz" -> {
                                buzz = body.value(i)
                            }
                            "format" -> {
                                keyFormat = body.value(i)
                            }
                        }
                    } while (i++ + 1 < count)
                }

                // For json requests the base field gets the current basic params as JSON, and sign
                // is recomputed over that JSON encrypted with the buzz value and signed with the
                // account name. Every other field is copied in its original order.
                if (keyFormat == "json") {
                    val basicBody = FastJsonInstrumentation.toJSONString(HttpConfigurations.get().basicParams)
                    val signBiz = SignUtil.sign(EncryptUtil.encrypt(basicBody, buzz), AppConfig.accountName)
                    val newBody = FormBody.Builder()
                    var i = 0
                    if (count > 0) {
                        do {
                            when (val name = body.name(i)) {
                                "base" -> {
                                    newBody.add(name, basicBody)
                                }
                                "sign" -> {
                                    newBody.add(name, signBiz)
                                }
                                else -> {
                                    newBody.add(name, body.value(i))
                                }
                            }
                        } while (i++ + 1 < count)
                    }

                    resendRequestBuilder.post(newBody.build())

                    // The first response is closed because it is replaced. The resend goes on down
                    // the chain without passing this interceptor again, so a second expiry reply
                    // is returned unchanged.
                    response.close()
                    return chain.proceed(resendRequestBuilder.build())
                } else {
                    Logger.info("HsErrorInterceptor", "not json,keyFormat=$keyFormat,not resend")
                }
            } else {
                Logger.info("HsErrorInterceptor", "no formbody, not resend")
            }
        }

        return response
    }

    /**
     * Code 10007 counts as expired only if the reply's sid equals the current user's sid and the
     * app is not in offline mode. Code 10006 counts regardless of sid. Any other code, or no code,
     * gives false.
     */
    fun isTokenExpired(response: Response): Boolean {
        val codeStr = getResult(response)
        if (codeStr != ""){
            val codes = codeStr.split("#")
            if (codes.size == 2) {
                // token过期的情况. responseCode=10007
                if ("10007" == codes[0]) {

                    Logger.error("HsErrorInterceptor", "code is ${codes[0]}, token expired")
                    if (TextUtils.equals(ProviderHub.getUserinfoProvider().getSid(), codes[1]) && !AppConfig.isOfflineMode) {
                        return true
                    } else {
                        Logger.error("HsErrorInterceptor", "want ro refresh token,but sid not equals")
                    }
                }

                // 未登录但有token的情况. responseCode=10006
                if ("10006" == codes[0]) {
                    Logger.error("HsErrorInterceptor", "code is ${codes[0]} unlogin,has token,to autologin")
                    return true
                }
            }
        }
        return false
    }


    companion object {


    }
}
