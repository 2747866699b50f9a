/*
 * Shows an IPO profit and loss report as five tabs, one per time range, and lets the user share
 * the tab that is open. Each tab is an IPOProfitFragment that gets a 1-based "datatype" argument
 * for its range. The first tab shown comes from the launching intent's flags and is limited to a
 * valid index. The title bar's share icon takes the open tab's fragment and tab label and passes
 * them to the share page.
 */
package com.dordevo.ipo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dordevo.ipo.bean.IPOProfitBean;
import com.dordevo.ipo.share.IPOProfitSharePageFragment;
import com.dordevo.ipos.R;
import com.draledor.activity.BaseActivity;
import com.draledor.stock.tool.EventTracker2;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import app.ui.click.SingleClickListener;
import ui.binding.IpoProfitLostReportBinding;

import java.util.ArrayList;
import java.util.List;
import pager.FragmentPagerItemAdapter;

/**
 * desc   :  IPO盈亏报告详情页面
 */
public class IPOProfitLostReportUI extends BaseActivity {
    public static final String IPO_TIME = "ipo_time";
    public static final String IPO_EXTRA = "ipo_extra";
    private IpoProfitLostReportBinding binding;
    /**
     * Index of the tab shown on open; initViews sets it from the intent flags before the pager is
     * built.
     */
    private int startPage = 0;

    /**
     * A freshly built Intent has flags 0, so a report opened this way starts on the first tab.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, IPOProfitLostReportUI.class);
        context.startActivity(starter);
    }

    @Nullable
    @Override
    protected String getPageTitle() {
        return "IPO盈亏报告详情";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = IpoProfitLostReportBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initViews();
    }

    private void initViews() {
        FragmentPagerItems pages = new FragmentPagerItems(mThis);
        // The starting tab comes from the launching intent's flags, not from an extra; flags that
        // are not a tab index open the first tab.
        startPage = getIntent().getFlags();
        pages.clear();
        List<String> timeList = new ArrayList<>();
        timeList.add(getString(R.string.recent_one_monyh));
        timeList.add(getString(R.string.recent_three_monyh));
        timeList.add(getString(R.string.recent_six_monyh));
        timeList.add(getString(R.string.recent_one_year));
        timeList.add(getString(R.string.txt_till_now));

        for (int i = 0; i < timeList.size(); i++) {
            Bundle bundle = new Bundle();
            // The range number is 1-based: tab 0 (one month) sends 1 and tab 4 (till now) sends 5.
            bundle.putInt("datatype", i + 1);
            pages.add(FragmentPagerItem.of(timeList.get(i),
                    IPOProfitFragment.class, bundle));
        }
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        binding.viewPager.setAdapter(adapter);
        // The limit equals the page count (5), so every tab's fragment stays alive and the share
        // action can find any of them.
        binding.viewPager.setOffscreenPageLimit(pages.size());
        binding.tabLayout.setViewPager(binding.viewPager);
        // For example, flags 3 opens the fourth tab (one year); flags 5, any larger value or a
        // negative value opens tab 0.
        binding.viewPager.setCurrentItem(startPage >= 0 && startPage < pages.size() ? startPage : 0);
        binding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                binding.viewPager.setCurrentItem(position);
            }
        });
        // 设置另存为分享
        binding.titleBar.addIconForRight(R.drawable.icon_action_share_white, new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The instanceof check also handles a null fragment when the page has not been
                // created yet.
                Fragment fragment = adapter.getFragment(binding.viewPager.getCurrentItem());
                if (fragment instanceof IPOProfitFragment) {
                    IPOProfitBean profitBean = ((IPOProfitFragment) fragment).getProfitBean();
                    // If the tab has no loaded data yet, an empty bean is shared instead of doing
                    // nothing.
                    if (profitBean == null) {
                        profitBean = new IPOProfitBean();
                    }
                    // The tab label (for example the one-month text) is sent to the share page as
                    // the period.
                    CharSequence pageTitle = binding.viewPager.getAdapter().getPageTitle(binding.viewPager.getCurrentItem());
                    IPOProfitSharePageFragment.Companion.start(getActivity(), profitBean, String.valueOf(pageTitle));
                    EventTracker2.logPair("HKIPOP_PageData", "IPO盈亏分享按钮点击");
                }
            }
        });
    }
}
