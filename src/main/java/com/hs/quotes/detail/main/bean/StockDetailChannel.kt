package com.hs.quotes.detail.main.bean

import com.draledor.common.domain.IBean

/**
 * Equality ignores show, so channels with the same name match even when their visibility differs.
 */
data class StockDetailChannel(var name: String, var show: Int) : IBean {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StockDetailChannel) return false

        return this.name == other.name
    }

    // Only the name takes part in equality, so only the name is hashed
    override fun hashCode(): Int {
        return name.hashCode()
    }

    /**
     * Only 1 means shown; any other value hides the channel.
     */
    fun isShow(): Boolean {
        return show == 1
    }
}
