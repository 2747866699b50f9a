/* Stand-in for the ID-card OCR SDK (engine, card fields, capture screen): there is no OCR engine or camera
 * here, so the engine never starts (TR_StartUP answers TR_FAIL) and no card is ever read. */
package com.dordevo.app_core.scan;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import com.idcard.h_2;

/** The capture screen: configured through its static fields before it starts; here it reads nothing and closes. */
public class HsCaptureActivity extends Activity {
    public static h_2 tengineID;
    public static String ShowCopyRightTxt;
    public static boolean isFront;
    public static Bitmap SmallBitmap;
    public static Bitmap TakeBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
