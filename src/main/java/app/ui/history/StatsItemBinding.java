/*
 * Wraps one stats row layout with three required children: an amplitude RiseFallTextView, a stock
 * name TextView and a progress FrameLayout. Inflation produces the view tree, and bind resolves
 * the three children in a fixed order. The resulting binding exposes them as public final fields
 * alongside getRoot.
 */
package app.ui.history;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.platformview.R;
import com.draledor.controls.text.RiseFallTextView;

import java.util.Objects;

@Instrumented
public final class StatsItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RiseFallTextView amplitudeText;

    @NonNull
    public final TextView stockName;

    @NonNull
    public final FrameLayout progressView;

    private StatsItemBinding(@NonNull ConstraintLayout rootView, @NonNull RiseFallTextView amplitudeText,
            @NonNull TextView stockName, @NonNull FrameLayout progressView) {
        this.rootView = rootView;
        this.amplitudeText = amplitudeText;
        this.stockName = stockName;
        this.progressView = progressView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StatsItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StatsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Non-null inflaters are inflated through XMLParseInstrumentation.inflate. attachToRoot
        // stays false, so the view returned is the row root and parent only supplies layout
        // params.
        int layoutResId = R.layout.sc_deep_share_positions_stats_item_view;
        View view;
        if (!Objects.nonNull(inflater)) {
            view = inflater.inflate(layoutResId, parent, false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, layoutResId, parent, false);
        }
        if (attachToParent) {
            // Only valid with a non-null parent; the one-argument inflate passes null and false,
            // so it skips this.
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static StatsItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookups run amplitude, then name, then progress. The first missing child stops the
            // chain, so with two absent IDs only the earlier one is reported.
            id = R.id.tv_stock_amplitude;
            RiseFallTextView amplitudeText = ViewBindings.findChildViewById(rootView, id);
            if (amplitudeText == null) {
                break missingId;
            }

            id = R.id.tv_stock_name;
            TextView stockName = ViewBindings.findChildViewById(rootView, id);
            if (stockName == null) {
                break missingId;
            }

            id = R.id.view_progress;
            FrameLayout progressView = ViewBindings.findChildViewById(rootView, id);
            if (progressView == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout, so a layout whose root has another type throws
            // ClassCastException here.
            return new StatsItemBinding((ConstraintLayout) rootView, amplitudeText, stockName, progressView);
        }
        // id holds whichever ID was assigned just before the failing lookup, so the exception
        // message carries that ID's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
