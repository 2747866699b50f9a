package com.dordevo.trade.demo.domain.repository

import com.github.kittinunf.result.Result
import com.hs.kmp.datacenter.HsNetworkException
import com.dordevo.trade.demo.domain.model.DemoText

/**
 * Demo文字仓库接口
 * 定义在Domain层，由Data层实现
 */
interface DemoTextRepository {
    /**
     * 获取Demo文字
     * @return Result<DemoText, HsNetworkException> 成功时返回DemoText，失败时返回HsNetworkException
     */
    suspend fun getDemoText(): Result<DemoText, HsNetworkException>
}
