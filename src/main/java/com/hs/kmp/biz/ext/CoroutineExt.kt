/*
 * Launches a block on Dispatchers.IO in the receiver scope. The block runs once, or repeatedly
 * with a fixed pause after each run until the returned Job is cancelled.
 */
package com.hs.kmp.biz.ext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 *  协程定时器 默认 Dispatchers.IO
 *  @param delayMillis 每次执行完后的延时时长(毫秒)。<= 0 只执行一次
 *  @param block 执行代码块
 */
fun CoroutineScope.launchLoop(delayMillis: Long, block: suspend (CoroutineScope) -> Unit): Job =
    launch(Dispatchers.IO) {
        if (delayMillis <= 0) {
            block(this)
            return@launch
        }
        while (isActive) {
            block(this)
            // The pause comes after each run, so the first run starts without waiting.
            delay(delayMillis)
        }
    }
