/*
 * Reads platform details by reflection. A hidden system-properties getter supplies the platform
 * version, and a vendor build class supplies the OS brand for the Harmony check. Every reflective
 * failure is caught and discarded, so callers get an empty string or false instead of an
 * exception.
 */
package com.draledor.stock.tool

import android.text.TextUtils

class OsVersionHelper {

    companion object SystemPropertyReader {

        /**
         * 通过反射读取系统属性，为空或失败时返回 defaultValue
         */
        @JvmStatic
        private fun getSystemProperty(property: String, defaultValue: String): String {
            try {
                val clazz = Class.forName("android.os.SystemProperties")
                val getMethod = clazz.getDeclaredMethod("get", String::class.java)
                var value = getMethod.invoke(clazz, property) as String
                // An empty property value is treated like a failure and replaced by defaultValue.
                if (!TextUtils.isEmpty(value)) {
                    return value
                }
            } catch (e: Throwable) {
            }
            return defaultValue

        }

        @JvmStatic
        fun getPlatformVersion(): String? {
            return getSystemProperty("hw_sc.build.platform.version", "")
        }

        @JvmStatic
        fun isHarmonyOs(): Boolean {
            try {
                val clz = Class.forName("com.huawei.system.BuildEx")
                val os = clz.getMethod("getOsBrand").invoke(clz)
                // The brand match ignores case.
                return "Harmony".equals(os.toString(), true)
            } catch (e: Throwable) {
            }
            return false
        }
    }
}
