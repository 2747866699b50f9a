/*
 * Acts as the entry point to HeadResp for the option chain header settings. init reads the saved
 * key list, or the defaults, and dispatches it so the checked headers and catalogue exist. Most
 * other methods forward changes and LiveData from HeadResp, and the list getters return copies.
 * applyHeads persists HeadResp's current checked keys when they differ from a given list.
 */
package com.draledor.stock.ui.market.optionchain.manager

import androidx.lifecycle.MutableLiveData
import com.dordevo.quotes.persistent.SpKeys
import com.draledor.common.tools.CollectionUtils2
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.tool.UserPrefStore
import com.draledor.stock.ui.market.ext.defaultHeadKeys
import com.draledor.stock.ui.market.optionchain.bean.ChangeHeadBean
import com.draledor.stock.ui.market.optionchain.bean.HeadBean

object SettingManager {

    fun init() : List<String>
    {
        val headerKeys = loadFromCache()
        HeadResp.dispatch(headerKeys)
        return headerKeys
    }

    /**
     * A non-empty saved string is split on commas; null or empty falls back to defaultHeadKeys().
     */
    fun loadFromCache(): List<String> {
        val keys = HeadResp.load()
        val headerKeys: List<String>
        if (!keys.isNullOrEmpty()) {
            headerKeys = keys.split(",")
        } else {
            headerKeys = defaultHeadKeys()
        }
        return headerKeys
    }


    /**
     * Returns true when heads is null or empty or equals HeadResp's checked keys, and then nothing
     * is saved. Otherwise it saves HeadResp's keys, not the argument, and returns false: heads
     * ["a","b"] against checked ["a","c"] stores "a,c".
     */
    fun applyHeads(heads: List<String>?): Boolean {
        if (heads.isNullOrEmpty()) {
            return true
        }
        val result = CollectionUtils2.listsEqual(heads, HeadResp.getCheckHeadKeys())

        if (!result) {
            val newSetting = HeadResp.getCheckHeadKeys().joinToString(",")
            SpKeys.put("key_new_option_chain_setting", newSetting)
            // The remote save is made only when a login token exists; the local copy is always
            // written first.
            if (!LoginStateUtil.isTokenEmpty()) {
                UserPrefStore.getInstance().setValue(137, newSetting) { result ->
                    run {
                        onResult(result)
                    }
                }
            }
        }
        return result
    }

    private fun onResult(result: Boolean) {
    }

    fun deleteFieldLiveData(): MutableLiveData<ChangeHeadBean> {
        return HeadResp.getDeleteFieldLiveData()
    }

    fun addFieldLiveData(): MutableLiveData<HeadBean> {
        return HeadResp.getAddFieldLiveData()
    }

    fun headFiledChanged(): MutableLiveData<List<HeadBean>> {
        return HeadResp.getHeadFiledChanged()
    }

    fun resortPrefHead(prefs: List<String>)
    {
        HeadResp.dispatch(prefs)
    }


    fun checkedPref() : List<HeadBean>
    {
        // Copies, so later add or remove calls don't change a list already handed out.
        return HeadResp.getCheckedHeadBean().toList()
    }
    fun unCheckedHeader(): List<HeadBean> {
        // Empty until a dispatch has filled the catalogue.
        return HeadResp.filterUnchecked()
    }

    fun allPrefHeader(): List<HeadBean> {
        return HeadResp.getAllHeadBean().toList()
    }

    fun removePrefHead(key: HeadBean) {
        HeadResp.remove(key)
    }

    fun addPrefHead(key: HeadBean) {
        HeadResp.add(key)
    }


    private var revision: Int = 1
}
