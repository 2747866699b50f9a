/*
 * Builds a compound header row. It reads three title strings from the ExecutivesFixed styleable
 * attributes, inflates qt_item_shareholder_fixed into this LinearLayout and writes the titles into
 * its leftTitle, middleTitle and endTitle TextViews. The two shorter constructors chain to the
 * three-argument one, so every construction path runs initAttributes. setLeftTitle can replace the
 * left text afterwards.
 */
package com.draledor.stock.ui.market.fragment.consult.shareholder;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;

import java.util.Objects;

@Instrumented
public class ShareHolderFixedView extends LinearLayout {
    private String leftTitle, middleTitle, endTitle;

    public ShareHolderFixedView(Context context) {
        this(context, null);
    }

    public ShareHolderFixedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareHolderFixedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);

    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.ExecutivesFixed);

        leftTitle = t.getString(R.styleable.ExecutivesFixed_leftTitle);
        middleTitle = t.getString(R.styleable.ExecutivesFixed_middleTitle);
        endTitle = t.getString(R.styleable.ExecutivesFixed_endTitle);
        // The three strings are copied out before recycle, because a TypedArray must not be read
        // once recycled. An attribute missing from the XML yields null, which TextView.setText
        // shows as empty text.
        t.recycle();

        // The layout has to be inflated into this view before the findViewById calls below, or
        // those lookups would find nothing.
        LayoutInflater inflater = LayoutInflater.from(getContext());
        int layoutId = R.layout.qt_item_shareholder_fixed;
        if (!Objects.nonNull(inflater)) {
            inflater.inflate(layoutId, this);
        } else {
            XMLParseInstrumentation.inflate(inflater, layoutId, this);
        }
        ((TextView) findViewById(R.id.leftTitle)).setText(leftTitle);
        ((TextView) findViewById(R.id.middleTitle)).setText(middleTitle);
        ((TextView) findViewById(R.id.endTitle)).setText(endTitle);
    }

    /**
     * Changes only the displayed text; the leftTitle field keeps the value read from the
     * attributes.
     */
    public void setLeftTitle(String title){
        ((TextView) findViewById(R.id.leftTitle)).setText(title);
    }
}
