/*
 * Enumerates the runtime targets that RuntimePlatform.currentPlatform can report.
 */
package com.ionspin.kotlin.bignum.integer

 internal enum class Platform {
    JVM,
    NATIVE,
    JS,
    WASMJS,
}
