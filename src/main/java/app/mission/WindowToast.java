/*
 * Builds a toast-like overlay added straight through the WindowManager as a non-touchable,
 * non-focusable window near the top centre, removing itself after a set time. The constructor
 * inflates the view, picks the background, sets the text and prepares the window parameters once.
 * show and hide then only attach and detach that same view. show posts the auto-hide runnable on a
 * lazily made Handler, and hide cancels it.
 */
package app.mission;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.point.R;
import com.draledor.common.tools.ResourceUtils;

import java.util.Objects;

@Instrumented

public class WindowToast {
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private View toastView;
    private Context context;
    /**
     * Milliseconds the overlay stays attached; the constructor always replaces this default.
     */
    private int durationMs = 1500;
    private Handler handler;
    private boolean isShowing;
    private WindowToast(Context applicationContext, CharSequence message, int durationMillis, boolean showGray) {
        context = applicationContext;
        durationMs = durationMillis;
        isShowing = false;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater inflater = LayoutInflater.from(context);
        int layoutId = R.layout.cm_special_toast_layout;
        byte inflaterIsNull;
        if(Objects.nonNull(inflater)) {
            inflaterIsNull = 0;
        } else {
            inflaterIsNull = 1;

        }

        toastView =  inflaterIsNull != 0?inflater.inflate(layoutId, (ViewGroup)null):XMLParseInstrumentation.inflate(inflater, layoutId, (ViewGroup)null);
        LinearLayout linearLayout = toastView.findViewById(R.id.layout);
        linearLayout.setBackground(showGray ? ResourceUtils.getDrawable(context, R.drawable
                .bg_toast_new_message_gray) : ResourceUtils.getDrawable(context, R.drawable
                .bg_toast_new_message));
        TextView textView = toastView.findViewById(R.id.content);
        textView.setText(message);
        initLayoutParams();
    }

    public static WindowToast makeToast(Context context, CharSequence message,
                                        int durationMillis, boolean showGray) {
        return new WindowToast(context, message, durationMillis, showGray);
    }


    /**
     * 初始化窗口参数
     */
    private void initLayoutParams() {
        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams();
        }
        // Sized to its content, centered at the top and shifted 200 px down; the flags let touches
        // pass through and keep the screen awake while shown.
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.windowAnimations = R.style.anim_new_status_toast;
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        //不可触摸、不获取焦点、保持屏幕常亮
        layoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.alpha = 1.0f;
        layoutParams.packageName = context.getPackageName();
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        layoutParams.y = 200;

    }

    public void hide() {
        try {
            // Acts only while the view is attached, so repeated calls do nothing; exceptions from
            // removal are printed and swallowed.
            if (toastView != null && toastView.getParent() != null) {
                windowManager.removeViewImmediate(toastView);
                // Cancelling the pending auto-hide keeps a manual hide from firing a second
                // removal later.
                handler.removeCallbacks(hideRunnable);
                isShowing = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public void setMessage(CharSequence message) {
        TextView textView = toastView.findViewById(R.id.content);
        textView.setText(message);
    }

    public void show() {
        // Prevents adding a view that already has a parent; a repeat show also does not extend the
        // timer.
        if (isShowing) {
            return;
        }
        isShowing = true;
        windowManager.addView(toastView, layoutParams);
        if (handler == null) {
            // Created on first show, so it binds to the Looper of the thread making that call.
            handler = new Handler();
        }
        handler.postDelayed(hideRunnable, durationMs);
    }
}
