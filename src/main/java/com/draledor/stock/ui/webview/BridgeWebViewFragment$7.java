/*
 * Name-to-handler map of web functions for one BridgeWebViewFragment, with geolocation, VPN-flag
 * and device-info entries added in the constructor. Each handler receives a lambda that returns
 * the owning fragment when called. Keys are matched exactly: "DeviceInfo" is mixed case, while the
 * other two are lowercase.
 */
package com.draledor.stock.ui.webview;

import com.draledor.stock.ui.webview.func.DeviceInfoFunc;
import com.draledor.stock.ui.webview.func.GeoLocationFunc;
import com.draledor.stock.ui.webview.func.VpnFlagFunc;
import com.draledor.stock.ui.webview.func.WebFunc;

import java.util.HashMap;

class BridgeWebViewFragment$7 extends HashMap<String, WebFunc> {
    final /* synthetic */ BridgeWebViewFragment this$0;

    BridgeWebViewFragment$7(BridgeWebViewFragment this$0) {
        this.this$0 = this$0;
        put("geolocation", new GeoLocationFunc(() -> this.this$0));
        put("vpnflag", new VpnFlagFunc(() -> this.this$0));
        put("DeviceInfo", new DeviceInfoFunc(() -> this.this$0));
    }
}
