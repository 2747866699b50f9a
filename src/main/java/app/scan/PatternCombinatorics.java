/*
 * Ranks a sequence of element widths among all sequences with the same element count and total
 * width, leaving out those that break the limits set by numberBarCodes and canParse; binomial
 * supplies the counts in int arithmetic.
 */
package app.scan;

public final class PatternCombinatorics {

    /**
     * Multiplies x down to the larger of y and x - y while dividing by 1, 2, ... up to the
     * smaller, keeping products small; for (5, 2) it computes 5/1 then 5·4/2, giving 10.
     */
    private static int binomial(int x, int y) {
        int res = x - y;
        if (res <= y) {
            int m = res;
            res = y;
            y = m;
        }
        int product = 1;
        int j = 1;
        while (x > res) {
            product *= x;
            if (j <= y) {
                product /= j;
                j++;
            }
            x--;
        }
        while (j <= y) {
            product /= j;
            j++;
        }
        return product;
    }

    /**
     * For each element but the last, every width below the actual one adds the number of ways to
     * fill the remaining elements; with a large numberBarCodes, widths {2, 1} give 1 and {1, 2}
     * give 0.
     */
    public static int countWays(int[] widths, int numberBarCodes, boolean canParse) {
        int peakCapacity = 0;
        for (int count : widths) {
            peakCapacity += count;
        }
        int numAvailBarMax = widths.length;
        int totalWays = 0;
        int minFixedSpaceGaps = 0;
        for (int barIndex = 0; barIndex < numAvailBarMax - 1; barIndex++) {
            int iterableBarWidth = 1 << barIndex;
            minFixedSpaceGaps |= iterableBarWidth;
            int width = 1;
            for (; width < widths[barIndex]; width++) {
                int spaceCapacity = peakCapacity - width;
                int numAvailBar = numAvailBarMax - barIndex;
                int minBars = numAvailBar - 2;
                int ways = binomial(spaceCapacity - 1, minBars);
                // With canParse set and a zero mask, meaning neither an earlier element nor the
                // trial width is 1, fills whose remaining elements are all at least 2 wide are
                // taken out.
                if (canParse && minFixedSpaceGaps == 0) {
                    int minSpaceCapacity = numAvailBar - 1;
                    if (spaceCapacity - minSpaceCapacity >= minSpaceCapacity) {
                        ways -= binomial(spaceCapacity - numAvailBar, minBars);
                    }
                }
                if (numAvailBar - 1 > 1) {
                    int maxSpaceBars = numAvailBarMax - barIndex - 1;
                    int minSpaceBars = numAvailBar - 3;
                    int otherWays = 0;
                    // Counts fills where one remaining element is wider than numberBarCodes, then
                    // multiplies by maxSpaceBars, the number of positions that element could take.
                    for (int otherMinimumCapacity = spaceCapacity - minBars; otherMinimumCapacity > numberBarCodes; otherMinimumCapacity--) {
                        otherWays += binomial((spaceCapacity - otherMinimumCapacity) - 1, minSpaceBars);
                    }
                    ways -= otherWays * maxSpaceBars;
                } else if (spaceCapacity > numberBarCodes) {
                    ways--;
                }
                totalWays += ways;
                minFixedSpaceGaps &= ~iterableBarWidth;
            }
            // Here width equals widths[barIndex] when that is at least 1, so the total drops by
            // the actual element before the next position is ranked.
            peakCapacity -= width;
        }
        return totalWays;
    }
}
