package com.hs.kmp.biz.mainland.domain.usecase

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.mainland.domain.model.MainlandRestrictionParams
import com.hs.kmp.biz.mainland.domain.model.MainlandRestrictionResult
import com.hs.kmp.biz.mainland.domain.repository.MainlandRestrictionRepository
import com.hs.kmp.datacenter.HsNetworkException

/**
 * 大陆限制检查用例
 *
 * 成功时返回 Repository 的结果；失败时不传递错误，返回未命中的结果。
 *
 * @param repository 大陆限制 Repository
 */
class CheckMainlandRestrictionUseCase(
    private val repository: MainlandRestrictionRepository
) {

    /**
     * 执行大陆限制检查
     *
     * Repository 返回 Failure 时，错误被忽略，结果视为未命中（hit = false）。
     *
     * @param params 入参
     * @return 始终为 Result.Success 封装的检查结果
     */
    suspend operator fun invoke(
        params: MainlandRestrictionParams
    ): Result<MainlandRestrictionResult, HsNetworkException> {

        return when (val result = repository.checkRestriction(params)) {
            is Result.Success -> Result.success(result.value)
            is Result.Failure -> Result.success(MainlandRestrictionResult(hit = false, address = null, triggerType = null))
        }
    }
}
