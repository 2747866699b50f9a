package com.hs.kmp.biz.application

import com.hs.kmp.baselib.config.HSEnv
import com.hs.kmp.baselib.config.HSLang
import com.hs.kmp.baselib.net.request.HSDnsResolver

/**
 * 应用全局配置对象 (Application Config)
 *
 * 该单例对象集中保存应用的环境、语言及由外部注入的各类回调。
 * 所有配置均支持运行时修改。
 */
public object ApplicationConfig {

    // region 常规属性

    /**
     * 全局开关
     */
    public var isEnabled: Boolean = false

    /**
     * 应用标识
     */
    public var appKey: String? = null

    /**
     * 当前用户 ID 获取函数
     */
    public var userIdSupplier: (() -> String)? = null

    /**
     * URL 改写函数
     */
    public var urlRewriter: ((String) -> String)? = null

    /**
     * URL 判断函数
     */
    public var urlPredicate: ((String) -> Boolean)? = null

    /**
     * 结果码回调函数
     */
    public var resultCallback: ((Int) -> Unit)? = null

    /**
     * 请求拦截判断函数
     */
    public var blockPredicate: ((String) -> Boolean)? = null

    /**
     * 请求签名函数
     */
    public var requestSigner: ((String, String, String) -> String)? = null

    /**
     * DNS 解析器
     */
    public var dnsResolver: HSDnsResolver? = null

    // endregion

    // region 环境与语言

    /**
     * 当前应用运行的环境类型
     */
    public var env: HSEnv = HSEnv.Feature

    /**
     * 当前语言设置（默认为中文简体）
     */
    public var lang: HSLang = HSLang.ZH_CN

    // endregion

    // region Token / Session / Device / Secret / Cookie / White / Logout等

    /**
     * 会话 Token
     */
    var sessionToken: String? = ""

    /**
     * 设备唯一标识符
     */
    public var deviceId: String? = ""

    /**
     * 获取 SID
     */
    var sid: () -> String = ::defaultSid

    /**
     * 获取主题
     */
    var theme: () -> String = ::defaultTheme

    /**
     * 获取密钥
     */
    var secret: () -> String = ::defaultSecret

    /**
     * 获取当前 Cookie 数据
     */
    var cookie: () -> String = ::defaultCookie

    /**
     * 表示用户是否已退出登录
     */
    var hasLogout: () -> Boolean = ::defaultHasLogout

    /**
     * 渠道包 ID
     */
    var channelId: String? = ""

    /**
     * white 状态判断函数
     */
    var isWhite: () -> Boolean = ::defaultWhite

    /**
     * 统一购买力标志（purchasePowerFlag）回调，由外部注入；未注入时不回调
     */
    var supportODDEnable: ((Int) -> Unit)? = null

    fun getIsSupportODDEnable(): ((Int) -> Unit)? = supportODDEnable

    // endregion

    // region 默认提供者（可被外部覆盖）

    private fun defaultSid(): String = ""

    /**
     * Until these defaults are replaced, they back the function-typed properties, so callers can
     * invoke those properties without a null check. The string providers return an empty string.
     */
    private fun defaultTheme() = ""

    private fun defaultCookie(): String = ""

    /**
     * Until a provider is injected, the user is reported as not logged out.
     */
    private fun defaultHasLogout(): Boolean = false

    /**
     * Until a provider is injected, the white state reads as false.
     */
    private fun defaultWhite(): Boolean = false

    /**
     * Until a provider is injected, the secret is an empty string.
     */
    private fun defaultSecret(): String = ""

    // endregion
}
