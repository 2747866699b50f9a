/*
 * Hides the header root while the pager's adapter has no items and shows it once items exist,
 * changing visibility only when it differs. A null adapter counts as zero items.
 */
package com.draledor.stock.weibo.information.focus

import android.database.DataSetObserver
import android.view.View
import app.binding5.FocusHeaderBinding

class AdapterEmptyObserver(private val binding: FocusHeaderBinding) : DataSetObserver() {
    override fun onChanged() {
        val checkBothItems = (binding.focusPager.adapter?.count ?: 0) > 0
        when {
            !checkBothItems && binding.root.visibility != View.GONE -> {
                binding.root.visibility = View.GONE
            }
            checkBothItems && binding.root.visibility != View.VISIBLE -> {
                binding.root.visibility = View.VISIBLE
            }
        }
    }
}
