/*
 * Names why a gate result is blocked instead of pending or released.
 */
package com.hs.kmp.protocol.agreement

enum class AgreementBlockReason {
    MISSING_STATUS,
}
