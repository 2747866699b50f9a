/*
 * Keeps typed references to the three required children of the fragment_interest layout. inflate
 * creates the view hierarchy and passes it to bind. bind looks up the stub, the loading status
 * view and the recycler view in that order. It throws a NullPointerException naming the first ID
 * it cannot find, and otherwise builds the instance with the root cast to ConstraintLayout.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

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
public final class InterestFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Holds the ViewStub itself. When a ViewStub is inflated it replaces itself in the hierarchy,
     * so this field keeps pointing at the stub, not at the content that replaces it.
     */
    @NonNull
    public final ViewStub layoutTop;

    @NonNull
    public final LoadingStatusView loadingStatusView;

    @NonNull
    public final HsRecyclerView recyclerView;

    private InterestFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull ViewStub layoutTop, @NonNull LoadingStatusView loadingStatusView, @NonNull HsRecyclerView recyclerView) {
        this.rootView = rootView;
        this.layoutTop = layoutTop;
        this.loadingStatusView = loadingStatusView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static InterestFragmentBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block funnels every failed lookup to one exception path, with id left at the
        // ID that was not found.
        missingId: {
        id = R.ViewIds.layout_top;
        ViewStub layoutTop = ViewBindings.findChildViewById(rootView, id);
        if (layoutTop == null) {
            break missingId;
        }

        id = R.ViewIds.loadingStatusView;
        LoadingStatusView loadingStatusView = ViewBindings.findChildViewById(rootView, id);
        if (loadingStatusView == null) {
            break missingId;
        }

        id = R.ViewIds.recyclerView;
        HsRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
        if (recyclerView == null) {
            break missingId;
        }

        // The root is cast only after all three lookups succeed, so a missing child is reported
        // before a wrong root type would raise ClassCastException.
        return new InterestFragmentBinding((ConstraintLayout) rootView, layoutTop, loadingStatusView,
                recyclerView);
        }
        // Example: if loadingStatusView is absent, the lookup stops there and recyclerView is
        // never searched. The message names loadingStatusView's resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Passing a non-null parent with attach set to false lets the inflater build layout params of
     * the parent's type from the root's layout_ attributes without adding the view yet.
     */
    @NonNull
    public static InterestFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root;
        // Inflation goes through the monitoring agent when an inflater is present
        if (!Objects.nonNull(inflater)) {
            root = inflater.inflate(R.layout.fragment_interest, parent, false);
        } else {
            root = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_interest, parent, false);
        }
        // Attaching is done manually so bind receives the inflated root, not the parent.
        // attachToParent true requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
