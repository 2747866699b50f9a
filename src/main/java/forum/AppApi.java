/*
 * Retrofit endpoint declarations for forum config, ads, QR-code login and VIP features, each
 * returning a MainThreadObservable. Most replies are wrapped in Rs, but queryVipInfo returns a
 * VipinfoBean directly. Methods marked @Multipart send every argument as a form part under the
 * name given in @Part.
 */
package forum;

import com.dordevo.router.ads.bean.StockMarqueeBean;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.Rs;
import com.draledor.network.rx.MainThreadObservable;
import com.draledor.stock.bean.CommonBannerBean;
import com.draledor.stock.bean.VipinfoBean;
import com.draledor.stock.bean.home.SignInBean;
import com.draledor.stock.config.biz.BizLine;
import com.draledor.stock.weibo.bean.QuickEntryBean;

import java.util.List;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

@BizLine(1)
public interface AppApi {
    /**
     * The integer is substituted into the path, so versionId 3 requests .../quick-entries/v3; no
     * parts or body fields are sent.
     */
    @POST("/config/config-file/app/forum/hot-tab/quick-entries/v{versionId}")
    MainThreadObservable<Rs<List<QuickEntryBean>>> queryQuickEntries(@Path("versionId") int versionId);

    //查询跑马灯
    @POST("/pdp/ad/images/common/stockMarquee")
    @Multipart
    MainThreadObservable<Rs<List<StockMarqueeBean>>> queryStockMarquee(@Part("stockCode") String code, @Part("dataType") int dataType, @Part("isGreyMarket") int isGreyMarket, @Part("positionId") int pos);

    /**
     * V2 的后台广告接口
     */
    @POST("/pdp/ad/images/v2")
    @Multipart
    MainThreadObservable<Rs<CommonBannerBean>> queryCommonBanner(@Part("positionId") int positionId, @Part("hsNo") String stockCode);

    /**
     * 二维码登录 扫码
     */
    @POST("/passport/qr-code-login/scan")
    @Multipart
    MainThreadObservable<Rs<BaseBean>> scanQrLogin(@Part("uuid") String uuid);

    /**
     * 二维码登录 确认
     */
    @POST("/passport/qr-code-login/scan/confirm")
    @Multipart
    MainThreadObservable<Rs<BaseBean>> confirmQrLogin(@Part("uuid") String uuid);

    /*
    取消二维码登录
    */
    @POST("/passport/qr-code-login/scan/cancel")
    @Multipart
    MainThreadObservable<Rs<BaseBean>> cancelQrLogin(@Part("uuid") String uuid);

    /**
     * 获取VIP信息
     */
    @POST("/hsvip/loadVipInfo")
    MainThreadObservable<VipinfoBean> queryVipInfo();

    /**
     * Takes no arguments and sends a POST with no parts; the result arrives as a SignInBean inside
     * Rs.
     */
    @POST("/hsvip/sign")
    MainThreadObservable<Rs<SignInBean>> signIn();
}
