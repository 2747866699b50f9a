package com.hs.kmp.biz.mainland.data.repository

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.mainland.data.remote.api.MainlandRestrictionApi
import com.hs.kmp.biz.mainland.data.remote.dto.MainlandRestrictionRequestDto
import com.hs.kmp.biz.mainland.data.remote.dto.toDomain
import com.hs.kmp.biz.mainland.domain.model.MainlandRestrictionParams
import com.hs.kmp.biz.mainland.domain.model.MainlandRestrictionResult
import com.hs.kmp.biz.mainland.domain.repository.MainlandRestrictionRepository
import com.hs.kmp.datacenter.HsNetworkException

class MainlandRestrictionRepositoryImpl : MainlandRestrictionRepository {

    override suspend fun checkRestriction(
        params: MainlandRestrictionParams
    ): Result<MainlandRestrictionResult, HsNetworkException> {
        // Every null parameter is sent as an empty string, so all six request fields are always
        // non-null. A buzzType explicitly set to null is therefore sent empty, not as BUY.
        val requestDto = MainlandRestrictionRequestDto(
            longitude = params.longitude ?: "",
            latitude = params.latitude ?: "",
            mcc = params.mcc ?: "",
            mnc = params.mnc ?: "",
            vpn = params.vpn ?: "",
            buzzType = params.buzzType ?: ""
        )

        return when (val result =
            MainlandRestrictionApi.checkRestriction(requestDto)) {
            is Result.Success -> Result.success(result.value.toDomain())
            is Result.Failure -> Result.failure(result.error)
        }
    }
}
