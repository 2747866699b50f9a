/*
 * Keeps the option chain's column header state: a catalogue of every HeadBean built from
 * PrefHeadEnum, plus the ordered checked subset held as two parallel lists of beans and keys.
 * dispatch fills the catalogue on first use, replaces the checked subset when the requested keys
 * differ, and posts it to headFieldChanged. add and remove change the parallel lists one entry at
 * a time and report through their own LiveData. load only reads the saved comma-separated key
 * string, and the catalogue stays empty until dispatch has run once.
 */
package com.draledor.stock.ui.market.optionchain.manager

import androidx.lifecycle.MutableLiveData
import com.dordevo.quotes.persistent.SpKeys
import com.draledor.stock.ui.market.optionchain.bean.ChangeHeadBean
import com.draledor.stock.ui.market.optionchain.bean.HeadBean
import com.draledor.stock.ui.market.optionchain.helper.PrefHeadEnum
import com.dordevo.lib.basekit.utils.isSameList

object HeadResp {

    /**
     * Catalogue in PrefHeadEnum order; empty until the first dispatch calls initAllHeads.
     */
    private val allHeads = ArrayList<HeadBean>()
    /**
     * checkedHeads and checkedHeadKeys hold the same entries at the same indexes; remove relies on
     * this to delete both by the key's index.
     */
    private val checkedHeads = ArrayList<HeadBean>()
    private val checkedHeadKeys = ArrayList<String>()
    private val headFieldChanged = MutableLiveData<List<HeadBean>>()
    private val addFieldData = MutableLiveData<HeadBean>()
    private val deleteFieldData = MutableLiveData<ChangeHeadBean>()

    /**
     * Joins the checked keys with commas and no trailing comma, e.g. ["a","b"] gives "a,b" and an
     * empty list gives "".
     */
    fun getHeaderKeyString(): String {
        val sb = StringBuilder()
        for ((index, value) in checkedHeadKeys.withIndex()) {
            sb.append(value)
            if (index != checkedHeadKeys.size - 1) {
                sb.append(",")
            }
        }
        return sb.toString()
    }

    /**
     * Returns the backing list itself, so a caller's changes alter this state.
     */
    fun getAllHeadBean(): ArrayList<HeadBean> {
        return allHeads
    }

    fun getCheckedHeadBean(): ArrayList<HeadBean> {
        return checkedHeads
    }

    fun getCheckHeadKeys(): ArrayList<String> {
        return checkedHeadKeys
    }

    fun getAddFieldLiveData(): MutableLiveData<HeadBean> {
        return addFieldData
    }

    fun getDeleteFieldLiveData(): MutableLiveData<ChangeHeadBean> {
        return deleteFieldData
    }

    private fun initAllHeads() {
        var index = 0
        PrefHeadEnum.values().forEach {
            //前两项为固定项目
            val isFixed = if (index < 2) 1 else 0
            // The id is the enum position, and the first two positions get the fixed flag 1, the
            // rest 0.
            allHeads.add(HeadBean(index++, it.key, isFixed, it.stringRes))
        }
    }

    fun getHeadFiledChanged(): MutableLiveData<List<HeadBean>> {
        return headFieldChanged
    }

    /**
     * Keys with no catalogue entry are dropped from both lists together, so they stay aligned and
     * keep the order of selectedKeys.
     */
    private fun updateCheckedHeads(selectedKeys: List<String>) {
        checkedHeads.clear()
        checkedHeadKeys.clear()
        selectedKeys.forEach { key ->
            allHeads.find { it.key == key }?.let {
                checkedHeads.add(it)
                checkedHeadKeys.add(key)
            }
        }
    }

    fun load() : String? {
        val local = SpKeys.getString("key_new_option_chain_setting")
        if (!local.isNullOrEmpty()){
            return local
        }
        // fall back to the old setting, which must end with optionProbability
        var customKey: String? = null
        // For example, an old value "a,b" becomes "a,b,optionProbability", a value already ending
        // in optionProbability is kept as is, an empty value is returned empty, and a missing one
        // gives null.
        val oldSetting = SpKeys.getString("key_option_chain_setting")
        if (oldSetting != null) {
            customKey = if (oldSetting.isNotEmpty()) {
                if (oldSetting.endsWith("optionProbability")) {
                    oldSetting
                } else {
                    "$oldSetting,optionProbability"
                }
            } else {
                oldSetting
            }
        }
        return customKey
    }

    @Synchronized
    fun dispatch(keys: List<String>) {
        // The catalogue must exist before updateCheckedHeads can match keys against it.
        if (allHeads.isEmpty()) {
            initAllHeads()
        }
        val same = isSameList(checkedHeadKeys, keys)
        if (same) {
            // An empty request that matches still posts, so observers get the current list.
            if (keys.isEmpty()) {
                headFieldChanged.postValue(checkedHeads)
            }
        } else {
            updateCheckedHeads(keys)
            headFieldChanged.postValue(checkedHeads)
        }
    }

    /**
     * Catalogue entries that are not in checkedHeads, in catalogue order, matched by HeadBean
     * equality.
     */
    internal fun filterUnchecked(): List<HeadBean> {
        val list = mutableListOf<HeadBean>()
        allHeads.forEach {
            if (!checkedHeads.contains(it))
                list.add(it)
        }
        return list
    }

    /**
     * Builds new beans from the keys without touching the stored state; the output keeps the order
     * of keys and skips unknown keys. The counter tracks the enum position on both branches, so id
     * and fixed flag match initAllHeads: a key matching the third enum entry gets id 2 and flag 0.
     */
    fun getCheckedHeads(keys: List<String>): java.util.ArrayList<HeadBean> {
        val list = java.util.ArrayList<HeadBean>()
        if (keys.isNotEmpty()) {
            keys.forEach { key ->
                var index = 0
                PrefHeadEnum.values().forEach {
                    //前两项为固定项目
                    val isFixed = if (index < 2) 1 else 0
                    if (key == it.key) {
                        list.add(HeadBean(index++, it.key, isFixed, it.stringRes))
                    } else {
                        ++index
                    }
                }
            }
        }
        return list
    }

    @Synchronized
    internal fun add(headBean: HeadBean) {
        // A key that is already checked is not appended again, but the add event is posted either
        // way.
        if (!checkedHeadKeys.contains(headBean.key)) {
            checkedHeadKeys.add(headBean.key)
            checkedHeads.add(headBean)
        }
        addFieldData.postValue(headBean)
    }

    @Synchronized
    internal fun remove(headBean: HeadBean) {
        // The posted position is the list index plus one, e.g. removing the first checked key
        // posts 1; a key that is not checked posts -1 and changes nothing.
        val index = checkedHeadKeys.indexOf(headBean.key)
        if (index != -1) {
            checkedHeadKeys.removeAt(index)
            checkedHeads.removeAt(index)
            deleteFieldData.postValue(ChangeHeadBean(index + 1, headBean))
        } else {
            deleteFieldData.postValue(ChangeHeadBean(-1, headBean))
        }
    }
}
