/*
 * Shows the current user's follow list with a search box that overlays mention-search results.
 * onCreate places HsAttentionListFragment in the list container, wires a row that opens
 * WeiboAttentionUI, and watches the search text. The search fragment is added to its container
 * once the search bar's queued runnable runs, or reused if the fragment manager restored it. Text
 * typed in the box shows the overlay and forwards the trimmed keyword. Clearing the text, pressing
 * back or the finish click hides the overlay again.
 */
package com.draledor.stock.weibo.usercenter.attention;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.community.R;
import com.draledor.activity.BaseActivity;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.ui.widget.SimpleTextWatcher;
import com.draledor.stock.weibo.api.bean.ForumUser;
import com.draledor.stock.weibo.common.mention.MentionSearchFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataTrackViewOnClick;

import app.binding5.AttentionHomeBinding;

import statistics.InputMethodHelper;

public class HsMyAttentionUI extends BaseActivity {
    public static final String ARG_DATA_USER = "ARG_DATA_USER";
    public static final String ARG_TYPE_MODE = "ARG_TYPE_MODE";
    private AttentionHomeBinding binding;

    /**
     * Created when the activity is built, then replaced in addSearchFragment by either the
     * restored fragment or a newly added one.
     */
    MentionSearchFragment searchFragment = MentionSearchFragment.newInstance(true);

    private void showSearch() {
        if (searchFragment == null) {
            return;
        }
        // The fragment and its container are shown together. hideSearch reverses both.
        getSupportFragmentManager().beginTransaction().show(searchFragment).commit();
        binding.searchContainer.setVisibility(View.VISIBLE);
    }

    private void hideSearch() {
        // Returns early when the container is already gone, so repeated empty-text events don't
        // commit extra transactions.
        if (binding.searchContainer.getVisibility() == View.GONE || searchFragment == null) {
            return;
        }
        getSupportFragmentManager().beginTransaction().hide(searchFragment).commit();
        binding.searchContainer.setVisibility(View.GONE);
    }

    private void addSearchFragment() {
        // The add is posted to the search bar's message queue, so it runs after onCreate returns.
        // isDestroyed guards against the activity closing before then.
        binding.searchBar.post(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) return;
                Fragment restored = getSupportFragmentManager().findFragmentById(R.id.searchContainer);
                // After recreation the fragment manager has already restored the search fragment
                // into the container. Reusing it avoids adding a second copy.
                if (restored instanceof MentionSearchFragment) {
                    searchFragment = (MentionSearchFragment) restored;
                    return;
                }
                searchFragment = MentionSearchFragment.newInstance(true);
                getSupportFragmentManager().beginTransaction().add(R.id.searchContainer, searchFragment).commit();
            }
        });
    }

    public static void start(Context context) {
        start(context, false, null);
    }

    /**
     * The user extra uses the same key string that HsAttentionListFragment reads through
     * HsOtherAttentionUI.ARG_DATA_USER, so the passed user reaches the list.
     */
    public static void start(Context context, boolean myself, ForumUser user) {
        Intent intent = new Intent(context, HsMyAttentionUI.class);
        intent.putExtra(ARG_TYPE_MODE, myself);
        intent.putExtra(ARG_DATA_USER, user);
        context.startActivity(intent);
    }

    @Nullable
    @Override
    protected String getPageTitle() {
        return "关注页";
    }

    @Override
    protected boolean isShouldHideInput(View v, MotionEvent ev) {
        // Returns true for any touch outside the search bar, so taps inside the search bar never
        // count as a reason to hide the keyboard.
        return !UiUtil.isTouchInView(binding.searchBar, ev);
    }

    @Override
    public void onBackPressed() {
        // While search results are open, back closes them instead of leaving the screen.
        if (binding.searchContainer.getVisibility() == View.VISIBLE) {
            hideSearch();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = AttentionHomeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        addFragment(R.id.allListContainer, new HsAttentionListFragment(), false);

        findViewById(R.id.wb_attention_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, HsMyAttentionUI.class);
                WeiboAttentionUI.start(getActivity());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        binding.searchEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only input counts as empty and hides the results. Otherwise the
                // trimmed text is sent as the new keyword.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    hideSearch();
                } else {
                    showSearch();
                    if (null != searchFragment) {
                        searchFragment.onKeywordChanged(s.toString().trim());
                    }
                }
            }
        });
        addSearchFragment();
    }

    /**
     * Hides the keyboard for the search field and then closes the search overlay.
     */
    @SensorsDataTrackViewOnClick
    @SensorsDataInstrumented
    public void onFinshClick(View v) {
        InputMethodHelper.hideSoftInput(binding.searchEdit, this);
        hideSearch();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
