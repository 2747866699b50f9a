/*
 * Shows a cryptocurrency's profile as a vertical list of title and content rows inside a
 * pull-to-refresh frame. onCreateView inflates the binding, loads the titles and wires the pull
 * handler; the first load starts right away, and each pull starts another. loadCryptoData queries
 * on the IO dispatcher and then switches to Main to bind the result and close the refresh header.
 * bindIntroduction rebuilds every row on each load, and gives the URL row a copy icon that puts
 * the URL on the clipboard.
 */
package com.hs.quotes.detail.tab.company

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.quote.biz.financial.bean.CryptocurrencyIntroduction
import com.hs.kmp.biz.quote.biz.financial.bean.CryptocurrencyIntroductionRaw
import com.hs.kmp.biz.quote.biz.financial.util.FinancialNetUtil
import com.hs.kmp.datacenter.util.globalScope
import com.hs.quotes.detail.R
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.common.tools.UiUtil
import com.draledor.fragment.LazyFragment
import com.draledor.stock.bean.quotation.StockBaseInfo

import base.presenter.Presenter

import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import quotes.binding.CryptoCompanyBinding

class CryptoCompanyFragment : LazyFragment<Presenter<IView?>?>() {

    private lateinit var binding: CryptoCompanyBinding

    private var stockBaseInfo: StockBaseInfo? = null

    /**
     * Title order must match the order of contentArr in bindIntroduction, since rows pair them by
     * index.
     */
    private var mTitles: Array<String>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = CryptoCompanyBinding.inflate(inflater, container, false)

        this.mTitles = resources.getStringArray(com.dordevo.quotes.R.array.market_gsjj_crypto)

        binding.ptrFrame.setPtrHandler(object : PtrDefaultHandler() {
            override fun checkCanDoRefresh(
                frame: PtrFrameLayout?,
                content: View?,
                header: View?
            ): Boolean {
                // Pulling only starts a refresh when the scroll view cannot scroll further up, so
                // pulls do not fight normal scrolling.
                return checkContentCanBePulledDown(frame, binding.scroll, header)
            }

            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                loadCryptoData()
            }
        })
        loadCryptoData()

        return binding.root
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // stockBaseInfo may stay null if the bundle lacks this key; the query then gets a null
        // code.
        this.stockBaseInfo = args.getParcelable("stock_base_info")
        return super.parseArgs(context, args)
    }

    private fun loadCryptoData() {
        // globalScope is not tied to the fragment, so the request can finish after the view is
        // gone.
        globalScope.launch(Dispatchers.IO) {
            val introductionResult = FinancialNetUtil.queryCryptocurrencyIntroduction(
                stockBaseInfo?.stockCode,
                stockBaseInfo?.dataType.toString()
            )
            withContext(Dispatchers.Main) {
                // Guards the binding and layoutInflater use below; when detached, nothing is bound
                // and refreshComplete is not called.
                if (!isAdded || view == null) {
                    return@withContext
                }
                when (introductionResult) {
                    is Result.Success -> {
                        bindIntroduction(introductionResult.value)
                    }

                    is Result.Failure -> {
                        // A failed request still binds, using an introduction built from an empty
                        // raw bean, so the rows of an earlier load are replaced rather than kept.
                        bindIntroduction(
                            CryptocurrencyIntroduction(
                                CryptocurrencyIntroductionRaw()
                            )
                        )
                    }
                }
                // The header closes only once the data has been bound.
                binding.ptrFrame.refreshComplete()
            }
        }
    }

    internal fun bindIntroduction(introduction: CryptocurrencyIntroduction) {
        val titleArr = mTitles ?: return
        // Clears old rows so a refresh does not append a second set.
        binding.container.removeAllViews()
        val contentArr = arrayOf(
            introduction.name,
            introduction.issueDate,
            introduction.issueMethod,
            introduction.publicChain,
            introduction.maxSupply,
            introduction.incenMechan,
            introduction.coreAlgorithm,
            introduction.currencyIntroduct,
            introduction.url
        )
        for (i in titleArr.indices) {
            // contentArr holds 9 entries, so extra titles are dropped instead of indexing past its
            // end; fewer titles give fewer rows.
            if (i >= 9) {
                break
            }
            val inflate =
                layoutInflater.inflate(R.layout.qd_item_gsjj_crypto, binding.container, false)
            val title = inflate.findViewById<TextView>(R.id.gsjj_tittle)
            val content = inflate.findViewById<TextView>(R.id.gsjj_content)
            title.text = titleArr.getOrNull(i)

            // Index 8 is the URL entry; the copy icon is added only for a real value, not a blank
            // one or the "--" placeholder.
            if (i == 8 && !introduction.url.isNullOrBlank() && introduction.url != "--") {
                content.compoundDrawablePadding = UiUtil.dipToPxInt(2)
                content.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.qt_icon_copy, 0)

                content.setOnTouchListener(label@ { v, event ->
                    val drawable = content.compoundDrawables[2] ?: return@label false
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        // Hit-tests the icon area at the right edge: with width 300, paddingRight
                        // 10 and icon width 24, only x above 266 copies.
                        if (event.x > (content.width - content.paddingRight - drawable.intrinsicWidth)) {
                            //点击了复制图标
                            val cmb = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            val clipData = ClipData.newPlainText("Label", introduction.url)
                            cmb.setPrimaryClip(clipData)
                            ToastUtil.showShortText(ResourceUtils.getStringById(R.string.qt_consult_copy_success))
                            return@label true
                        }
                    }
                    // Touches outside the icon fall through so the TextView handles them normally.
                    false
                });

            }

            content.text = contentArr[i]
            binding.container.addView(inflate)
        }
    }
}
