/*
 * Builds one value lazily from the first argument given, with double-checked locking, then drops
 * the creator.
 */
package com.dordevo.common

open class SingletonHolder<T, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator
    @Volatile
    private var value: T? = null

    fun getInstance(arg: A): T =
        value ?: synchronized(this) {
            value ?: creator!!(arg).also { value = it; creator = null }
        }
}
