/*
 * Shows a paged list of announcements for the stock in stockInfo, fetched through the bond API
 * from the queryInfo path. onRetry loads the first page and replaces items, onLoadMore appends the
 * next page at offset items.size(), and reloadNotices serves the parent's pull-to-refresh. All
 * three feed the same items list into the adapter and tell loadMoreContainer whether a full page
 * means more may follow. Opened notices are kept in a SearchHistory, which sets title colours and
 * is saved on detach.
 */
package com.draledor.stock.ui.market.fragment.consult;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.quotes.R;
import com.dordevo.quotes.ui.detail.util.DetailEventStatistics;
import com.dordevo.quotes.ui.detail.util.StockDetailTracker;
import com.dordevo.widget.manager.FontManager;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.SettingsStore;
import com.draledor.common.tools.StringUtils2;
import com.draledor.controls.scrollable.ScrollableHelper;
import com.draledor.stock.bean.ConsultBean;
import com.draledor.stock.tool.SearchHistory;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;
import app.api.market.ApiLocator;
import app.api.market.MarketInfoApi;
import app.quotes.AppConfig;
import router.PageRouter;

public class NoticeFragment extends BaseConsultListFragment<ConsultBean> implements ScrollableHelper.ScrollableViewProvider {
    /**
     * Backing list shared by the adapter and all three loaders. Its size is the offset for the
     * next page.
     */
    private ArrayList<ConsultBean> items = new ArrayList<>();
    /**
     * Page size for every request. A reply shorter than this ends paging.
     */
    private int pageSize = 10;
    /**
     * Set in initView and used by every request.
     */
    private String listUrl;
    private SearchHistory searchHistory;

    /**
     * Reloads the first page each time the fragment becomes visible; becoming hidden does nothing.
     */
    @Override
    protected void notifyVisible(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            onRetry();
        }
    }

    @Override
    HeaderFooterAdapter<ConsultBean> createAdapter() {
        return new HeaderFooterAdapter<ConsultBean>(getActivity(), items,
                R.layout.fragment_notice_item) {
            @Override
            protected void convert(ItemViewHolder holder, ConsultBean item) {
                TextView title = (TextView) holder.findView(R.id.consult_title_tv);
                TextView time = (TextView) holder.findView(R.id.consult_time_tv);
                TextView grade = (TextView) holder.findView(R.id.grade);
                title.setText(item.title);
                time.setText(item.time);
                // noticeType values 1 to 4 each show a label from string resources. Any other
                // value hides the label.
                switch (StringUtils2.orDoubleDash(item.noticeType)) {
                    case "1":
                        grade.setVisibility(View.VISIBLE);
                        grade.setText(R.string.consult_yj);
                        break;
                    case "2":
                        grade.setVisibility(View.VISIBLE);
                        grade.setText(R.string.consult_nb);
                        break;
                    case "3":
                        grade.setVisibility(View.VISIBLE);
                        grade.setText(R.string.consult_zb);
                        break;
                    case "4":
                        grade.setVisibility(View.VISIBLE);
                        grade.setText(R.string.consult_jb);
                        break;
                    default:
                        grade.setVisibility(View.GONE);
                        break;
                }
                // Notices already opened use the secondary text colour, and the others use the
                // primary colour.
                if (searchHistory.hasHistory(item.id)) {
                    title.setTextColor(ResourceUtils.getColor(R.color.hs_text_second));
                } else {
                    title.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
                }
                holder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, NoticeFragment.class);
                        // Recording the id and handing the items to the adapter again redraws the
                        // list, so this title switches to the secondary colour.
                        searchHistory.addHistory(item.id);
                        adapter.setData(items);
                        // Opens the notice's contentUrl, titled with the notice string resource.
                        PageRouter.openUrlChecked(NoticeFragment.this.getActivity(), NoticeFragment.this.getString(R.string.notice), item.contentUrl);
                        DetailEventStatistics.trackStockNewsClick(item.id, item.title);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        MethodInfo.onClickEventEnd();
                    }
                });

            }
        };
    }

    /**
     * Requests the first page at offset 0. A non-empty reply replaces items, stores the newest id
     * and shows the content. An empty reply clears items and shows the empty view; a failure
     * clears items and shows the error view.
     */
    @Override
    protected void onRetry() {
        MarketInfoApi bondApi = ApiLocator.getBondApi();
        bondApi.getConsultList(
                listUrl, 1, stockInfo.stockCode,
                0, pageSize, stockInfo.dataType).request(new ValueObserver<List<ConsultBean>>() {
            @Override
            public void onResult(@NonNull List<ConsultBean> consultBean) {
                if (!CollectionUtils2.isEmptyCollection(consultBean)) {
                    items.clear();
                    items.addAll(consultBean);
                    // The first item's id is stored under stockCode + dataType + noticId. For
                    // example, code 600000 with dataType 1 gives the key 6000001noticId.
                    SettingsStore.saveStringCommit(getActivity(), stockInfo.stockCode + stockInfo.dataType + "noticId", consultBean.get(0).id);
                    showContent();
                    adapter.setData(items);
                    // With pageSize 10, a reply of 10 rows leaves loading more switched on, and a
                    // reply of 7 rows switches it off.
                    if (consultBean.size() < pageSize) {
                        loadMoreContainer.loadMoreFinish(false, false);
                    } else {
                        loadMoreContainer.loadMoreFinish(false, true);
                    }
                } else {
                    items.clear();
                    showEmpty();
                }
            }

            @Override
            public void onFailed(String error_code, String error_msg) {
                items.clear();
                showError();
            }
        });
    }

    /**
     * Requests from offset items.size(), so with 20 rows loaded the next request starts at 20. An
     * empty reply ends paging and leaves items unchanged.
     */
    @Override
    protected void onLoadMore() {
        ApiLocator.getBondApi().getConsultList(listUrl,
                1, stockInfo.stockCode, items.size(), pageSize, stockInfo.dataType)
                .request(new ValueObserver<List<ConsultBean>>() {
                    @Override
                    public void onResult(@NonNull List<ConsultBean> consultBean) {
                        if (!CollectionUtils2.isEmptyCollection(consultBean)) {
                            items.addAll(consultBean);
                            adapter.setData(items);
                            if (consultBean.size() < pageSize) {
                                loadMoreContainer.loadMoreFinish(false, false);
                            } else {
                                loadMoreContainer.loadMoreFinish(false, true);
                            }
                        } else {
                            loadMoreContainer.loadMoreFinish(false, false);
                        }
                    }
                });
    }

    /**
     * Reports the id and title of each exposed item.
     */
    @Override
    protected void onItemExposed(ConsultBean item) {
        StockDetailTracker.reportNewsExposure(item.id, item.title);
    }

    /**
     * Used by the parent's pull-to-refresh, which may come before arguments are parsed, hence the
     * null check. Unlike onRetry, it switches views directly and stores no id. An empty result
     * clears the items and shows the empty view.
     */
    public void reloadNotices() {
        if (stockInfo == null) return;
        MarketInfoApi bondApi = ApiLocator.getBondApi();
        bondApi.getConsultList(
                listUrl, 1, stockInfo.stockCode,
                0, pageSize, stockInfo.dataType).request(new ValueObserver<List<ConsultBean>>() {
            @Override
            public void onResult(@NonNull List<ConsultBean> consultBean) {
                if (!CollectionUtils2.isEmptyCollection(consultBean)) {
                    items.clear();
                    items.addAll(consultBean);
                    loadMoreContainer.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    adapter.setData(items);
                    if (consultBean.size() < pageSize) {
                        loadMoreContainer.loadMoreFinish(false, false);
                    } else {
                        loadMoreContainer.loadMoreFinish(false, true);
                    }
                } else {
                    items.clear();
                    // Unlike the empty branch in onRetry, the adapter also receives the cleared
                    // list here, so old rows disappear.
                    adapter.setData(items);
                    showEmpty();
                }
            }
        });
    }

    /**
     * Returns the list container when there are rows and the empty view otherwise, so the parent
     * nests scrolling with whichever one is showing.
     */
    @Override
    public View getScrollableView() {
        if (items.size() > 0) {
            return scrollView;
        }
        return emptyView;
    }

    /**
     * Builds the request url from AppConfig.pushToken plus the queryInfo path. SearchHistory is
     * created only once and is kept across view recreation.
     */
    @Override
    protected void initView(View rootView) {
        listUrl = AppConfig.pushToken + "/cms/iisnews/queryInfo";
        if (searchHistory == null) {
            searchHistory = new SearchHistory(getActivity(), SearchHistory.noticeType);
        }
    }

    /**
     * Saves the read notice ids when the fragment detaches.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (searchHistory != null) {
            searchHistory.saveAll();
        }
    }

    /**
     * Applies the FontManager change to this fragment, then returns the result of the base class's
     * argument parsing.
     */
    @Override
    public boolean parseArgs(Context context, @NonNull Bundle args) {
        FontManager.changeAllQuoteActivityForbid(this);
        return super.parseArgs(context, args);
    }

}
