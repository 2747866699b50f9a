// Stand-in for Aliyun's phone-number sign-in SDK (com.mobile.auth.gatewayauth, not served by any registry
// here): the listener of token and environment-check results, each a JSON TokenRet.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
