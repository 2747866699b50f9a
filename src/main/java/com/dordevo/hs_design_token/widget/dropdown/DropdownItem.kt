/*
 * Immutable dropdown entry; every field, including the generic payload D, is nullable.
 */
package com.dordevo.hs_design_token.widget.dropdown

data class DropdownItem<D>(
    val primaryText: String?,
    val secondaryText: String?,
    val icon: String?,
    val originalData: D?,
    val state: Int?
)
