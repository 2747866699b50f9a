/*
 * Builds styled CharSequence values for Android text views by attaching spans to a new spannable
 * made from the input. It offers case-insensitive keyword highlighting with color, dip size and
 * bold, a dip size for the part after the last dot, and a bold font for digits and the symbols : .
 * - +. Each public method works on its own and returns a fresh SpannableString or
 * SpannableStringBuilder. The keyword methods share the same search: lowercase both strings, then
 * indexOf or lastIndexOf. Bold digit styling reads AppConfig.typefaceBold, through
 * TypefaceSpanUtils on Android P and later and through the nested FontSpan below that.
 */
package com.draledor.common.tools;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.MetricAffectingSpan;
import android.text.style.StyleSpan;

import androidx.annotation.ColorInt;

import app.quotes.AppConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpanTextUtils {

    /**
     * Lowercases both source and key so the match ignores case, then colors one occurrence only:
     * the first, or the last when last is true. For src "apple pie apple" and key "APPLE",
     * last=false spans 0..5 and last=true spans 10..15. A null or empty src or key returns src as
     * given, with no span wrapper.
     */
    private static CharSequence highlight(@ColorInt int color, CharSequence src, String key, boolean last) {
        if (TextUtils.isEmpty(src) || TextUtils.isEmpty(key)) return src;
        SpannableString spannableString = new SpannableString(src);
        String text = src.toString().toLowerCase();
        String lowerKey = key.toLowerCase();
        int index;
        if (last) {
            index = text.lastIndexOf(lowerKey);
        } else {
            index = text.indexOf(lowerKey);
        }
        // No match returns the SpannableString with no spans on it.
        if (index >= 0) {
            spannableString.setSpan(new ForegroundColorSpan(color), index, index + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * 高亮第一个
     */
    public static CharSequence highlightFirst(@ColorInt int color, CharSequence src, String key) {
        return highlight(color, src, key, false);
    }

    /**
     * 高亮最后一个
     */
    public static CharSequence highlightLast(@ColorInt int color, CharSequence src, String key) {
        return highlight(color, src, key, true);
    }

    /**
     * Resizes only the text after the last dot to size in dip (the true flag of AbsoluteSizeSpan).
     * For "12.34" the index is 2, so the span covers 3..5, the "34". A string with no dot, or one
     * ending with its dot like "12.", is returned unchanged as a plain String.
     */
    public static CharSequence sizeSuffix(String src, int size) {
        if (TextUtils.isEmpty(src)) return src;
        int index = src.lastIndexOf('.');
        if (index == -1 || index + 1 == src.length()) {
            return src;
        }
        SpannableString spannableString = new SpannableString(src);
        spannableString.setSpan(new AbsoluteSizeSpan(size, true), index + 1, src.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 数字及 : . - + 使用 typefaceBold 字体显示，appendBold 为 true 时整体加粗
     */
    public static SpannableStringBuilder highlightNumbers(CharSequence content, boolean appendBold) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Empty or null content gives an empty builder, never null.
        if (TextUtils.isEmpty(content)) return builder;
        builder.append(content);
        // The pattern matches whole runs of digits or a single :, ., - or +, so "12:30" gets three
        // spans, "12", ":" and "30", while letters and spaces keep the default font.
        Matcher matcher = Pattern.compile("\\d+|:|\\.|\\-|\\+").matcher(content);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            // Android P and later take the span from TypefaceSpanUtils, and older versions use
            // FontSpan, which sets the typeface on the paint itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                NoOpHelper.doNothing();
                builder.setSpan(TypefaceSpanUtils.createTypefaceSpan(AppConfig.typefaceBold), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                builder.setSpan(new FontSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (appendBold) {
            // The bold StyleSpan covers the whole content, on top of the per-match font spans.
            builder.setSpan(new StyleSpan(Typeface.BOLD), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * Same as highlightKeywordStyled with bold always on.
     */
    public static CharSequence highlightKeyword(int textSize, @ColorInt int color, String keyword, String container) {
        return highlightKeywordStyled(textSize, color, keyword, container, true);
    }

    /**
     * Highlight keyword.
     *
     * @param textSize textSize in dp
     */
    public static CharSequence highlightKeywordStyled(int textSize, @ColorInt int color, String keyword, String container, boolean isBold) {
        // Only the first case-insensitive match gets the size, optional bold and color spans, and
        // no match returns the text without spans. An empty or null container is returned as it
        // is, but keyword must be non-null because it is lowercased before any check.
        if (TextUtils.isEmpty(container)) return container;
        SpannableString spannableString = new SpannableString(container);
        keyword = keyword.toLowerCase();
        int index = container.toLowerCase().indexOf(keyword);
        if (index >= 0) {
            spannableString.setSpan(new AbsoluteSizeSpan(textSize, true), index, index + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (isBold)
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), index, index + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(color), index, index + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Highlight the first and the last occurrence of each keyword.
     *
     * @param textSize textSize in dp
     */
    public static CharSequence highlightAll(int textSize, @ColorInt int color,
                                            String container, boolean isBold, boolean color_show, String... keywords) {
        if (TextUtils.isEmpty(container)) return container;
        SpannableString spannableString = new SpannableString(container);
        // Each keyword gets at most two styled ranges, its first and its last match. For container
        // "ab ab ab" and keyword "ab", index is 0 and lastIndex is 6, so the middle "ab" stays
        // plain.
        for (String keyword : keywords) {
            keyword = keyword.toLowerCase();
            String search = container.toLowerCase();
            int index = search.indexOf(keyword);
            if (index >= 0) {
                spannableString.setSpan(new AbsoluteSizeSpan(textSize, true), index, index + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (isBold) {
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), index, index + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Color is optional here, unlike highlightKeywordStyled, which always colors the
                // match.
                if (color_show) {
                    spannableString.setSpan(new ForegroundColorSpan(color), index, index + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            int lastIndex = search.lastIndexOf(keyword);
            // When the keyword is absent both indexes are -1, and when it occurs once they are
            // equal. So this branch runs only for a second, distinct match and never styles the
            // same range twice.
            if (lastIndex != index) {
                spannableString.setSpan(new AbsoluteSizeSpan(textSize, true), lastIndex, lastIndex + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (isBold) {
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), lastIndex, lastIndex + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (color_show) {
                    spannableString.setSpan(new ForegroundColorSpan(color), lastIndex, lastIndex + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return spannableString;
    }

    /**
     * Span for the pre-P path of highlightNumbers. As a MetricAffectingSpan it changes both
     * measuring and drawing, so line width is computed with the same typeface that is drawn.
     */
    public static class FontSpan extends MetricAffectingSpan {
        private final Typeface typeface;

        /**
         * Captures AppConfig.typefaceBold when the span is created, so later changes to that field
         * do not reach spans that already exist. Being package-private, it is only created from
         * this package.
         */
        FontSpan() {
            this.typeface = AppConfig.typefaceBold;
        }

        private void applyTypeface(Paint p) {
            int oldStyle;

            Typeface old = p.getTypeface();
            // A paint with no typeface counts as style 0, NORMAL, so nothing is faked.
            oldStyle = old != null ? old.getStyle() : 0;

            // styles the typeface lacks are simulated on the paint
            int fake = oldStyle & ~this.typeface.getStyle();
            // Example: an old BOLD_ITALIC paint (3) against a BOLD typeface (1) gives fake = 3 &
            // ~1 = 2, so only italic is faked with a -0.25 skew and bold comes from the typeface.
            if ((fake & Typeface.BOLD) != 0) {
                p.setFakeBoldText(true);
            }

            if ((fake & Typeface.ITALIC) != 0) {
                p.setTextSkewX(-0.25f);
            }

            p.setTypeface(this.typeface);
        }

        /**
         * Both state callbacks run the same routine, so measured and drawn glyphs agree.
         */
        @Override
        public void updateDrawState(TextPaint p) {
            applyTypeface(p);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            applyTypeface(paint);
        }
    }
}
