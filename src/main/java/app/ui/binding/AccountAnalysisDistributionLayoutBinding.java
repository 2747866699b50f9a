/*
 * Binds a layout whose views are inflated straight into a caller-supplied parent rather than under
 * a root of their own. inflate adds the layout's contents to parent, then bind searches parent for
 * the distribution view and the RecyclerView. getRoot therefore returns the parent that was passed
 * in, not a view created here. Unlike the other bindings in this package, inflate takes no attach
 * flag and requires parent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.analysis.R;
import com.dordevo.analysis.assetanalysis.totalasset.ui.widget.AccountDistributionView;

import java.util.Objects;

/**
 * <p>Provides access to every view that is identified with an android:id in this
 * layout.</p>
 */
@Instrumented
public final class AccountAnalysisDistributionLayoutBinding implements ViewBinding {
    @NonNull
    public final AccountDistributionView distributionView;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Typed as plain View because the root is whatever view bind received. On the inflate path,
     * that view is the caller's parent.
     */
    @NonNull
    private final View rootView;

    private AccountAnalysisDistributionLayoutBinding(@NonNull View rootView,
                                                     @NonNull AccountDistributionView distributionView, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.distributionView = distributionView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static AccountAnalysisDistributionLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.distributionView;
            AccountDistributionView distributionView = ViewBindings.findChildViewById(rootView, id);
            if (distributionView == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // No cast is applied, so bind accepts any View as root and stores it unchanged.
            return new AccountAnalysisDistributionLayoutBinding(rootView, distributionView, recyclerView);
        }
        // Example: if recyclerView is absent, distributionView was found but is dropped, and the
        // message names the recyclerView resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static AccountAnalysisDistributionLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                                   @NonNull ViewGroup parent) {
        // The layout is added into parent and parent is then searched, so a null parent leaves
        // nothing to bind. The check fails early with the message "parent".
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        if (Objects.nonNull(inflater)) {
            // The return value is not kept. The new views are reached afterwards by searching
            // parent.
            XMLParseInstrumentation.inflate(inflater,
                    R.layout.account_analysis_distribution_layout, parent);
        } else {
            // With a non-null root, the two-argument LayoutInflater.inflate attaches the inflated
            // views to parent.
            inflater.inflate(R.layout.account_analysis_distribution_layout, parent);
        }
        // Binds parent itself, so parent becomes the root and the search covers everything under
        // parent, not only the views just inflated.
        return bind(parent);
    }
}
