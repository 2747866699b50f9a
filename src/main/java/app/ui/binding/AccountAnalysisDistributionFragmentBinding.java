/*
 * Binds the distribution fragment layout to typed fields. inflate builds
 * R.layout.account_analysis_distribution_fragment without attaching it, may add it to a parent,
 * and then calls bind. bind looks up eight views in a fixed order: a Barrier, a HistogramView, a
 * CustomTextView, a DistributionPieChart, a FrameLayout, two RadioButtons and a RadioGroup. It
 * throws on the first view it cannot find. Several field names differ from their layout ids, so
 * follow the R.id constant in bind rather than the field name when tracing a view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.analysis.R;
import com.dordevo.analysis.singlestockprofit.ui.widget.DistributionPieChart;
import com.dordevo.analysis.singlestockprofit.ui.widget.HistogramView;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

/**
 * <p>Provides access to every view that is identified with an android:id in this
 * layout.</p>
 */
@Instrumented
public final class AccountAnalysisDistributionFragmentBinding implements ViewBinding {
    /**
     * Barrier is a ConstraintLayout helper view rather than a content widget. It is still looked
     * up and null-checked, so removing it from the layout makes bind throw.
     */
    @NonNull
    public final Barrier barrierBottom;

    @NonNull
    public final HistogramView histogramView;

    /**
     * Filled from R.id.industryCountTV, not from an id matching this field's name.
     */
    @NonNull
    public final CustomTextView industryCountView;

    @NonNull
    public final DistributionPieChart pieChart;

    @NonNull
    public final FrameLayout pieRootLayout;

    @NonNull
    public final RadioButton radioBar;

    @NonNull
    public final RadioButton radioLoop;

    @NonNull
    public final RadioGroup rgChart;

    /**
     * Exposed only through getRoot, which returns it typed as ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Parameter order must match the argument order of the constructor call in bind. Several
     * parameters share a type, so a swap would still compile.
     */
    private AccountAnalysisDistributionFragmentBinding(@NonNull ConstraintLayout rootLayout,
                                                       @NonNull Barrier barrierBottom, @NonNull HistogramView histogramView,
                                                       @NonNull CustomTextView industryCountView, @NonNull DistributionPieChart pieChart,
                                                       @NonNull FrameLayout pieRootLayout, @NonNull RadioButton radioBar,
                                                       @NonNull RadioButton radioLoop, @NonNull RadioGroup rgChart) {
        this.rootLayout = rootLayout;
        this.barrierBottom = barrierBottom;
        this.histogramView = histogramView;
        this.industryCountView = industryCountView;
        this.pieChart = pieChart;
        this.pieRootLayout = pieRootLayout;
        this.radioBar = radioBar;
        this.radioLoop = radioLoop;
        this.rgChart = rgChart;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static AccountAnalysisDistributionFragmentBinding bind(@NonNull View rootView) {
        // Reassigned before each lookup so the error path can report which id failed.
        int id;
        missingId: {
            id = R.id.barrierBottom;
            // findChildViewById is generic, so the cast to Barrier happens at this assignment. A
            // view of another class under this id throws ClassCastException here rather than
            // returning null.
            Barrier barrierBottom = ViewBindings.findChildViewById(rootView, id);
            if (barrierBottom == null) {
                break missingId;
            }

            // The layout id is histogram_view. The snake_case id and the camelCase field name map
            // to the same view.
            id = R.id.histogram_view;
            HistogramView histogramView = ViewBindings.findChildViewById(rootView, id);
            if (histogramView == null) {
                break missingId;
            }

            id = R.id.industryCountTV;
            CustomTextView industryCountView = ViewBindings.findChildViewById(rootView, id);
            if (industryCountView == null) {
                break missingId;
            }

            // Bound from pie_chart. The view must be a DistributionPieChart, or the assignment
            // fails with ClassCastException.
            id = R.id.pie_chart;
            DistributionPieChart pieChart = ViewBindings.findChildViewById(rootView, id);
            if (pieChart == null) {
                break missingId;
            }

            id = R.id.pieRootLayout;
            FrameLayout pieRootLayout = ViewBindings.findChildViewById(rootView, id);
            if (pieRootLayout == null) {
                break missingId;
            }

            id = R.id.radioBar;
            RadioButton radioBar = ViewBindings.findChildViewById(rootView, id);
            if (radioBar == null) {
                break missingId;
            }

            id = R.id.radioLoop;
            RadioButton radioLoop = ViewBindings.findChildViewById(rootView, id);
            if (radioLoop == null) {
                break missingId;
            }

            id = R.id.rgChart;
            RadioGroup rgChart = ViewBindings.findChildViewById(rootView, id);
            if (rgChart == null) {
                break missingId;
            }

            // Casting rootView requires the layout's top element to be a ConstraintLayout.
            // Otherwise a ClassCastException follows even after all eight lookups succeed.
            return new AccountAnalysisDistributionFragmentBinding((ConstraintLayout) rootView, barrierBottom,
                    histogramView, industryCountView, pieChart, pieRootLayout, radioBar, radioLoop, rgChart);
        }
        // Example: if radioBar is absent, barrierBottom through pieRootLayout were already found
        // but are discarded, radioLoop and rgChart are never searched, and the message names
        // radioBar.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static AccountAnalysisDistributionFragmentBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        final View root;
        if (Objects.nonNull(inflater)) {
            // false keeps inflation from attaching, so attachToParent alone decides whether root
            // is added to parent.
            root = XMLParseInstrumentation.inflate(inflater,
                    R.layout.account_analysis_distribution_fragment, parent, false);
        } else {
            root = inflater.inflate(R.layout.account_analysis_distribution_fragment, parent, false);
        }
        // Requires a non-null parent when true, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after the optional attach, so a missing id is reported only after parent
        // may already hold root.
        return bind(root);
    }
}
