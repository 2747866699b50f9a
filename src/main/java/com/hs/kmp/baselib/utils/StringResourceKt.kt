/*
 * Fills #{key} placeholders in localized strings: the resource is resolved by the platform
 * toLocal() first, then each map entry is substituted in turn.
 */
@file:JvmName("StringResourceKt")

package com.hs.kmp.baselib.utils

import dev.icerock.moko.resources.StringResource

/**
 * 替换带有占位符的字符串
 *
 * 注意：字符串中的占位符必须写成#{key}的形式
 *
 * @param formatArgs 入参键值对
 * @param replaceAll 是否全部都替换掉
 *
 * @return 返回替换后的字符串
 *
 */
fun String.replacePlaceholder(formatArgs: Map<String, Any?>, replaceAll: Boolean?): String {
    // Entries are applied in the map's iteration order, each on the previous result, and a null
    // value becomes empty text. Only replaceAll == true replaces every match, so "#{n}/#{n}" with
    // n=3 gives "3/#{n}" otherwise.
    return formatArgs.entries.fold(this) { acc, entry ->
        if (replaceAll == true) {
            acc.replace("#{${entry.key}}", entry.value?.toString() ?: "")
        } else {
            acc.replaceFirst("#{${entry.key}}", entry.value?.toString() ?: "")
        }
    }
}

fun StringResource.toLocal(formatArgs: Map<String, Any?>, replaceAll: Boolean? = null): String {
    return toLocal().replacePlaceholder(formatArgs, replaceAll)
}

fun toLocal(resource: StringResource): String = resource.toLocal()

fun StringResource.text(formatArgs: Map<String, Any?>, replaceAll: Boolean? = null): String = toLocal(formatArgs, replaceAll)

@JvmName("toLocalOf")
fun toLocal(resource: StringResource, formatArgs: Map<String, Any?>, replaceAll: Boolean? = null): String =
    resource.toLocal(formatArgs, replaceAll)
