/*
 * Base ListAdapter for dropdown rows whose items are CheckData-wrapped DropdownItem values,
 * compared with the supplied diff callback. Subclasses create and bind the view holders using the
 * shared attributes and listener.
 */
package com.dordevo.hs_design_token.widget.dropdown

import android.view.Gravity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.viewbinding.ViewBinding
import com.dordevo.hs_design_token.widget.uibase.DTBindingViewHolder

abstract class IDTDropdownAdapter<D : Any, VB : ViewBinding>(
    protected val attributes: DropdownAttrs?,
    protected val listener: IDTDropdownListener<D>?,
    diffCallback: DiffUtil.ItemCallback<CheckData<DropdownItem<D>>>
) : ListAdapter<CheckData<DropdownItem<D>>, DTBindingViewHolder<VB>>(diffCallback) {


    protected fun setContentGravity(target: View) {
        attributes?.let { attrs ->
            if (target.layoutParams is ConstraintLayout.LayoutParams) {
                val layoutParams = target.layoutParams as ConstraintLayout.LayoutParams
                // CENTER gives bias 0.5 and END gives 1. Any other gravity value gives 0, the
                // start side. Reassigning layoutParams makes the change take effect.
                layoutParams.horizontalBias = when (attrs.contentGravity) {
                    Gravity.CENTER -> 0.5f
                    Gravity.END -> 1f
                    else -> 0f
                }
                target.layoutParams = layoutParams
            }
        }
    }

    /**
     * A null list clears the rows.
     */
    fun setData(newData: List<CheckData<DropdownItem<D>>>?) {
        submitList(newData)
    }


}
