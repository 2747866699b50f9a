/*
 * Shows the comments under one post and adds local empty and loading states on top of the base
 * comments list. onCreateView inflates the layout and lets initViews set up the list. It then
 * finds the empty-state views and adds a footer chosen by shouldShowLegalExplain, which subclasses
 * can override. showEmpty3 and showList switch between the empty area and the load-more container,
 * and getScrollableView hands the list to the scroll helper. The static config overloads build
 * argument bundles under fixed keys.
 */
package com.draledor.stock.weibo.common.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.community.R;
import com.draledor.controls.scrollable.ScrollableHelper;
import com.draledor.stock.weibo.common.base.BaseCommentsFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

@Instrumented
public class CommentFragment extends BaseCommentsFragment implements ScrollableHelper.ScrollableViewProvider {

    private ProgressBar loadingProgressBar;

    private TextView loadingTipView;
    /**
     * Found in initLoadingViews. The empty state shows it, showList hides it, and subclasses
     * toggle it as well.
     */
    protected View emptyView;

    /**
     * Readers must use the same key names, for example weiboId in QuickCommentFragment; a
     * mismatched key leaves the reader with null or false.
     */
    public static Bundle config(String weiboId, boolean isBoundWeibo) {
        Bundle bundle = new Bundle();
        bundle.putString("weiboId", weiboId);
        bundle.putBoolean("is_bound_weibo", isBoundWeibo);
        return bundle;
    }

    @Override
    protected int getType() {
        return 17;
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.wb_comment_item;
    }

    @Override
    protected int getLoadMode() {
        return 1;
    }

    /**
     * Assigns the three views that showLoadingState uses, so it must run before any empty or
     * loading state is shown.
     */
    private void initLoadingViews(View view) {
        emptyView = view.findViewById(R.id.nodata);
        loadingProgressBar = view.findViewById(R.id.loading_progress_bar);
        loadingTipView = view.findViewById(R.id.loading_tip);
        // The tip is clickable but only reports the click
        loadingTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, CommentFragment.class);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        initLoadMoreContainer();
    }

    /**
     * Shows the empty area and hides the load-more container. It then sets the spinner visibility
     * and tip text, and disables the tip when disableLoadingTip is true.
     */
    private void showLoadingState(boolean showProgressBar, boolean disableLoadingTip, int tipResId) {
        emptyView.setVisibility(View.VISIBLE);
        loadMoreContainer.setVisibility(View.GONE);
        if (showProgressBar) {
            loadingProgressBar.setVisibility(View.VISIBLE);
        } else {
            loadingProgressBar.setVisibility(View.GONE);
        }
        loadingTipView.setText(tipResId);
        loadingTipView.setEnabled(!disableLoadingTip);
    }

    @Override
    public void showEmpty3() {
        // Hides the base status view and shows the no-data tip, with no spinner and the tip
        // enabled.
        statusView.setVisibility(View.GONE);
        showLoadingState(false, false, R.string.tip_no_data_to_share_comments);
    }

    @Override
    protected void showList() {
        // The base list is shown first, then the empty area and load-more container are swapped
        // back from their empty-state settings.
        super.showList();
        emptyView.setVisibility(View.GONE);
        loadMoreContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public View getScrollableView() {
        // Gives the scroll helper the recycler list to track.
        return recyclerView;
    }

    /**
     * The default true picks the legal-notice footer; QuickCommentFragment returns false in
     * comment-dialog mode to get the all-comments footer.
     */
    protected boolean shouldShowLegalExplain() {
        return true;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = Objects.nonNull(inflater) ? XMLParseInstrumentation.inflate(inflater,R.layout.wb_comment_fragment,container,false) :
                inflater.inflate(R.layout.wb_comment_fragment, container, false);
        // initViews runs before the footer is chosen. A subclass that reads its arguments there,
        // as QuickCommentFragment does, therefore already has the right answer for
        // shouldShowLegalExplain.
        initViews(view);
        initLoadingViews(view);
        setTitle(R.string.wb_all_comment);

        // Footer: legal notice or "all comments" footer
        View foot = Objects.nonNull(LayoutInflater.from(getContext())) ? XMLParseInstrumentation.inflate(LayoutInflater.from(getContext()),shouldShowLegalExplain() ? R.layout.wb_legal_explain : R.layout.footer_all_comment,container,false) :
                LayoutInflater.from(getContext()).inflate(shouldShowLegalExplain() ? R.layout.wb_legal_explain : R.layout.footer_all_comment, container, false);
        adapter.addFooterView(foot);
        return view;
    }

    /**
     * Adds the dialog flag that QuickCommentFragment reads under args_is_comment_dialog.
     */
    public static Bundle config(String weiboId, boolean isBoundWeibo, boolean isCommentDialog) {
        Bundle bundle = new Bundle();
        bundle.putString("weiboId", weiboId);
        bundle.putBoolean("is_bound_weibo", isBoundWeibo);
        bundle.putBoolean("args_is_comment_dialog",isCommentDialog);
        return bundle;
    }
    /**
     * Adds commentType as a string; without a dialog flag, readers get their default.
     */
    public static Bundle config(String weiboId, boolean isBoundWeibo, String commentType) {
        Bundle bundle = new Bundle();
        bundle.putString("weiboId", weiboId);
        bundle.putBoolean("is_bound_weibo", isBoundWeibo);
        bundle.putString("commentType",commentType);
        return bundle;
    }
    public static Bundle config(String weiboId, boolean isBoundWeibo, String commentType,String marketType) {
        Bundle bundle = new Bundle();
        bundle.putString("weiboId", weiboId);
        bundle.putBoolean("is_bound_weibo", isBoundWeibo);
        bundle.putString("commentType",commentType);
        bundle.putString("marketType",marketType);
        return bundle;
    }
}
