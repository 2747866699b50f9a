// Stand-in for Huawei AppGallery Connect's SharedPrefUtil (its settings store), which no registry here
// serves; the app only initialises it, and with no AppGallery Connect there is nothing to set up.
package com.huawei.agconnect.datastore.core;

import android.content.Context;

public class SharedPrefUtil {
    public static void init(Context context) {
    }
}
