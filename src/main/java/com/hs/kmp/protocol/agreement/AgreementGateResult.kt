/*
 * Carries the outcome of one agreement gate check: agreements still to sign, statuses that are
 * absent, or nothing left to do.
 */
package com.hs.kmp.protocol.agreement

sealed interface AgreementGateResult {
    data class Pending(
        val scene: AgreementScene,
        val agreements: List<PendingAgreement>,
    ) : AgreementGateResult

    data class Blocked(
        val scene: AgreementScene,
        val reason: AgreementBlockReason,
        val agreementIds: List<String>,
    ) : AgreementGateResult

    data object Released : AgreementGateResult
}
