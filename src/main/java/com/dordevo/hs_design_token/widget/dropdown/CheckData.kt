/*
 * Wraps an optional payload with a mutable checked flag and a fixed enabled flag.
 */
package com.dordevo.hs_design_token.widget.dropdown

data class CheckData<D>(
    val data: D?,
    var isChecked: Boolean,
    val isEnable: Boolean,
)
