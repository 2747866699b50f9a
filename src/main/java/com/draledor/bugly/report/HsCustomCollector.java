/*
 * ACRA collector that lets CrashReporter's listener add its own data to each report being built.
 */
package com.draledor.bugly.report;

import android.content.Context;

import androidx.annotation.NonNull;

import org.acra.builder.ReportBuilder;
import org.acra.collector.Collector;
import org.acra.collector.CollectorException;
import org.acra.config.CoreConfiguration;
import org.acra.data.CrashReportData;

public class HsCustomCollector implements Collector {

    @Override
    public void collect(@NonNull Context context, @NonNull CoreConfiguration config,
            @NonNull ReportBuilder reportBuilder, @NonNull CrashReportData target) throws CollectorException {
        // The listener is re-read on every collection, so one set after ACRA init still takes
        // effect; without a listener nothing is added to target.
        if (CrashReporter.getInstance().getListener() != null) {
            CrashReporter.getInstance().getListener()
                    .collect(context, config, reportBuilder, target);
        }
    }

    @Override
    public boolean enabled(CoreConfiguration config) {
        return Collector.super.enabled(config);
    }

    @Override
    public Order getOrder() {
        // Ordering and enablement follow the interface defaults.
        return Collector.super.getOrder();
    }
}
