package com.hs.kmp.biz.login_vb

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.serialization.builtins.nullable

object HSLoginStatus {

    /**
     * 用户是否已登录：token 非空且 sid 非空时返回 true。
     */
    fun isLoggedIn(): Boolean {
        // Exact complement of isUserMissing when a token exists; both return false when the token
        // is empty.
        return HSUserManager.token.isNotEmpty() && !HSUserManager.sid.isNullOrEmpty()
    }

    /**
     * 是否用户信息缺失（ sid丢失  有token）
     */
    fun isUserMissing(): Boolean {
        return HSUserManager.token.isNotEmpty() && HSUserManager.sid.isNullOrEmpty()
    }

    private var launchScope: CoroutineScope? = null

    /**
     * 用户登出
     *
     * @param goToLoginPage 登出后是否跳转到默认的登录页
     * @param isMustNativeListenHandler 是否接管登录监听事件 ， 是否需要H5主动刷新
     */
    fun logout(goToLoginPage: Boolean, isMustNativeListenHandler: Boolean?) {
        // This only emits a logged-out event; nothing here clears the stored token or sid.
        sendLoginEvent(false, HSLoginType.LOGIN_OUTE, goToLoginPage, isMustNativeListenHandler)
    }



    /**
     * 启动一个协程任务
     *
     * @param dispatcher 协程调度器（当前未使用，协程始终运行在 [launchScope] 的 [Dispatchers.IO] 上）
     * @param block 协程内执行的代码块
     * @return 返回一个 [Job]
     *
     * 首次调用时创建基于 [Dispatchers.IO] 的作用域。
     * 该方法确保了每次启动的协程都处于一个超级作用域（[SupervisorJob]）内，可以防止协程的失败影响其他协程。
     */
    fun launch(
        dispatcher: CoroutineDispatcher? = null,
        block: suspend CoroutineScope.() -> Unit
    ): Job? {
        // The scope is created on first use and reused by every later call, including
        // sendLoginEvent and observeState.
        if (launchScope == null) {
            launchScope = CoroutineScope(Dispatchers.IO + SupervisorJob()).also {
                HSKLog.d("==HSLOGIN==", "启动协程 $it")
            }
        }
        return launchScope?.launch {
            block()
        }
    }

    /**
     * 登录成功调用
     */
    fun loginSuccess(
        user: HSUserBean?,
        hsLoginType: HSLoginType,
        isMustNativeListenHandler: Boolean? = false

    ): Boolean{
        // The encoded string is used only for the debug log below, so an encoding failure never
        // blocks the login.
        val result = try {
            JsonUtils.json.encodeToString(
                serializer = HSUserBean.serializer().nullable,
                value = user
            )
        }catch (e: Exception){
            HSKLog.error("encodeToString throw Exception", e,JsonUtils.getTag())
            null
        }
        HSKLog.d("==HSLOGINTEST==","登录成功 loginSuccess()  encoded =${result != null}")
        // A null user sends no event.
        if(user ==null) return false
        user.setHSLoginType(hsLoginType = hsLoginType)
        val saveResult = HSUserManager.setCurrentUser(user)
        if(saveResult) { // sid或者token存储失败则不发送登录事件
            sendLoginEvent(true, hsLoginType, null, isMustNativeListenHandler)
        }
        return saveResult
    }

    /**
     *
     * 使用 [Flow] 观察状态，并在状态改变时通过回调返回最新的状态。
     * 泛型 [T] 表示 [Flow] 中数据的类型。
     *
     * @param T 泛型类型，表示 Flow 中传递的数据类型。
     * @param t 需要观察的 [Flow]
     * @param callback 回调函数，在主线程处理 [Flow] 中传递的数据
     * @return 返回 [Job] 对象，用于管理协程生命周期，如取消协程等。
     */
    fun <T> observeState(t: Flow<T>, callback: (T) -> Unit): Job? {
        return launch {
            // Collection waits while the callback runs on Main, so a slow callback delays the next
            // value; cancel the returned Job to stop.
            t.collect { state ->
                withContext(Dispatchers.Main) {
                    callback(state)
                }
            }
        }
    }



    /**
     * 登录成功调用（旧逻辑，传入用户 JSON 字符串）
     */
    fun loginSuccessOld(json: String?, hsLoginType: HSLoginType, isMustNativeListenHandler: Boolean?): Boolean {
        // Null or empty JSON returns false without reaching loginSuccess, so no event is sent.
        return if (json.isNullOrEmpty()) {
            false
        } else {
            val userBean = UserBeanAdapter2.toUserBean(json)
            loginSuccess(userBean, hsLoginType, isMustNativeListenHandler)
        }
    }



    /**
     * 发送登录状态变更事件，根据 isLogin 参数决定用户是登录还是登出，并根据 gotoLoginPage 参数决定是否跳转到登录页
     *
     * @param isLogin 用户登录状态
     * @param gotoLoginPage 登出时是否跳转至登录页
     */
    fun sendLoginEvent(isLogin: Boolean, hsLoginType: HSLoginType, gotoLoginPage: Boolean? = null,isMustNativeListenHandler: Boolean? = false) {
        eventPump
        // Events are queued and emitted one at a time in call order. With no replay or buffer,
        // emit waits for every current subscriber; an event with no subscriber is lost.
        pendingEvents.trySend(HSLoginChanged(isLogin, hsLoginType, gotoLoginPage,isMustNativeListenHandler))
    }

    /**
     * 登录事件流，用于监听登录状态变化
     * SharedFlow = 更通用的 Flow，可多订阅、可配置缓存行为
     */
    private val loginEvents = MutableSharedFlow<HSLoginChanged>()

    private val pendingEvents = Channel<HSLoginChanged>(Channel.UNLIMITED)

    private val eventPump by lazy {
        launch {
            for (event in pendingEvents) {
                loginEvents.emit(event)
            }
        }
    }
    /**
     * 登录状态流（只读）
     */
    val hsLoginStates: SharedFlow<HSLoginChanged> = loginEvents.asSharedFlow()
}
