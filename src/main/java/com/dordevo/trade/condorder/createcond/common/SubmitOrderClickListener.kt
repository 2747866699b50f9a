/*
 * Click listener that starts the view model's conditional order submission in a coroutine tied to
 * the fragment's view lifecycle.
 */
package com.dordevo.trade.condorder.createcond.common

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.ui.click.SingleClickListener
import kotlinx.coroutines.launch

class SubmitOrderClickListener(private val fragment: CondMainFragment) :
    SingleClickListener() {

    /**
     * The job is cancelled when the fragment's view is destroyed, and viewLifecycleOwner throws if
     * read while no view exists.
     */
    override fun onMultiClick(v: View) {
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            //提交订单
            fragment.viewModel.submitCondOrder()
        }
    }
}
