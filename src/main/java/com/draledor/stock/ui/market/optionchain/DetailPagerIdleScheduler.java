/*
 * Callback contract that takes a Runnable to run once the detail pager is idle.
 */
package com.draledor.stock.ui.market.optionchain;

public interface DetailPagerIdleScheduler {

	void runWhenDetailPagerIdle(Runnable action);
}
