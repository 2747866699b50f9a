/*
 * ACRA report sender that serializes each report to JSON and hands both the report and the JSON
 * text to CrashReporter's listener.
 */
package com.draledor.bugly.report;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import org.acra.data.CrashReportData;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;

public class CrashSender implements ReportSender {

    @Override
    public boolean requiresForeground() {
        return ReportSender.super.requiresForeground();
    }

    @Override
    public void send(Context context, CrashReportData errorContent, Bundle extras) throws ReportSenderException {
        // The three-argument form defers to the interface default.
        ReportSender.super.send(context, errorContent, extras);
    }

    @Override
    public void send(@NonNull Context context, @NonNull CrashReportData report) {
        // If toJSON throws, content stays null and the report is not forwarded; with no listener
        // registered it is dropped as well.
        String content = null;
        try {
            content = report.toJSON();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (content != null) {
            if (CrashReporter.getInstance().getListener() != null) {
                CrashReporter.getInstance().getListener().onReportReady(report, content);
            }
        }
    }

}
