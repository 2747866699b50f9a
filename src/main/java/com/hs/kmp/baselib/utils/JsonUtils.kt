/*
 * Wraps one shared Json configured to accept loose input, and adds a retry for payloads that send
 * an empty string where a nullable list or map is expected. Decoding first tries the plain
 * decoder. On a SerializationException, adaptElement walks the JsonElement alongside the target's
 * SerialDescriptor and turns those empty strings into JsonNull. Decoding is then retried only if
 * the tree changed. The nullable-returning functions log failures through HSKLog with tag and
 * return null, while decode and the internal OrThrow functions let the exception reach the caller.
 */
package com.hs.kmp.baselib.utils

import com.hs.kmp.baselib.logger.HSKLog
import kotlin.PublishedApi
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationException
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNames
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive

object JsonUtils {

    @JvmField val tag = JsonUtils::class.simpleName
    val instance: JsonUtils get() = this
    val logTag: String? get() = tag

    /**
     * isLenient accepts unquoted keys and values. explicitNulls=false omits null properties when
     * encoding and reads absent nullable fields as null. ignoreUnknownKeys skips extra fields.
     * coerceInputValues replaces nulls for non-nullable fields that have defaults, and unknown
     * enum values, with the default.
     */
    private fun configureJson(builder: JsonBuilder) {
        builder.prettyPrint = true
        builder.isLenient = true
        builder.explicitNulls = false
        builder.ignoreUnknownKeys = true
        builder.coerceInputValues = true
    }

    val json = Json { configureJson(this) }

    /**
     * 适配旧接口中与当前数据结构不一致的字段，使其能够正常解析。
     *
     * 在解析接口返回的JSON字符串时，可能出现可空的数组类型字段（`List`、`Set`等）或`Map`字段，服务端传了空字符串的情况。
     *
     * 解析时，空字符串无法映射为List、Set等空集合，因此直接解析会引发异常。
     * 此方法将此类空字符串修正为null，并递归处理对象、数组和Map中的子元素，使得解析可正常进行。
     *
     * @param element 待适配的[JsonElement]
     * @param descriptor [element]的[SerialDescriptor]
     *
     * @return 适配处理后的[JsonElement]
     *
     */
    private fun adaptElement(element: JsonElement, descriptor: SerialDescriptor): JsonElement {
        val kind = descriptor.kind
        //当前字段期望类型为可空的List或Map，但服务端传了String
        if (descriptor.isNullable && (kind == StructureKind.LIST || kind == StructureKind.MAP) && element is JsonPrimitive) {
            // Only an empty string becomes null. A non-empty string or a number for a nullable
            // list or map falls through unchanged, since the when below has no case for
            // primitives.
            if (element.isString && element.content.isEmpty()) {
                //说明返回的是空字符串，返回null
                return JsonNull
            }
        }
        when {
            //当前字段期望类型为data class或object，逐个适配其属性
            element is JsonObject && (kind == StructureKind.CLASS || kind == StructureKind.OBJECT) -> {
                // Keys are kept and only values are adapted, so the rebuilt object equals the
                // input unless some nested empty string was nulled.
                return JsonObject(element.mapValues { (name, v) ->
                    // 使用 getElementIndex 查找属性名
                    var index = descriptor.getElementIndex(name)
                    // A key matching no serial name is searched among the @JsonNames alternatives,
                    // and only when the configuration enables them. The first property whose
                    // alternatives contain the key is used.
                    if (index < 0 && json.configuration.useAlternativeNames) {
                        // 找到所有 JsonNames 注解，并查找是否匹配
                        (0 until descriptor.elementsCount).firstOrNull { i ->
                            descriptor.getElementAnnotations(i)
                                .filterIsInstance<JsonNames>()
                                .any { name in it.names }
                        }?.let { index = it }
                    }
                    // A key matching no property keeps its value untouched, and ignoreUnknownKeys
                    // later drops it.
                    val newValue = if (index >= 0) {
                        adaptElement(
                            element = v,
                            descriptor = descriptor.getElementDescriptor(index)
                        )
                    } else {
                        v
                    }
                    newValue
                })
            }

            //当前字段期望类型为List，逐个适配其元素
            element is JsonArray && kind == StructureKind.LIST -> {
                // A list descriptor has one element descriptor, at index 0, which applies to every
                // item.
                return JsonArray(element.map {
                    adaptElement(
                        element = it,
                        descriptor = descriptor.getElementDescriptor(0)
                    )
                })
            }

            //当前字段期望类型为Map，逐个适配其值
            element is JsonObject && kind == StructureKind.MAP -> {
                // Index 1 of a map descriptor describes the values, so keys are never adapted.
                return JsonObject(element.mapValues { adaptElement(it.value, descriptor.getElementDescriptor(1)) })
            }

            //Map以数组形式给出时，偶数位为键、奇数位为值
            element is JsonArray && kind == StructureKind.MAP -> {
                // For ["k", "", ...], item 0 is adapted with the key descriptor (0 % 2) and item 1
                // with the value descriptor (1 % 2).
                return JsonArray(element.mapIndexed { i, v -> adaptElement(v, descriptor.getElementDescriptor(i % 2)) })
            }

            else -> {
                return element
            }
        }
    }

    /**
     * A missing key gives null, and an explicit JSON null gives the text "null". An object or
     * array value throws, because jsonPrimitive fails on it.
     */
    fun JsonObject.content(key: String): String? {
        return this[key]?.jsonPrimitive?.content
    }


    fun getTag(): String? {
        return tag
    }


    @PublishedApi
    internal fun <T> decodeFromJsonElementOrThrow(
        deserializer: DeserializationStrategy<T>,
        element: JsonElement, failure: SerializationException? = null
    ): T {
        // A non-null failure means decoding has already failed, so the direct attempt is skipped
        // and the element goes straight to adaptation.
        if (failure == null) {
            try {
                return json.decodeFromJsonElement(deserializer, element)
            } catch (e: SerializationException) {
                val adaptedElement = adaptElement(element, descriptor = deserializer.descriptor)
                //如果兼容处理后adaptedElement与原来的element不一样，即adaptElement方法内部修改了内容，则再次调用json.decodeFromJsonElement(deserializer, adaptedElement)，否则直接抛出当前异常
                if (adaptedElement == element) {
                    throw e
                }
                return json.decodeFromJsonElement(deserializer, adaptedElement)
            }
        } else {
            val adaptedElement = adaptElement(element, descriptor = deserializer.descriptor)
            //如果兼容处理后adaptedElement与原来的element不一样，即adaptElement方法内部修改了内容，则再次调用json.decodeFromJsonElement(deserializer, adaptedElement)，否则直接抛出当前异常
            if (adaptedElement == element) {
                // The caller's original string-decoding error is rethrown, so the report describes
                // the first failure.
                throw failure
            }
            return json.decodeFromJsonElement(deserializer, adaptedElement)
        }
    }

    /**
     * Decodes element as T; unlike decodeFromJsonElement, a failure is thrown to the caller.
     */
    inline fun <reified T> decode(element: JsonElement): T =
        decodeFromJsonElementOrThrow(kotlinx.serialization.serializer<T>(), element)

    /** Same as decode. */
    inline fun <reified T> decodeFromJsonElement(element: JsonElement): T = decode(element)

    /** decodeFromString with T's serializer; null when the text doesn't decode. */
    inline fun <reified T> decodeFromString(string: String): T? =
        decodeFromString(kotlinx.serialization.serializer<T>(), string)

    /** encodeToString with T's serializer; null when the value doesn't encode. */
    inline fun <reified T> encodeToString(value: T): String? =
        encodeToString(kotlinx.serialization.serializer<T>(), value)

    /**
     * Catches every Exception, logs it and returns null. When T is nullable, a failure looks the
     * same as a decoded null.
     */
    fun <T> decodeFromJsonElement(deserializer: DeserializationStrategy<T>, element: JsonElement): T? {
        return try {
            decodeFromJsonElementOrThrow<T>(deserializer, element)
        } catch (e: Exception) {
            HSKLog.error(message = "decodeFromJsonElement throw Exception", e, tag)
            null
        }
    }

    @PublishedApi
    internal fun <T> decodeFromStringOrThrow(deserializer: DeserializationStrategy<T>, string: String): T {
        try {
            return json.decodeFromString(deserializer, string)
        } catch (e: SerializationException) {
            //适配老的string格式
            val element = json.parseToJsonElement(string)
            // If the text is not valid JSON at all, parseToJsonElement throws here, and that error
            // reaches the caller instead of e.
            return decodeFromJsonElementOrThrow<T>(deserializer, element = element, failure = e)
        }
    }

    fun <T> decodeFromString(deserializer: DeserializationStrategy<T>, string: String): T? {
        return try {
            decodeFromStringOrThrow<T>(deserializer, string)
        } catch (e: Exception) {
            HSKLog.error(message = "JSON字符串 $string 解码异常", e, tag)
            null
        }
    }

    fun <T> encodeToJsonElement(serializer: SerializationStrategy<T>, value: T): JsonElement? {
        return try {
            json.encodeToJsonElement(serializer, value)
        } catch (e: Exception) {
            HSKLog.error(message = "encodeToJsonElement throw Exception", e, tag)
            null
        }
    }

    fun <T> encodeToString(serializer: SerializationStrategy<T>, value: T): String? {
        return try {
            json.encodeToString(serializer, value)
        } catch (e: Exception) {
            HSKLog.error(message = "encodeToString throw Exception", e, tag)
            null
        }
    }

    fun parseToJsonElement(string: String): JsonElement? {
        return try {
            json.parseToJsonElement(string)
        } catch (e: Exception) {
            HSKLog.error(message = "parseToJsonElement throw Exception", e, tag)
            null
        }
    }
}
