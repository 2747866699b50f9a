package com.draledor.stock.ui.widget.treemap.layout;

import ui.treemap.Bounds;
import ui.treemap.TreemapItem;

/**
 * Lays out the elements in rows or columns, trying to keep the tiles as square
 * as possible instead of just dividing the area into slices.
 */
public class SquarifiedLayout extends TreemapLayout {
    /**
     * Computes the aspect ratio of a row taking the given share of the area
     *
     * @param length edge length along which the rows are stacked
     * @param width  perpendicular edge length
     * @param first  share of the first element of the range
     * @param share  share of the area taken by the row
     * @return aspect ratio
     */
    private double worstAspect(double length, double width, double first, double share) {
        // Example: h=200, w=100, first=0.25, share=0.5. The row is 100 tall and its first tile is
        // 50 wide, giving a ratio of 2.
        return length * share / (width * first / share);
    }

    private double aspectRatio(double length, double width, double first, double share) {
        double w = worstAspect(length, width, first, share);
        // Folds ratios below 1, so 0.5 and 2 count as equally far from square.
        if (w < 1) {
            w = 1 / w;
        }
        return w;
    }

    /**
     * Compute the total size of an array range of elements
     *
     * @param i start index of the range
     * @param j end index of the range (inclusive)
     * @return total size of the elements in the range
     */
    private double sumRange(TreemapItem[] nodes, int i, int j) {
        double res = 0;
        for (; i <= j; i++)
            res += nodes[i].getSize();
        return res;
    }

    @Override
    public void layout(TreemapItem[] nodes, Bounds bounds) {
        layoutRecursive(nodes, 0, nodes.length - 1, bounds);
    }

    public void layoutRecursive(TreemapItem[] nodes, int i, int j, Bounds area) {
        // An empty range ends the recursion.
        if (i > j) {
            return;
        } else if (j - i < 2) {
            // fall back to a regular slice if at most two elements remain
            SliceLayout.layoutSlice(nodes, i, j, area);
            return;
        }

        double x = area.x, y = area.y, w = area.width, h = area.height;

        double sum = sumRange(nodes, i, j);
        // share of the first element of the range
        double a = nodes[i].getSize() / sum;
        double c = a;
        double d, p;
        int i2;

        if (w < h) {
            p = c;
            // slice into rows
            for (i2 = i; i2 <= j; i2++) {
                d = aspectRatio(h, w, a, c);
                p = c;
                c += nodes[i2].getSize() / sum;
                if (aspectRatio(h, w, a, c) > d) {
                    break;
                }
            }
            // If the loop ran off the end, i2 is j+1. layoutSlices clamps that index, and the
            // recursive call gets an empty range.
            if (i2 > j) {
                // no element made the ratio worse
                p = c;
            }

            // The row takes fraction p of the height, and the rest of the range fills h*(1-p)
            // below it.
            double h2 = h * p;
            Bounds topBar = new Bounds(x, y, w, h2);
            SliceLayout.layoutSlice(nodes, i, i2, topBar);

            layoutRecursive(nodes, i2 + 1, j, new Bounds(x, y + h2, w, h * (1 - p)));
        } else {
            // slice into columns
            p = c;

            for (i2 = i; i2 <= j; i2++) {
                d = aspectRatio(w, h, a, c);
                p = c;
                c += nodes[i2].getSize() / sum;
                if (aspectRatio(w, h, a, c) > d) {
                    break;
                }
            }
            if (i2 > j) {
                // no element made the ratio worse
                p = c;
            }

            // This is the column case: the row takes fraction p of the width, and the rest goes to
            // the right.
            double w2 = w * p;
            Bounds leftBar = new Bounds(x, y, w2, h);
            SliceLayout.layoutSlice(nodes, i, i2, leftBar);

            // recurse
            layoutRecursive(nodes, i2 + 1, j, new Bounds(x + w2, y, w * (1 - p), h));
        }
    }
}
