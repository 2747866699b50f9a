/*
 * Handles two native actions sent through the bridge: one toggles a system calendar reminder and
 * the other reports whether a matching reminder exists. startNative reads titleText, desc and
 * remindDate from the JSON and dispatches on the action. The toggle path first obtains calendar
 * read and write permission through PermissionHelper2 and AndPermission, then deletes or adds the
 * event, reports through sendResult and posts a CalendarChangedEvent. A stored preference flag
 * decides whether a permanent denial reports failure or opens the app settings page.
 */
package calendar.bridge;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.dordevo.calendar.CalendarChangedEvent;
import com.dordevo.common.utils.PreferenceStore;
import com.dordevo.news.R;
import com.draledor.common.tools.CalendarReminder;
import com.draledor.common.tools.CalendarReminderHelper;
import com.draledor.common.tools.DateUtil2;
import com.draledor.stock.global.AppGlobals;
import com.yanzhenjie.permission.AndPermission;

import app.ui2.PermissionHelper2;

import bridge.BridgeHandler;
import callback.ResultCallback;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;

public class CalendarReminderPlugin extends BridgeHandler {
    public CalendarReminderPlugin(Fragment targetFragment) {
        super(targetFragment);
    }

    /**
     * 切换系统日历日程提醒：已存在则删除，否则添加
     *
     * @param context      上下文
     * @param title        日程名
     * @param desc         副标题
     * @param remindMillis 提醒时间戳
     * @param endMillis    结束时间戳
     */
    private void addCalendarReminder(Context context, String title, String desc, long remindMillis, long endMillis) {
        // Both permissions are requested together because the toggle first queries existing events
        // and then writes or deletes them.
        final String[] permissions = new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
        final ResultCallback<Boolean> toggle = new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                // result is true once permission is held. sendResult's second argument then
                // carries the new state: false after deleting the existing event and true after
                // adding one. A CalendarChangedEvent is posted in both cases.
                if (result) {
                    if (CalendarReminder.hasEvent(context, title, desc, remindMillis, endMillis)) {
                        CalendarReminder.deleteEvents(context, title, desc, remindMillis, endMillis);
                        sendResult(true, false);
                        EventBus.getDefault().post(new CalendarChangedEvent());
                    } else {
                        CalendarReminder.addEvent(context, title, desc, remindMillis, endMillis, 0);
                        sendResult(true, true);
                        EventBus.getDefault().post(new CalendarChangedEvent());
                    }
                } else {
                    // Without permission nothing is read or written, and both result values are
                    // false.
                    sendResult(false, false);
                }
            }
        };
        // toggle is passed directly as the last argument, while the other callback routes into
        // requestCalendarPermission, so that path also ends in toggle.
        new PermissionHelper2().requestPermissionsWithFallback(context,
                context.getString(R.string.weibo_calendar_remind_permmision_desc),
                permissions, new ResultCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean aBoolean) {
                        requestCalendarPermission(context, permissions, toggle);
                    }
                }, toggle);

    }

    public void requestCalendarPermission(Context context, String[] permissions, ResultCallback<Boolean> callback) {
        AndPermission.with(context)
                .runtime()
                .permission(permissions)
                .onDenied(denied -> {
                    // From API 28 the denied list is rechecked. A permission is dropped if either
                    // AndPermission or ContextCompat reports it held (0 is
                    // PackageManager.PERMISSION_GRANTED), and if none remain the request counts as
                    // granted.
                    if (Build.VERSION.SDK_INT >= 28) {
                        // 过滤掉实际已授予的权限
                        for (Iterator<String> iterator = denied.iterator(); iterator.hasNext(); ) {
                            String permission = iterator.next();
                            if (AndPermission.hasPermissions(context, permission)) {
                                iterator.remove();
                                continue;
                            }
                            if (0 == ContextCompat.checkSelfPermission(context, permission)) {
                                iterator.remove();
                            }
                        }
                        if (denied.isEmpty()) {
                            callback.onResult(true);
                            return;
                        }
                    }
                    // The first permanent denial only sets cm_permission_always_denied and falls
                    // through to report false. On any later permanent denial the settings page
                    // opens and callback is not called, so the caller gets no result on that path.
                    // This class only ever sets the flag to true.
                    if (AndPermission.hasAlwaysDeniedPermission(context, denied)) {
                        // 再次被永久拒绝时跳转到应用设置页
                        PreferenceStore pref = PreferenceStore.getDefault();
                        if (pref.getBoolean("cm_permission_always_denied")) {
                            PermissionHelper2.openAppSettings(context);
                            return;
                        } else {
                            pref.putBoolean2("cm_permission_always_denied", true);
                        }
                    }
                    callback.onResult(false);
                })
                .onGranted(granted -> {
                    callback.onResult(true);
                })
                .start();
    }

    @Override
    protected boolean startNative(@NonNull String action, @NonNull JSONObject json) {
        // Both known actions return true even when they fail, since the failure goes out through
        // sendResult(false, null); any other action returns false.
        switch (action) {
            case "CALENDAR_REMINDER":
                try {
                    String txt = json.getString("titleText");
                    String desc = json.getString("desc");
                    String text = json.getString("remindDate");
                    // remindDate must match yyyy-MM-dd HH:mm:ss; a missing key or a bad format
                    // ends in the catch below. The same instant is passed as both start and end.
                    long remindMillis = DateUtil2.parseMillis(text, "yyyy-MM-dd HH:mm:ss");
                    addCalendarReminder(AppGlobals.getContext(), txt, desc, remindMillis, remindMillis);
                } catch (Exception ex) {
                    sendResult(false, null);
                }
                return true;
            case "CALENDAR_EVENTIN_STATUS":
                try {
                    String txt = json.getString("titleText");
                    String desc = json.getString("desc");
                    String text = json.getString("remindDate");
                    long remindMillis = DateUtil2.parseMillis(text, "yyyy-MM-dd HH:mm:ss");
                    // The status check matches against the time pair that CalendarReminderHelper
                    // derives from remindMillis, and the boolean it returns is sent as the result.
                    long[] timePair = CalendarReminderHelper.getInstance().pairOf(remindMillis);
                    sendResult(true, CalendarReminderHelper
                            .getInstance()
                            .hasReminder(AppGlobals.getContext(), txt, desc, timePair));
                } catch (Exception ex) {
                    sendResult(false, null);
                }
                return true;
        }
        return false;
    }
}
