package com.dordevo.post.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The post editor's text field that the emoji panel writes into: each editor inserts a picked
 * emoji its own way.
 */
public abstract class StrategyEdittext extends AppCompatEditText {

    public StrategyEdittext(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Puts the emoji with this name in at the cursor. */
    public abstract void insertIcon(String name);
}
