/*
 * Hosts the all-reminders screen as a tabbed pager where every tab is a RemindlistFragment, told
 * which market to list through the "marke_type" argument. Tab titles and the market for the fourth
 * tab both depend on the same gray-scale check, so the two stay aligned. The title bar gets a
 * refresh icon that spins and calls onRefresh on the visible tab. Its right view is shown only
 * when QuotesConfig reports no realtime quotes and the first tab is selected. That visibility is
 * recomputed on first display, on every page change and on each HK realtime notification.
 */
package com.draledor.stock.ui.remind;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.hs.kmp.biz.gray.GrayScaleManager;
import com.hs.kmp.biz.quote.permisson.bean.RealtimeNotifyData;
import com.dordevo.quotes.R;
import com.draledor.activity.CommonActivity;
import com.draledor.common.config.QuotesConfig;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.controls.title.HsTitleBar;
import com.draledor.fragment.TabBaseFragment;
import com.draledor.stock.permission.PermissionsKt;
import com.draledor.stock.ui.market.BaseSearchFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import kotlin.Unit;

import app.api2.WhiteListManager;
import app.ui.click.SingleClickListener;

@Instrumented
public class RemindlistTabFragment extends TabBaseFragment {

    /**
     * Entry point for creating a reminder; tapping it opens the search screen.
     */
    private LinearLayout addRemindView;


    private void monitorHkRealTime() {
        PermissionsKt.monitorHKRealTime(this, this::onRealtimeNotify);
    }

    /**
     * Callback for the HK realtime monitor; it only refreshes the right view's visibility. The
     * return value is handed back to the Kotlin caller.
     */
    private Unit onRealtimeNotify(RealtimeNotifyData data) {
        updateRightViewVisibility();
        return null;
    }

    @Override
    protected void onFirstVisible() {
        HsTitleBar hsTitleBar = getHsTitleBar();
        if (hsTitleBar != null) {
            hsTitleBar.setTitleText(ResourceUtils.getStringById(R.string.remind_alltitile));
            // The refresh icon's click goes to onRefreshClick, which acts on whichever tab is
            // current at tap time.
            hsTitleBar.addIconForRight(R.drawable.qt_icon_remind_all_refresh, this::onRefreshClick);
            // Visibility is computed once here because this is where the title bar and its right
            // view first get configured.
            updateRightViewVisibility();
        }
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.tab_fragment_padding;
    }

    @Override
    protected Bundle getFragmentArgs(int index) {
        Bundle bundle = new Bundle();
        // Tab positions map to markets 1, 2, 3 and then 4 or 5. For example, index 3 gets 5 when
        // the BIZ_TYPE_86 gray-scale check passes, otherwise 4. Index 4 always gets 4, and unknown
        // indexes fall back to 1.
        switch (index) {
            case 0:
                bundle.putInt("marke_type", 1);
                break;
            case 1:
                bundle.putInt("marke_type", 2);
                break;
            case 2:
                bundle.putInt("marke_type", 3);
                break;
            case 3:
                if (GrayScaleManager.INSTANCE.checkGrayScale(WhiteListManager.BIZ_TYPE_86 + "")) {
                    bundle.putInt("marke_type", 5);
                } else {
                    bundle.putInt("marke_type", 4);
                }
                break;
            case 4:
                bundle.putInt("marke_type", 4);
                break;
            default:
                bundle.putInt("marke_type", 1);
                break;
        }
        return bundle;
    }

    @Override
    protected Class<? extends Fragment> getFragmentName(int index) {
        return RemindlistFragment.class;
    }

    @Nullable
    @Override
    protected String getPageTitle() {
        // Fixed literal title, not read from string resources like the tab titles.
        return "全部提醒";
    }

    @Override
    protected String[] getTabTitles() {
        // Uses the same gray-scale check as getFragmentArgs, so the titles match the markets
        // assigned to each tab.
        if (GrayScaleManager.INSTANCE.checkGrayScale(WhiteListManager.BIZ_TYPE_86 + "")) {
            return ResourceUtils.getStringArray2(R.array.remind_monitor_accounts2);
        }
        return ResourceUtils.getStringArray2(R.array.remind_monitor_accounts);
    }

    @Override
    protected void initContentView(View view) {
        super.initContentView(view);
        addRemindView = view.findViewById(R.ViewIds.add_remind);
        addRemindView.setVisibility(View.VISIBLE);
        addRemindView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Starts the search screen for a result with request code 1.
                BaseSearchFragment.startForResult(RemindlistTabFragment.this, 1);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The right view depends on which tab is selected, so it is recomputed on every
                // page change.
                refreshRightView(RemindlistTabFragment.this);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The realtime callback reads viewPager, so monitoring starts only after the pager is set
        // up above.
        monitorHkRealTime();
    }


    @SensorsDataInstrumented
    private void onRefreshClick(View v) {
        MethodInfo.onClickEventEnter(v, RemindlistTabFragment.class);
        // Only a RemindlistFragment can be refreshed; otherwise the click is just tracked and the
        // icon does not spin.
        Fragment fragment = getCurrentFragment2();
        if (fragment instanceof RemindlistFragment) {
            rotateView(v);
            ((RemindlistFragment) fragment).onRefresh();
        }
        // The tracking calls bracket the whole handler, so enter and end stay paired even when no
        // refresh happens.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    private void rotateView(View v) {
        if (v != null) {
            // One full turn over 300 ms. Each tap creates a new animator starting from 0, so rapid
            // taps restart the spin.
            ObjectAnimator anim = ObjectAnimator.ofFloat(v, "rotation",
                    new float[]{0f, 360f});
            anim.setDuration(300);
            anim.start();
        }
    }

    private void updateRightViewVisibility() {
        HsTitleBar hsTitleBar = getHsTitleBar();
        if (hsTitleBar != null) {
            View view = hsTitleBar.findViewById(R.ViewIds.right_view);
            if (view != null) {
                // Visible only when realtime quotes are off and the first tab is selected; it is
                // hidden in every other case.
                if (QuotesConfig.INSTANCE.isNoRealtime() && viewPager.getCurrentItem() == 0) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Static bridge so the anonymous page listener can reach the private visibility method.
     */
    static void refreshRightView(RemindlistTabFragment fragment) {
        fragment.updateRightViewVisibility();
    }

    public static RemindlistTabFragment instance() {
        return new RemindlistTabFragment();
    }

    public static void start(Context context) {
        // The title bar must be enabled, because onFirstVisible adds the title and refresh icon
        // only when getHsTitleBar returns a bar.
        new CommonActivity.ActivityBuilder()
                .setTargetClass(RemindlistTabFragment.class)
                .setTitleBar(true)
                .start(context);

    }
}
