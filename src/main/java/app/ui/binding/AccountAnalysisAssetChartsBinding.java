/*
 * Wraps the asset-charts layout in a ViewBinding. inflate builds the view tree from
 * R.layout.account_analysis_fragment_asset_charts, may add it to a parent, and then passes it to
 * bind. bind looks up one FrameLayout, three RadioButtons and one RadioGroup by id, stops at the
 * first one that is absent, and stores each view as a final field. Callers read the public fields
 * directly and call getRoot for the top view, which must be a ConstraintLayout.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.analysis.R;

import java.util.Objects;

/**
 * <p>Provides access to every view that is identified with an android:id in this
 * layout.</p>
 */
@Instrumented
public final class AccountAnalysisAssetChartsBinding implements ViewBinding {
    /**
     * Set once in the constructor from the view with id containerCharts. After bind returns, this
     * field is never null.
     */
    @NonNull
    public final FrameLayout containerCharts;

    @NonNull
    public final RadioButton rbProfitLossAmount;

    @NonNull
    public final RadioButton rbRateOfReturn;

    @NonNull
    public final RadioButton rbTotalAsset;

    @NonNull
    public final RadioGroup rgCharts;

    /**
     * Private and reachable only through getRoot, which fixes the root's static type as
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Private, so instances come only from bind, which has already null-checked every argument it
     * passes here.
     */
    private AccountAnalysisAssetChartsBinding(@NonNull ConstraintLayout rootLayout,
                                              @NonNull FrameLayout containerCharts, @NonNull RadioButton rbProfitLossAmount,
                                              @NonNull RadioButton rbRateOfReturn, @NonNull RadioButton rbTotalAsset,
                                              @NonNull RadioGroup rgCharts) {
        this.rootLayout = rootLayout;
        this.containerCharts = containerCharts;
        this.rbProfitLossAmount = rbProfitLossAmount;
        this.rbRateOfReturn = rbRateOfReturn;
        this.rbTotalAsset = rbTotalAsset;
        this.rgCharts = rgCharts;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static AccountAnalysisAssetChartsBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break it still names the view that
        // was not found.
        int id;
        missingId: {
            id = R.id.containerCharts;
            FrameLayout containerCharts = ViewBindings.findChildViewById(rootView, id);
            if (containerCharts == null) {
                break missingId;
            }

            id = R.id.rbProfitLossAmount;
            RadioButton rbProfitLossAmount = ViewBindings.findChildViewById(rootView, id);
            if (rbProfitLossAmount == null) {
                break missingId;
            }

            id = R.id.rbRateOfReturn;
            RadioButton rbRateOfReturn = ViewBindings.findChildViewById(rootView, id);
            if (rbRateOfReturn == null) {
                break missingId;
            }

            id = R.id.rbTotalAsset;
            RadioButton rbTotalAsset = ViewBindings.findChildViewById(rootView, id);
            if (rbTotalAsset == null) {
                break missingId;
            }

            id = R.id.rgCharts;
            RadioGroup rgCharts = ViewBindings.findChildViewById(rootView, id);
            if (rgCharts == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout root is not a ConstraintLayout,
            // even when all five children were found.
            return new AccountAnalysisAssetChartsBinding((ConstraintLayout) rootView, containerCharts,
                    rbProfitLossAmount, rbRateOfReturn, rbTotalAsset, rgCharts);
        }
        // Reached only through a break. Example: if rbRateOfReturn is absent, id still equals
        // R.id.rbRateOfReturn, the message names that resource, and rbTotalAsset and rgCharts are
        // never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static AccountAnalysisAssetChartsBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent, boolean attachToParent) {
        final View root;
        if (Objects.nonNull(inflater)) {
            // Passes false for attaching, so the addView call below is the only place where root
            // joins parent.
            root = XMLParseInstrumentation.inflate(inflater,
                    R.layout.account_analysis_fragment_asset_charts, parent, false);
        } else {
            root = inflater.inflate(R.layout.account_analysis_fragment_asset_charts, parent, false);
        }
        // When this flag is true, parent must be non-null because addView is called on it. When it
        // is false, parent may be null.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so if an id is missing the exception is thrown after root
        // has already been added to parent.
        return bind(root);
    }
}
