/*
 * Title bar with a title on the left, an optional "more" text on the right and a divider, all
 * filled from XML attributes at construction. A click on the more text is forwarded to the
 * listener set through setOnClickMoreListener.
 */
package com.draledor.stock.ui.market.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordevo.quotes.R;

/**
 * 标题栏：左侧标题，右侧更多
 */
public class ItemTittleView extends LinearLayout implements View.OnClickListener {
    private String tittle, more;
    private TextView tittleText, moreText;
    private View divider;
    private OnMoreClickListener moreClickListener;

    public ItemTittleView(Context context) {
        // Both shorter constructors chain to the three-argument one, so every path reads the
        // attributes and inflates the layout.
        this(context, null);
    }

    public ItemTittleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemTittleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ItemTittleView);
        tittle = ta.getString(R.styleable.ItemTittleView_title);
        // The subtitle attribute supplies the more text; the more flag defaults to true when
        // absent.
        more = ta.getString(R.styleable.ItemTittleView_subtitle);
        boolean isMore = ta.getBoolean(R.styleable.ItemTittleView_more, true);
        ta.recycle();

        LayoutInflater.from(getContext()).inflate(R.layout.qt_item_tittle_view, this);
        tittleText = (TextView) findViewById(R.id.tittle);
        moreText = (TextView) findViewById(R.id.more);
        divider = findViewById(R.id.divider);
        tittleText.setText(tittle);
        moreText.setText(more);
        moreText.setOnClickListener(this);
        // INVISIBLE keeps the more text's space, so the title does not shift when it is hidden.
        moreText.setVisibility(isMore ? VISIBLE : INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Clicks before a listener is set are ignored.
        if (moreClickListener != null) {
            moreClickListener.onClick(v);
        }
    }


    public void setDividerHeight(int height) {
        // Replaces the divider's layout params with a full-width one of the given height in px,
        // dropping any other params it had.
        divider.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    public void setMore(String text) {
        moreText.setText(text);
    }

    public void setOnClickMoreListener(OnMoreClickListener listener) {
        moreClickListener = listener;
    }

    public void setTittle(String text) {
        tittleText.setText(text);
    }


    public interface OnMoreClickListener {
        void onClick(View v);
    }
}
