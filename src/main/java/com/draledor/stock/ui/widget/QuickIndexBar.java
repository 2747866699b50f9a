/*
 * Vertical index bar that draws a list of labels in equal-height rows centered in the view, and
 * reports the label under the finger while it is touched. The first row can hold an icon instead
 * of text: setPaintTargets inserts a placeholder entry at position 0 and decodes a normal and a
 * selected bitmap for it. Touch handling, setCurrentIndex and drawing share currentIndex, which
 * picks the row drawn with the selected color or bitmap. Row geometry is computed in
 * initPaintAndSize and recomputed in onMeasure.
 */
package com.draledor.stock.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.DrawableRes;

import com.welvilio.sdk.agent.engine.external.BitmapFactoryInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.common.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.UiUtil;

import java.util.ArrayList;

/**
 * 快速索引bar
 */
@Instrumented
public class QuickIndexBar extends View {

    /**
     * Placeholder entry for the icon row. Touching that row passes this string to the listener.
     */
    public static final String ICON_PLACE_HOLDER = "ICON_PLACE_HOLDER";

    /**
     * Color resource ids, resolved against the context each time a row is drawn.
     */
    private int normalTextColor = R.color.hs_text_primary;

    private int selectedTextColor = R.color.accent;
    private int viewWidth;
    private int viewHeight;
    private Paint paint;
    private ArrayList<String> letters = new ArrayList<>();
    /**
     * -1 means no row is highlighted.
     */
    private int currentIndex = -1;
    private float topOffset;
    private float itemHeight;
    private float textHeight;
    private OnLetterChangeListener letterChangeListener;
    private Bitmap normalBitmap;
    private Bitmap selectedBitmap;
    private Bitmap currentBitmap;

    public QuickIndexBar(Context context) {
        this(context, null);
    }

    public QuickIndexBar(Context context, AttributeSet attris) {
        this(context, attris, 0);
    }

    public QuickIndexBar(Context context, AttributeSet attris, int style) {
        super(context, attris, style);
        initPaintAndSize();
    }

    private void initPaintAndSize() {
        paint = new Paint();
        paint.setTextSize(UiUtil.spToPx(getContext(), 12));
        paint.setAntiAlias(true);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Row height is the text height rounded up, plus 2 dp of spacing.
        textHeight = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        itemHeight = textHeight + UiUtil.dipToPx(getContext(), 2);
        viewWidth = getMeasuredWidth();
        if (currentBitmap != null) {
            int delta = currentBitmap.getHeight();
            // With an icon, its bitmap height replaces one text row in the total height.
            viewHeight = (int) (delta + (letters.size() - 1) * itemHeight);
        } else {
            viewHeight = (int) (itemHeight * letters.size());
        }
        // Centers the block of rows vertically. When called before layout, the measured height
        // used here is 0.
        topOffset = (getMeasuredHeight() - viewHeight) >> 1;
    }

    public OnLetterChangeListener getOnLetterChangeListener() {
        return letterChangeListener;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < letters.size(); i++) {
            String letter = letters.get(i);
            // Only row 0 is drawn as a bitmap, and only when bitmaps were set. Its top edge sits
            // half a text height below topOffset.
            if (currentBitmap != null && i == 0) {
                if (currentIndex == i) {
                    currentBitmap = selectedBitmap;
                } else {
                    currentBitmap = normalBitmap;
                }
                canvas.drawBitmap(currentBitmap, (viewWidth >> 1) - (currentBitmap.getWidth() >> 1), topOffset + textHeight / 2, paint);
            } else {
                float letterWidth = paint.measureText(letter);
                float x = (viewWidth >> 1) - (letterWidth / 2);
                // Baseline of row i. Example: itemHeight 40, textHeight 34, topOffset 100 and i =
                // 2 give 100 + 20 + 17 + 80 = 217.
                float y = topOffset + itemHeight / 2 + textHeight / 2 + (itemHeight * i);
                if (currentIndex == i) {
                    paint.setColor(ResourceUtils.getColorWithContext(getContext(), selectedTextColor));
                } else {
                    paint.setColor(ResourceUtils.getColorWithContext(getContext(), normalTextColor));
                }
                canvas.drawText(letter, x, y, paint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        // Recomputed on every measure pass as itemHeight times the row count, treating the icon
        // row like a text row.
        viewHeight = (int) (itemHeight * letters.size());
        topOffset = (getMeasuredHeight() - viewHeight) >> 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                // The row is the distance below topOffset divided by the row height. The cast
                // truncates toward zero, so a touch less than one row above the block also maps to
                // row 0. Out-of-range values are still stored, which leaves no row highlighted.
                // The listener is called on every in-range down and move event, even when the row
                // has not changed.
                currentIndex = (int) ((y - topOffset) / itemHeight);
                if (currentIndex >= 0 && currentIndex <= letters.size() - 1) {
                    if (letterChangeListener != null) {
                        letterChangeListener.onLetterChanged(letters.get(currentIndex));
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (letterChangeListener != null) {
                    // Release or cancel leaves the highlighted row as it is and only signals the end
                    // of the touch.
                    letterChangeListener.onReset();
                }
                break;
        }
        invalidate();
        // Returning true keeps the view receiving the rest of the gesture.
        return true;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        invalidate();
    }

    public void setLetters(ArrayList<String> letters) {
        this.letters = letters;
        // setLetters inserts no placeholder. If bitmaps were set earlier, the first entry of the
        // new list is drawn as the icon.
        initPaintAndSize();
        invalidate();
    }

    public void setOnLetterChangeListener(OnLetterChangeListener onLetterChangeListener) {
        this.letterChangeListener = onLetterChangeListener;
    }

    public void setPaintTargets(ArrayList<String> letters, @DrawableRes int[] drawables) {
        // A null array means text only, and an array with fewer than two entries throws. The
        // placeholder goes into the caller's own list, which this view keeps.
        if (drawables != null && drawables.length < 2) {
            throw new IllegalArgumentException("drawable length must be 2");
        }
        this.letters = letters;
        if (drawables != null) {
            letters.add(0, ICON_PLACE_HOLDER);
            normalBitmap = BitmapFactoryInstrumentation.decodeResource(ResourceUtils.getAppResources(), drawables[0]);
            currentBitmap = selectedBitmap = BitmapFactoryInstrumentation.decodeResource(ResourceUtils.getAppResources(), drawables[1]);
        }
        initPaintAndSize();
        invalidate();
    }

    public void setTextColor(int selectedTextColor, int normalTextColor) {
        // Only positive ids replace the current ones, so passing 0 leaves that color unchanged.
        if (selectedTextColor > 0) {
            this.selectedTextColor = selectedTextColor;
        }
        if (normalTextColor > 0) {
            this.normalTextColor = normalTextColor;
        }
    }

    public interface OnLetterChangeListener {
        void onLetterChanged(String letter);

        void onReset();
    }
}
