/*
 * Singleton that builds the two trade service interfaces through ApiFactory on each call. The
 * share interface is built either against a fixed tagged address or with the default setup. Which
 * one is used depends on the environment. Callers reach it as RealTradeAPI.instance.
 */
package com.dordevo.real_trades.net

import android.text.TextUtils
import app.api2.ApiFactory
import com.dordevo.common.BuildConfigs
import com.draledor.stock.config.EnvConfig

object RealTradeAPI{
    /** Callers reach this object as `RealTradeAPI.instance`. */
    val instance: RealTradeAPI get() = this

  fun realTradeSocialApi() :RealTradeSocialApi{
      return ApiFactory.create(RealTradeSocialApi::class.java)
  }


 fun shareTradeSocialApi(): ShareTradeSocialApi {
  // With debug options on, the selected backend environment decides: "release" or "beta" gets the
  // tagged address. Otherwise the build's base prefix decides, with "interface" or "ibeta" getting
  // it. Any other value, including null (TextUtils.equals returns false when only one side is
  // null), falls back to ApiFactory.create.
  return if (EnvConfig.isDebugOptionsEnabled()) {
   val envId = EnvConfig.getInstance().backendServiceEnv
   if (TextUtils.equals("release", envId) || TextUtils.equals("beta", envId))
    ApiFactory.createWithBizTag(ShareTradeSocialApi::class.java, "https://share-api.example")
   else
    ApiFactory.create(ShareTradeSocialApi::class.java)
  } else {
   val basePrefix = BuildConfigs.basePrefix
   if (TextUtils.equals("interface", basePrefix) || TextUtils.equals("ibeta", basePrefix))
    ApiFactory.createWithBizTag(ShareTradeSocialApi::class.java, "https://share-api.example")
   else
    ApiFactory.create(ShareTradeSocialApi::class.java)
  }
 }


}
