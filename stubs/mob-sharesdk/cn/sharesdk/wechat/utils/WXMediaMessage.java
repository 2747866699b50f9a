// Stand-in for the MobTech ShareSDK (social sharing and third-party sign-in), which no registry here serves.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public String messageExt;
}
