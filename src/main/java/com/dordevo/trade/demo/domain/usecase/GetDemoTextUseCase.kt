/*
 * Forwards to the injected repository and returns its Result unchanged, so callers see success or
 * failure as the repository reported it. As an operator it is called as useCase().
 */
package com.dordevo.trade.demo.domain.usecase

import com.github.kittinunf.result.Result
import com.hs.kmp.datacenter.HsNetworkException
import com.dordevo.trade.demo.domain.model.DemoText
import com.dordevo.trade.demo.domain.repository.DemoTextRepository

/**
 * 获取Demo文字用例
 * 封装了获取Demo文字的业务逻辑
 */
class GetDemoTextUseCase(
    private val repository: DemoTextRepository
) {
    /**
     * 执行获取Demo文字操作
     * @return Result<DemoText, HsNetworkException> 成功时返回DemoText，失败时返回HsNetworkException
     */
    suspend operator fun invoke(): Result<DemoText, HsNetworkException> {
        return repository.getDemoText()
    }
}
