package animation;

import android.view.Gravity;

import com.dordevo.hs_design_token.R;

/**
 * Only Gravity.BOTTOM has animations. Any other gravity gives -1, so callers must check before
 * using it as a resource ID.
 */
public class PickerAnimations {
    /**
     * 根据 gravity 与入场/出场返回对应的 Picker 动画资源
     *
     * @param gravity 对齐方式，仅支持 Gravity.BOTTOM
     * @param isIn    true=入场 false=出场
     * @return 动画资源ID，不支持时返回 -1
     */
    public static int getPickerSlideAnimation(int gravity, boolean isIn) {
        // 底部模式
        if (gravity == Gravity.BOTTOM) {
            if (isIn) {
                return R.anim.dt_pickerview_slide_in_bottom;
            } else {
                return R.anim.dt_pickerview_slide_out_bottom;
            }
        }

        // 默认不做动画

        return -1;
    }
}
