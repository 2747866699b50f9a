// Stand-in for the MobTech ShareSDK (social sharing and third-party sign-in), which no registry here serves.
// No social app or sign-in service can be reached here: platforms report their client as missing and
// every share or sign-in ends in onError.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    @Override
    public String getName() {
        return NAME;
    }
}
