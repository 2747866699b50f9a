/*
 * Binds the views of the qt_fragment_trade_quote layout, whose root must be a ConstraintLayout
 * holding a chart container and a trade quote view. inflate creates the layout unattached,
 * optionally adds it to the parent, and then binds it. bind returns a binding only when both
 * children are present.
 */
package quotes.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.quotes.common.trade.widget.TradeQuoteView;
import com.hs.quotes.detail.R;

import java.util.Objects;

/**
 * A view binding class for the layout <code>qt_fragment_trade_quote</code>.
 */
@Instrumented
public final class TradeQuoteBinding implements ViewBinding {

    /**
     * Always the inflated layout root, cast from the view given to bind.
     */
    @NonNull
    private final ConstraintLayout root;

    // ID 为 chart 的 FrameLayout 容器
    @NonNull
    public final FrameLayout chart;

    // trade quote view 是交易报价视图组件
    @NonNull
    public final TradeQuoteView tradeQuoteView;

    private TradeQuoteBinding(@NonNull ConstraintLayout root, @NonNull FrameLayout chart,
                              @NonNull TradeQuoteView tradeQuoteView) {
        this.root = root;
        this.chart = chart;
        this.tradeQuoteView = tradeQuoteView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static TradeQuoteBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attach set to false the parent only supplies layout parameters and may be null
        // unless attachToParent is true.
        View view = Objects.nonNull(inflater) ? XMLParseInstrumentation.inflate(inflater, R.layout.qt_fragment_trade_quote, parent, false) : inflater.inflate(R.layout.qt_fragment_trade_quote, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static TradeQuoteBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.chart;
            FrameLayout chart = ViewBindings.findChildViewById(rootView, id);
            if (chart == null) {
                break missingId;
            }

            // Reached only if the chart container was found; a missing chart stops the search
            // before this id is tried.
            id = R.id.trade_quote_view;
            TradeQuoteView tradeQuoteView = ViewBindings.findChildViewById(rootView, id);
            if (tradeQuoteView == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout throws ClassCastException here, after both
            // lookups pass.
            return new TradeQuoteBinding((ConstraintLayout) rootView, chart, tradeQuoteView);
        }
        // id holds either chart or trade_quote_view, whichever lookup broke out first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
