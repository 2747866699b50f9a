/*
 * Hosts the app's bottom tabs. onCreate sets the layout and builds tabs from TabItem entries,
 * registering each under one tag name in the TabManager, the TabLayout and a TabLayoutHelper
 * index, so tag lookups line up across all three. Tab selection drives fragment switching through
 * two listeners. restart stores the tab to open first in a static field that setupTabs reads
 * later. Back press needs a second press within two seconds to exit.
 */
package com.dordevo.app.main.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import nav.TabItem;
import com.google.android.material.tabs.TabLayout;
import com.dordevo.common.R;
import com.draledor.activity.BaseActivity;
import com.draledor.common.context.AcpApplication;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.tab.TabLayoutHelper;
import com.draledor.controls.tab.TabManager;
import com.draledor.fragment.BackPressHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import handler.HandlerUtil;

@Deprecated
public final class MainActivity extends BaseActivity {

	private static String defaultTabTag;
	/**
	 * Tag of the tab to select during setup; it is static so restart can set it before the
	 * activity is created, and it may be null.
	 */
	private static String initialTabTag;
	private TabManager tabManager;
	/**
	 * If true, then press back again will exit app
	 */
	private boolean exitPending;
	private TabLayout tabLayout;

	private void exitApp() {
		acpApp.exit(mThis);
	}

	/**
	 * The requested tab is saved even when context is null; clearTaskActivity runs only after the
	 * new launch has been requested.
	 */
	public static void restart(Context context, @Nullable String defaultTabTagInit) {
		initialTabTag = defaultTabTagInit;
		if (context != null) {
			Intent intent = new Intent(context, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
			AcpApplication.getInstance().clearTaskActivity();
		}
	}

	private void setupTabs() {
		TabLayoutHelper tabIndexer = TabLayoutHelper.from(mThis);
		tabLayout = findViewById(R.CommonIdResources.mainTabLayout);
		tabIndexer.attach(tabLayout, android.R.id.text1, android.R.id.icon,
				R.CommonIdResources.new_indicator);
		int currentTabIndex = tabIndexer.indexOfTag(initialTabTag);
		tabManager = findViewById(R.CommonIdResources.tabManager);
		tabManager.setup(mThis, getSupportFragmentManager(), currentTabIndex);

		List<TabItem> itemList = new ArrayList<>();
		itemList.add(TabItem.forQuotes());
		itemList.add(TabItem.forWealth());
		itemList.add(TabItem.forTransaction());
		itemList.add(TabItem.forNews());
		itemList.add(TabItem.forCommunity());
		itemList.add(TabItem.forDiscover());
		itemList.add(TabItem.forMe());

		// Items whose launch class is null are skipped, so fewer than seven tabs may appear; each
		// kept item uses getTabName as its key in all three registries.
		for (TabItem item : itemList) {
			Class launchClass = item.getLaunchClass();
			if (launchClass == null) {
				continue;
			}
			tabManager.addTab(item.getTabName(), launchClass);
			TabLayout.Tab tab =
					tabLayout.newTab().setTag(item.getTabName()).setCustomView(R.layout.main_tab_item)
							.setText(item.getTitleRes()).setIcon(item.getIconRes());
			// The icon resource id is also kept on the custom view under tab_drawable_id, in
			// addition to the icon set on the tab itself.
			tab.getCustomView().setTag(R.CommonIdResources.tab_drawable_id, item.getIconRes());
			tabLayout.addTab(tab);
			tabIndexer.addTag(item.getTabName());

			if (defaultTabTag == null) {
				defaultTabTag = item.getTabName();
			}
		}
		// The first listener forwards select, unselect and reselect events to the tab's fragment;
		// the second switches the TabManager to the fragment whose tag matches the tab's tag.
		tabLayout.addOnTabSelectedListener(new TabManagerSelectionListener(tabManager));
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			@SensorsDataInstrumented
			public void onTabSelected(TabLayout.Tab tab) {
				Object tag = tab.getTag();
				tabManager.setCurrentTabByTag(String.valueOf(tag));
				SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		});
		// This lookup runs after all tags are added; getTabAt returns null for an index outside
		// the tab range, in which case no tab is selected here.
		TabLayout.Tab initialTab = tabLayout.getTabAt(tabIndexer.indexOfTag(initialTabTag));
		if (initialTab != null) {
			initialTab.select();
		}
	}

	@Override
	protected boolean enableSwipeBack() {
		return false;
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}

	private void resetExitPending() {
		exitPending = false;
	}

	/**
	 * The first press sets exitPending and shows a toast; a second press before the delayed reset
	 * fires calls exitApp. For example, presses at 0 s and 1.5 s exit, while presses at 0 s and
	 * 2.5 s only set the flag again.
	 */
	private void handleBackPress() {
		if (exitPending) {
			exitApp();
			return;
		}
		exitPending = true;
		UiUtil.showToastResId(mThis, R.string.press_again_exit_app);
		MainActivity activity = this;
		HandlerUtil.postDelayed(() -> activity.resetExitPending(),
				TimeUnit.SECONDS.toMillis(2));
	}

	@Override
	public void onBackPressed() {
		// When BackPressHelper finds a back handler, that handler consumes the press, so the exit
		// countdown is neither started nor completed.
		if (BackPressHelper.activityHasBackHandler(this)) {
			return;
		}
		handleBackPress();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When isAbnormalStart reports true, neither the layout nor the tabs are set up.
		if (isAbnormalStart()) {
			return;
		}
		setContentView(R.layout.cm_activity_main);
		setupTabs();
	}
}
