// Stand-in for the ZOLOZ face SDK's resource table (com.alipay.zoloz.toyger.ZR), which no registry serves: the
// layouts, view ids and animation the app's GarfieldDialog, AnimationManager and liveness views use, pointing at the app's own resources.
package com.alipay.zoloz.toyger;

import com.draledor.stock.R;

public final class ZR {
    private ZR() {
    }

    public static final class layout {
        public static final int garfield_dialog = R.layout.garfield_dialog;
        public static final int kakao_garfield_animation_view = R.layout.kakao_garfield_animation_view;
        public static final int kakao_garfield_timeout_view = R.layout.kakao_garfield_timeout_view;
    }

    public static final class id {
        public static final int face_shake = R.id.face_shake;
        public static final int animation_view = R.id.animation_view;
        public static final int full_bg = R.id.full_bg;
        public static final int zface_circle_framelayout = R.id.zface_circle_framelayout;
        public static final int zface_surface_view = R.id.zface_surface_view;
    }

    public static final class anim {
        public static final int anim_garfield_shake = R.anim.anim_garfield_shake;
    }
}
