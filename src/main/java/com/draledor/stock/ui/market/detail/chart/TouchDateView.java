/*
 * A small label shown at the touch point on a chart, holding a date text and an optional "more"
 * text. Each constructor inflates the layout and binds the two TextViews. setText changes only the
 * date. setViewEnable records the flag, switches the enabled state of both texts, and shows or
 * fully removes the "more" view.
 */
package com.draledor.stock.ui.market.detail.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;

import java.util.Objects;

@Instrumented
public class TouchDateView extends LinearLayout {
    private TextView dateView;
    private TextView moreView;
    //是否是开启更多view展示
    private boolean viewEnable;


    public TouchDateView(Context context) {
        super(context);
        initView();
    }

    public TouchDateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TouchDateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Called from every constructor. The qt_k_touch_date layout must provide the date and more
     * ids, otherwise the setters below fail on null views.
     */
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        int layoutId = R.layout.qt_k_touch_date;
        if (!Objects.nonNull(inflater)) {
            inflater.inflate(layoutId, this);
        } else {
            XMLParseInstrumentation.inflate(inflater, layoutId, this);
        }
        dateView = (TextView) findViewById(R.id.date);
        moreView = (TextView) findViewById(R.id.more);


    }


    public boolean isViewEnable() {
        return viewEnable;
    }


    /**
     * Only the date line changes; the "more" text keeps whatever the layout gave it.
     */
    public void setText(String content) {

        dateView.setText(content);
    }

    /**
     * Disabling uses GONE rather than INVISIBLE, so the label shrinks to the date alone instead of
     * keeping space for the hidden text.
     */
    public void setViewEnable(boolean viewEnable) {
        this.viewEnable = viewEnable;
        dateView.setEnabled(viewEnable);
        moreView.setEnabled(viewEnable);
        if (viewEnable) {
            moreView.setVisibility(View.VISIBLE);
        } else {
            moreView.setVisibility(View.GONE);
        }
    }
}
