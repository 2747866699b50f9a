/*
 * Collapsible container that embeds one OptionCalcDialog as a child fragment and forwards its own
 * arguments to it, so both use the same stock. Tapping the top background toggles the static
 * sExpanded flag, showing or hiding the content and swapping the arrow icon. Tapping the title
 * queries InvestTipProvider for tip 152 and opens the returned redirect URL. The calculator view
 * event is logged once per instance, the first time the fragment is both visible and expanded, and
 * again each time the user expands it.
 */
package com.draledor.stock.ui.market.optionchain.calc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.dordevo.quotes.ui.detail.util.DetailEventStatistics;
import com.dordevo.router.ads.bean.ADImgesBean;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.ScrollStockUI;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import ui.scroll.ScrollableViewHost;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import app.invest.InvestTipProvider;
import router.ProviderHub;

/**
 * 期权计算器入口容器。
 */
@Instrumented
public class OptionCalcEntranceFragment extends LazyFragment implements ScrollableViewHost {
	/**
	 * Static, so the expanded or collapsed choice applies to every instance, including ones
	 * created later.
	 */
	public static boolean sExpanded = true;
	private static final int iconUpRes = R.drawable.icon_qt_option_calc_up;
	private static final int iconDownRes = R.drawable.icon_qt_option_calc_down;
	private View topBgView;
	private StockBaseInfo stockBaseInfo;
	private TextView titleView;
	private FrameLayout contentContainer;
	private TextView detailView;
	/**
	 * Created with the fragment, so one calculator instance is reused as the content child.
	 */
	private OptionCalcDialog calcDialog = new OptionCalcDialog();
	/**
	 * statisticsSent keeps reportOptionClick to one event per instance; visibleToUser6 holds the
	 * latest value from onVisibilityChanged.
	 */
	private boolean statisticsSent = false;
	private boolean visibleToUser6 = false;

	private void initView(View view) {
		this.titleView = view.findViewById(R.id.tv_qt_option_calc_title);
		this.topBgView = view.findViewById(R.id.v_qt_option_calc_top_bg);
		this.contentContainer = view.findViewById(R.id.fl_qt_option_calc_content);
		this.detailView = view.findViewById(R.id.tv_qt_option_calc_detail);
		this.topBgView.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				MethodInfo.onClickEventEnter(v, OptionCalcEntranceFragment.class);
				OptionCalcEntranceFragment.sExpanded = !OptionCalcEntranceFragment.sExpanded;
				updateExpandState();
				// Expanding by tap always logs the view event, separately from the once-only
				// report in reportOptionClick.
				if (OptionCalcEntranceFragment.sExpanded) {
					EventTracker2.logArgs("option_optionclac_click");
					DetailEventStatistics.INSTANCE.trackOptionCalculatorView();
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				MethodInfo.onClickEventEnd();
			}
		});
		this.titleView.setOnClickListener(this::onTitleClick);
		replaceChildFragment(R.id.fl_qt_option_calc_content, calcDialog, "", false);
	}

	@Override
	@NonNull
	public int[] getScrollableViewIds() {
		return new int[]{R.id.scrollableLayout, R.id.scroll};
	}

	@Override
	public View getScrollContainer() {
		// Only a ScrollStockUI host supplies a container, namely its current fragment's view; any
		// other host yields null.
		FragmentActivity activity = getActivity();
		return activity instanceof ScrollStockUI ? ((ScrollStockUI) activity).getCurrentFragment().getView() : null;
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		this.visibleToUser6 = visible;
		reportOptionClick();
	}

	@SensorsDataInstrumented
	private void onTitleClick(View view) {
		MethodInfo.onClickEventEnter(view, OptionCalcEntranceFragment.class);
		InvestTipProvider.getInstance().queryTip(152, this::openAdRedirect);
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
		MethodInfo.onClickEventEnd();
	}

	private void openAdRedirect(ADImgesBean.DataBean dataBean) {
		// A null tip means there is nothing to open.
		if (dataBean == null) {
			return;
		}
		ProviderHub.openLiveUrl(getActivity(), dataBean.getRedirectUrl());
	}

	private void reportOptionClick() {
		// Skips when already sent, when not visible or when collapsed, e.g. visible but collapsed
		// sends nothing until a later call finds it expanded.
		if (statisticsSent || !visibleToUser6 || !sExpanded) {
			return;
		}
		EventTracker2.logArgs("option_optionclac_click");
		DetailEventStatistics.INSTANCE.trackOptionCalculatorView();
		statisticsSent = true;
	}

	private void updateExpandState() {
		// The up icon marks the expanded state and the down icon the collapsed one.
		if (sExpanded) {
			this.contentContainer.setVisibility(View.VISIBLE);
			this.detailView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, iconUpRes, 0);
		} else {
			contentContainer.setVisibility(View.GONE);
			detailView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, iconDownRes, 0);
		}
	}

	@Override
	@Nullable
	public View onCreateView(@NonNull @NotNull LayoutInflater inflater, @Nullable @org.jetbrains.annotations.Nullable ViewGroup container, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
		View view;
		if (!Objects.nonNull(inflater)) {
			view = inflater.inflate(R.layout.qt_fragment_option_calc_entrance, null);
		} else {
			view = XMLParseInstrumentation.inflate(inflater, R.layout.qt_fragment_option_calc_entrance, null);
		}
		// The same Bundle goes to calcDialog so the calculator gets the same stock_base_info.
		Bundle args = getArguments();
		if (args != null) {
			stockBaseInfo = args.getParcelable("stock_base_info");
			calcDialog.setArguments(args);
		}
		initView(view);
		// Applies the current shared flag at once, which another instance may already have
		// changed.
		updateExpandState();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resuming retries the report in case visibility and expansion were both met while the
		// fragment was paused.
		reportOptionClick();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
}
