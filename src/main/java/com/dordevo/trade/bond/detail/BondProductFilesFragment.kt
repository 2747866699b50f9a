/*
 * Shows a bond product's files as a list, and tapping a file name opens that file as a PDF page.
 * The product id and an optional row cap come from the fragment arguments or from setProductId.
 * onRefresh asks the view model to load a non-blank id, and its list is observed from
 * onViewCreated. Each result either shows the no-data message or passes the rows to onDataLoaded,
 * cut to the cap when one is set.
 */
package com.dordevo.trade.bond.detail

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.lib.basekit.utils.ResUtils
import com.dordevo.trade.R
import com.dordevo.trade.bond.bean.BondProductFileBean
import com.dordevo.trade.bond.bean.BondProductFileDetailBean
import com.dordevo.trade.bond.vm.BondProductFilesVM
import com.draledor.base.view.IView
import com.draledor.stock.ui.base.RecyclerFragment
import adapter.ItemViewHolder
import app.quotes.AppConfig
import base.presenter.Presenter
import router.ProviderHub

class BondProductFilesFragment: RecyclerFragment<BondProductFileDetailBean, Presenter<IView>>() {
    private val viewModel by viewModels<BondProductFilesVM>()
    private var productId: String? = null
    /**
     * Zero, which getInt returns when "limit" is missing, means every file is shown.
     */
    private var limit = 0

    override fun getItemLayoutRes(): Int {
        return R.layout.trans_item_bond_product
    }

    override fun convertItem(helper: ItemViewHolder, item: BondProductFileDetailBean?) {
        if (item == null) {
            return
        }
        val tvName = helper.findView(R.id.fileName) as TextView
        val tvTime = helper.findView(R.id.time) as TextView
        tvName.text = item.fileName
        tvTime.text = item.uploadTime
        tvName.onMultiClickWithDefaults {
            // The PDF address is the quote base URL, then "/bond", then the file's own URL, joined
            // with no separator added.
            ProviderHub.openPdfPage(activity, item.fileName, AppConfig.quoteBaseUrl + "/bond" + item.fileUrl)
        }
    }

    override fun onRefresh() {
        // A null or blank id loads nothing, so the list keeps its current state until an id
        // arrives.
        productId?.takeIf { it.isNotBlank() }?.let { productId ->
            viewModel.loadData(productId)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hsTitleBar?.setTitleText(ResUtils.getString(R.string.qt_bond_bond_product_tittle))
        viewModel.list.observe(viewLifecycleOwner) { bean: BondProductFileBean? ->
            if (bean == null) {
                showEmptyMessage(ResUtils.getString(R.string.qt_bond_bond_product_no_data))
                return@observe
            }
            val files = bean.productFile
            if (files.isNullOrEmpty()) {
                showEmptyMessage(ResUtils.getString(R.string.qt_bond_bond_product_no_data))
                return@observe
            }
            bean.productFile?.let { list ->
                if (limit > 0 && list.size > limit) {
                    onDataLoaded(list.subList(0, limit))
                } else {
                    onDataLoaded(list)
                }
            }
        }
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        productId = args.getString("product_id")
        limit = args.getInt("limit")
        return super.parseArgs(context, args)
    }

    /**
     * Stores the id and reloads at once.
     */
    public fun setProductId(productId: String) {
        this.productId = productId
        onRefresh()
    }

    companion object
}
