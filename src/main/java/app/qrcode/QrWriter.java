/*
 * Renders text as a QR code into a BitMatrix at least as large as the requested size. encode
 * checks the arguments, takes the error correction level and quiet zone from the hints or from
 * defaults, and builds the code. renderResult then scales the modules by a whole-number factor and
 * centres them.
 */
package app.qrcode;

import com.google.zxing.common.BitMatrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Map;

import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;
import com.google.zxing.qrcode.encoder.QRCode;

/**
 * 二维码制作
 */
public final class QrWriter implements Writer {
	public  QrWriter(){}

	@Override
	public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
		return encode(contents, format, width, height, null);
	}

	@Override
	public BitMatrix encode(String contents, BarcodeFormat format, int width, int height,
			Map<EncodeHintType, ?> hints) throws WriterException {
		// A width or height of zero is allowed and yields the smallest matrix that fits the code
		// with its quiet zone.
		if (contents.isEmpty()) {
			throw new IllegalArgumentException("Found empty contents");
		} else if (format != BarcodeFormat.QR_CODE) {
			throw new IllegalArgumentException("Can only encode QR_CODE, but got " + format);
		} else if (width < 0 || height < 0) {
			throw new IllegalArgumentException("Requested dimensions are too small: " + width + 'x' + height);
		} else {
			// Defaults are level L and a quiet zone of 4 modules.
			ErrorCorrectionLevel errorCorrectionLevel = ErrorCorrectionLevel.L;
			int quietZone = 4;
			if (hints != null) {
				if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
					// The hint value is matched by its string form against the level names, so an
					// unknown name makes valueOf throw IllegalArgumentException.
					errorCorrectionLevel = ErrorCorrectionLevel.valueOf(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
				}
				if (hints.containsKey(EncodeHintType.MARGIN)) {
					// The margin hint is parsed from its string form; a non-numeric value throws
					// NumberFormatException.
					quietZone = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
				}
			}
			return renderResult(Encoder.encode(contents, errorCorrectionLevel, hints), width, height, quietZone);
		}
	}

	private static BitMatrix renderResult(QRCode qrCode, int width, int height, int quietZone) {
		ByteMatrix input = qrCode.getMatrix();
		if (input == null) {
			throw new IllegalStateException();
		}
		int inputWidth = input.getWidth();
		int inputHeight = input.getHeight();
		int qrWidth = inputWidth + (quietZone << 1);
		int qrHeight = inputHeight + (quietZone << 1);
		int outputWidth = Math.max(width, qrWidth);
		int outputHeight = Math.max(height, qrHeight);
		// For example, a 21-module code with a 4-module quiet zone needs 29. A 200x200 request
		// then gives multiple 200 / 29 = 6 and padding (200 - 126) / 2 = 37 on each side.
		int multiple = Math.min(outputWidth / qrWidth, outputHeight / qrHeight);
		int leftPadding = (outputWidth - (inputWidth * multiple)) / 2;
		int topPadding = (outputHeight - (inputHeight * multiple)) / 2;
		// Only dark modules are set, so the quiet zone and the padding stay unset.
		BitMatrix output = new BitMatrix(outputWidth, outputHeight);
		int outputY = topPadding;
		for (int inputY = 0; inputY < inputHeight; inputY++) {
			int outputX = leftPadding;
			for (int inputX = 0; inputX < inputWidth; inputX++) {
				if (input.get(inputX, inputY) == 1) {
					output.setRegion(outputX, outputY, multiple, multiple);
				}
				outputX += multiple;
			}
			outputY += multiple;
		}
		return output;
	}
}
