/*
 * Single-method click callback for dropdown rows, usable as a lambda.
 */
package com.dordevo.hs_design_token.widget.dropdown

import android.view.View

fun interface IDTDropdownListener<D : Any> {
    fun onClick(view: View, item: CheckData<DropdownItem<D>>)
}
