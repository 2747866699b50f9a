// Stand-in for the ZOLOZ face SDK's dialog animation helper (com.alipay.zoloz.zface.ui.utils), which no registry
// serves: the time-out icon the app's GarfieldDialog shakes (a plain orange disc).
package com.alipay.zoloz.zface.ui.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.draledor.stock.R;

public class GarfieldAnimationUtils {
    private final Context context;

    public GarfieldAnimationUtils(Context context) {
        this.context = context;
    }

    public View getTimeoutView() {
        ImageView view = new ImageView(context);
        view.setImageResource(R.drawable.garfield_timeout);
        return view;
    }
}
