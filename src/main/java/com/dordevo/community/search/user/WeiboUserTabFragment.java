package com.dordevo.community.search.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.community.R;
import com.dordevo.search.base.SearchKeywordListener;
import com.dordevo.search.base.interfaces.SearchMergedView;
import com.draledor.controls.LoadingStatusView;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.weibo.api.bean.ForumUser;
import com.draledor.stock.weibo.common.mention.MentionSearchFragment;
import com.draledor.stock.weibo.common.mention.MentionSearchPresenter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;
import java.util.Objects;

import util.retry.RetryHandler;
import util.retry.RetryTask;
import util.retry.RetryUtils;

/**
 * Search tab showing a short preview of forum user results, with a button
 * that switches the merged search view to the full user tab.
 */
@Instrumented
public class WeiboUserTabFragment extends BaseFragment implements SearchKeywordListener {

    // Mention search fragment for displaying results.
    private MentionSearchFragment mentionFragment;
    // Layout containing the top bar with "more users" button.
    private View layoutTop;
    // Empty view for displaying loading/empty states.
    private LoadingStatusView emptyView;

    /**
     * Creates a new instance of WeiboUserTabFragment.
     *
     * @return A new instance of WeiboUserTabFragment.
     */
    public static WeiboUserTabFragment newInstance() {
        // Takes no arguments; the child search fragment and its limits are set up in onCreateView.
        return new WeiboUserTabFragment();
    }

    /**
     * Called when the search keyword changes.
     * Updates the search results in the mention fragment.
     *
     * @param keyword The new search keyword.
     */
    @Override
    public void onKeywordChanged(String keyword) {
        // A keyword that arrives before onCreateView has built the child fragment is dropped, not
        // queued.
        if (mentionFragment != null) {
            mentionFragment.onKeywordChanged(keyword);
        }
    }

    /**
     * Called to create the view hierarchy for the fragment.
     * Inflates the layout and sets up the mention search fragment.
     *
     * @param inflater The LayoutInflater used to inflate views.
     * @param container The parent view that the fragment's UI should be attached to.
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous
     * saved state.
     * @return The View for the fragment's UI, or null.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = !Objects.nonNull(inflater)
                ? inflater.inflate(R.layout.search_tab_weibo_user, container, false)
                : XMLParseInstrumentation.inflate(inflater, R.layout.search_tab_weibo_user, container, false);

        // A new child fragment is built on every view creation. replace() keeps a recreated view
        // from stacking a second copy in the container.
        mentionFragment = MentionSearchFragment.newInstance(true, R.layout.search_user_label);
        // The page size of 4 is one more than the result limit of 3. The "more users" check in
        // onForumUsersLoaded uses the same 3.
        mentionFragment.setPageSize(4);
        mentionFragment.setResultLimit(3);
        mentionFragment.setShowColumnTitle(false);

        // commit() runs the transaction later, so the child's view does not exist yet when
        // onViewCreated runs. That is why the retry task below waits for it.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.containerMergeUser, mentionFragment)
                .commit();
        return view;
    }

    /**
     * Called after the view has been created.
     * Sets up listeners and retry logic for the mention fragment.
     *
     * @param view The View returned by onCreateView().
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous
     * saved state.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Retry until mention fragment's view is ready, then initialize UI elements.
        RetryHandler.retry(new RetryTask() {
            // Switches the parent merged search view to the full user tab.
            @SensorsDataInstrumented
            private void onMoreUsersClick(View v) {
                // The enter and end tracking calls wrap the handler as a pair. Keep both, and keep
                // the body between them.
                MethodInfo.onClickEventEnter(v, getClass());
                Fragment parentFragment = getParentFragment();
                // If the parent does not implement SearchMergedView, the click is only tracked and
                // nothing switches.
                if (parentFragment instanceof SearchMergedView) {
                    ((SearchMergedView) parentFragment).switchTab("tag_search_user");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }

            // Condition: mention fragment view must be available.
            @Override
            public boolean condition() {
                // Becomes true only after the child fragment's view has been created by the
                // pending transaction.
                return mentionFragment.getView() != null;
            }

            // Retry if the condition is not met.
            @Override
            public void onFailed() {
                // Reschedules the same task until the condition holds. No retry limit is shown
                // here.
                RetryUtils.retry(this);
            }

            // Initialize UI elements and listeners.
            @Override
            public void run() {
                View childView = mentionFragment.getView();
                // The empty view may be missing from the child layout, so it is null-checked
                // before being disabled.
                emptyView = childView.findViewById(R.id.sticky_empty_view);
                if (emptyView != null) {
                    emptyView.setEnabled(false);
                }
                layoutTop = childView.findViewById(R.id.layout_top);
                // The top bar stays hidden until the first result arrives, so an empty search
                // never shows the header.
                layoutTop.setVisibility(View.GONE);

                // Set click listener for the "more users" button.
                ImageView moreUserView = layoutTop.findViewById(R.id.iv_moreUsers);
                if (moreUserView != null) {
                    // The button is optional in the layout. Without it no click handler is set,
                    // and the top bar still works.
                    moreUserView.setOnClickListener(v -> onMoreUsersClick(v));
                }

                // Set result listener to handle loaded forum users.
                mentionFragment.getPresenter3().setListener(new MentionSearchPresenter.ResultListener() {
                    @Override
                    public void onResult(List<ForumUser> users) {
                        // A null list is treated the same as an empty one.
                        boolean isEmpty = users == null || users.isEmpty();
                        // Show or hide the top layout based on the result.
                        layoutTop.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                        // Notify parent fragment of changes.
                        Fragment parent = getParentFragment();
                        if (parent instanceof SearchMergedView) {
                            ((SearchMergedView) parent).notifyChildFragmentChanged(
                                    "tag_search_user", isEmpty);
                        }

                        // Show the "more users" button if there are enough results.
                        int visibility = (users != null && users.size() >= 3)
                                ? View.VISIBLE : View.INVISIBLE;
                        // With 3 results the button is visible; with 2 it is INVISIBLE rather than
                        // GONE, so the top bar keeps its layout space.
                        View moreUsers = layoutTop.findViewById(R.id.iv_moreUsers);
                        if (moreUsers != null) {
                            moreUsers.setVisibility(visibility);
                        }
                    }
                });
            }
        });
    }
}
