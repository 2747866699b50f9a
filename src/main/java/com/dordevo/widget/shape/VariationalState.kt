/*
 * A single state built from a raw id, such as negation's negated id.
 */
package com.dordevo.widget.shape

internal class VariationalState internal constructor(override val state: Int) : SingleStateElement
