/*
 * Shows every service grouped under tabs, loaded through AllServicesViewModel and rendered by
 * AllServicesAdapter in a vertical RecyclerView. onViewCreated wires the list and tab bar,
 * subscribes to the view model's LiveData, then starts the load, and the observers switch the
 * loading view between loading, success, empty and failed. Tabs and list stay in sync both ways: a
 * tab click smooth-scrolls the list, and a user scroll selects the tab whose category covers the
 * first visible row. The shared isScrolling flag mutes the scroll-to-tab path while a tab-driven
 * scroll runs.
 */
package com.dordevo.search

import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import app.search.binding.FragmentServiceAllBinding
import base.presenter.Presenter
import com.hs.kmp.bizsearch.bean.FeatureItem
import com.hs.kmp.bizsearch.bean.SearchAllBean
import com.dordevo.search.adapter.AllServicesAdapter
import com.dordevo.search.viewmodel.AllServicesViewModel
import com.draledor.activity.CommonActivity
import com.draledor.fragment.LazyFragment
import router.ProviderHub

class ServiceAllFragment : LazyFragment<Presenter<*>>() {

    companion object {
        /**
         * Opens this fragment inside a CommonActivity host with the given bundle and no title bar.
         */
        fun start(context: Context, bundle: Bundle?) {
            CommonActivity.ActivityBuilder()
                .setTargetClass(ServiceAllFragment::class.java)
                .setBundle(bundle)
                .setDecorViewBackground(R.color.me_bg_user_center)
                .setTitleBar(false)
                .start3(context)
        }
    }

    private lateinit var binding: FragmentServiceAllBinding

    private val viewModel : AllServicesViewModel by viewModels()

    /**
     * Built on first use in initView, so requireContext runs only once the fragment is attached.
     */
    private val adapter : AllServicesAdapter by lazy {
        createAdapter()
    }

    private fun createAdapter() : AllServicesAdapter {
         return  AllServicesAdapter(requireContext())
    }


    private fun observeViewModel() {

        // Content is shown only when at least one tab exists; a null bean or an empty tab list
        // gives the empty state.
        viewModel.allServicesData.observe(viewLifecycleOwner) { data ->
            if (data != null && !data.tabList.isNullOrEmpty()) {
                binding.loadingView.success()
                binding.contentGroup.visibility = View.VISIBLE
                setupTabs(data)
            } else {
                binding.contentGroup.visibility = View.GONE
                binding.loadingView.empty()
            }
        }

        // Only a true value acts; false leaves the final state to the data or error observers.
        viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading) {
                binding.loadingView.loading()
            }
        }

        viewModel.errorData.observe(viewLifecycleOwner) { error ->
            binding.contentGroup.visibility = View.GONE
            binding.loadingView.failed()
        }

    }

    private fun setupTabs(data: SearchAllBean) {
        // 初始化顶部Tab
        val tabNames = data.tabList?.map { it.name ?: "" }?.toTypedArray() ?: emptyArray()
        binding.tabLayout.setTabs(*tabNames)
        adapter.setData(data.tabList)
        adapter.setOnItemClickListener {
            onServiceItemClicked(it)
        }
    }

    private fun onTabSelected(position: Int) {
        // Set before the scroll starts so onScrolled ignores this animation and cannot flip the
        // selection to tabs it passes.
        isScrolling = true
        binding.tabLayout.selectTab(position)

        // 使用 RecyclerView.SmoothScroller 实现丝滑滚动
        val smoothScroller = TabSmoothScroller(binding.recyclerView.context)
        smoothScroller.targetPosition = position
        binding.recyclerView.layoutManager?.startSmoothScroll(smoothScroller)
    }

    private var isScrolling = false

    private fun onServiceItemClicked(feature: FeatureItem) {
        ProviderHub.dispatchRedirect(context,feature.redirectType,feature.redirectValue)
    }

    private class TabSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        override fun getVerticalSnapPreference(): Int = SNAP_TO_START
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // 设置滑动速度（毫秒/像素），数值越小滑动越快
            return 30f / displayMetrics.densityDpi
        }
    }

    private fun updateSelectedTab(firstVisibleItemPosition: Int) {
        // Category start positions in ascending order; each category covers rows from its start up
        // to the next start. With starts 0, 5 and 9, row 6 maps to the second category, while a
        // row before the first start matches nothing and leaves the tab unchanged.
        val indexList = adapter.categoryPositions.entries.sortedBy { it.value }

        var targetLabel: String? = null
        for (i in indexList.indices) {
            val current = indexList[i]
            val next = indexList.getOrNull(i + 1)
            if (firstVisibleItemPosition >= current.value && (next == null || firstVisibleItemPosition < next.value)) {
                targetLabel = current.key
                break
            }
        }

        if (targetLabel != null && adapter.categoryPositions[targetLabel] != null) {
            val targetLabel = targetLabel
            // Tabs are matched by name, so the first tab carrying that label wins.
            viewModel.allServicesData.value?.tabList?.indexOfFirst { it.name == targetLabel }
                ?.let { index ->
                    if (index != -1) {
                        binding.tabLayout.selectTab(index)
                    }
                }
        }
    }

    private fun requestData() {
        viewModel.loadAllServices()
    }

    private fun initView() {
        // 滑动联动逻辑
        val layoutManager = LinearLayoutManager(context)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter
        
        // 监听 RecyclerView 滚动，更新 Tab 选中状态
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Reaching idle ends any tab-driven scroll and re-enables tab updates from user
                // scrolling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isScrolling = false
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (isScrolling) return

                val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                if (firstVisibleItem == RecyclerView.NO_POSITION) return

                updateSelectedTab(firstVisibleItem)
            }
        })
        
        // Tab 点击事件
        binding.tabLayout.setOnTabClickListener { position ->
            onTabSelected(position)
        }

        // The failed state offers a retry that repeats the same load.
        binding.loadingView.setOnLoadingFailedListener {
            requestData()
        }
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentServiceAllBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter and layout manager are attached before any observer can call setupTabs, and
        // the load starts last.
        initView()
        observeViewModel()
        requestData()
    }
}
