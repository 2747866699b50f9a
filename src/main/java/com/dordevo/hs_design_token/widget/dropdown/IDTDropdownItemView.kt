/*
 * Contract for a row view that renders one checkable dropdown item.
 */
package com.dordevo.hs_design_token.widget.dropdown

interface IDTDropdownItemView<D : Any> {

    fun bindData(item: CheckData<DropdownItem<D>>)

}
