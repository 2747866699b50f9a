/*
 * Wraps the account-analysis tab layout, exposing a guideline, a SmartTabLayout strip, two plain
 * marker views and a view pager as typed final fields. inflate loads the layout, optionally
 * attaches it to a parent, and passes the root to bind. bind resolves all five children by ID in
 * order and builds the immutable binding, or throws with the name of the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.analysis.R;
import com.draledor.controls.viewPager.HsViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.Objects;

@Instrumented
public final class AccountAnalysisTabFragmentBinding implements ViewBinding {

    /**
     * The view given to bind, cast to ConstraintLayout; getRoot returns this same instance.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * ConstraintLayout Guideline, an invisible anchor that other views in the layout can be
     * constrained to; it draws nothing itself.
     */
    @NonNull
    public final Guideline guideHalf;

    /**
     * SmartTabLayout tab strip from the smarttablayout library; it is only held here, and any
     * pairing with the pager below is done elsewhere.
     */
    @NonNull
    public final SmartTabLayout tabLayout;

    @NonNull
    public final View vGuideHighlight;

    @NonNull
    public final View vTopDivider;

    @NonNull
    public final HsViewPager viewPager;

    /**
     * Private, so bind is the sole caller; it is reached only after every lookup succeeds, so all
     * fields are non-null.
     */
    private AccountAnalysisTabFragmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull Guideline guideHalf, @NonNull SmartTabLayout tabLayout,
            @NonNull View vGuideHighlight, @NonNull View vTopDivider,
            @NonNull HsViewPager viewPager) {
        this.rootView = rootView;
        this.guideHalf = guideHalf;
        this.tabLayout = tabLayout;
        this.vGuideHighlight = vGuideHighlight;
        this.vTopDivider = vTopDivider;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * When attachToParent is true, parent must be non-null, because addView is called on it
     * directly.
     */
    @NonNull
    public static AccountAnalysisTabFragmentBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation goes through the monitoring SDK when an inflater is present.
        View root;
        if (!Objects.nonNull(inflater)) {
            root = inflater.inflate(R.layout.account_analysis_tab_fragment, parent, false);
        } else {
            // Inflates with attach fixed to false so the layout root, not parent, is returned;
            // attaching follows as a separate step.
            root = XMLParseInstrumentation.inflate(inflater, R.layout.account_analysis_tab_fragment, parent, false);
        }
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A child of the wrong class fails with ClassCastException at its assignment, since
     * findChildViewById returns the declared type unchecked. A missing child ends in
     * NullPointerException.
     */
    @NonNull
    public static AccountAnalysisTabFragmentBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out and reports its resource name.
        int id;
        // id is set before each lookup, so on a break it still holds the ID that failed; a
        // successful pass returns from inside the block.
        missingId: {
            id = R.ViewIds.guideHalf;
            Guideline guideHalf = ViewBindings.findChildViewById(rootView, id);
            if (guideHalf == null) {
                break missingId;
            }

            id = R.ViewIds.tabLayout;
            SmartTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            // vGuideHighlight and vTopDivider are plain Views, so any View subclass with these IDs
            // satisfies the lookup.
            id = R.ViewIds.vGuideHighlight;
            View vGuideHighlight = ViewBindings.findChildViewById(rootView, id);
            if (vGuideHighlight == null) {
                break missingId;
            }

            id = R.ViewIds.vTopDivider;
            View vTopDivider = ViewBindings.findChildViewById(rootView, id);
            if (vTopDivider == null) {
                break missingId;
            }

            id = R.ViewIds.viewPager;
            HsViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            return new AccountAnalysisTabFragmentBinding((ConstraintLayout) rootView, guideHalf, tabLayout,
                    vGuideHighlight, vTopDivider, viewPager);
        }
        // getResourceName turns the failing ID into its package:type/entry name, and throws
        // Resources.NotFoundException if the ID has no name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
