/*
 * Hosts one MainIndexFragment for a single stock, which arrives as a StockBaseInfo parcel under
 * the "stock_base_info" extra set by start. onCreate inflates the layout, reads the parcel back
 * and wires the checkbox, back button and tb bar. It then passes the same extras to the fragment
 * as its arguments. A checkbox change reaches the fragment two ways: as a CheckBean posted on the
 * default EventBus, and by writing the fragment's selected field directly.
 */
package com.draledor.stock.ui.market.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.quotes.R;
import com.dordevo.widget.manager.FontManager;
import com.draledor.activity.BaseActivity;
import com.draledor.common.tools.StatusBarUtils;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.bus.CheckBean;
import com.draledor.stock.tool.EventTracker2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;

public class MainIndexUi extends BaseActivity {

    private StockBaseInfo stockInfo;
    private MainIndexFragment fragment;

    /**
     * A null context makes this return without starting anything; a null info is still put into
     * the bundle under the key that onCreate reads back.
     */
    public static void start(Context context, StockBaseInfo info) {

        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, MainIndexUi.class);
        Bundle mBundle = new Bundle();
        mBundle.putParcelable("stock_base_info", info);
        intent.putExtras(mBundle);
        context.startActivity(intent);
    }

    public CheckBox mCheckBox;
    public LinearLayout mTb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FontManager.changeAllQuoteActivity(this);
        setContentView(R.layout.activity_main_index_ui);
        // The title bar is adjusted for the status bar only on SDK levels at or above
        // VANILLA_ICE_CREAM.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            StatusBarUtils.adjustForStatusBar(findViewById(R.id.titlebar));
        }
        stockInfo = getIntent().getParcelableExtra("stock_base_info");
        mCheckBox = (CheckBox) findViewById(R.id.cb);
        mTb = (LinearLayout) findViewById(R.id.tb);
        // The listener dereferences fragment, which is assigned further down in onCreate, so it
        // relies on no check change firing before that assignment.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                EventBus.getDefault().post(new CheckBean(isChecked));
                fragment.selected = isChecked;
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, MainIndexUi.class);
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        // Reusing the launch extras as arguments gives the fragment the stock_base_info parcel
        // under the same key.
        Intent intent = getIntent();
        fragment = new MainIndexFragment();
        fragment.setArguments(intent.getExtras());
        replaceFragment(R.id.fragment, fragment);
        mTb.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, MainIndexUi.class);
                // The year-on-year report event is logged only when tb is visible at click time.
                if(mTb.getVisibility() == View.VISIBLE) {
                    EventTracker2.logContextEvent(MainIndexUi.this,"stock finance report -year on year", "个股财报-主要指标-同比");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
    }
}
