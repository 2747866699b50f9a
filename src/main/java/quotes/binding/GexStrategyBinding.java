/*
 * Binds the qd_fragment_gex_strategy layout, exposing eight required children under a LinearLayout
 * root. inflate inflates without attaching, adds the view to parent on request, then calls bind.
 * bind looks up each id in turn and returns a binding only if none is missing, otherwise throwing
 * with the name of the first absent id.
 */
package quotes.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.quotes.detail.R;
import com.hs.quotes.detail.tab.option.widget.GexMainBar;

import java.util.Objects;

/**
 * Final fields set once in the constructor; a new layout instance needs a new call to bind.
 */
@Instrumented
public final class GexStrategyBinding implements ViewBinding {
    /**
     * Exposed only through getRoot; bind guarantees it is a LinearLayout by casting.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btBefore;

    @NonNull
    public final TextView btTrade;

    @NonNull
    public final FrameLayout chartContainer;

    @NonNull
    public final GexMainBar mainBar;

    @NonNull
    public final ConstraintLayout strategyBottom;

    /**
     * The name is kept as spelled because it must match the strategy_scrillView id constant used
     * in bind.
     */
    @NonNull
    public final NestedScrollView strategyScrillView;

    @NonNull
    public final TextView strategyTitle;

    @NonNull
    public final ImageView study;

    /**
     * Private, so bind's full set of null checks always runs before an instance exists.
     */
    private GexStrategyBinding(@NonNull LinearLayout rootView, @NonNull TextView btBefore,
            @NonNull TextView btTrade, @NonNull FrameLayout chartContainer,
            @NonNull GexMainBar mainBar, @NonNull ConstraintLayout strategyBottom,
            @NonNull NestedScrollView strategyScrillView, @NonNull TextView strategyTitle,
            @NonNull ImageView study) {
        this.rootView = rootView;
        this.btBefore = btBefore;
        this.btTrade = btTrade;
        this.chartContainer = chartContainer;
        this.mainBar = mainBar;
        this.strategyBottom = strategyBottom;
        this.strategyScrillView = strategyScrillView;
        this.strategyTitle = strategyTitle;
        this.study = study;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * When attachToParent is true, parent must not be null, because parent.addView is called on
     * it.
     */
    @NonNull
    public static GexStrategyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root;
        if (!Objects.nonNull(inflater)) {
            root = inflater.inflate(R.layout.qd_fragment_gex_strategy, parent, false);
        } else {
            root = XMLParseInstrumentation.inflate(inflater, R.layout.qd_fragment_gex_strategy, parent, false);
        }
        // Because inflation never attaches, root is the layout's top view and not parent, which is
        // what the cast in bind depends on.
        if (attachToParent) {
            parent.addView(root);
        }
        return GexStrategyBinding.bind(root);
    }

    @NonNull
    public static GexStrategyBinding bind(@NonNull View rootView) {
        int id;
        // Checks run in the order below; the first null result stops the sequence, and id still
        // holds that view's id for the message.
        missingId: {
            id = R.ViewIds.bt_before;
            TextView btBefore = ViewBindings.findChildViewById(rootView, id);
            if (btBefore == null) {
                break missingId;
            }

            id = R.ViewIds.bt_trade;
            TextView btTrade = ViewBindings.findChildViewById(rootView, id);
            if (btTrade == null) {
                break missingId;
            }

            // chart_container, main_bar and study are the same id constants GexFirstBinding looks
            // up, but here they are resolved only within this binding's own root.
            id = R.ViewIds.chart_container;
            FrameLayout chartContainer = ViewBindings.findChildViewById(rootView, id);
            if (chartContainer == null) {
                break missingId;
            }

            id = R.ViewIds.main_bar;
            GexMainBar mainBar = ViewBindings.findChildViewById(rootView, id);
            if (mainBar == null) {
                break missingId;
            }

            id = R.ViewIds.strategy_bottom;
            ConstraintLayout strategyBottom = ViewBindings.findChildViewById(rootView, id);
            if (strategyBottom == null) {
                break missingId;
            }

            id = R.ViewIds.strategy_scrillView;
            NestedScrollView strategyScrillView = ViewBindings.findChildViewById(rootView, id);
            if (strategyScrillView == null) {
                break missingId;
            }

            id = R.ViewIds.strategy_title;
            TextView strategyTitle = ViewBindings.findChildViewById(rootView, id);
            if (strategyTitle == null) {
                break missingId;
            }

            id = R.ViewIds.study;
            ImageView study = ViewBindings.findChildViewById(rootView, id);
            if (study == null) {
                break missingId;
            }

            // A root that is not a LinearLayout fails here with ClassCastException rather than a
            // missing-view error.
            return new GexStrategyBinding((LinearLayout) rootView, btBefore, btTrade, chartContainer,
                    mainBar, strategyBottom, strategyScrillView, strategyTitle, study);
        }
        // Converts the failing id to its resource name, so a missing bt_trade is reported by a
        // name ending in id/bt_trade.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
