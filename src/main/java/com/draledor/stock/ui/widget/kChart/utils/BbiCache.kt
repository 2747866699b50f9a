/*
 * Keeps one process-wide list of BBI entities in a companion object, so every caller shares the
 * same instance; the getter returns null until a setter call or loadBbiEntities stores a list.
 */
package com.draledor.stock.ui.widget.kChart.utils

import com.draledor.stock.ui.widget.kChart.entity.chartbean.BBIEntity

class BbiCache {
    companion object {
        private var bbiEntities: ArrayList<BBIEntity> ?= null
        fun getBbiEntities(): ArrayList<BBIEntity> ?= com.draledor.stock.ui.widget.kChart.utils.BbiCache.Companion.bbiEntities
        fun setBbiEntities(value: ArrayList<BBIEntity> ?)
        {
            com.draledor.stock.ui.widget.kChart.utils.BbiCache.Companion.bbiEntities = value
        }
        fun loadBbiEntities() {
            setBbiEntities(BBIEntity.getBBIEntityList())
        }
    }
}
