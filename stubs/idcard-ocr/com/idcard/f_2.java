/* Stand-in for the ID-card OCR SDK (engine, card fields, capture screen): there is no OCR engine or camera
 * here, so the engine never starts (TR_StartUP answers TR_FAIL) and no card is ever read. */
package com.idcard;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.EnumMap;
import java.util.Map;

/** The OCR engine. */
public class f_2 implements Serializable {
    private final Map<e_2, Integer> params = new EnumMap<>(e_2.class);
    private transient Bitmap image;
    private transient CBInterface callback;
    private String logPath;

    public String TR_GetEngineTimeKey() {
        return "";
    }

    public g TR_StartUP(Context context, String timeKey) {
        return g.TR_FAIL;
    }

    public void TR_SetParam(e_2 param, int value) {
        params.put(param, value);
    }

    /** No engine here: no card type is supported. */
    public g TR_SetSupportEngine(h_2 type) {
        return g.TR_FAIL;
    }

    public void TR_SetLOGPath(String path) {
        logPath = path;
    }

    public void TR_SetSendMsgCB(CBInterface callback) {
        this.callback = callback;
    }

    public void TR_LoadMemBitMap(Bitmap bitmap) {
        image = bitmap;
    }

    /** Writes the loaded picture as a JPEG. */
    public void TR_SaveImage(String path) {
        if (image == null) return;
        try (FileOutputStream out = new FileOutputStream(path)) {
            image.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException ignored) {
        }
    }

    /** No engine here: nothing is recognised. */
    public g TR_RECOCR() {
        return g.TR_FAIL;
    }

    public void TR_FreeImage() {
        image = null;
    }

    public String TR_GetOCRFieldStringBuf(d field) {
        return "";
    }

    public String TR_GetOCRStringBuf() {
        return "";
    }

    public byte[] TR_GetHeadImgBuf() {
        return new byte[0];
    }

    public int TR_GetHeadImgBufSize() {
        return 0;
    }

    public void TR_ClearUP() {
        params.clear();
    }
}
