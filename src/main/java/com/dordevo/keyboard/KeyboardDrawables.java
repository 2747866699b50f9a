/*
 * Static helpers for the custom keyboard: they choose day or night layouts and icons from
 * ThemeManager, classify key codes, and build the done key's pressed/normal background. Each
 * background layer is a fresh, mutated copy of a theme key shape, coloured from a colour resource.
 * The class holds no state; the theme is read again on every call.
 */
package com.dordevo.keyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import theme.ThemeManager;

class KeyboardDrawables {

    /**
     * 根据主题获取布局资源
     */
    public static int getKeyboardLayoutRes() {
        return isNightMode() ? R.layout.hs_kbd_view_night : R.layout.hs_kbd_view;
    }

    /**
     * 创建强调按钮的 StateListDrawable
     */
    public static Drawable createAccentKeyBackground(Context context) {
        // Both branches pass the same accent colours. Night mode changes only the underlying key
        // shapes, through getPressedKeyDrawableRes and getNormalKeyDrawableRes.
        if (isNightMode()) {
            return createKeyStateDrawable(context,
                    R.color.hs_kbd_accent_key_normal,
                    R.color.hs_kbd_accent_key_pressed);
        }
        return createKeyStateDrawable(context,
                R.color.hs_kbd_accent_key_normal,
                R.color.hs_kbd_accent_key_pressed);
    }

    /**
     * 判断是否是功能键：删除、完成、加号、减号、清空
     */
    static boolean isSpecialKey(int[] codes) {
        // Only the first code is checked. An empty array throws ArrayIndexOutOfBoundsException.
        if (codes == null) return false;
        int code = codes[0];
        return -5 == code
                || -4 == code
                || '+' == code
                || '-' == code
                || -100 == code;
    }

    /**
     * The same five codes as isSpecialKey, for a single code.
     */
    static boolean isSpecialCode(int code) {
        return -5 == code
                || -4 == code
                || '+' == code
                || '-' == code
                || -100 == code;
    }

    static boolean isDoneKey(int code) {
        return -4 == code;
    }

    /**
     * 获取删除键图标
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public static Drawable getDeleteDrawable(Context context) {
        int resId = isNightMode() ? R.drawable.hs_kbd_delete_night : R.drawable.hs_kbd_delete;
        return context.getDrawable(resId);
    }

    /**
     * 获取加号键图标
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public static Drawable getPlusDrawable(Context context) {
        int resId = isNightMode() ? R.drawable.hs_kbd_plus_night : R.drawable.hs_kbd_plus;
        return context.getDrawable(resId);
    }

    /**
     * 获取减号键图标
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public static Drawable getMinusDrawable(Context context) {
        int resId = isNightMode() ? R.drawable.hs_kbd_minus_night : R.drawable.hs_kbd_minus;
        return context.getDrawable(resId);
    }

    /**
     * 是否夜间模式
     */
    private static boolean isNightMode() {
        return ThemeManager.getInstance().isNightMode();
    }


    /**
     * 创建 KeyboardView 使用的按键背景
     * 按下/正常两种状态分别加载对应 drawable 并设置颜色
     */
    private static Drawable createKeyStateDrawable(Context context, int normalColorRes, int pressedColorRes) {
        StateListDrawable sld = new StateListDrawable();
        // The pressed state must be added first: StateListDrawable uses the first matching entry,
        // and the empty state set added next matches every state.
        sld.addState(new int[]{android.R.attr.state_pressed},
                createKeyDrawable(context, getPressedKeyDrawableRes(), pressedColorRes));
        sld.addState(new int[]{},
                createKeyDrawable(context, getNormalKeyDrawableRes(), normalColorRes));
        return sld;
    }

    /**
     * 获取正常按键背景资源（根据主题）
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private static int getNormalKeyDrawableRes() {
        return isNightMode() ? R.drawable.hs_kbd_key_normal_night : R.drawable.hs_kbd_key_normal;
    }

    /**
     * 获取按下按键背景资源（根据主题）
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private static int getPressedKeyDrawableRes() {
        return isNightMode() ? R.drawable.hs_kbd_key_pressed_night : R.drawable.hs_kbd_key_pressed;
    }

    /**
     * 创建按键的 GradientDrawable
     * 每次调用都创建新实例，避免相同按键的背景被共享
     * 通过从资源加载 drawable 并设置 color 来动态变色
     * 使用 ConstantState 确保每次创建新实例
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private static Drawable createKeyDrawable(Context context, int drawableRes, int colorRes) {
        // newDrawable followed by mutate gives each key its own state, so setColor does not
        // recolour other users of the same resource.
        Drawable drawable = context.getDrawable(drawableRes).getConstantState().newDrawable();
        if (colorRes != 0) {
            // The resource must be a shape that inflates to GradientDrawable, otherwise the cast
            // throws ClassCastException. A colour resource of 0 leaves the drawable uncoloured.
            GradientDrawable gd = (GradientDrawable) drawable.mutate();
            int color = context.getResources().getColor(colorRes);
            gd.setColor(color);
        }
        return drawable;
    }
}
