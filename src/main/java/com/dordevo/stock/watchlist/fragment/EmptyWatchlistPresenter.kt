/*
 * Presenter over a plain IView; start is empty, so it adds no behaviour.
 */
package com.dordevo.stock.watchlist.fragment

import base.presenter.BasePresenter
import com.draledor.base.view.IView

class EmptyWatchlistPresenter : BasePresenter<IView>() {
    override fun start() {
    }

}
