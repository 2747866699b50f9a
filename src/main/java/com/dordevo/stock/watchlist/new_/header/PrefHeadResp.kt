/*
 * Keeps process-wide the chosen header keys and their matching HeaderPrefBean objects, and posts
 * copies of the chosen beans through headFiledChanged. dispatch builds allPrefHeadBean from
 * PrefHeadEnum on first use, so it must run before add can find any bean. add and removeHeadKey
 * change headKeys and checkedHeadBean together. Only dispatch can leave keys without a bean in
 * headKeys, so the two lists can differ in length.
 */
package com.dordevo.stock.watchlist.new_.header

import androidx.lifecycle.MutableLiveData
import com.dordevo.lib.basekit.utils.isSameList
import com.draledor.stock.ui.watchlist.header.HeaderPrefBean

object PrefHeadResp {

    private val headKeys :ArrayList<String> = ArrayList()
    val headFiledChanged = MutableLiveData<List<HeaderPrefBean>>()

    private fun initPrefHeadBeans(){
        // Bean id is the enum position; system is 1 only for positions 0 to 2, and needSort is
        // false only for position 0.
        PrefHeadEnum.entries.forEachIndexed { index, it ->

            allPrefHeadBean.add(HeaderPrefBean(
                id = index,
                system = if(index < 3) 1 else 0, //默认选中三个
                sortKey = it.key,
                stringRes = it.stringRes,
                needSort = index > 0)
            )
        }
    }

    private fun fillCheckedBeans(headKeys: List<String>){
        // Each key takes the first bean with that sortKey; unknown keys are skipped and a repeated
        // key adds the same bean again.
        headKeys.forEach { key->
            for (bean in allPrefHeadBean) {
                if (bean.sortKey == key){
                    checkedHeadBean.add(bean)
                    break
                }
            }
        }


    }

    //是否已包含此字段
    fun containsHeadKey(headKey:String?):Boolean{
        return headKeys.contains(headKey)
    }

    @Synchronized
    internal fun add(key:String){
        // There is no duplicate check; an unknown key changes nothing but still posts.
        for (bean in allPrefHeadBean) {
            if (bean.sortKey == key){
                headKeys.add(key)
                checkedHeadBean.add(bean)
                break
            }
        }
        // Posts a copy so observers never see later changes to the list.
        headFiledChanged.postValue(checkedHeadBean.toList())
    }

    /**
     * 返回负数 则是列表未包含此字段
     */
    fun indexOfHeadKey(headKey:String?):Int{
        return headKeys.indexOf(headKey)
    }

    @Synchronized
    fun dispatch(keys:List<String>){

        // Builds the bean table lazily under the same lock that guards every change.
        if (allPrefHeadBean.isEmpty()){
            initPrefHeadBeans()
        }

        // When isSameList reports the lists equal, nothing is rebuilt or posted.
        if (!isSameList(headKeys,keys)){
            checkedHeadBean.clear()
            headKeys.apply {
                clear()
                addAll(keys)
                fillCheckedBeans(this)
                headFiledChanged.postValue(checkedHeadBean.toList())
            }
        }
    }

    @Synchronized
    fun removeHeadKey(key:String?){

        // Only the first occurrence of the key is removed.
        val index = headKeys.indexOf(key)
        if (index != -1) {
            headKeys.removeAt(index)
            // Looks up the bean by key, since headKeys may hold keys that have no bean.
            val beanIndex = checkedHeadBean.indexOfFirst { it.sortKey == key }
            if (beanIndex != -1) checkedHeadBean.removeAt(beanIndex)
            headFiledChanged.postValue(checkedHeadBean.toList())
        }
    }

    val allPrefHeadBean = ArrayList<HeaderPrefBean>()

    val checkedHeadBean = ArrayList<HeaderPrefBean>()


    /**
     * Joins keys with commas and no trailing separator, e.g. [lastPrice, volume] gives
     * "lastPrice,volume"; no keys give an empty string.
     */
    val headerKeyString:String get() {
        val sb = StringBuilder()
        headKeys.forEachIndexed { index, key ->
            sb.append(key)
            if (index != headKeys.size-1)sb.append(",")
        }
        return sb.toString()
    }
}
