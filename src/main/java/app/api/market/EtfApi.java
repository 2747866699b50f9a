/*
 * Declares the ETF detail endpoints under /hq/etf, each a multipart POST whose @Part names become
 * the form field names and whose response is an Rs-wrapped bean. Most calls identify the fund by
 * securityCode plus dataType. The two holder-level calls, main shares held and shares held change,
 * key on investorId instead. Paged calls take offset and pageSize, and the sortable ones add order
 * and orderBy strings. queryInvestorNum and queryShareholders also take an investorTypeId string.
 */
package app.api.market;

import com.draledor.common.domain.Rs;
import com.draledor.network.rx.MainThreadObservable;
import com.draledor.stock.bean.quotation.AssetsAllocationBean;
import com.draledor.stock.bean.quotation.ETFBasicInfoBean;
import com.draledor.stock.bean.quotation.ETFDividendBean;
import com.draledor.stock.bean.quotation.ETFHistoryPerformanceBean;
import com.draledor.stock.bean.quotation.ETFNavHistoryBean;
import com.draledor.stock.bean.quotation.ETFPerformanceDetailBean;
import com.draledor.stock.bean.quotation.EtfComponentBean;
import com.draledor.stock.bean.quotation.EtfPerformanceBean;
import com.draledor.stock.config.biz.BizLine;
import com.draledor.stock.ui.market.fragment.consult.shareholder.beans.HolderMainSharesHeldBean;
import com.draledor.stock.ui.market.fragment.consult.shareholder.beans.HolderSharesHeldChangeBean;
import com.draledor.stock.ui.market.fragment.consult.shareholder.beans.InvestorNumBean;
import com.draledor.stock.ui.market.fragment.consult.shareholder.beans.ShareholderAllInvestorTypeBean;
import com.draledor.stock.ui.market.fragment.consult.shareholder.beans.ShareholderHoldBean;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Similar parts do not share types: queryType is an int for queryEtfHoldingList but a String for
 * queryEtfHistoryPerformance, and tenor, buyOrSell and hkNeedRealTimeNum are plain strings, so
 * callers must pass each in the form its endpoint expects. queryEtfPerformance and
 * queryEtfPerformanceDetail are separate paths with separate beans, and only the detail call adds
 * a tenor part. queryEtfHistoryPerformance, queryEtfDayNetWorth and queryEtfFundDividend page by
 * offset and pageSize without any sort parts. queryEtfBasicInfo, queryAllocation,
 * queryEtfPerformance and queryAllInvestorType take only securityCode and dataType.
 */
@BizLine(2)
public interface EtfApi {
    /**
     * etf
     * 主要股东持股
     */
    @Multipart
    @POST("/hq/etf/queryHolderMainSharesHeld")
    MainThreadObservable<Rs<HolderMainSharesHeldBean>> queryHolderMainSharesHeld(
            @Part("investorId") String investorId,
            @Part("offset") int offset,
            @Part("pageSize") int pageSize,
            @Part("order") String order,
            @Part("orderBy") String orderBy);

    /**
     * etf
     * 成份股持仓
     */
    @Multipart
    @POST("/hq/etf/queryEtfHoldingList")
    MainThreadObservable<Rs<EtfComponentBean>> queryEtfHoldingList(
            @Part("securityCode") String securityCode,
            @Part("dataType") String dataType,
            @Part("queryType") int queryType,
            @Part("offset") int offset,
            @Part("pageSize") int pageSize,
            @Part("order") String order,
            @Part("orderBy") String orderBy,
            @Part("hkNeedRealTimeNum") String hkNeedRealTimeNum);

    /**
     * etf
     * 全部持有人数
     */
    @Multipart
    @POST("/hq/etf/queryInvestorNum")
    MainThreadObservable<Rs<InvestorNumBean>> queryInvestorNum(
            @Part("securityCode") String securityCode,
            @Part("dataType") String dataType,
            @Part("investorTypeId") String investorTypeId);

    /**
     * etf
     * 全部股东持股信息
     */
    @Multipart
    @POST("/hq/etf/queryShareholders")
    MainThreadObservable<Rs<ShareholderHoldBean>> queryShareholders(
            @Part("securityCode") String securityCode,
            @Part("dataType") String dataType,
            @Part("investorTypeId") String investorTypeId,
            @Part("offset") int offset,
            @Part("pageSize") int pageSize,
            @Part("order") String order,
            @Part("orderBy") String orderBy
    );

    /**
     * etf
     * 业绩表现
     */
    @Multipart
    @POST("/hq/etf/queryEtfPerformanceDetail")
    MainThreadObservable<Rs<ETFPerformanceDetailBean>> queryEtfPerformanceDetail(@Part("securityCode") String securityCode,
            @Part("dataType") String dataType,
            @Part("tenor") String tenor);

    /**
     * etf
     * 收益历史
     */
    @Multipart
    @POST("/hq/etf/queryEtfHistoryPerformance")
    MainThreadObservable<Rs<ETFHistoryPerformanceBean>> queryEtfHistoryPerformance(@Part("securityCode") String securityCode,
            @Part("dataType") String dataType,
            @Part("queryType") String queryType,
            @Part("offset") int offset,
            @Part("pageSize") int pageSize);

    /**
     * etf 基本信息
     */
    @Multipart
    @POST("/hq/etf/queryEtfBasicInfo")
    MainThreadObservable<Rs<ETFBasicInfoBean>> queryEtfBasicInfo(@Part("securityCode") String securityCode,
                                                                        @Part("dataType") String dataType);
    /**
     * etf-资产配置
     *
     */
    @Multipart
    @POST("/hq/etf/queryAllocation")
    MainThreadObservable<Rs<AssetsAllocationBean>> queryAllocation(@Part("securityCode") String securityCode,
                                                                        @Part("dataType") String dataType);
    /**
     * etf-净值历史
     *
     */
    @Multipart
    @POST("/hq/etf/queryEtfDayNetWorth")
    MainThreadObservable<Rs<ETFNavHistoryBean>> queryEtfDayNetWorth(@Part("securityCode") String securityCode,
                                                                          @Part("dataType") String dataType,
                                                                          @Part("offset") int offset,
                                                                          @Part("pageSize") int pageSize);
    /**
     * etf-分红
     *
     */
    @Multipart
    @POST("/hq/etf/queryEtfFundDividend")
    MainThreadObservable<Rs<ETFDividendBean>> queryEtfFundDividend(@Part("securityCode") String securityCode,
                                                                          @Part("dataType") String dataType,
                                                                          @Part("offset") int offset,
                                                                          @Part("pageSize") int pageSize);
    /**
     * etf-业绩表现
     *
     */
    @Multipart
    @POST("/hq/etf/queryEtfPerformance")
    MainThreadObservable<Rs<EtfPerformanceBean>> queryEtfPerformance(@Part("securityCode") String securityCode,
                                                                            @Part("dataType") String dataType);

    /**
     * etf
     * 股东持股变化
     */
    @Multipart
    @POST("/hq/etf/queryHolderSharesHeldChange")
    MainThreadObservable<Rs<HolderSharesHeldChangeBean>> queryHolderSharesHeldChange(
            @Part("investorId") String investorId,
            @Part("buyOrSell") String buyOrSell,
            @Part("offset") int offset,
            @Part("pageSize") int pageSize,
            @Part("order") String order,
            @Part("orderBy") String orderBy);

    /**
     * etf
     * 获取全部股东的股东类型列表
     */
    @Multipart
    @POST("/hq/etf/queryAllInvestorType")
    MainThreadObservable<Rs<ShareholderAllInvestorTypeBean>> queryAllInvestorType(@Part("securityCode") String securityCode,
                                                                                         @Part("dataType") String dataType);
}
