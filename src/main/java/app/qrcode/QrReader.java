/*
 * Decodes a QR code from a binarized image. With the PURE_BARCODE hint it treats the image as
 * holding only an upright code and samples the module grid straight from the outermost black
 * pixels; computeModuleSize derives the module size from the top-left finder pattern. Without that
 * hint, a detector locates and straightens the code first. In both cases the sampled bits go to
 * the shared decoder, and the text, raw bytes, corner points and any available metadata are packed
 * into the result.
 */
package app.qrcode;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.DetectorResult;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.qrcode.decoder.Decoder;
import com.google.zxing.qrcode.decoder.QRCodeDecoderMetaData;
import com.google.zxing.qrcode.detector.Detector;

import java.util.List;
import java.util.Map;

public class QrReader implements Reader {
	private final Decoder decoder;
	/**
	 * Shared empty array used as the points of a pure-barcode decode, where no corners are
	 * located.
	 */
	private static final ResultPoint[] NO_POINTS = new ResultPoint[0];

	public QrReader() {
		this.decoder = new Decoder();
	}
 
	@Override
	public final Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NotFoundException, ChecksumException, FormatException {
		 DecoderResult decoderResult;
	        ResultPoint[] points;
	        // Only the key's presence matters; its value is not read here.
	        if (hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE)) {
	            BitMatrix bits = extractPureBits(image.getBlackMatrix());
	            decoderResult = this.decoder.decode(bits, hints);
	            points = NO_POINTS;
	        } else {
	            DetectorResult detectorResult = new Detector(image.getBlackMatrix()).detect(hints);
	            decoderResult = this.decoder.decode(detectorResult.getBits(), hints);
	            points = detectorResult.getPoints();
	        }
	        // Lets the decoder's metadata correct the order of the points when the code was read
	        // mirrored.
	        if (decoderResult.getOther() instanceof QRCodeDecoderMetaData) {
	            ((QRCodeDecoderMetaData) decoderResult.getOther()).applyMirroredCorrection(points);
	        }
	        Result result = new Result(decoderResult.getText(), decoderResult.getRawBytes(), points, BarcodeFormat.QR_CODE);
	        List byteSegments = decoderResult.getByteSegments();
	        if (byteSegments != null) {
	            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
	        }
	        String ecLevel = decoderResult.getECLevel();
	        if (ecLevel != null) {
	            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
	        }
	        // Sequence number and parity are added only when the code belongs to a
	        // structured-append series.
	        if (decoderResult.hasStructuredAppend()) {
	            result.putMetadata(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE, decoderResult.getStructuredAppendSequenceNumber());
	            result.putMetadata(ResultMetadataType.STRUCTURED_APPEND_PARITY, decoderResult.getStructuredAppendParity());
	        }
	        return result;
	}

	@Override
	public Result decode(BinaryBitmap image) throws NotFoundException, ChecksumException, FormatException {
		// With no hints, decoding always goes through the detector.
		return decode(image, null);
	}

	/**
	 * Nothing to clear, because this class keeps no per-image state of its own.
	 */
	@Override
	public void reset() {
	}

	/**
	 * Samples the module grid directly from the image. It throws NotFoundException when there are
	 * no black pixels, when the bounding box is degenerate, or when the rounded module counts
	 * across and down differ.
	 */
	private static BitMatrix extractPureBits(BitMatrix image) throws NotFoundException {
		int[] leftTopBlack = image.getTopLeftOnBit();
		int[] rightBottomBlack = image.getBottomRightOnBit();
		if (leftTopBlack == null || rightBottomBlack == null) {
			throw NotFoundException.getNotFoundInstance();
		}
		float moduleSize = computeModuleSize(leftTopBlack, image);
		int top = leftTopBlack[1];
		int bottom = rightBottomBlack[1];
		int left = leftTopBlack[0];
		int right = rightBottomBlack[0];
		if (left >= right || top >= bottom) {
			throw NotFoundException.getNotFoundInstance();
		} else if (bottom - top != right - left) {
			// A box that is not square is squared off by moving the right edge to match the
			// height.
			right = left + (bottom - top);
			if (right >= image.getWidth()) {
				throw NotFoundException.getNotFoundInstance();
			}
		}
		// For example, a box from 10 to 219 with 10px modules spans 210px, which gives round(21.0)
		// = 21 modules.
		int matrixWidth = Math.round(((float) ((right - left) + 1)) / moduleSize);
		int matrixHeight = Math.round(((float) ((bottom - top) + 1)) / moduleSize);
		if (matrixWidth <= 0 || matrixHeight <= 0) {
			throw NotFoundException.getNotFoundInstance();
		} else if (matrixHeight == matrixWidth) {
			// Shifts sampling by half a module so it hits module centres. Continuing the example,
			// left and top become 15, and the last column samples at 20 * 10 + 15 = 215, which is
			// within 219, so no pull-back is needed.
			int nudge = (int) (moduleSize / 2.0f);
			top += nudge;
			left += nudge;
			// pull the sampling grid back if the nudge pushed it past the last black module
			int nudgedTooFarRight = ((int) (((float) (matrixWidth - 1)) * moduleSize)) + left - right;
			if (nudgedTooFarRight > 0) {
				// An overshoot larger than the nudge means the module size does not fit the box.
				if (nudgedTooFarRight > nudge) {
					throw NotFoundException.getNotFoundInstance();
				}
				left -= nudgedTooFarRight;
			}
			int nudgedTooFarDown = ((int) (((float) (matrixHeight - 1)) * moduleSize)) + top - bottom;
			if (nudgedTooFarDown > 0) {
				if (nudgedTooFarDown > nudge) {
					throw NotFoundException.getNotFoundInstance();
				}
				top -= nudgedTooFarDown;
			}

			BitMatrix bits = new BitMatrix(matrixWidth, matrixHeight);
			for (int y = 0; y < matrixHeight; y++) {
				int iOffset = ((int) (((float) y) * moduleSize)) + top;
				for (int x = 0; x < matrixWidth; x++) {
					if (image.get(((int) (((float) x) * moduleSize)) + left, iOffset)) {
						bits.set(x, y);
					}
				}
			}
			return bits;
		} else {
			throw NotFoundException.getNotFoundInstance();
		}
	}

	/**
	 * Estimates the module width from the top-left finder pattern, whose diagonal crosses black,
	 * white, black, white and black over 7 modules.
	 */
	private static float computeModuleSize(int[] leftTopBlack, BitMatrix image) throws NotFoundException {
		int height = image.getHeight();
		int width = image.getWidth();
		int x = leftTopBlack[0];
		boolean inBlack = true;
		int transitions = 0;
		int y;
		// walk the diagonal from the top-left corner until the finder pattern's five edges are crossed
		for (y = leftTopBlack[1]; x < width && y < height; y++) {
			if (inBlack != image.get(x, y)) {
				transitions++;
				// The fifth change is the step off the pattern into the white beyond it, so x has
				// moved 7 modules by then. For example, 10px modules stop 70px past the start,
				// which gives 10.0.
				if (transitions == 5) {
					break;
				}
				inBlack = !inBlack;
			}
			x++;
		}
		// Reaching the image edge before five changes means no finder pattern was found.
		if (x != width && y != height) {
			return ((float) (x - leftTopBlack[0])) / 7.0f;
		}
		throw NotFoundException.getNotFoundInstance();
	}
}
