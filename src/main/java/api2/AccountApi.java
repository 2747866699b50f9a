/*
 * Declares Retrofit endpoints for account, order and conditional-order data. Each method builds
 * one POST that carries its arguments as multipart form fields and returns a MainThreadObservable
 * of an Rs-wrapped reply. The methods share no state. Paths with a leading slash resolve from the
 * host root, while those without one resolve against the base URL's path.
 */
package api2;

import com.dordevo.trade.account.assetinfo.bean.CustomerEquityInfo;
import com.dordevo.trade.account.assetinfo.bean.FrozenFundsItemList;
import com.dordevo.trade.condorder.condcenter.data.CondNewGuideFinishBean;
import com.dordevo.trade.condorder.condcenter.data.CondStrategyLikeBean;
import com.dordevo.trade.condorder.condcenter.data.CondUseStrategyListBean;
import com.dordevo.trade.condorder.createcond.common.data.CondTradeEndDateBean;
import com.dordevo.trade.floatball.TodayUnfinishOrderBean;
import com.dordevo.trade.order.orderdetail.bean.EntrustDetailBean;
import com.dordevo.trade.order.orderdetail.bean.EntrustDetailRecordBean;
import com.dordevo.trade.placeorder.entrust.bean.GreyMarketRiskBean;
import com.dordevo.trade.positions.account.bean.SimpleHoldsBean;
import com.draledor.common.domain.Rs;
import com.draledor.network.rx.MainThreadObservable;
import com.draledor.stock.bean.StockEntity;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

public interface AccountApi {
    @Multipart
    @POST
    MainThreadObservable<Rs<StockEntity>> queryStockByUrl(
            @Url String url,
            @Part("securityCode") String securityCode,
            @Part("dataType") int dataType
    );

    /**
     * Both selectors are primitives, so both parts are sent on every call, even when a value is
     * zero.
     */
    @Multipart
    @POST("/help/operation-strategy/beginner-tip/list-by-type")
    MainThreadObservable<Rs<CondUseStrategyListBean>> queryUseStrategyList(
            @Part("typeMain") int typeMain,
            @Part("typeSub") int typeSub
    );

    /**
     * Takes no parameters, so the request carries no form fields and only the path says what is
     * asked.
     */
    @POST("/member/flag/queryFlag")
    MainThreadObservable<Rs<GreyMarketRiskBean>> queryGreyMarketRiskFlag();

    /**
     * The path has no leading slash, so it is appended to the base URL's path. equityId goes out
     * under the part name id, and dataType under status.
     */
    @Multipart
    @POST("stock/queryCustomerEquityDetail")
    MainThreadObservable<Rs<CustomerEquityInfo>> queryCustomerEquityDetail(
            @Part("id") String equityId,
            @Part("status") String dataType
    );

    /**
     * bizTypes is a ready RequestBody and is sent with its own content type.
     * countTodayUnfilledFlashTradeByAccount posts to this same path and adds fundAccountDetail.
     */
    @Multipart
    @POST("stock-ext/countTodayUnfilledFlashTrade")
    MainThreadObservable<Rs<TodayUnfinishOrderBean>> countTodayUnfilledFlashTrade(
            @Part("bizTypes") RequestBody bizTypes
    );

    /**
     * The payload is typed Object, so no reply shape is declared beyond the Rs wrapper.
     */
    @Multipart
    @POST("/stock/condTrade/cancelOrder")
    MainThreadObservable<Rs<Object>> cancelCondOrder(
            @Part("exchangeType") String exchangeType,
            @Part("orderId") String orderId
    );

    /**
     * Second step of revoking a grid or combination condition, after cancelOrder succeeded: revokes
     * the condition's detail record. revokeId goes out as orderId.
     */
    @Multipart
    @POST("/stock/condTrade/revokeDetail")
    MainThreadObservable<Rs<Object>> revokeConditionDetail(
            @Part("orderId") String revokeId,
            @Part("detailId") String detailId
    );

    /**
     * Retrofit skips any part whose value is null, so a null accountType or tradeDate leaves out
     * hsDataFlag or tradeDate. egCollars is an int, so it is always sent as apiVersion.
     */
    @Multipart
    @POST("/stock-ext/queryEntrustByOrderId/v2")
    MainThreadObservable<Rs<EntrustDetailBean>> queryEntrustByOrderId(
            @Part("exchangeType") String exchangeType,
            @Part("entrustId") String entrustId,
            @Part("hsDataFlag") Integer accountType,
            @Part("tradeDate") Integer tradeDate,
            @Part("apiVersion") int egCollars,
            @Part("scene")String scene
    );

    /**
     * size goes out as pageSize, and the reply is a plain list rather than a paged bean.
     */
    @Multipart
    @POST("stock/queryCustomerEquityList")
    MainThreadObservable<Rs<List<CustomerEquityInfo>>> queryCustomerEquityList(
            @Part("pageSize") int size,
            @Part("pageNum") int pageNum
    );

    /**
     * day goes out as validDays, securityCode as stockSymbol and type as apiVersion. Only that
     * last one is an int and is always sent.
     */
    @Multipart
    @POST("/stock/condTrade/getEndDate")
    MainThreadObservable<Rs<List<CondTradeEndDateBean>>> queryCondTradeEndDate(
            @Part("validDays") String day,
            @Part("exchangeType") String exchangeType,
            @Part("stockSymbol") String securityCode,
            @Part("dataType") String dataType,
            @Part("apiVersion") int type
    );

    /**
     * forceLogin is an int and is always posted, while each of the String parts is dropped when it
     * is null.
     */
    @Multipart
    @POST("/stock/querySimpleHoldsList")
    MainThreadObservable<Rs<List<SimpleHoldsBean>>> querySimpleHoldsList(
            @Part("exchangeType") String exchangeType,
            @Part("forceLogin") int forceLogin,
            @Part("fundAccount") String fundAccount,
            @Part("moneyType") String moneyType
    );

    @Multipart
    @POST("/help/operation-strategy/beginner-tip/list-recommend")
    MainThreadObservable<Rs<CondUseStrategyListBean>> queryRecommendTips(
            @Part("typeMain") int typeMain
    );

    /**
     * All three parts are primitives, so even a zero tipId or like is posted.
     */
    @Multipart
    @POST("/help/operation-strategy/beginner-tip/like")
    MainThreadObservable<Rs<CondStrategyLikeBean>> likeBeginnerTip(
            @Part("typeMain") int typeMain,
            @Part("tipId") int tipId,
            @Part("like") int like
    );

    @Multipart
    @POST("/help/operation-strategy/beginer-tutorial/last-record")
    MainThreadObservable<Rs<List<CondNewGuideFinishBean>>> queryLastGuideRecord(
            @Part("typeMain") int typeMain
    );

    @Multipart
    @POST("/stock-ext/queryFreezeCategoryItem")
    MainThreadObservable<Rs<FrozenFundsItemList>> queryFreezeCategoryItem(
            @Part("exchangeType") String exchangeType,
            @Part("frozenBalance") String frozenBalance
    );

    /**
     * The path has no leading slash, so it resolves against the base URL's path. status goes out
     * as hsDataFlag and is omitted when null.
     */
    @Multipart
    @POST("stock-ext/querySuccessEntrustListByOrderId")
    MainThreadObservable<Rs<EntrustDetailRecordBean>> querySuccessEntrustList(
            @Part("exchangeType") String exchangeType,
            @Part("entrustId") String entrustId,
            @Part("hsDataFlag")Integer status,
            @Part("scene") String scene
    );

    /**
     * Uses the same path as countTodayUnfilledFlashTrade. fundAccountDetail2 is sent as the
     * fundAccountDetail part, written before bizTypes.
     */
    @Multipart
    @POST("stock-ext/countTodayUnfilledFlashTrade")
    MainThreadObservable<Rs<TodayUnfinishOrderBean>> countTodayUnfilledFlashTradeByAccount(
            @Part("fundAccountDetail") RequestBody fundAccountDetail2,
            @Part("bizTypes") RequestBody bizTypes
    );
}
