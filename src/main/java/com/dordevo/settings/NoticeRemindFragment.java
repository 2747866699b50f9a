/*
 * Shows one notification-reminder switch for preference type 66 and keeps it in step with the
 * server and with the "me_smart_notice" cache. On view creation it binds listeners, restores the
 * switch from the cache, then shows a loading dialog and queries the server. QueryResultCallback
 * applies the answer to any checkbox under rootLayout whose tag matches a returned type. Touches
 * never toggle the box directly: on release saveSwitch sends the wanted state, and only a
 * successful reply flips the box, updates the tip text through the checked-change listener and
 * rewrites the cache. Load and save share one lazily created progress dialog.
 */
package com.dordevo.settings;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.widget.manager.FontManager;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.controls.dialog.ProgressDialog;
import com.draledor.controls.title.HsTitleBar;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.trans.PrefSetBean;
import com.draledor.stock.tool.EventTracker2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.api2.ApiProvider;
import callback.BaseBeanObserver;
import user.settings.AppSettings;

import java.util.HashMap;
import java.util.Objects;

@Instrumented
public class NoticeRemindFragment extends LazyFragment {
    /**
     * The single switch. Its tag is set to type so that saveSwitch and QueryResultCallback's tag
     * lookup can identify it.
     */
    CheckBox checkBox;
    /**
     * Read by QueryResultCallback, in the same package, to find checkboxes by tag.
     */
    ConstraintLayout rootLayout;
    TextView tipView;
    /**
     * Created on the first load or save and reused after that. It is null until then, so anything
     * that dismisses it must run after one of those calls.
     */
    private Dialog progressDialog;
    /**
     * Preference type as a string. onCreateView fixes it to "66" before initViews uses it as the
     * tag and loadNoticeSettings uses it as the query type.
     */
    private String type;

    // Gives QueryResultCallback access to the loading dialog
    static Dialog getProgressDialog(NoticeRemindFragment fragment) {
        return fragment.progressDialog;
    }

    private void bindCheckBox(CheckBox checkBox, String type) {
        // The touch listener consumes every event because handleTouch returns true, so the
        // CheckBox never toggles itself. Its state changes only when a save succeeds.
        checkBox.setOnTouchListener((view, event) -> handleTouch(checkBox, view, event));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Fires on every programmatic setChecked that changes the state, including the
                // flip in saveSwitch's success handler, which keeps the tip in sync.
                tipView.setText(getStatusText(isChecked));
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        // Runs once at bind time and reports the box's state at that moment, not on each later
        // toggle.
        trackSwitch(checkBox, type);
    }

    private String getStatusText(boolean isChecked) {
        if (isChecked) {
            return ResourceUtils.getStringById(R.string.message_hold_remind_notice_open);
        } else {
            return ResourceUtils.getStringById(R.string.message_hold_remind_notice_close);
        }
    }

    private void trackSwitch(CheckBox checkBox, String type) {
        // A checked box maps to "0" and an unchecked one to "1".
        String status = checkBox.isChecked() ? "0" : "1";

        // Only types 61, 62 and 63 log an event. Every other type falls to default and logs
        // nothing.
        switch (type) {
            case "61":
                EventTracker2.logEventArgs("Volume_Price_Reminder", "", new String[]{"para", ""}, new String[]{"boolean", status});
                break;

            case "62":
                EventTracker2.logEventArgs("Volume_Price_Reminder", "个股衍生品联动", new String[]{"para", "个股衍生品联动"}, new String[]{"boolean", status});
                break;

            case "63":
                EventTracker2.logEventArgs("Volume_Price_Reminder", "指数衍生品联动", new String[]{"para", "指数衍生品联动"}, new String[]{"boolean", status});
                break;

            default:
                break;
        }
    }

    private void restoreSwitchState() {
        // The cache holds "1" for on. A missing value or any other string leaves the box
        // unchecked.
        String status = AppSettings.getInstance().getStringCache("me_smart_notice");
        checkBox.setChecked(TextUtils.equals(status, "1"));
        // Set explicitly because setChecked fires the change listener only when the state actually
        // changes. Without this, a box restored as unchecked would keep the tip as the layout set
        // it.
        tipView.setText(getStatusText(checkBox.isChecked()));
    }

    private boolean handleTouch(CheckBox checkBox, View view, MotionEvent event) {
        // Only the release triggers a save, so one tap sends one request. Down and move events are
        // swallowed.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Status is the state wanted after the tap: a checked box asks for "0" and an
            // unchecked one asks for "1".
            String status = checkBox.isChecked() ? "0" : "1";
            saveSwitch(status, checkBox);
        }
        return true;
    }

    private void loadNoticeSettings() {
        // The dialog is created lazily here and in saveSwitch, and shown only if it is not already
        // visible, so overlapping calls share one dialog.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.createLoadingDialog(activity, "");
        }

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        // The reply, success or failure, goes to QueryResultCallback, which dismisses the dialog
        // and applies the server values.
        ApiProvider.getHomeApi().batchQueryPref(type, 1)
                .subscribe(new QueryResultCallback(this));
    }

    private void saveSwitch(String status, CheckBox checkBox) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.createLoadingDialog(activity, "");
        }

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        HashMap map = new HashMap<>();
        // The key is the tag parsed as an int, or 0 if it does not parse. For tag "66" the
        // one-entry map is 66 → status, serialized to JSON.
        map.put(StringUtils2.parseIntOrZero(checkBox.getTag().toString()), status);

        ApiProvider.getHomeApi().setPrefBatchNew(FastJsonInstrumentation.toJSONString(map))
                .subscribe(new BaseBeanObserver<PrefSetBean>() {

                    @Override
                    public void onResult(@androidx.annotation.NonNull PrefSetBean bean) {
                        // Flip only after the server accepts the change. This fires
                        // onCheckedChanged, which updates the tip text.
                        checkBox.setChecked(!checkBox.isChecked());
                        progressDialog.dismiss();
                        // Cache the confirmed state so restoreSwitchState shows it next time,
                        // before the server query returns.
                        AppSettings.getInstance().putString("me_smart_notice", status);
                    }

                    @Override
                    public void onFailed(String code, String desc) {
                        // On failure the box stays as it was and the cache is untouched.
                        progressDialog.dismiss();
                    }
                });
    }

    private void initViews() {
        // The tag must be set before QueryResultCallback searches rootLayout by tag and before
        // saveSwitch reads it.
        checkBox.setTag(type);
        bindCheckBox(checkBox, type);
    }

    @Nullable
    @Override
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        if (!Objects.nonNull(inflater)) {
            view = inflater.inflate(R.layout.me_fragment_notice_remind, container, false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, R.layout.me_fragment_notice_remind, container, false);
        }
        checkBox = view.findViewById(R.id.checkBoxStock);
        rootLayout = view.findViewById(R.id.notice_root);
        tipView = view.findViewById(R.id.tip);
        HsTitleBar hsTitleBar = getHsTitleBar();
        if (hsTitleBar != null) {
            hsTitleBar.setTitleText(ResourceUtils.getStringById(R.string.message_remind_notice));
        }
        // Type is set before initViews tags the checkbox with it. initViews binds listeners before
        // restoreSwitchState runs, and the server load comes last so its values replace the cached
        // state.
        type = String.valueOf(66);
        initViews();
        restoreSwitchState();
        loadNoticeSettings();
        return view;
    }

    @Override
    public boolean parseArgs(Context context, @androidx.annotation.NonNull Bundle args) {
        // Applies the font setting to this fragment before the base class parses the arguments.
        FontManager.changeAllQuoteFragment(this);
        return super.parseArgs(context, args);
    }
}
