/*
 * Declares Retrofit endpoints for fund, bond and margin queries, plus one conditional-order lookup
 * and a banner. Each method posts its arguments as multipart form fields, or a bare POST when it
 * has none, and returns a MainThreadObservable of an Rs-wrapped bean. Paging uses either pageSize
 * with pageNo or sinceId with offset, depending on the endpoint. No state is kept between calls.
 */
package api2;

import com.dordevo.trade.bond.account.BondCountRelated;
import com.dordevo.trade.bond.bean.BondProductFileBean;
import com.dordevo.trade.bond.market.ExponentBondResp;
import com.dordevo.trade.bond.market.OperatingBondResp;
import com.dordevo.trade.common.widget.dialog.FilterableBondCount;
import com.dordevo.trade.fund.account.bean.FundCapitalInfoBean;
import com.dordevo.trade.fund.account.bean.FundCountRelated;
import com.dordevo.trade.fund.account.bean.FundDividendsListBean;
import com.dordevo.trade.fund.account.bean.FundDividendsNoticeListBean;
import com.dordevo.trade.fund.account.bean.FundMaxRedeemSharesBean;
import com.dordevo.trade.fund.account.bean.FundProductListBean;
import com.dordevo.trade.fund.account.bean.FundRansomRules;
import com.dordevo.trade.fund.account.bean.HisOrderListBean;
import com.dordevo.trade.fund.account.bean.HisProfitListBean;
import com.dordevo.trade.fund.account.bean.HoldingDetailsInfo;
import com.dordevo.trade.fund.account.bean.HoldingListBean;
import com.dordevo.trade.fund.account.bean.InTransitOrderListBean;
import com.dordevo.trade.fund.account.bean.PlanToUnShelveList;
import com.dordevo.trade.fund.account.bean.RealOrderListBean;
import com.dordevo.trade.promote.TransTicketsBean;
import com.draledor.common.domain.Rs;
import com.draledor.network.rx.MainThreadObservable;
import com.draledor.stock.bean.quotation.MarginRatioBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface TradeQueryApi {
    /**
     * side and productId are both Strings, so either one is omitted when null.
     */
    @Multipart
    @POST("/fund/order/rules")
    MainThreadObservable<Rs<FundRansomRules>> queryOrderRules(
            @Part("side") String side,
            @Part("productId") String productId
    );

    /**
     * Sends a single currencyCode field, and a null code is omitted rather than sent empty.
     */
    @Multipart
    @POST("/fund/queryFundInfo")
    MainThreadObservable<Rs<FundCapitalInfoBean>> queryFundInfo(
            @Part("currencyCode") String currencyCode
    );

    @Headers({"App-Cache:0"})
    @Multipart
    @POST("/bond/market/queryCount")
    MainThreadObservable<Rs<FilterableBondCount>> queryBondMarketCount(
            @PartMap Map<String, String> param
    );

    @Multipart
    @POST("/fund/queryRealOrderList")
    MainThreadObservable<Rs<RealOrderListBean>> queryRealOrderList(
            @Part("currencyCode") String currencyCode,
            @Part("bizType") String bizType,
            @Part("productId") String productId
    );

    /**
     * Uses page-number paging, and both ints are always sent, so a zero pageSize or pageNo reaches
     * the server as 0.
     */
    @Multipart
    @POST("/fund/dividend/queryList")
    MainThreadObservable<Rs<FundDividendsListBean>> queryDividendList(
            @Part("pageSize") int pageSize,
            @Part("pageNo") int pageNo
    );

    @Multipart
    @POST("/fund/queryClientMaxRedeemShares")
    MainThreadObservable<Rs<FundMaxRedeemSharesBean>> queryMaxRedeemShares(
            @Part("productId") String productId
    );

    /**
     * Uses cursor-style paging. A null sinceId, startDate or endDate is left out, while offset is
     * an int and is always posted.
     */
    @Multipart
    @POST("/fund/queryHisProfitList")
    MainThreadObservable<Rs<HisProfitListBean>> queryHisProfitList(
            @Part("currencyCode") String currencyCode,
            @Part("productId") String productId,
            @Part("startDate") String startDate,
            @Part("endDate") String endDate,
            @Part("sinceId") String sinceId,
            @Part("offset") int offset
    );

    /**
     * securityCodes is one String field, and the reply is a list of MarginRatioBean.
     */
    @Multipart
    @POST("/margin/queryMarginRatio/batch")
    MainThreadObservable<Rs<List<MarginRatioBean>>> queryMarginRatios(
            @Part("securityCodes") String securityCodes
    );

    @POST("/bond/index/group")
    MainThreadObservable<Rs<ExponentBondResp>> queryExponentBondGroup();

    @Multipart
    @POST("/fund/queryHoldingList")
    MainThreadObservable<Rs<HoldingListBean>> queryHoldingList(
            @Part("currencyCode") String currencyCode
    );

    @POST("/bond/operation/list")
    MainThreadObservable<Rs<OperatingBondResp>> queryOperatingBondList();

    /**
     * Lives outside the /fund and /bond paths used elsewhere here; it takes no arguments and posts
     * no form fields.
     */
    @POST("/pdp/ad/images/app/trade-index/small-banner")
    MainThreadObservable<Rs<TransTicketsBean>> querySmallBanner();

    /**
     * qtype goes out alongside currencyCode; both are Strings and are dropped when null.
     */
    @Multipart
    @POST("/fund/order/hisBuyProducts")
    MainThreadObservable<Rs<FundProductListBean>> queryHisBuyProducts(
            @Part("currencyCode") String currencyCode,
            @Part("qtype") String qtype
    );

    /**
     * Uses the same cursor fields as queryHisProfitList plus bizType. offset is always sent.
     */
    @Multipart
    @POST("/fund/queryHisOrderList")
    MainThreadObservable<Rs<HisOrderListBean>> queryHisOrderList(
            @Part("currencyCode") String currencyCode,
            @Part("bizType") String bizType,
            @Part("productId") String productId,
            @Part("startDate") String startDate,
            @Part("endDate") String endDate,
            @Part("sinceId") String sinceId,
            @Part("offset") int offset
    );

    /**
     * The reply maps String to String, so the high and low values arrive as text keyed by the
     * server.
     */
    @Multipart
    @POST("/stock/condTrade/getCondOrderHighLow")
    MainThreadObservable<Rs<HashMap<String, String>>> queryCondOrderHighLow(
            @Part("exchangeType") String exchangeType,
            @Part("condId")String condId
    );

    /**
     * Returns fund-side counts; queryBondCountTradeRelated posts the same currencyCode field to
     * the bond path.
     */
    @Multipart
    @POST("/fund/countTradeRelated")
    MainThreadObservable<Rs<FundCountRelated>> queryCountTradeRelated(
            @Part("currencyCode") String currencyCode
    );

    @Multipart
    @POST("/fund/dividend/notice")
    MainThreadObservable<Rs<FundDividendsNoticeListBean>> queryDividendNotice(
            @Part("currencyCode") String currencyCode
    );

    @Multipart
    @POST("/bond/market/queryProductFiles")
    MainThreadObservable<Rs<BondProductFileBean>> queryProductFiles(
            @Part("productId") String productId
    );

    @Multipart
    @POST("/bond/countTradeRelated")
    MainThreadObservable<Rs<BondCountRelated>> queryBondCountTradeRelated(
            @Part("currencyCode") String currencyCode
    );

    @Multipart
    @POST("/fund/queryHoldingByProductId")
    MainThreadObservable<Rs<HoldingDetailsInfo>> queryHoldingByProductId(
            @Part("productId") String productId
    );

    /**
     * Takes no arguments, so the request carries only the path.
     */
    @POST("/fund/product/planToUnShelveList")
    MainThreadObservable<Rs<PlanToUnShelveList>> queryPlanToUnShelveList();

    /**
     * Parts are written in parameter order, productId then currencyCode, which is the reverse of
     * queryRealOrderList's order.
     */
    @Multipart
    @POST("/fund/order/inTransitOrder")
    MainThreadObservable<Rs<InTransitOrderListBean>> queryInTransitOrder(@Part("productId")String productId, @Part("currencyCode") String currencyCode);
}
