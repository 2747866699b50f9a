/*
 * Holds the Application for SDK use; init must run before context is first read, because the lazy
 * value captures it then.
 */
package com.dordevo.hs_design_token

import android.app.Application
import android.content.Context

/**
 * SDK 内部用于获取 Application 的入口。
 */
object DtApp {
    private lateinit var app: Application

    val context: Context by lazy { app }

    fun init(context: Context) {
        app = context.applicationContext as Application
    }
}
