/*
 * Shows a four-column grid of ETFs for one sector, with sector tabs, a sort-field popup and a
 * timed refresh. Every load sends the current sectorCode and sortField to the API with the shared
 * EtfResultCallback, which fills the adapter. Tab and sort changes cancel that observer and load
 * again, and onTimingTick reloads on each tick. Item colours and backgrounds depend on the change
 * value and on the current sector and sort. Releasing a pull on the scroll layout opens a
 * container activity for the sector, while the ETF icon follows the drag.
 */
package com.dordevo.etf;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;
import app.api.market.ApiLocator;
import app.etf.EtfFilterOptions;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.widget.manager.FontManager;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.IndicatorDialog.IndicatorPopup;
import com.draledor.controls.recyclerView.GridSpacingDecoration;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.market.MarketEtfBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.base.LazyTimerFragment;
import com.draledor.stock.ui.market.PageContentBundles;
import com.draledor.stock.ui.market.ScrollStockUI;
import com.draledor.stock.ui.market.homequotes.marketfragment.EtfThemeResolver;
import com.draledor.stock.ui.market.homequotes.marketfragment.etf.EtfContainerActivity;
import com.draledor.stock.ui.utils.ChangeColorDrawables;
import com.draledor.stock.ui.widget.HorizontalOverScrollLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;
import com.draledor.common.tools.TextFormatUtils;

@Instrumented
public class MarketEtfFragment extends LazyTimerFragment {
    RecyclerView recyclerView;
    TextView timeCheckView;
    HorizontalOverScrollLayout scrollLayout;
    ImageView etfIcon;
    RadioGroup tabHead;
    private IndicatorPopup indicatorDialog;

    private HeaderFooterAdapter<MarketEtfBean.EtfBean> adapter;
    /**
     * Initial sector, used until the first tab's tag replaces it; EtfResultCallback reads it to
     * pick the matching list from the response map.
     */
    private String sectorCode = "EM0001";
    /**
     * Sort field sent with each request and passed to the item background; it changes only through
     * the sort popup.
     */
    private String sortField = "highAndLowLimited";
    /**
     * Index of the checked tab, used for the titles in analytics and in the item click content.
     */
    private int tabIndex;

    HeaderFooterAdapter<MarketEtfBean.EtfBean> getAdapter() {
        return adapter;
    }

    String getSectorCode() {
        return sectorCode;
    }

    private void populateTabs(RadioGroup group, String[] labels, String[] content) {
        // Clears earlier buttons so a repeated call does not duplicate tabs. content needs at
        // least as many entries as labels, since each entry gives a tab's sector code.
        if (group.getChildCount() != 0) {
            group.removeAllViews();
        }
        for (int i = 0; i < labels.length; i++) {
            LayoutInflater layoutInflater = getLayoutInflater();
            RadioButton radioButton = (RadioButton) (!Objects.nonNull(layoutInflater)
                    ? layoutInflater.inflate(R.layout.etf_item_tab_custom_textview, group, false)
                    : XMLParseInstrumentation.inflate(layoutInflater, R.layout.etf_item_tab_custom_textview, group, false));
            radioButton.setId(i);
            radioButton.setText(labels[i]);
            radioButton.setTag(content[i]);
            radioButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
                onTabChecked(radioButton, group, buttonView, isChecked);
            });

            if (i == 0) {
                group.check(radioButton.getId());
                radioButton.setChecked(true);
            }

            group.addView(radioButton);
        }
    }

    private void loadData() {
       // Asks for page 0 with 8 items, enough to fill two rows of the four-column grid; the same
       // dataCallback instance receives every response.
       ApiLocator.getNewsApi().getEtfMarket(sectorCode, sortField, 0 , 8).subscribe(dataCallback);
    }

    /**
     * Titles for the four sector tabs in order; any other index gives an empty string.
     */
    private String getTabTitle(int index) {
        if (index == 0) {
            return "股票";
        }
        if (index == 1) {
            return "固收";
        }
        if (index == 2) {
            return "外汇";
        }
        if (index == 3) {
            return "商品";
        }
        return "";
    }

    @SensorsDataInstrumented
    private void onTabChecked(RadioButton radioButton, RadioGroup group, CompoundButton buttonView, boolean isChecked) {
        // Only the newly checked button triggers a reload: its tag becomes the sector, and the
        // observer is cancelled before it subscribes again.
        if (isChecked) {
            sectorCode = radioButton.getTag().toString();
            dataCallback.cancel();
            loadData();

            tabIndex = group.indexOfChild(buttonView);
            EventTracker2.logEventArgs("etfsc_huanqiu", "etf环球模块", new String[][]{{"para", getTabTitle(tabIndex)}});
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    private void onSortChanged(String fieldCode, int position) {
        // Dismisses the popup built in onSortClick, then reloads with the new sort field.
        indicatorDialog.dismiss();
        sortField = fieldCode;
        dataCallback.cancel();
        loadData();
    }

    @SensorsDataInstrumented
    private void onSortClick(View v) {
        MethodInfo.onClickEventEnter(v, MarketEtfFragment.class);
        // A new popup is built on every click and kept in indicatorDialog so onSortChanged can
        // dismiss it; it opens 10 dp below the sort label.
        indicatorDialog = EtfFilterOptions.buildPeriodDialog(
                activity, timeCheckView,
                (name, value) -> onSortChanged(name, value))
                .create()
                .setOutsideDismiss(true);
        indicatorDialog.showAsDropDown(timeCheckView, 0, UiUtil.dipToPxInt(10));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    private HeaderFooterAdapter<MarketEtfBean.EtfBean> getRecyclerAdapter() {
        EtfThemeResolver themeResolver = EtfThemeResolver.obtain(this);
        // Each cell's text colours and background are set again on every bind, so a recycled view
        // takes the current item's colours.
        return new HeaderFooterAdapter<MarketEtfBean.EtfBean>(getActivity(), R.layout.item_market_etf_grid) {
            @Override
            protected void convert(ItemViewHolder holder, MarketEtfBean.EtfBean data) {
                TextView etfName = (TextView) holder.findView(R.id.etf_name);
                TextView etfCode = (TextView) holder.findView(R.id.etf_code);
                etfName.setText(data.getName());
                etfCode.setText(data.getSecurityCode());
                RiseFallTextView etfZdf = (RiseFallTextView) holder.findView(R.id.etf_zdf);
                etfZdf.setText(TextFormatUtils.signedPercentOrFallback(data.getHighAndLowLimited(), "-"));
                // The display text falls back to '-' while the colour and numeric value use a
                // fallback of '0', so the shown text and the colouring can differ for the same
                // item.
                String highAndLowLimited = TextFormatUtils.fallbackIfEmpty(data.getHighAndLowLimited(), "0");
                etfZdf.setTextColor(ChangeColorDrawables.etfTextBoldColor(MarketEtfFragment.this.activity, highAndLowLimited));
                double changeValue = StringUtils2.parseDoubleOrZero(highAndLowLimited);
                ContextThemeWrapper themeWrapper = themeResolver.getThemeWrapper();
                int changeColor = ChangeColorDrawables.etfChangeTextColor(themeWrapper, highAndLowLimited);
                etfName.setTextColor(changeColor);
                etfCode.setTextColor(changeColor);
                // The background depends on the sector and sort field current at bind time, as
                // well as on the parsed change value.
                Drawable bgDrawable = ChangeColorDrawables.etfCodeChangeDrawable(
                        themeWrapper,
                        sectorCode,
                        sortField,
                        changeValue
                );
                holder.getItemView().setBackground(bgDrawable);
                // A tap opens the scrolling stock view for this ETF, tagging the page content with
                // the current tab title.
                holder.getItemView().setOnClickListener((view) -> {
                    MethodInfo.onClickEventEnter(view, getClass());
                    StockBaseInfo stockBaseInfo = new StockBaseInfo();
                    stockBaseInfo.stockName = data.getName();
                    stockBaseInfo.dataType = data.getDataType();
                    stockBaseInfo.stockCode = data.getSecurityCode();
                    Bundle bundle = new Bundle();
                    PageContentBundles.putContent(bundle,"quotes", "市场", "ETF", getTabTitle(tabIndex));
                    ScrollStockUI.start(MarketEtfFragment.this.getActivity(), stockBaseInfo, bundle);

                    EventTracker2.logEventArgs("etfsc_huanqiu", "etf环球模块", new String[][]{{"code", data.getSecurityCode()}});
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    MethodInfo.onClickEventEnd();
                });
            }
        };
    }

    private void onScrollFollow(float offset) {
        // The icon moves with the drag and hides once the offset passes 10 dp in either direction.
        // At exactly 10 dp neither branch runs, so visibility stays as it was; for example, -12 dp
        // hides it and 4 dp shows it.
        etfIcon.setTranslationX(offset);
        if (Math.abs(offset) > UiUtil.dipToPxInt(10)) {
            etfIcon.setVisibility(View.INVISIBLE);
        } else if (Math.abs(offset) < UiUtil.dipToPxInt(10)) {
            etfIcon.setVisibility(View.VISIBLE);
        }
    }

    private void openContainer() {
        // location[1] is the layout's top edge on screen; it is passed along with the layout's
        // width and the sector code.
        int[] location = new int[2];
        scrollLayout.getLocationOnScreen(location);
        EtfContainerActivity.start(getActivity(), sectorCode, scrollLayout.getWidth(), location[1]);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.market_etf_layout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // The span count of 4 here matches the 4 given to the spacing decoration.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        recyclerView.addItemDecoration(new GridSpacingDecoration(4, UiUtil.dipToPxInt(3), false, true));
        adapter = getRecyclerAdapter();
        recyclerView.setAdapter(adapter);
        // Tabs are built before the first load, and the first tab is checked inside populateTabs.
        populateTabs(tabHead, EtfFilterOptions.marketTabNames(), EtfFilterOptions.marketCodes());

        timeCheckView.setOnClickListener(this::onSortClick);
        scrollLayout.setOnReleaseListener(this::openContainer);
        scrollLayout.setOnFollowScrollListener(this::onScrollFollow);
        loadData();
    }

    /**
     * Created at field initialisation with this fragment, so the same observer is cancelled and
     * resubscribed across all loads.
     */
    private final BaseFragment.BeanObserver<MarketEtfBean> dataCallback = new EtfResultCallback(this);

    @Override
    public boolean parseArgs(Context context, @NonNull Bundle argsBundle) {
        FontManager.changeAllQuoteFragment(this);
        return super.parseArgs(context, argsBundle);
    }

    @Override
    public void onTimingTick() {
        // Each timer tick reloads with the current sector and sort.
        loadData();
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.etf_recycler);
        timeCheckView = view.findViewById(R.id.time_check);
        scrollLayout = view.findViewById(R.id.scrollLayout);
        etfIcon = view.findViewById(R.id.etf_icon);
        tabHead = view.findViewById(R.id.tab_head);
    }
}
