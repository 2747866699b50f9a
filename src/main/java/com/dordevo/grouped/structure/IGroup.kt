package com.dordevo.grouped.structure

/**
 * One group of a grouped list: the child rows under its header and whether they are shown.
 */
interface IGroup<C> {
    fun getChildList(): MutableList<C>

    fun isExpanded(): Boolean

    fun setExpanded(expand: Boolean)
}
