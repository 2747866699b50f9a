/*
 * Supplies the dispatcher that request configs use; it returns null.
 */
package com.hs.kmp.datacenter

import kotlinx.coroutines.CoroutineDispatcher

@PublishedApi internal fun defaultDispatcher(): CoroutineDispatcher? = null
