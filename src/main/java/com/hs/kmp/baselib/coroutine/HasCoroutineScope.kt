/*
 * Lets an implementing type expose the coroutine scope its work runs in.
 */
package com.hs.kmp.baselib.coroutine

import kotlinx.coroutines.CoroutineScope

interface HasCoroutineScope {
    val coroutineScope: CoroutineScope
}
