/*
 * A single-line, end-ellipsized text view that shrinks its text size until the text fits.
 * resizeText restores the first size saved under the key_text_size tag. After the next layout pass
 * it measures the text with a copy of the paint and lowers the size 1 px at a time until the text
 * fits or the minimum is reached. setText(CharSequence, int) resets to the construction size when
 * the new text is no longer than the old, then resizes. fitEllipsisLines shrinks instead through
 * repeated posts while the last line is ellipsized.
 */
package com.draledor.controls.text;

import android.content.Context;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.draledor.common.tools.UiUtil;
import com.draledor.controls.ViewHelper;
import com.wq.controls.R;

/**
 * description : a TextView use for resize the textSize automatically
 */
@Deprecated
public class ResizeTextView extends CustomTextView {

	public interface OnTextSizeListener {
		void onTextSizeChanged(float textSize);
	}

	/**
	 * Size in px right after construction, so it includes any XML textSize.
	 */
	private float defaultTextSize;

	public ResizeTextView(Context context) {
		this(context, null);
	}

	public ResizeTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ResizeTextView(Context context, AttributeSet attrs,
	                      int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setEllipsize(TextUtils.TruncateAt.END);
		setMaxLines(1);
		defaultTextSize = getTextSize();
	}

	/**
	 * check if text width surpass width of TextView. Call reset it's textSize
	 *
	 * @param minTextSizePx the text will be truncated when textSize is smaller
	 *                      than minTextSizePx
	 */
	private void fitTextWidth(final OnTextSizeListener listener,
	                          final int minTextSizePx) {
		ViewHelper.addOneShotLayoutListener(this, new Runnable() {
			@Override
			public void run() {
				int maxWidth = getMaxWidth();
				// The max width is used only when it is positive and no wider than the screen.
				// TextView's default max width is Integer.MAX_VALUE, so it normally falls back to
				// the laid-out width.
				int width = maxWidth > 0
						&& maxWidth <= UiUtil.getScreenWidth(getContext()) ?
						maxWidth : getWidth();
				width -= getPaddingLeft() + getPaddingRight();
				// Trial sizes go on a copy so the view's own paint changes only once, at the final
				// setTextSize.
				Paint tPaint = new TextPaint(getPaint());
				float textSize = tPaint.getTextSize();
				// The tag keeps the size seen before the first shrink and is never overwritten, so
				// later resets can grow the text back.
				if (getTag(R.id.key_text_size) == null) {
					setTag(R.id.key_text_size, textSize);
				}
				String text = getText().toString();
				// For example, width 200 with text measuring 230 at 40 px steps down until it
				// measures at most 200. It stops at minTextSizePx even if still too wide, leaving
				// the END ellipsis to truncate.
				while (textSize > minTextSizePx
						&& tPaint.measureText(text) > width) {
					textSize--;
					tPaint.setTextSize(textSize);
				}
				ResizeTextView.this.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				if (listener != null) {
					listener.onTextSizeChanged(textSize);
				}
			}
		});
	}

	/**
	 * check lines , if not fit just reset it's textSize
	 */
	private void fitEllipsisLines(final OnTextSizeListener listener,
	                              final int minTextSizePx) {
		post(new Runnable() {
			@Override
			public void run() {
				float textSize = getTextSize();
				if (getTag(R.id.key_text_size) == null) {
					setTag(R.id.key_text_size, textSize);
				}
				Layout layout;
				if ((layout = getLayout()) != null) {
					int lineNum = layout.getLineCount();
					if (lineNum > 0) {
						final int max = lineNum - 1;
						int ellipsisCount = layout.getEllipsisCount(max);
						// Shrinks 1 px and re-posts so the check runs after the new layout. The
						// listener hears only the final size, and never if getLayout() returns
						// null.
						if (ellipsisCount > 0 && textSize > minTextSizePx) {
							ResizeTextView.this.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - 1);
							fitEllipsisLines(listener, minTextSizePx);
							return;
						}
					}
					if (listener != null) {
						listener.onTextSizeChanged(textSize);
					}
				}
			}
		});
	}

	public void resizeText(int lineMinTextSizePx) {
		resizeText(lineMinTextSizePx, null);
	}

	public void resizeText(int lineMinTextSizePx, OnTextSizeListener listener) {
		Object object = getTag(R.id.key_text_size);
		if (object != null) {
			// Restoring the saved size first lets the fit start from the original rather than from
			// the last shrunken size.
			setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) object);
		}
		fitTextWidth(listener, lineMinTextSizePx);
	}

	public void setText(CharSequence text, int minTextSizePx) {
		// Same text does nothing, not even a resize.
		if (getText().equals(text)) {
			return;
		}
		int length = text != null ? text.length() : 0;
		// length() is the current text's length. Longer text keeps the current, possibly shrunk,
		// size as the starting point, while shorter or equal text restarts from defaultTextSize.
		if (length <= length()) {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
		}
		setText(text);
		resizeText(minTextSizePx);
	}

}
