// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), which no registry here serves. WeChat itself can't be
// reached or installed here: the API hands an Intent to the handler only when it carries a request or response.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public abstract int getType();
}
