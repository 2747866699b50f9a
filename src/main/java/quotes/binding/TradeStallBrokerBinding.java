/*
 * Gives typed access to the qd_fragment_trade_stall_broker layout: a ScrollView root with a
 * combo-leg quote view, a linear container and a frame. inflate builds the layout and delegates to
 * bind, which resolves the three ids and throws if any is missing.
 */
package quotes.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.quotes.detail.R;
import com.hs.quotes.detail.trade.ComboLegQuoteView;

import java.util.Objects;

@Instrumented
public final class TradeStallBrokerBinding implements ViewBinding {
    /**
     * Typed ScrollView because bind casts the root to that class. A ScrollView accepts only one
     * direct child, so at most one of the three bound views sits directly under it and the rest
     * are nested deeper.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final ComboLegQuoteView comboLegQuote;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final FrameLayout frame;

    /**
     * Private; every instance is created by bind after all three lookups succeed.
     */
    private TradeStallBrokerBinding(@NonNull ScrollView rootView,
            @NonNull ComboLegQuoteView comboLegQuote, @NonNull LinearLayout container,
            @NonNull FrameLayout frame) {
        this.rootView = rootView;
        this.comboLegQuote = comboLegQuote;
        this.container = container;
        this.frame = frame;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static TradeStallBrokerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root;
        if (!Objects.nonNull(inflater)) {
            root = inflater.inflate(R.layout.qd_fragment_trade_stall_broker, parent, false);
        } else {
            root = XMLParseInstrumentation.inflate(inflater, R.layout.qd_fragment_trade_stall_broker, parent,
                    false);
        }
        // Requires a non-null parent when attachToParent is true, since addView is called on it
        // without a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return TradeStallBrokerBinding.bind(root);
    }

    @NonNull
    public static TradeStallBrokerBinding bind(@NonNull View rootView) {
        int id;
        // Lookups search below the root rather than only its direct children, which is how views
        // nested inside the ScrollView's single child are found.
        missingId: {
            id = R.ViewIds.comboLegQuote;
            ComboLegQuoteView comboLegQuote = ViewBindings.findChildViewById(rootView, id);
            if (comboLegQuote == null) {
                break missingId;
            }

            id = R.ViewIds.container;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.ViewIds.frame;
            FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
            if (frame == null) {
                break missingId;
            }

            // Throws ClassCastException if the root passed in is not a ScrollView.
            return new TradeStallBrokerBinding((ScrollView) rootView, comboLegQuote, container,
                    frame);
        }
        // The message names the first missing id by its resource name, e.g. one ending in id/frame
        // if only the frame is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
