/*
 * Shows one user's stock guess records for a given week as a paged list, each row with a small
 * line chart that is fetched lazily. On first visibility, or when a SelectableItem event arrives,
 * onRefresh requests the first page, and GuessRecordRefreshCallback replaces guessList and
 * statisticsList with it. Scrolling to the end calls onLoadMore, whose GuessRecordLoadMoreCallback
 * appends the next page. Chart data is requested only for visible rows not yet marked loaded, once
 * a refresh has been laid out or scrolling stops. Each StockLineCallback result posts its row
 * index to handler, which redraws that row only if it is still visible and the list is idle.
 */
package com.draledor.stock.weibo.guess.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.community.R;
import com.draledor.common.tools.UiUtil;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.recyclerView.EdgePaddingDecoration;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.config.AppSession;
import com.draledor.stock.ui.base.loadmore.LoadMoreContainer;
import com.draledor.stock.ui.base.loadmore.LoadMoreHandler;
import com.draledor.stock.ui.base.loadmore.LoadMoreRecyclerContainer;
import com.draledor.stock.ui.widget.recyclerview.OnLoadMoreListener;
import com.draledor.stock.weibo.api.bean.ForumUser;
import com.draledor.stock.weibo.bean.SelectableItem;
import com.draledor.stock.weibo.bean.StockGuessRecordDataBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.api2.ApiProvider;
import api.ApiServices;
import app.guess.GuessRecordAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Instrumented
public class GuessRecordListFragment extends LazyFragment implements OnLoadMoreListener {
    LoadMoreRecyclerContainer loadMoreContainer;
    RecyclerView recyclerView;

    GuessRecordAdapter adapter;

    private NestedScrollView noDataView;
    private ImageView noDataIcon;
    private TextView noDataTip;
    /**
     * The callbacks clear and refill these same list objects instead of assigning new ones, and
     * the adapter is built with these references.
     */
    List<StockGuessRecordDataBean.StockGuessRecordBean> guessList = new ArrayList<>();
    List<StockGuessRecordDataBean.CountBean> statisticsList = new ArrayList<>();
    /**
     * Receives row indices from StockLineCallback. A redraw is skipped when the row is outside the
     * last recorded visible range, or when the list is scrolling or laying out, because the view
     * holder may by then be reused for another row.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AsynchronousInstrumentation.handlerMessageBegin(this, msg);
            super.handleMessage(msg);
            int index = (int) msg.obj;
            if (index >= firstVisibleIndex && index <= lastVisibleIndex) {
                if (isScrollIdle()) {
                    adapter.notifyItemChanged(index);
                }
            }
            AsynchronousInstrumentation.handlerMessageEnd();
        }
    };
    /**
     * This is the visible range as of the last onScrolled call. Both start at 0, so until
     * onScrolled first runs only row 0 passes the handler check.
     */
    private int firstVisibleIndex;
    private int lastVisibleIndex;
    /**
     * weekNo and user are read from the fragment arguments in onCreateView and are sent with every
     * page request.
     */
    private int weekNo = 0;
    private LinearLayoutManager layoutManager;
    int pageSize = 10;
    /**
     * offset is the index of the first row of the next page. It is 0 on refresh and becomes 10, 20
     * and so on as load-more adds pageSize.
     */
    private int offset = 0;
    LoadingStatusView loadingStatusView;
    private ForumUser user;

    private boolean isScrollIdle() {
        return recyclerView.getScrollState() == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !recyclerView.isComputingLayout();
    }

    /**
     * Hides the list and shows the placeholder. true selects the empty-record text and icon, and
     * false selects the no-network ones.
     */
    void applyNoDataState(boolean noData) {
        loadMoreContainer.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
        noDataView.setBackgroundColor(ResourceUtils.getColor(R.color.hs_background));
        if (noData) {
            noDataTip.setText(R.string.guess_rank_record_empty);
            noDataIcon.setImageDrawable(ResourceUtils.getDrawable(getContext(), R.drawable.view_empty_data));
        } else {
            noDataTip.setText(R.string.txt_no_network);
            noDataIcon.setImageDrawable(ResourceUtils.getDrawable(getContext(), R.drawable.view_net_err));
        }
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        onRefresh();
    }

    /***
     * 请求当前可见区域内子线图的数据
     */
    public void loadVisibleStockLines() {
        // On an empty list findFirstVisibleItemPosition returns -1, and loadStockLines skips that
        // position.
        loadStockLines(layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition());
    }

    /***
     * 根据起止坐标 对范围内的子线图执行请求
     * @param start 起点
     * @param end  终点
     */
    public void loadStockLines(int start, int end) {
        for (int i = start; i <= end; i++) {
            // The range may be stale or include -1, so bounds are checked. Rows already marked
            // loaded, whether by a success or a failure, are not requested again.
            if (i < 0 || i >= guessList.size() || guessList.get(i).isLoad()) {
                continue;
            }
            // The dashes are removed from the trade date before it is sent as the start date, so
            // "YYYY-MM-DD" becomes "YYYYMMDD".
            loadStockLine(guessList.get(i).getStockCode(), guessList.get(i).getDataType(), guessList.get(i).getTradeDate().replaceAll("-", ""), i);
        }

    }

    /***
     * 请求子线图的数据
     * @param code 编码
     * @param kType 数据类型
     * @param startDate  交易日期
     * @param position 下标
     */
    public void loadStockLine(String code, int kType, String startDate, final int position) {
        // The callback keeps the row position so it can store the result in that row and redraw it
        // there.
        StockLineCallback callback = new StockLineCallback(this, position);
        ApiProvider.getStockQuoteApi().queryMiniMinuteKline(code, 13, 1, startDate, 0, 1, kType).subscribe(callback);
    }

    /**
     * 显示加载状态，隐藏列表和空数据视图
     */
    public void showListState() {
        // Shows the status view and hides both the list and the placeholder. onRefresh switches
        // the status view to loading right after this call.
        loadingStatusView.success();
        loadingStatusView.setVisibility(View.VISIBLE);
        loadMoreContainer.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = Objects.nonNull(inflater) ? XMLParseInstrumentation.inflate(inflater, R.layout.guess_record_recycle_loadmore, null) : inflater.inflate(R.layout.guess_record_recycle_loadmore, null);
        // getArguments() must be non-null and must hold these keys, because user is dereferenced
        // for every page request.
        weekNo = getArguments().getInt("weekNo");
        user = (ForumUser) getArguments().getSerializable("ARG_DATA_USER");
        loadMoreContainer = view.findViewById(R.id.load_more);
        recyclerView = view.findViewById(R.id.recordRecycle);
        noDataView = view.findViewById(R.id.no_data);
        noDataIcon = view.findViewById(R.id.no_data_icon);
        noDataTip = view.findViewById(R.id.no_data_tip);
        loadingStatusView = view.findViewById(R.id.sticky_empty_view);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new EdgePaddingDecoration(0, UiUtil.dipToPxInt(10), 0, 0, false));
        ForumUser forumUser = AppSession.forumUser;
        // self is true only when a session user exists and its id equals the shown user's id.
        boolean self = forumUser == null ? false : user.id.equals(forumUser.id);
        adapter = new GuessRecordAdapter(getContext(), guessList, statisticsList, self) {
            @Override
            public int getLayoutId() {
                return R.layout.wb_guess_item;
            }
        };
        adapter.setMode(1);
        recyclerView.setAdapter(adapter);
        loadMoreContainer.setRecyclerLayoutManager(layoutManager);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                GuessRecordListFragment.this.onLoadMore();
            }
        });
        loadMoreContainer.setSiftEndForCoordinator(true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //主动结束滑动，立即显示最新可见的K线
                    loadStockLines(firstVisibleIndex, lastVisibleIndex);
                } else {
                    //用户移动，此时下面可能复用，不能渲染，先清除渲染任务。
                    handler.removeMessages(272);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Stores the range that the handler check and the load on scroll stop both use.
                firstVisibleIndex = layoutManager.findFirstVisibleItemPosition();
                lastVisibleIndex = layoutManager.findLastVisibleItemPosition();
            }
        });
        // The check prevents a second registration if the view is created again for the same
        // fragment instance. onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataRefresh(SelectableItem item) {
        // Any non-null SelectableItem triggers a full reload, but only while isLive() is true.
        if (isLive() && item != null) {
            onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadMore() {
        // offset moves forward before the request is sent, for example from 0 to 10 for the second
        // page.
        offset += pageSize;
        ApiServices.getSocialApi().queryStockGuessRecord(offset + "", pageSize, weekNo + "", user.memberId + "").observe(new GuessRecordLoadMoreCallback(this));
    }

    public void onRefresh() {
        // Resetting offset to 0 pairs with the refresh callback, which replaces rows instead of
        // appending them.
        offset = 0;
        showListState();
        loadingStatusView.loading();
        ApiServices.getSocialApi().queryStockGuessRecord(offset + "", pageSize, weekNo + "", user.memberId + "").observe(new GuessRecordRefreshCallback(this));
    }

}
