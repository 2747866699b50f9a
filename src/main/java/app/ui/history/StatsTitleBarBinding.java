/*
 * Wraps the stats title bar layout, whose root is a LinearLayoutCompat holding three required text
 * views labelled flat, loss and profit. Inflation feeds bind, which resolves those children in
 * order and builds the binding. In that binding, titleBar and getRoot return the same root object.
 */
package app.ui.history;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.platformview.R;

import java.util.Objects;

@Instrumented
public final class StatsTitleBarBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final LinearLayoutCompat titleBar;

    @NonNull
    public final TextView flatText;

    @NonNull
    public final TextView lossText;

    @NonNull
    public final TextView profitText;

    private StatsTitleBarBinding(@NonNull LinearLayoutCompat rootView, @NonNull LinearLayoutCompat titleBar,
            @NonNull TextView flatText, @NonNull TextView lossText, @NonNull TextView profitText) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.flatText = flatText;
        this.lossText = lossText;
        this.profitText = profitText;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static StatsTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StatsTitleBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Non-null inflaters go through XMLParseInstrumentation.inflate. The view is inflated
        // unattached, so the result is the bar itself, and parent only shapes its layout params.
        int layoutResId = R.layout.sc_deep_share_positions_stats_title_bar;
        View view;
        if (!Objects.nonNull(inflater)) {
            view = inflater.inflate(layoutResId, parent, false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, layoutResId, parent, false);
        }
        if (attachToParent) {
            // attachToParent true needs a non-null parent; the one-argument overload never
            // attaches.
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static StatsTitleBarBinding bind(@NonNull View rootView) {
        // titleBar is not looked up by ID; it is the root itself. A root that is not a
        // LinearLayoutCompat therefore throws ClassCastException before any child lookup.
        LinearLayoutCompat titleBar = (LinearLayoutCompat) rootView;
        int id;
        missingId: {
            // The order is flat, loss, profit. The first missing child ends the search and becomes
            // the ID named in the exception.
            id = R.id.tv_flat;
            TextView flatText = ViewBindings.findChildViewById(rootView, id);
            if (flatText == null) {
                break missingId;
            }

            id = R.id.tv_loss;
            TextView lossText = ViewBindings.findChildViewById(rootView, id);
            if (lossText == null) {
                break missingId;
            }

            id = R.id.tv_profit;
            TextView profitText = ViewBindings.findChildViewById(rootView, id);
            if (profitText == null) {
                break missingId;
            }

            // rootView and titleBar are passed as two references to one view, so changes made
            // through either affect the same layout.
            return new StatsTitleBarBinding((LinearLayoutCompat) rootView, titleBar, flatText, lossText, profitText);
        }
        // Only reached via break; getResourceName turns the failed id into a readable resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
