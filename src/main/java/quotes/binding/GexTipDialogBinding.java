/*
 * Binds the qd_dialog_gex_tip layout, whose only required child is a close ImageView under a
 * LinearLayout root. inflate builds the tree and passes it to bind, which throws if close is
 * absent.
 */
package quotes.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.quotes.detail.R;
import com.hs.quotes.detail.R.ViewIds;

import java.util.Objects;

@Instrumented
public final class GexTipDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView close;

    private GexTipDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView close) {
        this.rootView = rootView;
        this.close = close;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates unattached and then calls addView when attachToParent is true, so that case
     * requires a non-null parent.
     */
    @NonNull
    public static GexTipDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {

        View root = Objects.nonNull(inflater) ? XMLParseInstrumentation.inflate(inflater, R.layout.qd_dialog_gex_tip, parent, false) : inflater.inflate(R.layout.qd_dialog_gex_tip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * With a single lookup there is no labelled block; a missing close throws at once, naming its
     * resource.
     */
    @NonNull
    public static GexTipDialogBinding bind(@NonNull View rootView) {

        int id = ViewIds.close;
        ImageView close = ViewBindings.findChildViewById(rootView, id);
        if (close == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast throws ClassCastException unless the layout's top element is a LinearLayout.
        return new GexTipDialogBinding((LinearLayout) rootView, close);
    }
}
