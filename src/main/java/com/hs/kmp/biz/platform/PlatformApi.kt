/*
 * Wraps the platform and gateway agreement, course and news endpoints as suspend calls that return
 * decoded beans, nullable lists or a success flag. Most calls go through DcInstanceHolder or
 * DcUtilHolder, while requestSignAgreement calls Requests directly and maps the Either result into
 * a RespData itself. Checking platform agreements takes three steps: fetch the signed status of
 * every id, look up the current version of each unsigned agreement, then merge those versions back
 * through mergeQueriedAgreementVersions.
 */
package com.hs.kmp.biz.platform

import com.hs.kmp.biz.platform.agreement.CheckPlatformSignAgreementBean
import arrow.core.Either
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.platform.agreement.AgreementQueryBean
import com.hs.kmp.biz.platform.agreement.CheckSignAgreementListBean
import com.hs.kmp.biz.platform.agreement.CryptoCurrencyTradingBean
import com.hs.kmp.biz.platform.agreement.PlatformSignAgreementResultBean
import com.hs.kmp.biz.platform.agreement.SignAgreementResultBean
import com.hs.kmp.biz.platform.bean.AgreementBean
import com.hs.kmp.biz.platform.bean.CourseBean
import com.hs.kmp.biz.platform.bean.CryptoCourseBean
import com.hs.kmp.biz.platform.bean.HotListBean
import com.hs.kmp.biz.platform.bean.HotNewsBean
import com.hs.kmp.datacenter.DcInstanceHolder
import com.hs.kmp.datacenter.DcUtilHolder
import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonObject

/**
 * 用 [queriedVersions] 中查询到的非空白版本号，替换 [records] 中对应 `agreementId` 条目的 `agreementVersion`。
 *
 * @param queriedVersions `agreementId` → `agreementVersion`
 */
fun mergeQueriedAgreementVersions(
    records: List<CheckPlatformSignAgreementBean?>?,
    queriedVersions: Map<String, String?>,
): List<CheckPlatformSignAgreementBean?>? {
    // A null or empty list is returned as is, and an empty map means there is nothing to replace.
    if (records.isNullOrEmpty() || queriedVersions.isEmpty()) return records
    return records.map { bean ->
        if (bean == null) return@map null
        // Entries with a null or blank agreementId are kept unchanged, as are entries whose
        // looked-up version is missing or blank.
        val id = bean.agreementId?.takeIf { it.isNotBlank() } ?: return@map bean
        val v = queriedVersions[id]?.takeIf { it.isNotBlank() } ?: return@map bean
        // A copy is made only when the version differs, so unchanged entries keep their identity;
        // for example {id "a", version "1"} with map {"a" to "2"} becomes version "2", while map
        // {"a" to ""} leaves "1".
        if (bean.agreementVersion == v) bean else bean.copy(agreementVersion = v)
    }
}

object PlatformApi {

    suspend fun requestIsAllowTradeCrypto(): CryptoCurrencyTradingBean? =
        DcInstanceHolder.getCommonData<CryptoCurrencyTradingBean>(
            HSAppUrl.Platform,
            "/kh/apply/online/check/va-apply-info",
            type = HSRequestType.FormJson
        ).requestSuspend()


    suspend fun requestCryptoCourse(): List<CryptoCourseBean>? {
        return try {
            // Only HsNetworkException is turned into null; any other exception still reaches the
            // caller.
            DcUtilHolder.suspendRequest<CourseBean>(
                HSAppUrl.Platform,
                "/cms/crypto/course",
                emptyMap(),
                HSRequestType.FormJson
            )?.courseList
        } catch (e: HsNetworkException) {
            null
        }
    }

    suspend fun requestHotNews(): HotNewsBean? {
        return try {
            // Only the first hot news item is returned, and getOrNull(0) gives null when the list
            // is empty.
            DcUtilHolder.suspendRequest<HotListBean>(
                HSAppUrl.Platform,
                "/cms/crypto/hot",
                emptyMap(),
                HSRequestType.FormJson
            )?.hotNews?.getOrNull(0)
        } catch (e: HsNetworkException) {
            null
        }
    }

    suspend fun requestSignAgreement(agreementId: String): RespData<SignAgreementResultBean> {
        // The request is built by hand so that the response status (component1) can be returned
        // alongside the decoded bean.
        val result = Requests.request<JsonElement>(ApiParams().apply {
            baseUrl = HSAppUrl.Platform
            urlPath = "/protocol/option-premarket/sign"
            params = mapOf("agreementId" to agreementId)
            method = HSHttpMethod.post
            type = HSRequestType.FormJson
            enabled = true
        })
        return when (result) {
            is Either.Right -> {
                val data = result.value
                // The result bean is carried in the "data" field of the response body
                val bean = data?.component2()?.jsonObject?.get("data")?.let { element ->
                    JsonUtils.json.decodeFromJsonElement<SignAgreementResultBean>(element)
                }
                RespData(data?.component1(), bean)
            }
            is Either.Left -> {
                // Unknown errors that carry an HsNetworkException supply the code and message;
                // Server errors and other Unknown causes leave both null.
                val exception = when (val error = result.value) {
                    is HttpError.Unknown -> error.exc as? HsNetworkException
                    is HttpError.Server -> null
                }
                // The failure result is marked false with no bean, and its message falls back from
                // message to msg.
                RespData(
                    RespData.Ro(false, exception?.code, exception?.message ?: exception?.msg, null, null, null),
                    null
                )
            }
        }
    }

    suspend fun requestCheckSignAgreement(bizType: String): CheckSignAgreementListBean? =
        DcInstanceHolder.getCommonData<CheckSignAgreementListBean>(
            HSAppUrl.Platform,
            "/protocol/queryProtocolSignStatus",
            mapOf("bizType" to bizType),
            HSRequestType.FormJson
        ).requestSuspend()

    suspend fun requestPlatformAgreementContent(agreementId: String): AgreementBean? =
        DcInstanceHolder.getCommonData<AgreementBean>(
            HSAppUrl.Gateway,
            "/std-passport/agreement/query",
            mapOf("agreementId" to agreementId),
            HSRequestType.Form
        ).requestSuspend()

    suspend fun requestCheckPlatformSignAgreement(agreementIds: String): List<CheckPlatformSignAgreementBean?>? {
        // The agreementIds value is sent to the gateway as a single parameter.
        val list = DcInstanceHolder.getCommonData<List<CheckPlatformSignAgreementBean?>>(
            HSAppUrl.Gateway,
            "/std-passport/agreement/multipleCheckSigned",
            mapOf("agreementIds" to agreementIds),
            HSRequestType.Form
        ).requestSuspend()
        // Look up the current version of every agreement that is not signed yet
        val queriedVersions = list.orEmpty()
            .mapNotNull { bean ->
                bean?.takeIf { item -> item.signed == false }?.agreementId?.takeIf { it.isNotBlank() }
            }
            .distinct()
            .associateWith { agreementId ->
                requestQueryPlatformAgreement(agreementId)
                    ?.agreementVersion
                    ?.takeIf { version -> version.isNotBlank() }
            }
        // Only entries with signed == false get looked up; signed or null-status entries keep the
        // server's version. Lookups run one after another, one for each distinct id.
        return mergeQueriedAgreementVersions(list, queriedVersions)
    }

    private suspend fun requestQueryPlatformAgreement(agreementId: String): AgreementQueryBean? =
        runCatching {
            DcInstanceHolder.getCommonData<AgreementQueryBean>(
                HSAppUrl.Gateway,
                "/std-passport/agreement/query",
                mapOf("agreementId" to agreementId),
                HSRequestType.Form
            ).requestSuspend()
        }.getOrNull()

    suspend fun requestSignPlatformAgreement(
        agreementId: String,
        agreementVersion: String?,
    ): Boolean {
        val params = mutableMapOf("agreementId" to agreementId)
        // agreementVersion is added only when it is non-blank; otherwise only agreementId is sent.
        agreementVersion?.takeIf { it.isNotBlank() }?.let { params["agreementVersion"] = it }
        val signResult = DcInstanceHolder.getCommonData<PlatformSignAgreementResultBean>(
            HSAppUrl.Gateway,
            "/std-passport/agreement/signed",
            params,
            HSRequestType.Form
        ).requestSuspend()
        // A null response counts as failure, while a null success field counts as success.
        return signResult != null && signResult.success != false
    }
}
