package com.hs.kmp.biz.flow

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 *  缓存1条数据的SharedFlow
 */
fun <T> SingleCacheSharedFlow() = MutableSharedFlow<T>(replay = 1)
