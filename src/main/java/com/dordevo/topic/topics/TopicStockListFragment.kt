/*
 * Shows a topic's stocks in a RecyclerView, fed by a view model shared with the parent fragment.
 * Three LiveData streams drive it: the stock list fills the adapter and header, quotes update the
 * adapter in place, and the vote flag combines with the list to decide whether the whole view
 * shows.
 */
package com.dordevo.topic.topics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.platformcomm.platform.bean.Status
import com.dordevo.topic.R
import com.dordevo.topic.view.adapter.TopicStockListAdapter
import com.dordevo.topic.viewmodel.TopicStockListViewModel
import com.draledor.base.view.IView
import com.draledor.fragment.LazyFragment
import base.presenter.Presenter
import java.util.Objects

@Instrumented
class TopicStockListFragment : LazyFragment<Presenter<IView>>() {

    /**
     * Scoped to the parent fragment so this list shares data with it; requireParentFragment throws
     * if the fragment is not nested in another fragment.
     */
    private val viewModel: TopicStockListViewModel by viewModels(ownerProducer = { requireParentFragment() })
    private var recyclerView: RecyclerView? = null
    private var adapter: TopicStockListAdapter? = null
    /**
     * Copy of the latest list, kept so updateEmptyState can combine it with hasVote whichever
     * LiveData emits first.
     */
    private val stockList = mutableListOf<Status.StockUrlObjects>()
    private var hasVote = false

    companion object {
        fun newInstance() = TopicStockListFragment()
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layoutId = R.layout.tp_fragment_stock_list
        if (!Objects.nonNull(inflater)) {
            return inflater.inflate(layoutId, container, false)
        }
        // attachToRoot is false, so the fragment manager adds the returned view to container
        // itself.
        return XMLParseInstrumentation.inflate(inflater, layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.rvStockList)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        
        adapter = TopicStockListAdapter(requireContext())
        recyclerView?.adapter = adapter
        
        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and
        // are registered again on the next onViewCreated.
        viewModel.stockList.observe(viewLifecycleOwner) { list ->
            stockList.clear()
            stockList.addAll(list)
            adapter?.setData(list)
            
            // Show the header only when there are stocks
            val llHeader = view.findViewById<LinearLayout>(R.id.llHeader)
            if (list.isNotEmpty()) {
                llHeader?.visibility = View.VISIBLE
            } else {
                llHeader?.visibility = View.GONE
            }
            
            updateEmptyState()
        }
        
        // Quotes arrive separately from the list and go straight to the adapter, leaving stockList
        // and visibility unchanged.
        viewModel.stockQuotes.observe(viewLifecycleOwner) { list ->
            adapter?.updateQuotes(list)
        }
        
        viewModel.hasVote.observe(viewLifecycleOwner) {
            hasVote = it
            updateEmptyState()
        }
    }

    // Hides the whole fragment view when there are no stocks and no vote
    private fun updateEmptyState() {
        val splitLine = view?.findViewById<View>(R.id.vSplitLine)
        val parentLayout = view
        
        // Either condition keeps the view shown: an empty list with hasVote true hides the header
        // but keeps the split line and view visible, while an empty list with hasVote false hides
        // everything.
        if (stockList.isNotEmpty() || hasVote) {
            splitLine?.visibility = View.VISIBLE
            parentLayout?.visibility = View.VISIBLE
        } else {
            splitLine?.visibility = View.GONE
            parentLayout?.visibility = View.GONE
        }
    }
}
