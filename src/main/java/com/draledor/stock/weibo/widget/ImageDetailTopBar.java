/*
 * Lays out two white text views in a horizontal row built in code. The page label fills the
 * leftover width, which keeps the more glyph at the right edge. Callers must set the label text,
 * its visibility and the listener themselves, because nothing here changes them on its own.
 */
package com.draledor.stock.weibo.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The top bar of the picture viewers: the "n/total" page number and a "more" action that opens
 * the picture's options.
 */
public class ImageDetailTopBar extends LinearLayout {

    /** Told when the "more" action is tapped. */
    public interface OnMoreOptionsListener {
        void onClick(android.view.View view);
    }

    private final TextView pageNum;
    private final TextView more;

    public ImageDetailTopBar(Context context) {
        this(context, null);
    }

    public ImageDetailTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        pageNum = new TextView(context);
        pageNum.setTextColor(Color.WHITE);
        // A zero width with weight 1 gives the label all the space the more view does not take at
        // its natural size.
        addView(pageNum, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        more = new TextView(context);
        more.setTextColor(Color.WHITE);
        more.setText("\u22ef");
        addView(more, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setPageNum(String text) {
        pageNum.setText(text);
    }

    /**
     * Takes a View visibility constant. With INVISIBLE the label keeps its space. With GONE it
     * takes no width, so the more view moves to the row's start.
     */
    public void setPageNumVisible(int visibility) {
        pageNum.setVisibility(visibility);
    }

    public void setOnMoreOptionsListener(OnMoreOptionsListener listener) {
        // Null clears the click listener. Otherwise the method reference adapts the bar's own
        // interface to View.OnClickListener and passes the tapped view through.
        more.setOnClickListener(listener == null ? null : listener::onClick);
    }
}
