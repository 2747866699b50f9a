/*
 * Stand-in for libzxing's QR scanner screen (com.xys.libzxing, not served; it drives the camera).
 * With no camera to scan from, it closes at once with RESULT_CANCELED and no "result" extra, as a
 * scan the user backs out of.
 */
package com.xys.libzxing.zxing.activity;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
