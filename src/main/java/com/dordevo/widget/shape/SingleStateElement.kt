/*
 * Represents a single state attribute id. The `!` operator gives the negated id, meaning the state
 * is false. Adding a state with the same absolute id replaces this one; otherwise the two are
 * combined.
 */
package com.dordevo.widget.shape

import kotlin.math.abs

interface SingleStateElement : StateElement{

    val state : Int

    override val states: IntArray
        get() = intArrayOf(state)

    operator fun not() : SingleStateElement {
        return VariationalState(-this.state)
    }

    override operator fun plus(other: SingleStateElement): StateElement {
        // 同一状态（含取反）时以新状态替换
        return if (abs(other.state) == abs(this.state)) {
            other
        } else CombinedState(other.state, this.state)
    }
}
