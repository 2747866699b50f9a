package com.hs.kmp.biz.trade.tradelogin.ui

/**
 * 用户输入数据
 * 封装用户在登录界面输入的信息
 *
 * 支持两种登录方式：
 * 1. PASSWORD模式：传统密码登录
 * 2. BIOMETRIC模式：生物识别快速登录
 */
data class UserInputData(
    /**
     * 用户选择的登录方式
     * - PASSWORD：密码登录
     * - BIOMETRIC：生物识别登录
     */
    val loginMode: LoginMode,

    /**
     * 登录密码（PASSWORD模式时使用）
     */
    val password: String? = null,

    /**
     * 生物识别密钥（BIOMETRIC模式时使用）
     */
    val touchId: String? = null,

    /**
     * 登录方式标记
     */
    val loginType: String? = null,

    /**
     * 设备类型
     */
    val deviceType: String? = null,

    /**
     * 其他自定义参数
     * 用于存储未被上面字段覆盖的额外数据
     */
    val otherParams: MutableMap<String, String>? = null
) {
    /**
     * 向其他参数中添加自定义数据
     * @param key 参数键
     * @param value 参数值
     */
    fun addParam(key: String, value: String) {
        // Has no effect when otherParams is null, as it is after forBiometric, so the entry is
        // dropped.
        otherParams?.put(key, value)
    }

    /**
     * 获取其他参数中的自定义数据
     * @param key 参数键
     * @return 参数值，如果不存在返回null
     */
    fun getParam(key: String): String? {
        // Returns null both for a missing key and when otherParams is null.
        return otherParams?.get(key)
    }

    companion object {
        /**
         * 创建密码登录方式的数据
         * @param password 登录密码
         * @param authType 验证类型，为null时存为空字符串
         * @param authParam 验证参数，为null时存为空字符串
         * @return 密码登录的数据对象
         */
        fun forPassword(password: String, authType: String? = null, authParam: String? = null): UserInputData {
            return UserInputData(
                loginMode = LoginMode.PASSWORD,
                password = password,
                otherParams = mutableMapOf<String, String>().apply {
                    // Both keys are always stored, so getParam returns non-null for them.
                    put("authType", authType ?: "")
                    put("authParam", authParam ?: "")
                }
            )
        }

        /**
         * 创建生物识别登录方式的数据
         * @param touchId 生物识别密钥标识
         * @param loginType 登录方式标记
         * @param deviceType 设备类型
         * @return 生物识别登录的数据对象
         */
        fun forBiometric(touchId: String, loginType: String? = null, deviceType: String? = null): UserInputData {
            // otherParams stays null, so addParam on the result does nothing.
            return UserInputData(
                loginMode = LoginMode.BIOMETRIC,
                touchId = touchId,
                loginType = loginType,
                deviceType = deviceType
            )
        }

        /**
         * 创建自定义参数的数据对象
         * @param loginMode 登录方式
         * @param params 自定义参数
         * @return 包含自定义参数的数据对象
         */
        fun withCustomParams(loginMode: LoginMode, params: Map<String, String>): UserInputData {
            // params is copied, so later changes to the caller's map do not reach the result.
            // Password, touchId and loginType also remain in otherParams, and deviceType stays
            // null.
            return UserInputData(
                loginMode = loginMode,
                password = params["password"],
                touchId = params["touchId"],
                loginType = params["loginType"],
                otherParams = params.toMutableMap()
            )
        }
    }
}
