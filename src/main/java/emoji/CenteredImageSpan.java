/*
 * Image span that centres its drawable vertically in the line for any alignment other than bottom
 * or baseline; those two alignments fall through to plain ImageSpan behaviour. For the centred
 * case, getSize rewrites the font metrics so the line reserves room for the icon. draw then
 * translates the canvas so the drawable's bounds sit midway between the line's top and bottom.
 */
package emoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

public class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    public CenteredImageSpan(Context context, @DrawableRes int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {
        if (mVerticalAlignment == ALIGN_BOTTOM||mVerticalAlignment==ALIGN_BASELINE) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
        } else {
            Drawable drawable = getDrawable();
            canvas.save();
            // Worked example: top 0, bottom 60 and a drawable bottom of 40 give (60 - 0 - 40) / 2
            // + 0 = 10, leaving 10 px above and below the icon.
            int transY = bottom - top - drawable.getBounds().bottom;
            transY = transY / 2 + top;
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }


    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        if (mVerticalAlignment == ALIGN_BOTTOM|| mVerticalAlignment==ALIGN_BASELINE) {
            return super.getSize(paint, text, start, end, fm);
        } else {
            Rect rect = getDrawable().getBounds();
            if (fm != null) {
                Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
                int fontHeight = pfm.bottom - pfm.top;
                int iconHeight = rect.bottom - rect.top;
                iconHeight = iconHeight / 2;
                // The metrics cover the icon's full height, shifted up by a quarter of the font
                // height. An icon of 32 with a font height of 40 gives an ascent of -26 and a
                // descent of 6.
                int offset = fontHeight / 4;
                int drawableHeight = iconHeight - offset;
                int top = -(iconHeight + offset);
                int bottom = drawableHeight;

                fm.ascent = top;
                fm.descent = drawableHeight;

                fm.top = fm.ascent;
                fm.bottom = bottom;
            }
            // The advance width is the drawable's right bound, which equals its width when its
            // bounds start at 0, as TextEmojiParser sets them.
            return rect.right;
        }
    }

}
