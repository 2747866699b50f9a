/*
 * Shows the fans list as the only page of a view pager bound to a tab layout. initViews builds one
 * FragmentInfo entry for HsFansListFragment, wraps it in an adapter over the support fragment
 * manager, and attaches the pager and tabs. onCreate must set the binding before initViews reads
 * it, and start launches the screen from another activity.
 */
package com.draledor.stock.weibo.usercenter.fans;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.dordevo.community.R;
import com.draledor.activity.BaseActivity;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import pager.FragmentInfo;
import pager.FragmentPagerItemAdapter;

import app.binding5.FansListBinding;

public class FansListUI extends BaseActivity {

    private FansListBinding binding;

    private void initViews() {
        FragmentPagerItems children = new FragmentPagerItems(mThis);
        children.add(FragmentInfo.of(getString(R.string.wb_fans), HsFansListFragment.class));

        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), children);

        binding.viewPager.setAdapter(adapter);
        // Only one page exists, so this limit has no further page to keep alive.
        binding.viewPager.setOffscreenPageLimit(2);
        binding.tabLayout.setViewPager(binding.viewPager);

        binding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                binding.viewPager.setCurrentItem(position);
            }
        });
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, FansListUI.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is assigned here so that initViews can reach its viewPager and tabLayout.
        binding = FansListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
