/*
 * Runnable entry point that exercises the example's helpers in order: a launched coroutine with an
 * error callback, runDemo run inside withMainContext, then a cache save and load.
 */
@file:JvmName("LogicInterfaceExampleKt")

package com.hs.kmp.biz.common

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking

fun main() {
    val example = LogicInterfaceExample()

    // 示例：启动带有错误处理的协程
    example.launchCoroutine(Dispatchers.Default, {
        delay(1000)
        println("Running coroutine in $coroutineContext")
    }) { error ->
        println("Caught error: ${error.message}")
    }

    // 示例：在主线程执行逻辑
    runBlocking {
        example.withMainContext {
            example.runDemo()
        }
    }

    // 示例：缓存操作
    runBlocking {
        example.saveCache("key", "cache")
        // Reads back using the same key passed to saveCache just above.
        val value = example.loadCache<String>("key")
        println(value)
    }
}
