/*
 * Shows a bottom-sheet dialog listing frozen fund amounts taken from the account view model it
 * shares with its parent fragment. When the views are created, initViews calls initData. initData
 * reads the current asset snapshot once, adds one row per freeze item for HKD and then USD, and
 * appends a total row. The adapter then receives that list, and hides a row's divider when its
 * title matches the total label.
 */
package com.dordevo.trade.account.crypto.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import trade.binding.RecyclerListBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hs.kmp.baselib.utils.formatRoundedSeparated
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.dordevo.trade.CurrencyType
import com.dordevo.trade.R
import com.dordevo.trade.account.crypto.vm.CryptoAccountInfoVM
import com.dordevo.trade.common.ext.toResStr
import com.draledor.stock.ui.widget.dialogpop.BottomDialogFragment

/**
 * describe: 资金信息弹窗
 */
internal class CryptoFundsInfoListDialog(val currencyCode: String) :
    BottomDialogFragment() {

    /**
     * Scoped to the parent fragment, so this dialog reads the same view model instance as the
     * parent; showing the dialog without a parent fragment makes requireParentFragment throw.
     */
    val cryptoAccountInfoVM by viewModels<CryptoAccountInfoVM>(ownerProducer = {
        requireParentFragment()
    })

    val mergeList = mutableListOf<FundsInfoItem>()

    private val adapter by lazy {
        object :
            BaseQuickAdapter<FundsInfoItem, BaseViewHolder>(R.layout.crypto_funds_items) {
            override fun convert(viewHolder: BaseViewHolder, data: FundsInfoItem?) {
                viewHolder.setText(R.id.tv_title, data?.title)
                viewHolder.setText(R.id.tv_value, data?.value)
                // the total row has no divider below it
                if(data?.title == MR.strings.trade_app_1_35.toLocal()){
                    viewHolder.setGone(R.id.view_line,true)
                }else{
                    viewHolder.setGone(R.id.view_line,false)
                }
            }
        }
    }

    override fun getContentLayoutId(): Int = R.layout.dialog_funds_info

    override fun title(): CharSequence = MR.strings.trade_app_1_32.toLocal()


    override fun handleBundle(arguments: Bundle) {

    }

    /**
     * Reads assetUiFlow.value once rather than collecting it, so the rows show the state at that
     * moment; clearing first keeps rows from doubling if the views are built again.
     */
    private fun initData() {
        mergeList.clear()
        val assetUiModel = cryptoAccountInfoVM.logic.assetUiFlow.value

        val list = listOf(CurrencyType.HKD.code, CurrencyType.USD.code)

        for (currencyType in list) {

            val detailOfCurrency = assetUiModel.getDetailOfCurrency(currencyType)
            // A currency with no detail adds no rows; for example, two HKD freeze items and no USD
            // detail give three rows, counting the total.
            detailOfCurrency?.let {
                detailOfCurrency.freezeItemList
            }?.forEach { freezeItemUiModel ->
                mergeList.add(
                    FundsInfoItem(
                        title =
                            (if (currencyType == CurrencyType.HKD.code) R.string.hkmoney.toResStr()
                            else R.string.dollar.toResStr()) + freezeItemUiModel.itemName,
                        value =
                            freezeItemUiModel.itemValue.formatRoundedSeparated() + " " + currencyType
                    )
                )

            }
        }

        // The total row is added last and uses the dialog's currencyCode, with the amount string
        // as stored and without the formatting applied to the item rows.
        mergeList.add(
            FundsInfoItem(
                title = MR.strings.trade_app_1_35.toLocal(),
                value = assetUiModel.totalFreezeAmount + " " + currencyCode
            )
        )
    }


    override fun initViews(viewGroup: View) {
        initData()
        val recyclerListBinding = RecyclerListBinding.bind(viewGroup)
        recyclerListBinding.recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerListBinding.recyclerView.adapter = adapter
        adapter.replaceData(mergeList)

    }


}
