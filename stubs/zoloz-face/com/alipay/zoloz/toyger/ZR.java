// Stand-in for the ZOLOZ face SDK's resource table (com.alipay.zoloz.toyger.ZR), which no registry serves: the
// layout, view ids and animation the app's GarfieldDialog uses, pointing at the app's own resources.
package com.alipay.zoloz.toyger;

import com.draledor.stock.R;

public final class ZR {
    private ZR() {
    }

    public static final class layout {
        public static final int garfield_dialog = R.layout.garfield_dialog;
    }

    public static final class id {
        public static final int face_shake = R.id.face_shake;
    }

    public static final class anim {
        public static final int anim_garfield_shake = R.anim.anim_garfield_shake;
    }
}
