/*
 * Shows a net-flow chart for one detailType, with four period tabs above it. Each tab choice maps
 * to a cycleType, stores the tab index and the cycle in static state on HSGTDetailUI, and requests
 * the history through ApiLocator. CycleHistoryCallback fills in the result, reaching the views
 * through the two static getters. onCreateView binds the views, builds the tabs and then attaches
 * the listener. That must happen before onFirstVisible, notifyVisible, onPtrRefresh or a tab event
 * uses them. Because the period state is static, other instances of this page reopen on the last
 * period chosen.
 */
package com.draledor.stock.ui.market.homequotes.marketfragment.hsgt;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.google.android.material.tabs.TabLayout;
import com.dordevo.quotes.R;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.ui.market.homequotes.HSGTDetailUI;
import com.draledor.stock.ui.market.widget.hsgt.DataGraphicsLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.api.market.ApiLocator;
import theme.ThemeUtils;

import java.util.Objects;

/**
 * 数据图
 */
@Instrumented
public class HSGTDetailDataGraphFgment extends LazyFragment implements HSGTDetailMainFragment.PtrRefreshListener {
    /**
     * Read from the arguments in onCreateView, defaulting to 5. It picks the labels in initTabs
     * and is sent with every request.
     */
    private int detailType;

    private DataGraphicsLayout graphicsLayout;
    private TextView selectTypeInfo;
    private TextView selectTypeValue;
    private TextView inflowTitle;
    private TextView outflowTitle;
    private TextView indexLineTitle;

    private TextView titleTab;
    /**
     * Tab positions 0 to 3 map to the values 2, 3, 4 and 12. The default of 2 matches tab 0 and
     * the initial "3" text set in onCreateView.
     */
    private int cycleType = 2;//默认选中三个月
    private TabLayout tabLayout;

    /**
     * Package-level access to the views, used by CycleHistoryCallback.
     */
    static DataGraphicsLayout getGraphicsLayout(HSGTDetailDataGraphFgment fragment) {
        return fragment.graphicsLayout;
    }

    static TextView getSelectTypeValue(HSGTDetailDataGraphFgment fragment) {
        return fragment.selectTypeValue;
    }

    //初始化tab布局
    private void initTabs() {
        // Each tab gets its own TextView, inflated with no parent so it can serve as the tab's
        // custom view.
        LayoutInflater inflaterOne = getLayoutInflater();
        TextView tabOne = (TextView) (!Objects.nonNull(inflaterOne)
                ? inflaterOne.inflate(R.layout.common_custom_textview, null)
                : XMLParseInstrumentation.inflate(inflaterOne, R.layout.common_custom_textview, null));
        tabOne.setText(R.string.day_short);
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setCustomView(tabOne);

        LayoutInflater inflaterTwo = getLayoutInflater();
        TextView tabTwo = (TextView) (!Objects.nonNull(inflaterTwo)
                ? inflaterTwo.inflate(R.layout.common_custom_textview, null)
                : XMLParseInstrumentation.inflate(inflaterTwo, R.layout.common_custom_textview, null));
        tabTwo.setText(R.string.week_short);
        TabLayout.Tab tab2 = tabLayout.newTab();
        tab2.setCustomView(tabTwo);

        LayoutInflater inflaterThree = getLayoutInflater();
        TextView tabThree = (TextView) (!Objects.nonNull(inflaterThree)
                ? inflaterThree.inflate(R.layout.common_custom_textview, null)
                : XMLParseInstrumentation.inflate(inflaterThree, R.layout.common_custom_textview, null));
        tabThree.setText(R.string.month_short);
        TabLayout.Tab tab3 = tabLayout.newTab();
        tab3.setCustomView(tabThree);

        LayoutInflater inflaterFour = getLayoutInflater();
        TextView tabFour = (TextView) (!Objects.nonNull(inflaterFour)
                ? inflaterFour.inflate(R.layout.common_custom_textview, null)
                : XMLParseInstrumentation.inflate(inflaterFour, R.layout.common_custom_textview, null));
        tabFour.setText(R.string.year_short);
        TabLayout.Tab tab4 = tabLayout.newTab();
        tab4.setCustomView(tabFour);

        // The tabs are added in the order day, week, month, year. These become positions 0 to 3,
        // which the listener maps to cycle types.
        tabLayout.addTab(tab);
        tabLayout.addTab(tab2);
        tabLayout.addTab(tab3);
        tabLayout.addTab(tab4);

        // These pieces build the title text. In Chinese the title is hsgtTitle + zjlr + "&" + mode
        // + trend. In English only hsgtTitle + zjlr is used.
        String strHsgtTitle = HSGTDetailUI.getSubFragmentTitle(detailType, false);
        String strZJLR = ResourceUtils.getStringById(R.string.txt_hsgt_zjlr);
        String strTrend = ResourceUtils.getStringById(R.string.txt_hsgt_trend);

        //涨跌互换
        if (!ThemeUtils.isRedUp()) {
            Drawable inLeftDrawable = ResourceUtils.getAppResources().getDrawable(R.drawable.title_hsgt_line_green);

            inflowTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(inLeftDrawable, null, null, null);

            Drawable outLeftDrawable = ResourceUtils.getAppResources().getDrawable(R.drawable.title_hsgt_line_red);

            outflowTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(outLeftDrawable, null, null, null);
        } else {
            Drawable inLeftDrawable = ResourceUtils.getAppResources().getDrawable(R.drawable.title_hsgt_line_red);

            inflowTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(inLeftDrawable, null, null, null);

            Drawable outLeftDrawable = ResourceUtils.getAppResources().getDrawable(R.drawable.title_hsgt_line_green);

            outflowTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(outLeftDrawable, null, null, null);
        }

        // Types 1, 3 and 5 use the HK-to-CN inflow and outflow labels. Type 3 shows the szzs
        // index, and types 1 and 5 show shzzs. Types 2, 4 and 6 share the hz mode, the CN-to-HK
        // labels and the hszs index. Any other type leaves these labels as the layout defines
        // them.
        switch (detailType) {
            case 1:          //港资北上
                String strMode = ResourceUtils.getStringById(R.string.txt_hsgt_zheng_h);
                //中文
                if (!LanguageUtils.isEnglishSelected()) {
                    titleTab.setText(strHsgtTitle + strZJLR + "&" + strMode + strTrend);
                } else {
                    titleTab.setText(strHsgtTitle + strZJLR);
                }
                inflowTitle.setText(this.getString(R.string.hk_CN_Inflow));
                outflowTitle.setText(this.getString(R.string.hk_CN_Outflow));
                indexLineTitle.setText(this.getContext().getResources().getString(R.string.txt_hsgt_shzzs));
                break;

            case 2:          //内地南下
                strMode = ResourceUtils.getStringById(R.string.txt_hsgt_hz);
                //中文
                if (!LanguageUtils.isEnglishSelected()) {
                    titleTab.setText(strHsgtTitle + strZJLR + "&" + strMode + strTrend);
                } else {
                    titleTab.setText(strHsgtTitle + strZJLR);
                }
                inflowTitle.setText(this.getString(R.string.cn_HK_Inflow));
                outflowTitle.setText(this.getString(R.string.cn_HK_Outflow));
                indexLineTitle.setText(this.getContext().getResources().getString(R.string.txt_hsgt_hszs));
                break;

            case 3:          //港资北上
                strMode = ResourceUtils.getStringById(R.string.txt_hsgt_zheng_s);
                //中文
                if (!LanguageUtils.isEnglishSelected()) {
                    titleTab.setText(strHsgtTitle + strZJLR + "&" + strMode + strTrend);
                } else {
                    titleTab.setText(strHsgtTitle + strZJLR);
                }
                inflowTitle.setText(this.getString(R.string.hk_CN_Inflow));
                outflowTitle.setText(this.getString(R.string.hk_CN_Outflow));
                indexLineTitle.setText(this.getContext().getResources().getString(R.string.txt_hsgt_szzs));
                break;

            case 4:          //内地南下
                strMode = ResourceUtils.getStringById(R.string.txt_hsgt_hz);
                //中文
                if (!LanguageUtils.isEnglishSelected()) {
                    titleTab.setText(strHsgtTitle + strZJLR + "&" + strMode + strTrend);
                } else {
                    titleTab.setText(strHsgtTitle + strZJLR);
                }
                inflowTitle.setText(this.getString(R.string.cn_HK_Inflow));
                outflowTitle.setText(this.getString(R.string.cn_HK_Outflow));
                indexLineTitle.setText(this.getContext().getResources().getString(R.string.txt_hsgt_hszs));

                break;

            case 5:          //港资北上
                strMode = ResourceUtils.getStringById(R.string.txt_hsgt_zheng_h);
                //中文
                if (!LanguageUtils.isEnglishSelected()) {
                    titleTab.setText(strHsgtTitle + strZJLR + "&" + strMode + strTrend);
                } else {
                    titleTab.setText(strHsgtTitle + strZJLR);
                }
                inflowTitle.setText(this.getString(R.string.hk_CN_Inflow));
                outflowTitle.setText(this.getString(R.string.hk_CN_Outflow));
                indexLineTitle.setText(this.getContext().getResources().getString(R.string.txt_hsgt_shzzs));
                break;

            case 6:          //内地南下
                strMode = ResourceUtils.getStringById(R.string.txt_hsgt_hz);
                //中文
                if (!LanguageUtils.isEnglishSelected()) {
                    titleTab.setText(strHsgtTitle + strZJLR + "&" + strMode + strTrend);
                } else {
                    titleTab.setText(strHsgtTitle + strZJLR);
                }
                inflowTitle.setText(this.getString(R.string.cn_HK_Inflow));
                outflowTitle.setText(this.getString(R.string.cn_HK_Outflow));
                indexLineTitle.setText(this.getContext().getResources().getString(R.string.txt_hsgt_hszs));
                break;

        }

    }

    /**
     * tab选择监听
     */
    private void setupTabListener() {
        // Only onTabSelected does work. Re-tapping the current tab goes to onTabReselected, so it
        // neither reloads nor changes the period.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public void onTabSelected(TabLayout.Tab tab) {

                getString(R.string.last_3_months_in);
                // Position 0 sets cycle 2 with "3", position 1 sets cycle 3 with "6", and position
                // 2 sets cycle 4 with "24". Position 3 sets cycle 12 and switches to the
                // since-opening text.
                if (tab.getPosition() == 0) {
                    cycleType = 2;
                    selectTypeInfo.setText(getString(R.string.last_3_months_in, "3"));
                } else if (tab.getPosition() == 1) {
                    cycleType = 3;
                    selectTypeInfo.setText(getString(R.string.last_3_months_in, "6"));

                } else if (tab.getPosition() == 2) {
                    cycleType = 4;
                    selectTypeInfo.setText(getString(R.string.last_3_months_in, "24"));

                } else if (tab.getPosition() == 3) {
                    cycleType = 12;
                    String strTitle = getString(R.string.since_its_opening_in);
                    selectTypeInfo.setText(strTitle);
                }

                // These are stored statically so that notifyVisible and onFirstVisible on any
                // instance can restore this tab and cycle.
                HSGTDetailUI.setSelectDateindex(tab.getPosition());
                HSGTDetailUI.setCycType(cycleType);

                // cycleType is set above before loadData reads it, so the request uses the tab
                // just chosen.
                loadData();
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Each request gets a new callback bound to this fragment and uses the current detailType
        // and cycleType.
        ApiLocator.getHsgtApi().queryFundCycleHistory(detailType, cycleType).request(new CycleHistoryCallback(this));
    }

    /**
     * The type travels in the arguments bundle, so onCreateView can read it back after the
     * fragment is recreated.
     */
    public static HSGTDetailDataGraphFgment newInstance(int detailType) {
        Bundle args = new Bundle();
        args.putInt(HSGTDetailUI.DETAIL_TYPE, detailType);
        HSGTDetailDataGraphFgment fragment = new HSGTDetailDataGraphFgment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // The shared cycle is used for the first load, so the page opens on the period chosen
        // elsewhere rather than on the field default.
        cycleType = HSGTDetailUI.getCycType();
        loadData();
    }

    @Override
    protected void notifyVisible(boolean visibility) {
        super.notifyVisible(visibility);
        cycleType = HSGTDetailUI.getCycType();
        // Selecting the stored tab fires onTabSelected, which reloads the data, but only when that
        // tab differs from the current one. If it is already selected, only the reselect callback
        // runs.
        tabLayout.getTabAt(HSGTDetailUI.getSelectDateindex()).select();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // If the argument is missing, the type defaults to 5.
        detailType = getArguments().getInt(HSGTDetailUI.DETAIL_TYPE, 5);

        View view;
        if (!Objects.nonNull(inflater)) {
            view = inflater.inflate(R.layout.fragment_hsgt_graph, container, false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_hsgt_graph, container, false);
        }
        graphicsLayout = view.findViewById(R.id.graphicsLayout);


        titleTab = view.findViewById(R.id.titleTabTv);
        selectTypeInfo = view.findViewById(R.id.seclect_type_info);
        selectTypeValue = view.findViewById(R.id.seclect_type_value);

        inflowTitle = view.findViewById(R.id.titleGGTv_in);
        outflowTitle = view.findViewById(R.id.titleGGTv_out);
        indexLineTitle = view.findViewById(R.id.titlIndexTv_line);
        tabLayout = view.findViewById(R.id.selectTabLayout);
        // This matches the default cycleType of 2. The listener is attached after initTabs, so
        // adding the tabs, which selects the first tab automatically, does not start a load.
        selectTypeInfo.setText(getString(R.string.last_3_months_in, "3"));
        initTabs();
        setupTabListener();
        return view;
    }

    @Override
    public void onPtrRefresh() {
        // A pull-to-refresh reloads with the period currently selected.
        loadData();
    }

}
