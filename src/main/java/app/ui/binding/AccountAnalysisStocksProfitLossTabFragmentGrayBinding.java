/*
 * Wraps the gray stocks profit-and-loss tab layout, exposing three radio buttons, their radio
 * group and a view pager as typed final fields. inflate loads the layout, optionally attaches it
 * to a parent, and passes the root to bind. bind resolves each child by ID in a fixed order and
 * either builds the immutable binding or throws naming the first missing view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.analysis.R;
import com.draledor.controls.viewPager.HsViewPager;

import java.util.Objects;

@Instrumented
public final class AccountAnalysisStocksProfitLossTabFragmentGrayBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to ConstraintLayout and returned by getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RadioButton rbA;

    @NonNull
    public final RadioButton rbHK;

    @NonNull
    public final RadioButton rbUS;

    /**
     * The buttons above are looked up from the root, not through this group, so they only need to
     * be descendants of the root to be found.
     */
    @NonNull
    public final RadioGroup rgTabs;

    @NonNull
    public final HsViewPager viewPager;

    /**
     * Private, so bind is the only way in; it runs only after all five lookups succeed, so no
     * field is null.
     */
    private AccountAnalysisStocksProfitLossTabFragmentGrayBinding(@NonNull ConstraintLayout rootView,
            @NonNull RadioButton rbA, @NonNull RadioButton rbHK,
            @NonNull RadioButton rbUS, @NonNull RadioGroup rgTabs,
            @NonNull HsViewPager viewPager) {
        this.rootView = rootView;
        this.rbA = rbA;
        this.rbHK = rbHK;
        this.rbUS = rbUS;
        this.rgTabs = rgTabs;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * A non-null parent is required when attachToParent is true, since addView is called on it
     * without a check.
     */
    @NonNull
    public static AccountAnalysisStocksProfitLossTabFragmentGrayBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation goes through the monitoring SDK when an inflater is present.
        View root;
        if (!Objects.nonNull(inflater)) {
            root = inflater.inflate(R.layout.account_analysis_stocks_profit_loss_tab_fragment_gray, parent, false);
        } else {
            // The attach flag is always false, so the returned view is the layout root and not
            // parent; attaching is done afterwards.
            root = XMLParseInstrumentation.inflate(inflater,
                    R.layout.account_analysis_stocks_profit_loss_tab_fragment_gray, parent, false);
        }
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException for the first missing child in lookup order, for example rbHK
     * when rbHK and viewPager are both absent. A root that is not a ConstraintLayout fails at the
     * cast before construction.
     */
    @NonNull
    public static AccountAnalysisStocksProfitLossTabFragmentGrayBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out and reports its resource name.
        int id;
        // id is updated before each lookup, so after a break it names the ID that failed; a full
        // pass returns inside the block.
        missingId: {
            id = R.ViewIds.rbA;
            RadioButton rbA = ViewBindings.findChildViewById(rootView, id);
            if (rbA == null) {
                break missingId;
            }

            id = R.ViewIds.rbHK;
            RadioButton rbHK = ViewBindings.findChildViewById(rootView, id);
            if (rbHK == null) {
                break missingId;
            }

            id = R.ViewIds.rbUS;
            RadioButton rbUS = ViewBindings.findChildViewById(rootView, id);
            if (rbUS == null) {
                break missingId;
            }

            id = R.ViewIds.rgTabs;
            RadioGroup rgTabs = ViewBindings.findChildViewById(rootView, id);
            if (rgTabs == null) {
                break missingId;
            }

            id = R.ViewIds.viewPager;
            HsViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            return new AccountAnalysisStocksProfitLossTabFragmentGrayBinding((ConstraintLayout) rootView, rbA, rbHK,
                    rbUS, rgTabs, viewPager);
        }
        // getResourceName converts the failing ID into its package:type/entry name, and throws
        // Resources.NotFoundException if the ID has no name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
