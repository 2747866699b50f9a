package com.dordevo.grouped.decoration

import android.graphics.drawable.Drawable

/**
 * The dividers of a grouped list and their sizes in pixels, by group and child position: what a grouped grid
 * decoration draws between headers, footers and children.
 */
interface DividerOffsetProvider {
    fun getHeaderDivider(groupPosition: Int): Drawable?

    fun getHeaderDividerSize(groupPosition: Int): Int

    fun getFooterDivider(groupPosition: Int): Drawable?

    fun getFooterDividerSize(groupPosition: Int): Int

    fun getChildColumnDivider(groupPosition: Int, childPosition: Int): Drawable?

    fun getChildColumnDividerSize(groupPosition: Int, childPosition: Int): Int

    fun getChildRowDivider(groupPosition: Int, childPosition: Int): Drawable?

    fun getChildRowDividerSize(groupPosition: Int, childPosition: Int): Int
}
