/*
 * Shows a stock's peer comparison of financial scores as six swipeable tabs. onCreate inflates the
 * binding, reads the StockBaseInfo extra, then calls initView and setListeners, in that order.
 * initView hands one shared argument Bundle to each of the six tab fragments and binds the tab
 * strip to the pager. setListeners makes the back button close the screen and logs an analytics
 * event for each tab selection.
 */
package com.draledor.stock.ui.market;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.binding8.TonghangUiBinding;

import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.quotes.R;
import com.draledor.activity.BaseActivity;
import com.draledor.common.tools.StatusBarUtils;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.fragment.TongHangFragment;
import com.draledor.stock.ui.market.fragment.TongHangFragment1;
import com.draledor.stock.ui.market.fragment.TongHangFragment2;
import com.draledor.stock.ui.market.fragment.TongHangFragment3;
import com.draledor.stock.ui.market.fragment.TongHangFragment4;
import com.draledor.stock.ui.market.fragment.TongHangFragment5;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import pager.FragmentPagerItemAdapter;

/**
 * 同行比较
 */
public class TonghangCompareUi extends BaseActivity {

    private TonghangUiBinding binding;

    /**
     * Stock passed in by the caller; it is forwarded unchanged to every tab fragment, and
     * getParcelableExtra yields null when the extra is absent.
     */
    private StockBaseInfo stockBaseInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = TonghangUiBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Must be read before initView, because the Bundle built there captures this value at that
        // moment.
        stockBaseInfo = getIntent().getParcelableExtra("stock_base_info");

        initView();
        setListeners();
    }

    private void initView() {
        // One Bundle instance serves all six tabs, so each fragment receives the same
        // "stock_base_info" argument.
        Bundle bundle = new Bundle();
        bundle.putParcelable("stock_base_info", stockBaseInfo);
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(),
                FragmentPagerItems.with(this)
                        .add(R.string.finance_grade_zongghe, TongHangFragment.class,bundle)
                        .add(R.string.finance_grade_xianjin, TongHangFragment1.class,bundle)
                        .add(R.string.finance_grade_yinli, TongHangFragment2.class,bundle)
                        .add(R.string.finance_grade_chengzhang, TongHangFragment3.class,bundle)
                        .add(R.string.finance_grade_changzhai, TongHangFragment4.class,bundle)
                        .add(R.string.finance_grade_yunying, TongHangFragment5.class,bundle)
                        .create());
        binding.viewPager.setAdapter(adapter);
        // With six pages and a limit of six on each side, every page stays alive once created, so
        // switching tabs never recreates a fragment.
        binding.viewPager.setOffscreenPageLimit(6);
        // The tab strip builds its tabs from the pager's adapter, so it must be bound after
        // setAdapter above.
        binding.smartTabLayout.setViewPager(binding.viewPager);
        // The title bar is padded for the status bar only from the VANILLA_ICE_CREAM API level
        // upward; older levels keep the layout as inflated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            StatusBarUtils.adjustForStatusBar(binding.titlebar);
        }

    }

    private void setListeners() {
        // Back closes the activity; the MethodInfo enter/end calls and the Sensors tracking wrap
        // the click for monitoring and do not affect the result.
        binding.back.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, TonghangCompareUi.class);
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        // Registered on the tab layout rather than the pager; SmartTabLayout forwards the pager's
        // page events to this listener.
        binding.smartTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // ViewPager does not call onPageSelected for the initial page, so opening the screen
            // logs no event for tab 0 until the user returns to it.
            @Override
            public void onPageSelected(int position) {
                // Logs one analytics event per tab. Each case matches the add() at that index above, so
                // reordering tabs means reordering these cases.
                switch (position) {
                    case 0:
                        EventTracker2.logContextEvent(TonghangCompareUi.this, "stocks_Earnings_com_score", "个股财报-同行评分比较-综合评分");
                        break;
                    case 1:
                        EventTracker2.logContextEvent(TonghangCompareUi.this, "stocks_Earnings_cash_flow", "个股财报-同行评分比较-现金流");
                        break;
                    case 2:
                        EventTracker2.logContextEvent(TonghangCompareUi.this, "stocks_Earnings_profitability", "个股财报-同行评分比较-盈利能力");
                        break;
                    case 3:
                        EventTracker2.logContextEvent(TonghangCompareUi.this, "stocks_Earnings_growth_ability", "个股财报-同行评分比较-成长能力");
                        break;
                    case 4:
                        EventTracker2.logContextEvent(TonghangCompareUi.this, "stocks_Earnings_pay_ability", "个股财报-同行评分比较-偿债能力");
                        break;
                    case 5:
                        EventTracker2.logContextEvent(TonghangCompareUi.this, "stocks_Earnings_ope_ability", "个股财报-同行评分比较-运营能力");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

}
