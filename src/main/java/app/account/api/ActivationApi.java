package app.account.api;

import com.draledor.common.domain.Rs;
import com.draledor.network.rx.MainThreadObservable;
import com.draledor.stock.bean.PageRouterBean;
import com.draledor.stock.bean.home.AccountCheckStatusBean;

import retrofit2.http.POST;

/**
 * 账户开通相关接口
 */
public interface ActivationApi {

    /**
     * 查询动态路由跳转类型
     *
     * @return 页面路由信息
     */
    @POST("/DynamicRoute/redirectType")
    MainThreadObservable<Rs<PageRouterBean>> getRedirectType();

    /**
     * 查询账户开通状态
     *
     * @return 账户开通状态
     */
    @POST("/kh/online/activation/check")
    MainThreadObservable<AccountCheckStatusBean> checkActivation();

}
