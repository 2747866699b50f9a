/*
 * Replaces the framework's password mask with a CharSequence that keeps the source's length but
 * answers DOT for every character. An edit box therefore lays out one large dot per typed
 * character, while the real text stays in the source.
 */
package com.draledor.stock.ui.widget;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * Hides each typed character as a large dot (PasswordInputLayout's boxes).
 */
public class BiggerDotPasswordTransformationMethod extends PasswordTransformationMethod {
    /**
     * U+25CF, a filled circle.
     */
    private static final char DOT = '\u25CF';

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new DotSequence(source);
    }

    private static final class DotSequence implements CharSequence {
        private final CharSequence source;

        DotSequence(CharSequence source) {
            this.source = source;
        }

        @Override
        public int length() {
            return source.length();
        }

        @Override
        public char charAt(int index) {
            return DOT;
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            // A layout may ask for part of the text, so sub-ranges are wrapped again and stay
            // masked.
            return new DotSequence(source.subSequence(start, end));
        }

        @Override
        public String toString() {
            // Built from length() so the string has exactly one dot per source character.
            StringBuilder sb = new StringBuilder(length());
            for (int i = 0; i < length(); i++) {
                sb.append(DOT);
            }
            return sb.toString();
        }
    }
}
