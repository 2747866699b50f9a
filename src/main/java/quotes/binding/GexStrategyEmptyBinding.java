/*
 * Holds the two views of the qd_fragment_gex_strategy_nothing layout, an image and a tip text
 * under a LinearLayout root. inflate creates the layout and hands it to bind, which requires both
 * ids and throws on the first one absent.
 */
package quotes.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.quotes.detail.R;

import java.util.Objects;

@Instrumented
public final class GexStrategyEmptyBinding implements ViewBinding {
    /**
     * The layout's top view, returned from getRoot; bind casts it to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView emptyTip;

    @NonNull
    public final ImageView gexStrategyEmpty;

    /**
     * Only bind calls this, after both lookups have returned non-null views.
     */
    private GexStrategyEmptyBinding(@NonNull LinearLayout rootView, @NonNull TextView emptyTip,
            @NonNull ImageView gexStrategyEmpty) {
        this.rootView = rootView;
        this.emptyTip = emptyTip;
        this.gexStrategyEmpty = gexStrategyEmpty;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GexStrategyEmptyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root;
        if (!Objects.nonNull(inflater)) {
            root = inflater.inflate(R.layout.qd_fragment_gex_strategy_nothing, parent, false);
        } else {
            // The resource inflated here is qd_fragment_gex_strategy_nothing, not a layout named
            // after the class.
            root = XMLParseInstrumentation.inflate(inflater, R.layout.qd_fragment_gex_strategy_nothing, parent,
                    false);
        }
        // Attaching here rather than through the inflater keeps root as the layout's own top view;
        // parent must be non-null on this path.
        if (attachToParent) {
            parent.addView(root);
        }
        return GexStrategyEmptyBinding.bind(root);
    }

    @NonNull
    public static GexStrategyEmptyBinding bind(@NonNull View rootView) {
        int id;
        // empty_tip is checked before gex_strategy_empty, so if both are absent the message names
        // empty_tip.
        missingId: {
            id = R.ViewIds.empty_tip;
            TextView emptyTip = ViewBindings.findChildViewById(rootView, id);
            if (emptyTip == null) {
                break missingId;
            }

            id = R.ViewIds.gex_strategy_empty;
            ImageView gexStrategyEmpty = ViewBindings.findChildViewById(rootView, id);
            if (gexStrategyEmpty == null) {
                break missingId;
            }

            // The root must be a LinearLayout; another class throws ClassCastException here.
            return new GexStrategyEmptyBinding((LinearLayout) rootView, emptyTip,
                    gexStrategyEmpty);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
