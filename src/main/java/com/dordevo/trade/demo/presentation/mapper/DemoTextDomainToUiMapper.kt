/*
 * Turns a domain model into display strings, formatting its millisecond timestamp as date-time
 * text.
 */
package com.dordevo.trade.demo.presentation.mapper

import com.dordevo.trade.demo.domain.model.DemoText
import com.dordevo.trade.demo.presentation.model.DemoTextUiModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 领域模型到UI模型的Mapper
 */
object DemoTextDomainToUiMapper {
    
    /**
     * The formatter is built once, with the default locale and time zone of that moment; in a UTC
     * zone, timestamp 0 formats as 1970-01-01 00:00:00.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    
    /**
     * 将Domain Model转换为UI Model
     * @param domainModel 领域模型
     * @return UI模型
     */
    fun map(domainModel: DemoText): DemoTextUiModel {
        return DemoTextUiModel(
            displayText = domainModel.content,
            formattedTime = dateFormat.format(Date(domainModel.timestamp))
        )
    }
}
