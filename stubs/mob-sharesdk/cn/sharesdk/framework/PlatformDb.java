// Stand-in for the MobTech ShareSDK (social sharing and third-party sign-in), which no registry here serves.
// No social app or sign-in service can be reached here: platforms report their client as missing and
// every share or sign-in ends in onError.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** The stored sign-in data of one platform; empty until a sign-in succeeds, which never happens here. */
public class PlatformDb {
    private final Map<String, String> data = new HashMap<>();

    public String exportData() {
        return new JSONObject(data).toString();
    }

    void clear() {
        data.clear();
    }
}
