package app.ui.history;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.platformview.R;
import com.draledor.stock.ui.widget.chart.view.LineView;

import java.util.Objects;

/**
 * A view Binding object can inflate {@link ConstraintLayout} as
 * described by the sc_layout_ds_history_entrust.xml
 * file.
 */
@Instrumented
public final class HistoryEntrustBinding implements ViewBinding {
    /**
     * Holds the same ConstraintLayout as rootLayout, because bind() passes the one rootView for
     * both.
     */
    @NonNull
    private final ConstraintLayout root;

    /**
     * The root view of the layout, the same view {@link #getRoot()} returns.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * A view references by "@+id/ivBs" ID represented by {@link ImageView}
     */
    @NonNull
    public final ImageView ivBs;

    /**
     * A view references by "@+id/iv_empty_line_view" ID represented by {@link ImageView}
     */
    @NonNull
    public final ImageView ivEmptyLineView;

    /**
     * A view references by "@+id/lineHor" ID represented by {@link View}
     */
    @NonNull
    public final View lineHor;

    /**
     * A view references by "@+id/lineViewContainer" ID represented by {@link FrameLayout}
     */
    @NonNull
    public final FrameLayout lineViewContainer;

    /**
     * A view references by "@+id/lineViewEntrust" ID represented by {@link LineView}
     */
    @NonNull
    public final LineView lineViewEntrust;

    /**
     * A view references by "@+id/tvAmountValue" ID represented by {@link TextView}
     */
    @NonNull
    public final TextView tvAmountValue;

    /**
     * A view references by "@+id/tvBid" ID represented by {@link TextView}
     */
    @NonNull
    public final TextView tvBid;

    /**
     * A view references by "@+id/tvCommAmount" ID represented by {@link TextView}
     */
    @NonNull
    public final TextView tvCommAmount;

    /**
     * A view references by "@+id/tvCommPrice" ID represented by {@link TextView}
     */
    @NonNull
    public final TextView tvCommPrice;

    /**
     * A view references by "@+id/tvCommissionTime" ID represented by {@link TextView}
     */
    @NonNull
    public final TextView tvCommissionTime;

    /**
     * A view references by "@+id/tvCommissionValue" ID represented by {@link TextView}
     */
    @NonNull
    public final TextView tvCommissionValue;

    /**
     * A view references by "@+id/tvDateCommission" ID represented by {@link TextView}
     */
    @NonNull
    public final TextView tvDateCommission;

    /**
     * A view references by "@+id/tvMarketPrice" ID represented by {@link TextView}
     */
    @NonNull
    public final TextView tvMarketPrice;

    /**
     * A view references by "@+id/tvMarketPriceValue" ID represented by {@link TextView}
     */
    @NonNull
    public final TextView tvMarketPriceValue;

    /**
     * A view references by "@+id/tvOrderStatus" ID represented by {@link TextView}
     */
    @NonNull
    public final TextView tvOrderStatus;

    /**
     * A view references by "@+id/tvOrderStatusValue" ID represented by {@link TextView}
     */
    @NonNull
    public final TextView tvOrderStatusValue;

    /**
     * A view references by "@+id/tv_pre_post" ID represented by {@link TextView}
     */
    @NonNull
    public final TextView tvPrePost;

    /**
     * A view references by "@+id/tv_record_disable" ID represented by {@link TextView}
     */
    @NonNull
    public final TextView tvRecordDisable;

    /**
     * A view references by "@+id/tvStockNameCode" ID represented by {@link TextView}
     */
    @NonNull
    public final TextView tvStockNameCode;

    /**
     * A view references by "@+id/tvTimeCommission" ID represented by {@link TextView}
     */
    @NonNull
    public final TextView tvTimeCommission;

    /**
     * Private, so instances come only from bind() or inflate(). Those reach this constructor only
     * after all twenty child lookups have returned non-null views.
     */
    private HistoryEntrustBinding(@NonNull ConstraintLayout root,
            @NonNull ConstraintLayout rootLayout, @NonNull ImageView ivBs,
            @NonNull ImageView ivEmptyLineView, @NonNull View lineHor,
            @NonNull FrameLayout lineViewContainer, @NonNull LineView lineViewEntrust,
            @NonNull TextView tvAmountValue, @NonNull TextView tvBid, @NonNull TextView tvCommAmount,
            @NonNull TextView tvCommPrice, @NonNull TextView tvCommissionTime,
            @NonNull TextView tvCommissionValue, @NonNull TextView tvDateCommission,
            @NonNull TextView tvMarketPrice, @NonNull TextView tvMarketPriceValue,
            @NonNull TextView tvOrderStatus, @NonNull TextView tvOrderStatusValue,
            @NonNull TextView tvPrePost, @NonNull TextView tvRecordDisable,
            @NonNull TextView tvStockNameCode, @NonNull TextView tvTimeCommission) {
        this.root = root;
        this.rootLayout = rootLayout;
        this.ivBs = ivBs;
        this.ivEmptyLineView = ivEmptyLineView;
        this.lineHor = lineHor;
        this.lineViewContainer = lineViewContainer;
        this.lineViewEntrust = lineViewEntrust;
        this.tvAmountValue = tvAmountValue;
        this.tvBid = tvBid;
        this.tvCommAmount = tvCommAmount;
        this.tvCommPrice = tvCommPrice;
        this.tvCommissionTime = tvCommissionTime;
        this.tvCommissionValue = tvCommissionValue;
        this.tvDateCommission = tvDateCommission;
        this.tvMarketPrice = tvMarketPrice;
        this.tvMarketPriceValue = tvMarketPriceValue;
        this.tvOrderStatus = tvOrderStatus;
        this.tvOrderStatusValue = tvOrderStatusValue;
        this.tvPrePost = tvPrePost;
        this.tvRecordDisable = tvRecordDisable;
        this.tvStockNameCode = tvStockNameCode;
        this.tvTimeCommission = tvTimeCommission;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Creates the layout and its bindings. When attachToParent is true, parent must be non-null,
     * or addView throws a NullPointerException.
     */
    @NonNull
    public static HistoryEntrustBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated with attachToParent false, so parent only supplies layout
        // parameters. Attaching, if asked for, happens in the next step.
        android.view.View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.sc_layout_ds_history_entrust, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.sc_layout_ds_history_entrust, parent, false) ;
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after attaching. If a child is missing, bind() throws, but the view has
        // already been added to parent.
        return bind(root);
    }

    /**
     * Wraps an already inflated view. rootView must be a ConstraintLayout, or the cast below
     * throws ClassCastException. Each child is looked up by ID among the children of rootView, not
     * on rootView itself. A match of the wrong class throws ClassCastException when it is assigned
     * to its typed local.
     */
    @NonNull
    public static HistoryEntrustBinding bind(@NonNull View rootView) {
        // Looks up every required child; the first missing one is reported by its resource name.
        int id;
        // A break from this block skips the constructor and goes to the error path. At that point
        // id still holds the ID whose lookup failed, so the lookup order decides which ID is
        // reported.
        missingId: {
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

            // Lookups run in this fixed order. If both tvBid and tvOrderStatus are absent, only
            // tvBid is named, because it is looked up first.
            id = R.id.ivBs;
            ImageView ivBs = ViewBindings.findChildViewById(rootView, id);
            if (ivBs == null) {
                break missingId;
            }

            id = R.id.iv_empty_line_view;
            ImageView ivEmptyLineView = ViewBindings.findChildViewById(rootView, id);
            if (ivEmptyLineView == null) {
                break missingId;
            }

            // Typed as plain View, so a widget of any class with this ID passes. Only its absence
            // fails.
            id = R.id.lineHor;
            View lineHor = ViewBindings.findChildViewById(rootView, id);
            if (lineHor == null) {
                break missingId;
            }

            id = R.id.lineViewContainer;
            FrameLayout lineViewContainer = ViewBindings.findChildViewById(rootView, id);
            if (lineViewContainer == null) {
                break missingId;
            }

            // LineView must match the class declared in the layout, or the assignment throws
            // ClassCastException instead of taking the missing-view path.
            id = R.id.lineViewEntrust;
            LineView lineViewEntrust = ViewBindings.findChildViewById(rootView, id);
            if (lineViewEntrust == null) {
                break missingId;
            }

            id = R.id.tvAmountValue;
            TextView tvAmountValue = ViewBindings.findChildViewById(rootView, id);
            if (tvAmountValue == null) {
                break missingId;
            }

            id = R.id.tvBid;
            TextView tvBid = ViewBindings.findChildViewById(rootView, id);
            if (tvBid == null) {
                break missingId;
            }

            id = R.id.tvCommAmount;
            TextView tvCommAmount = ViewBindings.findChildViewById(rootView, id);
            if (tvCommAmount == null) {
                break missingId;
            }

            id = R.id.tvCommPrice;
            TextView tvCommPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvCommPrice == null) {
                break missingId;
            }

            id = R.id.tvCommissionTime;
            TextView tvCommissionTime = ViewBindings.findChildViewById(rootView, id);
            if (tvCommissionTime == null) {
                break missingId;
            }

            id = R.id.tvCommissionValue;
            TextView tvCommissionValue = ViewBindings.findChildViewById(rootView, id);
            if (tvCommissionValue == null) {
                break missingId;
            }

            id = R.id.tvDateCommission;
            TextView tvDateCommission = ViewBindings.findChildViewById(rootView, id);
            if (tvDateCommission == null) {
                break missingId;
            }

            id = R.id.tvMarketPrice;
            TextView tvMarketPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvMarketPrice == null) {
                break missingId;
            }

            id = R.id.tvMarketPriceValue;
            TextView tvMarketPriceValue = ViewBindings.findChildViewById(rootView, id);
            if (tvMarketPriceValue == null) {
                break missingId;
            }

            id = R.id.tvOrderStatus;
            TextView tvOrderStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvOrderStatus == null) {
                break missingId;
            }

            id = R.id.tvOrderStatusValue;
            TextView tvOrderStatusValue = ViewBindings.findChildViewById(rootView, id);
            if (tvOrderStatusValue == null) {
                break missingId;
            }

            id = R.id.tv_pre_post;
            TextView tvPrePost = ViewBindings.findChildViewById(rootView, id);
            if (tvPrePost == null) {
                break missingId;
            }

            id = R.id.tv_record_disable;
            TextView tvRecordDisable = ViewBindings.findChildViewById(rootView, id);
            if (tvRecordDisable == null) {
                break missingId;
            }

            id = R.id.tvStockNameCode;
            TextView tvStockNameCode = ViewBindings.findChildViewById(rootView, id);
            if (tvStockNameCode == null) {
                break missingId;
            }

            // This is the last of twenty lookups. Getting past it proves every required view
            // exists.
            id = R.id.tvTimeCommission;
            TextView tvTimeCommission = ViewBindings.findChildViewById(rootView, id);
            if (tvTimeCommission == null) {
                break missingId;
            }

            // rootView is passed twice, as root and as rootLayout, so both fields refer to the
            // same view.
            return new HistoryEntrustBinding((ConstraintLayout) rootView, rootLayout, ivBs,
                    ivEmptyLineView, lineHor, lineViewContainer, lineViewEntrust, tvAmountValue,
                    tvBid, tvCommAmount, tvCommPrice, tvCommissionTime, tvCommissionValue,
                    tvDateCommission, tvMarketPrice, tvMarketPriceValue, tvOrderStatus,
                    tvOrderStatusValue, tvPrePost, tvRecordDisable, tvStockNameCode,
                    tvTimeCommission);
        }
        // getResourceName turns the numeric ID into "package:type/entry" form for the message. It
        // throws Resources.NotFoundException if these resources do not know the ID.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as a NullPointerException carrying the resource name, not as
        // an ID number.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
