/*
 * Title field for the long-post editor: a RichEditText whose text size follows one of four levels
 * backed by dimension resources, and whose getHtml wraps the escaped text in a heading tag of the
 * same level.
 */
package com.dordevo.post.post.editor;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.dordevo.post.R;
import com.dordevo.post.widget.RichEditText;

public class TitleEditText extends RichEditText {
    public static final int TITLE_TEXT_SIZE_1 = 1;
    public static final int TITLE_TEXT_SIZE_2 = 2;
    public static final int TITLE_TEXT_SIZE_3 = 3;
    public static final int TITLE_TEXT_SIZE_4 = 4;

    /**
     * Stays 0 until setTextSizeLevel is called.
     */
    private int textSizeLevel;
    private int titleSize1;
    private int titleSize2;
    private int titleSize3;
    private int titleSize4;

    public TitleEditText(Context context) {
        super(context);
        loadTextSizes();
    }

    public TitleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadTextSizes();
    }

    public TitleEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadTextSizes();
    }

    /**
     * Every constructor runs this after super, so the four pixel sizes exist before
     * setTextSizeLevel reads them.
     */
    private void loadTextSizes() {
        Resources resources = getResources();
        titleSize1 = resources.getDimensionPixelSize(R.dimen.rich_font_title_size_1);
        titleSize2 = resources.getDimensionPixelSize(R.dimen.rich_font_title_size_2);
        titleSize3 = resources.getDimensionPixelSize(R.dimen.rich_font_title_size_3);
        titleSize4 = resources.getDimensionPixelSize(R.dimen.rich_font_title_size_4);
    }

    public String getHtml() {
        if (getText() == null) {
            return "";
        }
        // The text is HTML-escaped and wrapped in h plus the level, e.g. level 2 with "A&B" gives
        // "<h2>A&amp;B</h2>".
        return String.format("<h%d>%s</h%d>", textSizeLevel, TextUtils.htmlEncode(getText().toString()), textSizeLevel);
    }

    /**
     * Any level is stored, but only 1–4 change the pixel size; other values keep the current size
     * and still appear in getHtml's tag.
     */
    public void setTextSizeLevel(int level) {
        this.textSizeLevel = level;
        switch (level) {
            case 1: {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize1);
                break;
            }
            case 2: {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize2);
                break;
            }
            case 3: {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize3);
                break;
            }
            case 4: {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize4);
                break;
            }
            default: {

            }
        }
    }
}
