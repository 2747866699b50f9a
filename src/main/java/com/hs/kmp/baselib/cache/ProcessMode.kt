/*
 * Chooses whether an HSCache opens its store for single- or multi-process access.
 */
package com.hs.kmp.baselib.cache

enum class ProcessMode {

    SINGLE_PROCESS,

    MULTI_PROCESS

}
