/*
 * A set of static view helpers: debouncing clicks, measuring views and the screen, showing and
 * hiding the keyboard, touch hit tests, dialogs and toasts, unit conversion, visibility and a
 * popup dim effect. Most methods stand alone. The only shared mutable state is lastClickTime, used
 * by isFastClick. Several helpers read the global AppConfig.appContext instead of a passed
 * context. Toast calls end in ToastUtil and dialog calls in DialogWidget.
 */
package com.draledor.common.tools;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import app.quotes.AppConfig;
import com.draledor.controls.dialog.DialogWidget;
import com.wq.controls.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class UiUtil {
    /** 判断是不是快速点击 */
    public static boolean isFastClick(long milliseconds) {
        // lastClickTime is static, so one debounce window is shared by every caller in the
        // process. A fast click does not update it, so the window is measured from the last
        // accepted click. Example with 500ms: clicks at 1000 (accepted), 1300 (fast, last stays
        // 1000), 1600 (600 elapsed, accepted). On the first call lastClickTime is 0, so the gap is
        // huge and the click is accepted. A gap of zero or less also counts as not fast.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < milliseconds) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /** 上一次点击的时间 */
    private static long lastClickTime;

    /**
     * 得到view底部距离窗口顶部的距离
     * 
     * @param view
     * @return
     */
    public static int getViewBottom(View view) {
        if (view == null) {
            return 0;
        }
        // getLocationInWindow fills the [x, y] of the top-left corner, so adding the height gives
        // the bottom edge in window coordinates; for example y 300 and height 120 give 420.
        int hight = view.getHeight();
        int[] locations = new int[2];
        view.getLocationInWindow(locations);

        return locations[1] + hight;
    }

    /**
     * 获取颜色
     * 
     * @param context
     * @return
     */
    public static int getColor3(Context context, @ColorRes int colorRes) {
        // A null context yields 0, the same int as fully transparent black. The lookup uses the
        // theme-less Resources.getColor.
        if (context == null) {
            return 0;
        }
        Resources res = context.getResources();
        return res.getColor(colorRes);
    }

    /**
     * 获取屏幕分辨率
     * 
     * @param context
     * @return
     */
    public static DisplayMetrics getDisplayMetrics3(Context context) {
        Resources res = context.getResources();
        return res.getDisplayMetrics();
    }

    /**
     * 获取屏幕高度
     * 
     * @param context
     * @return
     */
    public static int getScreenHeight(Context context) {
        // Reads heightPixels from this context's resources, so the value follows that context's
        // current configuration.
        DisplayMetrics dm = getDisplayMetrics3(context);
        return dm.heightPixels;
    }

    /**
     * 获取状态栏高度
     * 
     * @param context
     * @return
     */
    public static int getStatusBarHeight(Context context) {
        int statusHeight = 0;
        // Looks up the platform dimen named status_bar_height by name; an id of 0 means not found,
        // and the result stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen",
            "android");
        if (resourceId > 0) {
            statusHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusHeight;
    }

    /**
     * 获取屏幕宽度
     * 
     * @param context
     * @return
     */
    public static int getScreenWidth(Context context) {
        // Same metrics source as getScreenHeight, returning the width in pixels.
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 隐藏软键盘
     * 
     * @param context
     * @param view
     */
    public static void hideSoftInput(Context context, View view) {
        if (context == null) {
            return;
        }
        // The hide request is keyed by view's window token, so view should belong to the window
        // that currently holds input.
        InputMethodManager mInputMethodManager = (InputMethodManager)context
            .getSystemService(Context.INPUT_METHOD_SERVICE);

        if (mInputMethodManager != null) {
            mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    /**
     * 隐藏软键盘
     * 
     * @param view
     */
    public static void hideSoftInputFor(View view) {
        // Takes the context from the view itself, so callers need no separate context.
        UiUtil.hideSoftInput(view.getContext(), view);
    }

    public static boolean isRawTouchInView(View view, MotionEvent event) {
        int[] touchLocation = new int[2];
        // Both sides use screen coordinates, the view's on-screen origin and the event's raw
        // position, so the result does not depend on which view received the event.
        view.getLocationOnScreen(touchLocation);
        // RectF.contains counts left and top as inside but right and bottom as outside; a touch
        // exactly on the right edge returns false.
        RectF contactsArea = new RectF(touchLocation[0], // left
            touchLocation[1], // top
            touchLocation[0] + view.getWidth(), // right
            touchLocation[1] + view.getHeight()); // bottom

        // 判断这个触摸事件是否触摸到了指定控件
        if (contactsArea.contains(event.getRawX(), event.getRawY())) {
            return true;
        } else {
            return false;
        }
    }

    @SuppressLint("PrivateApi")
    public static boolean isVisibleToUser(View view) {
        Method isVisibleToUser;
        try {
            // View.isVisibleToUser is hidden, so it is reached by reflection on every call. Its
            // Boolean result is parsed from its string form, and any of the three caught
            // reflection errors falls through to false.
            isVisibleToUser = View.class.getDeclaredMethod("isVisibleToUser");
            isVisibleToUser.setAccessible(true);
            Object result = isVisibleToUser.invoke(view);
            return Boolean.parseBoolean(result == null ? null : result.toString());
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 使用DialogWidget显示提示框
     * 
     * @param context 上下文
     * @param message 要显示的消息
     */
    public static void showDialog(Context context, String message) {
        // Both context and message must be non-null; the dialog is then shown with null as the
        // listener argument.
        if (context == null || message == null) {
            return;
        }

        DialogWidget manager = new DialogWidget(context);
        manager.showMessageWithOk(message,  null);
    }

    /**
     * 使用DialogWidget显示提示框
     * 
     * @param context 上下文
     * @param message 要显示的消息
     */
    public static void showDialogWithTitle(Context context, String okButtonLabel, String message) {
        // Only context and the button label are checked; message is handed to DialogWidget as it
        // is.
        if (context == null || okButtonLabel == null) {
            return;
        }

        DialogWidget manager = new DialogWidget(context);
        manager.showMessageWithButton(okButtonLabel, message, null);
    }
    
    /**
     * 使用DialogWidget显示带标题的提示框
     * 
     * @param context 上下文
     * @param content 要显示的消息
     */
    public static void showDialogWithTitleAndContent(Context context, String title, String content,String okButtonLabel) {
        // Here content is the checked argument; title and the button label are passed through
        // unchanged.
        if (context == null || content == null) {
            return;
        }

        DialogWidget manager = new DialogWidget(context);
        manager.showTitledMessageWithButton(title, content, okButtonLabel, null);
    }

    /**
     * 显示短消息
     * 
     * @param resId 要显示的提示消息的资源Id
     */
    @Deprecated
    public static void showToastResId(Context context, int resId) {
        // The text is resolved from context before showToast's own null check runs, so context
        // must be non-null here.
        showToast(context, context.getString(resId));
    }

    /**
     * 显示短消息
     * 
     * @param message 要显示的提示消息
     */
    @Deprecated
    public static void showToast(Context context, String message) {
        if (context == null || message == null) {
            return;
        }
        // Passes the application context on to ToastUtil, which also ignores empty strings and
        // moves to the main thread when needed.
        ToastUtil.showShortTextIn(context.getApplicationContext(), message);
    }

    /**
     * 显示网络错误提示
     */
    public static void showNetError(Exception ex) {
        // Shows the fixed app_net_error string through the global AppConfig.appContext.
        showToast(AppConfig.appContext, AppConfig.appContext.getString(R.string.app_net_error));
    }

    /**
     * 根据返回码显示错误信息，文本值从msg中获取
     * 
     * @param code
     * @param msg
     */
    public static void showErrorMessage(String code, String msg) {
        // A code that fails to parse, including null, stays 0 and is then treated as an ordinary
        // code.
        int codeNum = 0;

        try {
            codeNum = Integer.parseInt(code);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }

        // Codes at or below this threshold show the generic network error string and ignore msg.
        if (codeNum <= -2147483548) {
            showToast(AppConfig.appContext,
                AppConfig.appContext.getString(R.string.app_net_error));
            return;
        }
        String message = (msg == null) ? "" : msg;
        // Code 10001 shows nothing. Other codes show msg unless it contains either of the two
        // listed phrases; an empty msg shows nothing further down. Example: code "abc" parses to 0
        // and msg "timeout" is shown, while code "10001" is silent whatever msg says.
        if ((codeNum != 10001)) {
            if (!message.contains("系统未知错误")
                    && !message.contains("接口不存在")) {
                showToast(AppConfig.appContext, message);
            }
        }
    }

    /**
     * dip转为PX
     */
    public static float dipToPxFloat(float dipValue) {
        // Converts with the metrics of the global AppConfig.appContext rather than a caller
        // context; at density 3.0, 4.5dip gives 13.5px.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, AppConfig
            .appContext.getResources().getDisplayMetrics());
        return px;
    }

    public static float dipToPx(Context context, int dipValue) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context
            .getResources().getDisplayMetrics());
        return px;
    }
    
    /**
     * dip转为PX
     */
    public static int dipToPxInt(int dip) {

        // Int variant on the same global context; the truncation happens in dipToPxWithContext.
        return dipToPxWithContext(AppConfig.appContext, dip);
    }
    /**
     * dip转为PX
     */
    public static int dipToPxWithContext(Context context, int dip) {
        float pxF = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context
            .getResources().getDisplayMetrics());
        // The cast truncates toward zero: 3dip at density 2.75 is 8.25px and becomes 8.
        return (int)pxF;
    }
    
    
    /**
     * sp转化为px
     * @param context
     * @param sp
     * @return
     */
    public static float spToPx(Context context,float sp) {
        // Uses COMPLEX_UNIT_SP, so the result follows the user's font scale as well as density.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context
            .getResources().getDisplayMetrics());
        return px;
    }

    /**
     * 动画实现背景颜色变化
     * @param view
     * @param duration 时间
     * @param values 颜色动画
     */
    public static void animateBackgroundColor(View view,long duration,int... values) {
        // The target must expose setBackgroundColor(int), which View does. ArgbEvaluator blends
        // each colour channel, so the background fades between colours instead of stepping through
        // raw int values.
        ObjectAnimator animator =  ObjectAnimator.ofInt(view, "backgroundColor", values);
        animator.setDuration(duration);
        animator.setEvaluator(new ArgbEvaluator());
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();
    }
    
    /**
     * PX转为dp
     * 
     * @param context
     * @param pxValue
     * @return
     */
    public static int pxToDp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to nearest: 101px at density 2.0 is
        // 50.5 and becomes 51.
        return (int)(pxValue / scale + 0.5f);
    }

    public static boolean isKeyboardShowing(Activity act) {
        // 应用程序的可见区域
        int height = act.getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        act.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int screenHeight = rect.bottom;
        // Example: decor height 2340 and visible bottom 1500 give a difference of 840, above the
        // threshold, so the keyboard counts as shown.
        int heightDifference = height - screenHeight;
        // 高度差超过128视为键盘已弹出
        if (heightDifference > 128) {
            return true;
        }

        return false;
    }

    public static boolean isTouchInView(View view, MotionEvent event) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        // The view's window coordinates are compared with getX/getY, which are relative to the
        // view that dispatched the event. Unlike isRawTouchInView, all four edges count as inside.
        view.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        int bottom = top + view.getHeight();
        int right = left + view.getWidth();
        if (event.getX() >= left && event.getX() <= right && event.getY() >= top
                && event.getY() <= bottom) {

            return true;
        }

        return false;
    }

    // 自适应文字大小，使文本宽度不超过指定宽度
    public static void autoFitTextSize(TextView textView, String ss, int width) {
        // A width of zero or less leaves the text size untouched.
        if (width > 0) {
            // 复制输入框的画笔，避免修改输入框的画笔
            Paint paint = new Paint();
            // Measuring with a copied paint lets the size shrink step by step without changing the
            // TextView until the final value is known.
            paint.set(textView.getPaint());
            // 获取绘制的文本将要显示的宽度 = 输入框宽度 - 左内间距 - 右内间距
            int traverseWidth = width - textView.getPaddingLeft() - textView.getPaddingRight();
            // 获取输入框字体的大小，进行循环递减
            float textSize = textView.getTextSize();
            // Each pass steps down by one pixel. Starting at 48px it tries 47, 46 and so on until
            // the measured width fits, then that size is applied in pixel units.
            while (paint.measureText(ss) > traverseWidth) { // 如果超过则字号减小
                paint.setTextSize(--textSize);
            }
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

    }
    
    public static void setGone(View view, boolean visible) {
        if (view == null) {
            return;
        }
        // false hides with GONE, so the view stops taking layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        
    }
    
    public static void setVisible(View view, boolean visible) {
        if (view == null) {
            return;
        }
        // false uses INVISIBLE, so the view keeps its layout space while hidden.
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        
    }
    
    public static void setLayoutSize(ViewGroup v, int width, int height) {
        if (v == null) {
            return;
        }
        // Changes the existing params in place and sets them again so a layout pass is requested;
        // the view must already have params.
        ViewGroup.LayoutParams params = v.getLayoutParams();
        params.width = width;
        params.height = height;
        v.setLayoutParams(params);
    }
    
    
    /**
     * 弹出输入键盘
     * 
     * @param context
     * @param view
     */
    public static void showSoftInput(Context context, View view) {
        InputMethodManager mInputMethodManager = (InputMethodManager)context
            .getSystemService(Context.INPUT_METHOD_SERVICE);

        if (mInputMethodManager != null) {
            // Focus is requested first because the input method shows for the focused view.
            view.requestFocus();
            mInputMethodManager.showSoftInput(view, 0);
        }
    }
    
    /**
     * 弹出输入键盘
     * 
     * @param view
     */
    public static void showSoftInputFor(View view) {
        UiUtil.showSoftInput(view.getContext(), view);
    }
    
    
    /**
     * 隐藏或显示键盘 
     * @param context
     */
    public static void toggleSoftInput(Context context) {
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Toggles between shown and hidden; SHOW_FORCED is the flag applied when it opens.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }
    
    /**
     * PopupWindow使背景变暗
     * 
     * @param popupWindow
     */
    public static void dimPopupBackground(PopupWindow popupWindow) {
        WindowManager wm = null;
        View vContainer = null;
        try {
            // The window root depends on the popup's setup. Without a background, the content view
            // is the root before API 23 and its parent from 23 on. A background adds one wrapper
            // level, so API 30 with a background uses the content's grandparent.
            if (popupWindow.getBackground() == null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    vContainer = (View)popupWindow.getContentView().getParent();
                } else {
                    vContainer = popupWindow.getContentView();
                }

            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    vContainer = (View)popupWindow.getContentView().getParent().getParent();
                } else {
                    vContainer = (View)popupWindow.getContentView().getParent();
                }
            }
            // Any failure while walking the hierarchy is printed and leaves wm or vContainer null,
            // and the method then does nothing.
            wm = (WindowManager)popupWindow.getContentView().getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (wm == null) {
            return;
        }

        if (vContainer == null) {
            return;
        }

        // 改背景透明度
        WindowManager.LayoutParams p = (WindowManager.LayoutParams)vContainer.getLayoutParams();
        // Adds dim-behind to the existing flags; a dimAmount of 0.3 darkens what lies
        // behind the popup by 30%.
        p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.dimAmount = 0.3f;
        // The popup must already be showing, because updateViewLayout needs vContainer to be a
        // view added to this window manager.
        wm.updateViewLayout(vContainer, p);
    }
    

}
