/*
 * Calls a public no-argument method by name through reflection and returns its result. It returns
 * null when obj is null, the method is missing, or the call throws.
 */
package com.draledor.stock.tool

import app.log.Logger

class ReflectionTool {
    companion object {
        @JvmStatic
        fun callMethod(obj: Any?, methodName: String): Any? {
            obj?.let { activity ->
                return try {
                    activity::class.java.getMethod(methodName).invoke(activity)
                } catch (e: Exception) {
                    Logger.debug("ReflectionTool", "getFieldValue exception: $e")
                    null
                }
            }
            return null
        }
    }
}
