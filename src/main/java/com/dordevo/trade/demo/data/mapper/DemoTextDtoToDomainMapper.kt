/*
 * Turns a nullable DTO into the non-null domain model, filling in defaults for missing fields.
 */
package com.dordevo.trade.demo.data.mapper

import com.dordevo.trade.demo.data.dto.DemoTextDTO
import com.dordevo.trade.demo.domain.model.DemoText

/**
 * DTO到领域模型的Mapper
 */
object DemoTextDtoToDomainMapper {
    
    /**
     * 将DTO转换为Domain Model
     * @param dto 数据传输对象
     * @return 领域模型
     */
    fun map(dto: DemoTextDTO): DemoText {
        // Null content becomes an empty string, and a null timestamp becomes the current time at
        // mapping.
        return DemoText(
            content = dto.content ?: "",
            timestamp = dto.timestamp ?: System.currentTimeMillis()
        )
    }
}
