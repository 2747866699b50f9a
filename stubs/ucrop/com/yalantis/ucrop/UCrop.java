/*
 * Stand-in for uCrop (com.yalantis:ucrop, not served by Maven Central): the calls the app makes
 * (SelectImageHelper's avatar crop). start() opens UCropActivity, which cuts the centre of the source
 * image at the options' aspect ratio into the destination and returns RESULT_OK for REQUEST_CROP, as
 * the library's crop screen does once the user confirms.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class UCrop {
    public static final int REQUEST_CROP = 69;
    public static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    static final String EXTRA_ASPECT_RATIO_X = "com.yalantis.ucrop.AspectRatioX";
    static final String EXTRA_ASPECT_RATIO_Y = "com.yalantis.ucrop.AspectRatioY";

    private final Intent intent = new Intent();

    private UCrop(Uri source, Uri destination) {
        intent.putExtra(EXTRA_INPUT_URI, source);
        intent.putExtra(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        intent.putExtra(EXTRA_ASPECT_RATIO_X, options.ratioX);
        intent.putExtra(EXTRA_ASPECT_RATIO_Y, options.ratioY);
        return this;
    }

    public void start(Activity activity) {
        intent.setClass(activity, UCropActivity.class);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    /** Crop settings; 0:0 keeps the source's own ratio. b and c are the crop screen's look, which this stand-in has none of. */
    public static class Options {
        float ratioX;
        float ratioY;

        public void withAspectRatio(float x, float y) {
            ratioX = x;
            ratioY = y;
        }

        public void b(boolean enabled) {
        }

        public void c(boolean enabled) {
        }
    }
}
