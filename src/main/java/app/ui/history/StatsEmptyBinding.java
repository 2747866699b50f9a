/*
 * Wraps the empty-state stats layout. The inflate overloads build its view tree and pass it to
 * bind. bind resolves the single required child and returns a binding that exposes it through
 * emptyText and the root through getRoot, or throws if the child is absent.
 */
package app.ui.history;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.platformview.R;

import java.util.Objects;

@Instrumented
public final class StatsEmptyBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView emptyText;

    private StatsEmptyBinding(@NonNull ConstraintLayout rootView, @NonNull TextView emptyText) {
        this.rootView = rootView;
        this.emptyText = emptyText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StatsEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StatsEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // A non-null inflater goes through XMLParseInstrumentation.inflate. parent is passed only
        // so the root receives matching layout params; attaching is left to the next step, so the
        // returned view is the inflated root rather than the parent.
        int layoutResId = R.layout.sc_deep_share_positions_stats_item_empty_view;
        View view;
        if (!Objects.nonNull(inflater)) {
            view = inflater.inflate(layoutResId, parent, false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, layoutResId, parent, false);
        }
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true; the one-argument
            // overload passes null with false and never reaches this.
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static StatsEmptyBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tv_empty;
            TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ConstraintLayout; any other root type
            // throws ClassCastException here.
            return new StatsEmptyBinding((ConstraintLayout) rootView, emptyText);
        }
        // Reached only through the break, so id still holds the failed lookup and the message
        // reports its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
