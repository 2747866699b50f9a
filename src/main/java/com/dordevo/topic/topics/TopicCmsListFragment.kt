/*
 * Shows a parent-supplied list of CMS items in a vertical RecyclerView and hides the whole block
 * when the list is empty. Three LiveData streams from the shared view model drive the screen: the
 * item list, the total count that toggles the "more" entry, and stock quotes pushed into the
 * adapter. The views and the adapter must exist before those observers fire.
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
import base.presenter.Presenter
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.topic.R
import com.dordevo.topic.view.adapter.TopicCmsListAdapter
import com.dordevo.topic.viewmodel.TopicCmsListViewModel
import com.draledor.base.view.IView
import com.draledor.fragment.LazyFragment
import java.util.Objects
import router.ProviderHub

@Instrumented
class TopicCmsListFragment : LazyFragment<Presenter<IView>>() {

    /**
     * Scoped to the parent fragment, so this fragment reads the same instance as its parent;
     * requireParentFragment throws if this fragment is not hosted inside another fragment.
     */
    private val viewModel: TopicCmsListViewModel by viewModels (ownerProducer = { requireParentFragment() })
    private var contentRoot: LinearLayout? = null
    private var recyclerView: RecyclerView? = null
    private var cmsLineView: View? = null
    private var moreView: View? = null
    private var clickView: View? = null

    // 列表适配器
    private lateinit var adapter: TopicCmsListAdapter

    companion object {
        fun newInstance(): TopicCmsListFragment {
            return TopicCmsListFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layoutId = R.layout.tp_fragment_cms_list
        if (!Objects.nonNull(inflater)) {
            return inflater.inflate(layoutId, container, false)
        }
        return XMLParseInstrumentation.inflate(inflater, layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // 初始化RecyclerView
        contentRoot = view.findViewById(R.id.cmsContentRoot)
        recyclerView = view.findViewById(R.id.cmsList)
        cmsLineView = view.findViewById(R.id.cmsLine)
        moreView = view.findViewById(R.id.cmsMore)
        clickView = view.findViewById(R.id.cmsClick)
        // Must run before the observers below are registered, because each observer calls the
        // lateinit adapter.
        setupRecyclerView()
        
        // 观察ViewModel数据变化
        viewModel.cmsList.observe(viewLifecycleOwner) { cmsList ->
            // 更新数据到适配器
            adapter.setData(cmsList)
            
            // 根据数据更新容器和分割线的可见性
            if (!cmsList.isNullOrEmpty()) {
                // A null or empty list hides both the container and the divider line; the adapter
                // still receives the list first.
                contentRoot?.visibility = View.VISIBLE
                cmsLineView?.visibility = View.VISIBLE
            } else {
                contentRoot?.visibility = View.GONE
                cmsLineView?.visibility = View.GONE
            }
        }

        // 观察控制更多可见性的数据变化
        viewModel.totalCmsCount.observe(viewLifecycleOwner) { totalCount ->
            updateMoreVisibility(totalCount)
        }

        // 观察股票报价数据变化
        viewModel.stockQuotes.observe(viewLifecycleOwner) { stockQuotes ->
            adapter.updateQuotes(stockQuotes)
        }
    }

    /**
     * The "more" entry appears only above three items, e.g. 4 shows it and 3 hides it.
     */
    private fun updateMoreVisibility(count :Int){
        if (count > 3) {
            moreView?.visibility = View.VISIBLE
            // The URL is read when the click happens, not when the listener is set; if it is still
            // null the click does nothing. Each call replaces the previous listener.
            clickView?.setOnClickListener { viewModel.combH5Url.value?.let { ProviderHub.openLiveUrl(context, it) } }
        }else{
            moreView?.visibility = View.GONE
        }
    }

    private fun setupRecyclerView() {
        // 设置RecyclerView
        recyclerView?.let { recycler ->
            context?.let {
                // Created only when both the list view and a context exist.
                adapter = TopicCmsListAdapter(requireContext())
                recycler.layoutManager = LinearLayoutManager(context)
                recycler.adapter = adapter
            }
        }
    }
}
