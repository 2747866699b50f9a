/*
 * Supplies QuotesBaseFragment as the class this route target launches.
 */
package app.quote.bridge;

import com.draledor.stock.ui.market.homequotes.QuotesBaseFragment;

import app.nav.RouteTarget;

public final class QuotesLaunchProvider implements RouteTarget {
	@Override
	public Class<?> getLaunchClass() {
		return QuotesBaseFragment.class;
	}
}
