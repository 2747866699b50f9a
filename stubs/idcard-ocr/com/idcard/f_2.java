/* Stand-in for the ID-card OCR SDK (engine, card fields, capture screen): there is no OCR engine or camera
 * here, so the engine never starts (TR_StartUP answers TR_FAIL) and no card is ever read. */
package com.idcard;

import android.content.Context;
import java.io.Serializable;
import java.util.EnumMap;
import java.util.Map;

/** The OCR engine. */
public class f_2 implements Serializable {
    private final Map<e_2, Integer> params = new EnumMap<>(e_2.class);

    public String TR_GetEngineTimeKey() {
        return "";
    }

    public g TR_StartUP(Context context, String timeKey) {
        return g.TR_FAIL;
    }

    public void TR_SetParam(e_2 param, int value) {
        params.put(param, value);
    }

    public void TR_ClearUP() {
        params.clear();
    }
}
