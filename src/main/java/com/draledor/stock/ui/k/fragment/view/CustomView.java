/*
 * A skinnable relative layout for one top k-line menu item. Each constructor inflates
 * qt_item_k_tab into the view itself, then keeps the title text view and the corner image so
 * callers can set the label, its fake-bold paint and the corner icon. The text setters check the
 * title view first: the resource setter does nothing if it is missing, and the string setter tries
 * again later.
 */
package com.draledor.stock.ui.k.fragment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;

import handler.HandlerUtil;

import skin.support.widget.SkinCompatRelativeLayout;

/**
 * 顶部k线菜单项
 */

public class CustomView extends SkinCompatRelativeLayout {
    /**
     * Found by the platform text1 id inside the inflated layout; it stays null if that layout has
     * no such view, which is why every setter checks it.
     */
    private TextView titleView;
    private ImageView corner;


    public CustomView(Context context) {
        super(context);
        initViews();
    }

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // The children are attached directly to this view, so the findViewById calls below search
        // the item's own layout.
        inflate(getContext(), R.layout.qt_item_k_tab, CustomView.this);
        corner = findViewById(R.id.more_corner);
        titleView = findViewById(android.R.id.text1);
    }

    public ImageView getCorner() {
        return corner;
    }

    public void setFakeBoldText(boolean bold) {
        if (titleView != null) {
            titleView.getPaint().setFakeBoldText(bold);
        }
    }


    public void setText(int resId) {
        if (titleView != null) {
            titleView.setText(ResourceUtils.getStringById(resId));
        }
    }

    public void setText(final String text) {
        if (titleView != null) {
            titleView.setText(text);
        } else {
            // If the title view is missing, this tries once more after 300 ms; if it is still null
            // then, the text is dropped.
            HandlerUtil.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (titleView != null) {
                        titleView.setText(text);
                    }
                }
            }, 300);
        }
    }
}
