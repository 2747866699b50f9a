/*
 * Image span that draws its drawable at the span's x position with a fixed offset from the canvas
 * top, ignoring the line's top, baseline and bottom arguments.
 */
package com.dordevo.ark.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

import com.draledor.common.tools.LanguageUtils;

import org.jetbrains.annotations.NotNull;

public class CenterAlignImageSpan extends ImageSpan {
    public CenterAlignImageSpan(@NonNull @NotNull Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = getDrawable();
        int marginTop = 5;
        if (LanguageUtils.isEnglishSelected()) {
            marginTop = 53;
        }
        // Saving and restoring around the translate keeps the shift off anything drawn later. The
        // offset is 5, or 53 when English is selected.
        canvas.save();
        canvas.translate(x, marginTop);
        b.draw(canvas);
        canvas.restore();
    }
}
