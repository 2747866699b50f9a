/*
 * Holds report settings in one process-wide instance. The instance is created once from a builder
 * block passed to init, and get may only be called after init has run.
 */
package com.dordevo.report

import com.draledor.common.domain.IBean

class Configuration private constructor(
    val baseUrl: String?,
    val debug: Boolean,
    val deviceId: String,
    val secretKey: String,
    val channelId: String,
    val uid: ()-> String) : IBean
{

    companion object
    {
        private const val FILE_NAME = "configuration"

        // Stays null until the first init call, and is never reset afterwards.
        private var config: Configuration? = null

        @JvmStatic
        fun get() : Configuration
        {
            // Throws NullPointerException if init has not run yet.
            return config!!
        }

        fun init(block: Builder.() -> Unit)
        {
            // Only the first init builds a configuration, and later blocks are not executed at
            // all.
            if (config == null)
            {
                val builder = Builder()
                block(builder)
                config = builder.build()
            }
        }
    }

    class Builder
    {
        // Every lateinit field must be assigned inside the init block. Otherwise build throws
        // UninitializedPropertyAccessException. uid stays a function, so its value is read only
        // when invoked.
        lateinit var baseUrl: String
        private var debug: Boolean = false
        lateinit var deviceId: String
        lateinit var secretKey: String
        lateinit var channelId: String
        lateinit var uid: ()-> String

        fun setDebug(debug: Boolean)
        {
            this.debug = debug
        }

        fun build() : Configuration
        {
            return Configuration(baseUrl, debug, deviceId, secretKey, channelId, uid)
        }
    }
}
