package com.hs.kmp.biz.mainland.domain.repository

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.mainland.domain.model.MainlandRestrictionParams
import com.hs.kmp.biz.mainland.domain.model.MainlandRestrictionResult
import com.hs.kmp.datacenter.HsNetworkException

/**
 * 大陆限制 Repository 接口
 *
 * 定义大陆限制检查的数据访问契约。
 * 返回 [Result]<[MainlandRestrictionResult], [HsNetworkException]>。
 */
interface MainlandRestrictionRepository {

    /**
     * 检查大陆限制
     *
     * @param params 入参
     * @return 大陆限制检查结果，失败时为 Result.Failure(HsNetworkException)
     */
    suspend fun checkRestriction(
        params: MainlandRestrictionParams
    ): Result<MainlandRestrictionResult, HsNetworkException>
}
