/*
 * A single-line, end-ellipsized text view that shrinks its text one pixel at a time until the text
 * fits a width or reaches a minimum size, then reports whether it still overflows. resizeText
 * first restores the size saved in a view tag on the first fit, then schedules the fit through a
 * layout listener. Because of that restore, each call starts from the original size rather than
 * from a size an earlier call already shrank.
 */
package com.draledor.stock.ui.market.widget;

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
    private float defaultTextSize;

    public interface OverflowCallback {
        void onOverflow(boolean isSizeUp);
    }

    public TittleTextView(Context context) {
        this(context, null);
    }

    private void fitTextSize(final OverflowCallback callback, final int minTextSize, int maxWidth) {
        ViewHelper.addOneShotLayoutListener(this, new Runnable() {
            @Override
            public void run() {
                // max width for available area
                int width = TittleTextView.this.getMaxWidth();
                // A maxWidth that is unset or wider than the screen is replaced by the caller's
                // width, so the measurement uses a real bound; padding is then subtracted.
                if (width <= 0 || width > UiUtil.getScreenWidth(getContext())) {
                    width = maxWidth;
                }
                width = width - getPaddingLeft() - getPaddingRight();

                // Measuring with a copy of the paint lets the loop try sizes without touching the
                // view until the final setTextSize.
                TextPaint paint = new TextPaint(getPaint());
                float textSize = paint.getTextSize();
                // Only the first run stores the starting size; later runs keep that value, and
                // resizeText restores it.
                if (getTag(R.id.key_text_size) == null) {
                    setTag(R.id.key_text_size, textSize);
                }
                final String text = getText().toString();
                // Math.max clamps the last step, so 36.5 with a minimum of 36 goes to 36 rather
                // than 35.5, and the loop stops at the first size whose measured width fits.
                while (textSize > minTextSize && paint.measureText(text) > width) {
                    paint.setTextSize(textSize = Math.max(textSize - 1, minTextSize));
                }

                // True means the text is still wider than the area even at the minimum size, so
                // the single line will be ellipsized.
                if (textSize == minTextSize && paint.measureText(text) > width) {
                    // exceed limit, cannot fit
                    if (callback != null) callback.onOverflow(true);
                } else {
                    if (callback != null) callback.onOverflow(false);
                }
                setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
        });
    }

    public void resizeText(final int minTextSizeSp, final OverflowCallback callback, int maxWidth) {
        Object defaultSize = getTag(R.id.key_text_size);
        if (defaultSize != null) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, (Float) defaultSize);
        }

        // The minimum is compared against paint sizes in pixels, so callers pass a pixel value.
        fitTextSize(callback, minTextSizeSp, maxWidth);
    }

    public TittleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TittleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setEllipsize(TextUtils.TruncateAt.END);
        // One line only, so fitting depends on width alone.
        setMaxLines(1);
        defaultTextSize = getTextSize();
    }
}
