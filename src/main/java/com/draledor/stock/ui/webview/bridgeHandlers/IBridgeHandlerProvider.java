package com.draledor.stock.ui.webview.bridgeHandlers;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.draledor.stock.ui.webview.BridgeWebViewFragment;

/**
 * 提供jsbridge的handler，需要传入参数：BridgeWebViewFragment
 */
@Deprecated
public interface IBridgeHandlerProvider extends IProvider {
    /**
     * 创建handler实例并返回。
     */
     AbstractBridgeHandler createBridgeHandler(BridgeWebViewFragment fragment);
}
