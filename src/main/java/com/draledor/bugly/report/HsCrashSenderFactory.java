/*
 * Factory that ACRA can use to build report senders; every create call returns a new CrashSender,
 * and enablement follows the interface default.
 */
package com.draledor.bugly.report;

import android.content.Context;

import androidx.annotation.NonNull;

import org.acra.config.CoreConfiguration;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderFactory;

public class HsCrashSenderFactory implements ReportSenderFactory {
    @NonNull
    @Override
    public ReportSender create(@NonNull Context context, @NonNull CoreConfiguration config) {
        return new CrashSender();
    }

    @Override
    public boolean enabled(CoreConfiguration config) {
        return ReportSenderFactory.super.enabled(config);
    }
}
