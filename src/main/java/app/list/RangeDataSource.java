/*
 * Yields consecutive integers, each start plus index; start 3 and end 7 give count 5, and index 2
 * gives 5. Out-of-range indexes give 0.
 */
package app.list;

/**
 * 闭区间 [start, end] 内的整数数据源
 */
public class RangeDataSource implements DataSource {

    private final int start;
    private final int end;

    public RangeDataSource(int start, int end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public Object getItem(int index) {
        if (index < 0 || index >= getCount()) {
            return 0;
        }
        return start + index;
    }

    @Override
    public int getCount() {
        // When end is below start the count is zero or negative, and every getItem call returns 0.
        return end - start + 1;
    }
}
