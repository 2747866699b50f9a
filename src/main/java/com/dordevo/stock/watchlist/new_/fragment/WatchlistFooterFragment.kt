/*
 * Shows either a footer or a list of recommended stocks, depending on what a view model shared
 * with the parent fragment holds. When the recommendation list is non-empty, the footer is hidden,
 * the list is shown, and quotes are polled every three seconds through the view model. The quote
 * updates from the view model then refill the same list. Polling stops when a new list arrives or
 * the fragment becomes invisible.
 */
package com.dordevo.stock.watchlist.new_.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import base.presenter.Presenter
import com.dordevo.stock.watchlist.R
import com.dordevo.stock.watchlist.new_.viewmodel.RecommendViewModel
import com.dordevo.stock.watchlist.new_.widget.FooterView
import com.dordevo.stock.watchlist.widget.RecommendView
import com.dordevo.widget.manager.FontManager
import com.draledor.fragment.LazyFragment
import model.RecommendChangedEvent
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit

class WatchlistFooterFragment : LazyFragment<Presenter<*>>() {

    companion object {
    }

    private var footerView: FooterView? = null

    private var recommendView: RecommendView? = null

    private var pollDisposable: Disposable? = null
    /**
     * Lazy, so the one interval observable is reused; it is cold, so each subscribe starts its own
     * timer.
     */
    private val intervalObservable by lazy {
        createIntervalObservable()
    }

    // The view model is shared with the parent fragment
    private val viewModel: RecommendViewModel by viewModels<RecommendViewModel>(ownerProducer = {
        getParentOwner(this)
    })

    private var groupId: String? = null

    override fun getLayoutRes(): Int = R.layout.qt_fragment_footer

    override fun onInvisible2() {
        super.onInvisible2()
        // Stops quote polling while the fragment is not visible.
        pollDisposable?.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        footerView = view.findViewById(R.id.footer_view)
        footerView?.groupID = groupId
        recommendView = (view.findViewById<RecommendView>(R.id.recommend_view))
            ?.apply {
                l = object : RecommendView.OnRecommendListener {
                    override fun getManager(): FragmentManager = parentFragmentManager

                    override fun onClose() {
                        // Closing the recommendations posts an event on the default EventBus for
                        // other subscribers to react to.
                        EventBus.getDefault().post(RecommendChangedEvent())
                    }

                }
            }
        viewModel.recommendStock.observe(viewLifecycleOwner) {
            // Cancels any earlier poll first, so at most one timer runs per emitted list.
            pollDisposable?.dispose()
            // A null or empty list falls back to the footer and refreshes it.
            if (it.isNullOrEmpty()) {
                footerView?.visibility = View.VISIBLE
                recommendView?.visibility = View.GONE
                footerView?.updateFooter()
                return@observe
            }
            recommendView?.updateDataSet(it)
            // Refresh the recommended stocks' quotes periodically while they are shown
            pollDisposable = intervalObservable
                .subscribe {
                    viewModel.updateRecommendStockQuotes()
                }
            footerView?.visibility = View.GONE
            recommendView?.visibility = View.VISIBLE
        }
        viewModel.stockQuotes.observe(viewLifecycleOwner) {
            // Throws if the view model posts a null quote list.
            recommendView?.updateDataSet(it!!)
        }
    }

    private fun createIntervalObservable(): Observable<Long> {
        // The first tick comes three seconds after subscribing, not immediately.
        return Observable.interval(3, TimeUnit.SECONDS)
    }

    private fun getParentOwner(thiz: WatchlistFooterFragment): ViewModelStoreOwner {
        // Throws IllegalStateException when the fragment has no parent fragment, so the shared
        // view model can't be obtained then.
        return thiz.requireParentFragment()
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        groupId = parentFragment?.arguments?.getString("stock_groupID", "0")
        FontManager.changeAllQuoteFragment(this)
        return super.parseArgs(context, args)
    }
}
