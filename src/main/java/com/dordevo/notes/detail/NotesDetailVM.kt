/*
 * Loads a security's basic quote snapshot and its notes for a notes detail screen, and adds,
 * modifies or deletes notes. refreshBasicReference must run first, since queryBasicData,
 * deleteNotes and queryNotes2 read the securityCode, dataType and queryKey it stores.
 * queryBasicData picks one of three fetch paths by dataType, and each path delivers a
 * SimpleSnapshotResp or null to basicData. Note add, delete and modify outcomes go to
 * notesResultData as new NotesResultBean instances, while resultBean is updated in place to match.
 */
package com.dordevo.notes.detail

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.market.ApiLocator
import app.api2.ApiProvider
import app.json.JsonUtils2
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.notes.bean.NotesDetailBean
import com.dordevo.notes.bean.NotesResultBean
import com.dordevo.notes.net.notesApi
import com.dordevo.option.OptionStrategyUtil
import com.dordevo.quote.model.SimpleSnapshotResp
import com.draledor.common.domain.BaseBean
import com.draledor.common.tools.CollectionUtils2
import com.draledor.network.rx.ResultObserver
import com.draledor.stock.bean.IndustryBlockVo
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.ext.setValueAnyway
import com.draledor.stock.ui.market.detail.bean.BondSimpleBean
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import callback.BaseBeanObserver

/**
 * 备注详情
 */
@Instrumented
class NotesDetailVM(application: Application) : AndroidViewModel(application) {
    /**
     * These stay at an empty code and 0 until refreshBasicReference is called, so earlier queries
     * send an empty code and dataType "0".
     */
    private var securityCode = ""
    private var dataType = 0
    private var queryKey = ""

    /**
     * Set to null when a request fails or returns no rows, so observers must handle null.
     */
    val basicData = MutableLiveData<SimpleSnapshotResp?>()

    /**
     * Null signals a failed notes query; a successful query passes its list through unchanged,
     * even when it is empty.
     */
    val notesDetailData = MutableLiveData<List<NotesDetailBean>?>()
    /**
     * Every add, delete and modify result posts its own instance, and this field keeps the latest
     * values. Type 0 means add, 1 delete, 2 modify, and ok is the outcome.
     */
    val resultBean = NotesResultBean(0, false)
    val notesResultData = MutableLiveData<NotesResultBean>()


    /**
     * Expands an option strategy code into a JSON array with one object per leg returned by
     * getOptionCodes, carrying securityCode, tradeDir, proportion and dataType; map keys are
     * ignored, and an empty map yields an empty array.
     */
    private fun buildOptionJson(optionStrategyCode: String): String {
        val map = OptionStrategyUtil.getOptionCodes(optionStrategyCode)
        val array = JSONArray()
        map.values.forEach {
            val leg = JSONObject()
            leg["securityCode"] = it.securityCode
            leg["tradeDir"] = it.tradeDir
            leg["proportion"] = it.proportion
            leg["dataType"] = it.dataType
            array.add(leg)
        }
        return JsonUtils2.toJsonString(array)
    }

    /**
     * Used for dataType 20005; the strategy code is sent both as the security code and, expanded
     * into legs, as the JSON body. It runs on the IO dispatcher, so it uses postValue.
     */
    private fun queryOptionStrategyBasicData() {
        viewModelScope.launch(Dispatchers.IO) {
            val resp: SimpleSnapshotResp? = ApiProvider.getStockQuoteApi().queryDetailBySecurityCode(
                securityCode,
                dataType.toString(),
                buildOptionJson(securityCode)
            ).convertOf()
            basicData.postValue(resp)
        }
    }

    private fun queryBondIndexBasicData() {
        viewModelScope.launch(Dispatchers.IO) {
            // The request body is a one-element array holding the bond's isinCode and dataType.
            val list = mutableListOf<JSONObject>()
            val body = JSONObject().also {
                it["isinCode"] = securityCode
                it["dataType"] = dataType.toString()
            }
            list.add(body)
            val beanList: List<BondSimpleBean>? =
                ApiLocator.getBondApi().queryBondSimple(JsonUtils2.toJsonString(list)).convertOf()
            // A null or empty reply posts null and ends the coroutine, so beanList[0] below always
            // has an element.
            if (beanList.isNullOrEmpty()) {
                basicData.postValue(null)
                return@launch
            }
            // Only the first bond is mapped into a snapshot; a missing dataType becomes 0.
            val resp = SimpleSnapshotResp()
            val data = beanList[0]
            resp.securityCode = data.isinCode
            resp.dataType = data.dataType ?: 0
            resp.name = data.name
            resp.lastPrice = data.price
            resp.preClosingPrice = data.preClosePrice
            resp.highAndLow = data.highAndLow
            resp.highAndLowLimited = data.highAndLowLimited
            basicData.postValue(resp)
        }
    }

    /**
     * Default path: sends a one-element IndustryBlockVo list and receives results on the main
     * thread, so it uses setValueAnyway instead of postValue.
     */
    private fun queryIndustryBasicData() {
        val list = mutableListOf<IndustryBlockVo>()
        val body = IndustryBlockVo().apply {
            securityCode = this@NotesDetailVM.securityCode
            dataType = this@NotesDetailVM.dataType.toString()
        }
        list.add(body)
        ApiProvider.getStockQuoteApi().querySimpleSnapshots(FastJsonInstrumentation.toJSONString(list))
            .subscribeOnMainThread(object : ResultObserver<List<SimpleSnapshotResp>>() {
                override fun onFailed(code: String?, msg: String?) {
                    super.onFailed(code, msg)
                    basicData.setValueAnyway(null)
                }

                override fun onResult(data: List<SimpleSnapshotResp>) {
                    // Only the first snapshot is kept; an empty list gives null.
                    if (!CollectionUtils2.isEmptyCollection(data)) {
                        basicData.setValueAnyway(data[0])
                    } else {
                        basicData.setValueAnyway(null)
                    }

                }
            })
    }

    /**
     * Deletes by the stored securityCode and dataType. The lock covers only building and
     * subscribing the request; callbacks that run later are outside it.
     */
    @Synchronized
    fun deleteNotes() {
        notesApi().queryNotesDelete(securityCode, dataType.toString())
            .subscribeOnScheduler(object : BaseBeanObserver<BaseBean>() {
                override fun onFailed(code: String?, msg: String?) {
                    super.onFailed(code, msg)
                    resultBean.isOk = false
                    resultBean.type = 1
                    notesResultData.setValueAnyway(NotesResultBean(1, false))
                }

                override fun onResult(data: BaseBean) {
                    // A reply with no ro object counts as a failure.
                    val flag = data.ro?.ok ?: false
                    resultBean.isOk = flag
                    resultBean.type = 1
                    notesResultData.setValueAnyway(NotesResultBean(1, flag))
                }
            }, Schedulers.io())
    }

    @Synchronized
    fun queryNotesAdd(stockCode: String, dataType: String, remark: String, stockDesc: String) {
        notesApi().queryNotesAdd(stockCode, dataType, remark, stockDesc)
            .subscribeOnScheduler(object : BaseBeanObserver<BaseBean>() {
                override fun onFailed(code: String?, msg: String?) {
                    super.onFailed(code, msg)
                    resultBean.isOk = false
                    resultBean.type = 0
                    notesResultData.setValueAnyway(NotesResultBean(0, false))
                }

                override fun onResult(data: BaseBean) {
                    val flag = data.ro?.ok ?: false
                    resultBean.isOk = flag
                    resultBean.type = 0
                    notesResultData.setValueAnyway(NotesResultBean(0, flag))
                }
            }, Schedulers.io())
    }

    @Synchronized
    fun queryNotesModify(stockCode: String, dataType: String, remark: String, stockDesc: String) {
        notesApi().queryNotesModify(stockCode, dataType, remark, stockDesc)
            .subscribeOnScheduler(object : BaseBeanObserver<BaseBean>() {
                override fun onFailed(code: String?, msg: String?) {
                    super.onFailed(code, msg)
                    resultBean.isOk = false
                    resultBean.type = 2
                    notesResultData.setValueAnyway(NotesResultBean(2, false))
                }

                override fun onResult(data: BaseBean) {
                    val flag = data.ro?.ok ?: false
                    resultBean.isOk = flag
                    resultBean.type = 2
                    notesResultData.setValueAnyway(NotesResultBean(2, flag))
                }
            }, Schedulers.io())
    }

    /**
     * Stores the key used by queryNotes2; for example, code "600000" with dataType 1 gives
     * queryKey "600000|1".
     */
    fun refreshBasicReference(securityCode: String, dataType: Int) {
        this.securityCode = securityCode
        this.dataType = dataType
        this.queryKey = "$securityCode|$dataType"
    }

    /**
     * Routes by dataType: 20005 goes to the option strategy query, 50001 or 50002 to the bond
     * query, and any other value, such as 1, to the snapshot query.
     */
    fun queryBasicData() {
        when (dataType) {
            20005 -> {
                queryOptionStrategyBasicData()
            }

            50001,
            50002 -> {
                queryBondIndexBasicData()
            }

            else -> {
                queryIndustryBasicData()
            }
        }
    }


    /**
     * Queries by queryKey, so it sends an empty key if refreshBasicReference has not run.
     */
    @Synchronized
    fun queryNotes2() {
        notesApi().queryNotes(queryKey)
            .subscribeOnScheduler(object : ResultObserver<List<NotesDetailBean>>() {
                override fun onFailed(code: String?, msg: String?) {
                    super.onFailed(code, msg)
                    notesDetailData.setValueAnyway(null)
                }

                override fun onResult(data: List<NotesDetailBean>) {
                    notesDetailData.setValueAnyway(data)
                }
            }, Schedulers.io())
    }

}
