/*
 * Supplies MarketBaseFragment as the class this route target launches.
 */
package app.quote.bridge;

import com.draledor.stock.ui.market.homequotes.MarketBaseFragment;

import app.nav.RouteTarget;

public final class MarketLaunchProvider implements RouteTarget {
	@Override
	public Class<?> getLaunchClass() {
		return MarketBaseFragment.class;
	}
}
