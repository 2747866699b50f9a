/*
 * Holds up to three stages of conditional orders, each with its own relation type and status, and
 * turns them into display groups for a combination list. flatGroup passes each stage to
 * getCondOrders, which builds one cell per non-null order through createCellEntities and
 * getStockCodeForShow. It maps the stage status through getStatus and the relation through isOr,
 * and drops stages that produce no cells. getTitle builds a header from the number of non-empty
 * stages and their order counts. The Parcel constructor must read fields in the same order
 * writeToParcel writes them.
 */
package com.dordevo.trade.condorder.createcond.common.data

import android.os.Parcel
import android.os.Parcelable
import com.dordevo.trade.R
import com.dordevo.trade.common.widget.combination.mylist.CombinationItemCellEntity
import com.dordevo.trade.common.widget.combination.mylist.CombinationItemGroupEntity
import com.dordevo.trade.condorder.createcond.utils.CondModelUtil
import com.draledor.common.domain.IBean
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StockCodeUtils

/**
 * 返回json中，除了条件单，还附带组合条件的
 */
data class CondOderJsonFeatureCombinationBean(
        var condOrders1: MutableList<CondInfoBean>? = null,
        var condOrders2: MutableList<CondInfoBean>? = null,
        var condOrders3: MutableList<CondInfoBean>? = null,
        var relationType1: Int? = null,
        var relationType2: Int? = null,
        var relationType3: Int? = null,
        var status1: Int? = null,
        var status2: Int? = null,
        var status3: Int? = null
) : IBean, Parcelable {
    /**
     * Reads the three typed lists first, then six nullable Ints through readInteger, matching
     * writeToParcel exactly; reordering either side shifts every value that follows.
     */
    constructor(parcel: Parcel) : this(
            parcel.createTypedArrayList(CondInfoBean),
            parcel.createTypedArrayList(CondInfoBean),
            parcel.createTypedArrayList(CondInfoBean),
            parcel.readInteger(),
            parcel.readInteger(),
            parcel.readInteger(),
            parcel.readInteger(),
            parcel.readInteger(),
            parcel.readInteger()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(condOrders1)
        dest.writeTypedList(condOrders2)
        dest.writeTypedList(condOrders3)
        // writeValue is used instead of writeInt so a null Int survives the round trip;
        // readInteger turns it back into null.
        dest.writeValue(relationType1)
        dest.writeValue(relationType2)
        dest.writeValue(relationType3)
        dest.writeValue(status1)
        dest.writeValue(status2)
        dest.writeValue(status3)
    }

    private fun getCondOrders(groupTitle: String,
                              status: Int?,
                              relationType: Int?,
                              rawCondOrders: List<CondInfoBean>?): CombinationItemGroupEntity? {
        val cells = ArrayList<CombinationItemCellEntity>()
        // A null or empty stage list leaves cells empty, so the method returns null and flatGroup
        // skips that stage.
        rawCondOrders?.takeIf { it.isNotEmpty() }?.onEach {
            // 反序列化得到的列表可能含有空元素
            if (it != null) {
                cells.add(createCellEntities(it))
            }
        }
        if (cells.isEmpty()) {
            return null
        }
        // A null status becomes 0 before getStatus, and getStatus maps 0 to -1, the stopped or
        // waiting state.
        return CombinationItemGroupEntity(groupTitle, getStatus(status ?:0), cells.toTypedArray(), isOr(relationType))
    }

    fun createCellEntities(condInfoBean: CondInfoBean): CombinationItemCellEntity {
        var isNeedStarIcon = false
        // The star is set for status 23 with any type, or for status 2 only when the type is 15 or
        // 12; for example, status 2 with type 3 gets no star.
        if ((condInfoBean.status == 23) // 停止-价格条件已触发
          || (condInfoBean.status == 2 // 已触发
              && (condInfoBean.condOrderType == 15 // 时间条件
                  || condInfoBean.condOrderType == 12))) { // 补单条件
            isNeedStarIcon = true
        }
        return CombinationItemCellEntity(
          title = CondModelUtil.getCompleteCondName(condInfoBean.condOrderType),
          code = getStockCodeForShow(condInfoBean),
          bsInt = condInfoBean.buyOrSellInt,
        isEffective = isNeedStarIcon)
    }
    /**
     * 条件类型12（补单）、15（定时器条件）不展示代码，其它的展示
     */
    fun getStockCodeForShow(condInfoBean: CondInfoBean): String {
        // Types 12 and 15 show "". An option shows its stock name, and a null name returns "" at
        // once. Other orders show securityCode with the exchange suffix stripped.
        var code = if(condInfoBean.condOrderType != 12 && condInfoBean.condOrderType != 15) {
            if(condInfoBean.isOption) {
                condInfoBean.stockName ?: return ""
            }else {
                StockCodeUtils.stripExchangeSuffix(condInfoBean.securityCode)
            }
        }else {
            ""
        }
        return code
    }

    /**
     * 按阶段展开为分组列表，空阶段不加入
     */
    @SuppressWarnings("_mStringInDynamicActivity")
    fun flatGroup(): Collection<CombinationItemGroupEntity> {
        val groupList = arrayListOf<CombinationItemGroupEntity>()

        // Stages are checked in the order 1, 2, 3, so groups stay in stage order even when a
        // middle stage is skipped.
        val title1 = ResourceUtils.getString(R.string.ts_combination_stage_1)
        getCondOrders(title1, status1, relationType1, condOrders1)?.let { groupList.add(it) }
        val title2 = ResourceUtils.getString(R.string.ts_combination_stage_2)
        getCondOrders(title2, status2, relationType2,condOrders2)?.let { groupList.add(it) }
        val title3 = ResourceUtils.getString(R.string.ts_combination_stage_3)
        getCondOrders(title3, status3, relationType3,condOrders3)?.let { groupList.add(it) }
        return groupList
    }

    /**
     * Any value not listed, including 0 and null, falls through to -1.
     */
    fun getStatus(status: Int?): Int {
        return when(status) {
            1, 13 -> {
                1  // 组合组合中，绿色，进行中
            }
            14 -> { // 组合完成，灰色
                2
            }
            2,23 -> { // 条件停止
                0
            }
            else -> { // 组合停止、等待，红色
                -1
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<CondOderJsonFeatureCombinationBean> {
        /**
         * The as? cast turns a stored null, or any value that is not an Int, into null instead of
         * throwing.
         */
        private fun Parcel.readInteger() : Int? {
            return this.readValue(Int::class.java.classLoader) as? Int
        }

        override fun createFromParcel(dest: Parcel): CondOderJsonFeatureCombinationBean {
            return CondOderJsonFeatureCombinationBean(dest)
        }

        override fun newArray(size: Int): Array<CondOderJsonFeatureCombinationBean?> {
            return arrayOfNulls(size)
        }
    }

    fun getTitle(): String {
        var size = 0
        // size counts the non-empty stages, and counts holds their list sizes in stage order. For
        // example, stage 1 with 2 orders, stage 2 empty and stage 3 with 3 orders gives size 2 and
        // "(2+3)" after the ts_combination_2 string.
        if(condOrders1.isNullOrEmpty().not()) {
            size += 1
        }
        if(condOrders2.isNullOrEmpty().not()) {
            size += 1
        }
        if(condOrders3.isNullOrEmpty().not()) {
            size += 1
        }
        val counts = listOf(condOrders1, condOrders2, condOrders3).mapNotNull { it?.takeIf { list -> list.isNotEmpty() }?.size }
        // When no stage has orders, size is 0 and the title is an empty string.
        return when(size) {
            1 -> {
                "${ResourceUtils.getString(R.string.ts_combination_1)}(${counts.joinToString("+")})"
            }
            2 -> {
                "${ResourceUtils.getString(R.string.ts_combination_2)}(${counts.joinToString("+")})"
            }
            3 -> {
                "${ResourceUtils.getString(R.string.ts_combination_3)}(${counts.joinToString("+")})"
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Only 0 means OR; null and every other value give false.
     */
    fun isOr(relationType: Int?) : Boolean {
        return relationType != null && relationType == 0
    }
}
