package com.hs.kmp.biz.trade.tradelogin.ui

import co.touchlab.skie.configuration.annotations.SuspendInterop
import com.github.kittinunf.result.Result
import com.hs.kmp.biz.exception.HSException
import app.login3.LoginConfig

/**
 * 登录UI处理器接口（反向接口）
 * 由宿主app实现，定义显示各种登录UI的方法
 *
 * @param T 上下文类型，需为 LoginConfig 的子类型，
 * 宿主可根据需要(需要获取到其他配置)指定不同的类型
 */
interface LoginUIHandler<T : LoginConfig?> {
    /**
     * 登录请求发出前调用（显示Loading）
     */
    fun prepareLoginUi(uiContext: T?)

    /**
     * 显示完整登录页面
     * @param uiContext 上下文，宿主可根据需要(需要获取到其他配置)指定不同的类型
     */
    fun showLoginUI(loginUIStyle: LoginUIStyle, loginMode: LoginMode?, uiContext: T?)

    /**
     * 执行登录（返回用户输入的数据）
     * @param uiContext 上下文，宿主可根据需要(需要获取到其他配置)指定不同的类型
     * @return 输入数据
     */
    @SuspendInterop.Disabled
    suspend fun performLogin(uiContext: T?): UserInputData?

    /**
     * 登录操作完成后的统一回调接口
     *
     * @param uiContext 登录上下文
     * @param result 登录结果：
     *   - Result.Success(true)  登录成功
     *   - Result.Failure(HSException) 登录失败
     */
    fun onLoginResult(uiContext: T?, result: Result<Boolean, HSException>)

    /**
     * 关闭登录UI
     */
    fun dismiss(uiContext: T?)
}
