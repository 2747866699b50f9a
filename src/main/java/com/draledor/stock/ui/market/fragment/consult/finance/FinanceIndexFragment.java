/*
 * Shows one stock's key financial indicators as a chart and up to five report rows, with three
 * fixed category tabs and a fourth "more" slot that is filled from a popup. onCreateView binds the
 * views and calls loadIndexChart with codeIndex1. The MainIndexVM callback stores the period
 * lists, currency and nested detailData, sets the tab names from the returned type, and then draws
 * the remembered tab through showChartAt. Tab clicks and PopupAdapter picks share tabIndex,
 * lastTabName and detailData, so every redraw uses the category chosen last. Picking a report type
 * maps its position to a data-type code and reloads; retry and pull-to-refresh reload
 * currentDataTypeCode.
 */
package com.draledor.stock.ui.market.fragment.consult.finance;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.kmp.biz.quote.biz.financial.bean.MainIndexChartBean;
import com.dordevo.quotes.R;
import com.dordevo.quotes.ui.detail.util.StockDetailTracker;
import com.dordevo.router.ads.bean.ADImgesBean;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.ResourceUtils;
import com.dordevo.lib.basekit.utils.DimenUtils;
import com.draledor.controls.IndicatorDialog.IndicatorBuilder;
import com.draledor.controls.IndicatorDialog.IndicatorPopup;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.tool.StockTypeUtil;
import app.web.UrlOpener;
import com.draledor.stock.ui.market.ScrollStockUI;
import com.draledor.stock.ui.market.fragment.MainIndexUi;
import com.draledor.stock.ui.market.fragment.consult.VisibleRectFragment;
import com.draledor.stock.ui.widget.FinanceChartUiModel;
import com.draledor.stock.ui.widget.FinanceChartView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrRefresh;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import app.invest.InvestTipProvider;
import callback.ResultObserver;
import handler.HandlerUtil;
import router.ProviderHub;
import stats.F10ProfileLogTask;

// 个股详情页「资料-主要指标」Tab 页。
// 使用 ViewModel + ResultObserver 接收数据回调。
@Instrumented
public class FinanceIndexFragment extends VisibleRectFragment implements View.OnClickListener, PtrRefresh {

	private View rootView; // 当前 Fragment 的根视图

	// 主要指标数据查询
	private MainIndexVM viewModel;

	private StockBaseInfo stockInfo; // 当前个股基础信息
	/**
	 * index1Text to index3Text show tabNames[0] to tabNames[2]. index4Text shows either the
	 * localized "more" string or the item picked in the index popup, and PopupAdapter compares its
	 * rows against this text to tint the current choice.
	 */
	TextView index1Text, index2Text, index3Text, index4Text;
	/**
	 * tipText and indexNameText always get the same text through setTitleTexts. reportTipText
	 * holds the report type picked in the second popup.
	 */
	TextView unitText, tipText, reportTipText, indexNameText;
	/**
	 * Each numbered triple is one report row: period, change text and amount. bindReportRows fills
	 * the rows from the top, using only periods that have data.
	 */
	TextView reportTime1Text, upValue1Text, indexValue1Text;
	TextView reportTime2Text, upValue2Text, indexValue2Text;
	TextView reportTime3Text, upValue3Text, indexValue3Text;
	TextView reportTime4Text, upValue4Text, indexValue4Text;
	TextView reportTime5Text, upValue5Text, indexValue5Text;

	/**
	 * reportRoot anchors the report-type popup. arrowRoot shows only when two or more periods have
	 * data, and valueRoot is the block that toggleChart collapses and expands.
	 */
	LinearLayout reportRoot;
	RelativeLayout arrowRoot;
	LinearLayout index4Root, valueRoot;
	/**
	 * These codes are sent to queryMainIndexChart. selectIndex maps popup positions 0 to 3 to
	 * codeIndex1, codeIndex3, codeIndex2 and codeIndex4, in that order.
	 */
	private final String codeIndex1 = "596001";
	private final String codeIndex2 = "596002";
	private final String codeIndex3 = "596003";
	private final String codeIndex4 = "596007";
	private final String codeIndex5 = "596004";
	private final String codeIndex6 = "596006";
	private final String emptyCode = "";
	RelativeLayout mainIndexLayout;
	RelativeLayout reportClickLayout;

	LinearLayout noDataLayout;
	private TextView loadingTipText;
	/**
	 * Replaced on each showPopup call. PopupAdapter reaches it through getIndicatorDialog to
	 * dismiss it after a pick.
	 */
	private IndicatorPopup indicatorDialog; // 更多菜单弹窗
	FinanceChartView chartView;

	// ============================================================
	//                    分类选中指示线
	// ============================================================
	ImageView line1Icon, line2Icon, line3Icon, line4Icon;
	ImageView arrowIcon, moreIcon, targetStudyIcon;

	/**
	 * Index i here lines up with detailData index i. Indices 3 and above are reached only from the
	 * index popup, where tab = popup position + 3.
	 */
	private String[] tabNames = null; // 各Tab名称字符串数组
	/**
	 * Read through ResourceUtils.getChineseResources, not the display resources. trackTabView
	 * sends these labels, not tabNames.
	 */
	private String[] tabLabels = null; // 各Tab名称，用于埋点上报

	/**
	 * Always replaced by a new Arrays.asList view, never changed in place. Popup position p in
	 * this list stands for tabNames[p + 3].
	 */
	private List<String> moreItems1 = new ArrayList<>(); // 「更多」弹窗中指标列表项
	/**
	 * showChartAt passes moreItems2.get(selectedPosition) to the mapper, so selectedPosition must
	 * stay inside this list.
	 */
	private List<String> moreItems2 = new ArrayList<>(); // 财报类型弹窗列表项
	private List<String> cachedList1 = new ArrayList<>();
	private List<String> cachedList2 = new ArrayList<>();
	/**
	 * showChartAt reads detailData[tab][0] and detailData[tab][1] as the two series for the
	 * mapper, so a tab needs at least two inner lists to draw. The list is set to null on failure
	 * and cleared when a response has no detail.
	 */
	List<List<List<String>>> detailData = new ArrayList<>(); // 财报指标数据
	/**
	 * Kept in step with arrowIcon: up_arrow when expanded, down_arrow when collapsed.
	 */
	private boolean chartExpanded = false; // 数值行是否已展开
	private int selectedPosition = 0; // 财报类型选中索引
	/**
	 * The sentinel "first enter" means no tab has been chosen yet. onResult then draws tab 0 and
	 * titles it with tabNames[0]; otherwise it redraws tabIndex and restores this name as the
	 * title.
	 */
	private String lastTabName = "first enter"; // 用户上次选中的分类名
	private String currency; // 图表数据货币单位
	/**
	 * Holds 0 to 2 for the fixed tabs and popup position + 3 for "more" items.
	 */
	private int tabIndex = 0; // 当前选中分类索引
	private F10ProfileLogTask statsTask; // 资料页埋点任务
	private List<String> timeList; // 财报周期列表
	/**
	 * Always the same list instance, cleared and refilled by updateXTimeList. It is given to the
	 * mapper as the chart's x-axis labels.
	 */
	private List<String> xTimeList = new ArrayList<>(); // 横坐标时间列表
	/**
	 * Reused by retry and pull-to-refresh. Only selectIndex changes it, so it stays codeIndex1
	 * until a report type is picked.
	 */
	private String currentDataTypeCode = codeIndex1; // 当前查询的 dataTypeCode

	private boolean loadFailed = false; // 是否加载失败
	LinearLayout rootAllLayout;
	LinearLayout reportDataRoot;
	RelativeLayout reportItem2, reportItem3, reportItem4, reportItem5;
	TextView noDataSuccessText;

	// 清空图表
	private void clearChart() {
		// Every no-data path empties the chart with render(null).
		chartView.render(null);
	}

	// 将 index4 label 文字恢复为"更多"
	private void resetMoreLabel() {
		// Compares against the localized string and rewrites only when they differ. This replaces
		// a label left by a popup pick with the default.
		String more = getString(R.string.cm_more);
		if (!more.equals(index4Text.getText().toString())) {
			index4Text.setText(R.string.cm_more);
		}
	}

	// 弹出选项菜单（指标列表或财报类型列表），锚点位于屏幕下半部时切换弹出方向
	private void showPopup(List<String> items, LinearLayout anchorView, boolean isIndex) {
		int width = DimenUtils.dpToPx(105);
		// Height grows by 44dp per item; for example, four items give dpToPx(176).
		int height = DimenUtils.dpToPx(items.size() * 44);
		int screenHeight = DimenUtils.getScreenHeight(activity);
		// The arrow direction (13 or 12) depends on whether index4Root's window Y is below half
		// the screen height. index4Root is used for this check even when the popup is the
		// report-type list anchored on reportRoot.
		int position = getViewY(index4Root) > (screenHeight / 2) ? 13 : 12;
		// The same list is passed as both adapter data and items, so PopupAdapter can look up the
		// clicked label by holder position.
		indicatorDialog = new IndicatorBuilder(getActivity()).width(width).height(height).arrowDirection(position)
				.bgColor(ResourceUtils.getColor(R.color.hs_foreground)).dimEnabled(true).gravity(689).arrowRatio(0.0f)
				.radius(5).dimAmount(0.2f)
				.layoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false))
				.adapter(new PopupAdapter(this, getActivity(), items, R.layout.single_pop_finance, isIndex, items))
				.create();
		// Outside touches dismiss the popup; no selection happens then.
		indicatorDialog.setOutsideDismiss(true);
		indicatorDialog.showAsDropDown(anchorView, DimenUtils.dpToPx(-6), 0);
	}

	// 财报数据行绑定，根据索引列表匹配期数与值并显示
	private void bindReportData(List<String> times, List<String> handicapList, List<String> upDownList,
			List<Integer> indices, List<TextView> mTextViews, List<TextView> mNewViews, List<TextView> mUpDownViews) {
		// A null index list means no period has data: the arrow, the whole report block and row
		// one are hidden. The method returns before the view lists, which are null on this path,
		// are read.
		if (indices == null) {
			arrowRoot.setVisibility(View.GONE);
			reportDataRoot.setVisibility(View.GONE);
			setReportVisible(false);
			return;
		}
		setReportVisible(true);
		reportDataRoot.setVisibility(View.VISIBLE);
		// 单列或无数据时隐藏箭头
		if (indices.isEmpty() || indices.size() == 1) {
			// With zero or one usable period there is nothing to expand. Zero also hides row one,
			// but reportDataRoot stays visible.
			arrowRoot.setVisibility(View.GONE);
			if (indices.isEmpty())
				setReportVisible(false);
		} else {
			arrowRoot.setVisibility(View.VISIBLE);
		}
		// Checking indices.size() first means onResult's empty path, which passes an empty list
		// with null view lists, never reads those view lists.
		if (indices.size() > 0 && mNewViews.size() > 0 && mUpDownViews.size() > 0) {
			// Row i shows period indices.get(i). For example, indices [0, 2] put times[0] in row
			// one and times[2] in row two, skipping the empty period 1. Empty value or change
			// strings show as "--".
			for (int i = 0; i < indices.size(); i++) {
				mTextViews.get(i).setText(times.get(indices.get(i)));
				if (TextUtils.isEmpty(handicapList.get(indices.get(i)))) {
					mNewViews.get(i).setText("--");
				} else {
					mNewViews.get(i).setText(handicapList.get(indices.get(i)));
				}
				mUpDownViews.get(i).setText(
						TextUtils.isEmpty(upDownList.get(indices.get(i))) ? "--" : upDownList.get(indices.get(i)));
			}
		}
	}

	// 显示无数据提示（点击可重试）
	private void showLoadingTip(boolean load, boolean error, int emptyRes) {
		// The tip is enabled, so the retry listener set in onCreateView can fire, when error is
		// false; onFailed passes false.
		noDataLayout.setVisibility(View.VISIBLE);
		loadingTipText.setText(emptyRes);
		loadingTipText.setEnabled(!error);
	}

	// --------------------- 数据展示与切换 ---------------------
	// 展示指定分类的财报图表与数据行
	private void showChartAt(int index) {
		// Empties the chart when the tab has no entry in detailData or tabNames, or has fewer than
		// two series. For example, tab 4 with a four-entry detailData is cleared.
		if (detailData == null || index < 0 || index >= detailData.size() || tabNames == null
				|| index >= tabNames.length || detailData.get(index) == null || detailData.get(index).size() < 2) {
			clearChart();
			noDataSuccessText.setVisibility(View.VISIBLE);
			clearReportValues();
			return;
		}
		// The mapper gets series 0 and 1 of the tab, the shared x-axis labels, the selected
		// report-type label and the tab name. Its model supplies the per-period amount and change
		// texts used for the rows.
		FinanceChartUiModel chartUiModel = FinanceChartDataMapper.map(detailData.get(index).get(0),
				detailData.get(index).get(1), xTimeList, moreItems2.get(selectedPosition), tabNames[index]);
		// The unit line is rewritten on every draw attempt and shows an empty currency when the
		// response had none.
		unitText.setText(ResourceUtils.getString(R.string.qt_currency) + ": " + (currency == null ? "" : currency));
		if (chartUiModel.getHasData()) {
			chartView.render(chartUiModel);
			noDataSuccessText.setVisibility(View.GONE);
			// The rows use timeList while the chart uses xTimeList; both come from the same
			// response.
			bindReportRows(timeList, chartUiModel.getAmountTexts(), chartUiModel.getYoyTexts());
		} else {
			clearChart();
			noDataSuccessText.setVisibility(View.VISIBLE);
			clearReportValues();
		}
	}

	// 显示/隐藏第一期报告的时间、涨幅与数值
	private void setReportVisible(boolean visible) {
		// Touches row one only; rows two to five are shown or hidden through reportItem2 to
		// reportItem5 in bindReportRows.
		reportTime1Text.setVisibility(visible ? View.VISIBLE : View.GONE);
		upValue1Text.setVisibility(visible ? View.VISIBLE : View.GONE);
		indexValue1Text.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	// 清空五期报值
	private void clearReportValues() {
		// Only text is reset here; row visibility stays as it was.
		reportTime1Text.setText("--");
		reportTime2Text.setText("--");
		reportTime3Text.setText("--");
		reportTime4Text.setText("--");
		reportTime5Text.setText("--");

		indexValue1Text.setText("--");
		indexValue2Text.setText("--");
		indexValue3Text.setText("--");
		indexValue4Text.setText("--");
		indexValue5Text.setText("--");

		upValue1Text.setText("--");
		upValue2Text.setText("--");
		upValue3Text.setText("--");
		upValue4Text.setText("--");
		upValue5Text.setText("--");
	}

	// 设置 tipText 和 indexNameText 为指定文本
	private void setTitleTexts(String text) {
		tipText.setText(text);
		indexNameText.setText(text);
	}

	// 按非空数据筛选财报数据行并绑定
	private void bindReportRows(List<String> time, List<String> amounts, List<String> upDown) {
		// A missing or empty list returns early and leaves the rows showing their previous text.
		if (time == null || time.size() <= 0 || amounts == null || amounts.size() <= 0 || upDown == null
				|| upDown.size() <= 0)
			return;
		// A period counts if either its amount or its change is non-empty. The loop runs over
		// time.size(), so amounts and upDown must be at least that long.
		List<Integer> nonEmptyIndices = new ArrayList<>();
		for (int i = 0; i < time.size(); i++) {
			if (!"".equals(amounts.get(i)) || !"".equals(upDown.get(i))) {
				nonEmptyIndices.add(i);
			}
		}
		// With no usable period, bindReportData's null branch hides the report block.
		if (nonEmptyIndices.size() == 0) {
			bindReportData(time, amounts, upDown, null, null, null, null);
		} else {
			// 按非空数量隐藏多余行
			if (nonEmptyIndices.size() == 1) {
				// Row n is visible exactly when at least n periods have data. The first n time,
				// value and change views are passed in row order, matching the order of
				// nonEmptyIndices.
				reportItem2.setVisibility(View.GONE);
				reportItem3.setVisibility(View.GONE);
				reportItem4.setVisibility(View.GONE);
				reportItem5.setVisibility(View.GONE);
				List<TextView> mTextViews = new ArrayList<>();
				mTextViews.add(reportTime1Text);
				List<TextView> mNewViews = new ArrayList<>();
				mNewViews.add(indexValue1Text);
				List<TextView> mUpDownViews = new ArrayList<>();
				mUpDownViews.add(upValue1Text);
				bindReportData(time, amounts, upDown, nonEmptyIndices, mTextViews, mNewViews, mUpDownViews);
			} else if (nonEmptyIndices.size() == 2) {
				reportItem2.setVisibility(View.VISIBLE);
				reportItem3.setVisibility(View.GONE);
				reportItem4.setVisibility(View.GONE);
				reportItem5.setVisibility(View.GONE);
				List<TextView> mTextViews = new ArrayList<>();
				mTextViews.add(reportTime1Text);
				mTextViews.add(reportTime2Text);
				List<TextView> mNewViews = new ArrayList<>();
				mNewViews.add(indexValue1Text);
				mNewViews.add(indexValue2Text);
				List<TextView> mUpDownViews = new ArrayList<>();
				mUpDownViews.add(upValue1Text);
				mUpDownViews.add(upValue2Text);
				bindReportData(time, amounts, upDown, nonEmptyIndices, mTextViews, mNewViews, mUpDownViews);
			} else if (nonEmptyIndices.size() == 3) {
				reportItem2.setVisibility(View.VISIBLE);
				reportItem3.setVisibility(View.VISIBLE);
				reportItem4.setVisibility(View.GONE);
				reportItem5.setVisibility(View.GONE);
				List<TextView> mTextViews = new ArrayList<>();
				mTextViews.add(reportTime1Text);
				mTextViews.add(reportTime2Text);
				mTextViews.add(reportTime3Text);
				List<TextView> mNewViews = new ArrayList<>();
				mNewViews.add(indexValue1Text);
				mNewViews.add(indexValue2Text);
				mNewViews.add(indexValue3Text);
				List<TextView> mUpDownViews = new ArrayList<>();
				mUpDownViews.add(upValue1Text);
				mUpDownViews.add(upValue2Text);
				mUpDownViews.add(upValue3Text);
				bindReportData(time, amounts, upDown, nonEmptyIndices, mTextViews, mNewViews, mUpDownViews);
			} else if (nonEmptyIndices.size() == 4) {
				reportItem2.setVisibility(View.VISIBLE);
				reportItem3.setVisibility(View.VISIBLE);
				reportItem4.setVisibility(View.VISIBLE);
				reportItem5.setVisibility(View.GONE);
				List<TextView> mTextViews = new ArrayList<>();
				mTextViews.add(reportTime1Text);
				mTextViews.add(reportTime2Text);
				mTextViews.add(reportTime3Text);
				mTextViews.add(reportTime4Text);
				List<TextView> mNewViews = new ArrayList<>();
				mNewViews.add(indexValue1Text);
				mNewViews.add(indexValue2Text);
				mNewViews.add(indexValue3Text);
				mNewViews.add(indexValue4Text);
				List<TextView> mUpDownViews = new ArrayList<>();
				mUpDownViews.add(upValue1Text);
				mUpDownViews.add(upValue2Text);
				mUpDownViews.add(upValue3Text);
				mUpDownViews.add(upValue4Text);
				bindReportData(time, amounts, upDown, nonEmptyIndices, mTextViews, mNewViews, mUpDownViews);
			} else if (nonEmptyIndices.size() == 5) {
				// Five is the largest count with a branch; with six or more usable periods no
				// branch runs and the rows keep their earlier contents.
				reportItem2.setVisibility(View.VISIBLE);
				reportItem3.setVisibility(View.VISIBLE);
				reportItem4.setVisibility(View.VISIBLE);
				reportItem5.setVisibility(View.VISIBLE);
				List<TextView> mTextViews = new ArrayList<>();
				mTextViews.add(reportTime1Text);
				mTextViews.add(reportTime2Text);
				mTextViews.add(reportTime3Text);
				mTextViews.add(reportTime4Text);
				mTextViews.add(reportTime5Text);

				List<TextView> mNewViews = new ArrayList<>();
				mNewViews.add(indexValue1Text);
				mNewViews.add(indexValue2Text);
				mNewViews.add(indexValue3Text);
				mNewViews.add(indexValue4Text);
				mNewViews.add(indexValue5Text);

				List<TextView> mUpDownViews = new ArrayList<>();
				mUpDownViews.add(upValue1Text);
				mUpDownViews.add(upValue2Text);
				mUpDownViews.add(upValue3Text);
				mUpDownViews.add(upValue4Text);
				mUpDownViews.add(upValue5Text);
				bindReportData(time, amounts, upDown, nonEmptyIndices, mTextViews, mNewViews, mUpDownViews);
			}
		}
	}

	// 更新横坐标时间列表
	private void updateXTimeList(List<String> times) {
		// Clearing first means a null times leaves an empty axis, not stale labels.
		xTimeList.clear();
		if (times != null) {
			xTimeList.addAll(times);
		}
	}

	// 上报个股详情页-资料-财报主要指标曝光埋点
	private void trackTabView() {
		// Tab_Name falls back to empty when tabIndex is past tabLabels, for example a popup item
		// whose pos + 3 exceeds the label array.
		String tabName = "";
		if (tabLabels != null && tabIndex < tabLabels.length) {
			tabName = tabLabels[tabIndex];
		}
		// Needs stockInfo, which onCreateView reads from the arguments before any click or
		// visibility callback.
		EventTracker2.logEventArgs("StockPage_Fncl_keyView", "个股详情页-资料-财报主要指标曝光",
				new String[] { "Datatype", StockTypeUtil.getMarketName(stockInfo.dataType) },
				new String[] { "Stock_ID", stockInfo.stockCode }, new String[] { "Tab_Name", tabName });
	}

	// 获取 View 在 Window 中的 Y 坐标，用于判断弹窗方向
	private int getViewY(View view) {
		// Returning 0 for a missing view makes showPopup choose direction 12.
		if (view == null)
			return 0;
		int[] location = new int[2];
		// The second element of the window location holds the vertical position.
		view.getLocationInWindow(location);
		return location[1];
	}

	// 绑定所有点击监听器（分类切换、更多弹窗、行情跳转等）
	private void bindClickListeners() {
		// 四个分类Tab的点击事件统一设置监听器
		index1Text.setOnClickListener(this);
		index2Text.setOnClickListener(this);
		index3Text.setOnClickListener(this);
		// The fourth tab listens on its root layout, not on index4Text, so onClick matches
		// finance_index_4_root.
		index4Root.setOnClickListener(this);

		// reportRoot opens the report-type popup. arrowRoot, reportClickLayout and valueRoot all
		// call toggleChart, and mainIndexLayout opens MainIndexUi.
		reportRoot.setOnClickListener(this);
		arrowRoot.setOnClickListener(this);

		mainIndexLayout.setOnClickListener(this);
		reportClickLayout.setOnClickListener(this);
		valueRoot.setOnClickListener(this);
	}

	// 根据市场与返回的类型配置Tab名称数组及更多菜单列表
	private void configureTabs(String type) {
		// Only types "0", "1" and "2" set specific tab names here. Any other type falls back to the
		// non-financial tab names and keeps the previous "more" list. A null type also resets the
		// "more" list. Other dataType values keep what loadTabConfig set.
		if (10000 == stockInfo.dataType) {
			// On the default path tabLabels is not touched, so it keeps what loadTabConfig last
			// set.
			tabNames = ResourceUtils.getStringArray2(R.array.index_no_finance_hk);
			if (type != null) {
				switch (type) {
				case "0":
					tabNames = ResourceUtils.getStringArray2(R.array.index_no_finance_hk);
					tabLabels = ResourceUtils.getChineseResources(activity).getStringArray(R.array.index_no_finance_hk);
					moreItems1 = Arrays.asList(ResourceUtils.getStringArray2(R.array.index_no_finance_hk_more));
					break;
				case "1":
					tabNames = ResourceUtils.getStringArray2(R.array.index_finance_hk);
					tabLabels = ResourceUtils.getChineseResources(activity).getStringArray(R.array.index_finance_hk);
					moreItems1 = Arrays.asList(ResourceUtils.getStringArray2(R.array.index_finance_hk_more));
					break;
				case "2":
					tabNames = ResourceUtils.getStringArray2(R.array.index_insurance_hk);
					tabLabels = ResourceUtils.getChineseResources(activity).getStringArray(R.array.index_insurance_hk);
					moreItems1 = Arrays.asList(ResourceUtils.getStringArray2(R.array.index_insurance_hk_more));
					break;
				}
			} else {
				moreItems1 = Arrays.asList(ResourceUtils.getStringArray2(R.array.index_no_finance_hk_more));
			}

			// The report-type list is reset for every type value, including null and unknown ones.
			moreItems2 = Arrays.asList(ResourceUtils.getStringArray2(R.array.finance_report_hk_chart));
			// Only the three fixed labels are written; index4Text keeps "more" or the picked item.
			if (tabNames != null) {
				index1Text.setText(tabNames[0]);
				index2Text.setText(tabNames[1]);
				index3Text.setText(tabNames[2]);
			}

		} else if (20000 == stockInfo.dataType) {
			tabNames = ResourceUtils.getStringArray2(R.array.index_us);
			tabLabels = ResourceUtils.getChineseResources(activity).getStringArray(R.array.index_us);
			index1Text.setText(tabNames[0]);
			index2Text.setText(tabNames[1]);
			index3Text.setText(tabNames[2]);
			moreItems1 = Arrays.asList(ResourceUtils.getStringArray2(R.array.index_us_more));
			moreItems2 = Arrays.asList(ResourceUtils.getStringArray2(R.array.finance_report_us));
		}
	}

	// 加载广告位投资教育入口
	private void loadAdBanner() {
		// The callback can arrive after the view is gone, so isLive is checked before
		// targetStudyIcon is touched. Without a bean the icon keeps its layout visibility.
		InvestTipProvider.getInstance().queryTip(22, new InvestTipProvider.TipCallback() {
			@Override
			public void onTip(ADImgesBean.DataBean bean) {
				if (isLive() && bean != null) {
					targetStudyIcon.setVisibility(View.VISIBLE);
					targetStudyIcon.setOnClickListener(new View.OnClickListener() {
						@Override
						@SensorsDataInstrumented
						public void onClick(View v) {
							MethodInfo.onClickEventEnter(v, FinanceIndexFragment.class);
							// The tracking event depends on the market check; the redirect URL is
							// then opened for either market.
							if (StockCodeUtils.isHkMarket(stockInfo.dataType))
								EventTracker2.logContextEvent(getActivity(), "hk_main_target_invest", "港股个股详情主要指标投教入口");
							else
								EventTracker2.logContextEvent(getActivity(), "us_main_target_invest", "美股个股详情主要指标投教入口");
							UrlOpener.INSTANCE.openUrl(getActivity(), bean.getRedirectUrl());
							SensorsDataAutoTrackHelper.trackViewOnClick(v);
							MethodInfo.onClickEventEnd();
						}
					});
				}
			}
		});
	}

	// ---------------------- 网络请求与数据处理 ----------------------
	// 加载指定维度的财报数据（通过 ViewModel 发起请求），处理成功/失败回调及数据映射
	private void loadIndexChart(String dataTypeCode) {
		// Runs before every request, so tab labels and menus match the market even if the request
		// fails. configureTabs may override them later from the response type.
		loadTabConfig();
		viewModel.queryMainIndexChart(this, dataTypeCode, new ResultObserver<MainIndexChartBean>() {
			@Override
			public void onResult(@NonNull MainIndexChartBean data) {
				// Results that arrive once activity is null are dropped.
				if (activity != null) {
					// An empty detail clears the cached data and currency and empties the chart.
					// The report block is then hidden through bindReportData with an empty index
					// list and null view lists.
					if (CollectionUtils2.isEmptyCollection(data.getDetail())) {
						if (detailData != null)
							detailData.clear();
						currency = "";

						clearChart();

						List<String> emptyHandicapList = new ArrayList<>();
						bindReportData(timeList, emptyHandicapList, emptyHandicapList, new ArrayList<>(), null, null,
								null);
						noDataSuccessText.setVisibility(View.VISIBLE);
						return;
					}
					// When data arrives, the error tip is hidden and the content layers are shown
					// again, undoing what onFailed did.
					noDataLayout.setVisibility(View.GONE);
					reportDataRoot.setVisibility(View.VISIBLE);
					rootAllLayout.setVisibility(View.VISIBLE);
					reportDataRoot.setVisibility(View.VISIBLE);

					// 保存期数信息、日期列表、货币单位和详细数据
					timeList = data.getTime();
					updateXTimeList(data.getXTime());
					currency = data.getCurrency();
					detailData = data.getDetail();
					// The response type can swap the fixed tab names and the "more" list for one
					// of the alternative sets.
					configureTabs(data.getType());

					if (detailData == null || detailData.isEmpty()) {
						noDataSuccessText.setVisibility(View.VISIBLE);
					} else {
						// Reusing tabIndex means a refresh or a report-type switch keeps the
						// category the user was on, including a popup tab.
						if ("first enter".equals(lastTabName)) {
							showChartAt(0);
						} else {
							showChartAt(tabIndex);
						}
					}
					// The title is restored from lastTabName, so a popup pick's name survives a
					// reload.
					if (!"first enter".equals(lastTabName)) {
						setTitleTexts(lastTabName);
					} else {
						if (tabNames != null) {
							setTitleTexts(tabNames[0]);
						}
					}
				}
			}

			@Override
			public void onFailed(String message, String code) {
				// detailData is nulled even when the fragment is gone, so later tab clicks show
				// the no-data text rather than stale data.
				detailData = null;
				if (isLive()) {
					// Shows the retry tip, hides the rows, resets the tabs to the market defaults
					// and empties the chart.
					loadFailed = true;
					showLoadingTip(false, false, R.string.tip_no_data);
					reportDataRoot.setVisibility(View.GONE);
					loadTabConfig();
					clearChart();
				}
			}
		});
	}

	// 控制财报数值行的显示/隐藏（点击折叠/展开）
	private void toggleChart() {
		// arrowRoot is GONE whenever fewer than two periods have data, so the rows cannot expand
		// then.
		if (arrowRoot.getVisibility() == View.GONE)
			return; // 单列数据不允许展开
		if (!chartExpanded) {
			// Each click flips the state; the arrow icon and chartExpanded change together with
			// valueRoot's visibility.
			valueRoot.setVisibility(View.VISIBLE);
			arrowIcon.setImageResource(R.drawable.up_arrow);
			chartExpanded = true;
		} else {
			valueRoot.setVisibility(View.GONE);
			arrowIcon.setImageResource(R.drawable.down_arrow);
			chartExpanded = false;
		}
	}

	// 加载Tab配置（按市场刷新Tab名称和更多菜单）
	private void loadTabConfig() {
		// Each market branch runs only while the fragment is attached, because it reads resources
		// and the activity. Any other dataType keeps the earlier arrays.
		if (10000 == stockInfo.dataType) {
			if (isAdded()) {
				moreItems1 = Arrays.asList(ResourceUtils.getStringArray2(R.array.index_no_finance_hk_more));
				moreItems2 = Arrays.asList(ResourceUtils.getStringArray2(R.array.finance_report_hk_chart));
				tabNames = ResourceUtils.getStringArray2(R.array.index_no_finance_hk);
				tabLabels = ResourceUtils.getChineseResources(activity).getStringArray(R.array.index_no_finance_hk);
			}
		} else if (20000 == stockInfo.dataType || 20009 == stockInfo.dataType) {
			if (isAdded()) {
				moreItems1 = Arrays.asList(ResourceUtils.getStringArray2(R.array.index_us_more));
				moreItems2 = Arrays.asList(ResourceUtils.getStringArray2(R.array.finance_report_us));
				tabNames = ResourceUtils.getStringArray2(R.array.index_us);
				tabLabels = ResourceUtils.getChineseResources(activity).getStringArray(R.array.index_us);
			}
		} else if (30000 == stockInfo.dataType) {
			if (isAdded()) {
				moreItems1 = Arrays.asList(ResourceUtils.getStringArray2(R.array.index_no_finance_a_more));
				moreItems2 = Arrays.asList(ResourceUtils.getStringArray2(R.array.finance_report_a_chart));
				tabNames = ResourceUtils.getStringArray2(R.array.index_no_finance_a);
				tabLabels = ResourceUtils.getChineseResources(activity).getStringArray(R.array.index_no_finance_a);
			}
		}
		// tabNames must have at least three entries. The title follows tabIndex only when it is in
		// range; for example, index 5 with a five-name array leaves the title unchanged.
		if (tabNames != null) {
			index1Text.setText(tabNames[0]);
			index2Text.setText(tabNames[1]);
			index3Text.setText(tabNames[2]);
			if (tabIndex < tabNames.length) {
				setTitleTexts(tabNames[tabIndex]);
			}
		}
	}

	// ========== 嵌套滚动容器 & 刷新回调 ==========

	// --------------------- 生命周期与滚动/下拉刷新接口 ---------------------
	// 提供给嵌套滚动容器使用，获取当前滚动容器视图
	@Override
	public View getScrollContainer() {
		// Returns the view of the host's current fragment, which need not be this one, and returns
		// null when the host is not a ScrollStockUI.
		FragmentActivity activity = getActivity();

		// 检查当前Activity是否是ScrollStockUI的实例
		if (activity instanceof ScrollStockUI) {
			ScrollStockUI scrollStockUI = (ScrollStockUI) activity;
			return scrollStockUI.getCurrentFragment().getView();
		} else {
			return null;
		}
	}

	// 页面可见性变化回调，启动/停止资料埋点统计任务
	@Override
	public void onVisibilityChanged(boolean visible) {
		// Created once and reused, so removeCallbacks cancels the same runnable that postDelayed
		// queued.
		if (statsTask == null) {
			statsTask = new F10ProfileLogTask(stockInfo.stockCode, stockInfo.dataType, "财报-主要指标");
		}
		if (visible && isVisibleToUser()) {
			// 延迟3秒发送资料埋点
			HandlerUtil.postDelayed(statsTask, 3000L);
		} else {
			HandlerUtil.getHandler().removeCallbacks(statsTask);
		}
		// The exposure event is sent only when the page becomes visible.
		if (visible && isVisibleToUser()) {
			trackTabView();
		}
	}

	// 页面标题
	@Nullable
	@Override
	protected String getPageTitle() {
		// Fixed title that this page reports to its base class.
		return "主要指标";
	}

	// 返回嵌套滚动容器需要用到的View ID集合
	@NotNull
	@Override
	public int[] getScrollableViewIds() {
		// Both ids are returned for the nested-scroll container to use.
		return new int[] { R.id.scrollableLayout, R.id.scroll_finance };
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		// Every branch runs between the instrumentation enter and end calls.
		MethodInfo.onClickEventEnter(v, FinanceIndexFragment.class);
		// Fixed tabs draw from the cached detailData without a new request. Each one resets the
		// "more" label, highlights itself, updates the title and lastTabName, sets tabIndex and
		// sends the exposure event.
		if (v.getId() == R.id.finance_index_1) {
			resetMoreLabel();
			// Passing false gives the "more" tab its unselected corner icon.
			highlightTab(index1Text, index2Text, index3Text, index4Text, line1Icon, line2Icon, line3Icon, line4Icon,
					false);

			if (detailData != null && detailData.size() > 0) {
				showChartAt(0);
			} else {
				noDataSuccessText.setVisibility(View.VISIBLE);
			}
			if (tabNames != null) {
				setTitleTexts(tabNames[0]);
				lastTabName = tabNames[0];
			}
			tabIndex = 0;
			resetMoreLabel();
			trackTabView();
		} else if (v.getId() == R.id.finance_index_2) {
			resetMoreLabel();
			if (tabNames != null)
				lastTabName = tabNames[1];
			tabIndex = 1;
			highlightTab(index2Text, index1Text, index3Text, index4Text, line2Icon, line3Icon, line4Icon, line1Icon,
					false);

			if (detailData != null && detailData.size() > 0) {
				showChartAt(1);
			} else {
				noDataSuccessText.setVisibility(View.VISIBLE);
			}
			if (tabNames != null) {
				setTitleTexts(tabNames[1]);
			}
			trackTabView();

		} else if (v.getId() == R.id.finance_index_3) {
			resetMoreLabel();
			if (tabNames != null)
				lastTabName = tabNames[2];
			tabIndex = 2;
			highlightTab(index3Text, index1Text, index2Text, index4Text, line3Icon, line1Icon, line2Icon, line4Icon,
					false);

			if (detailData != null && detailData.size() > 0) {
				showChartAt(2);
			} else {
				noDataSuccessText.setVisibility(View.VISIBLE);
			}
			if (tabNames != null) {
				setTitleTexts(tabNames[2]);
			}
			trackTabView();

		} else if (v.getId() == R.id.finance_index_4_root) {
			// A popup opens only when its list exists: items in moreItems1 pick tabs, and items in
			// moreItems2 pick report types.
			if (moreItems1 != null)
				showPopup(moreItems1, index4Root, true);
		} else if (v.getId() == R.id.finance_report_root) {
			if (moreItems2 != null)
				showPopup(moreItems2, reportRoot, false);
		} else if (v.getId() == R.id.finance_arrow_root) {
			toggleChart();
		} else if (v.getId() == R.id.finance_main_index) {
			// Passes the parcel under the same stock_base_info key that this fragment reads in
			// onCreateView.
			Intent intent = new Intent();
			intent.setClass(getActivity(), MainIndexUi.class);
			Bundle bd = new Bundle();
			bd.putParcelable("stock_base_info", stockInfo);
			intent.putExtras(bd);
			getActivity().startActivity(intent);
			StockDetailTracker.reportStockModuleClick(stockInfo, "资料-财报", "主要指标");
		} else if (v.getId() == R.id.finance_report_click1) {
			toggleChart();
		} else if (v.getId() == R.id.finance_value_root) {
			toggleChart();
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		MethodInfo.onClickEventEnd();
	}

	// 高亮指定Tab并更新更多Tab的角标图标
	private void highlightTab(TextView sel, TextView u1, TextView u2, TextView u3, ImageView selIcon, ImageView isIcon1,
			ImageView isIcon2, ImageView isIcon3, boolean isFlag) {
		// One tab gets the accent color and its indicator line; the other three get the primary
		// color, with their lines INVISIBLE so the layout keeps their space.
		sel.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
		u1.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
		u2.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
		u3.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
		selIcon.setVisibility(View.VISIBLE);
		isIcon1.setVisibility(View.INVISIBLE);
		isIcon2.setVisibility(View.INVISIBLE);
		isIcon3.setVisibility(View.INVISIBLE);
		// Only PopupAdapter passes true, when the "more" tab itself is the one selected.
		if (isFlag) {
			moreIcon.setImageResource(R.drawable.corner);
		} else {
			moreIcon.setImageResource(R.drawable.corner_unselect_night);
		}
	}

	// 选定财报类型后，保存位置并加载对应的财报图表数据
	private void selectIndex(int position) {
		// Stored before the reload so showChartAt labels the chart with the new report type.
		selectedPosition = position;
		List<String> dataTypeCodeList = new ArrayList<>();
		// All three market branches map positions the same way; for example, position 1 requests
		// codeIndex3. Any other dataType builds no list, so nothing loads. position must be below
		// 4.
		if (10000 == stockInfo.dataType) {
			dataTypeCodeList.add(codeIndex1);
			dataTypeCodeList.add(codeIndex3);
			dataTypeCodeList.add(codeIndex2);
			dataTypeCodeList.add(codeIndex4);
		} else if (20000 == stockInfo.dataType || 20009 == stockInfo.dataType) {
			dataTypeCodeList.add(codeIndex1);
			dataTypeCodeList.add(codeIndex3);
			dataTypeCodeList.add(codeIndex2);
			dataTypeCodeList.add(codeIndex4);
		} else if (30000 == stockInfo.dataType) {
			dataTypeCodeList.add(codeIndex1);
			dataTypeCodeList.add(codeIndex3);
			dataTypeCodeList.add(codeIndex2);
			dataTypeCodeList.add(codeIndex4);
		}
		if (dataTypeCodeList.size() > 0) {
			currentDataTypeCode = dataTypeCodeList.get(position);
			loadIndexChart(dataTypeCodeList.get(position));
		}
	}

	// 供 PopupAdapter 访问本页状态与方法
	static void bindTabViews(FinanceIndexFragment fragment, TextView sel, TextView u1, TextView u2, TextView u3,
			ImageView selIcon, ImageView isIcon1, ImageView isIcon2, ImageView isIcon3, boolean isFlag) {
		fragment.highlightTab(sel, u1, u2, u3, selIcon, isIcon1, isIcon2, isIcon3, isFlag);
	}

	static String[] getTabNames(FinanceIndexFragment fragment) {
		return fragment.tabNames;
	}

	static void setTitleText(FinanceIndexFragment fragment, String text) {
		fragment.setTitleTexts(text);
	}

	static void setLastTabName(FinanceIndexFragment fragment, String name) {
		fragment.lastTabName = name;
	}

	static void setTabIndex(FinanceIndexFragment fragment, int index) {
		fragment.tabIndex = index;
	}

	static void selectChartAt(FinanceIndexFragment fragment, int index) {
		fragment.showChartAt(index);
	}

	static void trackTabView(FinanceIndexFragment fragment) {
		fragment.trackTabView();
	}

	static void selectIndexAt(FinanceIndexFragment fragment, int position) {
		fragment.selectIndex(position);
	}

	static IndicatorPopup getIndicatorDialog(FinanceIndexFragment fragment) {
		return fragment.indicatorDialog;
	}

	// --------------------- 布局初始化 ---------------------
	// 绑定布局中所有View控件引用
	private void initView(View rootView) {
		// The view model is built here from stockCode and dataType, so stockInfo must be set
		// before initView runs.
		viewModel = new MainIndexVM(stockInfo.stockCode, String.valueOf(stockInfo.dataType));
		// 分类Tab指示线
		line1Icon = rootView.findViewById(R.id.finance_index_line_1);
		line2Icon = rootView.findViewById(R.id.finance_index_line_2);
		line3Icon = rootView.findViewById(R.id.finance_index_line_3);
		line4Icon = rootView.findViewById(R.id.finance_index_line_4);

		index1Text = rootView.findViewById(R.id.finance_index_1);
		index2Text = rootView.findViewById(R.id.finance_index_2);
		index3Text = rootView.findViewById(R.id.finance_index_3);
		index4Text = rootView.findViewById(R.id.finance_index_4);

		chartView = rootView.findViewById(R.id.finance_chart_view);
		unitText = rootView.findViewById(R.id.finance_unit); // 图表单位
		tipText = rootView.findViewById(R.id.finance_index_tip);

		reportTipText = rootView.findViewById(R.id.finance_tip_report);
		index4Root = rootView.findViewById(R.id.finance_index_4_root);
		reportRoot = rootView.findViewById(R.id.finance_report_root); // 财报类型容器
		arrowRoot = rootView.findViewById(R.id.finance_arrow_root);
		valueRoot = rootView.findViewById(R.id.finance_value_root);

		arrowIcon = rootView.findViewById(R.id.finance_arrow_iv); // 箭头图标（切换展开/收起）
		indexNameText = rootView.findViewById(R.id.finance_index_name);

		reportTime1Text = rootView.findViewById(R.id.finance_report_time_1);
		upValue1Text = rootView.findViewById(R.id.finance_up_value_1);
		indexValue1Text = rootView.findViewById(R.id.finance_index_value_1);
		reportTime2Text = rootView.findViewById(R.id.finance_report_time_2);
		upValue2Text = rootView.findViewById(R.id.finance_up_value_2);
		indexValue2Text = rootView.findViewById(R.id.finance_index_value_2);
		reportTime3Text = rootView.findViewById(R.id.finance_report_time_3);
		upValue3Text = rootView.findViewById(R.id.finance_up_value_3);
		indexValue3Text = rootView.findViewById(R.id.finance_index_value_3);
		reportTime4Text = rootView.findViewById(R.id.finance_report_time_4);
		upValue4Text = rootView.findViewById(R.id.finance_up_value_4);
		indexValue4Text = rootView.findViewById(R.id.finance_index_value_4);
		reportTime5Text = rootView.findViewById(R.id.finance_report_time_5);
		upValue5Text = rootView.findViewById(R.id.finance_up_value_5);
		indexValue5Text = rootView.findViewById(R.id.finance_index_value_5);

		// 主要指标
		mainIndexLayout = rootView.findViewById(R.id.finance_main_index);
		reportClickLayout = rootView.findViewById(R.id.finance_report_click1); // 点击切换折叠/展开

		// 无数据提示层
		noDataLayout = rootView.findViewById(R.id.finance_chart_no_data);
		moreIcon = rootView.findViewById(R.id.finance_more_iv); // 「更多」按钮图标

		rootAllLayout = rootView.findViewById(R.id.finance_root_all);
		reportDataRoot = rootView.findViewById(R.id.finance_report_data_root);
		reportItem2 = rootView.findViewById(R.id.finance_report_item_2);
		reportItem3 = rootView.findViewById(R.id.finance_report_item_3);
		reportItem4 = rootView.findViewById(R.id.finance_report_item_4);
		reportItem5 = rootView.findViewById(R.id.finance_report_item_5);
		noDataSuccessText = rootView.findViewById(R.id.finance_chart_no_data_success);
		targetStudyIcon = rootView.findViewById(R.id.target_study);
		// Initial unit label before any currency arrives; showChartAt appends the currency later.
		unitText.setText(ResourceUtils.getString(R.string.qt_currency) + ": ");
	}

	// 创建视图，绑定控件并加载初始数据
	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		rootView = !Objects.nonNull(inflater)
				? inflater.inflate(R.layout.qt_fragment_finance_index, container, false)
				: XMLParseInstrumentation.inflate(inflater, R.layout.qt_fragment_finance_index, container, false);
		// The arguments must carry stock_base_info; initView and every later handler read
		// stockInfo.
		stockInfo = getArguments().getParcelable("stock_base_info");
		initView(rootView);

		// This tip shows on failure, and tapping it retries the last requested code.
		loadingTipText = rootView.findViewById(R.id.loading_tip_chart);
		loadingTipText.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View view) {
				MethodInfo.onClickEventEnter(view, FinanceIndexFragment.class);
				loadIndexChart(currentDataTypeCode);
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
				MethodInfo.onClickEventEnd();
			}
		});
		bindClickListeners();
		loadIndexChart(codeIndex1); // 初始加载主要指标（codeIndex1）数据

		// Starts after the first data request; its result only affects targetStudyIcon.
		loadAdBanner();
		return rootView;
	}

	// 下拉刷新回调，重新加载财报数据
	@Override
	public void onPtrRefresh() {
		// Reloads the current report type; the selected tab survives because onResult redraws
		// tabIndex.
		loadIndexChart(currentDataTypeCode);
	}

}
