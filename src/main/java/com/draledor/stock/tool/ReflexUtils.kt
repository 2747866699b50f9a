package com.draledor.stock.tool

object ReflexUtils {

    fun getField(obj: Any, key: String?): String? {
        if (key == null) return null
        try {
            // Only fields declared on the object's own class are found. A missing field or a
            // non-String value returns null.
            val f = obj::class.java.getDeclaredField(key)
            f.isAccessible = true
            return f.get(obj) as String
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }
}
