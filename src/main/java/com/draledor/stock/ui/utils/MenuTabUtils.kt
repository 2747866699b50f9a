/*
 * Builds SmartTabLayout tab providers. Each shorter overload fills in defaults and delegates to
 * the next, until MenuTabProvider receives a layout, a text view id and left, middle and right tab
 * backgrounds.
 */
package com.draledor.stock.ui.utils

import com.dordevo.common.R
import com.ogaclejapan.smarttablayout.MenuTabProvider
import com.ogaclejapan.smarttablayout.SmartTabLayout

object MenuTabUtils {
    fun createMenuTabProvider(): SmartTabLayout.TabProvider {
        // Defaults to the shared menu tab layout and its tv_tabItem text view.
        return createMenuTabProvider(R.layout.cm_menu_tab_item, R.id.tv_tabItem)
    }

    fun createMenuTabProvider(
        tabViewLayoutId: Int,
        tabViewTextViewId: Int
    ): SmartTabLayout.TabProvider {
        // Supplies the rounded left, center and right background drawables.
        return createMenuTabProvider(
            tabViewLayoutId, tabViewTextViewId,
            R.drawable.tab_round_left,
            R.drawable.tab_round_center,
            R.drawable.tab_round_right
        )
    }

    fun createMenuTabProvider(
        tabViewLayoutId: Int,
        tabViewTextViewId: Int,
        tabBgLeftId: Int,
        tabBgMiddleId: Int,
        tabBgRightId: Int
    ): SmartTabLayout.TabProvider {
        return MenuTabProvider(
            tabViewLayoutId, tabViewTextViewId, tabBgLeftId, tabBgMiddleId, tabBgRightId
        )
    }
}
