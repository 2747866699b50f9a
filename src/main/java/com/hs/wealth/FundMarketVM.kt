/*
 * Backs the fund market home screen. loadData starts three independent requests for quick entries,
 * the module product list and fund subject types, and each one publishes into its own LiveData, so
 * results can arrive in any order. The module list is flattened into header rows followed by
 * product rows tagged with a layout position. The subject-type load chains two calls, first
 * picking a topic and then a type code. Load-more reruns the whole load, while refresh does
 * nothing.
 */
package com.hs.wealth

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.hs.wealth.bean.FundSubjectTypeListBean
import com.hs.wealth.bean.ModuleProductListBean
import com.hs.wealth.bean.NewsParaBean
import com.hs.wealth.bean.SectionProductBean
import com.hs.wealth.bean.TypeListBean
import com.hs.wealth.net.API
import com.dordevo.bean.EntranceBean
import com.draledor.network.rx.HttpLoadStatusObserver
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.ext.setValueAnyway
import com.draledor.viewmodel.PullLoadVM
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 *基金首页VM
 */
class FundMarketVM(application: Application) : PullLoadVM(application) {
    /**
     * Holds the flattened rows from buildSectionList, and receives null when the response has no
     * modules.
     */
    val sectionProductListLD = MutableLiveData<List<SectionProductBean>>()
    val fundSubjectTypeListLD = MutableLiveData<NewsParaBean?>()
    val entranceList: MutableLiveData<List<EntranceBean>> = MutableLiveData()
    /**
     * Set to true when no topic or no type code is found, and to false just before
     * fundSubjectTypeListLD gets a value.
     */
    val newsEmpty: MutableLiveData<Boolean> = MutableLiveData()


    override fun loadData() {
        loadQuickEntries()
        loadModuleList()
        loadFundSubjectTypes()
    }

    override fun onRefresh() {
    }

    /**
     * Repeats the full first load, because no page index is kept here.
     */
    override fun onLoadMore() {
        loadData()
    }

    private fun loadFundSubjectTypes(){
        viewModelScope.launch(Dispatchers.IO){
            val bean: FundSubjectTypeListBean? =
                convertOf(API.foundApi().getFundMarketFundSubjectTypeList())
            //获取topicId
            val cmsTopicCode = bean?.moduleInfoList?.takeIf {
                it.isNotEmpty()
            }?.let {
                if (!it.isNullOrEmpty()) it.first() else null
            }

            // Only the first module entry is used. A null bean, a null list or an empty list all
            // end here with newsEmpty set.
            if (cmsTopicCode == null) {
                newsEmpty.postValue(true)
                return@launch
            }
            // cmsTopicCode is non-null at this point, so the empty-string fallback applies only
            // when its topicId is null.
            val topicId = cmsTopicCode?.topicId ?: ""
                val newsBean: TypeListBean? =
                    convertOf(API.newsApi().getFundMarketFundSubjectTypeList(topicId))
                val cmsCombTypeList =
                    newsBean?.cmsCombTypeList?.takeIf { !it.isNullOrEmpty() }?.let {
                        if (!it.isNullOrEmpty()) it.first() else null
                    }
                // Only the first entry of cmsCombTypeList supplies typeCode, and the topic name
                // comes from the first module's moduleName.
                if (cmsCombTypeList != null) {
                    newsEmpty.postValue(false)
                    fundSubjectTypeListLD.postValue(
                        NewsParaBean(
                            topicId,
                            typeCode = cmsCombTypeList?.typeCode,
                            topicName =cmsTopicCode.moduleName,
                        )
                    )
                } else {
                    newsEmpty.postValue(true)

                }

        }
    }

    private fun loadModuleList() {
        API.foundApi().getFundMarketModuleList()
            .subscribeOnMainThread(object :
                HttpLoadStatusObserver<ModuleProductListBean>(loadStatusLiveData, 2) {
                override fun onStart(d: Disposable) {
                    addSingleDisposable(d, "getFundMarketModuleList")
                }

                override fun onResult(data: ModuleProductListBean) {
                    // The list is built on the IO dispatcher and then published through
                    // setValueAnyway.
                    viewModelScope.launch(Dispatchers.IO) {
                        buildSectionList(data)
                    }
                }

                override fun onFailed(code: String, msg: String) {
                    super.onFailed(code, msg)
                }
            })
    }

    /**
     * Each module that has products adds a header row followed by its product rows. Modules whose
     * productList is null or empty are skipped, so if every module is empty the result is an empty
     * list rather than null.
     */
    private fun buildSectionList(data: ModuleProductListBean) {
        val moduleList = data.moduleProductList
        if (moduleList.isNullOrEmpty()) {
            setValueAnyway(sectionProductListLD, null)
            return
        }
        val newList = ArrayList<SectionProductBean>()
        moduleList?.forEach module@{ module ->
            val productList = module.productList
            if (productList.isNullOrEmpty()) {
                return@module
            }
            //添加SectionHeader
            val sectionHeader = SectionProductBean(
                true,
                module.moduleName,
                module.moduleId,
                module.hasMore == 1
            )
            newList.add(sectionHeader)

            //添加MarketAssetItem
            for (index in productList.indices) {
                val item = productList[index]
                val listSize = productList.size
                // 3: only item, 1: first, 2: last, 0: in between
                val layoutPosition =
                    if (listSize == 1) 3 else if (index == 0) 1 else if (index == listSize - 1) 2 else 0
                val section = SectionProductBean(item, layoutPosition)
                // Every item row also carries its module name in header.
                section.header = module.moduleName
                newList.add(section)
            }
        }
        setValueAnyway(sectionProductListLD, newList)
    }

    private fun loadQuickEntries() {
        //首页中间金刚位
        API.foundApi().getQuickEntries()
            .subscribeOnMainThread(object : HttpLoadStatusObserver<List<EntranceBean>>(loadStatusLiveData, 2) {
                override fun onStart(d: Disposable) {
                    addToComposite(d)
                }

                override fun onFailed(code: String, msg: String) {
                    super.onFailed(code, msg)
                }

                override fun onResult(data: List<EntranceBean>) {
                    // This assigns value directly, which LiveData allows only on the main thread,
                    // so it relies on this callback being delivered there.
                    entranceList.value = (data)
                }
            })
    }

}
