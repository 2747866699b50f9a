/*
 * A notice bar variant exposes its inflated binding and a setup step that prepares it.
 */
package com.dordevo.hs_design_token.widget.noticebar

import androidx.viewbinding.ViewBinding

internal interface NoticeBarDelegate<VB : ViewBinding> {

    val viewBinding: VB

    fun setup()

}
