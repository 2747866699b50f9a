package app.barcode.pdf417;

import com.google.zxing.s_2;

import common.BitMatrix;

import java.util.List;

/**
 * Holds the matrix detection ran on, possibly the rotated copy, with one eight-entry array per
 * barcode.
 */
public final class DetectionResult {

  private final BitMatrix bitMatrix;
  private final List<s_2[]> detectionResultColumns;

  public DetectionResult(BitMatrix bitMatrix, List<s_2[]> detectionResultColumns) {
    this.bitMatrix = bitMatrix;
    this.detectionResultColumns = detectionResultColumns;
  }

  public BitMatrix getBitMatrix() {
    return bitMatrix;
  }

  public List<s_2[]> getDetectionResultColumns() {
    return detectionResultColumns;
  }
}
