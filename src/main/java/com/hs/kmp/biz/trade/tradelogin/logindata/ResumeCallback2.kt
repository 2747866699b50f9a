/*
 * Adapts a cancellable continuation into a plain (TouchSaveBean?) -> Unit callback, so
 * callback-style code can hand back a bean or null and resume the suspended coroutine successfully
 * with that value.
 */
package com.hs.kmp.biz.trade.tradelogin.logindata

import kotlinx.coroutines.CancellableContinuation

class ResumeCallback2(private val continuation: CancellableContinuation<TouchSaveBean?>) : (TouchSaveBean?) -> Unit {
    fun resumeWithValue(value: TouchSaveBean?) {
        // 以成功态的形式，恢复协程的运行
        continuation.resumeWith(Result.success(value))
    }

    // 重载函数调用运算符，使该类的实例能够像函数一样被调用
    // 在定义一个类时，如果提供了一个 invoke 方法并将其标记为 operator fun，则该类的实例就可以被当作函数来调用
    override fun invoke(value: TouchSaveBean?) {
        resumeWithValue(value)
    }
}
