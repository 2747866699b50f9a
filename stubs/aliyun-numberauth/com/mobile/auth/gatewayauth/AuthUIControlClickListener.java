// Stand-in for Aliyun's phone-number sign-in SDK (see TokenResultListener): clicks on the sign-in page.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonString);
}
