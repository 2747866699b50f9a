package com.dordevo.common

/**
 * Process-wide build settings. Reading a lateinit value before its init call throws
 * UninitializedPropertyAccessException.
 */
object BuildConfigs {
    /**
     * 记录程序打包时的包名、编译时间等
     *
     * @param APPLICATION_ID
     * @param CHANNEL_K
     * @param CHANNEL_V
     * @param BUILD_TIME
     */
    fun init(
        APPLICATION_ID: String,
        CHANNEL_K: String,
        CHANNEL_V: String,
        BUILD_TIME: String,
    ) {
        // Only CHANNEL_K is checked, so the first call sets all four values and later calls are
        // ignored.
        if (!this::CHANNEL_K.isInitialized) {
            this.APPLICATION_ID = APPLICATION_ID
            this.CHANNEL_K = CHANNEL_K
            this.CHANNEL_V = CHANNEL_V
            this.BUILD_TIME = BUILD_TIME
        }
    }

    /**
     * 初始化上报配置
     *
     */
    fun initReport(bugtagsEnable: Boolean, crashReport: Boolean, REPORT_SIGN: String) {
        // Unlike init, this setter and initUrl overwrite the values on every call.
        isBugtagsEnabled = bugtagsEnable
        isCrashReportEnabled = crashReport
        this.REPORT_SIGN = REPORT_SIGN
    }

    /**
     * 初始化各种Host域名
     *
     * @param basePrefix   基本服务
     * @param quotesPrefix 行情服务
     * @param snsPrefix    个人服务
     * @param newsPrefix   咨询
     * @param updatePrefix 版本升级
     * @param extPrefix    初始化拓展路由业务
     * @param ubaPrefix    uba
     */
    fun initUrl(
        basePrefix: String,
        quotesPrefix: String,
        snsPrefix: String,
        newsPrefix: String,
        updatePrefix: String,
        extPrefix: String,
        ubaPrefix: String,
    ) {
        this.basePrefix = basePrefix
        this.quotesPrefix = quotesPrefix
        this.snsPrefix = snsPrefix
        this.newsPrefix = newsPrefix
        this.updatePrefix = updatePrefix
        this.extPrefix = extPrefix
        this.ubaPrefix = ubaPrefix
    }

    /**
     * 包ID
     */
    @JvmStatic
    lateinit var APPLICATION_ID: String
        /**
         * The private setter means only init can assign this.
         */
        private set

    /**
     * 是否开启Bugtags
     *
     * @return true 开启
     */
    var isBugtagsEnabled = false
        private set

    /**
     * 是否开启异常上报
     *
     * @return true 开启
     */
    var isCrashReportEnabled = false
        private set

    /**
     * 配置基本服务Host基础地址域名
     */
    lateinit var basePrefix: String

    /**
     * 消息服务
     */
    lateinit var snsPrefix: String
    /**
     * uba
     */
    lateinit var ubaPrefix: String
    /**
     * 行情
     */
    lateinit var quotesPrefix: String
    /**
     * 新闻服务
     */
    lateinit var newsPrefix: String
    /**
     * 配置升级更新Host基础地址域名
     */
    lateinit var updatePrefix: String

    /**
     * 初始化拓展路由业务
     */
    lateinit var extPrefix: String

    /**
     * 上报Key
     */
    lateinit var REPORT_SIGN: String

    /**
     * 调试级别
     *
     * @return level
     */
    @JvmStatic
    var debugFlag = 0
        private set

    /**
     * 是否启用Cookie
     *
     * @return true 启用
     */
    @JvmStatic
    var isCookieEnabled = true
        private set

    /**
     * 是否启用DNS
     *
     * @return true 启用
     */
    @JvmStatic
    var isDnsEnabled = false
        private set

    /**
     * 是否启用渠道
     *
     * @return true 启用
     */
    var isFlavorsEnabled = false

    /**
     * 该渠道打包方式
     */
    @JvmStatic
    lateinit var CHANNEL_V: String
        private set

    /**
     * 该渠道打包方式
     */
    @JvmStatic
    lateinit var CHANNEL_K: String
        private set

    /**
     * 打包时间
     */
    @JvmStatic
    lateinit var BUILD_TIME: String
        private set

    /**
     * 设置调试级别、Cookie与DNS开关
     */
    fun setDebugFlags(debugFlag: Int, cookieFlag: Boolean, dnsFlag: Boolean) {
        // The qualifier is needed because the parameter shadows the property of the same name.
        this@BuildConfigs.debugFlag = debugFlag
        isCookieEnabled = cookieFlag
        isDnsEnabled = dnsFlag
    }

}
