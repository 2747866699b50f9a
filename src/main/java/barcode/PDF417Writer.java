/*
 * Encodes text as a PDF417 symbol in a BitMatrix. encode checks the format and copies any hints
 * into encoder settings, with error-correction level 2 and a 30-cell margin when no hint says
 * otherwise. bitMatrixFromEncoder builds the symbol and rotates it when its shape disagrees with
 * the requested area. It then picks the largest whole scale that fits both sides and copies the
 * modules into a matrix with the margin around them.
 */
package barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;

import com.google.zxing.common.BitMatrix;

import com.google.zxing.pdf417.encoder.Compaction;
import com.google.zxing.pdf417.encoder.Dimensions;
import com.google.zxing.pdf417.encoder.PDF417;

import java.nio.charset.Charset;
import java.util.Map;

public final class PDF417Writer implements Writer {

  /**
   * Adds quietZone cells on every side, so a 10x100 code with quietZone 30 gives a 160 by 70
   * matrix. Rows are written bottom-up, starting at the last row inside the margin.
   */
  private static BitMatrix bitMatrixFromBitArray(byte[][] code, int quietZone) {
    // The margin appears on both sides, so a quietZone of 30 adds 60 cells to each dimension.
    final int ltr = quietZone << 1;
    BitMatrix matrix = new BitMatrix(code[0].length + ltr, code.length + ltr);
    matrix.clear();
    int startX = quietZone;
    int startY = quietZone;
    // For height 70 and quietZone 30 this is 70 - 30 - 1 = 39. Code row i lands at 39 - i, so a
    // 10-row code fills rows 39 down to 30.
    int ycoord = (matrix.getHeight() - startY - 1);
    for (int i = 0; i < code.length; i++, ycoord--) {
      byte[] row = code[i];
      for (int j = 0; j < code[0].length; j++) {
        // Only cells equal to 1 are set; any other value leaves the cell clear.
        if (row[j] == 1) {
           matrix.set(j + startX, ycoord);
        }
      }
    }
    return matrix;
  }

  private static BitMatrix bitMatrixFromEncoder(PDF417 encoder, String contents,
                             int errorCorrectionLevel, int width, int height, int quietZone) throws WriterException {
    encoder.generateBarcodeLogic(contents, errorCorrectionLevel);
    // The base matrix uses the scale arguments 1 and 4, the same 1:4 ratio the later rebuild keeps
    // with scale and scale << 2.
    byte[][] originalScale = encoder.getBarcodeMatrix().getScaledMatrix(1, 4);

    // Rotate when the requested shape and the symbol's shape disagree.
    boolean rotated = false;
    // XOR rotates only when one shape is tall and the other is not. A 100-wide, 300-high request
    // against a 200-column, 40-row symbol gives true XOR false, so the symbol is rotated.
    if ((height > width) ^ (originalScale[0].length < originalScale.length)) {
      originalScale = rotateArray(originalScale);
      rotated = true;
    }

    // Integer division gives the largest whole factor for each side. For a 500 by 300 request and
    // a 200-column, 40-row symbol, scaleX is 2 and scaleY is 7, so scale is 2.
    int scaleX = width / originalScale[0].length;
    int scaleY = height / originalScale.length;
    int scale = Math.min(scaleX, scaleY);

    // A scale of 0 or 1 uses the base matrix, so an area smaller than the symbol still returns the
    // symbol at base size instead of failing.
    if (scale > 1) {
      // The rebuild starts from the unrotated encoder matrix, so the rotation chosen above has to
      // be applied again.
      byte[][] scaledMatrix = encoder.getBarcodeMatrix().getScaledMatrix(scale, scale << 2);
      if (rotated) {
        scaledMatrix = rotateArray(scaledMatrix);
      }
      return bitMatrixFromBitArray(scaledMatrix, quietZone);
    } else {
      return bitMatrixFromBitArray(originalScale, quietZone);
    }
  }

  private static byte[][] rotateArray(byte[][] greymap) {
    // Turns the matrix a quarter turn clockwise: row i becomes column (rows - i - 1), so a 2-row,
    // 3-column input gives 3 rows and 2 columns.
    byte[][] rotatedGreymap = new byte[greymap[0].length][greymap.length];
    for (int i = 0; i < greymap.length; i++)
      for (int j = 0; j < greymap[0].length; j++) {
        int inverseI = greymap.length - i - 1;
        rotatedGreymap[j][inverseI] = greymap[i][j];
      }
    return rotatedGreymap;
  }

  @Override
  public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
    return encode(contents, format, width, height, null);
  }

  @Override
  public BitMatrix encode(String contents, BarcodeFormat format,
                          int width, int height, Map<EncodeHintType, ?> hints) throws WriterException {

    // Any other format is rejected before any encoding work.
    if (format != BarcodeFormat.PDF_417) {
      throw new IllegalArgumentException("Can only encode PDF_417, but got " + format);
    }

    PDF417 encoder = new PDF417();
    int errorCorrectionLevel = 2;
    int quietZone = 30;

    if (hints != null) {
      if (hints.containsKey(EncodeHintType.PDF417_COMPACT)) {
        // Hint values are read through toString, so a Boolean or a string works here, while
        // Compaction.valueOf needs the exact constant name.
        encoder.setCompact(Boolean.valueOf(hints.get(EncodeHintType.PDF417_COMPACT).toString()));
      }
      if (hints.containsKey(EncodeHintType.PDF417_COMPACTION)) {
        encoder.setCompaction(Compaction.valueOf(hints.get(EncodeHintType.PDF417_COMPACTION).toString()));
      }
      if (hints.containsKey(EncodeHintType.PDF417_DIMENSIONS)) {
        // Unlike the other hints, this value is cast directly and must be a Dimensions object.
        Dimensions dimensions = (Dimensions) hints.get(EncodeHintType.PDF417_DIMENSIONS);
        encoder.setDimensions(dimensions.getMaxCols(), dimensions.getMinCols(), dimensions.getMaxRows(), dimensions.getMinRows());
      }
      if (hints.containsKey(EncodeHintType.MARGIN)) {
        // A value that is not a whole number makes parseInt throw NumberFormatException.
        quietZone = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
      }
      if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
        errorCorrectionLevel = Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
      }
      if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
        // Charset.forName throws for a name the runtime does not support.
        encoder.setEncoding(Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString()));
      }
    }

    return bitMatrixFromEncoder(encoder, contents, errorCorrectionLevel, width, height, quietZone);

  }
}
