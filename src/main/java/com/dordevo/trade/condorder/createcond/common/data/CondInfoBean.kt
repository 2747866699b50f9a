/*
 * Holds one conditional order as a Parcelable, fastjson-mapped record: the security, entrust and
 * permission flags, times, status, entrust list, and a JSON string of order features. That JSON
 * string is parsed lazily into one of three feature beans (regular, grid, combination). Each
 * parsed bean is cached, and the caches also travel through parcelling. A condOrderType of 10
 * sends buy/sell and trigger text to the grid bean, and any other type goes to the regular bean.
 * The remaining getters build display text for status, times, names and units, resolving strings
 * and colors through ResourceUtils.
 */
package com.dordevo.trade.condorder.createcond.common.data

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import com.alibaba.fastjson.annotation.JSONField
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.two.toInt
import com.dordevo.trade.common.utils.OptionUtils
import com.dordevo.trade.common.utils.isFuture
import com.dordevo.trade.condorder.createcond.utils.CondModelUtil
import com.draledor.common.domain.IBean
import com.draledor.common.tools.CodeConverter
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.tool.JsonParseUtil

/**
 * The generated equals, hashCode, copy and toString cover only these constructor properties, so
 * the three feature caches declared in the body play no part in them.
 */
data class CondInfoBean(
	var id: String? = null,
	var condOrderType: Int? = null,
	var securityCode: String? = null,
	var securityName: String? = null,
	var securityNameEN: String? = null,
	var securityNameTW: String? = null,
	var dataType: String? = null,
	var exchangeType: String? = null,
	var entrustFlag: Int? = null,
	/**
	 * 是否允许隔夜交易标志
	 * 期货T+1交易标志：0=不允许隔夜，1=允许隔夜
	 */
	var isFutureSupportT1: Int? = null,
	/**
	 * 股票小数点
	 */
	var decimalAmount: Int? = null,
	var endTime: String? = null,
	var orderTime: String? = null,
	var condFrom: String? = null,
	//是否可以取消
	var canBeCancel: Int? = null,
	//是否可以修改
	var canBeModify: Int? = null,
	var status: Int? = null,
	var errorCode: String? = null,
	var errorMsg: String? = null,
	var entrustList: ArrayList<CondEntrustCellBean>? = null,
	var condOrderJsonFeatures: String? = null
) : IBean, Parcelable {

	/**
	 * Fields are read back in exactly the order writeToParcel writes them, so any field added,
	 * removed or reordered must change both methods together. Nullable Ints go through
	 * readValue/writeValue so that null survives the round trip. A function rather than a second
	 * constructor: fastjson takes a Kotlin class with several constructors by the parameter names
	 * of the last one kotlin-reflect lists (the Parcel one), which fails on the list answer.
	 */
	private fun readFrom(parcel: Parcel): CondInfoBean {
		id = parcel.readString()
		condOrderType = parcel.readValue(Int::class.java.classLoader) as? Int
		securityCode = parcel.readString()
		securityName = parcel.readString()
		securityNameEN = parcel.readString()
		securityNameTW = parcel.readString()
		dataType = parcel.readString()
		exchangeType = parcel.readString()
		entrustFlag = parcel.readValue(Int::class.java.classLoader) as? Int
		isFutureSupportT1 = parcel.readValue(Int::class.java.classLoader) as? Int
		decimalAmount = parcel.readValue(Int::class.java.classLoader) as? Int
		endTime = parcel.readString()
		orderTime = parcel.readString()
		condFrom = parcel.readString()
		canBeCancel = parcel.readValue(Int::class.java.classLoader) as? Int
		canBeModify = parcel.readValue(Int::class.java.classLoader) as? Int
		status = parcel.readValue(Int::class.java.classLoader) as? Int
		errorCode = parcel.readString()
		errorMsg = parcel.readString()
		// writeTypedList(null) writes a length of -1, which createTypedArrayList reads back as
		// null, so a null entrustList stays null.
		entrustList = parcel.createTypedArrayList(CondEntrustCellBean.CREATOR)
		condOrderJsonFeatures = parcel.readString()
		// The caches are restored as well, so a bean that was already parsed or set survives
		// without re-parsing; a null written by writeParcelable reads back as null.
		orderBeanCache = parcel.readParcelable(CondOrderJsonFeatureBean::class.java.classLoader)
		orderGridBeanCache = parcel.readParcelable(CondOrderJsonFeatureGirdBean::class.java.classLoader)
		orderCombinationBeanCache = parcel.readParcelable(CondOderJsonFeatureCombinationBean::class.java.classLoader)
		return this
	}


	val appendSuffixSecurityCode: String?
		get() {
			return CodeConverter.normalizeCodeByExchange(exchangeType, securityCode)
		}


	//=====================beanCache========================//
	@JSONField(deserialize = false, serialize = false)
	private var orderBeanCache: CondOrderJsonFeatureBean? = null

	fun setOrderBean(orderBean: CondOrderJsonFeatureBean): CondOrderJsonFeatureBean {
		this.orderBeanCache = orderBean
		return orderBean
	}

	val orderBean: CondOrderJsonFeatureBean
		get() {
		// Parsing happens only while the cache is empty, so the JSON string is read at most once
		// per successful parse.
		if (orderBeanCache == null) {
			orderBeanCache = JsonParseUtil.parseObject(
				condOrderJsonFeatures,
				CondOrderJsonFeatureBean::class.java
			)
		}
		// If parsing yields null, an empty bean is cached instead, so the getter never returns
		// null and later reads do not retry the parse.
		if (orderBeanCache == null) {
			orderBeanCache = CondOrderJsonFeatureBean()
		}
		return this.orderBeanCache!!
	}

	@JSONField(deserialize = false, serialize = false)
	private var orderGridBeanCache: CondOrderJsonFeatureGirdBean? = null

	//网格策略
	fun setOrderGridBean(orderBean: CondOrderJsonFeatureGirdBean): CondOrderJsonFeatureGirdBean {
		this.orderGridBeanCache = orderBean
		return orderBean
	}

	val orderGridBean: CondOrderJsonFeatureGirdBean
		get() {
		// The same condOrderJsonFeatures string is parsed here as a grid bean, independently of
		// the regular cache.
		if (orderGridBeanCache == null) {
			orderGridBeanCache = JsonParseUtil.parseObject(
				condOrderJsonFeatures,
				CondOrderJsonFeatureGirdBean::class.java
			)
		}
		if (orderGridBeanCache == null) {
			orderGridBeanCache = CondOrderJsonFeatureGirdBean()
		}
		return orderGridBeanCache!!
	}

	//组合条件单
	@JSONField(deserialize = false, serialize = false)
	private var orderCombinationBeanCache: CondOderJsonFeatureCombinationBean? = null
	val orderCombinationBean: CondOderJsonFeatureCombinationBean
		get() {
		if (orderCombinationBeanCache == null) {
			// This is a third independent parse of the same string, into the combination type,
			// with the same empty-bean fallback below.
			orderCombinationBeanCache = JsonParseUtil.parseObject(
				condOrderJsonFeatures,
				CondOderJsonFeatureCombinationBean::class.java
			)
		}
		if (orderCombinationBeanCache == null) {
			orderCombinationBeanCache = CondOderJsonFeatureCombinationBean()
		}
		return orderCombinationBeanCache!!
	}
	//=====================beanCache=========================//

	//返回条件单类型文字
	@get:JSONField(deserialize = false, serialize = false)
	val condTypeName: CharSequence
		get() {
		return CondModelUtil.getCompleteCondName(condOrderType)
	}

	// 状态文字按状态颜色着色，失败状态(6)追加失败提示
	@JSONField(deserialize = false, serialize = false)
	fun getStatusCharSequence(context: Context?): CharSequence {
		val ssb = SpannableStringBuilder()
		// getStatusName gives a pair of string resource id and color; both parts are unwrapped
		// with !!, so either being null throws.
		val statusName = CondModelUtil.getStatusName(status)
		val first = statusName.first
		val second = statusName.second
		ssb.append(ResourceUtils.getStringById(first!!))
		// SPAN_INCLUSIVE_EXCLUSIVE does not grow over text appended at the end, so the separator
		// and failure text below keep their own colors.
		ssb.setSpan(ForegroundColorSpan(second!!), 0, ssb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
		// For status 6 the result reads "<status> | <fail text>", with the separator in the hint
		// color and the failure text in red; every other status shows only the colored name.
		if (status != null && 6 == status) {
			ssb.append(SpannableStringBuilder(" | ").apply {
				setSpan(ForegroundColorSpan(ResourceUtils.getColor(R.color.hs_text_hint)), 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
			})
			ssb.append(SpannableStringBuilder(ResourceUtils.getStringById(R.string.ts_cond_fail)).apply {
				setSpan(ForegroundColorSpan(ResourceUtils.getColor(R.color.hs_red)), 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
			})
		}
		return ssb
	}

	@JSONField(deserialize = false, serialize = false)
	fun getFormatEndTime(needSecond: Boolean): String {
		// endTime must be in yyyyMMddHHmmss form; an empty or unparseable value gives an empty
		// string rather than an error.
		if (TextUtils.isEmpty(endTime)) return ""
		val date = DateUtil2.parseDateSafe(this.endTime, "yyyyMMddHHmmss")
        if (date==null){
			return ""
        }
        // needSecond only chooses whether seconds are kept in the output pattern.
        return  DateUtil2.formatDate(date, if (needSecond) "yyyy-MM-dd HH:mm:ss" else "yyyy-MM-dd HH:mm")
	}

	@get:JSONField(deserialize = false, serialize = false)
	val formatCreateTime: String
		get() {
			if (TextUtils.isEmpty(orderTime)) return ""
			// orderTime uses the same input pattern as endTime, but the output always includes
			// seconds.
			val date = DateUtil2.parseDateSafe(this.orderTime, "yyyyMMddHHmmss")
            if (date == null)
				return ""
			return DateUtil2.formatDate(date, "yyyy-MM-dd HH:mm:ss")
		}


	@get:JSONField(deserialize = false, serialize = false)
	val buyOrSellInt: Int
		get() {
			// Type 10 always reports 1 without reading the features; a null or other type reads
			// orderBean, which may trigger the first parse of the JSON string.
			return if (condOrderType == null || condOrderType != 10) {
				orderBean.buyOrSellInt
			} else {
				1
			}
		}
	@get:JSONField(deserialize = false, serialize = false)
	val entrustNos : String
		get(){
			// A null or empty list gives an empty string.
			if (CollectionUtils2.isEmptyCollection(entrustList)){
				return ""
			}
			val result = java.lang.StringBuilder()
			// Each entry adds "entrustNo|isBss,". For example, entries (11, 0) and (12, 1) build
			// "11|0,12|1," and the trailing comma is then dropped.
			entrustList!!.forEach { item ->
				result.append(item.entrustNo).append("|").append(item.isBss).append(",")
			}
			if (result.length > 1){
				result.deleteCharAt(result.length-1)
			}
			return result.toString()
		}

	val stockName: String?
		get() {
		return when {
            // A localized name is used only when its language is selected and the name is
            // non-empty; otherwise this falls back to securityName, which may itself be null.
            LanguageUtils.isEnglishSelected() && !TextUtils.isEmpty(securityNameEN)-> securityNameEN

            LanguageUtils.isTraditionalChineseSelected() && !TextUtils.isEmpty(securityNameTW) -> securityNameTW

            else -> securityName
        }
	}


	@get:JSONField(deserialize = false, serialize = false)
	val unitForAmount: String
		get() {
            // Options and futures share one unit string, and everything else uses the stock
            // quantity unit.
            return ResourceUtils.getStringById(
					if (isOption || isFutures) R.string.trade_app_18_21
					else R.string.trade_stock_quantity_unit
			)
		}


	@get:JSONField(deserialize = false, serialize = false)
	val isCanBeCancel: Boolean
		get() = canBeCancel == 1
	@get:JSONField(deserialize = false, serialize = false)
	val isFutureSupportNightMarket: Boolean
		get() = isFutureSupportT1 == 1

	@get:JSONField(deserialize = false, serialize = false)
	val isCanBeModify: Boolean
		get() : Boolean = 1 == canBeModify

	@get:JSONField(deserialize = false, serialize = false)
	val isFutures: Boolean
		get() = this.dataType.toInt().isFuture()

	@get:JSONField(deserialize = false, serialize = false)
	val isOption : Boolean
		get() = OptionUtils.isValidStockCode(this.dataType)


	/**
	 * entrustFlag is compared as a single code (8, 2 or 4), so at most one of these three checks
	 * can be true at a time.
	 */
	@get:JSONField(deserialize = false, serialize = false)
	val isAllowNightMarket : Boolean
		get() = 8 == entrustFlag

	@get:JSONField(deserialize = false, serialize = false)
	val isAllowRTH: Boolean?
		get() = if (CodeConverter.isPMarket(exchangeType)) entrustFlag == 4 else null

	@get:JSONField(deserialize = false, serialize = false)
	val isAllowPreIpo : Boolean
		get() = 2 == entrustFlag

	@JvmOverloads
	fun assemblyTriggerContent(complete: Boolean, subject: String?, boldKeyword: Boolean, enableGrayStyle: Boolean = true): CharSequence {
		// A null condOrderType is passed to orderBean as 0; type 10 goes to the grid bean, which
		// receives only complete and subject, so boldKeyword and enableGrayStyle have no effect
		// there.
		return if (condOrderType == null || condOrderType != 10) {
			orderBean.assemblyTriggerContent(exchangeType, condOrderType
					?: 0, subject, boldKeyword, dataType, decimalAmount, enableGrayStyle)
		} else {
			return orderGridBean.assemblyTriggerContent(complete, subject)
		}

	}


	/**
	 * The write order must match readFrom field for field, since the Parcel carries no field
	 * names.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(id)
		parcel.writeValue(condOrderType)
		parcel.writeString(securityCode)
		parcel.writeString(securityName)
		parcel.writeString(securityNameEN)
		parcel.writeString(securityNameTW)
		parcel.writeString(dataType)
		parcel.writeString(exchangeType)
		parcel.writeValue(entrustFlag)
		parcel.writeValue(isFutureSupportT1)
		parcel.writeValue(decimalAmount)
		parcel.writeString(endTime)
		parcel.writeString(orderTime)
		parcel.writeString(condFrom)
		parcel.writeValue(canBeCancel)
		parcel.writeValue(canBeModify)
		parcel.writeValue(status)
		parcel.writeString(errorCode)
		parcel.writeString(errorMsg)
		parcel.writeTypedList(entrustList)
		parcel.writeString(condOrderJsonFeatures)
		parcel.writeParcelable(orderBeanCache, flags)
		parcel.writeParcelable(orderGridBeanCache, flags)
		parcel.writeParcelable(orderCombinationBeanCache, flags)
	}

	/**
	 * 0 means the parcel holds no file descriptors.
	 */
	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<CondInfoBean> {
		override fun createFromParcel(parcel: Parcel): CondInfoBean {
			// An empty instance is built from the all-default constructor and then filled in the
			// same order writeToParcel used.
			return CondInfoBean().readFrom(parcel)
		}

		override fun newArray(size: Int): Array<CondInfoBean?> {
			return arrayOfNulls(size)
		}
	}

}
