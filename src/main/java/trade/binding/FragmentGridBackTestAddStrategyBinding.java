/*
 * Binds the fragment_grid_back_test_add_strategy layout, a ConstraintLayout root with a close
 * icon, a recycler list, three text views and a divider, to typed public fields. inflate creates
 * the root detached, adds it to parent on request and passes it to bind. bind resolves six
 * children by ID one after another, recording each ID before its lookup, and constructs the
 * binding only after all six are non-null.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.dordevo.trade.R.ViewIds;
import com.draledor.controls.recycler.HsRecyclerView;

import java.util.Objects;

/**
 * A view binding for the layout {@code fragment_grid_back_test_add_strategy.xml}.
 */
@Instrumented
public final class FragmentGridBackTestAddStrategyBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final HsRecyclerView recyclerView;

    @NonNull
    public final TextView textView30;

    @NonNull
    public final TextView textView32;

    @NonNull
    public final TextView tvEdit;

    /**
     * Filled from the view2 ID, not from an ID matching this field name.
     */
    @NonNull
    public final View divider;

    private FragmentGridBackTestAddStrategyBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView ivClose, @NonNull HsRecyclerView recyclerView,
            @NonNull TextView textView30, @NonNull TextView textView32, @NonNull TextView tvEdit,
            @NonNull View divider) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.recyclerView = recyclerView;
        this.textView30 = textView30;
        this.textView32 = textView32;
        this.tvEdit = tvEdit;
        this.divider = divider;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentGridBackTestAddStrategyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        int resId = R.layout.fragment_grid_back_test_add_strategy;
        View root;
        if (Objects.nonNull(inflater)) {
            // Inflates with attach false so the returned view is the new root rather than parent;
            // parent, when given, still supplies layout parameters.
            root = XMLParseInstrumentation.inflate(inflater,resId,parent,false);
        }else {
            root = inflater.inflate(resId, parent, false);
        }

        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentGridBackTestAddStrategyBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block holds every lookup; any null result breaks out with id still holding
        // the ID just tried. Example: if iv_close resolves but recycler_view does not, the break
        // leaves id equal to ViewIds.recycler_view and the exception message names that resource.
        missingId: {
            id = ViewIds.iv_close;
            // findChildViewById searches the descendants of rootView, not rootView itself, and
            // returns null when rootView is not a ViewGroup, in which case this first lookup
            // already fails.
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = ViewIds.recycler_view;
            HsRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = ViewIds.textView30;
            TextView textView30 = ViewBindings.findChildViewById(rootView, id);
            if (textView30 == null) {
                break missingId;
            }

            id = ViewIds.textView32;
            TextView textView32 = ViewBindings.findChildViewById(rootView, id);
            if (textView32 == null) {
                break missingId;
            }

            id = ViewIds.tv_edit;
            TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
            if (tvEdit == null) {
                break missingId;
            }

            id = ViewIds.view2;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            return new FragmentGridBackTestAddStrategyBinding((ConstraintLayout) rootView, ivClose,
                    recyclerView, textView30, textView32, tvEdit, divider);
        }
        // getResourceName gives the full package:type/entry name used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
