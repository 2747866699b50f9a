/*
 * Splits the view's height into equal cells, one per letter. onDraw centres each letter in its
 * cell, and onTouchEvent maps the finger's y to the same cells, so what is drawn and what is hit
 * agree. touchedIndex holds the last reported cell, so the listener hears each cell once while the
 * finger slides. It is cleared when the finger lifts or the gesture is cancelled. setLetters
 * replaces the list and redraws.
 */
package com.draledor.stock.ui.usercenter.countrylist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The letter column beside a sorted list: the letters stand one under another over the view's
 * height; touching or sliding over one tells the listener its index and text.
 */
public class IndexBar extends View {
    public interface OnLetterChangeListener {
        void onLetterChange(int section, String letter);
    }

    private final List<String> letters = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterChangeListener listener;
    /**
     * -1 means no cell is held, so the first cell touched after a lift is reported even if it was
     * the last one reported before.
     */
    private int touchedIndex = -1;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    public void setLetters(List<String> letters) {
        this.letters.clear();
        if (letters != null) {
            this.letters.addAll(letters);
        }
        invalidate();
    }

    public void setOnLetterChangeListener(OnLetterChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.isEmpty()) {
            return;
        }
        float cell = (float) getHeight() / letters.size();
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < letters.size(); i++) {
            // ascent is negative, so subtracting the average of ascent and descent centres the
            // glyph box on the cell's middle. With height 260 and 26 letters, cells are 10px and
            // cell 2 is centred at y 25.
            float baseline = cell * i + cell / 2 - (fm.ascent + fm.descent) / 2;
            canvas.drawText(letters.get(i), getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.isEmpty()) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        // The held cell is forgotten and the event is consumed.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touchedIndex = -1;
            return true;
        }
        // y over height is the fraction of the bar touched, and times the letter count it is the
        // cell. For example, y 57 of 260 with 26 letters gives 5.7, which is cell 5.
        int index = (int) (event.getY() / getHeight() * letters.size());
        // A finger dragged above or below the bar stays on the first or last letter instead of
        // indexing out of range.
        index = Math.max(0, Math.min(letters.size() - 1, index));
        if (index != touchedIndex) {
            touchedIndex = index;
            if (listener != null) {
                listener.onLetterChange(index, letters.get(index));
            }
        }
        // Consuming every event of the gesture keeps the following moves coming to this view.
        return true;
    }
}
