/*
 * Holds a single instance, created eagerly, whose constructor picks one WindowStyler from the SDK
 * level and the FeatureSwitch device checks, and whose apply forwards to that styler. The choice
 * is made once and never changes afterwards.
 */
package statusbar;

import android.os.Build;
import android.view.Window;

import app.window.NoOpWindowHelper;
import app.window.WindowHelper;
import app.window.WindowStyler;
import app.window.compat.MiuiNotchWindowAdapter;
import app.window.compat.PassThroughWindowAdapter;
import app.window.compat.PassThroughWindowAdapterB;
import app.window.compat.PassThroughWindowAdapterC;
import app.window.compat.PassThroughWindowAdapterD;

import device.FeatureSwitch;

/**
 * 按系统版本和机型选择窗口样式的实现
 */
public final class StatusBarHelper extends WindowHelper {
    private WindowStyler impl;
    //获取到状态栏帮助类的实例
    private static StatusBarHelper instance = new StatusBarHelper();

    private StatusBarHelper() {
        // On Android P and later the impl is a NoOpWindowHelper and no FeatureSwitch check runs.
        // Below P the first matching check wins, in the order A, Notch, B, D, with
        // PassThroughWindowAdapterC as the fallback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            impl = new NoOpWindowHelper();
        } else {
            if (FeatureSwitch.isOemTypeA()) {
                impl = new PassThroughWindowAdapter();
            } else if (FeatureSwitch.isOemTypeNotch()) {
                impl = new MiuiNotchWindowAdapter();
            } else if (FeatureSwitch.isOemTypeB()) {
                impl = new PassThroughWindowAdapterB();
            } else if (FeatureSwitch.isOemTypeD()) {
                impl = new PassThroughWindowAdapterD();
            } else {
                impl = new PassThroughWindowAdapterC();
            }
        }
    }

    //获取状态栏的实例
    public static StatusBarHelper getInstance() {
        return instance;
    }

    /**
     * @param window 顶部状态改变的宿主
     * @param style  样式值
     */
    @Override
    public void apply(Window window, int style) {
        // Passes both arguments unchanged to the styler chosen at construction.
        impl.apply(window, style);
    }

    /**
     * The body is empty, so legacy calls never reach impl.
     */
    @Override
    public void applyLegacy(Window window, int style) {
    }

    //以样式值2应用
    public void setDarkStatusBarText(Window window) {
        // Goes through apply, so the chosen styler receives the value 2.
        apply(window, 2);
    }
}
