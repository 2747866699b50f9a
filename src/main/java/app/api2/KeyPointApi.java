package app.api2;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.Rs;
import com.draledor.network.rx.MainThreadObservable;
import com.draledor.stock.bean.trans.KeyPointBean;
import com.draledor.stock.bean.trans.ShortInfoBean;
import com.draledor.stock.config.biz.BizLine;

import java.util.List;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * 要点
 */
@BizLine(3)
public interface KeyPointApi {

    /** 设置app语言 */
    @Multipart
    @POST("/device/app-lang/set")
    MainThreadObservable<Rs<BaseBean>> setAppLang(@Part("prefType") String prefType,
                                                                   @Part("prefValue") String prefValue);
    /**
     * 保存用户选择
     */
    @Multipart
    @POST("/keypoint/save")
    MainThreadObservable<Rs<Object>> saveKeyPoint(@Part("type")int type,
                                                         @Part("features")String features);

    /**
     * 查询预设用户配置
     */
    @Multipart
    @POST("/keypoint/query")
    MainThreadObservable<Rs<List<KeyPointBean>>> queryKeyPoints(@Part("types") String types,
                                                                       @Part("deviceNo") String deviceNo);

    /**
     * Unlike the other paths here, this one has no leading slash, so Retrofit resolves it relative
     * to the base URL's path rather than from the host root. The three parts are sent as text form
     * fields exactly as given.
     */
    @Multipart
    @POST("crm/short/queryInfo")
    MainThreadObservable<Rs<ShortInfoBean>> queryShortInfo(@Part("stockCode") String stockCode,
                                                                  @Part("exchangeType") String exchangeType,
                                                                  @Part("dataType") String dataType);
}
