/*
 * Reads a ShareSDK platform's exported account JSON and copies chosen fields into ShareTexts for
 * the caller. create picks a subclass by platform name, init stores the JSON and extras, and
 * toUserInfo calls the getters, each of which reads one JSON key. Subclasses override only keys
 * that differ: WeChat reads the user ID from "openid", and Facebook reads the expiry from
 * "expires".
 */
package app.share3;

import android.text.TextUtils;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSONObject;
import com.draledor.stock.ui.share.entity.ShareTexts;

import java.util.HashMap;

class ShareAccount {
    /**
     * 转换成对外部暴露的信息类，用 ShareTexts 保存信息。
     */
    public ShareTexts toUserInfo() {
        // ShareTexts works as a general carrier: user ID in title, nickname in description, gender
        // in image URL, icon in link URL, union ID in Sina text, token in WeChat text, expiry in
        // QQ text, refresh token in Weibo text and secret in WeChat circle text.
        ShareTexts texts = new ShareTexts();
        texts.setTitle(getUserId());
        texts.setDescription(getNickname());
        texts.setImageUrl(getGender()); // 性别
        texts.setLinkUrl(getIcon());
        texts.setSinaText(getUnionId());
        texts.setWechatText(getToken());
        texts.setQqText(getExpiresTime());
        texts.setWeiboText(getRefreshToken());
        texts.setWechatCircleText(getSecret());
        return texts;
    }

    JSONObject json;
    HashMap<String, Object> extras;

    public void init(JSONObject json, HashMap<String, Object> extras) {
        this.json = json;
        this.extras = extras; // 附加数据
    }

    /**
     * Each getter returns null when its key is absent, since fastjson's getString does so.
     */
    String getExpiresTime() {
        return json.getString("expiresTime");
    }

    String getGender() {
        return json.getString("gender");
    }

    String getIcon() {
        return json.getString("icon");
    }

    String getNickname() {
        return json.getString("nickname");
    }

    String getRefreshToken() {
        return json.getString("refresh_token");
    }

    String getToken() {
        return json.getString("token");
    }

    String getSecret() {
        return json.getString("secret");
    }

    String getUserId() {
        return json.getString("userID");
    }

    String getUnionId() {
        return json.getString("unionid");
    }


    /**
     * 通过缓存数据创建具体实例
     *
     * @param platform 平台
     * @param json     具体信息
     */
    static ShareAccount create(Platform platform, JSONObject json, HashMap<String, Object> extras) {
        ShareAccount account = new ShareAccount();
        String name = platform.getName();
        // 判断平台名称，创建对应的 ShareAccount 实例
        if (TextUtils.equals(name, QQ.NAME)) {
            account = new QqAccount();
        } else if (TextUtils.equals(name, Wechat.NAME)) {
            account = new WechatAccount();
        } else if (TextUtils.equals(name, SinaWeibo.NAME)) {
            account = new SinaAccount();
        } else if (TextUtils.equals(name, Twitter.NAME)) {
            account = new TwitterAccount();
        } else if (TextUtils.equals(name, Facebook.NAME)) {
            account = new FacebookAccount();
        }
        // init must run before any getter, because every getter reads json.
        account.init(json, extras);
        return account;
    }

    /**
     * 微信平台的用户 ID 取自 openid
     */
    static class WechatAccount extends ShareAccount {
        @Override
        String getUserId() {
            return json.getString("openid");
        }
    }

    /**
     * QQ 平台不用单独处理
     */
    static class QqAccount extends ShareAccount {
    }

    static class SinaAccount extends ShareAccount {
    }

    static class TwitterAccount extends ShareAccount {
    }

    static class FacebookAccount extends ShareAccount {
        @Override
        String getExpiresTime() {
            return json.getString("expires");
        }
    }

}
