/*
 * Fragment that shows the intraday net-inflow graph for the north or south fund direction.
 * onCreateView reads the type, passes it to the graph and sets the titles for that direction. Each
 * timer tick or pull-to-refresh sends a minutes request. The request's AhkMinutesCallback then
 * writes the trade day and the graph data through the static accessors, so the views must already
 * be inflated.
 */
package com.draledor.stock.ui.market.homequotes.marketfragment.hsgt;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.api.market.ApiLocator;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.stock.ui.base.LazyTimerFragment;
import com.draledor.stock.ui.market.homequotes.HSGTDetailUI;
import com.draledor.stock.ui.market.widget.hsgt.MinutesGraphicsLayout;

import java.util.Objects;

/**
 * 分时图（北上，南下，资金净流入
 */
@Instrumented
public class HSGTMinutesGraphFgment extends LazyTimerFragment implements HSGTDetailMainFragment.PtrRefreshListener {

	private TextView dateView;//日期
	private MinutesGraphicsLayout graphicsLayout;//图
	private TextView titleTabView;//标题
	/**
	 * 5 for north and 6 for south, which are the only values updateTitles handles.
	 */
	private int detailType;
	private TextView hkTitleView;//标题上边的第一个文字
	private TextView szTitleView;//标题上边的第二个文字
	private TextView directionView;//图的左下角文字

	/**
	 * This accessor and the next exist so that AhkMinutesCallback can reach the private views.
	 */
	static TextView getDateView(HSGTMinutesGraphFgment fragment) {
		return fragment.dateView;
	}

	static MinutesGraphicsLayout getGraphicsLayout(HSGTMinutesGraphFgment fragment) {
		return fragment.graphicsLayout;
	}

	private void requestMinutes() {
		// Each request gets a new callback tied to this fragment.
		ApiLocator.getHsgtApi().queryAhkMinutes(detailType).request(new AhkMinutesCallback(this));
	}

	/**
	 * 设置titile值
	 */
	private void updateTitles() {
		// Needs all four title views to be found first. Any type other than 5 or 6 leaves the
		// layout's own texts unchanged.
		String title = "";
		switch (detailType) {
			case 5://北向资金
				title = ResourceUtils.getStringById(R.string.north_fund);
				// The same format string is filled with the direction name, so the two cases
				// differ only in their string resources.
				titleTabView.setText(ResourceUtils.getFormattedString(R.string.txt_hsgt_zjlr_minutes, title));
				directionView.setText(R.string.north_fund_logogram);
				hkTitleView.setText(R.string.hk_2_sh);
				szTitleView.setText(R.string.hk_2_sz);
				break;
			case 6://南向资金
				title = ResourceUtils.getStringById(R.string.south_fund);
				titleTabView.setText(ResourceUtils.getFormattedString(R.string.txt_hsgt_zjlr_minutes, title));
				directionView.setText(R.string.south_fund_logogram);
				// South reverses the pairs: the Shanghai and Shenzhen outbound routes replace the
				// inbound ones used for north.
				hkTitleView.setText(R.string.sh_2_hk);
				szTitleView.setText(R.string.sz_2_hk);
				break;
			default:
				break;
		}
	}

	@Override
	public void onTimingTick() {
		// Each tick of the lazy timer reloads the graph.
		requestMinutes();
	}

	public static HSGTMinutesGraphFgment newInstance(int type) {
		final Bundle args = new Bundle();
		// The type goes under DETAIL_TYPE, which differs from the key used by the fund-flow
		// fragment.
		args.putInt(HSGTDetailUI.DETAIL_TYPE, type);
		HSGTMinutesGraphFgment fragment = new HSGTMinutesGraphFgment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The arguments must be set, as newInstance does, or this call throws.
		detailType = getArguments().getInt(HSGTDetailUI.DETAIL_TYPE, 5);// 默认为北向资金
		View inflate;
		if (!Objects.nonNull(inflater)) {
			inflate = inflater.inflate(R.layout.fragment_hsgt_minutes_graph, container, false);
		} else {
			inflate = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_hsgt_minutes_graph, container, false);
		}
		graphicsLayout = inflate.findViewById(R.ViewIds.graphicsLayout);
		// The graph is given the trade type before any data arrives.
		graphicsLayout.setTradeType(detailType);
		titleTabView = inflate.findViewById(R.ViewIds.titleTabTv);
		dateView = inflate.findViewById(R.ViewIds.dateTV);
		hkTitleView = inflate.findViewById(R.ViewIds.titleHGTTv);
		szTitleView = inflate.findViewById(R.ViewIds.titleSGTTv);
		directionView = inflate.findViewById(R.ViewIds.titleDirectionTv);
		// Runs only after all the title views have been looked up, because updateTitles writes
		// into them.
		updateTitles();
		return inflate;
	}

	@Override
	public void onPtrRefresh() {
		// Pull-to-refresh sends the same request as a timer tick.
		requestMinutes();
	}


}
