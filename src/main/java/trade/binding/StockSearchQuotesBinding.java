/*
 * Binds the trans_stock_search_stock_quotes layout, rooted at a ConstraintLayout, to typed
 * references. These are a delay icon, a FrameLayout content area, an image view, three
 * CustomTextView fields named preMkLatestPrice, preMkRiseFall and preMkRiseFallRate, and a stock
 * name text. Both inflate overloads end in bind, which resolves each child by id in a fixed order
 * and throws on the first one that is absent, so a returned instance has all seven references
 * non-null.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

@Instrumented
public final class StockSearchQuotesBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ImageView iconDelay;

    @NonNull
    public final FrameLayout stockContent;

    /**
     * Typed as ImageView and bound from the id ts_showPreMkMinBtn, so Button-specific methods are
     * not available on it.
     */
    @NonNull
    public final ImageView showPreMkMinButton;

    @NonNull
    public final CustomTextView preMkLatestPrice;

    @NonNull
    public final CustomTextView preMkRiseFall;

    @NonNull
    public final CustomTextView preMkRiseFallRate;

    @NonNull
    public final TextView stockName;

    private StockSearchQuotesBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconDelay,
            @NonNull FrameLayout stockContent, @NonNull ImageView showPreMkMinButton,
            @NonNull CustomTextView preMkLatestPrice, @NonNull CustomTextView preMkRiseFall,
            @NonNull CustomTextView preMkRiseFallRate, @NonNull TextView stockName) {
        this.root = rootView;
        this.iconDelay = iconDelay;
        this.stockContent = stockContent;
        this.showPreMkMinButton = showPreMkMinButton;
        this.preMkLatestPrice = preMkLatestPrice;
        this.preMkRiseFall = preMkRiseFall;
        this.preMkRiseFallRate = preMkRiseFallRate;
        this.stockName = stockName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent and no attachment, so the root's XML layout parameters are not
     * generated; the caller supplies them when adding getRoot to a container.
     */
    @NonNull
    public static StockSearchQuotesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Attaching is done by hand after an unattached inflate so that bind receives the inflated
     * root; attachToParent true therefore requires a non-null parent.
     */
    @NonNull
    public static StockSearchQuotesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root;
        if(!Objects.nonNull(inflater)){
            root = inflater.inflate(R.layout.trans_stock_search_stock_quotes, parent, false);
        }else{
            // A non-null inflater is routed through XMLParseInstrumentation.inflate with unchanged
            // arguments.
            root = XMLParseInstrumentation.inflate(inflater, R.layout.trans_stock_search_stock_quotes, parent, false);
        }
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Finds the seven children among the descendants of rootView in the order below, and casts
     * rootView to ConstraintLayout only when building the result.
     */
    @NonNull
    public static StockSearchQuotesBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // Each failed check breaks here with id holding the absent view's id; for example, if only
        // ts_tv_preMk_riseFall is absent, the first four lookups succeed and the message names
        // that resource.
        missingId: {
            id = R.ViewIds.icon_delay;
            ImageView iconDelay = ViewBindings.findChildViewById(rootView, id);
            if (iconDelay == null) {
                break missingId;
            }

            id = R.ViewIds.stockContent;
            FrameLayout stockContent = ViewBindings.findChildViewById(rootView, id);
            if (stockContent == null) {
                break missingId;
            }

            id = R.ViewIds.ts_showPreMkMinBtn;
            ImageView showPreMkMinButton = ViewBindings.findChildViewById(rootView, id);
            if (showPreMkMinButton == null) {
                break missingId;
            }

            id = R.ViewIds.ts_tv_preMk_latestPrice;
            CustomTextView preMkLatestPrice = ViewBindings.findChildViewById(rootView, id);
            if (preMkLatestPrice == null) {
                break missingId;
            }

            id = R.ViewIds.ts_tv_preMk_riseFall;
            CustomTextView preMkRiseFall = ViewBindings.findChildViewById(rootView, id);
            if (preMkRiseFall == null) {
                break missingId;
            }

            id = R.ViewIds.ts_tv_preMk_riseFallRate;
            CustomTextView preMkRiseFallRate = ViewBindings.findChildViewById(rootView, id);
            if (preMkRiseFallRate == null) {
                break missingId;
            }

            id = R.ViewIds.ts_tv_stockName;
            TextView stockName = ViewBindings.findChildViewById(rootView, id);
            if (stockName == null) {
                break missingId;
            }

            return new StockSearchQuotesBinding((ConstraintLayout) rootView, iconDelay, stockContent,
                    showPreMkMinButton, preMkLatestPrice, preMkRiseFall, preMkRiseFallRate, stockName);
        }
        // getResourceName throws Resources.NotFoundException for an id with no resource entry, and
        // that exception would then replace the NullPointerException below.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
