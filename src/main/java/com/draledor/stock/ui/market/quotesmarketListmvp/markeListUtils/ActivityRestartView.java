/*
 * View contract whose only added operation asks the host to restart its activity.
 */
package com.draledor.stock.ui.market.quotesmarketListmvp.markeListUtils;

import com.draledor.base.view.IView;

public interface ActivityRestartView extends IView{
    void restartActivity();
}
