/*
 * Declares Retrofit endpoints for a stock's detail content: an AI summary, event and reminder
 * lists, the latest event, company video, tips, plate contents, core viewpoints, and analyst,
 * group and follow rankings with expected target prices. Each method is a multipart POST to a
 * fixed path that returns a MainThreadObservable over an Rs-wrapped result.
 */
package app.api.market;

import com.dordevo.quotes.ui.detail.center.bean.ScheduleBean;
import com.draledor.common.domain.Rs;
import com.draledor.network.rx.MainThreadObservable;
import com.draledor.stock.bean.market.CorePointsBean;
import com.draledor.stock.bean.market.hq.TipBean;
import com.draledor.stock.bean.quotation.AIDetailBean;
import com.draledor.stock.bean.quotation.NewsData;
import com.draledor.stock.config.biz.BizLine;
import com.draledor.stock.ui.market.fragment.consult.agencyrating.AnalystRankingDataBean;
import com.draledor.stock.ui.market.fragment.consult.agencyrating.bean.AgencyRatingBean;
import com.draledor.stock.ui.market.fragment.consult.agencyrating.bean.AnalystRatingBean;
import com.draledor.stock.ui.market.fragment.consult.agencyrating.bean.ExpectTargetPriceBean;
import com.draledor.stock.ui.market.fragment.consult.profile.bean.CompanyVideoBean;

import java.util.List;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * dataType is a String in the summary, video and event methods but an int in the /cms/estimaties
 * methods and queryByStockCode. A caller must match each signature.
 */
@BizLine(5)
public interface StockDetailApi {

    /**
     * Sends the stock name as well as the code and data type.
     */
    @Multipart
    @POST("/cms/ai/summary/stock/getDetail")
    MainThreadObservable<Rs<AIDetailBean>> getAiSummary(@Part("stockName") String stockName, @Part("stockCode") String stockCode, @Part("dataType") String dataType);


    /**
     * Its parts are identical to getEventList, and only the path differs. Paging is by pageNo and
     * pageSize, and parentsEventCode narrows the events.
     */
    @Multipart
    @POST("/cms/stock-event/remind-list")
    MainThreadObservable<Rs<List<ScheduleBean>>> getRemindList(
            @Part("stockCode") String stockCode,
            @Part("dataType") String dataType,
            @Part("parentsEventCode") String parentsEventCode,
            @Part("pageNo") int pageNo,
            @Part("pageSize") int pageSize
    );

    /**
     * 公司详情-个股视频接口
     */
    @Multipart
    @POST("/cms/stock/detail/video")
    MainThreadObservable<Rs<CompanyVideoBean>> getCompanyVideo(@Part("stockCode") String stockCode, @Part("dataType") String dataType);


    /**
     * Returns a single AnalystRatingBean for the stock rather than a list.
     */
    @Multipart
    @POST("/cms/estimaties/queryAnalyRank")
    MainThreadObservable<Rs<AnalystRatingBean>> queryAnalystRank(@Part("stockCode") String stockCode, @Part("dataType") int dataType);


    /**
     * Same parts as getRemindList but posts to /cms/stock-event/list.
     */
    @Multipart
    @POST("/cms/stock-event/list")
    MainThreadObservable<Rs<List<ScheduleBean>>> getEventList(
            @Part("stockCode") String stockCode,
            @Part("dataType") String dataType,
            @Part("parentsEventCode") String parentsEventCode,
            @Part("pageNo") int pageNo,
            @Part("pageSize") int pageSize
    );

    /**
     * Unlike the other /cms/estimaties calls, this one returns a list of ExpectTargetPriceBean.
     */
    @Multipart
    @POST("/cms/estimaties/queryExpectAvgPrice")
    MainThreadObservable<Rs<List<ExpectTargetPriceBean>>> queryExpectAvgPrice(@Part("stockCode") String stockCode, @Part("dataType") int dataType);


    /**
     * Sends an apiVersion string instead of a data type.
     */
    @Multipart
    @POST("/cms/stock-tip/list")
    MainThreadObservable<Rs<List<TipBean>>> getTipList(@Part("stockCode") String stockCode, @Part("apiVersion") String apiVersion);

    /**
     * Takes no paging parts and returns one ScheduleBean rather than a list.
     */
    @Multipart
    @POST("/cms/stock-event/latest-one")
    MainThreadObservable<Rs<ScheduleBean>> getLatestEvent(
            @Part("stockCode") String stockCode,
            @Part("dataType") String dataType
    );

    /**
     * Keyed by plate code and paged by a sinceId cursor plus pageSize, not by page number.
     */
    @Multipart
    @POST("/cms/stock/plate/contents")
    MainThreadObservable<Rs<List<NewsData>>> getPlateContents(
            @Part("plateCode") String plateCode,
            @Part("sinceId") String sinceId,
            @Part("pageSize") int pageSize
    );

    /**
     * Same two parts as queryAnalystRank, but the result is AgencyRatingBean.
     */
    @Multipart
    @POST("/cms/estimaties/queryGroupRank")
    MainThreadObservable<Rs<AgencyRatingBean>> queryGroupRank(@Part("stockCode") String stockCode, @Part("dataType") int dataType);


    /**
     * Posts under /cms/viewpoint and returns CorePointsBean.
     */
    @Multipart
    @POST("/cms/viewpoint/queryByStockCode")
    MainThreadObservable<Rs<CorePointsBean>> queryByStockCode(@Part("stockCode") String stockCode, @Part("dataType") int dataType);


    /**
     * Besides pageNo and pageSize, this sends an int position part.
     */
    @Multipart
    @POST("/cms/estimaties/queryFollowRank")
    MainThreadObservable<Rs<AnalystRankingDataBean>> queryFollowRank(@Part("stockCode") String stockCode, @Part("dataType") int dataType,
                                                                      @Part("pageNo") int pageNo, @Part("pageSize") int pageSize,
                                                                      @Part("position") int position);
}
