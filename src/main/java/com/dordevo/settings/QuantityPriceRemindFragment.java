/*
 * Shows six price-and-volume reminder switches and syncs them with the server through MemberApi.
 * Each box is tagged with a numeric preference type: 55, 56, 57, 59, 60 or 64. On view creation it
 * tags and binds the boxes and sets them from local PreferenceStore flags. It then shows a loading
 * dialog and overwrites the boxes with the server's values, matched by tag. A tap never toggles a
 * box itself: on release savePushSwitch sends the wanted state for that box's tag and flips the
 * box only when the server returns a result. Load and save share one lazily created progress
 * dialog.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordevo.common.utils.PreferenceStore;
import com.dordevo.settings.bean.PushPreferencesBean;
import com.dordevo.widget.manager.FontManager;
import com.draledor.base.view.IView;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.StringUtils2;
import com.draledor.controls.dialog.ProgressDialog;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.tool.EventTracker2;

import java.util.List;

import app.network.BeanCallback;

import net.ellazo.MemberApi;

import app.settings.ui.FragmentQuantityPriceBinding;

import base.presenter.Presenter;

public class QuantityPriceRemindFragment extends LazyFragment<Presenter<IView>> {
    /**
     * View binding set in onCreateView. Every other method reaches the checkboxes through it, so
     * they must run after inflation.
     */
    private FragmentQuantityPriceBinding binding;
    private Dialog progressDialog;

    private void bindCheckBox(CheckBox checkBox, String type) {
        // The touch listener always returns true, so a box changes only when a save succeeds.
        checkBox.setOnTouchListener((view, event) -> handleTouch(checkBox, view, event));
        // Logged once at bind time, before restoreSwitches, so it reflects the box's state as
        // inflated.
        trackSwitch(checkBox, type);
    }

    private void trackSwitch(CheckBox checkBox, String type) {
        String status = checkBox.isChecked() ? "" : "";

        // Only tags 55, 56 and 57 log. Tags 59, 60 and 64 fall to default and log nothing.
        switch (type) {
            case "55":
                EventTracker2.logEventArgs("Volume_Price_Reminder", "", new String[]{"para", ""}, new String[]{"boolean", status});
                break;

            case "56":
                EventTracker2.logEventArgs("Volume_Price_Reminder", "", new String[]{"para", ""}, new String[]{"boolean", status});
                break;

            case "57":
                EventTracker2.logEventArgs("Volume_Price_Reminder", "", new String[]{"para", ""}, new String[]{"boolean", status});
                break;

            default:
                break;
        }
    }

    private void restoreSwitches() {
        // Each flag defaults to false, so a box with no stored value starts unchecked until the
        // server load replaces it.
        binding.checkBoxRise.setChecked(PreferenceStore.getDefault().getBoolean("key_smart_quantity_rise", false));
        binding.checkBoxSixty.setChecked(PreferenceStore.getDefault().getBoolean("key_smart_quantity_sixty", false));
        binding.checkBoxIpo.setChecked(PreferenceStore.getDefault().getBoolean("key_smart_quantity_ipo", false));
        binding.checkBoxTurnOver.setChecked(PreferenceStore.getDefault().getBoolean("key_smart_quantity_turnover", false));
        binding.checkBoxIndex.setChecked(PreferenceStore.getDefault().getBoolean("key_smart_quantity_index", false));
        binding.checkBoxHotStock.setChecked(PreferenceStore.getDefault().getBoolean("key_smart_quantity_hot_stock", false));
    }

    private boolean handleTouch(CheckBox checkBox, View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Status is the wanted state after the tap: a checked box sends "0" and an unchecked
            // one sends "1".
            String status = checkBox.isChecked() ? "0" : "1";
            savePushSwitch(status, checkBox);
        }
        return true;
    }

    private void loadPushPreferences() {
        // Created lazily and reused by savePushSwitch. show is skipped if the dialog is already
        // showing.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.createLoadingDialog(activity, "");
        }

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        MemberApi.batchQueryPref("", new BeanCallback<PushPreferencesBean>(true) {
            @Override
            public void onComplete() {
                super.onComplete();
                // For the load, the dialog is dismissed in onComplete rather than onResult.
                // reportError below only delegates to the base class.
                progressDialog.dismiss();
            }

            @Override
            public void reportError(String code, String msg, @Nullable Exception e) {
                super.reportError(code, msg, e);
            }

            @Override
            public void onResult(PushPreferencesBean bean) {
                List<PushPreferencesBean.DataBean> beanData = bean.data;
                // An empty or null list changes nothing and leaves the local values from
                // restoreSwitches in place.
                if (!CollectionUtils2.isEmptyCollection(beanData)) {
                    for (PushPreferencesBean.DataBean dataBean : beanData) {
                        // Server types are converted to strings to match the String tags set in
                        // initViews, so type 56 finds checkBoxSixty. Entries with no matching
                        // CheckBox under linearLayout6 are skipped.
                        View view = binding.linearLayout6.findViewWithTag(StringUtils2.toStringOrEmpty(dataBean.type));
                        if (view instanceof CheckBox) {
                            ((CheckBox) view).setChecked("1".equals(dataBean.value));
                        }
                    }
                }
            }
        });
    }

    private void savePushSwitch(String status, CheckBox checkBox) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.createLoadingDialog(activity, "");
        }

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        // Sends only this box's tag and new status. Tapping an unchecked checkBoxIpo, for example,
        // sends "57" with "1".
        MemberApi.savePref(checkBox.getTag().toString(), status, new BeanCallback<BaseBean>(true) {

            @Override
            public void reportError(String code, String msg, @Nullable Exception e) {
                super.reportError(code, msg, e);
                // On failure the dialog closes and the box keeps its state.
                progressDialog.dismiss();
            }


            @Override
            public void onResult(BaseBean bean) {
                // Flip only after the server accepts the change, then close the dialog.
                checkBox.setChecked(!checkBox.isChecked());
                progressDialog.dismiss();
            }
        });
    }

    private void initViews() {
        // Each tag is both the preference type sent to the server and the key for matching server
        // results, so a tag and its bindCheckBox type must agree.
        binding.checkBoxRise.setTag("55");
        binding.checkBoxSixty.setTag("56");
        binding.checkBoxIpo.setTag("57");
        binding.checkBoxTurnOver.setTag("59");
        binding.checkBoxIndex.setTag("60");
        binding.checkBoxHotStock.setTag("64");

        bindCheckBox(binding.checkBoxRise, "55");
        bindCheckBox(binding.checkBoxSixty, "56");
        bindCheckBox(binding.checkBoxIpo, "57");
        bindCheckBox(binding.checkBoxTurnOver, "59");
        bindCheckBox(binding.checkBoxIndex, "60");
        bindCheckBox(binding.checkBoxHotStock, "64");
    }

    @Nullable
    @Override
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentQuantityPriceBinding.inflate(inflater, container, false);

        // Order matters: tags and listeners come first, then local state, then the server load
        // that overrides it.
        initViews();
        restoreSwitches();
        loadPushPreferences();
        return binding.getRoot();
    }

    @Override
    public boolean parseArgs(Context context, @NonNull Bundle args) {
        // Applies the font setting before the base class handles the arguments.
        FontManager.changeAllQuoteFragment(this);
        return super.parseArgs(context, args);
    }
}
