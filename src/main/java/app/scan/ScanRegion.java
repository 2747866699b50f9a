/*
 * Records a row index, a pattern array and two points at startX and endX on row y.
 */
package app.scan;

import com.google.zxing.ResultPoint;

public final class ScanRegion {
    private final int rowIndex;
    private final ResultPoint[] points;
    private final int[] pattern;

    public ScanRegion(int rowIndex, int[] pattern, int startX, int endX, int y) {
        this.rowIndex = rowIndex;
        // The array is stored as given, so later writes to the caller's array show through
        // getPattern.
        this.pattern = pattern;
        this.points = new ResultPoint[]{new ResultPoint((float) startX, (float) y), new ResultPoint((float) endX, (float) y)};
    }

    public ResultPoint[] getPoints() {
        return this.points;
    }

    public int[] getPattern() {
        return this.pattern;
    }

    public int getRowIndex() {
        return this.rowIndex;
    }

    /**
     * Equality and hash use rowIndex alone, so regions on one row match in hash-based collections
     * even when their pattern or points differ.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ScanRegion)) {
            return false;
        }
        ScanRegion otherScanRegion = (ScanRegion) other;
        return this.rowIndex == otherScanRegion.rowIndex;
    }

    @Override
    public int hashCode() {
        return this.rowIndex;
    }
}
