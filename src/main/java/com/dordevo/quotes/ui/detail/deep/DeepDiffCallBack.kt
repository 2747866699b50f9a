/*
 * Works out, for a list of buy/sell rows, which fields changed between oldList and newList, and
 * packs them into a Bundle payload under fixed keys. Both lists must be assigned before a diff is
 * computed. The maximum quantity and base price passed in at construction are compared with the
 * values last given through the two setters. When they differ, rows whose own quantity or price
 * did not change are still given a value to redraw with.
 */
package com.dordevo.quotes.ui.detail.deep

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import com.draledor.stock.ui.widget.kChart.entity.basebean.BuySellEntity

class DeepDiffCallBack(
        private var entrustMax: Double, private var onePrice: Float): DiffUtil.Callback() {

    // 本地最近一次更新的最大委托量和价格,与当前值不同时需要刷新
    private var lastEntrustMax = 0.0
    private var lastOnePrice  = 0f


    var oldList: List<BuySellEntity> = ArrayList()
    var newList: List<BuySellEntity> = ArrayList()



    fun setLastEntrustMax(lastEntrustMax:Double){
        this.lastEntrustMax = lastEntrustMax
    }

    fun setLastOnePrice(lastOnePrice:Float){
        this.lastOnePrice = lastOnePrice
    }

    /**
     * Together with areContentsTheSame returning false, this makes every matched position count as
     * changed, so getChangePayload runs for each of them.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return true
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return false
    }


    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]
        if (old != null && new != null) {
            val payload = Bundle()
            if (old.price != new.price) {    //if价格变化,更新价格
                payload.putString("PRICE", new.price ?: "")
            }
            if (old.originalNumber != new.originalNumber) {
                payload.putDouble("QUANTITY", new.originalNumber)
            }
            if (old.mpid != new.mpid) {
                payload.putString("MPID", new.mpid ?: "")
            }
            // COLOR is put for every pair, whether or not the colour changed.
            payload.putInt("COLOR", new.color)
            // ENTRUSTMAX is sent only when QUANTITY is absent, so a row carries at most one of the
            // two quantity keys, and both hold new.originalNumber.
            if(lastEntrustMax != entrustMax){
                // 数量未变化时,按新的最大值刷新
                if(payload.get("QUANTITY")==null){
                    payload.putDouble("ENTRUSTMAX", new.originalNumber)
                }

            }

            if(lastOnePrice!=onePrice){
                // 价格未变化时,按新的基准价刷新
                if(payload.get("PRICE")==null){
                    payload.putString("ONEPRICE", new.price?:"")
                }
            }

            if (payload.size() == 0) {
                return null
            }
            return payload
        }
        return null
    }

    companion object
}
