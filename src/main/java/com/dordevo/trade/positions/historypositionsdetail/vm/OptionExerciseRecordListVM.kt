/*
 * Pages option exercise records for the position held by the shared PositionRecordDetailVM,
 * querying by its stock code and by the open position's opening and liquidation dates. Each
 * successful response is posted to optionExerciseRecordsLD as the page just fetched, not as an
 * accumulated list. BasePageVM tracks paging through addPage. Only requests that are not load-more
 * update the parent's tab flag.
 */
package com.dordevo.trade.positions.historypositionsdetail.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api2.TradeApiFactory
import com.dordevo.trade.common.ext.two.toInt
import com.dordevo.trade.positions.historypositionsdetail.bean.OptionExerciseRecord
import com.draledor.fragment.mvvmloaddata.paging.BasePageVM
import com.draledor.fragment.mvvmloaddata.request
import com.draledor.stock.ext.setValueAnyway
import com.draledor.stock.global.AppGlobals

class OptionExerciseRecordListVM(
    private val recordDetailVM: PositionRecordDetailVM
) : BasePageVM(AppGlobals.getApplication()) {
    private val mutableRecords = MutableLiveData<MutableList<OptionExerciseRecord>>()
    private val records: LiveData<MutableList<OptionExerciseRecord>> = mutableRecords


    val optionExerciseRecordsLD: LiveData<MutableList<OptionExerciseRecord>> get() = records

    override fun requestListData(pageNo: String, pageSize: Int) {
        request(
            TradeApiFactory.tradeFinanceApi().queryOptionExerciseRecord(
                recordDetailVM.stockCode,
                recordDetailVM.openPositionBean?.openPositionDate,
                recordDetailVM.openPositionBean?.liquidationDate,
                pageNo.toInt(),
                pageSize
            ),
            ::addToComposite,
            onSuccess = {
                if (!isLoadingMore()) {
                    // Passes whether the first page came back empty. On failure, the flag instead
                    // reflects whether any records are already held.
                    recordDetailVM.setShowTabs(it.isEmpty())
                }
                mutableRecords.setValueAnyway(it.toMutableList())
            },
            onFailed = { code, currentResponseMsg ->
                if (!isLoadingMore()) {
                    recordDetailVM.setShowTabs(mutableRecords.value.isNullOrEmpty())
                }
            },
            loadType = refreshState,
            lastDecide = {
                !addPage(it.toMutableList())
            },
            noDataDecide = {
                !isLoadingMore() && it.isEmpty()
            }
        )
    }

    override val defaultPageSize: Int
        get() = 0
}
