/*
 * Hosts the feedback screen as a tabbed pager. The first tab is always for submitting feedback,
 * and a second tab listing the user's own feedback is added only while a login token is present.
 * getTabTitles sets the tab count, and getFragmentName maps each position to its page class, so
 * the two must agree. The custom tab view styles the tabs as a left/right rounded pair and keeps a
 * reference to the second tab's new-reply dot. Selecting a page hides that dot and logs a tracking
 * event. When only one tab exists, the strip is hidden and the title moves to the header. The
 * starting tab comes from the host activity's "tab_index" intent extra.
 */
package com.draledor.stock.ui.usercenter.feedback;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.me.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StatusBarUtils;
import com.draledor.controls.title.HeaderWidget;
import com.draledor.controls.viewPager.HsViewPager;
import com.draledor.fragment.TabBaseFragment;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.tool.EventTracker2;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * @description 用户反馈
 */
public class FeedBackTabFragment extends TabBaseFragment {

    private HeaderWidget headerWidget;
    /**
     * Assigned only when the tab view for position 1 is built, so it stays null when logged out
     * and callers must null-check it.
     */
    public TextView feedReplyNewDot;
    private SmartTabLayout tabLayout4;

    public static FeedBackTabFragment newInstance() {
        FeedBackTabFragment fragment = new FeedBackTabFragment();
        Bundle args1 = new Bundle();
        fragment.setArguments(args1);
        return fragment;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.me_fragment_feedback_tab;
    }

    @Override
    protected String[] getTabTitles() {
        // The array holds one title when logged out and two when logged in, and its positions
        // match those accepted by getFragmentName.
        List<String> tabTitles = new ArrayList<>();
        tabTitles.add(ResourceUtils.getStringById(R.string.me_addfeedback_tab));

        if (!LoginStateUtil.isTokenEmpty()) {
            tabTitles.add(ResourceUtils.getStringById(R.string.me_myfeedback_tab));
        }
        String[] array = new String[tabTitles.size()];
        for (int i = 0; i < tabTitles.size(); i++) {
            array[i] = tabTitles.get(i);
        }
        return array;
    }

    @Override
    protected Class<? extends Fragment> getFragmentName(int position) {
        // Only positions 0 and 1 have pages; any other position throws.
        if (position == 0) {
            return FeedbackSubmitFragment.class;
        } else if (position == 1) {
            return FeedbackListFragment.class;
        }
        throw new IllegalArgumentException("position 不合法");
    }

    @Override
    protected void initContentView(View view) {
        super.initContentView(view);
        ((HsViewPager) viewPager).setPagingEnable(true);
    }

    @Override
    protected void initTabLayout(SmartTabLayout tabLayout) {
        super.initTabLayout(tabLayout);
        // Wrapping the width sizes the tab strip to its tabs instead of its parent.
        tabLayout.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        final LayoutInflater inflater = LayoutInflater.from(tabLayout.getContext());
        tabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                FrameLayout layout = (FrameLayout) (!Objects.nonNull(inflater)
                        ? inflater.inflate(R.layout.me_item_feedback_tab, container, false)
                        : XMLParseInstrumentation.inflate(inflater, R.layout.me_item_feedback_tab, container, false));
                TextView tvtab = layout.findViewById(R.id.tv_tabItem);
                switch (position) {
                    case 0:
                        tvtab.setBackgroundResource(R.drawable.tab_round_left);
                        break;
                    case 1:
                        // The new-reply dot starts hidden; this fragment itself only ever hides
                        // it.
                        feedReplyNewDot = layout.findViewById(R.id.me_feedreplyhasnew);
                        tvtab.setBackgroundResource(R.drawable.tab_round_right);
                        feedReplyNewDot.setVisibility(View.GONE);
                        break;
                }
                // Titles are rebuilt on each call, so the label reflects the login state at the
                // time the tab view is created.
                tvtab.setText(getTabTitles()[position]);
                return layout;
            }
        });

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // This default stays only for positions other than 0 and 1, which overwrite it
                // with their own labels.
                String str = "港股tab";
                if (position == 0) {
                    str = "新增反馈";

                } else if (position == 1) {
                    if (feedReplyNewDot != null) {
                        feedReplyNewDot.setVisibility(View.GONE);
                    }
                    str = "我的反馈";

                }
                EventTracker2.logEventArgs("Help_Feedback_Click", "反馈tab", new String[][]{{"para", str}});
            }
        });
        headerWidget = view.findViewById(R.id.headerWidget);
        tabLayout4 = view.findViewById(R.id.smartTabLayout);
        // With a single tab (logged out), the submit tab's title is shown in the header instead of
        // in a one-item strip.
        if (getTabTitles().length < 2) {
            tabLayout4.setVisibility(View.GONE);
            headerWidget.setTitle(getTabTitles()[0]);
        }

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On SDK 35 and above, the title bar frame is padded for the status bar.
        if (Build.VERSION.SDK_INT >= 35) {
            StatusBarUtils.adjustForStatusBar(view.findViewById(R.id.title_bar_frame));
        }
        // newInstance always sets an empty Bundle, so instances built through it always pick a tab
        // here. A missing or negative extra falls back to tab 0.
        if (getArguments() != null) {
            int idx = activity.getIntent().getIntExtra("tab_index", -1);
            if (idx >= 0) {
                selectTab5(idx);
            } else {
                selectTab5(0);
            }
        }
    }


}
