package com.draledor.stock.ui.widget.treemap.layout;

import ui.treemap.Bounds;
import ui.treemap.TreemapItem;

/**
 * Base class for all treemap layouts.
 */
public abstract class TreemapLayout {
    /**
     * Compute the layout of the given sibling set.
     */
    abstract public void layout(TreemapItem[] children, Bounds bounds);

    /**
     * Compute the total size of an array range of elements
     *
     * @param i start index of the range
     * @param j end index of the range (inclusive)
     * @return total size of the elements in the range
     */
    public static double sumSizes(TreemapItem[] items, int i, int j) {
        // An empty range (i > j) sums to 0.
        double res = 0;
        for (; i <= j; i++)
            res += items[i].getSize();
        return res;
    }

    /**
     * Arranges the elements in a slice-and-dice pattern. The flip parameter
     * controls the direction of the slices. The inv parameter controls whether the slices
     * are stacked left-to-right or vice versa.
     *
     * @param i    start index of the range
     * @param j    end index of the range (inclusive)
     * @param area bounds of the rectangle for this range
     * @param flip the direction (0 stacks the slices vertically, otherwise horizontally)
     * @param inv  whether the slices are stacked left-to-right or vice versa
     */
    public static void layoutSlices(TreemapItem[] nodes, int i, int j, Bounds area, int flip, int inv) {

        // Clamps the end index so that an index past the array is safe. SquarifiedLayout relies on
        // this when i2 runs past j.
        j = Math.min(j, nodes.length - 1);

        // If every size in the range is 0, each share p is 0/0, which is NaN, and so are the
        // bounds.
        double sum = sumSizes(nodes, i, j);

        double perc = 0;
        for (; i <= j; i++) {
            Bounds b = new Bounds();
            // Worked example: sizes 1 and 3 in a height of 100 with flip 0 and inv 0 give y=0,h=25
            // and y=25,h=75. With inv≠0 the first tile sits at y=75.
            double p = nodes[i].getSize() / sum;

            if (flip == 0) {
                // slicing
                b.x = area.x;
                b.width = area.width;
                if (inv == 0)
                    b.y = area.y + area.height * perc;
                else
                    b.y = area.y + area.height * (1 - perc - p);
                b.height = area.height * p;
            } else {
                // dicing
                if (inv == 0)
                    b.x = area.x + area.width * perc;
                else
                    b.x = area.x + area.width * (1 - perc - p);
                b.width = area.width * p;
                b.y = area.y;
                b.height = area.height;
            }

            nodes[i].setBounds(b);
            // perc is the share of the area already placed before the next element.
            perc += p;
        }
    }
}
