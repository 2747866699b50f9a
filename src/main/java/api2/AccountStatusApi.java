/*
 * Retrofit-style declarations of three POST endpoints, each returning an Rs-wrapped result in a
 * MainThreadObservable. queryAccountStatus sends five boolean multipart parts that pick which
 * application statuses come back. queryFuturesApplyStatus takes no arguments. queryIpoFund sends
 * two string parts and returns a map of strings to strings.
 */
package api2;

import com.dordevo.trade.futures.bean.FuturesApplyStatus;
import com.dordevo.trade.openaccount.bean.AccountStatusBean;
import com.draledor.common.domain.Rs;
import com.draledor.network.rx.MainThreadObservable;

import java.util.HashMap;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * For queryAccountStatus the part names, not the parameter names, decide which flag is which:
 * aACType fills withApplyStatusOfVT and aACTypeSh fills withApplyStatusOfCrypto.
 */
public interface AccountStatusApi {
    /**
     * 账户状态查询
     * @param hKType 是否返回港股申请状态
     * @param uSType 是否返回美股申请状态
     * @param aACType 是否返回 VT 申请状态
     * @param foundType 是否返回基金申请状态
     * @param aACTypeSh 是否返回加密货币申请状态
     */
    @POST("/account/status/stock")
    @Multipart
    MainThreadObservable<Rs<AccountStatusBean>> queryAccountStatus(
            @Part("withApplyStatusOfHK") boolean hKType,
            @Part("withApplyStatusOfUS") boolean uSType,
            @Part("withApplyStatusOfVT") boolean aACType,
            @Part("withApplyStatusOfFund") boolean foundType,
            @Part("withApplyStatusOfCrypto") boolean aACTypeSh);

    /**
     * 查询期货开户申请状态
     */
    @POST("/kh/apply/online/check/futures-apply-status")
    MainThreadObservable<Rs<FuturesApplyStatus>> queryFuturesApplyStatus();

    /**
     * 查询ipo资金
     */
    @Multipart
    @POST("/stock-ext/queryIPOFund")
    MainThreadObservable<Rs<HashMap<String,String>>> queryIpoFund(@Part("exchangeType") String exchangeType, @Part("unitCalc") String unitCalc);
}
