/*
 * Drives the broker panel of a simplified stock detail page, where a buy list and a sell list are
 * shown side by side at a chosen depth of 5, 10 or 40. initContentView first looks up the views
 * and then binds the click handlers. Tapping the depth layout builds a fresh popup of three icons.
 * Picking an icon, or a depth string arriving through onChange, goes through applyBrokerMode. That
 * method stores the depth in checkedBrokerCount, swaps the icon, saves the choice in preferences
 * and asks the base class to refresh. Pull-to-refresh and the settings icon hand off to base-class
 * refreshData and showSetDialog.
 */
package com.draledor.stock.ui.market.detail;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.quotes.R;
import com.dordevo.quotes.ui.detail.broker.BaseBrokerFragment;
import com.dordevo.quotes.ui.detail.broker.RelationRecyclerView;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.common.tools.UserTrackPreferences;
import com.draledor.controls.IndicatorDialog.IndicatorBuilder;
import com.draledor.controls.IndicatorDialog.IndicatorPopup;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.SimpleQuotationFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrRefresh;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 简版详情页 - 买卖经纪：经纪档位选择弹窗 + 手动刷新 + 设置图标点击
 */
@Instrumented
public abstract class SimpleBrokerFragment extends BaseBrokerFragment implements PtrRefresh {

	/**
	 * Anchor view for the settings dialog opened by onSetIconClick.
	 */
	protected ImageView iconBrokerSet;
	/**
	 * Shows the current depth, and is also the anchor the depth popup drops from.
	 */
	protected ImageView brokersChangeIcon;
	protected RelationRecyclerView buyBrokerList;
	protected RelationRecyclerView sellBrokerList;

	/**
	 * Clickable container around the depth icon; tapping it opens the popup.
	 */
	private LinearLayout brokersChangeLayout;
	/**
	 * Only the most recently built popup is held, so applyBrokerMode can dismiss it after a pick.
	 */
	private IndicatorPopup brokerPopup;

	/**
	 * Both listeners dereference views found in initView, so this must run after it.
	 */
	private void bindClickListeners() {
		brokersChangeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View view) {
				// The MethodInfo enter/end calls bracket the click work, with the popup opened and
				// the tracking events sent in between.
				MethodInfo.onClickEventEnter(view, SimpleBrokerFragment.class);
				openBrokerPopup(SimpleBrokerFragment.this);
				EventTracker2.logContextEvent(SimpleBrokerFragment.this.getContext(), "stock_detail_jingji_keydown", "个股详情买卖经纪点击");
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
				MethodInfo.onClickEventEnd();
			}
		});
		// The settings icon delegates to onSetIconClick, which does its own instrumentation
		// bracketing.
		iconBrokerSet.setOnClickListener(view -> onSetIconClick(view));
	}

	/**
	 * Popup position maps to depth in the same order the icons are added in buildBrokerPopup:
	 * index 0 gives "5", 1 gives "10" and 2 gives "40". Any other index changes nothing, but the
	 * popup is still dismissed.
	 */
	private void applyBrokerMode(int mode) {
		switch (mode) {
			case 0: {
				checkedBrokerCount = "5";
				brokersChangeIcon.setImageResource(R.drawable.qt_stall_5);
				// putValueCommit saves the depth under "defaultBrokersChecked" so the choice can
				// be restored later, and refreshMode then reloads at the new depth.
				UserTrackPreferences.putValueCommit(getActivity(), "defaultBrokersChecked", checkedBrokerCount);
				refreshMode();
				break;
			}
			case 1: {
				checkedBrokerCount = "10";
				brokersChangeIcon.setImageResource(R.drawable.qt_stall_10);
				UserTrackPreferences.putValueCommit(getActivity(), "defaultBrokersChecked", checkedBrokerCount);
				refreshMode();
				break;
			}
			case 2: {
				checkedBrokerCount = "40";
				brokersChangeIcon.setImageResource(R.drawable.qt_stall_40);
				UserTrackPreferences.putValueCommit(getActivity(), "defaultBrokersChecked", checkedBrokerCount);
				refreshMode();
				break;
			}
		}
		// The check for null covers calls from onChange made before the popup has ever been
		// opened.
		if (brokerPopup != null) {
			brokerPopup.dismiss();
		}
	}

	/**
	 * A new popup and adapter are built on every open, so the checked state always reflects the
	 * current checkedBrokerCount.
	 */
	private void buildBrokerPopup() {
		// The order of these drawables fixes the position-to-depth mapping that applyBrokerMode
		// and onChange rely on.
		List<Integer> items = new ArrayList<Integer>();
		items.add(R.drawable.trad_broke_5);
		items.add(R.drawable.trad_broke_10);
		items.add(R.drawable.trad_broke_40);
		// The popup is 176dp tall, which matches the 160dp upward shift used below when the anchor
		// sits low on screen.
		brokerPopup = new IndicatorBuilder(getActivity()).width(UiUtil.dipToPxInt(70)).height(UiUtil.dipToPxInt(176)).arrowDirection(12).bgColor(ResourceUtils.getColor(R.color.hszq_contentview_bg)).dimEnabled(true).gravity(689).arrowRatio(0.0f).radius(8).dimAmount(0.2f).layoutManager(new LinearLayoutManager(getActivity(), 1, false)).adapter(new HeaderFooterAdapter<Integer>(getActivity(), items, R.layout.tradingbrokes_pop) {
			@Override
			protected void convert(ItemViewHolder holder, Integer item) {
				CheckBox cb = (CheckBox) holder.findView(R.id.cb);
				cb.setBackground(ResourceUtils.getDrawable(SimpleBrokerFragment.this.getActivity(), item));
				holder.findView(R.id.root).setOnClickListener(new View.OnClickListener() {
					@Override
					@SensorsDataInstrumented
					public void onClick(View view) {
						MethodInfo.onClickEventEnter(view, SimpleBrokerFragment.class);
						// The adapter position is passed straight through as the depth index, for
						// example tapping the second row (position 1) selects "10".
						selectBrokerType(SimpleBrokerFragment.this, holder.getPosition());
						SensorsDataAutoTrackHelper.trackViewOnClick(view);
						MethodInfo.onClickEventEnd();
					}
				});
				// Only the row matching the current depth is ticked, for example "40" ticks
				// position 2. An unrecognised value ticks no row.
				switch (checkedBrokerCount) {
					case "5": {
						if (holder.getPosition() != 0) break;
						cb.setChecked(true);
						break;
					}
					case "40": {
						if (holder.getPosition() != 2) break;
						cb.setChecked(true);
						break;
					}
					case "10": {
						if (holder.getPosition() != 1) break;
						cb.setChecked(true);
						break;
					}
				}
			}
		}).create();
		brokerPopup.setOutsideDismiss(true);
		// If the icon's top is in the upper half of the screen, the popup drops below it, nudged
		// 3dp right and 20dp up. Otherwise it is lifted 160dp so it opens upward. For example, on
		// a 2000px-tall screen an icon at y=800 takes the first branch.
		if (this.getViewTopInWindow(brokersChangeIcon) <= UiUtil.getScreenHeight(getActivity()) / 2) {
			brokerPopup.showAsDropDown(brokersChangeIcon, UiUtil.dipToPxInt(3), -UiUtil.dipToPxInt(20));
		} else {
			brokerPopup.showAsDropDown(brokersChangeIcon, 0, -UiUtil.dipToPxInt(160));
		}
	}

	/**
	 * Returns the view's top y coordinate in window pixels. A null view gives 0, which puts the
	 * popup in the drop-below branch.
	 */
	public int getViewTopInWindow(View view) {
		if (view == null) {
			return 0;
		}
		int[] location = new int[2];
		// getLocationInWindow fills index 0 with x and index 1 with y.
		view.getLocationInWindow(location);
		return location[1];
	}

	@Override
	protected void initContentView(View content) {
		// initView must come first because bindClickListeners uses the views it assigns.
		this.initView(content);
		this.bindClickListeners();
	}

	protected void initView(View content) {
		this.brokersChangeIcon = (ImageView) content.findViewById(R.id.brokers_change);
		this.brokersChangeLayout = (LinearLayout) content.findViewById(R.id.brokers_change_layout);
		this.buyBrokerList = (RelationRecyclerView) content.findViewById(R.id.buy_broker_list);
		this.sellBrokerList = (RelationRecyclerView) content.findViewById(R.id.sell_broker_list);
		this.buyBrokerList.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
		this.sellBrokerList.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
		// The two lists are registered as each other's related list, so the link goes both ways.
		this.buyBrokerList.setRelatedListView(this.sellBrokerList);
		this.sellBrokerList.setRelatedListView(this.buyBrokerList);
		// When the list reaches its maximum over-scroll, the parent's bottom sheet is expanded.
		// The parent must be a SimpleQuotationFragment or null, or the cast throws.
		RelationRecyclerView.MaxOverScrollListener overScrollListener = new RelationRecyclerView.MaxOverScrollListener() {
			@Override
			public void onMaxOverScroll() {
				SimpleQuotationFragment parent = (SimpleQuotationFragment) SimpleBrokerFragment.this.getParentFragment();
				if (parent != null) {
					parent.expandBottomSheet();
				}
			}
		};
		// Only the buy list gets the listener.
		this.buyBrokerList.setMaxOverScrollListener(overScrollListener);
		this.iconBrokerSet = (ImageView) content.findViewById(R.id.icon_broker_set);
		// Restores the icon for a depth already held in checkedBrokerCount. Any value other than
		// these three leaves the layout's own image.
		switch (checkedBrokerCount) {
			case "5": {
				this.brokersChangeIcon.setImageDrawable(ResourceUtils.getDrawable(this.getActivity(), R.drawable.qt_stall_5));
				break;
			}
			case "40": {
				this.brokersChangeIcon.setImageDrawable(ResourceUtils.getDrawable(this.getActivity(), R.drawable.qt_stall_40));
				break;
			}
			case "10": {
				this.brokersChangeIcon.setImageDrawable(ResourceUtils.getDrawable(this.getActivity(), R.drawable.qt_stall_10));
				break;
			}
		}
	}

	/**
	 * 设置图标点击 —— 打开设置弹窗
	 */
	@SensorsDataInstrumented
	private void onSetIconClick(View v) {
		// Opens the dialog anchored to iconBrokerSet and logs an entry event labelled with this
		// page as the source.
		MethodInfo.onClickEventEnter(v, SimpleBrokerFragment.class);
		this.showSetDialog(this.iconBrokerSet);
		EventTracker2.logEventArgs("Broker_Chart", "设置高亮席位入口点击", new String[][]{{"from", "大利市个股详情页"}});
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		MethodInfo.onClickEventEnd();
	}

	/**
	 * Package-level helper that the anonymous click listeners call to reach the private
	 * applyBrokerMode.
	 */
	static void selectBrokerType(SimpleBrokerFragment fragment, int idx) {
		fragment.applyBrokerMode(idx);
	}

	/**
	 * Package-level helper that the click listener calls to reach the private buildBrokerPopup.
	 */
	static void openBrokerPopup(SimpleBrokerFragment fragment) {
		fragment.buildBrokerPopup();
	}

	/**
	 * 档位 "5" / "10" / "40" 对应弹窗位置 0 / 1 / 2
	 */
	@Override
	protected void onChange(String checkedBrokers) {
		// A null string is ignored. mode starts at 2 so that "40" needs no assignment of its own.
		// An unknown string becomes -1, and then nothing is applied or dismissed.
		if (checkedBrokers != null) {
			int mode = 2;
			switch (checkedBrokers) {
				case "5": {
					mode = 0;
					break;
				}
				case "10": {
					mode = 1;
					break;
				}
				case "40": {
					break;
				}
				default: {
					mode = -1;
					break;
				}
			}
			// This goes through applyBrokerMode, so an outside change is also saved to preferences
			// and triggers refreshMode.
			if (mode >= 0) {
				applyBrokerMode(mode);
			}
		}
	}

	/**
	 * Pull-to-refresh reloads broker data through the base class without changing the depth.
	 */
	@Override
	public void onPtrRefresh() {
		refreshData();
	}
}
