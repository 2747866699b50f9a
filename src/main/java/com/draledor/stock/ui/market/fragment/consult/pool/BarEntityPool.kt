/*
 * Keeps two shared lists of reusable BarEntity objects, indexed by position, and hands out
 * entities from whichever list is active. obtain either resets the entity already at an index with
 * recycle() and the new values or appends a new one. flipActiveSlot switches lists, so the
 * previous pass's entities stay untouched.
 */
package com.draledor.stock.ui.market.fragment.consult.pool

import com.draledor.stock.ui.widget.chart.entity.BarEntity

/**
 * 含义：用于存储BarEntity对象的对象池
 */
class BarEntityPool {
    companion object {
        @Volatile
        private var pools: Array<MutableList<BarEntity>>? = null
        private var activeSlot = 1

        fun flipActiveSlot() {
            activeSlot = activeSlot xor 1
        }

        fun obtain(index: Int, x: String, y: String, data: Any): BarEntity = synchronized(BarEntityPool::class.java) {
            if (pools == null) {
                pools = arrayOf(
                    mutableListOf(),
                    mutableListOf()
                )
            }
            val list = pools?.get(activeSlot) ?: return@synchronized BarEntity(x, y, data)

            // Any index at or past the end appends, e.g. obtain(5) on a two-element list stores
            // the entity at position 2.
            val entity = if (index >= list.size) {
                BarEntity(x, y, data).also {
                    list.add(it)
                }
            } else {
                list[index].apply {
                    recycle()
                    this.x = x
                    this.y = y
                    this.data = data
                }
            }
            entity
        }
    }
}
