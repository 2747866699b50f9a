/*
 * Typed access to the qd_fragment_gex_main layout, whose ConstraintLayout root carries a
 * loading-status view and a frame container. inflate builds the layout and passes it to bind,
 * which checks both ids and throws when either is missing.
 */
package quotes.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.quotes.detail.R;
import com.draledor.controls.LoadingStatusView;

import java.util.Objects;

@Instrumented
public final class GexMainBinding implements ViewBinding {
    /**
     * Unlike most layouts bound here, the root is a ConstraintLayout, so getRoot and the cast in
     * bind use that type.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LoadingStatusView loadingStatusView;

    @NonNull
    public final FrameLayout mainContainer;

    /**
     * Private; bind is the only creator and passes references only after both lookups succeed.
     */
    private GexMainBinding(@NonNull ConstraintLayout rootView,
            @NonNull LoadingStatusView loadingStatusView, @NonNull FrameLayout mainContainer) {
        this.rootView = rootView;
        this.loadingStatusView = loadingStatusView;
        this.mainContainer = mainContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GexMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root;
        if (!Objects.nonNull(inflater)) {
            root = inflater.inflate(R.layout.qd_fragment_gex_main, parent, false);
        } else {
            root = XMLParseInstrumentation.inflate(inflater, R.layout.qd_fragment_gex_main, parent, false);
        }
        // A non-null parent is required on this path, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return GexMainBinding.bind(root);
    }

    @NonNull
    public static GexMainBinding bind(@NonNull View rootView) {
        int id;
        // Only two checks: loadingStatusView first, then main_container, and the first one missing
        // is the id reported.
        missingId: {
            id = R.ViewIds.loadingStatusView;
            LoadingStatusView loadingStatusView = ViewBindings.findChildViewById(rootView, id);
            if (loadingStatusView == null) {
                break missingId;
            }

            id = R.ViewIds.main_container;
            FrameLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
            if (mainContainer == null) {
                break missingId;
            }

            // Throws ClassCastException if the supplied root is not a ConstraintLayout, even when
            // both children exist.
            return new GexMainBinding((ConstraintLayout) rootView, loadingStatusView, mainContainer);
        }
        // Builds the error text from the failing id's resource name, not its integer value.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
