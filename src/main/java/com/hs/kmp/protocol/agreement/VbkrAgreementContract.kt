/*
 * Holds the fixed agreement definitions each gate checks, pairing an agreement ID with the key for
 * its content.
 */
package com.hs.kmp.protocol.agreement

object VbkrAgreementContract {
    /**
     * The resolver keeps this list order in blocked and pending results.
     */
    val homeEntryDefinitions = listOf(
        AgreementDefinition(
            agreementId = "2024091900002",
            contentKey = "provisionStatement",
        ),
        AgreementDefinition(
            agreementId = "2024091900001",
            contentKey = "serviceAgreement",
        ),
    )
    val communityPostDefinitions = listOf(
        AgreementDefinition(
            agreementId = "2026051100001",
            contentKey = "communityConvention",
        ),
    )
}
