package com.hs.kmp.biz.platform

import com.hs.kmp.biz.platform.agreement.CheckPlatformSignAgreementBean

/**
 * 用 [queriedVersions] 中查询到的非空白版本号，替换 [records] 中对应 `agreementId` 条目的 `agreementVersion`。
 *
 * @param queriedVersions `agreementId` → `agreementVersion`
 */
fun mergeQueriedAgreementVersions(
    records: List<CheckPlatformSignAgreementBean?>?,
    queriedVersions: Map<String, String?>,
): List<CheckPlatformSignAgreementBean?>? {
    // If there is nothing to merge, the same list instance is returned.
    if (records.isNullOrEmpty() || queriedVersions.isEmpty()) return records
    return records.map { bean ->
        if (bean == null) return@map null
        // A blank id, or a missing or blank queried version, keeps the entry as it is. Null
        // entries stay in their positions.
        val id = bean.agreementId?.takeIf { it.isNotBlank() } ?: return@map bean
        val v = queriedVersions[id]?.takeIf { it.isNotBlank() } ?: return@map bean
        // A copy is made only when the version really changes, for example "1" becomes "2".
        // Unchanged entries keep their identity.
        if (bean.agreementVersion == v) bean else bean.copy(agreementVersion = v)
    }
}
