// Stand-in for the MobTech ShareSDK (social sharing and third-party sign-in), which no registry here serves.
// No social app or sign-in service can be reached here: platforms report their client as missing and
// every share or sign-in ends in onError.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
