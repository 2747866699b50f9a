/*
 * Small inline control helpers: null-safe iteration and mapping, a conditional block, an
 * exception-to-null wrapper that logs, and branching on equality.
 */
package com.hs.kmp.baselib.coverage

import com.hs.kmp.baselib.logger.HSKLog

inline fun <T> forEach(list: Collection<T>?, action: (T) -> Unit) {
    list?.forEach {
        action(it)
    }
}

inline fun isTrue(t: Boolean, block: () -> Unit) {
    if (t) {
        block()
    }
}

inline fun <T : Any?, R : Any?> notNull(t: T?, block: (T) -> R?): R? {
    return t?.let { block(it) }
}

inline fun <T : Any?> tryCatch(tag: String, msg: String?, block: () -> T?): T? {
    try {
        return block()
    } catch (e: Exception) {
        // Uses the two-argument HSKLog.e, which always uploads the log.
        HSKLog.e(tag, "${msg ?: "Exception"}: ${e.message}")
        return null
    }
}

/**
 * original、actual 同为 null 和 原值/实际值 同等表现
 */
inline fun <T : Any?, R : Any?> whenIfElse(original: T?, actual: T?, ifBlock: () -> R?, elseBlock: () -> R?): R? {
    return when (original == actual) {
        true -> ifBlock()
        false -> elseBlock()
    }
}

/**
 * Same as whenIfElse, but the else block is passed first; two nulls count as equal and run
 * ifBlock.
 */
inline fun <T : Any, R : Any?> whenIfElseReturn(original: T?, actual: T?, elseBlock: () -> R?, ifBlock: () -> R?): R? {
    return when (original == actual) {
        true -> ifBlock()
        false -> elseBlock()
    }
}
