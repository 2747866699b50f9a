/*
 * Supplies ACRA with a sender scheduler that first schedules sending the default way. If that went
 * through JobScheduler but no matching job is pending, it then starts LegacySenderService
 * directly. configureJob marks that the job path was used, and scheduleReportSending reads that
 * mark after the default scheduling returns.
 */
package com.draledor.bugly.report;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import org.acra.config.CoreConfiguration;
import org.acra.scheduler.DefaultSenderScheduler;
import org.acra.scheduler.SenderScheduler;
import org.acra.scheduler.SenderSchedulerFactory;
import org.acra.sender.JobSenderService;
import org.acra.sender.LegacySenderService;
import org.acra.util.IOUtils;

public class HsSenderSchedulerFactory implements SenderSchedulerFactory {
    @NonNull
    @Override
    public SenderScheduler create(@NonNull Context context, @NonNull CoreConfiguration config) {
        return new FallbackSenderScheduler(context, config);
    }

    @Override
    public boolean enabled(CoreConfiguration config) {
        return SenderSchedulerFactory.super.enabled(config);
    }

    private static class FallbackSenderScheduler extends DefaultSenderScheduler {

        private final Context context;
        private final CoreConfiguration configuration;
        /**
         * Set by configureJob and never cleared, so after the first job-based scheduling every
         * later call also runs the fallback check.
         */
        private boolean jobConfigured;

        FallbackSenderScheduler(@NonNull Context context, @NonNull CoreConfiguration config) {
            super(context, config);
            this.context = context;
            this.configuration = config;
        }

        private boolean hasPendingSenderJob() {
            // Below API level 22 this always reports no pending job.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                return false;
            }
            final JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            final String jobClass = JobSenderService.class.getName();
            // A pending job counts as the sender job when its service class name equals
            // JobSenderService's.
            for (JobInfo info : scheduler.getAllPendingJobs()) {
                if (TextUtils.equals(info.getService().getClassName(), jobClass)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void scheduleReportSending(boolean onlySendSilentReports) {
            super.scheduleReportSending(onlySendSilentReports);
            // Example: the default scheduler builds a job, so configureJob sets the flag; if
            // getAllPendingJobs then lists no JobSenderService job, the service is started with
            // the serialized configuration and the onlySendSilentReports value passed in.
            if (jobConfigured && !hasPendingSenderJob()) {
                Bundle bundle = new Bundle();
                bundle.putString("acraConfig", IOUtils.INSTANCE.serialize(configuration));
                bundle.putBoolean("onlySendSilentReports", onlySendSilentReports);
                Intent serviceIntent = new Intent();
                serviceIntent.putExtras(bundle);
                serviceIntent.setComponent(new ComponentName(context, LegacySenderService.class));
                context.startService(serviceIntent);
            }
        }

        @Override
        protected void configureJob(@NonNull JobInfo.Builder builder) {
            super.configureJob(builder);
            jobConfigured = true;
        }
    }
}
