/*
 * Immutable display data for one selector option, plus its source data.
 */
package com.dordevo.hs_design_token.widget.selector

data class Selector<D>(
    val title: String?,
    val option: String?,
    val isClosable:Boolean,
    val originalData: D?
)
