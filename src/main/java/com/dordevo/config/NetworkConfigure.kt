/*
 * Builds the HTTP stack in both the main process and sub-processes. preConfigure resolves the base
 * URL prefixes and assembles the interceptor chain before any module's configure step runs.
 * configure starts helpers that run only in the host process, and onAppConfigChanged applies the
 * domain auto-switch interval from the commons map. Interceptors registered through
 * HsConfiguration are appended after the built-in ones.
 */
package com.dordevo.config

import android.content.Context
import com.dordevo.app.domain.BaseUrls
import com.dordevo.app.domain.DomainManager
import com.dordevo.common.BuildConfigs
import com.dordevo.config.network.AppClockConfiguration
import com.dordevo.config.network.BasicParamsProvider
import com.dordevo.config.network.BizRequestInterceptor
import com.dordevo.config.network.GrayInterceptor
import com.dordevo.config.network.HsErrorInterceptor
import com.dordevo.config.network.HttpStatusReporter
import com.dordevo.lib.basekit.BaseApp
import com.dordevo.network.dns.PowerDns
import com.dordevo.push.core.Param
import com.draledor.common.tools.ToastUtil
import com.draledor.common.tools.UiUtil
import com.draledor.network.http.HttpConfigurations
import com.draledor.network.http.HttpLegacyConfig
import com.draledor.network.http.MockInterceptor
import com.draledor.network.http.OfflineInterceptor
import com.draledor.network.http.YApiInterceptor
import com.draledor.stock.config.EnvConfig
import com.draledor.stock.config.MainConfigBean
import com.draledor.stock.global.AppGlobals
import okhttp3.CertificatePinner

class NetworkConfigure : ModuleConfigure, ConfigMarker {

    override fun preConfigure(context: Context) {
        var basePrefix = BuildConfigs.basePrefix
        var quotesPrefix = BuildConfigs.quotesPrefix
        var snsPrefix = BuildConfigs.snsPrefix
        var newsPrefix = BuildConfigs.newsPrefix
        var updatePrefix = BuildConfigs.updatePrefix
        var extPrefix = BuildConfigs.extPrefix
        var ubaPrefix = BuildConfigs.ubaPrefix
        // 动态切换某几个服务
        if (EnvConfig.isDebugOptionsEnabled()) {
            // Maps the backend environment to a suffix for the sns and news prefixes. For example
            // "beta" gives snsPrefix "sns-ibeta" and newsPrefix "news-ibeta", and any unrecognized
            // value gives "-interface".
            val interfaceEnv = when (EnvConfig.getInstance().backendServiceEnv) {
                "debug" -> "-idaily"
                "feature" -> "-ifeature"
                "beta" -> "-ibeta"
                else -> "-interface"
            }

            // The suffix and the path overrides take effect only when backendEnvPaths is non-null.
            // The array is read by position, so it needs at least five entries, while sns and news
            // are built from the suffix instead.
            val pre = EnvConfig.getInstance().backendEnvPaths
            if (pre != null) {
                basePrefix = pre[0]
                quotesPrefix = pre[1]
                extPrefix = pre[2]
                updatePrefix = pre[3]
                ubaPrefix = pre[4]
                snsPrefix = "sns$interfaceEnv"
                newsPrefix = "news$interfaceEnv"
            }
        }

        BaseUrls.setBaseUrlPrefix(basePrefix, quotesPrefix, snsPrefix, newsPrefix, updatePrefix, extPrefix, ubaPrefix);

        val builder: HttpConfigurations.Builder = HttpConfigurations.Builder();
        // Interceptors are added in a fixed order: the offline one first, then the mock one when
        // enabled, then the YApi and gray ones in debug builds, then the business one. Any
        // registered through HsConfiguration.addInterceptor come last.
        builder.addInterceptor(OfflineInterceptor())

        if (EnvConfig.isDebugOptionsEnabled()) {
            var mockBaseUrl: Boolean = MockInterceptor.isMockEnabled()
            if (mockBaseUrl) {
                builder.addInterceptor(MockInterceptor())
            }
        }

        if (BaseApp.isDebug()) {
            builder.addInterceptor(YApiInterceptor())
            builder.addInterceptor(GrayInterceptor())
        }
        builder.addInterceptor(BizRequestInterceptor())

        HsConfiguration.get().interceptors.forEach { builder.addInterceptor(it) }

        // The error interceptor goes ahead of any end interceptors registered through
        // HsConfiguration.
        builder.addEndInterceptor(HsErrorInterceptor())

        HsConfiguration.get().endInterceptors.forEach { builder.addEndInterceptor(it) }

        builder.basicParamsProvider = BasicParamsProvider()
        builder.quotesStatusAction = HttpStatusReporter()
        builder.outDns = PowerDns()

        builder.pinnerConfig = HttpConfigurations.PinnerConfig(certificatePinner())

        // Everything above only changes the builder; init receives it once all interceptors and
        // providers are set.
        HttpConfigurations.init(builder)
    }

    override fun configure(context: Context) {
        // Everything in this method runs only when AppGlobals.isHostProcess2() is true.
        if (AppGlobals.isHostProcess2()) {
            val clockConfiguration = AppClockConfiguration()
            clockConfiguration.startInBackground()

            HttpLegacyConfig.init {
                showToast = { ToastUtil.showShortText(it) }
                toast4Response = { code, msg ->
                    UiUtil.showErrorMessage(code, msg)
                }
            }

            if (BaseApp.isDebug()) {
                val param = Param.getExtAttrs()
                param?.put("env", BasicParamsProvider().resolveEnv(BuildConfigs.basePrefix))
                // When no grayVersion is stored, the empty default is returned and nothing is
                // added to the ext attributes.
                EnvConfig.getInstance().getPrefs()?.getString("grayVersion", "")
                    ?.let { grayVersion ->
                        if (grayVersion.isNotEmpty()) {
                            Param.getExtAttrs()?.put("grayVersion", grayVersion)
                        }
                    }
            }
        }
    }

    override fun onAppConfigChanged(config: MainConfigBean) {
        // When the key is absent, the interval is left unchanged.
        config.getCommons()["DOMAIN_AUTO_SWITCH_INTERVAL"]?.let {
            DomainManager.config.setDomainAutoSwitchInterval(it)
        }

    }

    override fun asyncConfigure(context: Context) {
    }

    // No certificate pinning is configured.
    private fun certificatePinner(): CertificatePinner? {
        return null
    }
}
