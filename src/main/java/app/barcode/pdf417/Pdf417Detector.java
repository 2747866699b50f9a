package app.barcode.pdf417;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;

import com.google.zxing.common.BitMatrix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Scans for PDF417 start and stop guide patterns row by row and returns one eight-entry ResultPoint array
 * per barcode found.
 */
public final class Pdf417Detector {
  private static final int[] START_PATTERN = new int[]{8, 1, 1, 1, 1, 1, 1, 3};
  private static final int[] STOP_PATTERN = new int[]{7, 1, 1, 3, 1, 1, 1, 2, 1};
  /**
   * Slots for the start pattern's four entries: the first-row pair goes to 0 and 4, the last-row
   * pair to 1 and 5. RIGHT_ROW_MAP places the stop pattern's entries in 6, 2, 7 and 3.
   */
  private static final int[] LEFT_ROW_MAP = new int[]{0, 4, 1, 5};
  private static final int[] RIGHT_ROW_MAP = new int[]{6, 2, 7, 3};

  /**
   * Sets dest[map[i]] = src[i]. Map must be no longer than src, and its values must be valid
   * indices into dest.
   */
  private static void copyIndexed(ResultPoint[] dest, ResultPoint[] src, int[] map) {
    for (int i = 0; i < map.length; i++) {
      dest[map[i]] = src[i];
    }
  }

  /**
   * Detects PDF417 codes in an image. Retries once on a rotated copy when nothing is found.
   *
   * @param image    barcode image to decode
   * @param hints    optional hints to detector
   * @param multiple true if image may contain more than one PDF417 code; false if not
   * @return {@link DetectionResult} encapsulating results of detecting a PDF417 code
   */
  public static DetectionResult detect(BinaryBitmap image, Map<DecodeHintType, ?> hints,
                                       boolean multiple) throws NotFoundException {
    // Fetch the 1 bit matrix once up front.
    BitMatrix bitMatrix = image.getBlackMatrix();

    // Try by looking for the architected guide bars first
    List<ResultPoint[]> barcodeCoordinates = findDetections(multiple, bitMatrix);
    // The result carries whichever matrix the entries were found in, so after this branch they
    // refer to the rotated copy.
    if (barcodeCoordinates.isEmpty()) {
      // Couldn't find any barcodes, try the rotated matrix
      bitMatrix = bitMatrix.clone();
      bitMatrix.rotate180();
      barcodeCoordinates = findDetections(multiple, bitMatrix);
    }
    return new DetectionResult(bitMatrix, barcodeCoordinates);
  }

  /**
   * With multiple set, each hit restarts the search where it ended. A row with no hit moves the
   * search below every barcode so far. A second empty row in a row ends the scan.
   */
  private static List<ResultPoint[]> findDetections(boolean multiple, BitMatrix image) {
    List<ResultPoint[]> result = new ArrayList<ResultPoint[]>();
    int row = 0;
    int column = 0;
    boolean found = false;

    while (row < image.getHeight()) {
      ResultPoint[] result2 = detectRow(image, row, column);
      // Slot 0 comes from the start pattern and slot 3 from the stop pattern, so both null means
      // neither search matched.
      if (result2[0] == null && result2[3] == null) {
        if (!found) {
          // nothing in this row and nothing found before in it, stop searching
          break;
        }
        // continue below all barcodes found so far, from the left edge
        found = false;
        column = 0;
        for (ResultPoint[] coordinates : result) {
          if (coordinates[1] != null) {
            row = (int) Math.max(row, coordinates[1].getY());
          }
          if (coordinates[3] != null) {
            row = Math.max(row, (int) coordinates[3].getY());
          }
        }
        // Resumes 5 rows below the lowest last-row entry, the same stride findRowCorners probes
        // with.
        row += 5;
        continue;
      }
      result.add(result2);
      if (!multiple) {
        break;
      }
      // otherwise keep searching to the right of the barcode just found
      if (result2[2] != null) {
        column = (int) result2[2].getX();
        row = (int) result2[2].getY();
      } else {
        column = (int) result2[4].getX();
        row = (int) result2[4].getY();
      }
      found = true;
    }
    return result;
  }

  private static ResultPoint[] detectRow(BitMatrix image,
                                 int startRow,
                                 int startColumn) {
    int height = image.getHeight();
    int imageWidth = image.getWidth();
    ResultPoint[] result = new ResultPoint[8];
    copyIndexed(result, findRowCorners(image,
        height,
        imageWidth, startRow,
        startColumn,
        START_PATTERN),
        LEFT_ROW_MAP);
    // The stop pattern is searched from where the start pattern ends. Without a start pattern the
    // original position is used.
    if (result[4] != null) {
      // look for the stop pattern from where the start pattern ends
      startColumn = (int) result[4].getX();
      startRow = (int) result[4].getY();
    }

    copyIndexed(result, findRowCorners(image, height, imageWidth, startRow, startColumn, STOP_PATTERN), RIGHT_ROW_MAP);

    return result;
  }

  private static ResultPoint[] findRowCorners(BitMatrix image,
                                      int height,
                                      int width,
                                      int startY,
                                      int startX,
                                      int[] pattern) {
    ResultPoint[] result = new ResultPoint[4];
    boolean found = false;
    int counters[] = new int[pattern.length];

    // Probes every 5th row. On a hit, it walks back up one row at a time to the first row that
    // still matches.
    for (; startY < height; startY += 5) {
      int[] loc = findPattern(image, startX, startY, width, false, pattern, counters);
      if (loc != null) {
        // move up while the pattern is still found in the row above
        while (startY > 0) {
          int[] prevLoc = findPattern(image, startX, startY - 1, width, false, pattern, counters);
          if (prevLoc == null) {
            break;
          }
          loc = prevLoc;
          startY--;
        }
        result[0] = new ResultPoint(loc[0], startY);
        result[1] = new ResultPoint(loc[1], startY);
        found = true;
        break;
      }
    }

    // Follows the pattern down one row at a time. A row counts only if both ends moved by less
    // than 5 pixels, and up to 26 misses in a row are tolerated. The subtraction drops the
    // trailing misses: last match at 100 and misses through 127 give 127 - 27 = 100.
    int stopY = startY + 1;
    if (found) {
      int shiftToBottom = 0;

      int[] loc = new int[]{(int) result[0].getX(),
          (int) result[1].getX()};

      for (; stopY < height; stopY++) {
        int[] newLoc = findPattern(image, loc[0], stopY, width, false, pattern, counters);
        if (newLoc != null && Math.abs(loc[0] - newLoc[0]) < 5 &&
            Math.abs(loc[1] - newLoc[1]) < 5) {
          loc = newLoc;
          shiftToBottom = 0;
        } else {
          if (shiftToBottom > 25) {
            break;
          }
          shiftToBottom++;
        }
      }
      stopY -= shiftToBottom + 1;
      result[2] = new ResultPoint(loc[0], stopY);
      result[3] = new ResultPoint(loc[1], stopY);
    }
    // A span of fewer than 10 rows counts as no match. If nothing was found, startY equals height
    // here, so the span is 1.
    if (stopY - startY < 10) {
      Arrays.fill(result, null);
    }
    return result;
  }

  /**
   * Returns the summed run deviation divided by the total pixel count, or infinity if any run
   * deviates by more than maxIndividualVariance unit widths. Counters and pattern must be the same
   * length. For example, counters summing to 34 against START_PATTERN (17 units) give a unit of 2,
   * so the 0.8 limit allows 1.6 pixels per run.
   */
  private static float patternMatchVariance(int[] counters,
                                            int[] pattern,
                                            float maxIndividualVariance) {
    int numCounters = counters.length;
    int total = 0;
    int patternLength = 0;
    for (int i = 0; i < numCounters; i++) {
      total += counters[i];
      patternLength += pattern[i];
    }
    if (total < patternLength) {
      // If we don't even have one pixel per unit of bar width, assume this is too small
      // to reliably match, so fail:
      return Float.POSITIVE_INFINITY;
    }

    float unitBarWidth = (float) total / patternLength;
    maxIndividualVariance *= unitBarWidth;

    float totalVariance = 0.0f;
    for (int x = 0; x < numCounters; x++) {
      int counter = counters[x];
      float scaledPattern = pattern[x] * unitBarWidth;
      float variance = counter > scaledPattern ? counter - scaledPattern : scaledPattern - counter;
      if (variance > maxIndividualVariance) {
        return Float.POSITIVE_INFINITY;
      }
      totalVariance += variance;
    }
    return totalVariance / total;
  }

  /**
   * Looks for alternating runs matching pattern between startX and searchBarWidth on row y, and
   * returns the first and end column or null. Counters is reused scratch space and is cleared
   * first.
   */
  private static int[] findPattern(BitMatrix matrix,
                                   int startX, int y, int searchBarWidth,
                                   boolean whiteFirst,
                                   int[] pattern,
                                   int[] counters) {
    Arrays.fill(counters, 0, counters.length, 0);
    int patternLength = pattern.length;
    int startPos = startX;

    // step back over up to three set pixels to the left
    for (int i = 0; i < 3 && startPos > 0; i++) {
      if (!matrix.get(startPos, y))
        break;
      startPos -= 1;
    }

    boolean isWhite = whiteFirst;
    int counterPosition = 0;
    int patternStart = startPos;
    int x = startPos;
    for (; x < searchBarWidth; x++) {
      if (matrix.get(x, y) ^ isWhite) {
        counters[counterPosition]++;
      } else {
        if (counterPosition == patternLength - 1) {
          if (patternMatchVariance(counters, pattern, 0.8f) < 0.42f) {
            return new int[]{patternStart, x};
          }
          // Slides the window by one bar-space pair. Dropping two runs keeps the colour
          // alternation aligned with the pattern.
          patternStart += counters[0] + counters[1];
          System.arraycopy(counters, 2, counters, 0, counterPosition - 1);
          counters[counterPosition - 1] = 0;
          counters[counterPosition] = 0;
          counterPosition--;
        } else {
          counterPosition++;
        }
        counters[counterPosition] = 1;
        isWhite = !isWhite;
      }
    }

    // A pattern running up to the search limit never hits a colour change, so it is checked once
    // more here.
    if (counterPosition == patternLength - 1 &&
        patternMatchVariance(counters, pattern, 0.8f) < 0.42f) {
      return new int[]{patternStart, x - 1};
    }
    return null;
  }
}
