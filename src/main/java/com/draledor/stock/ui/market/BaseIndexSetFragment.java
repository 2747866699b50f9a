/*
 * Edits the periods of up to seven moving-average lines for the indicator named by the TYPE
 * argument ("EMA" unless another non-blank name is given), and picks the EMA or MA layout to
 * match. Once the view exists, local values from IndicatorConfig fill the rows at once. A server
 * query may then replace them through SettingsLoadCallback, and both paths go through settingsMap
 * and applySettingsToViews. Each row pairs a period field with up/down step buttons and a
 * checkbox, and refreshMaRow greys out a step button at 1 or 250. On every pause the checked rows
 * are written as JSON to UserPrefs and sent to the server.
 */
package com.draledor.stock.ui.market;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.dordevo.quotes.R;
import com.dordevo.widget.manager.FontManager;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.tools.StatusBarUtils;
import com.draledor.common.tools.StringUtils;
import com.draledor.fragment.BaseFragment;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.tool.IndicatorPrefMigrator;
import com.draledor.stock.tool.RangeInputFilter;
import com.draledor.stock.ui.widget.kChart.utils.IndicatorConfig;
import com.draledor.stock.ui.widget.kChart.utils.UserPrefs;

import java.util.Map;
import java.util.TreeMap;

import app.api.market.ApiLocator;
import app.api.market.StockRemindApi;
import common.json.JsonParser;
import net.valnelor.JsonResponseCallback;

/**
 * Description: 均线设置
 */
public class BaseIndexSetFragment extends LazyFragment {
    ImageView backButton;
    TextView titleView;
    TextView defaultButton;

    /**
     * Rows 1 to 7 each have a down button, a period field, an up button and a container; the
     * period fields of rows 6 and 7 are declared further down but are wired the same way.
     */
    ImageView ma1Down;
    EditText ma1Edit;
    ImageView ma1Up;
    LinearLayout ma1Layout;

    ImageView ma2Down;
    EditText ma2Edit;
    ImageView ma2Up;
    LinearLayout ma2Layout;

    ImageView ma3Down;
    EditText ma3Edit;
    ImageView ma3Up;
    LinearLayout ma3Layout;

    ImageView ma4Down;
    EditText ma4Edit;
    ImageView ma4Up;
    LinearLayout ma4Layout;

    ImageView ma5Down;
    EditText ma5Edit;
    ImageView ma5Up;
    LinearLayout ma5Layout;

    ImageView ma6Down;
    ImageView ma6Up;
    LinearLayout ma6Layout;

    ImageView ma7Down;
    ImageView ma7Up;
    LinearLayout ma7Layout;

    EditText ma6Edit;
    EditText ma7Edit;

    /**
     * A row's value is saved only while its checkbox is checked; these checkboxes serve the MA
     * layout as well as the EMA one.
     */
    CheckBox ema1Check;
    CheckBox ema2Check;
    CheckBox ema3Check;
    CheckBox ema4Check;
    CheckBox ema5Check;
    CheckBox ema6Check;
    CheckBox ema7Check;

    /**
     * Passed unchanged with both the server query and the server save, whatever indexName holds.
     */
    private int indexType = 23;
    /**
     * Used as the title text, as the key prefix in settingsMap and the saved JSON (for example
     * "EMA3"), and, lower-cased, as the prefix of the UserPrefs key.
     */
    private String indexName = "EMA";
    /**
     * Period per row, keyed by indexName plus the row number 1 to 7, with String values; an empty
     * map makes every row show its built-in default.
     */
    private Map<String, String> settingsMap;
    /**
     * Set in onCreateView and returned by getLayoutRes.
     */
    private int layoutRes;

    @Override
    protected int getLayoutRes() {
        return layoutRes;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // A blank or missing TYPE keeps "EMA"; any other name gets the MA layout. layoutRes is
        // assigned before the super call because getLayoutRes only returns this field.
        String type = getArguments().getString("TYPE");
        if (StringUtils.isNonBlank(type)) {
            indexName = type;
        }
        if (StringUtils.isEqualNonBlank(indexName, "EMA")) {
            layoutRes = R.layout.qt_fragment_index_set_ema;
        } else {
            layoutRes = R.layout.qt_fragment_index_set_ma;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each pause saves both locally and to the server, so leaving or backgrounding the screen
        // commits the rows as they stand.
        saveSettings();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must come first because every later step reads the view fields; loadSettings
        // must come before requestSettings, which renders settingsMap straight away.
        initView(view);
        // On API level 35 and above the root view is adjusted for the status bar.
        if (Build.VERSION.SDK_INT >= 35) {
            StatusBarUtils.adjustForStatusBar(view);
        }
        titleView.setText(indexName);
        loadSettings();
        requestSettings();
        // Filters and listeners are attached only after the first render, so that render fires no
        // text watcher; this is why applySettingsToViews calls refreshMaRow itself.
        applyInputFilters();
        setupListeners();
    }

    /**
     * These local values are on screen before any server reply arrives.
     */
    private void loadSettings() {
        if (StringUtils.isEqualNonBlank(indexName, "EMA")) {
            settingsMap = IndicatorConfig.getEmaParams();
        } else {
            settingsMap = IndicatorConfig.getMaParams();
        }
    }

    /**
     * Renders the local settingsMap first and then queries the server. A non-empty reply replaces
     * the map and re-renders; an empty reply leaves the local values on screen.
     */
    private void requestSettings() {
        applySettingsToViews();
        ApiLocator.getBondApi().queryGraphIndex(indexType, indexName)
                .subscribe(new SettingsLoadCallback(this));

    }

    /**
     * Collects each checked row with non-blank text as an Integer period, adds version 1 for EMA,
     * and serializes the map with fastjson. The JSON is stored under the lower-cased name plus
     * "_string" and sent to the server, and the reply is ignored. Example: EMA with row 1 at 12
     * and row 3 at 26 checked gives {"EMA1":12,"EMA3":26,"version":1} under "ema_string";
     * unchecked rows are left out.
     */
    private void saveSettings() {
        Map jsonSettings = new TreeMap<String,Integer>();
        if (ema1Check.isChecked() && StringUtils.isNonBlank(ma1Edit.getText().toString())) {
            int value = Integer.parseInt(ma1Edit.getText().toString());
            jsonSettings.put(indexName + "1", value);
        }

        if (ema2Check.isChecked() && StringUtils.isNonBlank(ma2Edit.getText().toString())) {
            int value = Integer.parseInt(ma2Edit.getText().toString());
            jsonSettings.put(indexName + "2", value);
        }

        if (ema3Check.isChecked() && StringUtils.isNonBlank(ma3Edit.getText().toString())) {
            int value = Integer.parseInt(ma3Edit.getText().toString());
            jsonSettings.put(indexName + "3", value);
        }

        if (ema4Check.isChecked() && StringUtils.isNonBlank(ma4Edit.getText().toString())) {
            int value = Integer.parseInt(ma4Edit.getText().toString());
            jsonSettings.put(indexName + "4", value);
        }


        if (ema5Check.isChecked() && StringUtils.isNonBlank(ma5Edit.getText().toString())) {
            int value = Integer.parseInt(ma5Edit.getText().toString());
            jsonSettings.put(indexName + "5", value);
        }

        if (ema6Check.isChecked() && StringUtils.isNonBlank(ma6Edit.getText().toString())) {
            int value = Integer.parseInt(ma6Edit.getText().toString());
            jsonSettings.put(indexName + "6", value);
        }

        if (ema7Check.isChecked() && StringUtils.isNonBlank(ma7Edit.getText().toString())) {
            int value = Integer.parseInt(ma7Edit.getText().toString());
            jsonSettings.put(indexName + "7", value);
        }
        // Only the EMA JSON gets a version entry; when EMA data comes back from the server it is
        // passed through IndicatorPrefMigrator.upgradeEmaSettings.
        if (StringUtils.isEqualNonBlank(indexName, "EMA")) {
            jsonSettings.put("version", 1);
        }

        String json = JSON.toJSONString(jsonSettings);
        UserPrefs.getInstance().putString(indexName.toLowerCase() + "_string", json);
        StockRemindApi.setGraphIndex(indexType, indexName, json, new JsonResponseCallback<BaseBean>() {
            @Override
            public void onResult(BaseBean v) {
                // nothing to do with the response
            }
        });
    }

    /**
     * Up adds 1 and down subtracts 1, both by rewriting the text, which fires the row's
     * TextWatcher and so refreshMaRow.
     */
    private void bindStepButtons(ImageView plusBtn, ImageView minusBtn, EditText editText) {
        plusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int value = 0;
                // A blank field counts as 0, so one press gives "1"; "20" becomes "21".
                if (StringUtils.isBlank(editText.getText().toString())) {
                    editText.setText("0");
                } else {
                    value = Integer.parseInt(editText.getText().toString());
                }
                value++;
                editText.setText(value + "");


            }
        });
        minusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank field is left unchanged, since there is no number to decrement.
                if (StringUtils.isNonBlank(editText.getText().toString())) {
                    int value = Integer.parseInt(editText.getText().toString());
                    value--;
                    editText.setText(value + "");
                }
            }
        });
    }

    /**
     * Each field gets a RangeInputFilter bounded by 1 and 250, the same limits refreshMaRow
     * checks; setFilters replaces any filters set by the layout.
     */
    private void applyInputFilters() {
        ma1Edit.setFilters(new InputFilter[]{new RangeInputFilter(1, 250)});
        ma2Edit.setFilters(new InputFilter[]{new RangeInputFilter(1, 250)});
        ma3Edit.setFilters(new InputFilter[]{new RangeInputFilter(1, 250)});
        ma4Edit.setFilters(new InputFilter[]{new RangeInputFilter(1, 250)});
        ma5Edit.setFilters(new InputFilter[]{new RangeInputFilter(1, 250)});
        ma6Edit.setFilters(new InputFilter[]{new RangeInputFilter(1, 250)});
        ma7Edit.setFilters(new InputFilter[]{new RangeInputFilter(1, 250)});
    }

    /**
     * Re-checks the step buttons after every change, whether the change is typed or written by the
     * step buttons or by applySettingsToViews.
     */
    private void bindTextWatcher(EditText editText, ImageView plusBtn, ImageView minusBtn, int position) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshMaRow(editText, plusBtn, minusBtn);
            }
        });
    }

    /**
     * Compares the text, not a parsed number. Blank or exactly "1" disables down and enables up.
     * Exactly "250" disables up and keeps down enabled. Any other text enables both. Disabling
     * swaps in a greyed image and clears clickable.
     */
    private void refreshMaRow(EditText editText, ImageView plusBtn, ImageView minusBtn) {
        if (StringUtils.isBlank(editText.getText().toString()) || "1".equals(editText.getText().toString())) {
            minusBtn.setImageResource(R.drawable.down_dis);
            minusBtn.setClickable(false);
            plusBtn.setImageResource(R.drawable.selector_up_click);
            plusBtn.setClickable(true);
        }else {
            minusBtn.setImageResource(R.drawable.selector_down_click);
            minusBtn.setClickable(true);
            if ("250".equals(editText.getText().toString())) {
                plusBtn.setImageResource(R.drawable.up_dis);
                plusBtn.setClickable(false);
            } else {
                plusBtn.setImageResource(R.drawable.selector_up_click);
                plusBtn.setClickable(true);
            }
        }
    }

    private void setupListeners() {
        bindStepButtons(ma1Up, ma1Down, ma1Edit);
        bindStepButtons(ma2Up, ma2Down, ma2Edit);
        bindStepButtons(ma3Up, ma3Down, ma3Edit);
        bindStepButtons(ma4Up, ma4Down, ma4Edit);
        bindStepButtons(ma5Up, ma5Down, ma5Edit);
        bindStepButtons(ma6Up, ma6Down, ma6Edit);
        bindStepButtons(ma7Up, ma7Down, ma7Edit);
        bindTextWatcher(ma1Edit, ma1Up, ma1Down, 1);
        bindTextWatcher(ma2Edit, ma2Up, ma2Down, 2);
        bindTextWatcher(ma3Edit, ma3Up, ma3Down, 3);
        bindTextWatcher(ma4Edit, ma4Up, ma4Down, 4);
        bindTextWatcher(ma5Edit, ma5Up, ma5Down, 5);
        bindTextWatcher(ma6Edit, ma6Up, ma6Down, 6);
        bindTextWatcher(ma7Edit, ma7Up, ma7Down, 7);
        // Back finishes the hosting activity, which pauses this fragment and so runs saveSettings.
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BaseIndexSetFragment.this.activity.finish();
            }
        });


        // Default leaves only rows 1 to 3 in the map, at 5, 10 and 20. applySettingsToViews then
        // checks those three rows and returns rows 4 to 7 to their unchecked defaults of 60, 120,
        // 250 and blank. Nothing is saved until the next pause.
        this.defaultButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BaseIndexSetFragment.this.settingsMap.clear();
                BaseIndexSetFragment.this.settingsMap.put(BaseIndexSetFragment.this.indexName + "1", "5");
                BaseIndexSetFragment.this.settingsMap.put(BaseIndexSetFragment.this.indexName + "2", "10");
                BaseIndexSetFragment.this.settingsMap.put(BaseIndexSetFragment.this.indexName + "3", "20");
                applySettingsToViews();
            }
        });
    }

    /**
     * Looks up each view by id, so both the EMA and MA layouts need all of these ids, because the
     * later code calls methods on every field without null checks.
     */
    private void initView(View v) {
        this.backButton = (ImageView) v.findViewById(R.id.index_back);
        this.titleView = (TextView) v.findViewById(R.id.tv_tittle);
        this.defaultButton = (TextView) v.findViewById(R.id.index_default);
        this.ma1Down = (ImageView) v.findViewById(R.id.down_ma1);
        this.ma1Edit = (EditText) v.findViewById(R.id.et_ma1);
        this.ma1Up = (ImageView) v.findViewById(R.id.up_ma1);
        this.ma1Layout = (LinearLayout) v.findViewById(R.id.ll_ma1);
        this.ma2Down = (ImageView) v.findViewById(R.id.down_ma2);
        this.ma2Edit = (EditText) v.findViewById(R.id.et_ma2);
        this.ma2Up = (ImageView) v.findViewById(R.id.up_ma2);
        this.ma2Layout = (LinearLayout) v.findViewById(R.id.ll_ma2);
        this.ma3Down = (ImageView) v.findViewById(R.id.down_ma3);
        this.ma3Edit = (EditText) v.findViewById(R.id.et_ma3);
        this.ma3Up = (ImageView) v.findViewById(R.id.up_ma3);
        this.ma3Layout = (LinearLayout) v.findViewById(R.id.ll_ma3);
        this.ma4Down = (ImageView) v.findViewById(R.id.down_ma4);
        this.ma4Edit = (EditText) v.findViewById(R.id.et_ma4);
        this.ma4Up = (ImageView) v.findViewById(R.id.up_ma4);
        this.ma4Layout = (LinearLayout) v.findViewById(R.id.ll_ma4);
        this.ma5Down = (ImageView) v.findViewById(R.id.down_ma5);
        this.ma5Edit = (EditText) v.findViewById(R.id.et_ma5);
        this.ma5Up = (ImageView) v.findViewById(R.id.up_ma5);
        this.ma5Layout = (LinearLayout) v.findViewById(R.id.ll_ma5);
        this.ma6Down = (ImageView) v.findViewById(R.id.down_ma6);
        this.ma6Up = (ImageView) v.findViewById(R.id.up_ma6);
        this.ma6Layout = (LinearLayout) v.findViewById(R.id.ll_ma6);
        this.ma7Down = (ImageView) v.findViewById(R.id.down_ma7);
        this.ma7Up = (ImageView) v.findViewById(R.id.up_ma7);
        this.ma7Layout = (LinearLayout) v.findViewById(R.id.ll_ma7);
        this.ma6Edit = (EditText) v.findViewById(R.id.et_ma6);
        this.ma7Edit = (EditText) v.findViewById(R.id.et_ma7);
        this.ema1Check = (CheckBox) v.findViewById(R.id.ema_cb1);
        this.ema2Check = (CheckBox) v.findViewById(R.id.ema_cb2);
        this.ema3Check = (CheckBox) v.findViewById(R.id.ema_cb3);
        this.ema4Check = (CheckBox) v.findViewById(R.id.ema_cb4);
        this.ema5Check = (CheckBox) v.findViewById(R.id.ema_cb5);
        this.ema6Check = (CheckBox) v.findViewById(R.id.ema_cb6);
        this.ema7Check = (CheckBox) v.findViewById(R.id.ema_cb7);
    }

    /**
     * With an empty map, every row gets its default (5, 10, 20, 60, 120, 250, blank) and is
     * unchecked. Otherwise each row found in the map shows that value, is checked and refreshes
     * its buttons. Each row missing from the map falls back to the same default, unchecked, so no
     * row keeps an earlier value.
     */
    private void applySettingsToViews() {
        if (this.settingsMap.size() == 0) {
            ema1Check.setChecked(false);
            this.ma1Edit.setText("5");
            ema2Check.setChecked(false);
            this.ma2Edit.setText("10");
            ema3Check.setChecked(false);
            this.ma3Edit.setText("20");
            ema4Check.setChecked(false);
            this.ma4Edit.setText("60");
            ema5Check.setChecked(false);
            this.ma5Edit.setText("120");
            ema6Check.setChecked(false);
            this.ma6Edit.setText("250");
            ema7Check.setChecked(false);
            this.ma7Edit.setText("");
        } else {
            if (this.settingsMap.get(this.indexName + "1") != null) {
                // The cast requires settingsMap values to be Strings.
                this.ma1Edit.setText("" + (String) this.settingsMap.get(this.indexName + "1"));
                this.ema1Check.setChecked(true);
                refreshMaRow(this.ma1Edit, this.ma1Up, this.ma1Down);
            } else {
                this.ma1Edit.setText("5");
                this.ema1Check.setChecked(false);
            }

            // Gives row 1 focus and places the cursor after its last character.
            if (StringUtils.isNonBlank(this.ma1Edit.getText().toString())) {
                this.ma1Edit.setFocusable(true);
                this.ma1Edit.requestFocus();
                this.ma1Edit.setFocusableInTouchMode(true);
                this.ma1Edit.setSelection(this.ma1Edit.getText().toString().length());
            }

            if (settingsMap.get(this.indexName + "2") != null) {
                this.ma2Edit.setText("" + (String) this.settingsMap.get(this.indexName + "2"));
                this.ema2Check.setChecked(true);
                refreshMaRow(this.ma2Edit, this.ma2Up, this.ma2Down);
            } else {
                this.ma2Edit.setText("10");
                this.ema2Check.setChecked(false);
            }

            if (this.settingsMap.get(this.indexName + "3") != null) {
                this.ma3Edit.setText("" + (String) this.settingsMap.get(this.indexName + "3"));
                this.ema3Check.setChecked(true);
                refreshMaRow(this.ma3Edit, this.ma3Up, this.ma3Down);
            } else {
                this.ma3Edit.setText("20");
                this.ema3Check.setChecked(false);
            }

            if (this.settingsMap.get(this.indexName + "4") != null) {
                this.ma4Edit.setText("" + (String) this.settingsMap.get(this.indexName + "4"));
                this.ema4Check.setChecked(true);
                refreshMaRow(this.ma4Edit, this.ma4Up, this.ma4Down);
            } else {
                this.ma4Edit.setText("60");
                this.ema4Check.setChecked(false);
            }

            if (this.settingsMap.get(this.indexName + "5") != null) {
                this.ma5Edit.setText("" + (String) this.settingsMap.get(this.indexName + "5"));
                this.ema5Check.setChecked(true);
                refreshMaRow(this.ma5Edit, this.ma5Up, this.ma5Down);
            } else {
                this.ma5Edit.setText("120");
                this.ema5Check.setChecked(false);
            }

            if (this.settingsMap.get(this.indexName + "6") != null) {
                this.ma6Edit.setText("" + (String) this.settingsMap.get(this.indexName + "6"));
                this.ema6Check.setChecked(true);
                refreshMaRow(this.ma6Edit, this.ma6Up, this.ma6Down);
            } else {
                this.ma6Edit.setText("250");
                this.ema6Check.setChecked(false);
            }

            if (this.settingsMap.get(this.indexName + "7") != null) {
                this.ma7Edit.setText("" + (String) this.settingsMap.get(this.indexName + "7"));
                this.ema7Check.setChecked(true);
                refreshMaRow(this.ma7Edit, this.ma7Up, this.ma7Down);
            } else {
                this.ma7Edit.setText("");
                this.ema7Check.setChecked(false);
            }
        }
    }

    /**
     * Static, so it reaches the fragment only through owner; owner.super() supplies the enclosing
     * BaseFragment instance that the inner ValueObserver class needs.
     */
    private static class SettingsLoadCallback extends BaseFragment.ValueObserver<String> {
        final BaseIndexSetFragment owner;

        SettingsLoadCallback(BaseIndexSetFragment owner) {
            owner.super();
            this.owner = owner;
        }

        @Override
        public void onResult(@NonNull String value) {
            Map tmpSettings;
            if (StringUtils.isEqualNonBlank(this.owner.indexName, "EMA")) {
                tmpSettings = IndicatorPrefMigrator.upgradeEmaSettings(value);
            } else {
                tmpSettings = JsonParser.parseMap(value, String.class, String.class);
                if (tmpSettings == null) {
                    tmpSettings = new TreeMap<String, String>();
                    tmpSettings.put("MA1", "5");
                    tmpSettings.put("MA2", "10");
                    tmpSettings.put("MA3", "20");
                }
            }

            // non-empty remote settings replace local settings
            if (tmpSettings.size() != 0) {

                this.owner.settingsMap = tmpSettings;
                this.owner.applySettingsToViews();
            }
        }
    }

    @Override
    public boolean parseArgs(Context context, @NonNull Bundle bundle) {
        FontManager.changeAllQuoteFragment(this);
        return super.parseArgs(context, bundle);
    }
}
