/*
 * Presenter over a plain IView whose start hook does nothing and which keeps no state.
 */
package com.dordevo.stock.watchlist.fragment

import base.presenter.BasePresenter
import com.draledor.base.view.IView

class EmptyWatchlistFragmentPresenter : BasePresenter<IView>() {

    override fun start() {

    }
}
