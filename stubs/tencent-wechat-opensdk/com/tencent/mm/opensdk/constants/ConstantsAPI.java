// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), which no registry here serves. WeChat itself can't be
// reached or installed here: the API hands an Intent to the handler only when it carries a request or response.
package com.tencent.mm.opensdk.constants;

public final class ConstantsAPI {
    public static final int COMMAND_SHOWMESSAGE_FROM_WX = 4;
    public static final int COMMAND_LAUNCH_WX_MINIPROGRAM = 19;

    private ConstantsAPI() {
    }
}
