/*
 * Binds the views of the pc_fragment_position_change_tab layout to typed final fields, so callers
 * reach each child without their own id lookups. inflate builds the view tree from that layout,
 * can add it to a parent, and passes the new root to bind. bind looks up every required child by
 * id in a fixed order and stops at the first one missing. Only when all are found does it call the
 * private constructor, which stores the references. The root must be a ZoomConstraintLayout, and
 * getRoot returns that same root.
 */
package app.positionchange.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.google.android.material.appbar.AppBarLayout;
import com.dordevo.positionchange.R;
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.title.HsTitleBar;
import com.draledor.stock.ui.market.widget.ZoomConstraintLayout;

import java.util.Objects;

/**
 * Instances come only from bind or inflate, so a binding that exists holds a non-null reference
 * for every field below.
 */
@Instrumented
public final class PositionChangeTabBinding implements ViewBinding {
    /**
     * The same object as constraintRoot, because bind passes the one root view in for both;
     * getRoot exposes it under the ViewBinding contract.
     */
    @NonNull
    private final ZoomConstraintLayout rootView;

    @NonNull
    public final AppBarLayout appBar;

    /**
     * Not found by id but taken from the root itself, so it and getRoot() refer to the same view.
     */
    @NonNull
    public final ZoomConstraintLayout constraintRoot;

    @NonNull
    public final CoordinatorLayout coolContainer;

    @NonNull
    public final FrameLayout flFragment;

    @NonNull
    public final Guideline glBottom;

    @NonNull
    public final HsTitleBar hsTitleBar;

    @NonNull
    public final ImageView ivBgTop;

    @NonNull
    public final ImageView ivPositionChange;

    @NonNull
    public final LinearLayout llTabContainer;

    @NonNull
    public final CustomTextView tvInvestStudy;

    @NonNull
    public final TextView tvPositionChange;

    @NonNull
    public final CustomTextView tvScreen;

    @NonNull
    public final TextView tvScreenNum;

    @NonNull
    public final CustomTextView tvSubscription;

    @NonNull
    public final CustomTextView tvTabDeposit;

    @NonNull
    public final CustomTextView tvTabTransfer;

    @NonNull
    public final View vBottomMask;

    @NonNull
    public final View view;

    @NonNull
    public final View viewStatusMask;

    /**
     * Private so that only bind, after it has checked every lookup, can create a binding; the
     * constructor only assigns and checks nothing.
     */
    private PositionChangeTabBinding(@NonNull ZoomConstraintLayout rootView,
            @NonNull AppBarLayout appBar, @NonNull ZoomConstraintLayout constraintRoot,
            @NonNull CoordinatorLayout coolContainer, @NonNull FrameLayout flFragment,
            @NonNull Guideline glBottom, @NonNull HsTitleBar hsTitleBar,
            @NonNull ImageView ivBgTop, @NonNull ImageView ivPositionChange,
            @NonNull LinearLayout llTabContainer, @NonNull CustomTextView tvInvestStudy,
            @NonNull TextView tvPositionChange, @NonNull CustomTextView tvScreen,
            @NonNull TextView tvScreenNum, @NonNull CustomTextView tvSubscription,
            @NonNull CustomTextView tvTabDeposit, @NonNull CustomTextView tvTabTransfer,
            @NonNull View vBottomMask, @NonNull View view, @NonNull View viewStatusMask) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.constraintRoot = constraintRoot;
        this.coolContainer = coolContainer;
        this.flFragment = flFragment;
        this.glBottom = glBottom;
        this.hsTitleBar = hsTitleBar;
        this.ivBgTop = ivBgTop;
        this.ivPositionChange = ivPositionChange;
        this.llTabContainer = llTabContainer;
        this.tvInvestStudy = tvInvestStudy;
        this.tvPositionChange = tvPositionChange;
        this.tvScreen = tvScreen;
        this.tvScreenNum = tvScreenNum;
        this.tvSubscription = tvSubscription;
        this.tvTabDeposit = tvTabDeposit;
        this.tvTabTransfer = tvTabTransfer;
        this.vBottomMask = vBottomMask;
        this.view = view;
        this.viewStatusMask = viewStatusMask;
    }

    /**
     * Returns the root held since construction; it never looks the view up again.
     */
    @Override
    @NonNull
    public ZoomConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Searches rootView's children for each required id, in the order written below, and returns a
     * full binding only if all of them resolve. If, say, both fl_fragment and tv_screen are
     * absent, the error names fl_fragment, because lookups stop at the first null.
     */
    @NonNull
    public static PositionChangeTabBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        // Any failed lookup breaks out of this labelled block to the throw below, with id still
        // holding the id that failed; a successful pass leaves through the return inside the
        // block.
        missingId: {
            id = R.id.app_bar;
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            // Throws ClassCastException if the view passed to bind is not a ZoomConstraintLayout,
            // so this binding only fits a layout with that root type.
            ZoomConstraintLayout constraintRoot = (ZoomConstraintLayout) rootView;

            // Not reached if app_bar was missing, so a layout missing several views reports only
            // the first one in this order.
            id = R.id.cool_container;
            CoordinatorLayout coolContainer = ViewBindings.findChildViewById(rootView, id);
            if (coolContainer == null) {
                break missingId;
            }

            id = R.id.fl_fragment;
            FrameLayout flFragment = ViewBindings.findChildViewById(rootView, id);
            if (flFragment == null) {
                break missingId;
            }

            id = R.id.gl_bottom;
            Guideline glBottom = ViewBindings.findChildViewById(rootView, id);
            if (glBottom == null) {
                break missingId;
            }

            id = R.id.hs_title_bar;
            HsTitleBar hsTitleBar = ViewBindings.findChildViewById(rootView, id);
            if (hsTitleBar == null) {
                break missingId;
            }

            id = R.id.iv_bg_top;
            ImageView ivBgTop = ViewBindings.findChildViewById(rootView, id);
            if (ivBgTop == null) {
                break missingId;
            }

            id = R.id.iv_position_change;
            ImageView ivPositionChange = ViewBindings.findChildViewById(rootView, id);
            if (ivPositionChange == null) {
                break missingId;
            }

            id = R.id.ll_tab_container;
            LinearLayout llTabContainer = ViewBindings.findChildViewById(rootView, id);
            if (llTabContainer == null) {
                break missingId;
            }

            id = R.id.tv_invest_study;
            CustomTextView tvInvestStudy = ViewBindings.findChildViewById(rootView, id);
            if (tvInvestStudy == null) {
                break missingId;
            }

            id = R.id.tv_position_change;
            TextView tvPositionChange = ViewBindings.findChildViewById(rootView, id);
            if (tvPositionChange == null) {
                break missingId;
            }

            id = R.id.tv_screen;
            CustomTextView tvScreen = ViewBindings.findChildViewById(rootView, id);
            if (tvScreen == null) {
                break missingId;
            }

            id = R.id.tv_screen_num;
            TextView tvScreenNum = ViewBindings.findChildViewById(rootView, id);
            if (tvScreenNum == null) {
                break missingId;
            }

            id = R.id.tv_subscription;
            CustomTextView tvSubscription = ViewBindings.findChildViewById(rootView, id);
            if (tvSubscription == null) {
                break missingId;
            }

            id = R.id.tv_tab_deposit;
            CustomTextView tvTabDeposit = ViewBindings.findChildViewById(rootView, id);
            if (tvTabDeposit == null) {
                break missingId;
            }

            id = R.id.tv_tab_transfer;
            CustomTextView tvTabTransfer = ViewBindings.findChildViewById(rootView, id);
            if (tvTabTransfer == null) {
                break missingId;
            }

            id = R.id.v_bottom_mask;
            View vBottomMask = ViewBindings.findChildViewById(rootView, id);
            if (vBottomMask == null) {
                break missingId;
            }

            // The entry is named view, and it is checked like every other required child.
            id = R.id.view;
            View view = ViewBindings.findChildViewById(rootView, id);
            if (view == null) {
                break missingId;
            }

            id = R.id.view_status_mask;
            View viewStatusMask = ViewBindings.findChildViewById(rootView, id);
            if (viewStatusMask == null) {
                break missingId;
            }

            // The root is cast again here for the private rootView field; it is the same object
            // already held as constraintRoot.
            return new PositionChangeTabBinding((ZoomConstraintLayout) rootView, appBar,
                    constraintRoot, coolContainer, flFragment, glBottom, hsTitleBar, ivBgTop,
                    ivPositionChange, llTabContainer, tvInvestStudy, tvPositionChange, tvScreen,
                    tvScreenNum, tvSubscription, tvTabDeposit, tvTabTransfer, vBottomMask, view,
                    viewStatusMask);
        }
        // Turns the numeric id into its full resource name, of the form package:id/entry, so the
        // message names the missing view, for example id/tv_screen, rather than a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Builds the view tree from pc_fragment_position_change_tab and binds it; if attachToParent is
     * true, parent must be non-null, because addView is called on it.
     */
    @NonNull
    public static PositionChangeTabBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root;
        // A non-null inflater goes through XMLParseInstrumentation.inflate, which receives the
        // same layout, parent and attach flag of false.
        if (!Objects.nonNull(inflater)) {
            root = inflater.inflate(R.layout.pc_fragment_position_change_tab, parent, false);
        } else {
            root = XMLParseInstrumentation.inflate(inflater, R.layout.pc_fragment_position_change_tab, parent, false);
        }

        // Attaching happens here rather than inside inflate, because inflating with attach set to
        // true returns the parent instead of the new root, and bind needs the root.
        if (attachToParent) {
            parent.addView(root);
        }
        // Any required view absent from the inflated layout makes bind throw here, after the root
        // may already have been added to parent.
        return bind(root);
    }
}
