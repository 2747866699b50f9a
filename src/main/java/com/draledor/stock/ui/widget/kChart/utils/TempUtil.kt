/*
 * Exposes two extension functions as static methods that Java can call. mergeMinuteEntity runs the
 * extension on bean with entity as its argument, and getMinuteTradeEntity runs it on the string
 * array.
 */
package com.draledor.stock.ui.widget.kChart.utils

import com.draledor.stock.ui.widget.kChart.entity.basebean.KlineBean
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinuteTradeEntity
import com.draledor.stock.ui.widget.kChart.entity.chartbean.TechnicalIndexEntity
import com.draledor.stock.ui.widget.kChart.ext.getMinuteTradeEntity
import com.draledor.stock.ui.widget.kChart.ext.mergeMinuteEntity

class TempUtil {
    companion object {
        @JvmStatic
        fun mergeMinuteEntity(entity: TechnicalIndexEntity?, bean: KlineBean?): TechnicalIndexEntity? {
            return bean.mergeMinuteEntity(entity)
        }

        @JvmStatic
        fun getMinuteTradeEntity(strings: Array<String>?): MinuteTradeEntity {
            return strings.getMinuteTradeEntity()
        }
    }
}
