/*
 * Treemap leaf that keeps a non-negative size, a depth, an index and mutable Bounds, and can take
 * its size from a content provider's weight. toRectF turns its bounds into an Android RectF for
 * drawing.
 */
package ui.treemap;

import android.graphics.RectF;

import com.draledor.stock.ui.widget.treemap.core.IContentProvider;

public class DefaultTreemapItem implements TreemapItem {
    int depth;
    int index;
    private IContentProvider contentProvider;
    Bounds bounds;
    double size;

    public DefaultTreemapItem() {
        this(1d, 0);
    }

    /**
     * Here size is stored as given, without Math.abs, but getSize still returns its absolute
     * value.
     */
    public DefaultTreemapItem(double size, int index) {
        bounds = new Bounds();
        this.index = 0;
        this.size = size;
        this.index = index;
    }

    public DefaultTreemapItem(IContentProvider iContentProvider) {
        this.bounds = new Bounds();
        this.index = 0;
        this.contentProvider = iContentProvider;
        // The weight goes through setSize, so a weight of -3.5 is stored as 3.5.
        setSize(contentProvider.getWeight());
    }

    @Override
    public Bounds getBounds() {
        return this.bounds;
    }

    public RectF toRectF() {
        final Bounds bounds = getBounds();
            float left = (float) bounds.x;
            float top = (float) bounds.y;
            // Width and height are added to the float left and top, so x = 10, width = 5 gives
            // right = 15.
            float right = (float) (left + bounds.width);
            float bottom = (float) (top + bounds.height);
        return new RectF(left, top, right, bottom);
    }

    @Override
    public void setBounds(Bounds bounds) {
        // Stores the caller's object itself, so later changes to it move this item's bounds too.
        this.bounds = bounds;
    }

    public IContentProvider getContentProvider() {
        return this.contentProvider;
    }

    @Override
    public double getSize() {
        // Applied again on read, since the second constructor can store a negative size.
        return Math.abs(this.size);
    }

    public void setSize(double size) {
        this.size = Math.abs(size);
    }

    @Override
    public void setDepth(int depth) {
        this.depth = depth;
    }
}
