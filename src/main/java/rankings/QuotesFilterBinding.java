/*
 * Holds typed references to the views of the quotes filter layout, so callers reach each child
 * without their own id lookups. The static bind walks a fixed list of ids under a root that is
 * already inflated. It stops at the first id with no matching view and throws with that id's
 * resource name. Only when all thirty-one views are found does it cast the root to
 * TouchLinearLayout and call the private constructor, which stores each view; getRoot later hands
 * back that same root.
 */
package rankings;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.google.android.material.appbar.AppBarLayout;
import com.dordevo.quotes_rankings.R;
import com.dordevo.quotes_rankings.utils.RankingsRecyclerView;
import com.dordevo.quotes_rankings.utils.TouchLinearLayout;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.recycler.HsRecyclerView;
import com.draledor.controls.text.CustomTextView;
import com.draledor.stock.ui.base.loadmore.LoadMoreRecyclerContainer;

/**
 * Every public field is final and set once in the constructor, so a binding keeps the views found
 * at bind time; binding another root needs a new bind call.
 */
@Instrumented
public final class QuotesFilterBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot; its declared type lets getRoot return
     * TouchLinearLayout rather than a plain View.
     */
    @NonNull
    private final TouchLinearLayout rootView;

    /**
     * Checked first by bind, so a root that lacks every one of these views reports app_bar.
     */
    @NonNull
    public final AppBarLayout appBar;

    /**
     * A ConstraintLayout Barrier, which takes its position from the views it references and draws
     * nothing itself.
     */
    @NonNull
    public final Barrier barrierDesc;

    @NonNull
    public final ConstraintLayout constraintLayout;

    /**
     * A ConstraintLayout Group: changing its visibility changes the visibility of every view it
     * references, overriding what was set on those views one by one.
     */
    @NonNull
    public final Group groupDesc;

    /**
     * Another Group, with the same effect on the visibility of the views it references.
     */
    @NonNull
    public final Group groupFilterDefault;

    @NonNull
    public final Group groupRvFilter;

    @NonNull
    public final CustomTextView iconEdit;

    @NonNull
    public final ImageView ivInfoArrowUp;

    @NonNull
    public final ImageView ivPickEnd;

    @NonNull
    public final ImageView ivSingleArrow;

    @NonNull
    public final LinearLayout llDesc;

    @NonNull
    public final LoadMoreRecyclerContainer loadMoreRecycler;

    /**
     * The generic lookup in bind is cast to this declared type, so a view of another class at
     * rv_desc makes bind throw ClassCastException rather than the missing-view error.
     */
    @NonNull
    public final RankingsRecyclerView rvDesc;

    @NonNull
    public final HsRecyclerView rvFilter;

    @NonNull
    public final LoadingStatusView stickyEmptyView;

    /**
     * Same type as rvFilter; the two are told apart only by their ids, sticky_recycler_view and
     * rv_filter.
     */
    @NonNull
    public final HsRecyclerView stickyRecyclerView;

    @NonNull
    public final CustomTextView tvAddCustom;

    @NonNull
    public final CustomTextView tvFilterCustom;

    @NonNull
    public final CustomTextView tvFilterDetail;

    @NonNull
    public final CustomTextView tvFilterDivision;

    @NonNull
    public final CustomTextView tvTabHk;

    @NonNull
    public final CustomTextView tvTabUs;

    @NonNull
    public final CustomTextView txtFullDesc;

    @NonNull
    public final CustomTextView txtFullDescTitle;

    @NonNull
    public final CustomTextView txtSingleDesc;

    /**
     * Declared as plain View, so a view of any class at this id passes the cast in bind.
     */
    @NonNull
    public final View viewAddCustom;

    @NonNull
    public final View viewDescBottom;

    /**
     * Typed as FrameLayout rather than View, so ViewGroup methods such as addView are available on
     * it without a cast.
     */
    @NonNull
    public final FrameLayout viewListHeader;

    @NonNull
    public final View viewSeletabDivide;

    @NonNull
    public final View viewTab;

    /**
     * Checked last, so reaching it means every earlier lookup succeeded.
     */
    @NonNull
    public final LinearLayout viewTest;

    /**
     * Private, so instances come only from bind, which passes views it has already checked for
     * null; the constructor itself checks nothing.
     */
    private QuotesFilterBinding(@NonNull TouchLinearLayout rootView, @NonNull AppBarLayout appBar,
        @NonNull Barrier barrierDesc, @NonNull ConstraintLayout constraintLayout,
        @NonNull Group groupDesc, @NonNull Group groupFilterDefault, @NonNull Group groupRvFilter,
        @NonNull CustomTextView iconEdit, @NonNull ImageView ivInfoArrowUp,
        @NonNull ImageView ivPickEnd, @NonNull ImageView ivSingleArrow, @NonNull LinearLayout llDesc,
        @NonNull LoadMoreRecyclerContainer loadMoreRecycler, @NonNull RankingsRecyclerView rvDesc,
        @NonNull HsRecyclerView rvFilter, @NonNull LoadingStatusView stickyEmptyView,
        @NonNull HsRecyclerView stickyRecyclerView, @NonNull CustomTextView tvAddCustom,
        @NonNull CustomTextView tvFilterCustom, @NonNull CustomTextView tvFilterDetail,
        @NonNull CustomTextView tvFilterDivision, @NonNull CustomTextView tvTabHk,
        @NonNull CustomTextView tvTabUs, @NonNull CustomTextView txtFullDesc,
        @NonNull CustomTextView txtFullDescTitle, @NonNull CustomTextView txtSingleDesc,
        @NonNull View viewAddCustom, @NonNull View viewDescBottom,
        @NonNull FrameLayout viewListHeader, @NonNull View viewSeletabDivide, @NonNull View viewTab,
        @NonNull LinearLayout viewTest) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.barrierDesc = barrierDesc;
        this.constraintLayout = constraintLayout;
        this.groupDesc = groupDesc;
        this.groupFilterDefault = groupFilterDefault;
        this.groupRvFilter = groupRvFilter;
        this.iconEdit = iconEdit;
        this.ivInfoArrowUp = ivInfoArrowUp;
        this.ivPickEnd = ivPickEnd;
        this.ivSingleArrow = ivSingleArrow;
        this.llDesc = llDesc;
        this.loadMoreRecycler = loadMoreRecycler;
        this.rvDesc = rvDesc;
        this.rvFilter = rvFilter;
        this.stickyEmptyView = stickyEmptyView;
        this.stickyRecyclerView = stickyRecyclerView;
        this.tvAddCustom = tvAddCustom;
        this.tvFilterCustom = tvFilterCustom;
        this.tvFilterDetail = tvFilterDetail;
        this.tvFilterDivision = tvFilterDivision;
        this.tvTabHk = tvTabHk;
        this.tvTabUs = tvTabUs;
        this.txtFullDesc = txtFullDesc;
        this.txtFullDescTitle = txtFullDescTitle;
        this.txtSingleDesc = txtSingleDesc;
        this.viewAddCustom = viewAddCustom;
        this.viewDescBottom = viewDescBottom;
        this.viewListHeader = viewListHeader;
        this.viewSeletabDivide = viewSeletabDivide;
        this.viewTab = viewTab;
        this.viewTest = viewTest;
    }

    /**
     * Returns the root given to bind, typed as TouchLinearLayout through a covariant override of
     * ViewBinding.getRoot.
     */
    @Override
    @NonNull
    public TouchLinearLayout getRoot() {
        return rootView;
    }

    /**
     * Expects a root already inflated from the matching layout, since no inflate method is offered
     * here. Lookups run in a fixed order and stop at the first miss, so when several views are
     * absent only the first in that order is named.
     */
    @NonNull
    public static QuotesFilterBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // id is written before each lookup so that, after any break, it still holds the id
            // that failed.
            id = R.id.app_bar;
            // findChildViewById searches only the descendants of rootView and returns null when
            // none has the id, so a root that is not a ViewGroup fails here on app_bar.
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.barrier_desc;
            Barrier barrierDesc = ViewBindings.findChildViewById(rootView, id);
            if (barrierDesc == null) {
                break missingId;
            }

            id = R.id.constraintLayout;
            ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout == null) {
                break missingId;
            }

            id = R.id.group_desc;
            Group groupDesc = ViewBindings.findChildViewById(rootView, id);
            if (groupDesc == null) {
                break missingId;
            }

            id = R.id.group_filter_default;
            Group groupFilterDefault = ViewBindings.findChildViewById(rootView, id);
            if (groupFilterDefault == null) {
                break missingId;
            }

            id = R.id.group_rv_filter;
            Group groupRvFilter = ViewBindings.findChildViewById(rootView, id);
            if (groupRvFilter == null) {
                break missingId;
            }

            id = R.id.icon_edit;
            CustomTextView iconEdit = ViewBindings.findChildViewById(rootView, id);
            if (iconEdit == null) {
                break missingId;
            }

            id = R.id.iv_info_arrow_up;
            ImageView ivInfoArrowUp = ViewBindings.findChildViewById(rootView, id);
            if (ivInfoArrowUp == null) {
                break missingId;
            }

            id = R.id.iv_pick_end;
            ImageView ivPickEnd = ViewBindings.findChildViewById(rootView, id);
            if (ivPickEnd == null) {
                break missingId;
            }

            id = R.id.iv_single_arrow;
            ImageView ivSingleArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivSingleArrow == null) {
                break missingId;
            }

            id = R.id.ll_desc;
            LinearLayout llDesc = ViewBindings.findChildViewById(rootView, id);
            if (llDesc == null) {
                break missingId;
            }

            id = R.id.loadMoreRecycler;
            LoadMoreRecyclerContainer loadMoreRecycler = ViewBindings.findChildViewById(rootView, id);
            if (loadMoreRecycler == null) {
                break missingId;
            }

            id = R.id.rv_desc;
            RankingsRecyclerView rvDesc = ViewBindings.findChildViewById(rootView, id);
            if (rvDesc == null) {
                break missingId;
            }

            id = R.id.rv_filter;
            HsRecyclerView rvFilter = ViewBindings.findChildViewById(rootView, id);
            if (rvFilter == null) {
                break missingId;
            }

            id = R.id.sticky_empty_view;
            LoadingStatusView stickyEmptyView = ViewBindings.findChildViewById(rootView, id);
            if (stickyEmptyView == null) {
                break missingId;
            }

            id = R.id.sticky_recycler_view;
            HsRecyclerView stickyRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (stickyRecyclerView == null) {
                break missingId;
            }

            id = R.id.tv_add_custom;
            CustomTextView tvAddCustom = ViewBindings.findChildViewById(rootView, id);
            if (tvAddCustom == null) {
                break missingId;
            }

            id = R.id.tv_filter_custom;
            CustomTextView tvFilterCustom = ViewBindings.findChildViewById(rootView, id);
            if (tvFilterCustom == null) {
                break missingId;
            }

            id = R.id.tv_filter_detail;
            CustomTextView tvFilterDetail = ViewBindings.findChildViewById(rootView, id);
            if (tvFilterDetail == null) {
                break missingId;
            }

            id = R.id.tv_filter_division;
            CustomTextView tvFilterDivision = ViewBindings.findChildViewById(rootView, id);
            if (tvFilterDivision == null) {
                break missingId;
            }

            id = R.id.tv_tab_hk;
            CustomTextView tvTabHk = ViewBindings.findChildViewById(rootView, id);
            if (tvTabHk == null) {
                break missingId;
            }

            id = R.id.tv_tab_us;
            CustomTextView tvTabUs = ViewBindings.findChildViewById(rootView, id);
            if (tvTabUs == null) {
                break missingId;
            }

            id = R.id.txt_full_desc;
            CustomTextView txtFullDesc = ViewBindings.findChildViewById(rootView, id);
            if (txtFullDesc == null) {
                break missingId;
            }

            id = R.id.txt_full_desc_title;
            CustomTextView txtFullDescTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtFullDescTitle == null) {
                break missingId;
            }

            id = R.id.txt_single_desc;
            CustomTextView txtSingleDesc = ViewBindings.findChildViewById(rootView, id);
            if (txtSingleDesc == null) {
                break missingId;
            }

            id = R.id.view_add_custom;
            View viewAddCustom = ViewBindings.findChildViewById(rootView, id);
            if (viewAddCustom == null) {
                break missingId;
            }

            id = R.id.view_desc_bottom;
            View viewDescBottom = ViewBindings.findChildViewById(rootView, id);
            if (viewDescBottom == null) {
                break missingId;
            }

            id = R.id.view_list_header;
            FrameLayout viewListHeader = ViewBindings.findChildViewById(rootView, id);
            if (viewListHeader == null) {
                break missingId;
            }

            id = R.id.view_seletab_divide;
            View viewSeletabDivide = ViewBindings.findChildViewById(rootView, id);
            if (viewSeletabDivide == null) {
                break missingId;
            }

            id = R.id.view_tab;
            View viewTab = ViewBindings.findChildViewById(rootView, id);
            if (viewTab == null) {
                break missingId;
            }

            id = R.id.view_test;
            LinearLayout viewTest = ViewBindings.findChildViewById(rootView, id);
            if (viewTest == null) {
                break missingId;
            }

            // The cast runs only after every lookup succeeds, so a root of another class passes
            // all checks and then throws ClassCastException here.
            return new QuotesFilterBinding((TouchLinearLayout) rootView, appBar, barrierDesc,
                constraintLayout, groupDesc, groupFilterDefault, groupRvFilter, iconEdit,
                ivInfoArrowUp, ivPickEnd, ivSingleArrow, llDesc, loadMoreRecycler, rvDesc,
                rvFilter, stickyEmptyView, stickyRecyclerView, tvAddCustom, tvFilterCustom,
                tvFilterDetail, tvFilterDivision, tvTabHk, tvTabUs, txtFullDesc, txtFullDescTitle,
                txtSingleDesc, viewAddCustom, viewDescBottom, viewListHeader, viewSeletabDivide,
                viewTab, viewTest);
        }
        // getResourceName gives the full package:type/entry name, easier to trace than the bare
        // integer; it throws Resources.NotFoundException if the id has no name.
        String missingId = rootView.getResources().getResourceName(id);
        // NullPointerException is the type callers see for a layout that lacks a required view,
        // even though no null was dereferenced.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
