/*
 * Chains appends of plain text into a SpannableStringBuilder, and each style call applies a span
 * to the text appended most recently. SpanBuilder keeps that last piece in lastText and finds it
 * again with lastIndexOf on the whole text. build() returns the same builder the chain writes to,
 * not a copy.
 */
package com.draledor.stock.tool;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;

import androidx.annotation.ColorInt;

import com.draledor.stock.ui.utils.DensityUtils;

/**
 * 一种富文本工具类的编写“尝试”.
 */
public class SpanText {

    public static SpanBuilder create() {
        return new SpanBuilder("");
    }

    public static class SpanBuilder {
        private SpannableStringBuilder builder;
        /**
         * Holds the most recent append. space() and newLine() also replace it, so a style call
         * after them styles the space or line break.
         */
        private String lastText = "";

        /**
         * The constructor text does not set lastText, so it can never be styled. With create() it
         * is empty anyway.
         */
        public SpanBuilder(String text) {
            builder = new SpannableStringBuilder();
            builder.append(text);
        }

        public SpanBuilder append(String text) {
            this.lastText = text;
            builder.append(text);
            return this;
        }

        public SpanBuilder bold() {
            // lastText is always the suffix of the text, so its last occurrence is that suffix.
            // For example, after append("ab") twice, the start is 2 and the end 4, which covers
            // only the second "ab". With no append yet, lastText is "", the start equals the
            // length and the span is empty.
            int start = builder.toString().lastIndexOf(lastText);
            int end = start + lastText.length();
            builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        public SpanBuilder space() {
            return append(" ");
        }

        public SpanBuilder newLine() {
            return append("\n");
        }

        public SpannableStringBuilder build() {
            return builder;
        }

        public SpanBuilder setColor(@ColorInt int color) {
            int start = builder.toString().lastIndexOf(lastText);
            int end = start + lastText.length();
            builder.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        /**
         * 设置默认字体
         */
        public SpanBuilder setDefaultTypeface() {
            int start = builder.toString().lastIndexOf(lastText);
            int end = start + lastText.length();
            // Uses the "default" font family, over the same last-appended range as bold().
            builder.setSpan(new TypefaceSpan("default"), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        /**
         * 设置字体大小
         */
        public SpanBuilder setTextSize(int pxSize) {
            int start = builder.toString().lastIndexOf(lastText);
            int end = start + lastText.length();
            // The argument goes through DensityUtils.toPx, and the result becomes an absolute size
            // in pixels.
            builder.setSpan(new AbsoluteSizeSpan((int) DensityUtils.toPx(pxSize))
                    , start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }
    }

}
