/*
 * Masks entered characters as circles but shows the most recently added one as text for a delay.
 * After that delay, a posted task clears the highlight and invalidates the host.
 */
package app.glyph;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

public class HighlightGlyphDrawable extends TextGlyphDrawable {
    private Rect highlightRect;
    private String lastText;
    private Handler handler;
    private Runnable clearTask;

    public HighlightGlyphDrawable(int mode, int color, int textSize, int radius, PaintInitializer paintInitializer) {
        super(mode, color, textSize, radius, paintInitializer);
    }

    @Override
    protected void drawChar(Rect rect, char c) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // The rect is compared by identity with the one chosen in setText. Rescheduling cancels
        // any pending clear, so only the newest highlight's timer runs.
        if (rect == highlightRect) {
            super.drawChar(rect, c);
            if (clearTask != null) {
                handler.removeCallbacks(clearTask);
            }
            clearTask = new ClearHighlightTask(rect);
            handler.postDelayed(clearTask, host.getHighlightDelay());
        } else {
            canvas.drawCircle(rect.centerX(), rect.centerY(), radius, paint);
        }
    }

    @Override
    public void setText(String text) {
        // super.setText redraws before highlightRect changes, so that redraw still uses the
        // previous highlight and the new one shows on a later redraw.
        super.setText(text);

        if (text != null) {
            int len = text.length();
            int lastLen = lastText != null ? lastText.length() : 0;
            lastText = text;

            // Going from "123" to "12" gives len 2 < 3 and clears the highlight, while going from
            // "12" to "123" highlights rects.get(2).
            if (len < lastLen) {
                highlightRect = null;
                return;
            }
            int index = len - 1;
            if (rects != null && index >= 0 && index < rects.size()) {
                highlightRect = rects.get(index);
            }
        }
    }

    private class ClearHighlightTask implements Runnable {
        final Rect rect;

        ClearHighlightTask(Rect rect) {
            this.rect = rect;
        }

        @Override
        public void run() {
            highlightRect = null;
            if (host != null) {
                host.invalidate();
            }
        }
    }
}
