/*
 * Loads IPO issue data for one security and splits it into one LiveData per section, so each part
 * of a screen can observe only its own section. queryIssueData fills every section and derives
 * five boolean type flags on success, and clears the sections on failure. queryIssueOperation is
 * separate and writes only operationImages. All writes use setValue, which LiveData allows only on
 * the main thread, so callbacks must arrive there.
 */
package com.dordevo.ipo.viewmodel

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.ipo.ApiProvider

import callback.ResultObserver

import com.dordevo.ipo.bean.BaseInfo
import com.dordevo.ipo.bean.CompanyInfo
import com.dordevo.ipo.bean.CornerstoneInvestors
import com.dordevo.ipo.bean.ExceptTimeAxis
import com.dordevo.ipo.bean.HeadPicture
import com.dordevo.ipo.bean.IpoIssueDataBean
import com.dordevo.ipo.bean.MajorShareholder
import com.dordevo.ipo.bean.Manager
import com.dordevo.ipo.bean.PriceStabilizer
import com.dordevo.ipo.bean.Sponsor
import com.dordevo.ipo.bean.Underwriter
import com.dordevo.router.ads.bean.TeachAdvertiseBean

class IPOIssueInfoViewModel : ViewModel() {

    /** 数据集合 **/
    val ipoIssueInfoData = MutableLiveData<IpoIssueDataBean?>()
    /** 聆讯信息 **/
    val ipoExceptTimeAxis = MutableLiveData<ExceptTimeAxis?>()
    /**  发行信息-基础信息 **/
    val ipoBasicInfo = MutableLiveData<BaseInfo?>()
    /**  发行信息-公司信息 **/
    val ipoCompanyInfo = MutableLiveData<CompanyInfo?>()
    /**  发行信息-基石投资者 **/
    val ipoCornerstoneInvestors = MutableLiveData<CornerstoneInvestors?>()
    /**  发行信息-新股头图 **/
    val ipoHeadPicture = MutableLiveData<HeadPicture?>()
    /**  发行信息-主要股东 **/
    val ipoMajorShareholder = MutableLiveData<List<MajorShareholder>?>()
    /**  发行信息-新股经理 **/
    val ipoManager = MutableLiveData<List<Manager>?>()
    /**  发行信息-稳定价格操作人 **/
    val ipoPriceStabilizer = MutableLiveData<List<PriceStabilizer>?>()
    /**  发行信息-保荐人 **/
    val ipoSponsor = MutableLiveData<List<Sponsor>?>()
    /**  发行信息-承销商 **/
    val ipoUnderwriter = MutableLiveData<List<Underwriter>?>()
    /**  是否新股发售 **/
    val isStockOffer = MutableLiveData<Boolean>()
    /**  是否空白支票 **/
    val isStockSpac = MutableLiveData<Boolean>()
    /**  是否新股上市 **/
    val isStockListing = MutableLiveData<Boolean>()
    /**  新股运营图片 **/
    val operationImages = MutableLiveData<List<TeachAdvertiseBean.ImagesBean>>()
    /**  是否新股ETF **/
    val isStockEtf = MutableLiveData<Boolean>()
    /**  是否新股债券 **/
    val isStockBond = MutableLiveData<Boolean>()

    /**
     * 获取新股发行数据
     * securityCode 证券代码
     * ipoId ipoId
     */
    fun queryIssueData(ipoId: String?, securityCode: String) {

        ApiProvider.getFinanceApi().ipoQueryIssueData(ipoId, securityCode)
                .subscribe(object : ResultObserver<IpoIssueDataBean>() {
                    // The whole bean is kept in ipoIssueInfoData as well as split out, so an
                    // observer can read fields that have no LiveData of their own.
                    override fun onResult(data: IpoIssueDataBean) {
                        ipoIssueInfoData.value = data
                        ipoExceptTimeAxis.value = data.exceptTimeAxis
                        ipoBasicInfo.value = data.baseInfo
                        ipoCompanyInfo.value = data.companyInfo
                        ipoCornerstoneInvestors.value = data.cornerstoneInvestors
                        ipoHeadPicture.value = data.headPicture
                        ipoMajorShareholder.value = data.majorShareholders
                        ipoManager.value = data.managers
                        ipoPriceStabilizer.value = data.priceStabilizer
                        ipoSponsor.value = data.sponsor
                        ipoUnderwriter.value = data.underwriter
                        // These three flags need dataType "10000", and listingType can equal only
                        // one of "1", "2" or "3", so at most one is true. For example, dataType
                        // "10000" with listingType "2" gives offer false, spac true, listing
                        // false. When baseInfo is null, TextUtils.equals compares against null and
                        // returns false, so every flag is false.
                        isStockOffer.value = TextUtils.equals("10000", data.baseInfo?.dataType) && TextUtils.equals("1", data.baseInfo?.listingType)
                        isStockSpac.value = TextUtils.equals("10000", data.baseInfo?.dataType) && TextUtils.equals("2", data.baseInfo?.listingType)
                        isStockListing.value = TextUtils.equals("10000", data.baseInfo?.dataType) && TextUtils.equals("3", data.baseInfo?.listingType)
                        // The ETF and bond flags look only at dataType. They can never both be
                        // true, and neither can be true alongside the three flags above, because
                        // those require dataType "10000".
                        isStockEtf.value = TextUtils.equals("10002", data.baseInfo?.dataType)
                        isStockBond.value = TextUtils.equals("10005", data.baseInfo?.dataType)

                    }

                    override fun onFailed(code: String?, msg: String?) {
                        super.onFailed(code, msg)

                        // Only the section data is cleared here; the five flags keep whatever the
                        // last success set, or stay unset if none did.
                        ipoIssueInfoData.value = null
                        ipoExceptTimeAxis.value = null
                        ipoBasicInfo.value = null
                        ipoCompanyInfo.value = null
                        ipoCornerstoneInvestors.value = null
                        ipoHeadPicture.value = null
                        ipoMajorShareholder.value = null
                        ipoManager.value = null
                        ipoPriceStabilizer.value = null
                        ipoSponsor.value = null
                        ipoUnderwriter.value = null
                    }
                })
    }

    fun queryIssueOperation(ipoId: String) {
        // This call uses app.api2.ApiProvider, written in full because the imported ApiProvider is
        // app.ipo.ApiProvider with the same simple name. The 156 and the ipoId are passed to
        // fetchIpoAdvertise as given.
        app.api2.ApiProvider.getHomeApi().fetchIpoAdvertise(156, ipoId).subscribe(object : ResultObserver<TeachAdvertiseBean>() {
            override fun onResult(data: TeachAdvertiseBean) {
                operationImages.value = data.images
            }
            override fun onFailed(code: String?, msg: String?) {
                super.onFailed(code, msg)
                // A failure sets null rather than an empty list, so observers of operationImages
                // must handle null.
                operationImages.value = null
            }
        })
    }

    companion object
}
