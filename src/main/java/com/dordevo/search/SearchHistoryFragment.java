/*
 * Shows search history as a row of tappable chips that collapse behind an arrow when they overflow
 * one screen width. Below it sit a pager of hot ranking lists and an AI entry shown only when a
 * gray-scale check passes. notifyVisible asks the activity's shared SearchViewModel for history,
 * and the observed result feeds renderHistory. renderHistory measures every chip to choose a
 * collapse point before refreshHistoryViews rebuilds the row. A chip tap writes its text into the
 * activity's search field, which starts the activity's own search flow. The clear button asks the
 * view model to delete history, and a successful deletion hides the section.
 */
package com.dordevo.search;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.kmp.biz.exception.HSException;
import com.hs.kmp.biz.gray.GrayScaleManager;
import com.hs.kmp.bizsearch.bean.SearchHistoryBean;
import com.dordevo.router.provider.ISearchHotTopics;
import com.dordevo.search.base.viewmodel.SearchViewModel;
import com.dordevo.search.hot.HotRefreshCallback;
import com.dordevo.search.hot.HotSearchRankingFragment;
import com.draledor.common.tools.FileCacheUtils;
import com.draledor.common.tools.FragmentHelper;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.controls.layout.FlowLayout;
import com.draledor.fragment.TabFragment;
import com.draledor.stock.bean.IndustryBlockVo;
import com.draledor.stock.bean.search.ChanceinfoBean;
import com.draledor.stock.config.MainConfigBeanKt;
import com.draledor.stock.global.AppGlobals;
import com.draledor.stock.tool.SensorsTracker;
import com.draledor.stock.tool.EventTracker2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.image.DisplayUtils;
import handler.HandlerUtil;
import router.ProviderHub;
import app.search2.SearchTrack;
import app.api2.WhiteListManager;

@Instrumented
public class SearchHistoryFragment extends TabFragment implements HotRefreshCallback {
    private static final String logTag = FileCacheUtils.getCacheSubDir("search");
    private final ISearchHotTopics hotTopics = ProviderHub.getSearchHotTopics(this);
    /**
     * Fixed to "B", so getPageCount returns 2, the tab layout stays visible and every ranking page
     * gets no_title set to true.
     */
    private final String variant = "B";
    private SearchViewModel viewModel;
    /**
     * Reset to collapsed by each renderHistory call.
     */
    private boolean arrowExpanded = false;
    List<ChanceinfoBean> chanceInfos = new ArrayList<>();
    /**
     * Last non-empty list passed to renderHistory; refreshHistoryViews rebuilds the chips from it.
     */
    private List<String> historyItems;
    /**
     * Gap added to each measured chip and to the arrow when widths are summed.
     */
    private int itemSpacing = DisplayUtils.dpToPx(AppGlobals.getApplication(), 10.0F);
    private int collapseIndex = -1;//如果为-1，则说明不需要折叠操作
    private final List<IndustryBlockVo> industryBlocks = new ArrayList<>();
    View clearHistoryButton;
    FlowLayout historyLayout;

    /**
     * Builds the expand/collapse arrow: a down arrow while the row is collapsed, an up arrow while
     * it is expanded; clicking it flips the state.
     */
    private ImageView createArrowView(LayoutInflater layoutInflater, boolean isHidden) {
        ImageView arrowView = (ImageView) (!Objects.nonNull(layoutInflater)
                ? layoutInflater.inflate(R.layout.search_history_item_arrow, historyLayout, false)
                : XMLParseInstrumentation.inflate(layoutInflater, R.layout.search_history_item_arrow, historyLayout, false));
        int arrowRes = isHidden ? R.drawable.search_history_arrow_down : R.drawable.search_history_arrow_up;
        arrowView.setColorFilter(ResourceUtils.getColor(R.color.search_item_arrow_color));
        arrowView.setImageResource(arrowRes);
        arrowView.setOnClickListener(v -> onArrowClick(v));
        return arrowView;
    }

    private TextView createHistoryItemView(LayoutInflater layoutInflater, String historyItem) {
        TextView itemView = (TextView) (!Objects.nonNull(layoutInflater)
                ? layoutInflater.inflate(R.layout.search_history_item, historyLayout, false)
                : XMLParseInstrumentation.inflate(layoutInflater, R.layout.search_history_item, historyLayout, false));
        // The text is also stored as the tag, and a click copies the tag into the search field.
        itemView.setTag(historyItem);
        itemView.setText(historyItem);
        itemView.setOnClickListener(v -> onHistoryItemClick(historyItem, v));
        return itemView;
    }

    private void observeViewModel() {
        // Observers are bound to the view lifecycle, so they detach when the view is destroyed; an
        // error renders as empty history.
        viewModel.getServicesFindData().observe(getViewLifecycleOwner(), bean -> onHistoryLoaded(bean));
        viewModel.getErrorData().observe(getViewLifecycleOwner(), error -> onHistoryError(error));
        viewModel.getDeleteStatus().observe(getViewLifecycleOwner(), deleted -> onHistoryDeleted(deleted));
    }

    @SensorsDataInstrumented
    private void onArrowClick(View view) {
        MethodInfo.onClickEventEnter(view, SearchHistoryFragment.class);
        arrowExpanded = !arrowExpanded;
        // Rebuilds from the stored list and collapseIndex without measuring again.
        refreshHistoryViews();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    private void markHistorySearch() {
        viewModel.setSearchFrom("历史搜索");
    }

    @SensorsDataInstrumented
    private void onHistoryItemClick(String historyItem, View view) {
        MethodInfo.onClickEventEnter(view, SearchHistoryFragment.class);
        // Setting the text fires the activity's text watcher synchronously, which labels the
        // search as typed and starts the search.
        EditText editText = activity.findViewById(R.id.edit_search);
        editText.setText(String.valueOf(view.getTag()));
        editText.setSelection(editText.length());

        // Posted so the history label is written after the watcher's label and replaces it.
        HandlerUtil.post(() -> markHistorySearch());

        EventTracker2.logStart("TradeEntrance_evar", "历史搜索");
        EventTracker2.logStart("CollectEntrance_evar", "历史搜索");
        SearchTrack.reportHistoryClick();
        SearchTrack.reportSearchRequest("历史搜索", historyItem);
        SearchTrack.reportHistorySearchResultClick(historyItem);
        SearchTrack.reportRecommendHistoryClick(historyItem);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    private void onHistoryLoaded(SearchHistoryBean bean) {
        // A null bean is ignored, leaving the current row as it is.
        if (bean != null) {
            renderHistory(bean.getItems());
        }
    }

    private void onHistoryError(HSException error) {
        renderHistory(null);
    }

    private void onHistoryDeleted(Boolean deleted) {
        // Only a true result clears the section.
        if (deleted) {
            renderHistory(null);
        }
    }

    private void renderHistory(List<String> historyData) {
        // Null or empty hides both the row's parent and the clear button's parent.
        if (historyData == null || historyData.isEmpty()) {
            ((View) historyLayout.getParent()).setVisibility(View.GONE);
            ((View) clearHistoryButton.getParent()).setVisibility(View.GONE);
            return;
        }

        //清除老数据
        this.historyItems = historyData;
        // Collapse state is recomputed for each new list, so an overflowing list always starts
        // collapsed.
        arrowExpanded = false;
        collapseIndex = -1;
        historyLayout.removeAllViews();

        //最大宽度是整个屏幕的宽度，左右有padding
        int padding = DisplayUtils.dpToPx(AppGlobals.getApplication(), 20.0F);
        // Usable width is the screen width less 20 dp.
        int maxWidth = DisplayUtils.getScreenWidth(AppGlobals.getApplication()) - padding;
        LayoutInflater layoutInflater = getLayoutInflater();

        List<Integer> itemWidths = new ArrayList<>();//每个item占用的宽度
        int totalWidth = 0;
        //该标志是为了判断是否需要添加折叠按钮
        boolean needCollapse = false;


        //计算每个item的宽度
        for (int i = 0; i < historyData.size(); i++) {
            TextView itemView = createHistoryItemView(layoutInflater, historyData.get(i));
            // measure(0, 0) passes unspecified measure specs, so each chip reports its natural
            // width.
            itemView.measure(0, 0);
            int w = itemView.getMeasuredWidth() + itemSpacing;
            itemWidths.add(w);
            totalWidth += w;
            // Compares the sum of all chips with a single row width; any overflow means the row
            // must collapse.
            if (totalWidth > maxWidth) {
                needCollapse = true; //宽度超过最大限制，需要折叠
            }
        }

        if (needCollapse) {
            //计算要折叠的位置
            ImageView arrowView = createArrowView(layoutInflater, true);
            arrowView.measure(0, 0);
            int arrowWidth = arrowView.getMeasuredWidth() + itemSpacing;
            int currentWidth = 0;

            // Finds the first chip that no longer fits beside the arrow; the chip before it is the
            // last one shown. With maxWidth 1000, chips of 300 and an arrow of 100: 400, 700 and
            // 1000 fit (1000 is not over), but 900 + 300 + 100 does not. That gives collapseIndex
            // 2, so three chips plus the arrow show.
            for (int i = 0; i < itemWidths.size(); i++) {
                if (currentWidth + itemWidths.get(i) + arrowWidth > maxWidth) {
                    collapseIndex = i - 1; //折叠从i-1开始
                    break;
                }
                currentWidth += itemWidths.get(i);
            }
            // A first chip too wide to sit beside the arrow yields -1 here; clamping to 0 still
            // shows that chip.
            if (collapseIndex < 0) collapseIndex = 0; //可能所有显示都超宽，至少保留一个
        }

        refreshHistoryViews();
        ((View) historyLayout.getParent()).setVisibility(View.VISIBLE);
    }

    //刷新查询历史的view
    private void refreshHistoryViews() {
        // Every call rebuilds the whole row from historyItems.
        historyLayout.removeAllViews();
        LayoutInflater inflater = getLayoutInflater();
        if (collapseIndex == -1) {
            for (String history : historyItems) {
                TextView itemView = createHistoryItemView(inflater, history);
                historyLayout.addView(itemView);
            }
            return;
        }

        if (!arrowExpanded) {
            //显示折叠状态：只显示到 collapseIndex
            for (int i = 0; i <= collapseIndex && i < historyItems.size(); i++) {
                TextView itemView = createHistoryItemView(inflater, historyItems.get(i));
                historyLayout.addView(itemView);
            }
            ImageView arrowView = createArrowView(inflater, true);
            historyLayout.addView(arrowView);
        } else {
            //展开状态：显示全部
            for (String history : historyItems) {
                TextView itemView = createHistoryItemView(inflater, history);
                historyLayout.addView(itemView);
            }
            ImageView arrowView = createArrowView(inflater, false);
            historyLayout.addView(arrowView);
        }
    }

    /**
     * Created with an empty arguments bundle.
     */
    public static SearchHistoryFragment newInstance() {
        Bundle args = new Bundle();
        SearchHistoryFragment fragment = new SearchHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onRefresh() {
        // A refresh hides the ranking pager.
        if (mViewPager != null) {
            mViewPager.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onFirstVisible() {
    }

    @Override
    protected void notifyVisible(boolean visible) {
        super.notifyVisible(visible);
        // Requests history on every visibility notification, whether the fragment is shown or
        // hidden.
        viewModel.queryHistorySearch();
    }

    @Override
    public int getPageCount() {
        if (TextUtils.equals(variant, "B")) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    @NonNull
    public Fragment getItem(int position) {
        // Each position gets a new ranking fragment; positions 0 and 1 set ranking_type to match,
        // and other positions leave it unset.
        Fragment fragment = new HotSearchRankingFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("no_title", TextUtils.equals(variant, "B"));
        switch (position) {
            case 0:
                bundle.putInt("ranking_type", 0);
                break;
            case 1:
                bundle.putInt("ranking_type", 1);
                break;
            default:
                break;
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.search_history;
    }

    @Override
    @Nullable
    public CharSequence getTabText(int position) {
        // Tab titles follow getItem's positions; any other position falls back to the first title.
        switch (position) {
            case 0:
                return getString(R.string.se_hot_search_list);
            case 1:
                return getString(R.string.se_hot_capital_inflow_list);
            default:
                return getString(R.string.se_hot_search_list);
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Fetched from the activity before the base view is created, so onViewCreated can observe
        // it. The activity owner yields the same instance SearchActivity holds.
        viewModel = new ViewModelProvider(requireActivity()).get(SearchViewModel.class);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Waits for layout so view.getHeight is known, then sizes the pager 45 dp shorter than the
        // fragment view.
        view.post(new Runnable() {
            @Override
            public void run() {
                if (mViewPager != null) {
                    ViewGroup.LayoutParams layoutParams = mViewPager.getLayoutParams();
                    layoutParams.height = view.getHeight() - DisplayUtils.dpToPx(AppGlobals.getApplication(), 45.0F);
                    mViewPager.setLayoutParams(layoutParams);
                }
            }
        });

        SearchFindFragment findFragment = new SearchFindFragment();
        // SearchFindFragment goes into R.id.search_find as a child fragment.
        FragmentHelper.addFragment(getChildFragmentManager(), findFragment, R.id.search_find);

        clearHistoryButton = view.findViewById(R.id.btn_clearHistory);
        historyLayout = view.findViewById(R.id.layout_history);
        clearHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, SearchHistoryFragment.class);
                // The outcome arrives through getDeleteStatus and onHistoryDeleted.
                viewModel.deleteHistorySearch();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        if (TextUtils.equals(variant, "A")) {
            mTabLayout.setVisibility(View.GONE);
        }

        View cll = view.findViewById(R.id.cll);
        // The AI entry shows only when the gray-scale check for the search AI business type
        // passes, and its exposure is tracked on each view creation that passes.
        boolean grayForSearchAi= GrayScaleManager.instance.checkGrayScale(WhiteListManager.BIZ_TYPE_SEARCH_AI+"");//搜索页 AI 入口
        cll.setVisibility(grayForSearchAi?View.VISIBLE:View.GONE);
        if(grayForSearchAi){
            SensorsTracker.trackEventWithoutContext("Search_ai_entry_exposure", "搜索页AI入口曝光");
            cll.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, SearchHistoryFragment.class);
                    String url = MainConfigBeanKt.getConfigByKey("AIpagelink");
                    // The configured link gets source=1 appended as a query parameter before it is
                    // opened.
                    Uri.Builder builder = Uri.parse(url).buildUpon();
                    builder.appendQueryParameter("source", "1");
                    url=builder.build().toString();
                    ProviderHub.openLiveUrl(getContext(), url);
                    SensorsTracker.trackEventWithoutContext("Search_ai_entry_click", "搜索页AI入口点击");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                }
            });
        }
        // Observed last, after historyLayout and clearHistoryButton are bound, because the
        // callbacks write to them.
        observeViewModel();
    }


}
