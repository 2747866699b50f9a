/*
 * Holds the bit matrix that was searched together with the list of corner-point arrays found in
 * it; Pdf417Detector.detect builds it, passing the rotated matrix when the retry was used.
 */
package app.barcode.pdf417;

import com.google.zxing.ResultPoint;

import com.google.zxing.common.BitMatrix;

import java.util.List;

public final class DetectionResult {

  private final BitMatrix bitMatrix;
  private final List<ResultPoint[]> detectionResultColumns;

  public DetectionResult(BitMatrix bitMatrix, List<ResultPoint[]> detectionResultColumns) {
    this.bitMatrix = bitMatrix;
    this.detectionResultColumns = detectionResultColumns;
  }

  public BitMatrix getBitMatrix() {
    return bitMatrix;
  }

  public List<ResultPoint[]> getDetectionResultColumns() {
    return detectionResultColumns;
  }
}
