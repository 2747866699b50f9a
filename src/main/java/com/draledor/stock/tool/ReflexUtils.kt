/*
 * Reads a field by name through reflection, including private fields declared directly on obj's
 * class but not inherited ones. It returns null for a null key, a missing field, or a value that
 * is not a String.
 */
package com.draledor.stock.tool

object ReflexUtils {

    fun getField(obj: Any, key: String?): String? {
        if (key == null) return null
        try {
            val field = obj::class.java.getDeclaredField(key)
            field.isAccessible = true
            return field.get(obj) as String
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }
}
