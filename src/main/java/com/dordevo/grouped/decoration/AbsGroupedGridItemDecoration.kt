/*
 * Draws dividers between the cells of a RecyclerView grid that is fed by a
 * GroupedRecyclerViewAdapter, treating group headers, footers and children differently. Each
 * item's adapter position is mapped to its item type, group position and child position. That
 * tuple then goes to per-type divider and size hooks. getItemOffsets reserves space only on the
 * right and bottom of an item, and onDraw paints the matching drawables into exactly that space.
 * The private selectors keep the two passes in step. Every entry point does nothing when the
 * layout manager is not a GridLayoutManager.
 */
package com.dordevo.grouped.decoration

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dordevo.grouped.adapter.GroupedRecyclerViewAdapter
import kotlin.math.roundToInt

abstract class AbsGroupedGridItemDecoration(
    protected var mAdapter: GroupedRecyclerViewAdapter<*, *, *>
) : RecyclerView.ItemDecoration() , DividerOffsetProvider{

    /**
     * Scratch rectangle that onDraw reuses for each child's decorated bounds, so drawing a frame
     * allocates no Rect per child.
     */
    private val childBounds: Rect = Rect()

    /**
     * Picks the right-edge drawable. Headers and footers get none in a vertical grid, while in a
     * horizontal grid their group divider goes on the right. Children ask the child column hook,
     * and any other item type yields null.
     */
    private fun getColumnDivider(
        itemViewType: Int,
        groupPosition: Int,
        childPosition: Int,
        orientation: Int
    ): Drawable? {
        if (itemViewType == GroupedRecyclerViewAdapter.getHeaderType()) {
            return if (orientation == RecyclerView.VERTICAL) {
                null
            } else getHeaderDivider(groupPosition)
        }
        if (itemViewType == GroupedRecyclerViewAdapter.getFooterType()) {
            return if (orientation == RecyclerView.VERTICAL) {
                null
            } else getFooterDivider(groupPosition)
        }
        return if (itemViewType == GroupedRecyclerViewAdapter.getChildType()) {
            getChildColumnDivider(groupPosition, childPosition)
        } else null
    }

    /**
     * Width twin of getColumnDivider and kept case-for-case identical, so the right offset
     * reserved in getItemOffsets equals the strip onDraw paints. A result of 0 reserves nothing.
     */
    private fun getColumnDividerWidth(
        itemViewType: Int,
        groupPosition: Int,
        childPosition: Int,
        orientation: Int
    ): Int {
        if (itemViewType == GroupedRecyclerViewAdapter.getHeaderType()) {
            return if (orientation == RecyclerView.VERTICAL) {
                0
            } else getHeaderDividerSize(groupPosition)
        }
        if (itemViewType == GroupedRecyclerViewAdapter.getFooterType()) {
            return if (orientation == RecyclerView.VERTICAL) {
                0
            } else getFooterDividerSize(groupPosition)
        }
        return if (itemViewType == GroupedRecyclerViewAdapter.getChildType()) {
            getChildColumnDividerSize(groupPosition, childPosition)
        } else 0
    }

    /**
     * Bottom-edge mirror of getColumnDivider: headers and footers get their group divider below
     * them only in vertical orientation.
     */
    private fun getRowDivider(
        itemViewType: Int,
        groupPosition: Int,
        childPosition: Int,
        orientation: Int
    ): Drawable? {
        if (itemViewType == GroupedRecyclerViewAdapter.getHeaderType()) {
            return if (orientation == RecyclerView.VERTICAL) {
                getHeaderDivider(groupPosition)
            } else null
        }
        if (itemViewType == GroupedRecyclerViewAdapter.getFooterType()) {
            return if (orientation == RecyclerView.VERTICAL) {
                getFooterDivider(groupPosition)
            } else null
        }
        return if (itemViewType == GroupedRecyclerViewAdapter.getChildType()) {
            getChildRowDivider(groupPosition, childPosition)
        } else null
    }

    /**
     * Written with != VERTICAL, yet it selects the same cases as getRowDivider. For example, a
     * header in a horizontal grid returns 0.
     */
    private fun getRowDividerHeight(
        itemViewType: Int,
        groupPosition: Int,
        childPosition: Int,
        orientation: Int
    ): Int {
        if (itemViewType == GroupedRecyclerViewAdapter.getHeaderType()) {
            return if (orientation != RecyclerView.VERTICAL) {
                0
            } else getHeaderDividerSize(groupPosition)
        }
        if (itemViewType == GroupedRecyclerViewAdapter.getFooterType()) {
            return if (orientation != RecyclerView.VERTICAL) {
                0
            } else getFooterDividerSize(groupPosition)
        }
        return if (itemViewType == GroupedRecyclerViewAdapter.getChildType()) {
            getChildRowDividerSize(groupPosition, childPosition)
        } else 0
    }

    // Vertical: item lies in the last row; horizontal: item ends at the last span
    private fun isBottomSpanItem(
        position: Int,
        spanCount: Int,
        itemCount: Int,
        spanSizeLookup: GridLayoutManager.SpanSizeLookup,
        orientation: Int
    ): Boolean {
        // Scans back from the last item to the nearest one at span index 0, which starts the final
        // row. With 3 spans and 7 single-span items, index 6 has span index 0, so only position 6
        // counts as bottom. With no items, i ends at -1 and every position passes.
        if (orientation == RecyclerView.VERTICAL) {
            var i = itemCount - 1
            while (i >= 0) {
                if (spanSizeLookup.getSpanIndex(i, spanCount) == 0) {
                    break
                }
                i--
            }
            return i <= position
        }
        // An item touches the trailing span when its span index plus its span size equals
        // spanCount. For example, index 1 plus size 2 in a 3-span grid.
        val spanIndex = spanSizeLookup.getSpanIndex(position, spanCount)
        return spanIndex + spanSizeLookup.getSpanSize(position) == spanCount
    }

    // Vertical: item ends at the last span; horizontal: item lies in the last column
    private fun isRightSpanItem(
        position: Int,
        spanCount: Int,
        itemCount: Int,
        spanSizeLookup: GridLayoutManager.SpanSizeLookup,
        orientation: Int
    ): Boolean {
        // In a vertical grid the right edge is the last span, tested the same way isBottomSpanItem
        // tests a horizontal grid.
        if (orientation == RecyclerView.VERTICAL) {
            val spanIndex = spanSizeLookup.getSpanIndex(position, spanCount)
            return spanIndex + spanSizeLookup.getSpanSize(position) == spanCount
        }
        // In a horizontal grid the same backward scan finds the first item of the last column.
        var i = itemCount - 1
        while (i >= 0) {
            if (spanSizeLookup.getSpanIndex(i, spanCount) == 0) {
                break
            }
            i--
        }
        return i <= position
    }

    /**
     * Open so that subclasses can change the test. Every public entry point bails out when it
     * returns false.
     */
    open fun isGridLayoutManager(view:RecyclerView?):Boolean{
        return view?.layoutManager is GridLayoutManager
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Non-grid layouts get zero offsets, so no space is reserved for dividers.
        if(!isGridLayoutManager(parent)){
            outRect.set(0,0,0,0)
            return
        }

        val layoutManager = parent.layoutManager as? GridLayoutManager ?: return
        val orientation = layoutManager.orientation
        val spanSizeLookup = layoutManager.spanSizeLookup
        val spanCount = layoutManager.spanCount
        val itemCount = layoutManager.itemCount
        val position = parent.getChildAdapterPosition(view)
        val itemViewType = mAdapter.getItemTypeForPosition(position)
        val groupPosition = mAdapter.getGroupPositionForPosition(position)
        // The child position is resolved within the group found above, so the group must be looked
        // up first.
        val childPosition = mAdapter.getChildPositionForPosition(groupPosition, position)
        val left = 0
        val top = 0
        var right = 0
        // Left and top stay 0, so each divider occupies space after its item. The bottom is
        // reserved for every item with a row divider, including the last row.
        val bottom = getRowDividerHeight(itemViewType, groupPosition, childPosition, orientation)
        // Items on the trailing span edge get no right offset. For example, in a vertical 3-span
        // grid, a single-span item at span index 2 keeps right = 0.
        if (!isRightSpanItem(position, spanCount, itemCount, spanSizeLookup, orientation)) {
            right = getColumnDividerWidth(itemViewType, groupPosition, childPosition, orientation)
        }
        outRect.set(left, top, right, bottom)
    }

    /**
     * Public form of the bottom-edge test. It returns false for any non-grid layout.
     */
    fun isBottomItem(view: RecyclerView, position: Int): Boolean {
        if(isGridLayoutManager(view)){
            val layoutManager = view.layoutManager as? GridLayoutManager ?: return false
            val orientation = layoutManager.orientation
            val spanSizeLookup = layoutManager.spanSizeLookup
            val spanCount = layoutManager.spanCount
            val itemCount = layoutManager.itemCount
            return isBottomSpanItem(position, spanCount, itemCount, spanSizeLookup, orientation)
        }
        return false
    }

    /**
     * Public form of the trailing-edge test, with the same non-grid fallback as isBottomItem.
     */
    fun isRightItem(
        view: RecyclerView,
        position: Int
    ): Boolean {
        if(isGridLayoutManager(view)){
            val layoutManager = view.layoutManager as? GridLayoutManager ?: return false
            val orientation = layoutManager.orientation
            val spanSizeLookup = layoutManager.spanSizeLookup
            val spanCount = layoutManager.spanCount
            val itemCount = layoutManager.itemCount
            return isRightSpanItem(position, spanCount, itemCount, spanSizeLookup, orientation)
        }
        return false
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if(!isGridLayoutManager(parent))return
        val layoutManager = parent.layoutManager as? GridLayoutManager ?: return
        val orientation = layoutManager.orientation
        // The save/restore pair keeps the padding clip from leaking into later drawing on this
        // canvas.
        canvas.save()
        val clipToPadding = parent.clipToPadding
        // With clipToPadding set, dividers of items scrolled under the padding are cut off at the
        // padding edge.
        if (clipToPadding) {
            canvas.clipRect(
                parent.paddingLeft,
                parent.paddingTop,
                parent.width - parent.paddingRight,
                parent.height - parent.paddingBottom
            )
        }
        val count = parent.childCount
        for (index in 0 until count) {
            val child = parent.getChildAt(index)
            // These bounds include decoration offsets and margins, so their right and bottom edges
            // are the outer edges of the space reserved in getItemOffsets.
            parent.getDecoratedBoundsWithMargins(child, childBounds)
            val position = parent.getChildAdapterPosition(child)
            val itemViewType = mAdapter.getItemTypeForPosition(position)
            val groupPosition = mAdapter.getGroupPositionForPosition(position)
            val childPosition = mAdapter.getChildPositionForPosition(groupPosition, position)
            var drawable = getColumnDivider(itemViewType, groupPosition, childPosition, orientation)
            if (drawable != null) {
                val spanCount = layoutManager.spanCount
                val itemCount = layoutManager.itemCount
                val spanSizeLookup = layoutManager.spanSizeLookup
                // This uses the same trailing-edge skip as getItemOffsets, so nothing is drawn
                // where no space was reserved.
                if (!isRightSpanItem(position, spanCount, itemCount, spanSizeLookup, orientation)) {
                    // Adding translationX keeps the divider attached to a moving item. The strip
                    // runs inward from the right edge by the divider width: with right 300 and
                    // width 2, it covers 298 to 300 across the full item height.
                    val right = childBounds.right + child.translationX.roundToInt()
                    val left = right - getColumnDividerWidth(itemViewType, groupPosition, childPosition, orientation)
                    val top: Int = childBounds.top
                    val bottom: Int = childBounds.bottom
                    drawable!!.setBounds(left, top, right, bottom)
                    drawable.draw(canvas)
                }
            }
            // Row dividers are drawn for every item that has one, matching the bottom offset,
            // which is never skipped for the last row.
            drawable = getRowDivider(itemViewType, groupPosition, childPosition, orientation)
            if (drawable != null) {
                // Shifted by translationY like the column divider. With bottom 500 and height 4,
                // the strip covers 496 to 500 across the item's width.
                val bottom = childBounds.bottom + child.translationY.roundToInt()
                val top = bottom - getRowDividerHeight(itemViewType, groupPosition, childPosition, orientation)
                val left: Int = childBounds.left
                val right: Int = childBounds.right
                drawable!!.setBounds(left, top, right, bottom)
                drawable.draw(canvas)
            }
        }
        // Undoes the save above, removing the padding clip.
        canvas.restore()
    }
}
