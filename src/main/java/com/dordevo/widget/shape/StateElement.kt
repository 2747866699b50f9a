/*
 * The common contract for states: the ids they hold, and adding one more.
 */
package com.dordevo.widget.shape

interface StateElement {

    operator fun plus(other : SingleStateElement) : StateElement

    val states : IntArray
}
