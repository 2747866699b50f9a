/*
 * Decodes PDF417 barcodes from a binary image. The detector finds symbols and returns a point set
 * for each one. Each set is decoded with codeword width bounds estimated from horizontal distances
 * between paired points, and the decoded text becomes a Result carrying the error-correction level
 * and any extra PDF417 metadata. The public decode asks for a single symbol and returns the first
 * result, or throws NotFoundException.
 */
package barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;

import com.google.zxing.common.DecoderResult;
import com.google.zxing.pdf417.PDF417ResultMetadata;
import com.google.zxing.pdf417.decoder.PDF417ScanningDecoder;
import com.google.zxing.pdf417.detector.Detector;
import com.google.zxing.pdf417.detector.PDF417DetectorResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class PDF417Reader implements Reader {

  /**
   * Any exception from detecting or decoding one symbol propagates, so the call returns either
   * every result or none.
   */
  private static Result[] decode(BinaryBitmap image, Map<DecodeHintType, ?> hints, boolean multiple)
      throws NotFoundException, FormatException, ChecksumException {
    List<Result> results = new ArrayList<>();
    PDF417DetectorResult detectorResult = Detector.detect(image, hints, multiple);
    for (ResultPoint[] points: detectorResult.getPoints()) {
      // Points 4 to 7 go to the scanning decoder as its four point arguments, while all eight
      // points feed the width bounds.
      DecoderResult decoderResult = PDF417ScanningDecoder.decode(detectorResult.getBits(),
              points[4], points[5], points[6], points[7], getMinCodewordWidth(points), getMaxCodewordWidth(points));
      Result result =
          new Result(decoderResult.getText(), decoderResult.getRawBytes(), points, BarcodeFormat.PDF_417);
      result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, decoderResult.getECLevel());
      // A null extra-metadata object is simply left off the result.
      PDF417ResultMetadata pdf417ResultMetadata = (PDF417ResultMetadata) decoderResult.getOther();
      if (pdf417ResultMetadata != null) {
        result.putMetadata(ResultMetadataType.PDF417_EXTRA_METADATA, pdf417ResultMetadata);
      }
      results.add(result);
    }
    // No detected symbols gives an empty array, which the public decode reports as not found.
    return results.toArray(new Result[results.size()]);
  }

  /**
   * Takes the largest getMaxWidth distance of the four point pairs. Pairs 6/2 and 7/3 are scaled
   * by 17/18, so 36 becomes 34.
   */
  private static int getMaxCodewordWidth(ResultPoint[] p) {
    // Integer math multiplies before dividing, so a distance of 35 becomes 35 * 17 / 18 = 595 / 18
    // = 33.
    return Math.max(Math.max(getMaxWidth(p[0], p[4]), getMaxWidth(p[6], p[2]) * 17 / 18),
                    Math.max(getMaxWidth(p[1], p[5]), getMaxWidth(p[7], p[3]) * 17 / 18));
  }

  /**
   * Only the horizontal gap counts, truncated to int. A missing point gives 0, which never beats a
   * real distance in the max, so the max is 0 only if every pair misses a point.
   */
  private static int getMaxWidth(ResultPoint a, ResultPoint b) {
    if (a != null && b != null) {
      return (int) Math.abs(a.getX() - b.getX());
    } else {
      return 0;
    }
  }

  /**
   * Takes the smallest distance, with the same pairs and 17/18 scaling as getMaxCodewordWidth.
   */
  private static int getMinCodewordWidth(ResultPoint[] p) {
    // The resulting lower bound and the upper bound from getMaxCodewordWidth go to the scanning
    // decoder together.
    return Math.min(Math.min(getMinWidth(p[0], p[4]), getMinWidth(p[6], p[2]) * 17 / 18),
                    Math.min(getMinWidth(p[1], p[5]), getMinWidth(p[7], p[3]) * 17 / 18));
  }

  /**
   * A missing point gives Integer.MAX_VALUE here, unlike getMaxWidth.
   */
  private static int getMinWidth(ResultPoint a, ResultPoint b) {
    if (a != null && b != null) {
      // A horizontal gap of 12.9 becomes 12.
      return (int) Math.abs(a.getX() - b.getX());
    } else {
      return Integer.MAX_VALUE;
    }
  }

  /**
   * No state is held between calls, so there is nothing to clear.
   */
  @Override
  public void reset() {
  }

  @Override
  public Result decode(BinaryBitmap image) throws NotFoundException, FormatException, ChecksumException {
    // Null hints are passed on to the detector.
    return decode(image, null);
  }

  @Override
  public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints)
      throws NotFoundException, FormatException, ChecksumException {
    // false asks the detector for a single symbol.
    Result[] result = decode(image, hints, false);
    // A null array, an empty array and a null first entry are all reported as not found.
    if (result == null || result.length == 0 || result[0] == null) {
      throw NotFoundException.getNotFoundInstance();
    }
    return result[0];
  }
}
