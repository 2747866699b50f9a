/*
 * Declares one parameterless POST that fetches the member's VIP level data as an Rs<HsVipBean>
 * observable.
 */
package com.dordevo.me.net;

import com.draledor.common.domain.Rs;
import com.draledor.network.rx.MainThreadObservable;
import com.draledor.stock.bean.usercenter.HsVipBean;
import com.draledor.stock.config.biz.BizLine;

import retrofit2.http.POST;

@BizLine(3)
public interface VipLevelApi {

    @POST("/viplevel/queryMember")
    MainThreadObservable<Rs<HsVipBean>> queryVipLevel();
}
