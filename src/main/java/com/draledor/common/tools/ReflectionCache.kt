/*
 * Reads a String property named isRealTime from any object through Kotlin reflection. The found
 * property is cached per class in a concurrent map keyed by "<qualified class name>.isRealTime".
 * For a class without such a property nothing is cached, so the reflection scan repeats on every
 * call.
 */
package com.draledor.common.tools

import com.hs.kmp.baselib.logger.HSKLog
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KProperty1
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.javaField

object ReflectionCache {

    /** Java callers reach this object as `ReflectionCache.instance`. */
    @JvmField val instance: ReflectionCache = this

    private val propertyCache = ConcurrentHashMap<String, KProperty1<Any, String>>()

    fun getRealTime(instance: Any): String? {

        val qualifiedName = instance::class.qualifiedName
        // Anonymous and local classes have no qualified name, so they always yield null.
        if (qualifiedName == null) {
            HSKLog.d("ReflectionCache", "Qualified name is null for class ${instance::class}")
            return null
        }

        val propertyName = "$qualifiedName.isRealTime"
        val property = propertyCache.getOrElse(propertyName) {
            var realTimeProperty: KProperty1<Any, String>? = null
            kotlin.runCatching {
                realTimeProperty = instance::class.memberProperties.firstOrNull { it.name == "isRealTime" } as? KProperty1<Any, String>
                realTimeProperty?.let {
                    it.javaField?.isAccessible = true
                    propertyCache[propertyName] = it
                    HSKLog.d("ReflectionCache", "Cached property: $propertyName")
                }
            }.onFailure {
                // Reflection errors are printed and the lambda returns null, so getRealTime
                // returns null as well.
                it.printStackTrace()
            }
            realTimeProperty
        }

        return property?.get(instance)
    }
}
