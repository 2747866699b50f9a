/*
 * A RelativeLayout that inflates the bmp_footer layout into itself and exposes the text of its
 * R.id.tv view. Every constructor chains to the three-argument one, so inflation happens once per
 * instance.
 */
package com.draledor.stock.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;

import java.util.Objects;

@Instrumented
public class BmpFooterView extends RelativeLayout {
    /**
     * Assigned right after inflation; it is null if the layout has no R.id.tv, and setText would
     * then throw.
     */
    private TextView  textView;

    public BmpFooterView(Context context) {
        this(context, null);
    }

    public BmpFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BmpFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    private void inflateLayout() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflate through the APM agent when an inflater is available
        if (!Objects.nonNull(inflater)) {
            inflater.inflate(R.layout.bmp_footer, this);
        } else {
            // Passing this as the root attaches the inflated children directly to this view.
            XMLParseInstrumentation.inflate(inflater, R.layout.bmp_footer, this);
        }
        textView = findViewById(R.id.tv);
    }

    public void setText(String text){
        textView.setText(text);
    }

}
