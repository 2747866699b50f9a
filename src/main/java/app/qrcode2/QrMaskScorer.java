/*
 * Computes penalty scores for a QR ByteMatrix in which a value of 1 is a dark module, and decides
 * which modules a mask pattern flips. The static methods share no state: each reads the matrix
 * array directly and returns its own score. scoreRuns adds the run penalty for rows and for
 * columns, while blockPenalty, finderPenalty and balancePenalty each cover one other kind of
 * pattern. isMasked answers, for one module at a time, whether mask pattern 0 to 7 applies there.
 */
package app.qrcode2;

import com.google.zxing.qrcode.encoder.ByteMatrix;

/**
 * Penalty scores used to rate a QR matrix under a mask pattern.
 */
final class QrMaskScorer {

    static int scoreRuns(ByteMatrix matrix) {
        // A module can count twice, once in its row run and once in its column run.
        return runPenalty(matrix, true) + runPenalty(matrix, false);
    }

    /**
     * Runs of five or more same-coloured modules score the run length minus two.
     */
    private static int runPenalty(ByteMatrix matrix, boolean isHorizontal) {
        // In horizontal mode the outer loop walks rows and reads p[i][j]; in vertical mode it
        // walks columns and reads p[j][i]. Runs of 5, 6 and 7 modules add 3, 4 and 5.
        int firstDimension = isHorizontal ? matrix.getHeight() : matrix.getWidth();
        int secondDimension = isHorizontal ? matrix.getWidth() : matrix.getHeight();
        byte[][] p = matrix.getArray();
        int result = 0;
        for (int i = 0; i < firstDimension; i++) {
            int consecutiveCount = 0;
            // Starting runBit at -1 makes the first 0 or 1 module of each line open a new run with
            // count 1.
            byte runBit = -1;
            for (int j = 0; j < secondDimension; j++) {
                byte bit = isHorizontal ? p[i][j] : p[j][i];
                if (bit == runBit) {
                    consecutiveCount++;
                } else {
                    if (consecutiveCount >= 5) {
                        result += (consecutiveCount - 5 + 3);
                    }
                    runBit = bit;
                    consecutiveCount = 1;
                }
            }
            // A run that reaches the end of the line is never closed by a colour change, so it is
            // scored here.
            if (consecutiveCount >= 5) {
                result += (consecutiveCount - 5 + 3);
            }
        }
        return result;
    }

    /**
     * Every 2x2 block of modules with the same colour adds 3 points, for example:
     * 1 1
     * 1 1
     */
    static int blockPenalty(ByteMatrix matrix) {
        byte[][] p = matrix.getArray();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int result = 0;
        // Both loops stop one short so that x + 1 and y + 1 stay inside the matrix. Blocks
        // overlap, so a 3x3 area of one colour holds four blocks and adds 12.
        for (int y = 0; y < height - 1; y++) {
            byte[] row = p[y];
            for (int x = 0; x < width - 1; x++) {
                byte value = row[x];
                if (value == row[x + 1] && value == p[y + 1][x] && value == p[y + 1][x + 1]) {
                    result++;
                }
            }
        }
        return result * 3;
    }

    /**
     * Finder-like 1:1:3:1:1 patterns in rows and columns with four light modules
     * on one side add 40 points each.
     */
    static int finderPenalty(ByteMatrix matrix) {
        byte[][] p = matrix.getArray();
        int width = matrix.getWidth();
        int height = matrix.getHeight();

        int result = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                byte[] t = p[y];
                // The bound x + 6 < width keeps the seven modules inside the row. The light side
                // is x-4 to x-1 or x+7 to x+10, and both ranges are clipped to the row. A pattern
                // starting at x = 0 therefore has an empty left range, which counts as light.
                if (x + 6 < width &&
                        t[x] == 1 &&
                        t[x+1] == 0 &&
                        t[x+2] == 1 &&
                        t[x+3] == 1 &&
                        t[x+4] == 1 &&
                        t[x+5] == 0 &&
                        t[x+6] == 1 && (isLightRange(t, x - 4, x) || isLightRange(t, x + 7, x + 11))) {
                    result += 1;
                }

                // The same test run down column x, with the light ranges clipped to the matrix
                // height.
                if (y + 6 < height &&
                        p[y][x] == 1 &&
                        p[y+1][x] == 0 &&
                        p[y+2][x] == 1 &&
                        p[y+3][x] == 1 &&
                        p[y+4][x] == 1 &&
                        p[y+5][x] == 0 &&
                        p[y+6][x] == 1 && (isLightColumnRange(p, x, y - 4, y) || isLightColumnRange(p, x, y + 7, y + 11))) {
                    result += 1;
                }
            }
        }

        return result * 40;
    }

    /**
     * Scores how far the share of dark modules is from half of the matrix.
     */
    static int balancePenalty(ByteMatrix matrix) {
        byte[][] p = matrix.getArray();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int blackCount = 0;
        for (int y = 0; y < height; y++) {
            byte[] line = p[y];
            for (int x = 0; x < width; x++) {
                if (line[x] == 1) {
                    blackCount += 1;
                }
            }
        }
        int total = matrix.getHeight() * matrix.getWidth();
        // Integer division means each full 5% step away from half dark adds 10. For example, 260
        // dark modules out of 441 give |520 − 441| = 79, then 790 / 441 = 1, so the score is 10.
        return Math.abs(2 * blackCount - total) * 10 / total * 10;
    }

    /**
     * A module is masked where its pattern's formula gives 0. Pattern 0 masks modules where x + y
     * is even, and pattern 2 masks those where x is divisible by 3. Any number outside 0 to 7
     * throws.
     */
    static boolean isMasked(int maskPattern, int x, int y) {
        int intermediate;
        int temp;
        switch (maskPattern) {
            case 0:
                intermediate = (y + x) & 0x1;
                break;
            case 1:
                intermediate = y & 0x1;
                break;
            case 2:
                intermediate = x % 3;
                break;
            case 3:
                intermediate = (y + x) % 3;
                break;
            case 4:
                intermediate = (y / 2 + x / 3) & 0x1;
                break;
            case 5:
                temp = y * x;
                intermediate = (temp & 0x1) + (temp % 3);
                break;
            case 6:
                temp = y * x;
                intermediate = ((temp & 0x1) + (temp % 3)) & 0x1;
                break;
            case 7:
                temp = y * x;
                intermediate = (temp % 3 + ((y + x) & 0x1)) & 0x1;
                break;
            default:
                throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
        }
        return intermediate == 0;
    }

    /**
     * The range [start, end) is clipped to the row, so modules past the edge count as light, and
     * any value other than 1 counts as light.
     */
    private static boolean isLightRange(byte[] row, int start, int end) {
        if (start < 0) {
            start = 0;
        }
        if (end > row.length) {
            end = row.length;
        }
        for (int i = start; i < end; i++) {
            if (row[i] == 1) {
                return false;
            }
        }

        return true;
    }

    /**
     * Works like isLightRange but down column x, clipped to the number of rows in p.
     */
    private static boolean isLightColumnRange(byte[][] p, int x, int start, int end) {
        if (start < 0) {
            start = 0;
        }
        if (end > p.length) {
            end = p.length;
        }
        for (int i = start; i < end; i++) {
            if (p[i][x] == 1) {
                return false;
            }
        }

        return true;
    }
}
