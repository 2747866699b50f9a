/*
 * Passes the ids to the repository in the given order and keeps only isSuccess, dropping any
 * failure's error.
 */
package com.hs.kmp.biz.functionConfig.domain.usecase

import com.github.kittinunf.result.isSuccess
import com.hs.kmp.biz.functionConfig.domain.repository.FunctionConfigRepository

/**
 * 保存收藏的功能列表，返回是否成功。
 */
class SaveFavoriteFunctionsUseCase(
    private val repository: FunctionConfigRepository
) {
    suspend operator fun invoke(positionCode: String, functionIds: List<Long>): Boolean =
        repository.saveFavoriteFunctions(positionCode, functionIds).isSuccess()
}
