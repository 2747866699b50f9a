/*
 * Binds the gray tab-fragment layout to typed fields. inflate builds
 * R.layout.account_analysis_tab_fragment_gray without attaching it, may add it to a parent, and
 * then calls bind. bind resolves seven views in a fixed order: a Guideline, three RadioButtons, a
 * RadioGroup, a plain View and an HsViewPager. It throws on the first view it cannot find, and
 * otherwise returns an instance whose root must be a ConstraintLayout.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.analysis.R;
import com.draledor.controls.viewPager.HsViewPager;

import java.util.Objects;

/**
 * <p>Provides access to every view that is identified with an android:id in this
 * layout.</p>
 */
@Instrumented
public final class AccountAnalysisTabFragmentGrayBinding implements ViewBinding {
    /**
     * Guideline is a ConstraintLayout helper view. It is null-checked like the visible widgets, so
     * bind fails if it is removed from the layout.
     */
    @NonNull
    public final Guideline guideHalf;

    @NonNull
    public final RadioButton rbAsset;

    @NonNull
    public final RadioButton rbIpo;

    @NonNull
    public final RadioButton rbStock;

    @NonNull
    public final RadioGroup rgTabs;

    /**
     * Typed as plain View and filled from R.id.vGuideHighlight. Callers get only View methods
     * unless they cast.
     */
    @NonNull
    public final View highlightView;

    /**
     * HsViewPager is the layout's pager. It is the last view looked up in bind, so it is checked
     * only after every other view is found.
     */
    @NonNull
    public final HsViewPager viewPager;

    /**
     * Returned by getRoot. Its ConstraintLayout type comes from the cast in bind.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Argument order must match the constructor call in bind. The three RadioButton parameters
     * share a type, so swapping any two of them would still compile.
     */
    private AccountAnalysisTabFragmentGrayBinding(@NonNull ConstraintLayout rootLayout,
                                                  @NonNull Guideline guideHalf, @NonNull RadioButton rbAsset,
                                                  @NonNull RadioButton rbIpo, @NonNull RadioButton rbStock,
                                                  @NonNull RadioGroup rgTabs, @NonNull View highlightView,
                                                  @NonNull HsViewPager viewPager) {
        this.rootLayout = rootLayout;
        this.guideHalf = guideHalf;
        this.rbAsset = rbAsset;
        this.rbIpo = rbIpo;
        this.rbStock = rbStock;
        this.rgTabs = rgTabs;
        this.highlightView = highlightView;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static AccountAnalysisTabFragmentGrayBinding bind(@NonNull View rootView) {
        // Tracks the lookup in progress so that the failure message names the missing resource.
        int id;
        missingId: {
            id = R.id.guideHalf;
            Guideline guideHalf = ViewBindings.findChildViewById(rootView, id);
            if (guideHalf == null) {
                break missingId;
            }

            id = R.id.rbAsset;
            RadioButton rbAsset = ViewBindings.findChildViewById(rootView, id);
            if (rbAsset == null) {
                break missingId;
            }

            id = R.id.rbIpo;
            RadioButton rbIpo = ViewBindings.findChildViewById(rootView, id);
            if (rbIpo == null) {
                break missingId;
            }

            id = R.id.rbStock;
            RadioButton rbStock = ViewBindings.findChildViewById(rootView, id);
            if (rbStock == null) {
                break missingId;
            }

            id = R.id.rgTabs;
            RadioGroup rgTabs = ViewBindings.findChildViewById(rootView, id);
            if (rgTabs == null) {
                break missingId;
            }

            // The id is vGuideHighlight while the field is highlightView. A rename in the layout
            // must be matched here, not in the field name.
            id = R.id.vGuideHighlight;
            View highlightView = ViewBindings.findChildViewById(rootView, id);
            if (highlightView == null) {
                break missingId;
            }

            id = R.id.viewPager;
            // The generic lookup casts at this assignment, so a non-HsViewPager view with this id
            // throws ClassCastException instead of yielding null.
            HsViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the top element of the layout is not a
            // ConstraintLayout.
            return new AccountAnalysisTabFragmentGrayBinding((ConstraintLayout) rootView, guideHalf, rbAsset, rbIpo,
                    rbStock, rgTabs, highlightView, viewPager);
        }
        // Example: if rgTabs is absent, guideHalf through rbStock were found and are discarded,
        // vGuideHighlight and viewPager are never searched, and the message names rgTabs.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static AccountAnalysisTabFragmentGrayBinding inflate(@NonNull LayoutInflater inflater,
                                                                @Nullable ViewGroup parent, boolean attachToParent) {
        final View root;
        if (Objects.nonNull(inflater)) {
            // Passes false so that attaching is decided only by attachToParent below.
            root = XMLParseInstrumentation.inflate(inflater,
                    R.layout.account_analysis_tab_fragment_gray, parent, false);
        } else {
            root = inflater.inflate(R.layout.account_analysis_tab_fragment_gray, parent, false);
        }
        // A true flag requires a non-null parent, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the optional addView, so a missing view can throw while root is already
        // inside parent.
        return bind(root);
    }
}
