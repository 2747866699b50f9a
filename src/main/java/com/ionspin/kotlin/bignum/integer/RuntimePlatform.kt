/*
 * Reports the current platform, which is fixed here to Platform.JVM with no runtime check.
 */
package com.ionspin.kotlin.bignum.integer

 internal object RuntimePlatform {
    fun currentPlatform(): Platform {
        return Platform.JVM
    }
}
