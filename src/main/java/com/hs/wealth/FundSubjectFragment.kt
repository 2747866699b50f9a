/*
 * Shows a pageable list of subject articles inside a parent screen and reports clicks and
 * exposures on them. onAttach injects type, topicId and topicName from the arguments bundle, and
 * initViewModel hands the first two to FundSubjectVM together with the parent fragment's
 * FundMarketVM. The view model's list LiveData drives the adapter. Each load-state override copies
 * its state into the activity-scoped FundVM. The parent asks for more data through the "loadMore"
 * fragment result.
 */
package com.hs.wealth

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentResultListener
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.hs.wealth.adapter.FundSchoolAdapter
import com.hs.wealth.bean.FundSubjectBean
import com.hs.wealth.vm.FundSubjectVM
import com.dordevo.exposure.ItemExposureHelper
import com.draledor.controls.LoadingStatusView
import com.draledor.controls.recyclerView.SpaceItemDecoration
import com.draledor.fragment.HsPullLoadFragment
import app.wealth.FundSubjectBinding
import app.fund.FundStatistics
import router.ProviderHub

class FundSubjectFragment : HsPullLoadFragment<FundSubjectVM>() {

    private lateinit var binding: FundSubjectBinding
    private lateinit var adapter: FundSchoolAdapter
    @Autowired(name = "type")
    @JvmField
    var type: String? = null

    @Autowired(name = "topicId")
    @JvmField
    var topicId: String? = null

    @Autowired(name = "topicName")
    @JvmField
    var topicName: String? = null

    /**
     * Scoped to the activity, so the host and sibling fragments see the same newsEmpty and
     * load-more flags that the overrides below write.
     */
    private val fundViewModel: FundVM by activityViewModels()

    override fun onAttachLoadStatusView(): LoadingStatusView {
        return binding.loadingStatusView
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the @Autowired fields already hold the bundle
        // values when base-class attach work runs.
        ARouter.getInstance().inject(this)
        super.onAttach(context)
    }

    override fun showSuccess() {
        super.showSuccess()
        fundViewModel.newsEmpty.value = false
    }

    override fun showEmpty() {
        super.showEmpty()
        // An empty result and a failed load (below) both set newsEmpty to true, so observers
        // cannot tell them apart.
        fundViewModel.newsEmpty.value = true
    }

    override fun showFailed(errCode: String?, errMessage: String?) {
        super.showFailed(errCode, errMessage)
        fundViewModel.newsEmpty.value = true
    }

    override fun finishLoadMore(moreData: Boolean) {
        super.finishLoadMore(moreData)
        fundViewModel.finishLoadMoreLD.value = moreData
    }

    override fun setHasMoreData(hasMore: Boolean) {
        super.setHasMoreData(hasMore)
        fundViewModel.showNoMoreDataLD.value = hasMore
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // This runs on every visibility change, and registering again under the same key replaces
        // the previous listener. Tying it to viewLifecycleOwner removes it when the view is
        // destroyed, and it needs the view to exist.
        parentFragmentManager.setFragmentResultListener("loadMore", viewLifecycleOwner, loadMoreListener)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The binding and adapter survive view recreation, so rows are not rebuilt. observeData
        // still runs each time because every new view has a new viewLifecycleOwner.
        if (!::binding.isInitialized) {
            binding = FundSubjectBinding.inflate(inflater, container, false)
            initView()
            setItemClickListener()
        }
        observeData()
        return binding.root
    }

    private fun initView() {
        adapter = FundSchoolAdapter(activity)
        val paddingSpace = resources.getDimensionPixelSize(R.dimen.content_padding)
        binding.recyclerView.addItemDecoration(SpaceItemDecoration(paddingSpace))
        binding.recyclerView.adapter = adapter
        setupExposure()
    }

    private fun setItemClickListener() {
        adapter.setOnItemClickListener { adapter, view, position ->
            val article = adapter.getItem(position) as FundSubjectBean
            ProviderHub.openLiveUrl(activity, article.url)
            FundStatistics.trackNewsListClick(topicName)
            // Only the article id and title vary. The other arguments are a fixed "0", the fixed
            // category label and two empty strings.
            FundStatistics.trackNewsClick("0","理财-资讯","${article.id}",article.title,"","")
        }
    }

    private fun observeData() {
        // The Boolean in first chooses the mode: true replaces the whole list (first page or
        // refresh), false appends the page in second.
        viewModel.fundSubjectListLD.observe(viewLifecycleOwner, { pair ->
            if (pair.first) {
                adapter.setNewData(pair.second)
            } else {
                adapter.addData(pair.second)
            }
        })
    }

    override fun initViewModel(): FundSubjectVM {
        return ViewModelProvider(this)[FundSubjectVM::class.java].apply {
            type = this@FundSubjectFragment.type
            topicId = this@FundSubjectFragment.topicId
            // requireParentFragment throws if this fragment is not hosted by another fragment.
            parentVM = ViewModelProvider(requireParentFragment())[FundMarketVM::class.java]
        }
    }

    /**
     * 父页面发出 loadMore 结果时通知 ViewModel
     */
    private val loadMoreListener = FragmentResultListener { requestKey, result ->
        if (result.getBoolean("loadMore")) {
            viewModel.onRefresh()
        }
    }

    private fun setupExposure() {
        ItemExposureHelper(binding.recyclerView, object :
            ItemExposureHelper.ExposureListener {

            // Per-item exposure is ignored. Reporting happens only in the batch callback.
            override fun onItemExposed(position: Int) {

            }

            // 上报曝光条目；位置越界或条目为空时返回 false
            override fun onBatchExposed(exposureList: List<Int>?): Boolean {
                val realList = adapter.data ?: return false
                exposureList?.forEach { position ->
                    if (position >= realList.size) {
                        return false
                    }

                    val article = realList[position] ?: return false
                    FundStatistics.trackNewsExposure(article.id, article.title, "理财-资讯")
                }
                return true
            }
        })
    }

    companion object {


        fun newInstance(type: String?, topicId: String?, topicName: String?) =
            FundSubjectFragment().apply {
                arguments = Bundle().apply {
                    putString("type", type)
                    putString("topicId", topicId)
                    putString("topicName", topicName)
                }
            }
    }
}
