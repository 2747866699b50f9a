/*
 * Shows toasts from any thread through a fixed sequence of guarded steps. showToast is the hub: it
 * returns on null context or empty text, normalises the context to the application, and re-posts
 * itself to the main thread when needed. It then inflates its own layout and asks canShowToast
 * whether to continue. On newer releases canShowToast swaps the toast's internal handler by
 * reflection, or refuses a toast whose view is already attached. The two icon variants follow the
 * same build, check and fill order with their own layout. Every display goes through
 * showToastIfForeground, so nothing is shown while the app is in the background.
 */
package com.draledor.common.tools;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import handler.HandlerUtil;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.global.AppLifecycleObserver;
import com.draledor.common.context.AcpApplication;
import com.wq.controls.R;
import util.retry.HandlerWrapper;

import java.lang.reflect.Field;
import java.util.Objects;

/**
 * Toast工具类，避免闪退
 */
@Instrumented
public class ToastUtil {
    /**
     * 替换Toast类中的mHandler.
     * 
     * @param toast
     * @return true代表替换成功，false代表替换不成功。
     */
    private static boolean replaceToastHandler(Toast toast) {
        // Reaches Toast's private mTN field, then the mHandler field declared on mTN's runtime
        // type, and wraps the original handler in a HandlerWrapper. Any reflection failure, such
        // as a field missing on a given release, lands in the catch and yields false.
        try {
            Field mTNField = Toast.class.getDeclaredField("mTN");
            mTNField.setAccessible(true);
            Field mHandlerField = mTNField.getType().getDeclaredField("mHandler");
            mHandlerField.setAccessible(true);

            Object mTN = mTNField.get(toast);
            Handler origHandler = (Handler)mHandlerField.get(mTN);

            mHandlerField.set(mTN, new HandlerWrapper(origHandler));
            return true;
        } catch (Exception e) {

        }

        return false;
    }

    /**
     * Below API 25 this returns true without touching the toast. From API 25 it tries the handler
     * swap. If the swap fails, API 27 and below still allow the toast, while API 28 and up allow
     * it only when its view is null or not yet attached. Example: API 30, swap fails, view
     * attached → false.
     */
    private static boolean canShowToast(Toast toast) {
        // 替换mHandler失败且系统版本高于8.1时，视图已附加到窗口则不再显示
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            if (replaceToastHandler(toast)) {
                return true;
            }

            // This branch reads toast.getView(), so callers must call setView before canShowToast
            // for the check to see the right view.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                View view = toast.getView();
                return view == null || !view.isAttachedToWindow();
            }
        }
        return true;
    }

    private static void showToastIfForeground(@NonNull Toast toast) {
        // A toast requested while the app is in the background is dropped, not queued.
        if (AppLifecycleObserver.getInstance().isForeground()) {
            toast.show();
        }
    }

    /**
     * 显示短信息
     * 
     * @param resId 文本的资源Id
     */
    @SuppressWarnings("deprecation")
    public static void showShortToast(int resId) {

        // The text is resolved through ResourceUtils and the application instance serves as
        // context, so this can be called without an Activity.
        showToast(AcpApplication.getInstance(), ResourceUtils.getStringById(resId), Toast.LENGTH_SHORT);
    }

    /**
     * Same path with a literal string; a null or empty string shows nothing.
     */
    public static void showShortText(String text) {

        showToast(AcpApplication.getInstance(), text, Toast.LENGTH_SHORT);
    }

    /**
     * 显示长信息
     * 
     * @param resId 文本的资源Id
     */
    @SuppressWarnings("deprecation")
    public static void showLongToast(int resId) {

        showToast(AcpApplication.getInstance(), ResourceUtils.getStringById(resId), Toast.LENGTH_LONG);
    }

    public static void showLongText(String text) {

        showToast(AcpApplication.getInstance(), text, Toast.LENGTH_LONG);
    }

    /**
     * 显示短信息
     * 
     * @param context 上下文
     * @param resId 文本的资源Id
     */
    @SuppressWarnings("deprecation")
    @Deprecated
    public static void showShortToastIn(Context context, int resId) {

        showToast(context, ResourceUtils.getStringById(resId), Toast.LENGTH_SHORT);
    }

    /**
     * 显示自定义的Toast提示
     * 
     * @param context 上下文
     * @param iconResId 图标资源ID
     * @param textResId 文本资源ID
     */
    public static void showIconToast(Context context, int iconResId, int textResId) {
        // Order matters: the view is set before canShowToast so its attachment check sees this
        // view, and the title and icon are filled only after the check passes.
        Toast toast = new Toast(context);

        View view = XMLParseInstrumentation.inflate(context, R.layout.toast_with_icon_and_title, null);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        if (!canShowToast(toast)) {
            return;
        }

        TextView textView = (TextView)toast.getView().findViewById(R.id.title);
        ImageView imageView = (ImageView)toast.getView().findViewById(R.id.icon);

        textView.setText(ResourceUtils.getStringById(textResId));
        imageView.setBackgroundResource(iconResId);

        showToastIfForeground(toast);

    }

    public static void showIconTitleToast(Context context, int iconResId, String text) {
        Toast toast = new Toast(context);

        View view = XMLParseInstrumentation.inflate(context, R.layout.toast_with_icon_and_title, null);

        // The root layout params are loosened to wrap content with a 10dp top margin before the
        // view is handed to the toast.
        LinearLayout linearLayout = (LinearLayout)view.findViewById(R.id.linearLayout);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)linearLayout.getLayoutParams();
        lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.topMargin = UiUtil.dipToPxInt(10);

        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        canShowToast(toast);

        TextView textView = (TextView)toast.getView().findViewById(R.id.title);
        ImageView imageView = (ImageView)toast.getView().findViewById(R.id.icon);
        // Text is forced onto one line with padding of 5dp on the left and 10dp on the top, right
        // and bottom, each converted through UiUtil.dipToPxInt.
        textView.setLines(1);
        textView.setPadding(UiUtil.dipToPxInt(5), UiUtil.dipToPxInt(10), UiUtil.dipToPxInt(10),
            UiUtil.dipToPxInt(10));

        textView.setText(text);
        imageView.setBackgroundResource(iconResId);

        showToastIfForeground(toast);

    }

    /**
     * 显示短信息
     * 
     * @param context 上下文
     * @param text 文本
     */
    @Deprecated
    public static void showShortTextIn(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * 显示消息
     * 
     * @param context 上下文
     * @param text 文本
     * @param duration Toast.LENGTH_SHORT 等
     */
    @Deprecated
    public static void showToast(Context context, String text, int duration) {
        // TextUtils.isEmpty treats null and "" alike, so both return silently, as does a null
        // context.
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }

        // An Activity or Service context is replaced by the application context, so the toast is
        // built against the application rather than the calling component.
        if (context instanceof Activity || context instanceof Service) {
            context = context.getApplicationContext();
        }

        // Off the main thread the arguments are captured in finals and the whole call is
        // re-posted. The second pass runs on the main looper, so it skips this branch and builds
        // the toast.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            final Context contextParam = context;
            final String textParam = text;
            final int durationParam = duration;

            // 非主线程时切换到主线程再显示
            HandlerUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // 递归
                    showToast(contextParam, textParam, durationParam);
                }
            });

            return;
        }

        // 自定义显示
        LayoutInflater lf = LayoutInflater.from(context);
        View view;
        if (Objects.nonNull(lf)) {
            view = XMLParseInstrumentation.inflate(lf, R.layout.toast, null);
        } else {
            view = lf.inflate(R.layout.toast, null);
        }

        // The toast is created with the possibly replaced context and centred. canShowToast must
        // come after setView because it may inspect the attached view.
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        if (!canShowToast(toast)) {
            return;
        }

        // R.layout.toast has to contain R.id.message for the text. The duration is applied just
        // before showing, so it has no effect on the earlier check.
        TextView textView = (TextView)toast.getView().findViewById(R.id.message);
        textView.setText(text);

        toast.setDuration(duration);
        showToastIfForeground(toast);

    }

}
