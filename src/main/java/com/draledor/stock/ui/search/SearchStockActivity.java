/*
 * Hosts a stock search screen that is started for a result. An empty search box shows the
 * optional-stock fragment, and typed text switches to the search fragment and forwards each
 * keyword to it. Choosing a stock in the search fragment saves it to history as name(code) and
 * returns it to the caller under the extra "stock". The click source given at start is passed to
 * both fragments through isOptionalSource, so it is read before either fragment is created.
 */
package com.draledor.stock.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welvilio.sdk.agent.engine.external.ActivityInfo;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.kmp.biz.ext.StringExtKt;
import com.dordevo.quotes.R;
import com.dordevo.search.base.StockSearchFragment;
import com.dordevo.search.base.StockSelectListener;
import com.dordevo.widget.ViewFocusHelper;
import com.draledor.activity.BaseActivity;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.common.tools.StatusBarUtils;
import com.draledor.controls.layout.FlowLayout;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.db.search.SearchHistory;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.widget.SimpleTextWatcher;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;
import java.util.Objects;

import app.stock.update.StockUpdater;

public class SearchStockActivity extends BaseActivity {

	private EditText searchEdit;
	FlowLayout history;
	View btnClearHistory;

	private StockSearchFragment searchFragment;
	private SimpleOptionalFragment optionalFragment;
	private View searchContainer;
	private View searchBar;
	/**
	 * Stays -1 when the intent carries no click source. start4Result also uses this value as the
	 * request code.
	 */
	private int clickSource = -1;

	private void initHistoryViews() {
		btnClearHistory = findViewById(R.id.btn_clearHistory);
		history = findViewById(R.id.layout_history);

		btnClearHistory.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				MethodInfo.onClickEventEnter(v, SearchStockActivity.class);
				SearchHistory.clearHistory();
				ToastUtil.showShortToast(R.string.clear_histoty_toast);
				showHistory();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				MethodInfo.onClickEventEnd();
			}
		});

		showHistory();
	}

	/**
	 * Three specific source codes count as optional sources; any other value, including -1, does
	 * not.
	 */
	private boolean isOptionalSource() {
		return clickSource == 10001
			|| clickSource == 10007
			|| clickSource == 10008;
	}

	@SensorsDataInstrumented
	private void onHistoryClick(View v) {
		MethodInfo.onClickEventEnter(v, SearchStockActivity.class);
		// Setting the chip's tag as the search text fires the text watcher, which switches to the
		// search fragment and queries it.
		searchEdit.setText(String.valueOf(v.getTag()));
		searchEdit.setSelection(searchEdit.length());
		EventTracker2.logStart("TradeEntrance_evar", "历史搜索");
		EventTracker2.logStart("CollectEntrance_evar", "历史搜索");
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		MethodInfo.onClickEventEnd();
	}

	private void showHistory() {
		List<String> list = SearchHistory.readDefaultHistory();
		// A null or empty history hides the parents of both the chip row and the clear button.
		if (list == null || list.isEmpty()) {
			((View) this.history.getParent()).setVisibility(View.GONE);
			((View) this.btnClearHistory.getParent()).setVisibility(View.GONE);
		}else {
			LayoutInflater inflater = getLayoutInflater();
			// Each chip is capped at the screen width minus 30 dp, so a long entry cannot run past
			// the row.
			int maxW = this.getResources().getDisplayMetrics().widthPixels - UiUtil.dipToPxWithContext(this, 30);
			this.history.removeAllViews();

			for (int i = 0; i < list.size(); i++) {
				TextView hisView = (TextView) (Objects.nonNull(inflater)
					? XMLParseInstrumentation.inflate(inflater, R.layout.flow_item, this.history, false)
					: inflater.inflate(R.layout.flow_item, this.history, false));
				String text = list.get(i);
				String tag;
				// Entries are saved as name(code), so the tag keeps only the part before the first
				// '('. For ABC(123) the tag is ABC, and text without '(' is used whole.
				if (text.contains("(")) {
					tag = text.substring(0, text.indexOf("("));
				}else {
					tag = text;
				}

				hisView.setTag(tag);
				hisView.setMaxWidth(maxW);
				hisView.setText(text);
				hisView.setOnClickListener(v -> onHistoryClick(v));
				this.history.addView(hisView);
			}

			((View) this.history.getParent()).setVisibility(View.VISIBLE);
			((View) this.btnClearHistory.getParent()).setVisibility(View.VISIBLE);
		}
	}

	private void initSearchFragment() {
		// Creation is posted to the search bar's queue, so the fragment does not exist until a
		// later message runs. The destroy check covers the activity ending in between, and every
		// use of searchFragment checks for null.
		searchBar.post(new Runnable() {
			@Override
			public void run() {
				if (isDestroyed()) {
					return;
				}
				searchFragment = StockSearchFragment.newInstance(50, 1, true);
				searchFragment.setHideFutures(true);
				searchFragment.setHideOptionCompose(isOptionalSource());
				searchFragment.setStockSelectListener(new StockSelectListener() {
					@Override
					public void onStockSelected(StockBaseInfo stockBaseInfo) {
						SearchHistory.addSearchHistory(String.format("%s(%s)", stockBaseInfo.stockName,
							StringExtKt.formatHashKeyPair(stockBaseInfo.stockCode, stockBaseInfo.dataType)));
						if (getActivity() instanceof SearchStockActivity) {
							((SearchStockActivity) getActivity()).returnResult(stockBaseInfo);
						}
					}
				});
				getSupportFragmentManager().beginTransaction().add(R.id.searchContainer, searchFragment)
					.commitAllowingStateLoss();
			}
		});
	}

	private void showSearchFragment() {
		// Both fragments must exist before any transaction, which makes text changes that arrive
		// before the posted setup a no-op.
		if (searchFragment == null || optionalFragment == null) {
			return;
		}
		getSupportFragmentManager().beginTransaction()
			.show(searchFragment)
			.hide(optionalFragment)
			.commitAllowingStateLoss();
		searchContainer.setVisibility(View.VISIBLE);
		findViewById(R.id.coordinator).setVisibility(View.GONE);
	}

	/**
	 * The click source is sent both as an intent extra and as the request code, so
	 * onActivityResult receives it as the request code.
	 */
	public static void start4Result(Activity activity, int clickSource) {
		Intent intent = new Intent(activity, SearchStockActivity.class);
		intent.putExtra("click_source", clickSource);
		activity.startActivityForResult(intent, clickSource);
		activity.overridePendingTransition(R.anim.slide_in_down, R.anim.activity_stay);
	}

	private void showOptionalFragment() {
		// Returns early when the search container is already hidden, so repeated empty-text events
		// do not commit extra transactions.
		if (searchContainer.getVisibility() == View.GONE
			|| searchFragment == null || optionalFragment == null) {
			return;
		}

		getSupportFragmentManager().beginTransaction()
			.hide(searchFragment)
			.show(optionalFragment)
			.commitAllowingStateLoss();
		searchContainer.setVisibility(View.GONE);
		findViewById(R.id.coordinator).setVisibility(View.VISIBLE);
	}

	@Override
	protected boolean isShouldHideInput(View v, MotionEvent event) {
		// Reports true for any touch that lands outside the search bar.
		return !UiUtil.isTouchInView(searchBar, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_stock_activity);
		if (Build.VERSION.SDK_INT >= 35) {
			StatusBarUtils.adaptTopBarView(findViewById(R.id.view_target_35));
		}

		// Read before the optional fragment is built and before the search fragment's deferred
		// setup, both of which depend on isOptionalSource.
		this.clickSource = getIntent().getIntExtra("click_source", -1);
		//搜索区
		searchBar = findViewById(R.id.layout_searchBar);
		searchEdit = findViewById(R.id.edit_search);
		ViewFocusHelper.requestFocusWhenReady(searchEdit);
		searchEdit.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Clearing the text returns to the optional view and any text shows the search
				// results. The keyword is forwarded only once the posted setup has created the
				// search fragment.
				if (TextUtils.isEmpty(s)) {
					showOptionalFragment();
				}else {
					showSearchFragment();
				}

				if (searchFragment != null) {
					searchFragment.onKeywordChanged(s.toString());
				}
			}
		});

		optionalFragment = SimpleOptionalFragment.newInstance(isOptionalSource());
		addFragment(R.id.optionalContainer, optionalFragment, false);

		searchContainer = findViewById(R.id.searchContainer);
		initSearchFragment();
		findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				MethodInfo.onClickEventEnter(v, SearchStockActivity.class);
				SearchStockActivity.this.onBackPressed();
				UiUtil.hideSoftInput(getActivity(), searchEdit);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				MethodInfo.onClickEventEnd();
			}
		});
		initHistoryViews();

		ActivityInfo.endTraceActivity(getClass().getName());
	}

	@Override
	protected void onResume() {
		ActivityInfo.resumeActivity(this.getClass().getName());
		super.onResume();
		StockUpdater.refreshStocks(mThis);
		ActivityInfo.endResumeTrace(getClass().getName());
	}

	/**
	 * Hands the chosen stock back under "stock" with RESULT_OK and closes the screen.
	 */
	public void returnResult(StockBaseInfo stockBaseInfo) {
		Intent intent = new Intent();
		intent.putExtra("stock", stockBaseInfo);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
}
