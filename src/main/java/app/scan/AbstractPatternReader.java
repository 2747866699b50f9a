/*
 * Base for ZXing one-dimensional readers that holds per-instance scratch arrays for element
 * counts, their odd and even halves and rounding errors, plus static helpers that nudge rounded
 * counts, screen a four-count pattern and match counts against candidates. The final getters
 * return the arrays themselves, so each call sees and writes the same buffers of that instance.
 */
package app.scan;

import com.google.zxing.NotFoundException;

import com.google.zxing.oned.OneDReader;

public abstract class AbstractPatternReader extends OneDReader {

    private final int[] counts = new int[4];
    private final int[] elements = new int[8];
    private final float[] oddRoundingErrors = new float[4];
    private final float[] evenRoundingErrors = new float[4];
    /**
     * These initializers read elements, so elements must stay declared above them; field
     * initializers run in text order and would otherwise see null.
     */
    private final int[] oddCounts = new int[this.elements.length / 2];
    private final int[] evenCounts = new int[this.elements.length / 2];

    /**
     * Subtracts one from the count with the smallest rounding error; the strict comparison sends
     * ties to the lowest index, and roundingErrors must be at least as long as counts.
     */
    protected static void decrementLowest(int[] counts, float[] roundingErrors) {
        int lowestIndex = 0;
        float lowestValue = roundingErrors[0];
        for (int index = 1; index < counts.length; index++) {
            float roundingError = roundingErrors[index];
            if (roundingError < lowestValue) {
                lowestValue = roundingError;
                lowestIndex = index;
            }
        }
        counts[lowestIndex] = counts[lowestIndex] - 1;
    }

    /**
     * Adds one to the count with the largest rounding error, again picking the first index on
     * ties.
     */
    protected static void incrementHighest(int[] counts, float[] roundingErrors) {
        int largeIndex = 0;
        float largeValue = roundingErrors[0];
        for (int index = 1; index < counts.length; index++) {
            float roundingError = roundingErrors[index];
            if (roundingError > largeValue) {
                largeValue = roundingError;
                largeIndex = index;
            }
        }
        counts[largeIndex] = counts[largeIndex] + 1;
    }

    /**
     * Passes only when the first two counts form a share of the total inside the fixed bounds and
     * the widest count is under ten times the narrowest; {3,8,1,1} gives 11/13 ≈ 0.846 and 8 < 10,
     * so it passes, while {2,2,1,1} gives 4/6 ≈ 0.667 and fails.
     */
    protected static boolean isValidPattern(int[] pattern) {
        int firstTwoSum = pattern[0] + pattern[1];
        float sum = firstTwoSum / ((float) (firstTwoSum + pattern[2] + pattern[3]));
        if (!(sum >= 0.7916667f && sum <= 0.89285713f)) {
            return false;
        }
        int smallestElement = Integer.MAX_VALUE;
        int largestElement = Integer.MIN_VALUE;
        for (int counter : pattern) {
            if (counter > largestElement) {
                largestElement = counter;
            }
            if (counter < smallestElement) {
                smallestElement = counter;
            }
        }
        return largestElement < smallestElement * 10;
    }

    /**
     * Returns the first index whose variance is under 0.2, with 0.45 as the per-element limit,
     * rather than the index of lowest variance; no match throws NotFoundException.
     */
    protected static int findBestMatch(int[] counts, int[][] patterns) throws NotFoundException {
        for (int index = 0; index < patterns.length; index++) {
            if (OneDReader.patternMatchVariance(counts, patterns[index], 0.45f) < 0.2f) {
                return index;
            }
        }
        throw NotFoundException.getNotFoundInstance();
    }

    protected AbstractPatternReader() {
    }

    protected final int[] getElements() {
        return this.elements;
    }

    protected final int[] getCounts() {
        return this.counts;
    }

    protected final int[] getEvenCounts() {
        return this.evenCounts;
    }

    protected final float[] getEvenRoundingErrors() {
        return this.evenRoundingErrors;
    }

    protected final int[] getOddCounts() {
        return this.oddCounts;
    }

    protected final float[] getOddRoundingErrors() {
        return this.oddRoundingErrors;
    }
}
