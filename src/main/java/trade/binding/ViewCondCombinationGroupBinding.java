/*
 * Binds a layout that is inflated directly into a caller-supplied parent. That parent becomes the
 * binding's root, and the state icon, the LinearLayoutCompat and the state text are looked up
 * beneath it. inflate insists on a non-null parent, inflates the layout resource into it, and then
 * binds parent. bind can also be called on its own with a view that already contains those three
 * children.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;

import java.util.Objects;

@Instrumented
public final class ViewCondCombinationGroupBinding implements ViewBinding {
    /**
     * Typed as plain View because the root is whatever parent the caller passed, not a type fixed
     * by the layout, so no cast is applied.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final LinearLayoutCompat linear;

    @NonNull
    public final ImageView stateIcon;

    @NonNull
    public final TextView stateText;

    private ViewCondCombinationGroupBinding(@NonNull View rootView, @NonNull ImageView stateIcon, @NonNull LinearLayoutCompat linear, @NonNull TextView stateText) {
        this.rootView = rootView;
        this.stateIcon = stateIcon;
        this.linear = linear;
        this.stateText = stateText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewCondCombinationGroupBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The layout is always attached straight into parent, so there is no variant without one.
        // A null parent fails here with a message naming the argument.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        final int layoutId = R.layout.ts_view_cond_combination_group;
        View root = (!Objects.nonNull(inflater))
                ? inflater.inflate(layoutId,parent)
                : XMLParseInstrumentation.inflate(inflater,layoutId,parent);
        // Inflating with a parent adds the layout's views to that parent, so binding parent finds
        // them as its descendants.
        return bind(parent);
    }

    @NonNull
    public static ViewCondCombinationGroupBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Filled from R.id.ivState, while stateText comes from R.id.tvState. Both field names
            // differ from their IDs.
            id = com.dordevo.trade.R.id.ivState;
            // findChildViewById returns the first match among parent's children in index order. If
            // parent already held a view with one of these IDs, for example from an earlier
            // inflate into the same parent, the older view is bound instead of the new one.
            ImageView stateIcon = ViewBindings.findChildViewById(rootView, id);
            if (stateIcon == null) {
                break missingId;
            }

            id = com.dordevo.trade.R.id.linear;
            LinearLayoutCompat linear = ViewBindings.findChildViewById(rootView, id);
            if (linear == null) {
                break missingId;
            }

            id = com.dordevo.trade.R.id.tvState;
            TextView stateText = ViewBindings.findChildViewById(rootView, id);
            if (stateText == null) {
                break missingId;
            }

            // Unlike the other bindings, rootView is passed without a cast, so any View type works
            // as the root as long as the three children are found.
            return new ViewCondCombinationGroupBinding(rootView, stateIcon, linear, stateText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
