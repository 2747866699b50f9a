/*
 * Shows one "new function" card for the current search keyword inside a parent search fragment.
 * The parent's SearchFunctionVM drives the card through functionList: a non-empty list caches its
 * first item and renders it, while an empty list or any errorData hides the card. The keyword
 * arrives through onKeywordChanged and is read when updateView runs, so it should be set before
 * the list is delivered. btnGo redirects through ProviderHub with the cached item, then uploads
 * the keyword to search history. Every visibility change is also reported to a parent
 * SearchMergedFragment.
 */
package com.dordevo.search.tab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.search.binding.FragmentNewFunctionBinding
import base.presenter.Presenter
import com.hs.kmp.bizsearch.bean.FeatureItem
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.search.R
import com.dordevo.search.base.SearchKeywordListener
import com.dordevo.search.viewmodel.SearchFunctionVM
import com.draledor.common.tools.SpanTextUtils
import com.draledor.common.tools.toResColor
import com.draledor.fragment.LazyFragment
import com.draledor.stock.db.search.SearchHistory
import router.ProviderHub

//新功能Fragment
class NewFunctionFragment : LazyFragment<Presenter<*>>(), SearchKeywordListener {

    companion object {
        fun newInstance(): NewFunctionFragment {
            return NewFunctionFragment()
        }
    }

    //缓存数据
    private var featureItem: FeatureItem? = null

    /**
     * Owned by the parent fragment, so this child shares the parent's instance instead of creating
     * its own.
     */
    private val viewModel: SearchFunctionVM by viewModels(
        ownerProducer = { requireParentFragment() }
    )

    lateinit var binding: FragmentNewFunctionBinding

    /**
     * Nullable because the listener may pass null; it is used for title highlighting and for the
     * history upload.
     */
    private var keyword: String? = ""

    override fun onKeywordChanged(keyword: String?) {
        this.keyword = keyword
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentNewFunctionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeData()
        setupGoButton()
    }

    private fun setupGoButton() {
        binding.btnGo.onMultiClickWithDefaults {
            // Clicks do nothing until functionList has delivered an item, and history is uploaded
            // only together with a redirect.
            featureItem?.let {
                ProviderHub.dispatchRedirect(
                    requireContext(),
                    it.redirectType,
                    it.redirectValue
                )
                SearchHistory.uploadHistory(keyword)
            }
        }
    }

    private fun observeData() {

        viewModel.errorData.observe(viewLifecycleOwner) {
            setCardVisible(false)
        }
        // Only the first item is used; a list of three renders item 0 and ignores the rest.
        viewModel.functionList.observe(viewLifecycleOwner) { list ->
            if (!list.isNullOrEmpty()) {
                setCardVisible(true)
                updateView(list.first())
            } else {
                setCardVisible(false)
            }
        }
    }

    fun updateView(item: FeatureItem) {
        featureItem = item
        // 设置标题高亮
        val fullTitle = item.name
        // The keyword is read only now, so a later keyword change leaves the title unchanged until
        // the next updateView.
        binding.tvTitle.text = SpanTextUtils.highlightFirst(R.color.search_new_function_title_hight_light_color.toResColor(), fullTitle, keyword)

        // 处理标签
        if (!item.tagName.isNullOrEmpty()) {
            binding.tvTag.visibility = View.VISIBLE
            // INVISIBLE keeps tvTag1 in the layout with the same text, so it still takes up the
            // tag's space without being drawn; GONE below removes both.
            binding.tvTag1.visibility = View.INVISIBLE
            binding.tvTag.text = item.tagName ?: ""
            binding.tvTag1.text = item.tagName ?: ""
        } else {
            binding.tvTag.visibility = View.GONE
            binding.tvTag1.visibility = View.GONE
        }
    }

    /**
     * The parent gets the inverted flag under the key "new_function_card", so hiding the card
     * sends true.
     */
    private fun setCardVisible(isVisible: Boolean) {
        // With no view, returns before notifying the parent as well.
        val root = view ?: return
        // 控制自己：如果有数据显示，没数据隐藏
        root.visibility = if (isVisible) View.VISIBLE else View.GONE

        // 同步通知父 Fragment
        (parentFragment as? SearchMergedFragment)?.updateChildVisibility("new_function_card", !isVisible)
    }
}
