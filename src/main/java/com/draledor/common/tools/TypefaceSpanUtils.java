/*
 * Wraps a Typeface in a TypefaceSpan so spanned text draws in that font.
 */
package com.draledor.common.tools;

import android.graphics.Typeface;
import android.text.style.TypefaceSpan;

public final class TypefaceSpanUtils {

    public static TypefaceSpan createTypefaceSpan(Typeface typeface) {
        return new TypefaceSpan(typeface);
    }
}
