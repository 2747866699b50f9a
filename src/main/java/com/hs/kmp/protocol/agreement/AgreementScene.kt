/*
 * Identifies the entry point whose agreement gate a result belongs to.
 */
package com.hs.kmp.protocol.agreement

enum class AgreementScene {
    HOME_ENTRY,
    COMMUNITY_POST,
}
