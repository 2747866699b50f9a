/*
 * Linear layout whose background is a state list: a solid pressed color while pressed, and
 * otherwise a shared RippleDrawable that the public methods drive. The background is built after
 * inflation and rebuilt on each skin change, and the ripple is stopped when the view leaves the
 * window.
 */
package com.draledor.controls.layout;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import com.draledor.common.tools.ResourceUtils;
import com.wq.controls.R;

import skin.support.widget.SkinCompatLinearLayout;

/**
 * 按下时带有波纹效果的背景
 * <p>注意:
 * <p>若直接调用此类中的setBackgroundDrawable或setBackgroundResource方法
 * 进行背景修改，波纹效果将会丢失</p>
 */
public class RippleBackgroundLayout extends SkinCompatLinearLayout {

    /**
     * One ripple instance lives for the whole view and is reused each time the background is
     * rebuilt.
     */
    private RippleDrawable ripple = new RippleDrawable();

    public RippleBackgroundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * 设置按下状态的背景颜色，默认状态使用波纹背景
     *
     * @param pressColor 按下状态颜色的资源id
     */
    private void setBackgroundStatus(int pressColor) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        ColorDrawable colorDrawable = new ColorDrawable(ResourceUtils.getColor(pressColor));
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, colorDrawable);
        // Order matters here: the state list takes the first match, and the empty state set
        // matches everything, so the pressed entry must come first.
        stateListDrawable.addState(new int[]{}, ripple);
        this.setBackground(stateListDrawable);
    }


    @Override
    public void applySkin() {
        // The ripple is reset and the background rebuilt before the superclass applies the skin,
        // so hs_pressed is looked up again.
        ripple.setDefault();
        setBackgroundStatus(R.color.hs_pressed);
        super.applySkin();
    }

    @Override
    protected void onDetachedFromWindow() {
        //视图从父组件中移除时的动作，这个时候可以用来释放资源
        super.onDetachedFromWindow();
        ripple.stop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setBackgroundStatus(R.color.hs_pressed);
    }

    /**
     * 设置动画时长
     */
    public void setDuration(long duration) {
        ripple.setDuration(duration);
    }

    /**
     * 设置动画开始延时时间
     */
    public void setStartDelay(long delay) {
        ripple.setStartDelay(delay);
    }

    /**
     * 开始动画
     */
    public void startAnimation(boolean isRising) {
        // The rise direction is set before start so that this run uses it.
        ripple.setRising(isRising);
        ripple.start();
    }

    /**
     * 重复播放指定次数
     */
    public void startRepeat(int repeatCount, boolean isRising) {
        ripple.setRising(isRising);
        ripple.startRepeat(repeatCount);
    }

    /**
     * 结束动画
     */
    public void stopAnimation() {
        ripple.stop();
    }
}
