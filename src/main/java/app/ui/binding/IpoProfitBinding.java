/*
 * Turns the view tree of R.layout.ipo_fragment_ipo_prifot, whose root is a SmartRefreshLayout,
 * into an object of final typed fields. inflate creates the tree and hands its root to bind. bind
 * looks up each required child in order, wraps two included sub-layouts in their own binding
 * objects, and then either builds the binding or throws, naming the first missing id. The root
 * view is also stored as refreshLayout, so rootView and refreshLayout refer to the same object.
 * The fields never change after construction.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.analysis.R;
import com.draledor.controls.text.CustomTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Objects;

import skin.support.widget.SkinCompatAppBarLayout;
import skin.support.widget.SkinCompatCoordinatorLayout;
import skin.support.widget.SkinConstraintLayout;

/**
 * Each field is a final reference into one inflated tree, valid for as long as that tree is.
 */
@Instrumented
public final class IpoProfitBinding implements ViewBinding {
    /**
     * Root of the inflated layout, returned by getRoot; it is the same instance as refreshLayout.
     */
    @NonNull
    private final SmartRefreshLayout rootView;

    @NonNull
    public final SkinCompatAppBarLayout appbarLayout;

    @NonNull
    public final SkinCompatCoordinatorLayout coordinatorLayout;

    @NonNull
    public final SkinConstraintLayout ipoProfitCard;

    @NonNull
    public final AppCompatImageView ivEye;

    @NonNull
    public final AppCompatImageView ivShare;

    /**
     * Wraps the views of an included layout through PlListHeaderBinding, so that layout's children
     * are reached as fields of that nested object.
     */
    @NonNull
    public final PlListHeaderBinding layoutStockList;

    /**
     * Nested binding built by LotWinProfitRateBinding.bind over the included view found under this
     * root.
     */
    @NonNull
    public final LotWinProfitRateBinding layoutSubscribeOperate;

    /**
     * Filled from the id R.ViewIds.line, whose name differs from this field's. A rename on either
     * side must keep that pairing in bind.
     */
    @NonNull
    public final Guideline lineGuideline;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Same object as rootView; bind fills it by casting the root rather than by searching for it.
     */
    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final AppCompatTextView textView3;

    @NonNull
    public final AppCompatTextView textView4;

    @NonNull
    public final AppCompatTextView tvCurrency;

    @NonNull
    public final CustomTextView tvDate;

    @NonNull
    public final ImageView tvIpoProfitExplain;

    @NonNull
    public final CustomTextView tvProfitRate;

    @NonNull
    public final CustomTextView tvTotalStockReturn;

    @NonNull
    public final AppCompatTextView tvTotalStockReturnTitle;

    @NonNull
    public final AppCompatTextView tvWinHsi;

    @NonNull
    public final AppCompatTextView tvWinUser;

    /**
     * Filled from the id R.ViewIds.tvinfo, whose lowercase spelling differs from this field name.
     */
    @NonNull
    public final CustomTextView tvInfo;

    /**
     * Private, so instances exist only through bind. It receives the root twice, once as rootView
     * and once as refreshLayout.
     */
    private IpoProfitBinding(@NonNull SmartRefreshLayout rootView,
            @NonNull SkinCompatAppBarLayout appbarLayout,
            @NonNull SkinCompatCoordinatorLayout coordinatorLayout,
            @NonNull SkinConstraintLayout ipoProfitCard, @NonNull AppCompatImageView ivEye,
            @NonNull AppCompatImageView ivShare, @NonNull PlListHeaderBinding layoutStockList,
            @NonNull LotWinProfitRateBinding layoutSubscribeOperate, @NonNull Guideline lineGuideline,
            @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
            @NonNull AppCompatTextView textView3, @NonNull AppCompatTextView textView4,
            @NonNull AppCompatTextView tvCurrency, @NonNull CustomTextView tvDate,
            @NonNull ImageView tvIpoProfitExplain, @NonNull CustomTextView tvProfitRate,
            @NonNull CustomTextView tvTotalStockReturn,
            @NonNull AppCompatTextView tvTotalStockReturnTitle, @NonNull AppCompatTextView tvWinHsi,
            @NonNull AppCompatTextView tvWinUser, @NonNull CustomTextView tvInfo) {
        this.rootView = rootView;
        this.appbarLayout = appbarLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.ipoProfitCard = ipoProfitCard;
        this.ivEye = ivEye;
        this.ivShare = ivShare;
        this.layoutStockList = layoutStockList;
        this.layoutSubscribeOperate = layoutSubscribeOperate;
        this.lineGuideline = lineGuideline;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.tvCurrency = tvCurrency;
        this.tvDate = tvDate;
        this.tvIpoProfitExplain = tvIpoProfitExplain;
        this.tvProfitRate = tvProfitRate;
        this.tvTotalStockReturn = tvTotalStockReturn;
        this.tvTotalStockReturnTitle = tvTotalStockReturnTitle;
        this.tvWinHsi = tvWinHsi;
        this.tvWinUser = tvWinUser;
        this.tvInfo = tvInfo;
    }

    /**
     * Returns the SmartRefreshLayout root with its concrete type for callers that attach or
     * configure it.
     */
    @Override
    @NonNull
    public SmartRefreshLayout getRoot() {
        return rootView;
    }

    /**
     * Precondition: parent must be non-null when attachToParent is true, since parent.addView is
     * called on it.
     */
    @NonNull
    public static IpoProfitBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that root is the new layout itself; a non-null inflater goes
        // through XMLParseInstrumentation.inflate with the same arguments.
        View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.ipo_fragment_ipo_prifot, parent, false) :
                XMLParseInstrumentation.inflate(inflater, R.layout.ipo_fragment_ipo_prifot, parent, false);
        // Attaching after inflation keeps root on the new tree, which is what bind expects.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException with the first missing id. A ClassCastException from the root
     * cast can occur partway through, before the later lookups run.
     */
    @NonNull
    public static IpoProfitBinding bind(@NonNull View rootView) {
        // Kept outside the labeled block so that the id of the failed lookup is still set after
        // the break.
        int id;
        // Leaves the block with the id of the first required child that is missing.
        missingId: {
            // Lookups run in this order; only the first missing view is reported, even when
            // several are absent.
            id = R.ViewIds.appbarLayout;
            SkinCompatAppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appbarLayout == null) {
                break missingId;
            }

            id = R.ViewIds.coordinatorLayout;
            SkinCompatCoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
            if (coordinatorLayout == null) {
                break missingId;
            }

            id = R.ViewIds.ipo_profit_card;
            SkinConstraintLayout ipoProfitCard = ViewBindings.findChildViewById(rootView, id);
            if (ipoProfitCard == null) {
                break missingId;
            }

            id = R.ViewIds.ivEye;
            AppCompatImageView ivEye = ViewBindings.findChildViewById(rootView, id);
            if (ivEye == null) {
                break missingId;
            }

            id = R.ViewIds.ivShare;
            AppCompatImageView ivShare = ViewBindings.findChildViewById(rootView, id);
            if (ivShare == null) {
                break missingId;
            }

            id = R.ViewIds.layoutStockList;
            // The included layout is found first as a plain View. This null check covers only the
            // include's own id, and its children are handled by the nested bind.
            View layoutStockList = ViewBindings.findChildViewById(rootView, id);
            if (layoutStockList == null) {
                break missingId;
            }
            // Delegates to PlListHeaderBinding.bind. Nothing here catches exceptions, so any
            // failure inside it propagates out of this bind unchanged.
            PlListHeaderBinding binding_layoutStockList = PlListHeaderBinding.bind(layoutStockList);

            id = R.ViewIds.layoutSubscribeOperate;
            View layoutSubscribeOperate = ViewBindings.findChildViewById(rootView, id);
            if (layoutSubscribeOperate == null) {
                break missingId;
            }
            // Same pattern for the second include: the view is located under this root, then
            // wrapped by its own binding class.
            LotWinProfitRateBinding binding_layoutSubscribeOperate = LotWinProfitRateBinding.bind(layoutSubscribeOperate);

            // The lookup uses id line, while the result is stored as lineGuideline.
            id = R.ViewIds.line;
            Guideline lineGuideline = ViewBindings.findChildViewById(rootView, id);
            if (lineGuideline == null) {
                break missingId;
            }

            id = R.ViewIds.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // No lookup for refreshLayout, because findChildViewById does not match the root
            // itself. The cast sits between lookups, so a root of the wrong type throws here
            // before the remaining views are checked.
            SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;

            id = R.ViewIds.textView3;
            AppCompatTextView textView3 = ViewBindings.findChildViewById(rootView, id);
            if (textView3 == null) {
                break missingId;
            }

            id = R.ViewIds.textView4;
            AppCompatTextView textView4 = ViewBindings.findChildViewById(rootView, id);
            if (textView4 == null) {
                break missingId;
            }

            id = R.ViewIds.tvCurrency;
            AppCompatTextView tvCurrency = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrency == null) {
                break missingId;
            }

            id = R.ViewIds.tvDate;
            CustomTextView tvDate = ViewBindings.findChildViewById(rootView, id);
            if (tvDate == null) {
                break missingId;
            }

            id = R.ViewIds.tvIPOProfitExplain;
            ImageView tvIpoProfitExplain = ViewBindings.findChildViewById(rootView, id);
            if (tvIpoProfitExplain == null) {
                break missingId;
            }

            id = R.ViewIds.tvProfitRate;
            CustomTextView tvProfitRate = ViewBindings.findChildViewById(rootView, id);
            if (tvProfitRate == null) {
                break missingId;
            }

            id = R.ViewIds.tvTotalStockReturn;
            CustomTextView tvTotalStockReturn = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalStockReturn == null) {
                break missingId;
            }

            id = R.ViewIds.tvTotalStockReturnTitle;
            AppCompatTextView tvTotalStockReturnTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalStockReturnTitle == null) {
                break missingId;
            }

            id = R.ViewIds.tvWinHSI;
            AppCompatTextView tvWinHsi = ViewBindings.findChildViewById(rootView, id);
            if (tvWinHsi == null) {
                break missingId;
            }

            id = R.ViewIds.tvWinUser;
            AppCompatTextView tvWinUser = ViewBindings.findChildViewById(rootView, id);
            if (tvWinUser == null) {
                break missingId;
            }

            // The id is spelled tvinfo while the field is tvInfo; both must stay in step when the
            // layout changes.
            id = R.ViewIds.tvinfo;
            CustomTextView tvInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvInfo == null) {
                break missingId;
            }

            // refreshLayout fills both the first argument (rootView) and the refreshLayout
            // argument.
            return new IpoProfitBinding(refreshLayout, appbarLayout,
                    coordinatorLayout, ipoProfitCard, ivEye, ivShare, binding_layoutStockList, binding_layoutSubscribeOperate,
                    lineGuideline, recyclerView, refreshLayout, textView3, textView4, tvCurrency,
                    tvDate, tvIpoProfitExplain, tvProfitRate, tvTotalStockReturn,
                    tvTotalStockReturnTitle, tvWinHsi, tvWinUser, tvInfo);
        }
        // Resolves the failing numeric id to its package:type/entry resource name for the message;
        // this runs only on the failure path.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception reports a layout that lacks a view this binding requires. No catch exists
        // in this class.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
