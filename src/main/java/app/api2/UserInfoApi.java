package app.api2;

import com.draledor.common.domain.Rs;
import com.draledor.network.rx.MainThreadObservable;
import com.draledor.stock.bean.NewUserBean;
import com.draledor.stock.config.biz.BizLine;
import com.draledor.stock.net.bean.PersonalInfoCompleteness;

import retrofit2.http.POST;

/**
 * 用户信息的查询接口
 */
@BizLine(4)
public interface UserInfoApi {

    /** 查询用户是否完成信息接口 */
    @POST("/forum-v2/user/queryFinishPersonalInfo")
    MainThreadObservable<Rs<PersonalInfoCompleteness>> queryFinishPersonalInfo();

    /** 创建半年用户 */
    @POST("/forum-v2/user/create/half-year")
    MainThreadObservable<Rs<NewUserBean>> createHalfYearUser();

}
