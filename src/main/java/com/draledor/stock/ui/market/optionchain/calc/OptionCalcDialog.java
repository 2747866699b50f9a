/*
 * Hosts the option calculator: five helpers share one CalcQueryManager and are filled from a page
 * bean that is fetched by stock code, restored from cache when the view is recreated, or supplied
 * by an OptionCombCalcController when the stock's dataType is 20005. Results return through the
 * query manager's result listener and are bound into the pricing panel. An
 * OptionCalcRefreshCoordinator is told whether the page is visible, resumed and has a view. A
 * pre-draw listener logs an analytics event whenever the risk index view moves into the visible
 * window.
 */
package com.draledor.stock.ui.market.optionchain.calc;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.hs.kmp.baselib.logger.HSKLog;
import com.dordevo.quotes.R;
import com.dordevo.quotes.ui.detail.util.DetailEventStatistics;
import com.draledor.fragment.LazyFragment;
import com.draledor.network.rx.ResultObserver;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.ui.market.optionchain.calc.bean.OptionCalcPageBean;
import com.draledor.stock.ui.market.optionchain.calc.bean.OptionalCalcResultBean;
import com.draledor.stock.ui.market.optionchain.calc.helper.CalcRateHelper;
import com.draledor.stock.ui.market.optionchain.calc.helper.SubjectPriceHelper;
import com.draledor.stock.ui.market.optionchain.calc.helper.ExpireDateHelper;
import com.draledor.stock.ui.market.optionchain.calc.helper.OptionCalcPricingPanel;
import com.draledor.stock.ui.market.optionchain.calc.helper.OptionCalcRiskRatePanel;
import com.draledor.stock.ui.market.optionchain.calc.manager.CalcQueryManager;
import com.draledor.stock.ui.market.optionchain.calc.manager.OptionCalcSensorManager;
import com.draledor.stock.ui.market.optionchain.calc.manager.DecimalInputFilter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.jetbrains.annotations.NotNull;

import app.api.market.ApiLocator;
import app.binding8.QtDialogOptionCalcBinding;

/**
 * 期权计算器。
 */
@Instrumented
public class OptionCalcDialog extends LazyFragment implements CalcQueryManager.PageListener {

	private static final int PANEL_QUANTITY = 0;
	private static final int PANEL_RATE = 1;
	private static final int PANEL_RISK = 2;
	/**
	 * Static state shared by every instance; startClickEvent turns these ints into the tab and
	 * position strings it reports.
	 */
	public static int sSelectedTab = 1;
	public static int sSelectedPosition = 1;
	public static String sTabKey = "1";
	public static String sPositionKey = "1";
	public View keyboardBgView;
	/**
	 * Scratch rectangles reused by updateRiskIndicator on each pre-draw pass instead of allocating
	 * new ones.
	 */
	private final Rect anchorRect = new Rect();
	private final Rect displayRect = new Rect();
	/**
	 * checkRiskVisibility always returns true so drawing goes on; the listener is added in
	 * onResume and removed in onPause and onDestroyView.
	 */
	private final ViewTreeObserver.OnPreDrawListener preDrawListener = () -> checkRiskVisibility();
	private StockBaseInfo stockBaseInfo;
	private String stockName = "";
	private String stockCode = "";


	private QtDialogOptionCalcBinding binding;


	private OptionCalcPricingPanel greeksHelper = new OptionCalcPricingPanel();
	private ExpireDateHelper priceHelper = new ExpireDateHelper();
	private SubjectPriceHelper quantityHelper = new SubjectPriceHelper();
	private CalcRateHelper rateHelper = new CalcRateHelper();
	private OptionCalcRiskRatePanel settingsHelper = new OptionCalcRiskRatePanel();
	private CalcQueryManager queryManager = new CalcQueryManager();
	private DecimalInputFilter calcResultListener = new DecimalInputFilter();
	private OptionCombCalcController controller;
	private OptionCalcPageBean pageBean;
	private OptionalCalcResultBean calcResult;
	private OptionCalcRefreshCoordinator refreshCoordinator;
	/**
	 * Which input last gained focus; resetFocusedPanel uses it to hide the matching keyboard.
	 */
	private int focusedPanel = PANEL_QUANTITY;
	/**
	 * Incremented on each view creation and destruction so loadOptionPage can drop late replies,
	 * e.g. a request made at 3 that returns after onDestroyView raised it to 4 is ignored.
	 */
	private int viewGeneration;
	private View contentView;
	private View riskIndexView;
	/**
	 * visibleFlag follows notifyVisible/onInvisible2, resumedFlag follows onResume/onPause, and
	 * riskIndicated holds the last risk-view visibility so the event fires only on a
	 * hidden-to-shown change.
	 */
	private boolean visibleFlag;
	private boolean resumedFlag;
	private boolean riskIndicated;

	public static void startClickEvent() {
		String tab = String.valueOf(sSelectedTab);
		String position = String.valueOf(sSelectedPosition);
		DetailEventStatistics.INSTANCE.trackOptionCalculatorDetailClick(tab, position);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		binding = QtDialogOptionCalcBinding.inflate(inflater);
		return binding.getRoot();
	}

	/**
	 * The coordinator is only paused here because it is kept across view recreation and only reset
	 * in onDestroyView.
	 */
	@Override
	public void onDestroy() {
		if (refreshCoordinator != null) {
			refreshCoordinator.pauseRefresh();
		}
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// Copies the typed underlying price into queryManager.symbol before the views are
		// released, so the query manager still holds it once the view is gone.
		if (quantityHelper.getPriceInputView() != null && quantityHelper.getPriceInputView().getText() != null) {
			queryManager.symbol = quantityHelper.getPriceInputView().getText().toString();
		}
		// Invalidates any loadOptionPage reply still pending for this view.
		viewGeneration++;
		if (refreshCoordinator != null) {
			refreshCoordinator.reset();
		}
		// The query manager outlives the view, so every callback that reaches this view's helpers
		// is detached here.
		queryManager.setResetAction(null);
		if (contentView != null && contentView.getViewTreeObserver().isAlive()) {
			contentView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
		}
		contentView = null;
		riskIndexView = null;
		// Cleared so the risk event can fire again once a new view shows the indicator.
		riskIndicated = false;
		visibleFlag = false;
		if (controller != null) {
			controller.reset();
		}
		queryManager.setResultListener(null);
		queryManager.setPageListener(null);
		binding = null;
		keyboardBgView = null;
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		// Marking the page as not resumed makes updateRefreshState report it hidden, and resetting
		// riskIndicated lets the event fire again after resuming.
		resumedFlag = false;
		riskIndicated = false;
		updateRefreshState();
		if (contentView != null && contentView.getViewTreeObserver().isAlive()) {
			contentView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		resumedFlag = true;
		if (contentView != null) {
			contentView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
		}
		updateRiskIndicator();
		updateRefreshState();
	}

	@Override
	public void onViewCreated(@NonNull @NotNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		keyboardBgView = view.findViewById(R.id.v_qt_option_calc_keyboard_bg);
		// Starts a new generation so replies tied to an earlier view are ignored.
		viewGeneration++;
		contentView = view;
		// Created once per fragment and reused across view recreations, capturing controller as it
		// is at this point.
		if (refreshCoordinator == null) {
			refreshCoordinator = new OptionCalcRefreshCoordinator(this, queryManager, controller);
		}
		queryManager.setResetAction(this::refreshRiskPanel);
		riskIndexView = view.findViewById(R.id.tv_qt_option_calc_risk_index);
		rateHelper.setActivity(getActivity());
		greeksHelper.setDialog(this);
		priceHelper.setDialog(this);
		quantityHelper.setDialog(this);
		rateHelper.setDialog(this);
		settingsHelper.setDialog(this);
		// One DecimalInputFilter instance is shared by the quantity, rate and risk helpers.
		quantityHelper.setSubManager(calcResultListener);
		rateHelper.setSubManager(calcResultListener);
		settingsHelper.setSubManager(calcResultListener);
		greeksHelper.init(view, queryManager);
		priceHelper.init(view, queryManager);
		quantityHelper.init(view, queryManager);
		rateHelper.init(view, queryManager);
		settingsHelper.init(view, queryManager);
		// The host supplies the child FragmentManager on demand and may yield null when it cannot
		// be obtained.
		priceHelper.setHost(this::getChildFragmentManagerSafe);
		greeksHelper.setBenchmarkListener(new OptionCalcPricingPanel.OptionCalcBenchmarkListener() {
			@Override
			public void onBenchmarkChange() {
				// In single-option mode with the first rate option selected, a benchmark change
				// sets the applied rate to "0", which makes the next result trigger a volatility
				// fetch instead of being shown.
				if (!queryManager.hasInterceptor() && rateHelper.selectedIndex == 0) {
					queryManager.appliedRate = "0";
				}
			}
		});
		queryManager.setResultListener(new CalcQueryManager.ResultListener() {
			@Override
			public void onResult2(OptionalCalcResultBean result) {
				// A "0" applied rate without an interceptor means volatility must be fetched
				// first, so the result is not bound yet; otherwise it goes straight to the pricing
				// panel.
				if (!queryManager.hasInterceptor() && TextUtils.equals(queryManager.appliedRate, "0")) {
					rateHelper.fetchVolatility();
				} else {
					applyResult(result);
				}
			}

		});
		queryManager.setPageListener(this);
		keyboardBgView.setOnClickListener(v -> onKeyboardBgClick(v));
		quantityHelper.getPriceInputView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Only the quantity input asks for a refresh on focus; the other two only record
				// which panel is focused.
				if (hasFocus) {
					focusedPanel = PANEL_QUANTITY;
					requestRefresh();
				}
			}
		});
		rateHelper.getValueEdit().setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					focusedPanel = PANEL_RATE;
				}
			}
		});
		settingsHelper.getRateEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					focusedPanel = PANEL_RISK;
				}
			}
		});
		// Combination stocks let the controller drive loading; otherwise a cached page bean and
		// last result are reapplied without a request, and only with no cache is the default page
		// fetched.
		if (controller != null) {
			controller.bind(view);
			controller.initialize();
		} else if (pageBean != null) {
			applyPageBean(pageBean, true);
			if (calcResult != null) {
				applyResult(calcResult);
			}
		} else {
			loadOptionPage();
		}
	}

	/**
	 * Data callback handed to the combination controller; unlike applyPageBean it leaves
	 * expiryDate and the rate helper untouched and asks for a refresh only when the controller
	 * reports ready.
	 */
	private void bindPageBean(OptionCalcPageBean bean) {
		greeksHelper.setBean(bean);
		priceHelper.setBean(bean);
		quantityHelper.setBean(bean);
		settingsHelper.setBean(bean);
		refreshCoordinator.setNeedsRefresh(controller.isReady());
		updateRefreshState();
	}

	/**
	 * fallbackEmptyRate is true on the restore path in onViewCreated and false for a freshly
	 * fetched bean; either way a refresh is marked as needed.
	 */
	private void applyPageBean(OptionCalcPageBean bean, boolean fallbackEmptyRate) {
		queryManager.expiryDate = bean.getOptionType();
		greeksHelper.setBean(bean);
		priceHelper.setBean(bean);
		if (fallbackEmptyRate) {
			quantityHelper.bindBean(bean);
			rateHelper.setPageBean(bean);
		} else {
			quantityHelper.setBean(bean);
			rateHelper.setBean(bean);
		}
		settingsHelper.setBean(bean);
		refreshCoordinator.setNeedsRefresh(true);
		updateRefreshState();
	}

	/**
	 * Hides the controller's keyboards first, then the keyboard of whichever panel last had focus.
	 */
	private void resetFocusedPanel() {
		if (controller != null) {
			controller.hideKeyboards();
		}
		switch (focusedPanel) {
			case PANEL_QUANTITY:
				quantityHelper.hideKeyboardIfFocused();
				break;
			case PANEL_RATE:
				rateHelper.hideKeyboardIfFocused();
				break;
			case PANEL_RISK:
				settingsHelper.hideRateKeyboard();
				break;
			default:
				break;
		}
	}

	@SensorsDataInstrumented
	private void onKeyboardBgClick(View view) {
		MethodInfo.onClickEventEnter(view, OptionCalcDialog.class);
		resetFocusedPanel();
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
		MethodInfo.onClickEventEnd();
	}

	private boolean checkRiskVisibility() {
		updateRiskIndicator();
		return true;
	}

	/**
	 * Reset action registered on the query manager; it forwards to refreshCoordinator.onPause(),
	 * which exists because it is created before this action is registered.
	 */
	private void refreshRiskPanel() {
		refreshCoordinator.onPause();
	}

	@Override
	public boolean parseArgs(Context context, @NonNull Bundle arguments) {
		stockBaseInfo = arguments.getParcelable("stock_base_info");
		if (stockBaseInfo != null) {
			stockCode = stockBaseInfo.stockCode;
			if (!TextUtils.isEmpty(stockBaseInfo.stockName)) {
				String[] names = stockBaseInfo.stockName.split(" ");
				if (names.length > 0) {
					stockName = names[0];
					queryManager.queryType = stockName;
				}
			}
		}
		queryManager.sortOrder = stockCode;
		// Only for dataType 20005 is a controller created, once per fragment, and installed as the
		// interceptor that the hasInterceptor checks elsewhere depend on.
		if (stockBaseInfo != null && stockBaseInfo.dataType == 20005) {
			if (controller == null) {
				controller = new OptionCombCalcController(this, queryManager, this::bindPageBean);
			}
			queryManager.setInterceptor(controller);
		}
		return super.parseArgs(context, arguments);
	}

	/**
	 * Returns null instead of throwing when the child FragmentManager is unavailable, such as when
	 * the fragment is not attached.
	 */
	private FragmentManager getChildFragmentManagerSafe() {
		try {
			return getChildFragmentManager();
		} catch (IllegalStateException e) {
			HSKLog.INSTANCE.debug("OptionCalcDialog", "setFragmentManagerCallback error: " + e);
			return null;
		}
	}

	private void loadOptionPage() {
		// The generation is captured before the request so the reply can tell whether the view it
		// was made for still exists.
		int generation = viewGeneration;
		ApiLocator.getIpoApi().getOptionCalculatorDefaultPage(stockCode).execute(new ResultObserver<OptionCalcPageBean>() {
			@Override
			public void onFailed(String msg, String code) {
				if (generation != viewGeneration || binding == null) {
					return;
				}
				super.onFailed(msg, code);
				// A failed load resets the risk rate field.
				settingsHelper.resetRiskRate();
			}

			@Override
			public void onResult(@NonNull @NotNull OptionCalcPageBean data) {
				if (generation != viewGeneration || binding == null) {
					return;
				}
				// Cached so onViewCreated can restore this page after the view is recreated
				// without another request.
				pageBean = data;
				applyPageBean(data, false);
			}
		});
	}

	private void updateRefreshState() {
		if (refreshCoordinator == null) {
			return;
		}
		// All three must hold; a resumed fragment that is not marked visible still counts as
		// hidden.
		boolean visibleToUser = visibleFlag && resumedFlag && contentView != null;
		refreshCoordinator.onVisibilityChanged(visibleToUser);
	}

	/**
	 * Visible only if the view is shown and its on-screen rect overlaps the window display frame,
	 * e.g. rect 0,1800-1080,1900 against frame 0,0-1080,1920 counts, but against a frame ending at
	 * 1700 it does not.
	 */
	private void updateRiskIndicator() {
		boolean visibleToUser = visibleFlag && resumedFlag
				&& riskIndexView != null
				&& riskIndexView.isShown()
				&& riskIndexView.getGlobalVisibleRect(anchorRect);
		if (visibleToUser) {
			riskIndexView.getWindowVisibleDisplayFrame(displayRect);
			visibleToUser = anchorRect.intersect(displayRect) && !anchorRect.isEmpty();
		}
		// Logged only on a hidden-to-shown change, so repeated pre-draw passes while visible send
		// one event.
		if (visibleToUser && !riskIndicated) {
			OptionCalcSensorManager.calculatorEvent("Calculator_Riskindicate_View", stockBaseInfo, null, null);
		}
		riskIndicated = visibleToUser;
	}

	@Override
	protected void onInvisible2() {
		visibleFlag = false;
		riskIndicated = false;
		updateRefreshState();
		super.onInvisible2();
	}

	@Override
	protected void notifyVisible(boolean isVisibleToUser) {
		super.notifyVisible(isVisibleToUser);
		visibleFlag = true;
		updateRiskIndicator();
		updateRefreshState();
	}

	/**
	 * Sets the underlying price and, in single-option mode, merges the result into the cached page
	 * bean before binding it.
	 */
	public void applyCalcResult(String price, OptionalCalcResultBean result) {
		quantityHelper.setUnderlyingPrice(price);
		if (!queryManager.hasInterceptor() && pageBean != null) {
			pageBean.applyCalculationResult(result);
		}
		applyResult(result);
	}

	public StockBaseInfo getStockInfo() {
		return stockBaseInfo;
	}

	/**
	 * Called when the quantity input gains focus; does nothing before the coordinator exists.
	 */
	public void requestRefresh() {
		if (refreshCoordinator != null) {
			refreshCoordinator.release();
		}
	}

	public void applyResult(OptionalCalcResultBean result) {
		// Only single-option results are cached, so only they are restored in onViewCreated.
		if (!queryManager.hasInterceptor()) {
			calcResult = result;
		}
		greeksHelper.bindData(result.getPrice(), result.getCompareCurrentPrice(), result.getIntrinsicValue(),
				result.getTimeValue(), result.getDelta(), result.getGamma(), result.getVega(), result.getTheta(),
				result.getRho());
	}

	/**
	 * Re-reports visibility before resuming the coordinator so it resumes with current state.
	 */
	public void onRefreshComplete() {
		updateRefreshState();
		if (refreshCoordinator != null) {
			refreshCoordinator.onResume();
		}
	}

	/**
	 * Reloads through the controller for combination stocks, otherwise refetches the default page.
	 */
	public void recalculate() {
		if (controller != null) {
			controller.initialize();
		} else {
			loadOptionPage();
		}
	}

	@Override
	public void onError() {
		settingsHelper.resetRiskRate();
	}

	@Override
	public void onPage(OptionCalcPageBean pageBean) {
		// Page updates are applied to the quantity helper only when the query manager's mode is 0.
		if (queryManager.mode != 0) {
			return;
		}
		quantityHelper.setBean(pageBean);
	}

}
