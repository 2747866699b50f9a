/*
 * Binds the five child views of the ts_fragment_component_stock_info layout, whose root is a
 * ConstraintLayout, to typed final fields. inflate builds the tree, optionally attaches it to a
 * parent, and passes it to bind. bind resolves each id in order and throws a NullPointerException
 * naming the first one that is absent.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;

import java.util.Objects;

@Instrumented
public final class TsFragmentComponentStockInfoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * bind assigns the view found for this id to a LinearLayout, so the layout element must be a
     * LinearLayout or a subclass of it; otherwise bind throws ClassCastException.
     */
    @NonNull
    public final LinearLayout clLabel;

    @NonNull
    public final ImageView ivArrow;

    @NonNull
    public final ImageView ivSearch;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final View vStockName;

    private TsFragmentComponentStockInfoBinding(@NonNull ConstraintLayout rootView,
                                                @NonNull LinearLayout clLabel, @NonNull ImageView ivArrow,
                                                @NonNull ImageView ivSearch, @NonNull TextView tvName,
                                                @NonNull View vStockName) {
        this.rootView = rootView;
        this.clLabel = clLabel;
        this.ivArrow = ivArrow;
        this.ivSearch = ivSearch;
        this.tvName = tvName;
        this.vStockName = vStockName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * parent may be null only when attachToParent is false, because attaching calls parent.addView
     * directly.
     */
    @NonNull
    public static TsFragmentComponentStockInfoBinding inflate(@NonNull LayoutInflater inflater,
                                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // A non-null inflater is routed through the Welvilio XML parse instrumentation
        View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.ts_fragment_component_stock_info, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.ts_fragment_component_stock_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each id is stored in id before its lookup, so after a break id names the absent view.
     * Example: if tvName is missing, the three lookups before it succeeded, vStockName is never
     * searched, and the message names tvName.
     */
    @NonNull
    public static TsFragmentComponentStockInfoBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.ViewIds.clLabel;
            LinearLayout clLabel = ViewBindings.findChildViewById(rootView, id);
            if (clLabel == null) {
                break missingId;
            }

            id = R.ViewIds.ivArrow;
            ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivArrow == null) {
                break missingId;
            }

            id = R.ViewIds.ivSearch;
            ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
            if (ivSearch == null) {
                break missingId;
            }

            id = R.ViewIds.tvName;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.ViewIds.vStockName;
            View vStockName = ViewBindings.findChildViewById(rootView, id);
            if (vStockName == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only here, after all five lookups have
            // succeeded.
            return new TsFragmentComponentStockInfoBinding((ConstraintLayout) rootView, clLabel,
                    ivArrow, ivSearch, tvName, vStockName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
