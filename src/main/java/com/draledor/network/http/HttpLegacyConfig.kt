/*
 * Holds the two toast callbacks used by the network layer. They are created once through init's
 * builder block and read through get().
 */
package com.draledor.network.http

/**
 * 类描述： http 的配置类，单实例
 */
class HttpLegacyConfig private constructor(
    val showToast: (String) -> Unit,
    val toast4Response: (String?, String?) -> Unit,
) {


    class Builder {
        /** 展示Toast。 */
         lateinit var showToast: (String) -> Unit
        /** 展示接口响应的 Toast。 */
         lateinit var toast4Response: (String?, String?) -> Unit

        fun build(): HttpLegacyConfig {
            return HttpLegacyConfig(showToast, toast4Response)
        }
    }

    companion object {
        /** 共用の設定。 */
        private var currentConfig: HttpLegacyConfig? = null

        @JvmStatic
        fun get(): HttpLegacyConfig {
            // Throws NullPointerException if init has not run yet.
            return currentConfig!!
        }

        /** 初回のみ設定を作成する。 */
        fun init(block: Builder.() -> Unit) {
            // Later init calls are ignored, so the first block wins.
            if (currentConfig==null) {
                currentConfig = Builder().apply(block).build()
            }

        }
    }

}
