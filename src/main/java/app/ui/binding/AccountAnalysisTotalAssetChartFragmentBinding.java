/*
 * Binds the total-asset chart fragment layout to typed fields. inflate builds
 * R.layout.account_analysis_total_asset_chart_fragment detached, may add it to a parent, and then
 * calls bind. bind resolves eight views in a fixed order: a SkinCompatCheckBox, an image view, a
 * Layer, a LineView, a LoadingStatusView and three text views. It throws on the first view it
 * cannot find. The instance then holds each view as a final field, with the ConstraintLayout root
 * available through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.analysis.R;
import com.draledor.controls.LoadingStatusView;
import com.draledor.stock.ui.widget.chart.view.LineView;

import java.util.Objects;

import skin.support.widget.SkinCompatCheckBox;

/**
 * <p>Provides access to every view that is identified with an android:id in this
 * layout.</p>
 */
@Instrumented
public final class AccountAnalysisTotalAssetChartFragmentBinding implements ViewBinding {
    /**
     * Typed as SkinCompatCheckBox, so the bound view must be that class or a subclass. The
     * narrower type lets callers use its API without a cast.
     */
    @NonNull
    public final SkinCompatCheckBox cbTotalAsset;

    @NonNull
    public final AppCompatImageView ivNetDeposit;

    /**
     * Layer is a ConstraintLayout helper view. It is bound and null-checked like the content
     * views, so removing it from the layout makes bind throw.
     */
    @NonNull
    public final Layer layerNetDeposit;

    /**
     * Typed as LineView. A gray layout variant binds a SkinCompatLineView under the same id, so
     * the two bindings are not interchangeable on this field.
     */
    @NonNull
    public final LineView lineView;

    /**
     * Looked up fifth in bind, after the chart itself.
     */
    @NonNull
    public final LoadingStatusView loadingView;

    /**
     * The three net-deposit text views share the type AppCompatTextView and are told apart only by
     * id.
     */
    @NonNull
    public final AppCompatTextView tvNetDepositTime;

    @NonNull
    public final AppCompatTextView tvNetDepositTitle;

    @NonNull
    public final AppCompatTextView tvNetDepositValue;

    /**
     * Exposed only through getRoot, typed as ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Parameter order must match the constructor call in bind. The three trailing
     * AppCompatTextView parameters can be swapped without a compile error.
     */
    private AccountAnalysisTotalAssetChartFragmentBinding(@NonNull ConstraintLayout rootLayout,
                                                          @NonNull SkinCompatCheckBox cbTotalAsset, @NonNull AppCompatImageView ivNetDeposit,
                                                          @NonNull Layer layerNetDeposit, @NonNull LineView lineView,
                                                          @NonNull LoadingStatusView loadingView,
                                                          @NonNull AppCompatTextView tvNetDepositTime,
                                                          @NonNull AppCompatTextView tvNetDepositTitle,
                                                          @NonNull AppCompatTextView tvNetDepositValue) {
        this.rootLayout = rootLayout;
        this.cbTotalAsset = cbTotalAsset;
        this.ivNetDeposit = ivNetDeposit;
        this.layerNetDeposit = layerNetDeposit;
        this.lineView = lineView;
        this.loadingView = loadingView;
        this.tvNetDepositTime = tvNetDepositTime;
        this.tvNetDepositTitle = tvNetDepositTitle;
        this.tvNetDepositValue = tvNetDepositValue;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static AccountAnalysisTotalAssetChartFragmentBinding bind(@NonNull View rootView) {
        // Reassigned before each lookup so the error path reports the id that failed.
        int id;
        missingId: {
            id = R.id.cbTotalAsset;
            // findChildViewById is generic, so the cast to SkinCompatCheckBox happens at this
            // assignment. A view of another class under this id throws ClassCastException here
            // instead of giving null.
            SkinCompatCheckBox cbTotalAsset = ViewBindings.findChildViewById(rootView, id);
            if (cbTotalAsset == null) {
                break missingId;
            }

            id = R.id.ivNetDeposit;
            AppCompatImageView ivNetDeposit = ViewBindings.findChildViewById(rootView, id);
            if (ivNetDeposit == null) {
                break missingId;
            }

            id = R.id.layerNetDeposit;
            Layer layerNetDeposit = ViewBindings.findChildViewById(rootView, id);
            if (layerNetDeposit == null) {
                break missingId;
            }

            id = R.id.lineView;
            // If the layout declares a different chart class under lineView, the implicit cast at
            // this assignment throws ClassCastException before the null check runs.
            LineView lineView = ViewBindings.findChildViewById(rootView, id);
            if (lineView == null) {
                break missingId;
            }

            id = R.id.loadingView;
            LoadingStatusView loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.tvNetDepositTime;
            AppCompatTextView tvNetDepositTime = ViewBindings.findChildViewById(rootView, id);
            if (tvNetDepositTime == null) {
                break missingId;
            }

            id = R.id.tvNetDepositTitle;
            AppCompatTextView tvNetDepositTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvNetDepositTitle == null) {
                break missingId;
            }

            id = R.id.tvNetDepositValue;
            AppCompatTextView tvNetDepositValue = ViewBindings.findChildViewById(rootView, id);
            if (tvNetDepositValue == null) {
                break missingId;
            }

            // The rootView cast requires the top element of the layout to be a ConstraintLayout.
            // Otherwise ClassCastException follows even after all eight lookups succeed.
            return new AccountAnalysisTotalAssetChartFragmentBinding((ConstraintLayout) rootView, cbTotalAsset,
                    ivNetDeposit, layerNetDeposit, lineView, loadingView, tvNetDepositTime, tvNetDepositTitle,
                    tvNetDepositValue);
        }
        // Example: if loadingView is absent, the first four views were found and are dropped, the
        // three text views are never searched, and the message names loadingView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static AccountAnalysisTotalAssetChartFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        final View root;
        if (Objects.nonNull(inflater)) {
            // Passes false so that inflation never attaches. Whether root joins parent depends
            // only on attachToParent.
            root = XMLParseInstrumentation.inflate(inflater,
                    R.layout.account_analysis_total_asset_chart_fragment, parent, false);
        } else {
            root = inflater.inflate(R.layout.account_analysis_total_asset_chart_fragment, parent, false);
        }
        // A true flag needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding comes after the optional attach, so a missing id throws after root may already
        // be inside parent.
        return bind(root);
    }
}
