/*
 * Binds the fragment_grid_back_test_search_stock_search layout, whose root is a ConstraintLayout,
 * to a loading view, a recycler list and a hint text. inflate expands it detached, optionally
 * attaches it to a parent, and passes the root to bind. bind finds the three children by
 * snake_case ids and stores them in camelCase fields, or throws a NullPointerException naming the
 * first id it cannot find.
 */
package trade.binding;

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
import com.dordevo.trade.R;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.recycler.HsRecyclerView;

import java.util.Objects;

@Instrumented
public final class GridBackTestSearchBinding implements ViewBinding {
    /**
     * The layout root, returned by getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LoadingStatusView loadingStatusView;

    @NonNull
    public final HsRecyclerView recyclerView;

    @NonNull
    public final TextView tvHint;

    private GridBackTestSearchBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull LoadingStatusView loadingStatusView,
        @NonNull HsRecyclerView recyclerView,
        @NonNull TextView tvHint
    ) {
        this.rootView = rootView;
        this.loadingStatusView = loadingStatusView;
        this.recyclerView = recyclerView;
        this.tvHint = tvHint;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GridBackTestSearchBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The inflater is told not to attach so that the returned view is the layout root that
        // bind needs. A non-null inflater routes through XMLParseInstrumentation.inflate.
        View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.fragment_grid_back_test_search_stock_search, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.fragment_grid_back_test_search_stock_search, parent, false);
        // With attachToParent true, parent must be non-null because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GridBackTestSearchBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id first, so breaking from this block leaves the missing view's id for
        // the message. The order is loading view, then recycler, then hint, so if all three are
        // absent the loading view is named.
        missingId: {
            id = R.ViewIds.loading_status_view;
            LoadingStatusView loadingStatusView = ViewBindings.findChildViewById(rootView, id);
            if (loadingStatusView == null) {
                break missingId;
            }

            id = R.ViewIds.recycler_view;
            HsRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.ViewIds.tv_hint;
            TextView tvHint = ViewBindings.findChildViewById(rootView, id);
            if (tvHint == null) {
                break missingId;
            }

            // The layout root must be a ConstraintLayout, or this cast throws ClassCastException.
            return new GridBackTestSearchBinding((ConstraintLayout) rootView, loadingStatusView,
                    recyclerView, tvHint);
        }
        // The id is converted to its resource name so the exception says which view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
