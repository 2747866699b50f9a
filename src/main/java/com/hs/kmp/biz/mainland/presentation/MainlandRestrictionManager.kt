/*
 * Lazily builds one repository and one use case on first use and exposes checkRestriction, which
 * forwards the params to the use case and returns its Result of either a MainlandRestrictionResult
 * or an HsNetworkException. Building the use case is what first builds the repository, so both
 * live once for the object's lifetime.
 */
package com.hs.kmp.biz.mainland.presentation

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.mainland.data.repository.MainlandRestrictionRepositoryImpl
import com.hs.kmp.biz.mainland.domain.model.MainlandRestrictionParams
import com.hs.kmp.biz.mainland.domain.model.MainlandRestrictionResult
import com.hs.kmp.biz.mainland.domain.usecase.CheckMainlandRestrictionUseCase
import com.hs.kmp.datacenter.HsNetworkException

/**
 * 管理/封装 CheckMainlandRestrictionUseCase
 */
object MainlandRestrictionManager {
    private val repositoryLazy by lazy { createRepository() }
    private val useCaseLazy by lazy { createUseCase() }

    private fun getRepository() = repositoryLazy
    private fun getUseCase() = useCaseLazy

    private fun createRepository(): MainlandRestrictionRepositoryImpl =
        MainlandRestrictionRepositoryImpl()

    /**
     * Reads the repository through its lazy holder, so the use case gets the shared instance.
     */
    private fun createUseCase(): CheckMainlandRestrictionUseCase =
        CheckMainlandRestrictionUseCase(getRepository())

    suspend fun checkRestriction(
        params: MainlandRestrictionParams
    ): com.github.kittinunf.result.Result<MainlandRestrictionResult, HsNetworkException> =
        getUseCase().invoke(params)
}
