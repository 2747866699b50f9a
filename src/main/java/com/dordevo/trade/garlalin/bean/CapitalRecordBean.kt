/*
 * Models a capital-flow response as records grouped under dates, each record carrying amounts,
 * type codes and localized descriptions. CapitalRecordBean holds the groups in data, and each
 * RecordListBean pairs a date with its RecordBean entries. A RecordBean parses its features JSON
 * at construction, picks a description by the selected language, formats the absolute traded
 * amount, and opens the detail screen unless hasDetail forbids it.
 */
package com.dordevo.trade.garlalin.bean

import android.content.Context
import android.os.Parcelable
import android.text.TextUtils
import com.dordevo.trade.R
import com.dordevo.trade.garlalin.detail.GarlaLinDetailFragment
import com.draledor.common.domain.BaseBean
import com.draledor.common.domain.IBean
import com.draledor.common.domain.PageBean
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.ToastUtil
import common.json.JsonParser
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

class CapitalRecordBean : BaseBean() {

    var data: MutableList<RecordListBean>? = null

    @Parcelize
    data class RecordBean(
        val exchangeType: String? = null,
        var date: String? = null,
        var businessBalance: String? = null,
        var fundJourParentType: Int = 0,
        var fundJourParentTypeDesc: String? = null,
        var type: Int = 0,
        private var typeDesc: String? = null,
        var englishTypeDesc: String? = null,
        var tcTypeDesc: String? = null,//繁体typeDesc
        var time: String? = null,
        private var features: String? = null,
        var fromSourceId: String? = null,
        var marketType: Int = 0,
        var dataType: Int = 0,
        var fromSourceType: Long = 0,
        var hasDetail: Int? = null,
        var id: String? = null,
        var otherBizCode: String? = null,
        var balance: String? = null,
        var showBalance: Boolean = false,
        var version: Int = 0,
        var moneyType: String? = null
    ) : PageBean(), Parcelable {
        /**
         * Computed once when the object is built and skipped when parceling; later changes to
         * features do not update it.
         */
        @IgnoredOnParcel
        val featuresBean: FeatureBean? = JsonParser.parseObjectWithDefaults(
            features,
            FeatureBean::class.java
        )

        /**
         * Exposed as a function because typeDesc is private; an empty localized text falls back to
         * typeDesc, and the English check runs before the traditional Chinese one.
         */
        fun getTypeDesc(): String? {
            //英文且englishTypeDesc不为空用englishTypeDesc，繁体且tcTypeDesc不为空用tcTypeDesc，否则用typeDesc
            return if (LanguageUtils.isEnglishSelected() && !TextUtils.isEmpty(
                    englishTypeDesc
                )
            ) {
                englishTypeDesc
            } else if (LanguageUtils.isTraditionalChineseSelected() && !TextUtils.isEmpty(
                    tcTypeDesc
                )
            ) {
                tcTypeDesc
            } else {
                typeDesc
            }
        }

        //交易额
        val formatBusinessBalance: String?
            get() = getFormatBusinessBalance(null)

        fun gotoDetailsPage(context: Context?, exchangeType: String?) {
            val hasDetail = this.hasDetail
            // A null hasDetail counts as having details; only a non-null value other than 1 shows
            // the toast and stops.
            if (hasDetail != null && hasDetail != 1) {
                ToastUtil.showShortText(ResourceUtils.getStringById(R.string.no_details_view))
                return
            }
            GarlaLinDetailFragment.start(context, exchangeType, this)
        }

        fun isADR(): Boolean {
            return type == 40
        }

        /**
         * The sign is dropped, so "-1234.5" is formatted as 1234.5. A zero or unparseable amount
         * returns defVal when one is given; formatBusinessBalance passes null, so zero is still
         * formatted.
         */
        private fun getFormatBusinessBalance(defVal: String?): String? {
            val value = Math.abs(TextFormatUtils.parseDoubleOrZero(businessBalance))
            if (value <= 0 && defVal != null) {
                return defVal
            }
            return TextFormatUtils.formatGroupedTwoDecimals(value)
        }

        companion object {
            const val ID_MONTHLY_INTEREST_ONLY = "monthlyInterestOnly"
        }
    }

    class RecordListBean : IBean {
        var date: String? = null
        /**
         * Records belonging to this group's date.
         */
        var fundJourData: MutableList<RecordBean>? = null
    }
}
