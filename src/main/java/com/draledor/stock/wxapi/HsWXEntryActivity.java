/*
 * WeChat callback activity that first routes the user by extras a returning mini program left in
 * the Intent, then hands the same Intent to the WeChat SDK. onCreate fixes that order: it reads
 * the WeChat AppId from ShareSDK and runs handleBackFromMiniProgram. That method navigates with
 * the JSON redirect fields or falls back to navigateByCommandType. Only then does onCreate create
 * the IWXAPI and dispatch the Intent to onReq and onResp.
 */
package com.draledor.stock.wxapi;

import android.os.Bundle;
import android.text.TextUtils;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.providers.ProvidersFacade;
import app.log.Logger;
import common.json.JsonParser;

// 微信回调入口：处理从小程序返回 App 时携带的数据，并把 Intent 交给微信 SDK 处理
public class HsWXEntryActivity extends WechatHandlerActivity implements IWXAPIEventHandler {

    /**
     * Does nothing when the Intent or its extras are absent; otherwise the message-ext string
     * chooses between the JSON redirect and the command-type fallback.
     */
    private void handleBackFromMiniProgram() {
        if (getIntent() != null && getIntent().getExtras() != null) {

            Logger.debug("WXEntryActivity","backFromMiniProgram-----" + getIntent().getExtras().toString());

            // 1. 开门跳转的命令
            int wxapiCommandType = getIntent().getExtras().getInt("_wxapi_command_type", -1);
            // 2. 小程序携带回来的数据
            String wxobjectMessageExt =  getIntent().getExtras().getString("_wxobject_message_ext");
            // 3. 根据数据跳转
            if (TextUtils.isEmpty(wxobjectMessageExt)){
                // 没有携带数据回来就直接走原生的跳转
                navigateByCommandType(wxapiCommandType);
            } else {
                // 数据解析成 JSONObject 对象
                JSONObject jsonObject = JsonParser.parseObject(wxobjectMessageExt);
                // A null parse result takes the same fallback as an empty ext string, so the
                // command type still decides.
                if (jsonObject != null) {
                    // 按携带的跳转类型和值打开指定页面
                    ProvidersFacade.getNavigator().navigate(this, jsonObject.getString("redirectType"), jsonObject.getString("redirectValue"));
                    // Only this branch closes the activity; the fallback paths leave it open, and
                    // onCreate still goes on to pass the Intent to the SDK after finish returns.
                    finish();
                } else {
                    // 解析失败就直接走原生的跳转
                    navigateByCommandType(wxapiCommandType);
                }
            }
        }
    }

    /**
     * Only command type 4 navigates, with null type and value; the default of -1 for a missing
     * extra, like any other value, falls through and does nothing.
     */
    private void navigateByCommandType(int wxapiCommandType){
        switch (wxapiCommandType) {
            case 4:
                //由小程序回来的
                ProvidersFacade.getNavigator().navigate(this, null, null);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The AppId comes from the ShareSDK Wechat platform's device info, so createWXAPI below
        // binds to whatever AppId that platform holds.
        String appId = ShareSDK.getPlatform(Wechat.NAME).getDevinfo("AppId");

        handleBackFromMiniProgram();

        IWXAPI api = WXAPIFactory.createWXAPI(this, appId, false);

        api.handleIntent(getIntent(), this);
    }


    /**
     * 小程序的数据在 handleBackFromMiniProgram 方法中处理
     * @param req
     */
    @Override
    public void onGetMessageFromWXReq(WXMediaMessage req) {
        super.onGetMessageFromWXReq(req);
    }


    /**
     * 接收微信的请求
     *
     * @param req 请求参数
     */
    @Override
    public void onReq(BaseReq req) {
        if (req.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX && req instanceof ShowMessageFromWX.Req) {
            ShowMessageFromWX.Req showMessageFromWXReq = (ShowMessageFromWX.Req) req;
            String extMsg = showMessageFromWXReq.message.messageExt; // 小程序回来的数据
        }
    }


    /**
     * 接收微信的响应
     *
     * @param resp 响应，即微信返回的结果
     */
    @Override
    public void onResp(BaseResp resp) {
        switch (resp.getType()) {
            case ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM:
                //这里是微信小程序回调回来的信息
                WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) resp;
                break;

        }
    }


    @Override
    public void onShowMessageFromWXReq(WXMediaMessage req) {
        super.onShowMessageFromWXReq(req);
    }
}
