/*
 * Turns per-agreement sign statuses into a gate decision for the home entry or community post
 * scene. Platform beans are first converted with fromPlatformRecords, then passed to a resolve
 * function, which looks up each scene definition by ID. A missing record or a null signed flag
 * blocks the gate. Otherwise, agreements marked unsigned become pending, and if there are none,
 * the gate is released.
 */
package com.hs.kmp.protocol.agreement

import com.hs.kmp.biz.platform.agreement.CheckPlatformSignAgreementBean

object VbkrAgreementResolver {
    fun resolveHomeEntry(
        records: List<AgreementStatusRecord>?,
    ): AgreementGateResult = resolveGate(
        scene = AgreementScene.HOME_ENTRY,
        definitions = VbkrAgreementContract.homeEntryDefinitions,
        records = records,
    )

    fun resolveCommunityPost(
        records: List<AgreementStatusRecord>?,
    ): AgreementGateResult = resolveGate(
        scene = AgreementScene.COMMUNITY_POST,
        definitions = VbkrAgreementContract.communityPostDefinitions,
        records = records,
    )

    /**
     * Drops null beans and copies their fields unchanged; blank IDs are filtered out later in
     * resolveGate.
     */
    fun fromPlatformRecords(
        records: List<CheckPlatformSignAgreementBean?>?,
    ): List<AgreementStatusRecord> = records.orEmpty().mapNotNull { record ->
        record?.let {
            AgreementStatusRecord(
                agreementId = it.agreementId,
                signed = it.signed,
                agreementVersion = it.agreementVersion,
            )
        }
    }

    private fun resolveGate(
        scene: AgreementScene,
        definitions: List<AgreementDefinition>,
        records: List<AgreementStatusRecord>?,
    ): AgreementGateResult {
        // Indexes records by non-blank ID. If IDs repeat, toMap keeps the last record, and records
        // whose IDs match no definition are ignored.
        val recordMap = records.orEmpty()
            .mapNotNull { record ->
                val agreementId = record?.agreementId?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
                agreementId to record
            }
            .toMap()

        val missingAgreementIds = definitions
            .filter { recordMap[it.agreementId]?.signed == null }
            .map { it.agreementId }
        if (missingAgreementIds.isNotEmpty()) {
            return AgreementGateResult.Blocked(
                scene = scene,
                reason = AgreementBlockReason.MISSING_STATUS,
                agreementIds = missingAgreementIds,
            )
        }

        val pendingAgreements = definitions.mapNotNull { definition ->
            val record = recordMap.getValue(definition.agreementId)
            // Only an explicit false is pending. For example, home statuses true and false give
            // Pending with one agreement.
            if (record.signed != false) {
                return@mapNotNull null
            }

            PendingAgreement(
                agreementId = definition.agreementId,
                agreementVersion = record.agreementVersion?.takeIf { it.isNotBlank() },
                contentKey = definition.contentKey,
            )
        }

        return if (pendingAgreements.isEmpty()) {
            AgreementGateResult.Released
        } else {
            AgreementGateResult.Pending(
                scene = scene,
                agreements = pendingAgreements,
            )
        }
    }
}
