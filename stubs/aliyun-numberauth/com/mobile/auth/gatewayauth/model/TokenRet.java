// Stand-in for Aliyun's phone-number sign-in SDK (see TokenResultListener): a result, read from its JSON.
package com.mobile.auth.gatewayauth.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Keeps just code, msg and token; a missing key gives null.
 */
public class TokenRet {
    private String code;
    private String msg;
    private String token;

    public static TokenRet fromJson(String json) {
        JSONObject object = JSON.parseObject(json);
        TokenRet ret = new TokenRet();
        ret.code = object.getString("code");
        ret.msg = object.getString("msg");
        ret.token = object.getString("token");
        return ret;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }
}
