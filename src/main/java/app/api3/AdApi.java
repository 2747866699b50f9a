package app.api3;

import com.draledor.common.domain.Rs;
import com.draledor.network.rx.MainThreadObservable;
import com.draledor.stock.bean.CommonBannerBean;
import com.draledor.stock.config.biz.BizLine;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * 广告接口
 */
@BizLine(1)
public interface AdApi {
    /**
     * 获取广告位下广告列表
     *
     * @param positionId 广告位ID
     */
    @Multipart
    @POST("/pdp/ad/images/v2")
    MainThreadObservable<Rs<CommonBannerBean>> getAdImages(@Part("positionId") int positionId);
}
