// Stand-in for the ZOLOZ face SDK's face-scan presenter (com.alipay.zoloz.zface.group), which no registry serves (a
// camera SDK, not rebuilt): with no scan running there is nothing for an event to act on.
package com.alipay.zoloz.zface.group;

import java.util.Map;

public class ZFaceGroupPresenter {
    public void handleEvent(int eventId, Map<String, Object> eventInfo) {
    }
}
