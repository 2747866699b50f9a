/*
 * Shows three reminder switches whose view tags "61", "62" and "63" double as the server
 * preference types. On creation the boxes are first set from local preferences and then
 * overwritten by the values a server batch query returns. Touches on a box are consumed, so it
 * never toggles by itself: releasing a finger sends the opposite of the current state to the
 * server, and the box flips only when that request succeeds. A single loading dialog, created
 * lazily, is shown during both the query and the save.
 */
package com.dordevo.settings;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.common.utils.PreferenceStore;
import com.dordevo.settings.bean.PushPreferencesBean;
import com.dordevo.widget.manager.FontManager;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.StringUtils2;
import com.draledor.controls.dialog.ProgressDialog;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.tool.EventTracker2;

import java.util.List;
import java.util.Objects;

import app.network.BeanCallback;

import net.ellazo.MemberApi;

@Instrumented
public class LinkageRemindFragment extends LazyFragment {
    /**
     * Tagged "62" in initViews; the tag is both the pref key sent to the server and the lookup key
     * for query results.
     */
    CheckBox stockBox;
    /**
     * Tagged "61".
     */
    CheckBox ahBox;
    /**
     * Tagged "63".
     */
    CheckBox indexBox;
    /**
     * Parent view searched by tag when server results arrive.
     */
    LinearLayout remindContainer;
    @Override
    public boolean parseArgs(Context context, @NonNull Bundle bundle) {
        FontManager.changeAllQuoteFragment(this);
        return super.parseArgs(context, bundle);
    }

    /**
     * Shared by the fetch and save paths; it is created on first use and reused afterwards.
     */
    private Dialog progressDialog;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = R.layout.fragment_linkage_price;
        View view;
        if (!Objects.nonNull(inflater)) {
            view = inflater.inflate(layoutId, container, false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, layoutId, container, false);
        }
        // Order matters: views are looked up, then tagged and bound, then set from local storage,
        // and finally the server values override the local ones.
        initView(view);
        initViews();
        restoreSwitchStates();
        fetchReminderPreferences();
        return view;
    }

    private void bindCheckBox(CheckBox checkBox, final String type) {
        // The listener returns true for every event, which stops the CheckBox from handling
        // touches and toggling itself.
        checkBox.setOnTouchListener((view, event) -> handleBoxTouch(checkBox, view, event));
        // Logged once at bind time, which comes before restoreSwitchStates, so the event records
        // the state the layout gives, not a user change.
        trackRemindSwitch(checkBox, type);
    }

    private void trackRemindSwitch(CheckBox checkBox, String type) {
        String status = checkBox.isChecked() ? "" : "";
        // A type outside "61", "62" and "63" logs nothing.
        switch (type) {
            case "61":
                EventTracker2.logEventArgs("Volume_Price_Reminder", "", new String[]{"para", ""},
                        new String[]{"boolean", status});
                break;
            case "62":
                EventTracker2.logEventArgs("Volume_Price_Reminder", "\u4e2a\u80a1\u884d\u751f\u54c1\u8054\u52a8",
                        new String[]{"para", "\u4e2a\u80a1\u884d\u751f\u54c1\u8054\u52a8"},
                        new String[]{"boolean", status});
                break;
            case "63":
                EventTracker2.logEventArgs("Volume_Price_Reminder", "\u6307\u6570\u884d\u751f\u54c1\u8054\u52a8",
                        new String[]{"para", "\u6307\u6570\u884d\u751f\u54c1\u8054\u52a8"},
                        new String[]{"boolean", status});
                break;
        }
    }
    private void restoreSwitchStates() {
        // Each key defaults to false when absent; these values are shown only until the server
        // query returns.
        boolean stockChecked = PreferenceStore.getDefault().getBoolean("key_smart_linkage_stock", false);
        boolean ahChecked = PreferenceStore.getDefault().getBoolean("key_smart_linkage_ah", false);
        boolean indexChecked = PreferenceStore.getDefault().getBoolean("key_smart_linkage_index", false);

        stockBox.setChecked(stockChecked);
        ahBox.setChecked(ahChecked);
        indexBox.setChecked(indexChecked);
    }

    private boolean handleBoxTouch(CheckBox checkBox, View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Asks for the opposite of the current state: a checked box sends "0" and an unchecked
            // box sends "1".
            String value = checkBox.isChecked()? "0":"1"; 
            submitRemindSetting(value, checkBox);
        }
        return true;
    }

    private void fetchReminderPreferences() {
        // The isShowing check keeps a second request from showing the same dialog twice.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.createLoadingDialog(activity, "");
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        MemberApi.batchQueryPref("", new BeanCallback<PushPreferencesBean>(true) {
            @Override
            public void onComplete() {
                // The query dismisses the dialog in onComplete, whereas the save callback
                // dismisses it separately in reportError and onResult.
                super.onComplete();
                progressDialog.dismiss();
            }

            @Override
            public void reportError(String api, String message, @Nullable Exception exception) {
                super.reportError(api, message, exception);
            }

            @Override
            public void onResult(PushPreferencesBean bean) {
                final List<PushPreferencesBean.DataBean> data = bean.data;
                // A null or empty list leaves the locally restored states unchanged.
                if (!CollectionUtils2.isEmptyCollection(data)) {
                    for (PushPreferencesBean.DataBean d : data) {
                        // The result type is turned into a string and matched against the box
                        // tags, e.g. type 62 finds stockBox; a value of "1" checks the box and any
                        // other value unchecks it.
                        View view = remindContainer.findViewWithTag(StringUtils2.toStringOrEmpty(d.type));
                        if (view instanceof CheckBox) {
                            CheckBox box = (CheckBox) view;
                            box.setChecked("1".equals(d.value));
                        }
                    }
                }
            }
        });
    }
    private void submitRemindSetting(String on, CheckBox checkBox) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.createLoadingDialog(activity, "");
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        // The checkbox tag is the pref key here, so initViews must have set the tags before any
        // touch can happen.
        MemberApi.savePref(checkBox.getTag().toString(), on, new BeanCallback<BaseBean>(true) {
            @Override
            public void reportError(String api, String message, @Nullable Exception exception) {
                super.reportError(api, message, exception);
                // On failure the box keeps its old state, because it is flipped only in onResult.
                progressDialog.dismiss();
            }

            @Override
            public void onResult(BaseBean bean) {
                // Flipping on success makes the box match the value that was sent, e.g. an
                // unchecked box sends "1" and becomes checked.
                checkBox.setChecked(!checkBox.isChecked());
                progressDialog.dismiss();
            }
        });
    }

    private void initView(View view) {
        stockBox = view.findViewById(R.id.checkBoxStock);
        ahBox = view.findViewById(R.id.checkBoxAH);
        indexBox = view.findViewById(R.id.checkBoxIndexETF);
        remindContainer = view.findViewById(R.id.linkAgeRemindRood);
    }

    private void initViews() {
        // These tags must match the server type strings and the keys in trackRemindSwitch, because
        // the fetch and save paths both depend on them.
        stockBox.setTag("62");
        ahBox.setTag("61");
        indexBox.setTag("63");

        bindCheckBox(stockBox, "62");
        bindCheckBox(ahBox, "61");
        bindCheckBox(indexBox, "63");
    }
}
