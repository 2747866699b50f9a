/*
 * Keeps the full text in mainText and rebuilds what is shown on each render. It first sets the
 * full text, then, once layout has run, replaces it with either a cut version ending in an
 * ellipsis and the more label, or the full text followed by the less label. A click flips expanded
 * and renders again, and setMainText folds the text. The label, colour and showLess setters only
 * store values, so they must be called before setMainText or setShowingLine to take effect.
 */
package com.draledor.stock.weibo.widget;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text that shows its first showingLine lines ending in a "more" label when it is longer; a
 * click expands it, and with showLessText set the expanded text ends in a "less" label that folds
 * it again.
 */
public class WeiboMoreTextView extends AppCompatTextView {

    private CharSequence mainText = "";
    /**
     * MAX_VALUE means no limit: no layout has that many lines, so render leaves the full text as
     * it is.
     */
    private int showingLine = Integer.MAX_VALUE;
    private boolean showLess;
    private String moreText = "";
    private String lessText = "";
    private int moreColor;
    private int lessColor;
    private boolean expanded;

    public WeiboMoreTextView(Context context) {
        this(context, null);
    }

    public WeiboMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both labels start in the text colour read at construction, so they look like plain text
        // until a colour is set.
        moreColor = lessColor = getCurrentTextColor();
        setOnClickListener(v -> {
            // Once the text is expanded without a less label, there is no way to fold it by
            // tapping, so the tap is ignored.
            if (expanded && !showLess) {
                return;
            }
            expanded = !expanded;
            render();
        });
    }

    public void setMainText(CharSequence text) {
        mainText = text == null ? "" : text;
        expanded = false;
        render();
    }

    /**
     * Renders again at once and keeps the current expanded state.
     */
    public void setShowingLine(int lines) {
        showingLine = lines;
        render();
    }

    public void showLessText(boolean show) {
        showLess = show;
    }

    public void addShowMoreText(String text) {
        moreText = text;
    }

    public void addShowLessText(String text) {
        lessText = text;
    }

    public void setShowMoreColor(int color) {
        moreColor = color;
    }

    public void setShowLessTextColor(int color) {
        lessColor = color;
    }

    private void render() {
        setText(mainText);
        // getLayout is null or stale until the view has laid out the new text, so the line count
        // is read in a posted runnable.
        post(() -> {
            Layout layout = getLayout();
            // The count is taken from the full text set just before. Text within showingLine lines
            // stays as it is, whether expanded or not.
            if (layout == null || layout.getLineCount() <= showingLine) {
                return;
            }
            SpannableStringBuilder out = new SpannableStringBuilder();
            if (expanded) {
                if (!showLess) {
                    return;
                }
                out.append(mainText).append(' ');
                appendLabel(out, lessText, lessColor);
            } else {
                // Leaves room on the last shown line for the ellipsis and the label.
                int end = Math.max(0, layout.getLineEnd(showingLine - 1) - moreText.length() - 2);
                // Example: if the last shown line ends at character 120 and moreText is "more" (4
                // characters), end = 120 - 4 - 2 = 114. The text is cut there and followed by the
                // ellipsis, a space and the label. max(0, …) keeps end valid when the label is
                // longer than the shown text.
                out.append(mainText.subSequence(0, end)).append("\u2026 ");
                appendLabel(out, moreText, moreColor);
            }
            // This setText does not call render, so the posted runnable does not start itself
            // again.
            setText(out);
        });
    }

    private static void appendLabel(SpannableStringBuilder out, String label, int color) {
        int start = out.length();
        out.append(label);
        // EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text appended after the label.
        out.setSpan(new ForegroundColorSpan(color), start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
