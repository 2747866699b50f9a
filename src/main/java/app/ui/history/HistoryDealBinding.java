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
import com.draledor.controls.text.CustomTextView;
import com.draledor.stock.ui.widget.chart.view.LineView;

import java.util.Objects;

/**
 * A view Binding object can inflate {@link ConstraintLayout} as
 * described by the sc_layout_ds_history_deal.xml
 * file.
 */
@Instrumented
public final class HistoryDealBinding implements ViewBinding {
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
     * A view references by "@+id/lineViewContainer" ID represented by {@link FrameLayout}
     */
    @NonNull
    public final FrameLayout lineViewContainer;

    /**
     * A view references by "@+id/lineViewDeal" ID represented by {@link LineView}
     */
    @NonNull
    public final LineView lineViewDeal;

    /**
     * A view references by "@+id/tvAmountDesc" ID represented by {@link TextView}
     */
    @NonNull
    public final TextView tvAmountDesc;

    /**
     * A view references by "@+id/tvDealAmount" ID represented by {@link CustomTextView}
     */
    @NonNull
    public final CustomTextView tvDealAmount;

    /**
     * A view references by "@+id/tvDealDate" ID represented by {@link TextView}
     */
    @NonNull
    public final TextView tvDealDate;

    /**
     * A view references by "@+id/tvDealPrice" ID represented by {@link CustomTextView}
     */
    @NonNull
    public final CustomTextView tvDealPrice;

    /**
     * A view references by "@+id/tvET" ID represented by {@link TextView}
     */
    @NonNull
    public final TextView tvET;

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
     * Private, so instances come only from bind() or inflate(). Those reach this constructor only
     * after every child lookup has returned a non-null view.
     */
    private HistoryDealBinding(@NonNull ConstraintLayout root,
            @NonNull ConstraintLayout rootLayout, @NonNull ImageView ivBs,
            @NonNull ImageView ivEmptyLineView, @NonNull FrameLayout lineViewContainer,
            @NonNull LineView lineViewDeal, @NonNull TextView tvAmountDesc,
            @NonNull CustomTextView tvDealAmount, @NonNull TextView tvDealDate,
            @NonNull CustomTextView tvDealPrice, @NonNull TextView tvET,
            @NonNull TextView tvPrePost, @NonNull TextView tvRecordDisable,
            @NonNull TextView tvStockNameCode) {
        this.root = root;
        this.rootLayout = rootLayout;
        this.ivBs = ivBs;
        this.ivEmptyLineView = ivEmptyLineView;
        this.lineViewContainer = lineViewContainer;
        this.lineViewDeal = lineViewDeal;
        this.tvAmountDesc = tvAmountDesc;
        this.tvDealAmount = tvDealAmount;
        this.tvDealDate = tvDealDate;
        this.tvDealPrice = tvDealPrice;
        this.tvET = tvET;
        this.tvPrePost = tvPrePost;
        this.tvRecordDisable = tvRecordDisable;
        this.tvStockNameCode = tvStockNameCode;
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
    public static HistoryDealBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated with attachToParent false, so parent only supplies layout
        // parameters. Attaching, if asked for, happens in the next step.
        android.view.View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.sc_layout_ds_history_deal, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.sc_layout_ds_history_deal, parent, false) ;
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after attaching. If a child is missing, bind() throws, but the view has
        // already been added to parent.
        return bind(root);
    }

    /**
     * Wraps an already inflated view. rootView must be a ConstraintLayout, or the cast below
     * throws ClassCastException. Each child is looked up by ID among the children of rootView. A
     * match of the wrong class throws ClassCastException when it is assigned.
     */
    @NonNull
    public static HistoryDealBinding bind(@NonNull View rootView) {
        // Looks up every required child; the first missing one is reported by its resource name.
        int id;
        // A break from this block skips the constructor and goes to the error path. At that point
        // id still holds the ID whose lookup failed.
        missingId: {
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

            // Lookups run in this fixed order. When several views are absent, only the first one
            // in this order is named in the exception.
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

            id = R.id.lineViewContainer;
            FrameLayout lineViewContainer = ViewBindings.findChildViewById(rootView, id);
            if (lineViewContainer == null) {
                break missingId;
            }

            id = R.id.lineViewDeal;
            LineView lineViewDeal = ViewBindings.findChildViewById(rootView, id);
            if (lineViewDeal == null) {
                break missingId;
            }

            id = R.id.tvAmountDesc;
            TextView tvAmountDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvAmountDesc == null) {
                break missingId;
            }

            id = R.id.tvDealAmount;
            CustomTextView tvDealAmount = ViewBindings.findChildViewById(rootView, id);
            if (tvDealAmount == null) {
                break missingId;
            }

            id = R.id.tvDealDate;
            TextView tvDealDate = ViewBindings.findChildViewById(rootView, id);
            if (tvDealDate == null) {
                break missingId;
            }

            id = R.id.tvDealPrice;
            CustomTextView tvDealPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvDealPrice == null) {
                break missingId;
            }

            id = R.id.tvET;
            TextView tvET = ViewBindings.findChildViewById(rootView, id);
            if (tvET == null) {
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

            // Reached only when all twelve lookups succeeded.
            return new HistoryDealBinding((ConstraintLayout) rootView, rootLayout, ivBs,
                    ivEmptyLineView, lineViewContainer, lineViewDeal, tvAmountDesc, tvDealAmount,
                    tvDealDate, tvDealPrice, tvET, tvPrePost, tvRecordDisable, tvStockNameCode);
        }
        // getResourceName turns the numeric ID into "package:type/entry" form for the message. It
        // throws Resources.NotFoundException if these resources do not know the ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
