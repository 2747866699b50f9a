/*
 * Holds typed references to the views of the fragment_option_pan layout, whose root is itself an
 * OptionChainPanConstraintLayout. Callers create it through inflate, which inflates the layout and
 * then delegates to bind, or call bind directly on a root that is already inflated. bind looks up
 * each required child by id, wraps the included empty-state layout in its own binding, and builds
 * the object only if every view is found. Otherwise it throws a NullPointerException naming the
 * missing id. The fields are final and set at construction, so one binding mirrors one view tree.
 */
package app.tellera;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.pla.R;
import com.dordevo.pla.ui.ForbidLayerLineView;
import com.dordevo.pla.ui.OptionChainPanConstraintLayout;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

/**
 * View binding for {@link R.layout#fragment_option_pan}.
 */
@Instrumented
public final class FragmentTelleRaBinding implements ViewBinding {
    /**
     * Same object as panLayout, because bind passes the inflated root for both.
     */
    @NonNull
    private final OptionChainPanConstraintLayout rootView;

    @NonNull
    public final TextView breakEvenPoint;

    /**
     * Obtained by casting the root view, not by an id lookup, so it exists whenever bind succeeds.
     */
    @NonNull
    public final OptionChainPanConstraintLayout panLayout;

    @NonNull
    public final TextView currentProfitLoss;

    @NonNull
    public final TextView expiredProfitLoss;

    /**
     * Held as the ViewStub itself. Once inflated, a ViewStub removes itself from its parent, so
     * content inside it must be reached through the view that its inflate returns.
     */
    @NonNull
    public final ViewStub gexContainer;

    @NonNull
    public final LoadingStatusView gexLoading;

    @NonNull
    public final ViewStub gexTipContainer;

    @NonNull
    public final Guideline glPlaHCenter;

    /**
     * A nested binding for the included layout rather than a view, built in bind from the view
     * found under icl_top_empty.
     */
    @NonNull
    public final IncludedEmptyBinding iclTopEmpty;

    @NonNull
    public final LoadingStatusView loading;

    @NonNull
    public final ForbidLayerLineView lvPlaTop;

    /**
     * Filled from the view with id option_pan_help, so the field name does not follow its id.
     */
    @NonNull
    public final ImageView telleRaHelp;

    @NonNull
    public final TextView panExpDate;

    @NonNull
    public final TextView panExpDateValue;

    @NonNull
    public final TextView panExpProfitLoss;

    @NonNull
    public final TextView panExpProfitLossValue;

    @NonNull
    public final TextView panExpRate;

    @NonNull
    public final TextView panExpRateTip;

    @NonNull
    public final TextView panPlateProfitLoss;

    @NonNull
    public final TextView panPlateProfitLossValue;

    @NonNull
    public final TextView panTargetPrice;

    @NonNull
    public final TextView panTargetPriceValue;

    @NonNull
    public final ConstraintLayout rvPanPopContent;

    @NonNull
    public final CustomTextView tvPanTip;

    /**
     * Typed as a plain View, so only View methods are available without a cast.
     */
    @NonNull
    public final View vPlaPopBg;

    /**
     * Private, so instances come only from bind, which checks that every argument was found in the
     * tree.
     */
    private FragmentTelleRaBinding(@NonNull OptionChainPanConstraintLayout rootView, @NonNull TextView breakEvenPoint,
                                     @NonNull OptionChainPanConstraintLayout panLayout, @NonNull TextView currentProfitLoss, @NonNull TextView expiredProfitLoss,
                                     @NonNull ViewStub gexContainer, @NonNull LoadingStatusView gexLoading, @NonNull ViewStub gexTipContainer,
                                     @NonNull Guideline glPlaHCenter, @NonNull IncludedEmptyBinding iclTopEmpty, @NonNull LoadingStatusView loading,
                                     @NonNull ForbidLayerLineView lvPlaTop, @NonNull ImageView telleRaHelp, @NonNull TextView panExpDate,
                                     @NonNull TextView panExpDateValue, @NonNull TextView panExpProfitLoss, @NonNull TextView panExpProfitLossValue,
                                     @NonNull TextView panExpRate, @NonNull TextView panExpRateTip, @NonNull TextView panPlateProfitLoss,
                                     @NonNull TextView panPlateProfitLossValue, @NonNull TextView panTargetPrice, @NonNull TextView panTargetPriceValue,
                                     @NonNull ConstraintLayout rvPanPopContent, @NonNull CustomTextView tvPanTip, @NonNull View vPlaPopBg) {
        this.rootView = rootView;
        this.breakEvenPoint = breakEvenPoint;
        this.panLayout = panLayout;
        this.currentProfitLoss = currentProfitLoss;
        this.expiredProfitLoss = expiredProfitLoss;
        this.gexContainer = gexContainer;
        this.gexLoading = gexLoading;
        this.gexTipContainer = gexTipContainer;
        this.glPlaHCenter = glPlaHCenter;
        this.iclTopEmpty = iclTopEmpty;
        this.loading = loading;
        this.lvPlaTop = lvPlaTop;
        this.telleRaHelp = telleRaHelp;
        this.panExpDate = panExpDate;
        this.panExpDateValue = panExpDateValue;
        this.panExpProfitLoss = panExpProfitLoss;
        this.panExpProfitLossValue = panExpProfitLossValue;
        this.panExpRate = panExpRate;
        this.panExpRateTip = panExpRateTip;
        this.panPlateProfitLoss = panPlateProfitLoss;
        this.panPlateProfitLossValue = panPlateProfitLossValue;
        this.panTargetPrice = panTargetPrice;
        this.panTargetPriceValue = panTargetPriceValue;
        this.rvPanPopContent = rvPanPopContent;
        this.tvPanTip = tvPanTip;
        this.vPlaPopBg = vPlaPopBg;
    }

    /**
     * Returns the inflated layout root, the same instance held in panLayout.
     */
    @Override
    @NonNull
    public OptionChainPanConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment, so the root gets no layout params from a parent.
     */
    @NonNull
    public static FragmentTelleRaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTelleRaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // A non-null inflater goes through XMLParseInstrumentation.inflate. Both branches inflate
        // with attachToRoot false, so any attaching happens in the next step.
        View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.fragment_option_pan, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.fragment_option_pan, parent, false);
        // With attachToParent true, parent must be non-null or addView throws a
        // NullPointerException. The view is added before bind runs.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTelleRaBinding bind(@NonNull View rootView) {
        // Looks up every required child view; the first missing one ends the lookup
        // and is reported by its resource name.
        int id;
        // The labeled block lets any failed lookup jump straight to the error path after it, and
        // reaching the block's end always returns. Because id always holds the id just looked up,
        // a new lookup must assign id before calling findChildViewById, or the error will name the
        // previous view.
        missingId:
        {
            id = R.id.breakEvenPoint;
            TextView breakEvenPoint = ViewBindings.findChildViewById(rootView, id);
            if (breakEvenPoint == null) {
                break missingId;
            }

            // The root is cast rather than searched for. If the layout's root is another type,
            // this throws ClassCastException instead of the missing-view error.
            OptionChainPanConstraintLayout panLayout = (OptionChainPanConstraintLayout) rootView;

            id = R.id.current_profit_loss;
            TextView currentProfitLoss = ViewBindings.findChildViewById(rootView, id);
            if (currentProfitLoss == null) {
                break missingId;
            }

            id = R.id.expiredProfitLoss;
            TextView expiredProfitLoss = ViewBindings.findChildViewById(rootView, id);
            if (expiredProfitLoss == null) {
                break missingId;
            }

            // bind expects the stub to still be in the tree. ViewStub.inflate replaces the stub in
            // its parent, so binding the same tree again after inflation cannot yield the stub.
            id = R.id.gex_container;
            ViewStub gexContainer = ViewBindings.findChildViewById(rootView, id);
            if (gexContainer == null) {
                break missingId;
            }

            id = R.id.gex_loading;
            LoadingStatusView gexLoading = ViewBindings.findChildViewById(rootView, id);
            if (gexLoading == null) {
                break missingId;
            }

            id = R.id.gex_tip_container;
            ViewStub gexTipContainer = ViewBindings.findChildViewById(rootView, id);
            if (gexTipContainer == null) {
                break missingId;
            }

            // A Guideline is a view inside ConstraintLayout, so this id is required like any other
            // child.
            id = R.id.gl_pla_h_center;
            Guideline glPlaHCenter = ViewBindings.findChildViewById(rootView, id);
            if (glPlaHCenter == null) {
                break missingId;
            }

            // Found as a plain View because the include's content is wrapped by
            // IncludedEmptyBinding.bind on the next step. Only that wrapper is stored.
            id = R.id.icl_top_empty;
            View iclTopEmpty = ViewBindings.findChildViewById(rootView, id);
            if (iclTopEmpty == null) {
                break missingId;
            }
            IncludedEmptyBinding binding_iclTopEmpty = IncludedEmptyBinding.bind(iclTopEmpty);

            id = R.id.loading;
            LoadingStatusView loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }

            id = R.id.lv_pla_top;
            ForbidLayerLineView lvPlaTop = ViewBindings.findChildViewById(rootView, id);
            if (lvPlaTop == null) {
                break missingId;
            }

            id = R.id.option_pan_help;
            ImageView telleRaHelp = ViewBindings.findChildViewById(rootView, id);
            if (telleRaHelp == null) {
                break missingId;
            }

            // Each pan_ name and its _value partner are separate views, and both are required, so
            // a layout that carries only one of a pair fails here.
            id = R.id.pan_exp_date;
            TextView panExpDate = ViewBindings.findChildViewById(rootView, id);
            if (panExpDate == null) {
                break missingId;
            }

            id = R.id.pan_exp_date_value;
            TextView panExpDateValue = ViewBindings.findChildViewById(rootView, id);
            if (panExpDateValue == null) {
                break missingId;
            }

            id = R.id.pan_exp_profit_loss;
            TextView panExpProfitLoss = ViewBindings.findChildViewById(rootView, id);
            if (panExpProfitLoss == null) {
                break missingId;
            }

            id = R.id.pan_exp_profit_loss_value;
            TextView panExpProfitLossValue = ViewBindings.findChildViewById(rootView, id);
            if (panExpProfitLossValue == null) {
                break missingId;
            }

            id = R.id.pan_exp_rate;
            TextView panExpRate = ViewBindings.findChildViewById(rootView, id);
            if (panExpRate == null) {
                break missingId;
            }

            id = R.id.pan_exp_rate_tip;
            TextView panExpRateTip = ViewBindings.findChildViewById(rootView, id);
            if (panExpRateTip == null) {
                break missingId;
            }

            id = R.id.pan_plate_profit_loss;
            TextView panPlateProfitLoss = ViewBindings.findChildViewById(rootView, id);
            if (panPlateProfitLoss == null) {
                break missingId;
            }

            id = R.id.pan_plate_profit_loss_value;
            TextView panPlateProfitLossValue = ViewBindings.findChildViewById(rootView, id);
            if (panPlateProfitLossValue == null) {
                break missingId;
            }

            id = R.id.pan_target_price;
            TextView panTargetPrice = ViewBindings.findChildViewById(rootView, id);
            if (panTargetPrice == null) {
                break missingId;
            }

            id = R.id.pan_target_price_value;
            TextView panTargetPriceValue = ViewBindings.findChildViewById(rootView, id);
            if (panTargetPriceValue == null) {
                break missingId;
            }

            // Stored as a ConstraintLayout. The view with this id must be that class or a
            // subclass, since the generic lookup result is cast on assignment.
            id = R.id.rv_pan_pop_content;
            ConstraintLayout rvPanPopContent = ViewBindings.findChildViewById(rootView, id);
            if (rvPanPopContent == null) {
                break missingId;
            }

            id = R.id.tv_pan_tip;
            CustomTextView tvPanTip = ViewBindings.findChildViewById(rootView, id);
            if (tvPanTip == null) {
                break missingId;
            }

            // Last lookup; getting past it means every required view was found.
            id = R.id.v_pla_pop_bg;
            View vPlaPopBg = ViewBindings.findChildViewById(rootView, id);
            if (vPlaPopBg == null) {
                break missingId;
            }

            // panLayout is passed twice, first as the root and again as the panLayout field.
            // binding_iclTopEmpty fills iclTopEmpty in place of a raw view.
            return new FragmentTelleRaBinding(panLayout, breakEvenPoint, panLayout, currentProfitLoss, expiredProfitLoss, gexContainer, gexLoading, gexTipContainer, glPlaHCenter, binding_iclTopEmpty, loading, lvPlaTop, telleRaHelp, panExpDate, panExpDateValue, panExpProfitLoss, panExpProfitLossValue, panExpRate, panExpRateTip, panPlateProfitLoss, panPlateProfitLossValue, panTargetPrice, panTargetPriceValue, rvPanPopContent, tvPanTip, vPlaPopBg);
        }
        // Only reached by a break, so id holds the view that was not found. For example, if
        // pan_exp_rate is absent, the message ends with the resource name id/pan_exp_rate.
        String missingId = rootView.getResources().getResourceName(id);
        // Nothing is partly built when this throws, because no binding object exists until every
        // lookup has passed.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
