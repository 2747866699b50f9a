/*
 * Opens the sector picker as its own activity. start puts the MonitorTarget into the intent under
 * "target", and onCreate reads it back under the same key and places OtherBlockTabFragment, built
 * for that target, in the content container.
 */
package com.dordevo.marketmonitor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dordevo.marketmonitor.event.MonitorTarget;
import com.draledor.activity.BaseActivity;

/**
 * The market monitor's sector picker: hosts OtherBlockTabFragment for the monitored target, as
 * MarketMonitorListFragment's sector switch opens it.
 */
public class OtherBlockUI extends BaseActivity {

    public static void start(Context context, MonitorTarget target) {
        Intent intent = new Intent(context, OtherBlockUI.class);
        intent.putExtra("target", target);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_monitor);
        // A missing "target" extra yields null, which newInstance receives unchanged.
        MonitorTarget target = (MonitorTarget) getIntent().getSerializableExtra("target");
        // replace runs on every onCreate, so a recreated activity gets a fresh tab fragment in the
        // container.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_fragment, OtherBlockTabFragment.newInstance(target))
                .commitAllowingStateLoss();
    }
}
