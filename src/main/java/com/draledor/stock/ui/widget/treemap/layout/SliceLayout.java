package com.draledor.stock.ui.widget.treemap.layout;

import ui.treemap.Bounds;
import ui.treemap.TreemapItem;

/**
 * Lays out a sibling set in a single row or column, depending on
 * the shape of the bounds.
 */
public class SliceLayout extends TreemapLayout {
    /**
     * Arranges the elements in a slice-and-dice pattern along their
     * major axis.
     *
     * @param i    start index of the range
     * @param j    end index of the range (inclusive)
     * @param area bounds of the rectangle for this range
     */
    public static void layoutSlice(TreemapItem[] nodes, int i, int j, Bounds area) {
        // Slices along the longer side. A wide area gets side-by-side columns; a square or tall
        // area gets stacked rows.
        int flip = area.width > area.height ? 1 : 0;
        int inv = 0;
        layoutSlices(nodes, i, j, area, flip, inv);
    }

    @Override
    public void layout(TreemapItem[] children, Bounds bounds) {
        // An empty array gives j = -1, so nothing is laid out.
        layoutSlice(children, 0, children.length - 1, bounds);
    }
}
