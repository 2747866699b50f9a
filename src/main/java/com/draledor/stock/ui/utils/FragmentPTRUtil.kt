package com.draledor.stock.ui.utils

import androidx.fragment.app.FragmentManager
import `in`.srain.cube.views.ptr.PtrRefresh

/**
 * A page's pull to refresh handed on to its child pages: each added child that can refresh (PtrRefresh) reloads
 * itself and shows its own loading state (ETFProfileFragment, FinancialFragment, the shareholder and analysis tabs).
 */
object FragmentPTRUtil {
    fun refreshChildFragments(manager: FragmentManager?) {
        manager?.fragments?.forEach { child ->
            if (child.isAdded && child is PtrRefresh) {
                child.onPtrRefresh()
            }
        }
    }
}
