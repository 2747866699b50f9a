package com.dordevo.widget.shape

import kotlin.math.abs

/**
 * Several states that must hold together; adding a state that is already there (or its negation)
 * replaces it.
 */
internal class CombinedState(vararg override val states: Int) : StateElement {
    override fun plus(other: SingleStateElement): StateElement =
        CombinedState(*(states.filter { abs(it) != abs(other.state) } + other.state).toIntArray())
}
