/*
 * Stand-in for the live-detection (face liveness) SDK's screen, com.livedetect.LiveDetectActivity,
 * which no registry serves: it needs the camera and the vendor's detector, neither of which is here,
 * so it finishes at once with RESULT_CANCELED (no detection result).
 */
package com.livedetect;

import android.app.Activity;
import android.os.Bundle;

public class LiveDetectActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
