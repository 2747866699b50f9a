/*
 * Activity with two swipeable tabs, SquareSiftWeiboFragment at index 0 and SquareAllWeiboFragment
 * at index 1, under a header whose right button opens search. The starting tab comes from an
 * optional intent extra and falls back to 0 when out of range. Two header clicks within 800 ms
 * post a StatusCode event naming the current tab. The matching fragment, subscribed to that event,
 * scrolls its list to the top.
 */
package com.draledor.stock.weibo.information.square;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.community.R;
import com.dordevo.platformcomm.platform.bean.StatusCode;
import com.draledor.activity.BaseActivity;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import pager.FragmentInfo;

import pager.FragmentPagerItemAdapter;

import app.binding5.SquareDynamicBinding;

import router.ProviderHub;

import org.greenrobot.eventbus.EventBus;

public class SquareDynamicUI extends BaseActivity {

    public static final String TAB_INDEX = "tab_index";
    private SquareDynamicBinding binding;
    private int tabIndex;
    /**
     * Time of the last header click that did not post an event; starting at 0 makes the first
     * click only record its time.
     */
    protected long mLastTime = 0;
    public static void start(Activity context) {
        context.startActivity(new Intent(context, SquareDynamicUI.class));
    }
    /**
     * Opens the screen on a given tab; initViews resets an index at or above the page count to 0.
     */
    public static void start(Activity context, int tabIndex) {
        Intent intent = new Intent(context, SquareDynamicUI.class);
        intent.putExtra(TAB_INDEX, tabIndex);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SquareDynamicBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // With no extra, for example after start(Activity), the first tab is shown.
        tabIndex = getIntent().getIntExtra(TAB_INDEX, 0);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private void initViews() {
        binding.header.setTitle(getString(R.string.wb_square_dynamic_title));
        binding.header.setRightButtonVisble();
        binding.header.setOnRightClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, SquareDynamicUI.class);
                ProviderHub.openSearchPage(getActivity());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });

        // Page order matters: the header click maps index 0 to TAB_SQUARE_SIFT and every other
        // index to TAB_SQUARE_ALL.
        FragmentPagerItems pages = new FragmentPagerItems(mThis);
        pages.add(FragmentInfo.of(getString(R.string.wb_square_intro_status), SquareSiftWeiboFragment.class));
        pages.add(FragmentInfo.of(getString(R.string.wb_square_all_status), SquareAllWeiboFragment.class));
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        binding.viewPager.setAdapter(adapter);
        // A limit equal to the page count keeps both pages alive off screen, so neither is
        // destroyed when the other is shown.
        binding.viewPager.setOffscreenPageLimit(pages.size());

        binding.smartTabLayout.setViewPager(binding.viewPager);
        binding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                binding.viewPager.setCurrentItem(position);
            }
        });
        // Example: tabIndex 5 with 2 pages becomes 0, so the pager never gets an index past its
        // last page.
        if(tabIndex >= pages.size()) {
            tabIndex = 0;
        }
        binding.viewPager.setCurrentItem(tabIndex);

        findViewById(R.id.header).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, SquareDynamicUI.class);
                long now = System.currentTimeMillis();
                // Example: clicks at 1000 and 1500 ms; the first is more than 800 ms after 0 and
                // only stores 1000, the second is 500 ms later and posts. mLastTime is not updated
                // when posting, so a third click before 1800 ms posts again.
                if (now - mLastTime > 800) {
                    mLastTime = System.currentTimeMillis();
                } else {
                    StatusCode event = new StatusCode(true,
                            binding.viewPager.getCurrentItem() == 0 ? StatusCode.TAB_SQUARE_SIFT : StatusCode.TAB_SQUARE_ALL);
                    EventBus.getDefault().post(event);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });
    }

}
