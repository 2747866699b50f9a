/*
 * A callback for a click on a function item, receiving the clicked view and its
 * FunctionItemUIModel.
 */
package com.draledor.stock.ui.market.homequotes.explore

import android.view.View
import com.hs.kmp.biz.functionConfig.presentation.FunctionItemUIModel

interface OnFunctionClickListener {
    fun onClick(view: View, item: FunctionItemUIModel)
}
