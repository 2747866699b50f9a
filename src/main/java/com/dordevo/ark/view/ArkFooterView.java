/*
 * Shows or hides an empty-state block inside a RelativeLayout: each constructor inflates the
 * layout into this view, and content() and empty() switch that block between gone and visible.
 */
package com.dordevo.ark.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.dordevo.ark.R;

public class ArkFooterView extends RelativeLayout {

    private RelativeLayout emptyLayout;

    public ArkFooterView(Context context) {
        this(context,null);
    }

    public ArkFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArkFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflateView();
    }
    /**
     * The layout is inflated with this view as root, so its children attach directly. mLayoutEmpty
     * must exist in it, because content() and empty() use the field without a null check.
     */
    private void inflateView() {
        LayoutInflater.from(getContext()).inflate(R.layout.qt_fragment_ark_empty, this);
        emptyLayout = findViewById(R.id.mLayoutEmpty);
    }

    public void content() {
        emptyLayout.setVisibility(View.GONE);
    }

    public void empty() {
        emptyLayout.setVisibility(View.VISIBLE);
    }
}
