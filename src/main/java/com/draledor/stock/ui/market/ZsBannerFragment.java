/*
 * Shows a vertical rotating banner of index quotes that can expand into a tabbed pager of
 * per-market index lists. onCreateView inflates the views, builds one tab per entry of the
 * market_index array, picks the first tab from the "stock_type" argument and wires the listeners.
 * On each timer tick, loadIndexes fetches all indexes, keeps those matching the configured index
 * code or, failing that, the market of the current tab, and feeds the banner adapter. The expanded
 * flag, toggled by the open, close and banner clicks, switches between the content panel and the
 * tab row. marketType is shared state that pager scrolling writes and loadIndexes reads.
 */
package com.draledor.stock.ui.market;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import app.api.market.ApiLocator;
import app.ui.click.SingleClickListener;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.dordevo.quotes.ui.detail.set.IndexSettingFragment;
import com.draledor.activity.CommonActivity;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.controls.banner.BannerPagerAdapter;
import com.draledor.controls.banner.VerticalBannerView;
import com.draledor.fragment.PlaceholderFragment;
import com.draledor.stock.bean.AllIndexBean;
import com.draledor.stock.bean.IndexBean;
import com.draledor.stock.config.AppSession;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.ui.base.LazyTimerFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import pager.FragmentInfo;
import pager.FragmentPagerItemAdapter;
import user.settings.AppSettings;
import com.draledor.common.tools.TextFormatUtils;

@Instrumented
public class ZsBannerFragment extends LazyTimerFragment {
    private boolean expanded;//是否展开
    /**
     * Created lazily by the first load, successful or failed; while it is null the banner has no
     * adapter at all.
     */
    private IndexBannerAdapter bannerAdapter;
    protected SmartTabLayout tabLayout;
    private LinearLayout contentContainer;
    private RelativeLayout tabContainer;
    private FragmentPagerItems pagerItems;
    private FragmentPagerItemAdapter pagerAdapter;
    private View closeButton;
    private ImageView openButton;
    private ViewPager viewPager;
    private VerticalBannerView bannerView;
    private View settingButton;
    //根据 设置 里设置 筛选看哪个指数
    private ArrayList<IndexBean> displayedIndexes = new ArrayList<>();//筛选后
    /**
     * Every index from the last successful load, in the order HK, US, A-share; the settings screen
     * receives this list.
     */
    private ArrayList<IndexBean> allIndexes = new ArrayList<>();
    /**
     * Replaced from the "stock_type" argument in onCreateView and from pager scrolling;
     * loadIndexes uses it only when no configured index code matches.
     */
    private int marketType = 10000;
    /**
     * Index code chosen in settings; when it is blank or not found in the loaded result, the
     * market category decides what is shown.
     */
    private String marketCode;

    /**
     * Fetches all indexes, rebuilds both lists, then creates or updates the banner. With two or
     * more items the banner rotates; with exactly one it is stopped, except on first creation,
     * which always starts it.
     */
    private void loadIndexes() {
        ApiLocator.getNewsApi().getAllIndexInfo(AppSession.defaultLevel)
                .subscribe(new ValueObserver<AllIndexBean>() {

                    @Override
                    public void onResult(AllIndexBean result) {
                        // A null result or a detached fragment leaves the banner showing whatever
                        // it had before.
                        if (result == null) return;
                        if (ZsBannerFragment.this.getActivity() == null) return;
                        // Both lists are cleared before refilling, so repeated ticks do not pile
                        // up duplicates.
                        displayedIndexes.clear();
                        allIndexes.clear();
                        allIndexes.addAll(result.getIndexHK());
                        allIndexes.addAll(result.getIndexUS());
                        allIndexes.addAll(result.getIndexAShare());

                        // This probe carries only the configured code, and contains compares it
                        // through IndexBean.equals; the loop below then collects every entry whose
                        // code equals marketCode, which can be more than one.
                        IndexBean marketBean = new IndexBean();
                        if (StringUtils2.isNonBlank(marketCode)) {
                            marketBean.setIndexCode(marketCode);
                        }
                        if (StringUtils2.isNonBlank(marketCode) && allIndexes.contains(marketBean)) {
                            for (int i = 0; i < allIndexes.size(); i++) {
                                IndexBean indexBean = allIndexes.get(i);
                                if (StringUtils2.isEqualNonBlank(indexBean.getIndexCode(),marketCode)) {
                                    displayedIndexes.add(indexBean);
                                }
                            }
                        } else {
                            // 10000 港股，20000 美股，30000 A股
                            int category = StockCodeUtils.marketCategory(marketType);
                            // The category comes from marketType. A value other than the three
                            // listed categories adds nothing, and the empty check below then ends
                            // the method.
                            if (category == 10000) {
                                List<IndexBean> hk = result.getIndexHK();
                                if (hk != null && hk.size() > 0) {
                                    displayedIndexes.addAll(hk);
                                }
                            } else if (category == 20000) {
                                List<IndexBean> us = result.getIndexUS();
                                if (us != null && us.size() > 0) {
                                    displayedIndexes.addAll(us);
                                }
                            } else if (category == 30000) {
                                List<IndexBean> aShare = result.getIndexAShare();
                                if (aShare != null && aShare.size() > 0) {
                                    displayedIndexes.addAll(aShare);
                                }
                            }

                        }

                        // An empty selection returns early, so the banner keeps its previous items
                        // rather than going blank.
                        if(displayedIndexes.size()==0){
                            return;
                        }

                        if (bannerAdapter == null) {
                            bannerAdapter = new IndexBannerAdapter(displayedIndexes);
                            bannerView.setAdapter(bannerAdapter);
                            bannerView.start();
                        } else {
                            // The item count changed, so setData replaces the data. Example: going
                            // from 3 indexes to 1 stops rotation, and going from 1 to 3 restarts
                            // it.
                            if (bannerAdapter.getCachedCount() != displayedIndexes.size()) {
                                bannerAdapter.setData(displayedIndexes);
                                if (displayedIndexes.size() > 1) {
                                    if (!bannerView.isStarted()) {
                                        bannerView.start();
                                    }
                                } else {
                                    if (bannerView.isStarted()) {
                                        bannerView.stop();
                                    }
                                }

                            } else  {
                                // The count is unchanged, so with several items the data is
                                // swapped through setDataWithoutNotify and the banner keeps
                                // running; a single item goes through setData and stops rotation.
                                if (displayedIndexes.size() > 1) {
                                    bannerAdapter.setDataWithoutNotify(displayedIndexes);
                                    if (!bannerView.isStarted()) {
                                        bannerView.start();
                                    }
                                } else {
                                    bannerAdapter.setData(displayedIndexes);
                                    if (bannerView.isStarted()) {
                                        bannerView.stop();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMsg) {
                        // The placeholder is used only when there is no adapter yet: one blank
                        // IndexBean gives the banner something to bind. Later failures leave the
                        // existing adapter and its data untouched.
                        if (ZsBannerFragment.this.getActivity() == null) return;
                        List<IndexBean> list = new ArrayList<>();
                        list.add(new IndexBean());
                        if (bannerAdapter == null) {
                            bannerAdapter = new IndexBannerAdapter(list);
                            bannerView.setAdapter(bannerAdapter);
                            bannerView.start();
                        }
                    }
                });
    }

    private void setListeners() {
        // The open button and the banner itself both expand; the close button collapses through
        // SingleClickListener.
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, ZsBannerFragment.class);
                expanded = true;
                updateTabVisibility();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });
        closeButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View view) {
                expanded = false;
                updateTabVisibility();
            }
        });
        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, ZsBannerFragment.class);
                expanded = true;
                updateTabVisibility();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Runs during drags as well as on settle, so marketType tracks the page being
                // scrolled: 0 is HK, 1 is US, and any later position is A-share. This matches the
                // tab order only while market_index keeps that order.
                if(position==0){
                    marketType=10000;
                }else if(position==1){
                    marketType=20000;
                }else{
                    marketType=30000;
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        settingButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View view) {
                // The event is logged before the login check, so every tap counts even when the
                // user is sent to log in.
                EventTracker2.logContextEvent(activity, "HQDetailsIndexSetting_Clicks", "指数条增加锁定按钮点击");
                // 调转界面
                if (LoginStateUtil.needLogin()) return;
                // allIndexes stays empty until the first successful load, so the settings screen
                // cannot open before then.
                if(allIndexes.size()==0){
                    return;
                }
                Bundle b = new Bundle();
                // allIndexes is an ArrayList, which is Serializable, so it can travel in the
                // Bundle as is.
                b.putSerializable("INDEX", allIndexes);
                new CommonActivity.ActivityBuilder().setTargetClass(IndexSettingFragment.class).setBundle(b).start3(activity);
            }
        });
    }

    /**
     * Expanded shows the content panel and hides the tab row; collapsed does the opposite. Exactly
     * one of the two is visible.
     */
    private void updateTabVisibility(){
        if (expanded) {
            contentContainer.setVisibility(View.VISIBLE);
            tabContainer.setVisibility(View.GONE);
        } else {
            contentContainer.setVisibility(View.GONE);
            tabContainer.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Each timer tick refetches everything, so a changed marketCode or marketType takes effect on
     * the next tick.
     */
    @Override
    public void onTimingTick() {
        loadIndexes();
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Collapses the panel if it is open and re-reads the configured index code; the banner changes
     * only on the next tick's load.
     */
    public void refreshMarketCode(){
        if (isExpanded()) {
            expanded = false;
            updateTabVisibility();
        }
        marketCode = AppSettings.getInstance().getIndexBlockCode();
    }

    /**
     * Positions 0 to 2 get a "stock_type" value and any later position gets an empty bundle; the
     * result wraps ZsFragment for PlaceholderFragment.
     */
    protected Bundle getFragmentArgs(int position) {
        Bundle bundle = new Bundle();
        switch (position) {
            case 0:
                bundle.putInt("stock_type", 10001);
                break;
            case 1:
                bundle.putInt("stock_type", 20001);
                break;
            case 2:
                bundle.putInt("stock_type", 30001);
                break;
        }
        return PlaceholderFragment.args(ZsFragment.class, bundle);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView;
        if (!Objects.nonNull(inflater)) {
            rootView = inflater.inflate(R.layout.zsview_banner_fragment, container, false);
        } else {
            rootView = XMLParseInstrumentation.inflate(inflater, R.layout.zsview_banner_fragment, container, false);
        }
        // Read at creation; refreshMarketCode re-reads it later.
        marketCode = AppSettings.getInstance().getIndexBlockCode();
        // getInt returns 0 when "stock_type" is absent; the value sets both the initial marketType
        // and the starting tab below.
        marketType = getArguments().getInt("stock_type");
        bannerView = rootView.findViewById(R.id.verticalBanner);
        openButton = rootView.findViewById(R.id.open);
        closeButton = rootView.findViewById(R.id.close);
        settingButton = rootView.findViewById(R.id.setting);
        tabContainer = rootView.findViewById(R.id.tab);
        viewPager = rootView.findViewById(R.id.viewPager);
        tabLayout = rootView.findViewById(R.id.smartTabLayout);

        contentContainer = rootView.findViewById(R.id.content);
        String[] tabsTitle = getResources().getStringArray(R.array.market_index);
        pagerItems = new FragmentPagerItems(getContext());
        // The number of tabs equals the length of the market_index array, while getFragmentArgs
        // only knows positions 0 to 2.
        for (int i = 0; i < tabsTitle.length; i++) {
            String key = tabsTitle[i];
            pagerItems.add(FragmentInfo.of(key, PlaceholderFragment.class,
                    getFragmentArgs(i)));
        }
        pagerAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pagerItems);
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the tab count keeps every tab's fragment alive once created.
        viewPager.setOffscreenPageLimit(tabsTitle.length);
        tabLayout.setViewPager(viewPager);
        // Chooses the first tab from the argument's market: HK is tab 0, US is tab 1, and anything
        // else is tab 2.
        if (StockCodeUtils.isHkMarket(marketType)) {
            viewPager.setCurrentItem(0);
        } else if (StockCodeUtils.isUsMarket(marketType)) {
            viewPager.setCurrentItem(1);
        }else {
            viewPager.setCurrentItem(2);
        }

        // Listeners are attached only after every view above has been found, because they
        // reference those fields.
        setListeners();
        return rootView;
    }

    /**
     * Inner class, so it reaches the fragment's getActivity and getContext. Its item views are
     * created by getView and filled by bindView.
     */
    @Instrumented
    class IndexBannerAdapter extends BannerPagerAdapter<IndexBean> {

        public IndexBannerAdapter(List<IndexBean> datas) {
            super(datas);
        }

        @Override
        public View getView(VerticalBannerView banner) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            if (!Objects.nonNull(inflater)) {
                return inflater.inflate(R.layout.zsview_banner_item, banner, false);
            }
            return XMLParseInstrumentation.inflate(inflater, R.layout.zsview_banner_item, banner, false);
        }

        @Override
        public void bindView(View convertView, IndexBean data) {
            // A null item leaves the recycled view showing its previous text.
            if (data == null) return;
            TextView name = convertView.findViewById(R.id.name);
            TextView last = convertView.findViewById(R.id.Last);
            TextView zd = convertView.findViewById(R.id.Zd);
            TextView zdf = convertView.findViewById(R.id.Zdf);

            // English shows the short name, and any other language shows data.name; empty values
            // are replaced with "--" through fallbackIfEmpty.
            if (LanguageUtils.isEnglishSelected()) {
                name.setText(TextFormatUtils.fallbackIfEmpty(data.getShortName(), "--"));
            } else {
                name.setText(TextFormatUtils.fallbackIfEmpty(data.name, "--"));
            }
            last.setText(TextFormatUtils.fallbackIfEmpty(data.getLast(), "--"));
            zd.setText(TextFormatUtils.signedOrFallback(data.highAndLow, "--"));
            zdf.setText(TextFormatUtils.signedIfPositive(StringUtils2.formatPercentFixed(data.highAndLowLimited, 2), "--"));
            // All three values are colored from highAndLow, with "0" used when it is empty, so the
            // percent text follows the change value's color rather than highAndLowLimited.
            last.setTextColor(ColorUtils2.getTextColorOr(getContext(), TextFormatUtils.fallbackIfEmpty(data.highAndLow, "0"), R.color.hszq_title_text_light));
            zd.setTextColor(ColorUtils2.getTextColorOr(getContext(), TextFormatUtils.fallbackIfEmpty(data.highAndLow, "0"), R.color.hszq_title_text_light));
            zdf.setTextColor(ColorUtils2.getTextColorOr(getContext(), TextFormatUtils.fallbackIfEmpty(data.highAndLow, "0"), R.color.hszq_title_text_light));

        }
    }

}
