/*
 * Serves the demo text without any network call. It builds a fixed DTO stamped with the current
 * time, maps it to the domain model and wraps it in a successful Result.
 */
package com.dordevo.trade.demo.data.repository

import com.github.kittinunf.result.Result
import com.hs.kmp.datacenter.HsNetworkException
import com.dordevo.trade.demo.data.dto.DemoTextDTO
import com.dordevo.trade.demo.data.mapper.DemoTextDtoToDomainMapper
import com.dordevo.trade.demo.domain.model.DemoText
import com.dordevo.trade.demo.domain.repository.DemoTextRepository

/**
 * Demo文字仓库实现
 * 返回模拟数据并转换为领域模型
 */
class DemoTextRepositoryImpl : DemoTextRepository {
    
    /**
     * The HsNetworkException failure type comes from the interface, and this body never produces
     * it.
     */
    override suspend fun getDemoText(): Result<DemoText, HsNetworkException> {
        // 模拟从服务器返回的DTO数据
        val dto = DemoTextDTO(
            content = "这是一段来自服务器的Demo文字，用于测试Clean Architecture架构规范。",
            timestamp = System.currentTimeMillis()
        )
        
        // 将DTO转换为Domain Model
        val domainModel = DemoTextDtoToDomainMapper.map(dto)
        
        return Result.success(domainModel)
    }
}
