/*
 * Base container for a list of entry data sets that tracks their combined Y extremes, both overall
 * and per axis side. The item-taking constructors call refresh, which runs calcExtremes to reset
 * the extremes and fold in each set, and subclasses read the resulting protected fields. Helpers
 * find the first set bound to each side, flatten colors, and push one value color or text size to
 * every set.
 */
package app.chart.series;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.chart.dataset.BaseDataSet2;
import app.chart.dataset.EntryDataSet;
import axis.AxisConfig.AxisSide;

public abstract class ChartDataSet<T extends EntryDataSet> {

    /**
     * Each extreme starts at the opposite float limit so the first compared value replaces it. A
     * side with no sets keeps its max below its min.
     */
    protected double maxHigh = -Float.MAX_VALUE;
    protected double minLow = Float.MAX_VALUE;
    protected double maxBound = -Float.MAX_VALUE;
    protected double minBound = Float.MAX_VALUE;
    protected double maxLeft = -Float.MAX_VALUE;
    protected double minLeft = Float.MAX_VALUE;
    protected double maxRight = -Float.MAX_VALUE;
    protected double minRight = Float.MAX_VALUE;
    protected List<T> items;

    private List<T> toList(T... items) {
        List<T> list = new ArrayList<>();
        for (T item : items) {
            list.add(item);
        }
        return list;
    }


    public ChartDataSet() {
        items = new ArrayList<>();
    }

    /**
     * The varargs are copied into a new ArrayList. The List constructor instead keeps the caller's
     * list itself, so later changes to it are seen here. The no-argument constructor starts empty
     * and skips refresh.
     */
    public ChartDataSet(T... items) {
        this.items = toList(items);
        refresh();
    }

    public ChartDataSet(List<T> items) {
        this.items = items;
        refresh();
    }

    /**
     * The left and right extremes are reset after the updateExtremes loop and rebuilt only from
     * sets marked LEFT or RIGHT, so here updateExtremes contributes only maxHigh and minLow. A
     * null list leaves every field unchanged.
     */
    protected void calcExtremes() {

        if (items != null) {
            maxHigh = -Float.MAX_VALUE;
            minLow = Float.MAX_VALUE;
            maxBound = -Float.MAX_VALUE;
            minBound = Float.MAX_VALUE;

            for (T dataSet : items) {
                updateExtremes(dataSet);
            }

            maxLeft = -Float.MAX_VALUE;
            minLeft = Float.MAX_VALUE;
            maxRight = -Float.MAX_VALUE;
            minRight = Float.MAX_VALUE;

            T left = findLeft(items);
            if (left != null) {
                maxLeft = left.getYMax();
                minLeft = left.getYMin();
                for (T item : items) {
                    if (item.getAxisDependency() == AxisSide.LEFT) {
                        if (item.getYMin() < minLeft) {
                            minLeft = item.getYMin();
                        }
                        if (item.getYMax() > maxLeft) {
                            maxLeft = item.getYMax();
                        }
                    }
                }
            }
            left = findRight(items);
            if (left != null) {
                maxRight = left.getYMax();
                minRight = left.getYMin();
                for (T item : items) {
                    if (item.getAxisDependency() == AxisSide.RIGHT) {
                        if (item.getYMin() < minRight) {
                            minRight = item.getYMin();
                        }
                        if (item.getYMax() > maxRight) {
                            maxRight = item.getYMax();
                        }
                    }
                }
            }
        }
    }


    protected void updateExtremes(T dataSet) {


        if (maxHigh < dataSet.getYMax()) {
            maxHigh = dataSet.getYMax();
        }

        if (minLow > dataSet.getYMin()) {
            minLow = dataSet.getYMin();
        }

        // Any set not marked LEFT counts toward the right-side extremes here.
        if (dataSet.getAxisDependency() == AxisSide.LEFT) {
            if (maxLeft < dataSet.getYMax()) {
                maxLeft = dataSet.getYMax();
            }

            if (minLeft > dataSet.getYMin()) {
                minLeft = dataSet.getYMin();
            }
        } else {
            if (maxRight < dataSet.getYMax()) {
                maxRight = dataSet.getYMax();
            }

            if (minRight > dataSet.getYMin()) {
                minRight = dataSet.getYMin();
            }
        }
    }

    /**
     * Uses two passes: it first counts all colors, then copies them in set order. Example: sets
     * with 2 and 3 colors give 5 ints, starting with the first set's colors. Returns null when
     * items is null.
     */
    public int[] getColors() {
        if (items == null) {
            return null;
        }

        int cnt = 0;

        for (int i = 0; i < items.size(); i++) {
            cnt += items.get(i).getColors().size();
        }

        int[] colors = new int[cnt];
        cnt = 0;

        for (int i = 0; i < items.size(); i++) {
            Iterator iterator = items.get(i).getColors().iterator();
            while (iterator.hasNext()) {
                colors[cnt] = (Integer) iterator.next();
                cnt++;
            }
        }

        return colors;
    }

    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public List<T> getItems() {
        return items;
    }

    public List<T> getDataSets() {
        return items;
    }


    /**
     * Returns the first set bound to the left axis, or null if none is, and callers use it to seed
     * a side's range.
     */
    protected T findLeft(List<T> items) {
        for (T item : items) {
            if (item.getAxisDependency() == AxisSide.LEFT) {
                return item;
            }
        }
        return null;
    }

    public T findRight(List<T> items) {
        for (T item : items) {
            if (item.getAxisDependency() == AxisSide.RIGHT) {
                return item;
            }
        }
        return null;
    }


    public void refresh() {
        calcExtremes();
    }

    public void setIndexAll(int color) {
        for (BaseDataSet2 item : items) {
            item.setValueColor(color);
        }
    }

    public void setValueAll(float valueTextSize) {
        for (BaseDataSet2 item : items) {
            item.setValueTextSize(valueTextSize);
        }
    }
}
