/*
 * Shows a single-tab pager screen. onCreate inflates the binding before initViews, because
 * initViews reads the pager and tab layout from it. initViews builds one page holding
 * HsFansListFragment, attaches the adapter, and then links the tab strip to the pager.
 */
package com.draledor.stock.weibo.usercenter.attention;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.dordevo.community.R;
import com.draledor.activity.BaseActivity;
import com.draledor.stock.weibo.usercenter.fans.HsFansListFragment;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import app.binding5.AttentionListBinding;

import pager.FragmentInfo;
import pager.FragmentPagerItemAdapter;

public class AttentionListUI extends BaseActivity {

    private AttentionListBinding binding;

    private void initViews() {
        // The adapter gets the page list only after the item is added, so the pager starts with
        // exactly one page.
        FragmentPagerItems pagerItems = new FragmentPagerItems(mThis);
        pagerItems.add(FragmentInfo.of(getString(R.string.wb_weibo_intros_vip), HsFansListFragment.class));
        FragmentPagerItemAdapter fragmentPagerItemAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pagerItems);
        binding.viewPager.setAdapter(fragmentPagerItemAdapter);
        // Keeps up to three pages on each side alive off screen; with only one page this has no
        // visible effect.
        binding.viewPager.setOffscreenPageLimit(3);
        // Runs after setAdapter so the tab strip can build its tabs from the adapter's page
        // titles.
        binding.tabLayout.setViewPager(binding.viewPager);

        binding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                binding.viewPager.setCurrentItem(position);
            }
        });
    }

    /**
     * 开启
     *
     * @param activity 活动
     */
    public static void start(Activity activity) {
        // Launches with no extras, so this screen takes nothing from the caller.
        activity.startActivity(new Intent(activity, AttentionListUI.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = AttentionListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
