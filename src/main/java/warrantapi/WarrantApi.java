package warrantapi;

import com.dordevo.warrant.bean.CBBCPercentBean;
import com.dordevo.warrant.bean.FundFlowBean;
import com.dordevo.warrant.bean.FundFlowListBean;
import com.dordevo.warrant.bean.FundFlowTimeSharingBean;
import com.dordevo.warrant.bean.HistoryFundFlowBean;
import com.dordevo.warrant.bean.MarketFundFlowBean;
import com.dordevo.warrant.bean.MktmakerScoreBean;
import com.dordevo.warrant.bean.MultiFundFlowBean;
import com.dordevo.warrant.bean.SelectionWarrantBean;
import com.dordevo.warrant.bean.TotalTurnoverBean;
import com.dordevo.warrant.bean.WarrantDataListBean;
import com.draledor.common.domain.Rs;
import com.draledor.network.rx.MainThreadObservable;
import com.draledor.stock.config.biz.BizLine;

import java.util.List;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * 窝轮/牛熊证（行情）接口: the requests of the warrant pages (com.dordevo.warrant), reached through
 * {@code com.dordevo.warrant.net.warrantApi()}. Written from its callers; the paths follow the quote
 * interfaces' convention (multiFundFlow as the shared layer's MultiFundFlowCall asks it).
 */
@BizLine(2)
public interface WarrantApi {

    /** 正股相关窝轮精选: count rows from offset, sorted by orderField in orderDirection. */
    @Multipart
    @POST("/hq/warrant/queryWarrantSelection")
    MainThreadObservable<Rs<SelectionWarrantBean>> requestWarrantSelection(@Part("securityCode") String securityCode,
                                                                             @Part("dataType") int dataType,
                                                                             @Part("limit") int limit,
                                                                             @Part("offset") int offset,
                                                                             @Part("orderDirection") String orderDirection,
                                                                             @Part("orderField") String orderField);

    /** 窝轮列表 */
    @Multipart
    @POST("/hq/warrant/queryWarrantDataList")
    MainThreadObservable<Rs<WarrantDataListBean>> requestWarrantDataList(@Part("warrantType") String warrantType,
                                                          @Part("orderField") String orderField,
                                                          @Part("orderDirection") String orderDirection,
                                                          @Part("offset") int offset,
                                                          @Part("limit") int limit,
                                                          @Part("warrantTab") int warrantTab);

    /** 个股资金流向 */
    @Multipart
    @POST("/hq/warrant/queryFundFlow")
    MainThreadObservable<Rs<FundFlowBean>> getFundFlow(@Part("securityCode") String securityCode);

    /** 多日资金流向 */
    @Multipart
    @POST("/hq/multiFundFlow")
    MainThreadObservable<Rs<MultiFundFlowBean>> getMultiFundFlow(@Part("securityCode") String securityCode,
                                                                       @Part("limit") String limit);

    /** 历史资金流向 */
    @Multipart
    @POST("/hq/warrant/queryHistoryFundFlow")
    MainThreadObservable<Rs<List<HistoryFundFlowBean>>> getHistoryFundFlow(@Part("securityCode") String securityCode,
                                                                                 @Part("orderField") String orderField,
                                                                                 @Part("orderDirection") String orderDirection,
                                                                                 @Part("offset") int offset,
                                                                                 @Part("limit") int limit);

    /** 窝轮牛熊市场资金流向 */
    @POST("/hq/warrant/queryMarketFundFlow")
    MainThreadObservable<Rs<MarketFundFlowBean>> getMarketFundFlow();

    /** 实时轮证资金流向: the market's minute flow */
    @POST("/hq/warrant/fundFlowTimeSharing")
    MainThreadObservable<Rs<FundFlowTimeSharingBean>> timeSharing();

    /** 实时轮证资金流向排行 */
    @Multipart
    @POST("/hq/warrant/fundFlowRank")
    MainThreadObservable<Rs<List<FundFlowListBean>>> fundFlowRank(@Part("orderField") String orderField,
                                                                        @Part("orderDirection") String orderDirection,
                                                                        @Part("offset") int offset,
                                                                        @Part("limit") int limit);

    /** 发行商评分 */
    @Multipart
    @POST("/hq/warrant/queryMktmakerScore")
    MainThreadObservable<Rs<MktmakerScoreBean>> getMarketMakerScores(@Part("orderField") String orderField,
                                                                           @Part("orderDirection") String orderDirection,
                                                                           @Part("offset") int offset,
                                                                           @Part("limit") int limit);

    /** 牛熊证街货分布 */
    @POST("/hq/warrant/queryCbbcPercentList")
    MainThreadObservable<Rs<List<CBBCPercentBean>>> getCbbcPercentList();

    /** 窝轮牛熊总成交 */
    @POST("/hq/warrant/queryTotalTurnover")
    MainThreadObservable<Rs<TotalTurnoverBean>> getTotalTurnover();

    /** 窝轮牛熊历史成交: rows of [date, values...] up to tradeDate */
    @Multipart
    @POST("/hq/warrant/queryTurnoverHistory")
    MainThreadObservable<Rs<List<List<String>>>> turnoverHistory(@Part("tradeDate") String tradeDate,
                                                                       @Part("offset") int offset,
                                                                       @Part("limit") int limit);
}
