/*
 * Shows a scrollable list of crypto course entries supplied by a view model, with pull-to-refresh.
 * After the view is created, the header and RecyclerView are set up, a first load is requested,
 * and the view model's list flow is collected. Pull-to-refresh requests the same load again. Each
 * emitted list is logged as JSON, then either fed to the adapter with the fragment's root view
 * shown, or, when null or empty, the root view is hidden. Tapping an item redirects through
 * ProviderHub and records a tracking event.
 */
package com.bravodex.quotes.crypto.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.CryptoLeaningBinding
import app.option.binding.ContentItem
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import base.presenter.Presenter
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.platform.bean.CryptoCourseBean
import com.hs.quotes.common.util.CornerViewOutlineProvider
import com.bravodex.quotes.crypto.R
import com.bravodex.quotes.crypto.vm.CryptoLeaningVM
import com.dordevo.lib.basekit.utils.trackClick
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.fragment.LazyFragment
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.setVisible
import com.draledor.stock.ext.toResStr
import com.draledor.stock.tool.SensorsTracker
import `in`.srain.cube.views.ptr.PtrRefresh
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.serializer
import router.ProviderHub

/**
 * 加密货币 - 投资学习
 */
class MarketCryptoLeaningFragment : LazyFragment<Presenter<*>>(), PtrRefresh {

    private val viewModel: CryptoLeaningVM by viewModels<CryptoLeaningVM>()
    /**
     * Lazy, so the adapter reads fragment.context on first use (in initView, after the view
     * exists) rather than while the fragment is being constructed.
     */
    private val adapter by lazy { createAdapter(this) }
    private fun createAdapter(fragment: MarketCryptoLeaningFragment): CourseAdapter =
        CourseAdapter(
            fragment,
            fragment.context,
            R.layout.qo_item_market_option_learning,
        )

    /**
     * Keeps the fragment reference so that bind and click code can reach its context and
     * placeholder drawable.
     */
    class CourseAdapter(private val fragment: MarketCryptoLeaningFragment, context: Context?, layout: Int) :
        HeaderFooterAdapter<CryptoCourseBean>(context, layout) {
        override fun convert(helper: ItemViewHolder?, item: CryptoCourseBean?) {
            // Rows with a missing holder or item are left unbound.
            if (helper == null || item == null) return
            val contentItem = ContentItem.bind(helper.itemView)
            // The same placeholder drawable is passed for both placeholder arguments.
            ImageLoaderHolder.getLoader().loadUrlWithPlaceholders(contentItem.image, item.contentImg, fragment.placeholderIcon, fragment.placeholderIcon)
            // Rounds the image corners with a 4dp radius, converted to pixels for the current
            // density.
            CornerViewOutlineProvider.clipView(contentItem.image, 4.dpToPxInt)
            contentItem.titleTv.text = item.contentTitle
            contentItem.contentTv.text = item.contentDesc
            contentItem.root.trackClick {
                // The redirect target comes entirely from the item's redirectType and
                // redirectValueJson. The tracking event that follows is tagged with the item's
                // bizId and title.
                ProviderHub.dispatchRedirect(fragment.context, item.redirectType, item.redirectValueJson)
                SensorsTracker.trackEventWithProps(
                    "Market_BTC_Class_Click",
                    "\u884c\u60c5-\u52a0\u5bc6\u8d27\u5e01\u6295\u6559\u6a21\u5757\u70b9\u51fb\u6570",
                    mapOf(
                        "article_id" to item.bizId,
                        "article_title" to item.contentTitle,
                    )
                )
            }
        }
    }

    /**
     * Declared after adapter, but it is only read when rows are bound, so the order of field
     * initialisation does not matter.
     */
    private val placeholderIcon: Int = R.drawable.icon_small_default

    /**
     * Assigned in onCreateView. Any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: CryptoLeaningBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CryptoLeaningBinding.inflate(inflater)
        return binding.root
    }

    override fun onPtrRefresh() {
        viewModel.loadCryptoCourse()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initObservers()
    }

    private fun initView() {
        binding.commonHeader.setTitleText(R.string.crypto_classroom.toResStr())
        // Hides the header's next button, which this screen does not use.
        binding.commonHeader.findViewById<View>(R.id.btn_next).setVisible(false)
        binding.cyLeaning.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@MarketCryptoLeaningFragment.adapter
        }
        // Results are not returned here. They arrive through listFlow, which initObservers
        // collects.
        viewModel.loadCryptoCourse()
    }

    private fun initObservers() {
        // Runs the collection in a coroutine launched by ScopeConfig for this fragment.
        ScopeConfig.lifecycleScopeLaunch(this) {
            viewModel.listFlow.collect(CourseListCollector(this@MarketCryptoLeaningFragment))
        }
    }

    class CourseListCollector(private val fragment: MarketCryptoLeaningFragment) : FlowCollector<List<CryptoCourseBean>?> {
        override suspend fun emit(value: List<CryptoCourseBean>?) {
            updateList(value)
        }
        private suspend fun updateList(list: List<CryptoCourseBean>?) {
            // The JSON is built only for the debug log. A serialization failure is logged and
            // yields null, so "null" is logged instead.
            val listJson: String? = try {
                val format = JsonUtils.json
                format.encodeToString(format.serializersModule.serializer<List<CryptoCourseBean>?>(), list)
            } catch (e: Exception) {
                HSKLog.error("encodeToString throw Exception", e, JsonUtils.tag)
                null
            }
            HSKLog.d("=====---==---===-=", listJson.toString())
            if (!list.isNullOrEmpty()) {
                // Uses view?, so nothing happens if the fragment's view no longer exists. A
                // non-empty list re-shows a view hidden by an earlier empty emission.
                fragment.view?.visibility = View.VISIBLE
                fragment.adapter.setData(list)
                // Rebinds every row. No diffing is done between the old and new lists.
                fragment.adapter.notifyDataSetChanged()
            } else {
                fragment.view?.visibility = View.GONE
            }
        }
    }

}
