/*
 * Draws every key itself instead of calling the framework's onDraw, and lets subclasses choose
 * each key's background, label colour and typeface through three hooks. Four theme attributes are
 * read once in the constructor and serve as the defaults. Its own listener interface is adapted to
 * the framework one by an anonymous wrapper that forwards each call and maps the framework's
 * swipeX names to onSwipeX.
 */
package com.dordevo.keyboard.android;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.util.AttributeSet;

import java.util.List;

/**
 * The framework's KeyboardView (touch handling, key listener) drawing its keys itself, so that a
 * subclass chooses each key's background, text colour and typeface by the key's codes.
 */
public class KeyboardView extends android.inputmethodservice.KeyboardView {
    /** Hears the keys: presses, releases, the key codes or text they enter, and swipes. */
    public interface OnKeyboardActionListener {
        void onPress(int primaryCode);

        void onRelease(int primaryCode);

        void onKey(int primaryCode, int[] keyCodes);

        void onText(CharSequence text);

        void onSwipeLeft();

        void onSwipeRight();

        void onSwipeDown();

        void onSwipeUp();
    }

    /**
     * The order sets the indexes 0 to 3 read in the constructor.
     */
    private static final int[] ATTRS = {android.R.attr.keyBackground, android.R.attr.keyTextColor,
            android.R.attr.keyTextSize, android.R.attr.labelTextSize};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect padding = new Rect();
    private Drawable keyBackground;
    /**
     * Opaque black, kept when the theme gives no keyTextColor.
     */
    private int keyTextColor = 0xFF000000;
    private float keyTextSize;
    private float labelTextSize;

    public KeyboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public KeyboardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Reads through the given style and style resource, so theme values apply; the array is
        // recycled once the four values are taken.
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS, defStyleAttr, defStyleRes);
        keyBackground = a.getDrawable(0);
        keyTextColor = a.getColor(1, keyTextColor);
        float density = getResources().getDisplayMetrics().scaledDensity;
        // Default sizes are 22 and 16 scaled pixels.
        keyTextSize = a.getDimension(2, 22 * density);
        labelTextSize = a.getDimension(3, 16 * density);
        a.recycle();
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnKeyboardActionListener(OnKeyboardActionListener listener) {
        // Null clears the framework listener; otherwise the wrapper holds the given listener.
        super.setOnKeyboardActionListener(listener == null ? null
                : new android.inputmethodservice.KeyboardView.OnKeyboardActionListener() {
            @Override
            public void onPress(int primaryCode) {
                listener.onPress(primaryCode);
            }

            @Override
            public void onRelease(int primaryCode) {
                listener.onRelease(primaryCode);
            }

            @Override
            public void onKey(int primaryCode, int[] keyCodes) {
                listener.onKey(primaryCode, keyCodes);
            }

            @Override
            public void onText(CharSequence text) {
                listener.onText(text);
            }

            @Override
            public void swipeLeft() {
                listener.onSwipeLeft();
            }

            @Override
            public void swipeRight() {
                listener.onSwipeRight();
            }

            @Override
            public void swipeDown() {
                listener.onSwipeDown();
            }

            @Override
            public void swipeUp() {
                listener.onSwipeUp();
            }
        });
    }

    /** The background of the key with these codes: the keyBackground attribute's by default. */
    protected Drawable getKeyBackground(int[] primaryCode) {
        // The parameter receives the key's whole codes array, despite its name.
        return keyBackground;
    }

    /** The label colour of the key with these codes: the keyTextColor attribute's by default. */
    protected int getKeyTextColor(int[] primaryCode) {
        return keyTextColor;
    }

    /** The typeface of key labels; null keeps the default one. */
    protected Typeface getPaintTypeface() {
        return null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        Keyboard keyboard = getKeyboard();
        if (keyboard == null) {
            return;
        }
        Typeface typeface = getPaintTypeface();
        // Set on every draw, so a hook that returns null goes back to Typeface.DEFAULT.
        paint.setTypeface(typeface != null ? typeface : Typeface.DEFAULT);
        List<Keyboard.Key> keys = keyboard.getKeys();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (Keyboard.Key key : keys) {
            canvas.save();
            // Moves the origin to the key, so the background, label and icon are drawn in the
            // key's own coordinates; restore undoes this for the next key.
            canvas.translate(left + key.x, top + key.y);
            Drawable background = getKeyBackground(key.codes);
            if (background != null) {
                // The key's state gives the pressed or checked look of a stateful drawable.
                background.setState(key.getCurrentDrawableState());
                background.setBounds(0, 0, key.width, key.height);
                background.getPadding(padding);
                background.draw(canvas);
            }
            if (key.label != null) {
                String label = key.label.toString();
                // A label of more than one character on a key with at most one code uses
                // labelTextSize: "ABC" with codes {-5} gets it, while "a" and "abc" with three
                // codes get keyTextSize.
                paint.setTextSize(label.length() > 1 && key.codes.length < 2 ? labelTextSize : keyTextSize);
                paint.setColor(getKeyTextColor(key.codes));
                // Moves the baseline so the text is centred vertically in the key.
                float y = key.height / 2f - (paint.descent() + paint.ascent()) / 2f;
                canvas.drawText(label, key.width / 2f, y, paint);
            } else if (key.icon != null) {
                int w = key.icon.getIntrinsicWidth();
                int h = key.icon.getIntrinsicHeight();
                int x = (key.width - w) / 2;
                int iy = (key.height - h) / 2;
                key.icon.setBounds(x, iy, x + w, iy + h);
                key.icon.draw(canvas);
            }
            canvas.restore();
        }
    }
}
