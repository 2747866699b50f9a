/*
 * Describes one bitmap tile by index, bounds, loaded flag and level, with its identity taken from
 * index and bounds alone.
 */
package app.tile;

import android.graphics.Bitmap;
import android.graphics.RectF;

public class TileRegion {
    /**
     * level is the only field with a setter, and it is left out of equals and hashCode, so
     * changing it does not move a tile inside a HashSet or HashMap.
     */
    private Bitmap bitmap;
    private RectF bounds;
    private int index;
    private boolean loaded;
    private int level;

    public TileRegion(int index, Bitmap bitmap, RectF bounds, boolean loaded, int level) {
        this.index = index;
        this.bitmap = bitmap;
        this.bounds = bounds;
        this.loaded = loaded;
        this.level = level;
    }

    public int getLevel() {
        return this.level;
    }

    public int getIndex() {
        return this.index;
    }

    public RectF getBounds() {
        return this.bounds;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    /**
     * Compares the index and the four edges with float ==, ignoring bitmap, loaded and level; both
     * tiles need non-null bounds, or a NullPointerException is thrown.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof TileRegion)) {
            return false;
        }
        TileRegion tileRegion = (TileRegion) obj;
        return tileRegion.getIndex() == getIndex() && tileRegion.getBounds().left == getBounds().left && tileRegion.getBounds().right == getBounds().right && tileRegion.getBounds().top == getBounds().top && tileRegion.getBounds().bottom == getBounds().bottom;
    }

    @Override
    public int hashCode() {
        // Adding 0.0f maps -0.0f to 0.0f, so edges that compare equal with == hash alike.
        int result = getIndex();
        result = 31 * result + Float.floatToIntBits(getBounds().left + 0.0f);
        result = 31 * result + Float.floatToIntBits(getBounds().right + 0.0f);
        result = 31 * result + Float.floatToIntBits(getBounds().top + 0.0f);
        result = 31 * result + Float.floatToIntBits(getBounds().bottom + 0.0f);
        return result;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
