/*
 * Parses JSON into a given class with a Gson whose int and Integer fields are read by an
 * ActivityTracker adapter. fromJson registers the factory on a fresh builder, and Gson then asks
 * the factory for each type it meets while parsing.
 */
package com.draledor.stock.config.gsonfix

import bo.ActivityTracker
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import x2.TypeToken

class GsonFixMainConfigUtils {
    companion object {
        @JvmStatic
        fun <T> fromJson(json: String, classOfT: Class<T>): T {
            // A new Gson is built on every call, so each parse pays the setup cost.
            return GsonBuilder()
                    .registerTypeAdapterFactory(IntegerAdapterFactory())
                    .create()
                    .fromJson(json, classOfT)
        }
    }

    // Hands int and Integer types to the custom adapter; every other type uses Gson's default.
    private class IntegerAdapterFactory : TypeAdapterFactory {
        override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
            val rawType = type.rawType
            // javaPrimitiveType matches int and javaObjectType matches Integer. Long, Short and
            // other number types fall through to Gson.
            return if (rawType == Int::class.javaPrimitiveType || rawType == Int::class.javaObjectType) {
                // The cast is unchecked and relies on ActivityTracker being a TypeAdapter.
                ActivityTracker() as TypeAdapter<T>
            } else null
        }
    }
}
