/*
 * Shows the locally stored search history as a list under a header row that can clear it. The view
 * is built in onCreateView, and every visibility change reloads the stored history through
 * ShareStockFilter into the historyStocks list, which the adapter also holds. Rows reach back
 * through the static accessors for the selection listeners, record posting and icon updates. The
 * host must set the listeners before a row is tapped, or the tap only tracks.
 */
package com.draledor.stock.ui.search;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.kmp.biz.gray.GrayScaleManager;
import com.dordevo.quotes.R;
import com.dordevo.quotes.ui.detail.bus.LandOption;
import com.dordevo.search.base.StockSelectListener;
import com.dordevo.search.base.SearchHistoryStore;
import com.draledor.common.tools.UiUtil;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.recyclerView.SpaceItemDecoration;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.ShareStockEntity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import adapter.HeaderFooterAdapter;

import app.api2.StockHqApi;

import http.HttpCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

@SuppressWarnings("NullableProblems")
@Instrumented
public class SearchHistoryHqFragment extends LazyFragment {
	private OnStockSelectedListener otherSelectListener;
	private StockSelectListener stockSelectListener;
	private LoadingStatusView loadingView;
	/**
	 * The same list instance is handed to the adapter at creation, and refreshHistory refills it
	 * in place rather than replacing it.
	 */
	protected ArrayList<ShareStockEntity> historyStocks = new ArrayList<>();
	private HeaderFooterAdapter<ShareStockEntity> historyAdapter;

	/**
	 * These static accessors let the row and callback classes in this package reach the private
	 * members of a given fragment.
	 */
	static OnStockSelectedListener getOtherSelectListener(SearchHistoryHqFragment fragment) {
		return fragment.otherSelectListener;
	}

	static StockSelectListener getStockSelectListener(SearchHistoryHqFragment fragment) {
		return fragment.stockSelectListener;
	}

	static void sendStockRecord(SearchHistoryHqFragment fragment, String sc, String dataType) {
		fragment.postStockRecord(sc, dataType);
	}

	static void setWatchIcon(SearchHistoryHqFragment fragment, ImageView v, boolean isLand) {
		fragment.setWatchIcon(v, isLand);
	}

	/**
	 * Called only from WatchToggleListener, just before a stock is added to the watchlist, with an
	 * empty third argument.
	 */
	private void postStockRecord(final String sc, final String dataType) {
		StockHqApi.recordStockAdd(sc, dataType, "", new HttpCallback() {
			@Override
			public void onSuccess(String s) {

			}

			@Override
			public void onFailure(Call call, Exception e) {

			}
		});
	}

	/**
	 * Posts a LandOption event carrying the flag before changing the icon. True shows the delete
	 * icon because the next tap will remove the stock, and false shows the add icon.
	 */
	private void setWatchIcon(ImageView v, boolean isLand) {
		EventBus.getDefault().post(new LandOption(isLand));
		if (isLand) {
			v.setImageResource(R.drawable.icon_delete_stock);
		}else {
			v.setImageResource(R.drawable.icon_add_stock);
		}
	}

	@Override
	protected void notifyVisible(boolean visible) {
		super.notifyVisible(visible);
		refreshHistory();
	}

	protected void refreshHistory() {
		// Without an activity the store cannot be read, so the list is left unchanged.
		if (getActivity() == null) {
			return;
		}
		// The stored history is filtered before display, with a gray-scale check result as the
		// second argument.
		List<ShareStockEntity> stocks = ShareStockFilter.filterStocks(SearchHistoryStore.getSearchHistory(getActivity())
			, GrayScaleManager.INSTANCE.checkGrayScale("86"));
		historyStocks.clear();
		historyStocks.addAll(stocks);
		historyAdapter.setData(historyStocks);
		// An empty result swaps in the no-data message; otherwise the loading view shows the list.
		if (historyStocks.isEmpty()) {
			loadingView.empty(ResourceUtils.getStringById(R.string.search_history_nodate));
		}else {
			loadingView.success();
		}
	}

	public void setOtherSelectListener(OnStockSelectedListener otherSelectListener) {
		this.otherSelectListener = otherSelectListener;
	}

	public void setStockSelectListener(final StockSelectListener stockSelectListener) {
		this.stockSelectListener = stockSelectListener;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = Objects.nonNull(inflater)
			? XMLParseInstrumentation.inflate(inflater, R.layout.fragment_search_historyhq, container, false)
			: inflater.inflate(R.layout.fragment_search_historyhq, container, false);

		RecyclerView recyclerView = rootView.findViewById(R.id.recyclerview);
		loadingView = rootView.findViewById(R.id.loadingView);
		historyAdapter = new SearchHistoryAdapter(this, getActivity(), historyStocks, R.layout.qt_listitem_search_stock);
		LayoutInflater headerInflater = LayoutInflater.from(getContext());
		View header = Objects.nonNull(headerInflater)
			? XMLParseInstrumentation.inflate(headerInflater, R.layout.qt_view_drawer_header, null)
			: headerInflater.inflate(R.layout.qt_view_drawer_header, null);
		TextView textView = header.findViewById(R.id.text);
		View clear = header.findViewById(R.id.clear);
		textView.setText(R.string.search_history);
		if (clear != null) {
			//清除搜索历史记录
			clear.setOnClickListener(v -> {
				MethodInfo.onClickEventEnter(v, SearchHistoryHqFragment.class);
				loadingView.empty();
				historyAdapter.setData(new ArrayList<>());
				SearchHistoryStore.clearSearchHistory(activity);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				MethodInfo.onClickEventEnd();
			});
		}
		// Landscape uses tighter spacing: 5 dp between rows instead of 15, and a 24 dp header
		// instead of 40.
		int margin = 15;
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			margin = 5;
		}

		int height = 40;
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			height = 24;
		}

		// The header is inflated without a parent, so it has no layout params of its own; explicit
		// RecyclerView params give it full width and the chosen height.
		header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
			UiUtil.dipToPxInt(height)));
		//添加历史搜索
		historyAdapter.setHeaderView(header);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setAdapter(historyAdapter);
		recyclerView.addItemDecoration(new SpaceItemDecoration.Builder2().setShowDivider(true)
			.setSpace(UiUtil.dipToPxInt(margin)).build());
		return rootView;
	}
}
