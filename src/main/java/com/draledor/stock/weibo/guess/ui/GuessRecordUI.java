/*
 * Hosts three tabs of guess records, each a GuessRecordFragment given a different weekNo argument,
 * in a view pager linked to a tab strip. onCreate inflates the binding, adds a title-bar icon that
 * opens GuessUI, and calls initViews to build the pages. Changing page logs a tracking event for
 * the tab's position.
 */
package com.draledor.stock.weibo.guess.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.welvilio.sdk.agent.engine.external.ActivityInfo;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.community.R;
import com.draledor.activity.BaseActivity;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.weibo.guess.fragment.GuessRecordFragment;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import pager.FragmentInfo;

import pager.FragmentPagerItemAdapter;

import app.binding5.GuessRecordBinding;

public class GuessRecordUI extends BaseActivity {

    private GuessRecordBinding binding;

    @Nullable
    @Override
    protected String getPageTitle() {
        return "猜涨跌排行榜记录";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The trace starts before super.onCreate and ends after initViews, so all of the screen's
        // setup falls between the two calls.
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        binding = GuessRecordBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The right-hand icon's click is handled by onRankEntryClicked.
        binding.hsTitleBar.addIconForRight(R.drawable.guess_rank_icon, this::onRankEntryClicked);

        initViews();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void initViews() {
        FragmentPagerItems pages = new FragmentPagerItems(mThis);

        pages.clear();

        Bundle guessThisWeek = new Bundle();
        // Each tab passes its own weekNo in the fragment's arguments: 0, -1 and 99, in the same
        // order as the tab titles.
        guessThisWeek.putInt("weekNo", 0);
        pages.add(FragmentInfo.create(getString(R.string.this_week), GuessRecordFragment.class, guessThisWeek));

        Bundle guessLastWeek = new Bundle();
        guessLastWeek.putInt("weekNo", -1);
        pages.add(FragmentInfo.create(getString(R.string.last_week), GuessRecordFragment.class, guessLastWeek));

        Bundle guessThisMonth = new Bundle();
        guessThisMonth.putInt("weekNo", 99);
        pages.add(FragmentInfo.create(getString(R.string.this_month), GuessRecordFragment.class, guessThisMonth));

        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        binding.viewPager.setAdapter(adapter);
        // A limit equal to the page count keeps all three fragments attached off screen instead of
        // tearing them down when the user switches tabs.
        binding.viewPager.setOffscreenPageLimit(pages.size());

        // Binds the tab strip to the pager, so tab taps and swipes stay in step.
        binding.smartTabLayout.setViewPager(binding.viewPager);

        binding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions follow the order in which pages were added: 0 for this week, 1 for
                // last week and 2 for this month.
                if (position == 0) {
                    EventTracker2.logEventArgs("guessud_mypage_history_tweek", "猜涨跌历史记录排行榜本周点击");
                } else if (position == 1) {
                    EventTracker2.logEventArgs("guessud_mypage_history_lweek", "猜涨跌历史记录排行榜上周点击");
                } else if (position == 2) {
                    EventTracker2.logEventArgs("guessud_mypage_history_month", "猜涨跌历史记录排行榜月内点击");
                }

                binding.viewPager.setCurrentItem(position);
            }
        });
    }

    @SensorsDataInstrumented
    private void onRankEntryClicked(final View view) {
        MethodInfo.onClickEventEnter(view, GuessRecordUI.class);
        GuessUI.start(getContext(), 1);
        EventTracker2.logEventArgs("guessud_mypage_history_rankpage", "猜涨跌历史记录排行榜入口点击");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }
}
