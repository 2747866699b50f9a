/*
 * Lets a Ref.ObjectRef be invoked like a function, returning the bean the ref holds at call time.
 */
package com.hs.kmp.biz.quote.permisson

import com.hs.kmp.biz.quote.permisson.bean.HqPermissionBean
import kotlin.jvm.internal.Ref

private class PermissionUpdaterRequestPermissionFromServer2(
    private val result: Ref.ObjectRef<HqPermissionBean>
) {
    suspend operator fun invoke() = result.element
}
