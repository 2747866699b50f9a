/*
 * Shrinks a single-line text view's font one pixel at a time until the text fits the available
 * width or reaches a minimum size, and reports through a callback whether it still overflows. The
 * size before the first shrink is stored as a view tag and restored before each later attempt, so
 * repeated resizes start from the same size. Measuring runs in a runnable handed to
 * ViewHelper.addOneShotLayoutListener.
 */
package com.dordevo.trade.common.widget.text;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.draledor.common.tools.UiUtil;
import com.draledor.controls.ViewHelper;
import com.draledor.controls.text.CustomTextView;
import com.wq.controls.R;

public class TittleTextView extends CustomTextView {
    public interface ResizeCallback {
        void onResult(boolean isOversize);
    }

    /**
     * Text size in pixels at construction, including any size given in XML attributes.
     */
    private float originalTextSize;

    public TittleTextView(Context context) {
        this(context, null);
    }

    public TittleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TittleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // 文本缩放需要的默认设置
        setEllipsize(TextUtils.TruncateAt.END);
        setMaxLines(1);

        // 记录文本大小
        originalTextSize = getTextSize();
    }

    /**
     * 重设文本大小，使文本尽量在当前的一行内完全显示。
     *
     * @param minTextSize 最小的文本大小，重设的文本大小不得小于此值
     */
    public void resizeText(final int minTextSize) {
        resizeText(minTextSize, null);
    }

    public void resizeText(int minTextSize, ResizeCallback callback) {
        // Undo an earlier shrink so this attempt starts from the stored size rather than from the
        // last result.
        Object sizeTag = getTag(R.ViewIds.key_text_size);
        if (sizeTag != null) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) sizeTag);
        }
        autoResize(callback, minTextSize);
    }

    /**
     * 设置文本，在必要的时候尽量缩小字体大小。
     *
     * @param txt         新文本
     * @param minTextSize 最小的文本大小
     */
    public void setText(CharSequence txt, int minTextSize) {
        CharSequence oldTxt = getText();
        // Identical text keeps its current size and skips the resize.
        if (oldTxt.equals(txt)) {
            return;
        }

        int oldLen = oldTxt.toString().length();
        int newLen = txt == null ? 0 : txt.length();

        // 新文本不比旧文本长时，先恢复原始字体大小
        if (newLen <= oldLen) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
        }

        setText(txt);
        resizeText(minTextSize);
    }

    private void autoResize(final ResizeCallback callback, final int minTextSize) {
        ViewHelper.addOneShotLayoutListener(this, new Runnable() {
            @Override
            public void run() {
                int width;
                int maxWidth = getMaxWidth();
                // A max width of zero or less, or one wider than the screen, is ignored in favor
                // of the current width.
                if (maxWidth <= 0 || maxWidth > UiUtil.getScreenWidth(getContext())) {
                    width = getWidth();
                } else {
                    width = maxWidth;
                }

                int availableWidth = width - getPaddingLeft() - getPaddingRight();
                TextPaint textPaint = new TextPaint(getPaint());
                float textSize = textPaint.getTextSize();

                // Only the first run records its starting size, so later calls restore the
                // unshrunk value.
                if (getTag(R.ViewIds.key_text_size) == null) {
                    setTag(R.ViewIds.key_text_size, textSize);
                }

                String text = getText().toString();
                // For example, a 48px size with a 39px minimum is tried at 48, 47, 46 and so on,
                // stopping at the first size whose measured text fits; if none fits, it stops at
                // exactly 39.
                while (textSize > minTextSize) {
                    float w = textPaint.measureText(text);
                    if (w <= availableWidth) {
                        break;
                    }

                    // 减小一个像素的大小（以尝试完整显示文本）
                    textSize = Math.max(textSize - 1, minTextSize);
                    textPaint.setTextSize(textSize);
                }

                // Overflow is reported only when the loop ended at the minimum and the text is
                // still too wide; a starting size already below the minimum skips the loop and
                // reports false.
                if (textSize == minTextSize && textPaint.measureText(text) > availableWidth) {
                    if (callback != null) {
                        callback.onResult(true);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(false);
                    }
                }
                setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
        });
    }
}
