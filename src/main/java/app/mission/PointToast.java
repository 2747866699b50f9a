/*
 * Shows mission point and sign-in feedback in three ways: a point banner added directly into an
 * activity's decor view and removed after five seconds, system Toasts with custom centered
 * layouts, and two reusable WindowToast overlays held per instance. The static methods keep no
 * state, and each call inflates a fresh view. The instance methods create one bottom and one
 * inline overlay on first use and reuse them for later messages. hideAll tears both down, and
 * showToast picks which of the two a message goes to.
 */
package app.mission;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.point.R;
import com.draledor.common.context.AcpApplication;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.config.MainConfigBeanKt;
import com.draledor.stock.global.AppGlobals;
import com.draledor.stock.tool.LoginStateUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.lang.ref.WeakReference;
import java.util.List;

import handler.HandlerUtil;
import router.ProviderHub;
import screen.ActivityHelper;

@Instrumented
public class PointToast {


    /**
     * Gray-background overlay, created on the first showBottomToast call and then reused; it stays
     * null until then, which is why hideAll checks it.
     */
    private WindowToast bottomToast;
    private WindowToast inlineToast;

    /**
     * 获取上一个可用的activity
     */
    private static Activity findPreviousActivity() {
        List<WeakReference<Activity>> activities = AcpApplication.getInstance().getTaskActivities();
        Activity currentActivity = AppGlobals.getCurrentActivity2();
        // Walks the task's activities from the newest down; when the current activity is found,
        // the entry just below it is the candidate. Example: with [A, B, C] and C current, i drops
        // from 2 to 1 and B is returned if it is still alive. If the current activity is first in
        // the list, or the candidate is gone or dying, or the current activity never appears, the
        // AppGlobals fallback is returned.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).get() == currentActivity) {
                i--;
                if (i < 0) {
                    return AppGlobals.getCurrentAvailableActivity2();
                } else {
                    Activity preActivity = activities.get(i).get();
                    if (preActivity == null || preActivity.isDestroyed() || preActivity.isFinishing()) {
                        return AppGlobals.getCurrentAvailableActivity2();
                    } else {
                        return preActivity;
                    }
                }
            }
        }
        return AppGlobals.getCurrentAvailableActivity2();
    }

    /**
     * 显示得分弹框
     *
     * @param acceptCurrentActivity 如果是true，直接取当前activity，如果是false，找之前可用的activity
     * @param title                 title内容
     * @param point                 积分分值
     */
    public static void showPointToast(final boolean acceptCurrentActivity, String title,
                                      String point) {
        Activity currentActivity = null;
        // A null, finishing or destroyed host ends the call without showing anything.
        if (acceptCurrentActivity) {
            currentActivity = AppGlobals.getCurrentActivity2();
        } else {
            currentActivity = findPreviousActivity();
        }
        if (currentActivity == null || currentActivity.isFinishing() || currentActivity.isDestroyed()) {
            return;
        }
        View toastLayout = XMLParseInstrumentation.inflate(currentActivity, R.layout.toast_mission_point, null);
        // Setting a listener makes the banner clickable, so taps on it are consumed by the banner
        // rather than reaching views beneath; the body only reports the click for tracking.
        toastLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v,PointToast.class);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        final TextView tvTitle = toastLayout.findViewById(R.id.tvTitle);
        TextView tvPointNumber = toastLayout.findViewById(R.id.tvPoint);
        final TextView tvMore = toastLayout.findViewById(R.id.tvMore);

        // A blank title shows as empty text; a blank point shows "+0", otherwise the value gets a
        // plus sign, so "15" becomes "+15".
        tvTitle.setText(TextFormatUtils.isNonBlank(title) ? title : "");
        tvPointNumber.setText(TextFormatUtils.isNonBlank(point) ? String.format("+%s", point) : "+0");
        final Activity finalCurrentActivity = currentActivity;
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v,PointToast.class);
                // The points page opens only for a logged-in user and only when the H5 config
                // holds a vipPointH5 entry; otherwise the click is just tracked.
                if(!LoginStateUtil.needLogin()){
                    String vipPointH5 = MainConfigBeanKt.getH5UrlConfigs().get("vipPointH5");
                    if(vipPointH5 != null){
                        ProviderHub.openLiveUrl(finalCurrentActivity,vipPointH5);
                    }
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);

                MethodInfo.onClickEventEnd();
            }
        });

        View decorView = currentActivity.getWindow().getDecorView();
        // The banner appears only when the decor view is a FrameLayout; for any other decor view
        // the inflated layout is dropped.
        if (decorView instanceof FrameLayout) {
            final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM;
            // Lifts the banner off the bottom edge by 52dp plus 21dp plus the status bar offset,
            // all in pixels.
            layoutParams.bottomMargin = UiUtil.dipToPxInt(52) + UiUtil.dipToPxInt(21) +
                    ActivityHelper.getStatusBarOffset(decorView.getContext());
            ((FrameLayout) decorView).addView(toastLayout, layoutParams);
            HandlerUtil.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Removal is skipped once the activity is finishing or destroyed.
                    if (!finalCurrentActivity.isFinishing() && !finalCurrentActivity.isDestroyed()) {
                        ((FrameLayout) decorView).removeView(toastLayout);
                    }
                }
            }, 5000);
        }
    }

    /**
     * 显示签到toast
     */

    public static void showSignInToast(Context context, String title, String desc) {
        // A null context is ignored; blank title or description shows as empty text.
        if (context == null) return;
        Toast toast = new Toast(context);
        View toastView = XMLParseInstrumentation.inflate(context, R.layout.toast_sign_in, null);
        toast.setView(toastView);
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        View view = toast.getView();
        TextView vtitle = view.findViewById(R.id.title);
        vtitle.setText(TextFormatUtils.isNonBlank(title) ? title : "");
        TextView vdesc = view.findViewById(R.id.desc);
        vdesc.setText(TextFormatUtils.isNonBlank(desc) ? desc : "");
        toast.show();
    }

    /**
     * 显示居中提示toast
     */
    public static void showSubInCenterToast(Context context, String desc, boolean isGrowth) {
        if (context == null) return;
        Toast toast = new Toast(context);
        View toastView = XMLParseInstrumentation.inflate(context, R.layout.toast_sub_in_center, null);
        toast.setView(toastView);
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        View view = toast.getView();
        TextView vdesc = view.findViewById(R.id.toastContent);
        ConstraintLayout vroot = view.findViewById(R.id.toastRoot);
        ConstraintLayout.LayoutParams toastRootParams = (ConstraintLayout.LayoutParams) vroot.getLayoutParams();
        // Growth messages get tighter 11dp by 6dp padding with larger 16dp text; others get 20dp
        // by 11dp padding with 14dp text.
        if (isGrowth) {
            vroot.setPadding(UiUtil.dipToPxInt(11), UiUtil.dipToPxInt(6), UiUtil.dipToPxInt(11), UiUtil.dipToPxInt(6));
            vdesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        } else {
            vdesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            vroot.setPadding(UiUtil.dipToPxInt(20), UiUtil.dipToPxInt(11), UiUtil.dipToPxInt(20), UiUtil.dipToPxInt(11));
        }
        vdesc.setText(desc);
        toast.show();
    }

    /**
     * Hides whichever overlays exist; hide itself does nothing if that overlay is not attached.
     */
    public void hideAll() {
        if (inlineToast != null) {
            inlineToast.hide();
        }

        if (bottomToast != null) {
            bottomToast.hide();
        }
    }

    public void showBottomToast(Context context, String message) {
        // The context and 3000 ms duration from the first call are kept; later calls only replace
        // the text. Since show returns early while visible, a new message within those three
        // seconds changes the text without restarting the timer.
        if (bottomToast == null) {
            bottomToast = WindowToast.makeToast(context, message, 3000, true);
        } else {
            bottomToast.setMessage(message);
        }
        bottomToast.show();
    }

    public void showInlineToast(Context context, String message) {
        if (inlineToast == null) {
            inlineToast = WindowToast.makeToast(context, message, 3000, false);
        } else {
            inlineToast.setMessage(message);
        }
        inlineToast.show();
    }

    public void showToast(Context context, String message, boolean getOutEffect) {
        // true goes to the gray bottom overlay, false to the inline one.
        if (!getOutEffect) {
            showInlineToast(context, message);
        } else {
            showBottomToast(context, message);
        }
    }
}
