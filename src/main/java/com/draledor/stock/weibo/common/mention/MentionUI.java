/*
 * Lets the user pick someone to mention: it shows the friend list first and switches to the search
 * fragment while the search box holds non-blank text. The friend list is added in onCreate, but
 * the search fragment is added in a posted runnable. Until that runnable runs, showSearchPage and
 * showAllListPage do nothing and typed keywords are not forwarded. Both fragments run in mention
 * mode, so a tapped row in either finishes this activity with the chosen name as its result.
 */
package com.draledor.stock.weibo.common.mention;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.dordevo.community.R;
import com.dordevo.widget.ViewFocusHelper;
import com.draledor.activity.BaseActivity;
import com.draledor.common.tools.StatusBarUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.ui.widget.SimpleTextWatcher;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataTrackViewOnClick;

import statistics.InputMethodHelper;

import app.binding5.WbComposeMentionLayoutBinding;

public class MentionUI extends BaseActivity {
    private WbComposeMentionLayoutBinding binding;

    MentionSearchFragment searchFragment;
    MentionListedFragment allListFragment;

    @SensorsDataTrackViewOnClick
    @SensorsDataInstrumented
    public void onFinshClick(View v) {
        // The keyboard is hidden before going back so it doesn't linger over the previous screen.
        InputMethodHelper.hideSoftInput(binding.editSearch, this);
        onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected boolean isShouldHideInput(View view, MotionEvent event) {
        // Touches anywhere except the cancel button hide the keyboard; a cancel tap is left to
        // onFinshClick.
        return !UiUtil.isTouchInView(binding.btnCancel, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = WbComposeMentionLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Status bar spacing is adjusted only on API 35 and above, where apps draw edge to edge by
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            StatusBarUtils.adjustForStatusBar(binding.layoutSearchBar);
        }

        ViewFocusHelper.requestFocusWhenReady(binding.editSearch);

        binding.editSearch.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only input counts as empty and brings back the friend list.
                String query = s.toString().trim();
                if (TextUtils.isEmpty(query)) {
                    showAllListPage();
                } else {
                    showSearchPage();
                    if (searchFragment != null) {
                        searchFragment.onKeywordChanged(s.toString().trim());
                    }
                }
            }
        });

        binding.searchContainer.setVisibility(View.GONE);
        binding.allListContainer.setVisibility(View.VISIBLE);
        allListFragment = MentionListedFragment.newInstance();
        addFragment(R.id.allListContainer, allListFragment, false);

        addSearchFragment();
    }

    private void showAllListPage() {
        // Returns early when the search page is already hidden, avoiding a redundant transaction
        // on every empty edit.
        if (binding.searchContainer.getVisibility() == View.GONE) return;
        if (searchFragment != null && allListFragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .hide(searchFragment)
                    .show(allListFragment)
                    .commit();
            // Container visibility is switched together with the fragment transaction so the
            // layout and fragment state match.
            binding.searchContainer.setVisibility(View.GONE);
            binding.rowFriends.setVisibility(View.VISIBLE);
            binding.allListContainer.setVisibility(View.VISIBLE);
        }
    }

    private void addSearchFragment() {
        // Posting defers creation until the view's message queue runs it. The destroyed check
        // stops a late add, and commitAllowingStateLoss avoids failing if state was already saved.
        binding.btnCancel.post(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) return;
                // false selects mention mode, so a tapped result returns its screen name instead
                // of opening a profile.
                searchFragment = MentionSearchFragment.newInstance(false);
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.searchContainer, searchFragment)
                        .commitAllowingStateLoss();
            }
        });
    }

    private void showSearchPage() {
        if (searchFragment != null && allListFragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .show(searchFragment)
                    .hide(allListFragment)
                    .commit();
            binding.searchContainer.setVisibility(View.VISIBLE);
            binding.rowFriends.setVisibility(View.GONE);
            binding.allListContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
