/*
 * Starts the Bugly crash reporter by reflection, so nothing here links against that library; if
 * the class or method cannot be found or the call fails, the exception is only logged at debug
 * level.
 */
package com.dordevo.app_core.utils

import android.content.Context
import android.util.Log
import app.log.Logger

class CrashReport {
    companion object {
        /**
         * 使用反射加载 com/tencent/bugly/crashreport/CrashReport
         */
        @JvmStatic
        fun init(context: Context) {
            try {
                val clazz = Class.forName("com.tencent.bugly.crashreport.CrashReport")
                // Boolean::class.java is the primitive boolean type, so this finds a static
                // initCrashReport(Context, String, boolean); the null receiver on invoke matches
                // that static call.
                val method = clazz.getMethod("initCrashReport", Context::class.java, String::class.java, Boolean::class.java)
                method.invoke(null, context, "YOUR_BUGLY_APP_ID", true)
            } catch (e: Exception) {
                Logger.debug("CrashReport", Log.getStackTraceString(e))
            }
        }
    }
}
