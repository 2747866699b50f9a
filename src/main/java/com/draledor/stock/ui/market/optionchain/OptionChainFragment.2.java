package com.draledor.stock.ui.market.optionchain;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.google.android.material.tabs.TabLayout;
import com.hs.kmp.biz.common.library.MR;
import com.hs.kmp.biz.quote.option.OptionDirectionFilter;
import com.hs.kmp.biz.quote.option.bean.BaseLineListBean;
import com.hs.kmp.biz.quote.option.bean.ExpireDateBean;
import com.hs.kmp.biz.quote.option.bean.OptionBaseBean;
import com.hs.kmp.biz.quote.options.bean.CombExpireDate;
import com.hs.kmp.biz.quote.options.bean.OptionCombinationQuoteVo;
import com.dordevo.option.OptionStrategyUtil;
import com.dordevo.quotes.R;
import com.dordevo.quotes.util.QuoteUtils;
import com.dordevo.quotes.vm.QuoteDetailVM;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.text.CustomTextView;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.optionchain.bean.ExpireDateBeanWrap;
import com.draledor.stock.ui.market.optionchain.bean.OptionComboRowBean;
import com.draledor.stock.ui.market.optionchain.combo.OptionComboRowMapper;
import com.draledor.stock.ui.market.optionchain.strategy.OptionChainStrategy;
import com.draledor.stock.ui.market.optionchain.util.OptionBaseBeanCache;
import com.draledor.stock.ui.market.optionchain.util.OptionChainHelper;
import com.draledor.stock.ui.market.optionchain.util.OptionChainUtils;
import com.draledor.stock.ui.market.optionchain.util.OptionItemHelper;
import com.draledor.stock.ui.market.optionchain.vm.OptionChainLoadState;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import j$.util.Objects;
import font.FontType;
import app.log.Logger;
import base.presenter.Presenter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

@Instrumented
public class OptionChainFragment<P extends Presenter> extends NewOptionChainFragment<BaseLineListBean, P> implements LifecycleHost, OptionChainChangeListener {
    private OptionChainStrategy strategy;
    View emptyView;
    @Nullable
    private String expireDateKey;
    @Nullable
    private String expireDateLabel;
    @Nullable
    private String expireDateValue;
    TabLayout tabLayout;
    private TextView titleView;
    private LoadingStatusView loadingView;
    private float atmPrice;
    private OptionChainHelper chainHelper;
    protected int chainType;
    private String codeText;
    private String indexCategory;
    private String specialSymbol;
    private ExpireDateBean expireDateBean;
    private QuoteDetailVM quoteDetailVM;
    private String quoteKey;
    private String altText;
    private int displayCountIndex;
    private final List<BaseLineListBean> baseLines;
    private final OptionBaseBeanCache beanCache;
    private List<OptionComboRowBean> comboRows;
    private final Map<String, OptionCombinationQuoteVo> quoteMap;
    private List<CombExpireDate> combExpireDates;
    private final Map<String, ChainCacheEntry> cachedFrames;
    private boolean isRowsReady;
    protected String stockCode;
    protected int strategyId;
    private final List<String> expireDates;
    private final List<ExpireDateBeanWrap> expireDateWraps;

    /**
     * 当前设置的展示条数，下标越界时返回 0
     */
    private int getDisplayCount() {
        List<?> counts = Arrays.asList(ResourceUtils.getStringArray(R.array.option_chain_setting_diplay_counts));
        int index = this.displayCountIndex;
        if (index >= 0 && index < counts.size()) {
            return StringUtils2.toInt((CharSequence) counts.get(this.displayCountIndex));
        }
        return 0;
    }

    @SensorsDataInstrumented
    private void onSpreadViewClick(View view) {
        MethodInfo.onClickEventEnter(view, OptionChainFragment.class);
        showTradeSessionDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * 以平值位置为中心，向两侧截取指定条数
     */
    private List<BaseLineListBean> limitAroundAtm(List<BaseLineListBean> list, int count) {
        // At or under the limit, a copy of the whole list is returned so callers never share the
        // input list.
        if (list.size() <= count) {
            return new ArrayList<>(list);
        }
        int right = countChildRows(list);
        List<BaseLineListBean> result = new ArrayList<>();
        int left = right - 1;
        while (result.size() < count) {
            if (left >= 0) {
                result.add(0, list.get(left));
                left--;
            }
            if (right < list.size()) {
                result.add(result.size(), list.get(right));
                right++;
            }
        }
        return result;
    }

    static void toggleOrientation(OptionChainFragment<?> fragment) {
        fragment.toggleScreenOrientation();
    }

    @SensorsDataInstrumented
    private void onDirectionClick(View view) {
        MethodInfo.onClickEventEnter(view, OptionChainFragment.class);
        checkDirectionAllowed();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    private void refreshTabState() {
        if (!OptionStrategyUtil.isOneLeg(strategyId)) {
            // Multi-leg: an ungrouped view rebuilds the combination tabs, and a grouped one only
            // shows loading.
            if (!isGrouped() && !combExpireDates.isEmpty()) {
                refreshComboExpireTabs();
                return;
            }
            if (isGrouped()) {
                showLoading();
                return;
            }
        } else if (!CollectionUtils2.isEmptyCollection(viewModel.getAllEvents())) {
            if (isGrouped() && !expireDates.isEmpty() && !isDataEmpty()) {
                updateParentItems(expireDates, expireDateWraps);
                return;
            }
            if (!isGrouped() && !expireDates.isEmpty() && tabLayout.getChildCount() > 0) {
                populateTabs(tabLayout, expireDates, expireDateWraps, null);
            }
        }
    }

    private void reloadPosition(boolean isDefault, boolean cleanTab) {
        // cleanTab saves the current tab's key, title and symbol so populateTabs can reselect it.
        // Otherwise the values saved earlier are copied back into the expire-date fields.
        if (cleanTab) {
            String selected = getSelectedExpireDateKey();
            if (!TextUtils.isEmpty(selected)) {
                codeText = selected;
                indexCategory = getSelectedTitle();
                specialSymbol = getSelectedSymbol();
            }
        } else if (!TextUtils.isEmpty(codeText)) {
            expireDateKey = codeText;
            expireDateLabel = indexCategory;
            expireDateValue = specialSymbol;
        }
        resetSelection();
        selectedExpireDate = null;
        expireDateBean = null;
        atmPrice = 0.0F;
        // The grouped layout hides the tab strip and requests with index -2. The tab layout uses
        // -1 instead, after clearing tabs, widths and base lines and rebuilding views.
        if (isGrouped()) {
            if (isDefault) {
                reloadDefault();
            }
            setExpireDates(expireDates, expireDateWraps);
            requestOptionChain("", -2, "", "", null);
            tabLayout.setVisibility(View.GONE);
            return;
        }
        tabLayout.removeAllTabs();
        clearWidthState();
        // INVISIBLE keeps the strip's space in the layout while tabs are rebuilt.
        tabLayout.setVisibility(View.INVISIBLE);
        baseLines.clear();
        if (getView() != null) {
            super.initViews(getView());
        }
        requestOptionChain("", -1, "", "", null);
    }

    private void loadExpireData(String expireDate, int index, String category, String symbol, String extra,
                                @Nullable ExpireDateBean bean) {
        if (shouldSkipRequest()) {
            return;
        }
        // Multi-leg strategies always use the combination chain request. They never read the
        // single-leg bean cache.
        if (!OptionStrategyUtil.isOneLeg(strategyId)) {
            requestComboChain(index);
            return;
        }
        long delay = viewModel.getRequestDelay(index);
        // The start time is taken before the cache check, so both the cached and the network paths
        // receive the same start time.
        long currentTimeMillis = System.currentTimeMillis();
        String selected = selectedExpireDate;
        boolean empty = TextUtils.isEmpty(expireDate);
        OptionBaseBean cachedBean;
        if (empty) {
            cachedBean = beanCache.get(expireDate);
        } else if (!TextUtils.isEmpty(selected) && selected.contains(expireDate)) {
            cachedBean = beanCache.get(selected);
        } else {
            cachedBean = null;
        }
        if (cachedBean != null) {
            final OptionBaseBean baseBean = cachedBean;
            postWhenReady(delay, () -> queryOptionBase(expireDate, index, baseBean, currentTimeMillis, delay));
            return;
        }
        // The callback captures the selection as it was when the request was made. Expiration and
        // settlement types are null when no bean is given.
        OptionChainUtils.INSTANCE.queryOptionChainBaseFrameUs(this, stockCode, expireDate, category, symbol, extra,
                bean != null ? bean.getExpirationType() : null, bean != null ? bean.getSettlementDateType() : null,
                new OptionBaseFrameCallback(this, delay, selected, expireDate, index, currentTimeMillis));
    }

    @SensorsDataInstrumented
    private void onFilterClick(View view) {
        MethodInfo.onClickEventEnter(view, OptionChainFragment.class);
        showAlternateMode();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    private void updateTabPositionFlags() {
        if (tabLayout != null && viewModel != null) {
            boolean singleLeg = OptionStrategyUtil.isOneLeg(strategyId);
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null && tab.getCustomView() instanceof CustomTextView) {
                    View customView = tab.getCustomView();
                    Object tag = customView.getTag();
                    String selectExpireDate;
                    if (tag instanceof String) {
                        selectExpireDate = (String) tag;
                    } else {
                        selectExpireDate = null;
                    }
                    // Single-leg tabs need a String tag to check positions. The combination check
                    // receives the tag even when it is null. Tabs whose custom view is not a
                    // CustomTextView are left untouched.
                    boolean hasPosition = singleLeg
                            ? selectExpireDate != null && viewModel.hasPosition(selectExpireDate)
                            : viewModel.hasComboPosition(selectExpireDate, strategyId);
                    customView.setTag(R.id.qt_id_option_tab_has_position, Boolean.valueOf(hasPosition));
                }
            }
        }
    }

    private void toggleScreenOrientation() {
        // Reported before the multi-leg check, so the toast path is counted too. Only single-leg
        // strategies rotate.
        reportShowType();
        if (!OptionStrategyUtil.isOneLeg(strategyId)) {
            ToastUtil.showShortText(getString(MR.strings.INSTANCE.getOptions_app_2_19().getResourceId()));
            return;
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Landscape is entered fullscreen, and the flag is cleared again on the way back to
            // portrait.
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        EventTracker2.logPair("OptionsChain_trandpositionClicks", "期权链横屏击数");
    }

    @SensorsDataInstrumented
    private void onAdjustClick(View view) {
        MethodInfo.onClickEventEnter(view, OptionChainFragment.class);
        showStrategySettingDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    private void updateBottomPadding() {
        if (recyclerView != null && quoteDetailVM.isVisible()
                && (quoteDetailVM.isPanelExpanded() || recyclerView.getPaddingBottom() != 0)) {
            // Padding equals the panel height plus the bottom bar minus the filter bar, floored at
            // 0. For example, 300 + 56 - 80 gives 276. A non-zero padding is still recomputed
            // after the panel stops being expanded.
            applyBottomPadding(Math.max(0, quoteDetailVM.getPanelHeight() + quoteDetailVM.getBottomBarHeight() - getFilterBarHeight()));
        }
    }

    private void selectTab(int position) {
        selectTabAtWithFlag(position, false);
    }

    @SensorsDataInstrumented
    private void onChainViewClick(View view) {
        MethodInfo.onClickEventEnter(view, OptionChainFragment.class);
        showChainViewSettings();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    private void renderLoadState(@Nullable OptionChainLoadState state) {
        // A null state, or any missing view, leaves the UI unchanged.
        if (state != null && getView() != null && emptyView != null && loadingView != null) {
            boolean loading = state.getPhase() == OptionChainLoadState.Phase.LOADING;
            boolean error = state.getPhase() == OptionChainLoadState.Phase.ERROR;
            if (loading) {
                statusView.loading();
            } else if (error) {
                statusView.failed();
            } else {
                statusView.success();
            }
            View mask = loadingMask;
            if (mask != null) {
                // The mask stays visible for both loading and error, and hides only on success or
                // empty.
                mask.setVisibility(!loading && !error ? View.GONE : View.VISIBLE);
            }
            // A non-negative parent position means a single group is loading, so the inline loader
            // is shown there.
            if (state.getLoadingParentPosition() >= 0) {
                loadingView.loading("");
            } else {
                loadingView.success();
            }
            boolean empty = state.getPhase() == OptionChainLoadState.Phase.EMPTY;
            if (empty) {
                TextView messageView = (TextView) emptyView.findViewById(R.id.no_data_msg);
                if (messageView != null) {
                    messageView.setText(getEmptyTextRes());
                }
            }
            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
    }

    private void selectTabAtWithFlag(int newPosition, boolean isTouchScroll) {
        applyDirectionFilter(newPosition, isTouchScroll, null);
    }

    /**
     * 计算价差列表，保留最多两位小数并去掉末尾的 0
     */
    private List<Float> calculateSpreads(List<BaseLineListBean> list) {
        // Returns null, not an empty list, when spreads are unsupported, the level is 0 or less,
        // or the list is null or empty.
        if (strategy.supportsSpread() && strategy.getSpreadLevel() > 0 && list != null && list.size() > 0) {
            // Strikes within 0.001 of each other compare as equal, so near-duplicate float spreads
            // collapse to the first one added. The set iterates in ascending order.
            Set<Float> spreads = new TreeSet<>((left, right) -> {
                if (Math.abs(left.floatValue() - right.floatValue()) < 0.001) {
                    return 0;
                }
                if (left - right > 0.0F) {
                    return 1;
                }
                return -1;
            });
            List<Float> strikes = getStrikePrices(list);
            // collectSpreads receives the spread level minus one. Each strike is paired only with
            // the strikes after it, starting at i + 1.
            int level = strategy.getSpreadLevel() - 1;
            int next;
            for (int i = 0; i < strikes.size(); i = next) {
                next = i + 1;
                collectSpreads(strikes, spreads, level, next, strikes.get(i).floatValue());
            }
            Logger.info("OptionChainFragment", "calculateSpread: " + list.size() + " - " + spreads.size());
            Iterator<Float> iterator = spreads.iterator();
            List<Float> result = new ArrayList<>();
            while (iterator.hasNext()) {
                float value = iterator.next();
                String text = String.valueOf(value);
                int dotIndex = text.lastIndexOf('.');
                // Only values printed with more than two decimals are rounded, HALF_UP. For
                // example, 1.2345 becomes 1.23, while 1.25 stays as it is.
                if (dotIndex != -1 && dotIndex < text.length() - 3) {
                    value = new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).floatValue();
                }
                // The cast truncates toward zero. Whole values such as 5.0 skip the text trimming
                // and are added unchanged.
                float integerPart = (int) value;
                if (value != integerPart) {
                    String rounded = String.valueOf(value);
                    int roundedDotIndex = rounded.lastIndexOf('.');
                    int length = rounded.length();
                    // Trailing '0' characters are trimmed back toward the dot. If only zeros
                    // remain after the dot, the integer part is used instead.
                    while (length > roundedDotIndex) {
                        length--;
                        if (rounded.charAt(length) != '0') {
                            break;
                        }
                    }
                    if (length == roundedDotIndex) {
                        result.add(Float.valueOf(integerPart));
                        continue;
                    }
                    length++;
                    result.add(Float.valueOf(Float.parseFloat(rounded.substring(0, length))));
                    continue;
                }
                result.add(Float.valueOf(value));
            }
            Logger.debug("OptionChainFragment", "calculateSpread2: " + list.size() + " - " + result.size());
            return result;
        }
        return null;
    }

    @SensorsDataInstrumented
    private void onExpireIntervalClick(View view) {
        MethodInfo.onClickEventEnter(view, OptionChainFragment.class);
        showDefaultMode();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    private void applyDefaultStrategy() {
        // Mapping is skipped unless the fragment is live.
        if (!isLive()) {
            return;
        }
        showBaseLines(OptionComboRowMapper.toBaseLineList(comboRows, quoteMap, getCurrentTitleText()));
    }

    private void applyDirectionFilter(int newPosition, boolean isTouchScroll, @Nullable OptionDirectionFilter filter) {
        applyTabSelection(newPosition, isTouchScroll, filter, true);
    }

    /**
     * 构建到期日 tab，事件日期插入事件标记
     */
    private void populateTabs(TabLayout tabs, List<String> dates, List<ExpireDateBeanWrap> wraps, OptionBaseBean bean) {
        if (tabs.getChildCount() != 0) {
            tabs.removeAllTabs();
        }
        clearWidthState();
        int selectIndex;
        // selectIndex stays -1 until the first real date tab is built. After that it holds that
        // tab's index, which event markers before it shift.
        if (CollectionUtils2.isEmptyCollection(dates)) {
            selectIndex = 0;
        } else {
            selectIndex = -1;
        }
        List<String> positions = viewModel.getPositions(dates);
        Logger.debug("OptionChainFragment", "addChildTab events: " + viewModel.getAllEvents());
        int padding = UiUtil.dp2px(4);
        int eventCount = 0;
        for (int i = 0; i < positions.size(); i++) {
            String date = positions.get(i);
            OptionChainEvent event = viewModel.getEvent(date);
            if (event != null) {
                eventCount++;
                addEventMarker(tabs, event);
            } else {
                // Event dates take a tab slot but have no wrap, so the wrap index skips them. With
                // positions [d1, event, d2], d2 at i = 2 reads wraps[1].
                ExpireDateBeanWrap wrap = wraps.get(i - eventCount);
                TabLayout.Tab tab = tabs.newTab();
                CustomTextView view = new CustomTextView(activity);
                view.setPadding(0, padding, 0, padding);
                view.setTextFontType(FontType.DIGIT);
                view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
                view.setTextColor(ResourceUtils.getColor(R.color.qt_option_data_color));
                view.setGravity(Gravity.CENTER);
                view.setSingleLine(true);
                view.setEllipsize(null);
                String label = date.replace(".", "-");
                String key = OptionChainUtils.INSTANCE.bindExpireTabText(view, label, wrap, 14, true);
                view.setTag(key);
                view.setTag(R.id.qt_id_option_tab_raw_text, view.getText());
                boolean hasPosition = viewModel.hasPosition(key);
                view.setTag(R.id.qt_id_option_tab_has_position, Boolean.valueOf(hasPosition));
                tab.setCustomView(view);
                boolean first = selectIndex == -1;
                // Only the first date tab is cached with the bean passed in. A null bean is cached
                // as well.
                if (first) {
                    beanCache.put(key, bean, true);
                }
                String symbol = "";
                boolean selected;
                // Selection priority is: the current selected key first, then the date, category
                // and symbol saved by reloadPosition, and otherwise the first date tab.
                if (!TextUtils.isEmpty(selectedExpireDate)) {
                    selected = Objects.equals(key, selectedExpireDate);
                    if (selected) {
                        codeText = date;
                        indexCategory = wrap.getExpireDateBean() != null ? wrap.getExpireDateBean().getIndexOptionCategory() : "";
                        if (wrap.getExpireDateBean() != null) {
                            symbol = wrap.getExpireDateBean().getSpecialSymbol();
                        }
                        specialSymbol = symbol;
                        expireDateBean = wrap.getExpireDateBean();
                    }
                } else if (!TextUtils.isEmpty(codeText)) {
                    String category = wrap.getExpireDateBean() != null ? wrap.getExpireDateBean().getIndexOptionCategory()
                            : "";
                    if (wrap.getExpireDateBean() != null) {
                        symbol = wrap.getExpireDateBean().getSpecialSymbol();
                    }
                    selected = TextUtils.equals(date, codeText) && TextUtils.equals(indexCategory, category)
                            && TextUtils.equals(specialSymbol, symbol);
                    if (selected) {
                        selectedExpireDate = key;
                        expireDateBean = wrap.getExpireDateBean();
                    }
                } else {
                    if (first) {
                        selectedExpireDate = key;
                    }
                    selected = first;
                }
                // The tab count is read before addTab, so it is this tab's own index. The click
                // listener captures it.
                int tabCount = tabs.getTabCount();
                selectIndex = first ? tabCount : selectIndex;
                tab.view.setOnClickListener(v -> onExpireFilterClick(tabCount, tabs, key, tab, date, wrap, v));
                tabs.addTab(tab, selected);
                tabs.setVisibility(View.VISIBLE);
            }
        }
        viewModel.bindTabLayout(tabs);
        // At 80dp per tab, a strip wider than the screen scrolls, so parent views are kept from
        // intercepting its touches.
        if (UiUtil.dp2px(positions.size() * 80) > getResources().getDisplayMetrics().widthPixels) {
            QuoteUtils.INSTANCE.setDisallowIntercept(tabs, getArguments());
        }
        int selectedTabPosition = tabs.getSelectedTabPosition();
        // If nothing matched, the saved restore fields are cleared and the first wrap is requested
        // at index 0. Its key gets "(W)" for category "3", or the special symbol in parentheses.
        if (selectedTabPosition == -1) {
            codeText = null;
            indexCategory = null;
            specialSymbol = null;
            selectedExpireDate = null;
            if (selectIndex >= 0 && selectIndex < tabs.getTabCount()) {
                tabs.selectTab(tabs.getTabAt(selectIndex));
            }
            if (!expireDateWraps.isEmpty()) {
                ExpireDateBean firstBean = expireDateWraps.get(0).getExpireDateBean();
                String expireDate = firstBean.getExpireDate();
                if (TextUtils.equals("3", firstBean.getIndexOptionCategory())) {
                    expireDate = expireDate + "(W)";
                } else if (OptionChainUtils.INSTANCE.hasSpecialSymbol(firstBean)) {
                    expireDate = expireDate + "(" + firstBean.getSpecialSymbol() + ")";
                }
                selectedExpireDate = expireDate;
                expireDateBean = firstBean;
                requestOptionChain(firstBean.getExpireDate(), 0, firstBean.getIndexOptionCategory(),
                        firstBean.getSpecialSymbol(), null);
            }
            // Forces the scroll back to the start whenever nothing was selected.
            selectedTabPosition = 0;
        }
        scrollTabTo(tabs, selectedTabPosition);
    }

    private float getEdgeStrikePrice(List<BaseLineListBean> list, boolean ascending, boolean last) {
        if (CollectionUtils2.isEmptyCollection(list)) {
            return 0.0F;
        }
        // "last" means the end of the price order, not the list position. When descending, the
        // first element is used instead. An empty list gives 0.
        if (ascending) {
            return OptionItemHelper.parsePrice(getStrikePriceText(list.get(last ? list.size() - 1 : 0)));
        }
        return OptionItemHelper.parsePrice(getStrikePriceText(list.get(!last ? list.size() - 1 : 0)));
    }
}
