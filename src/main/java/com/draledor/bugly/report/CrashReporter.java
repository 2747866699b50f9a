/*
 * Singleton that sets up crash reporting in one of two ways, chosen by Flags2.enabledTwo: it
 * either installs GlobalExceptionHandler, or holds a CrashReportListener and later initializes
 * ACRA. Its static block fixes the RxJava global error handler as soon as the class loads.
 * CrashSender and HsCustomCollector read the listener through getInstance(), so the listener
 * should be set before ACRA calls them. startReporting initializes ACRA at most once, and not at
 * all after initWithListener has taken the GlobalExceptionHandler path.
 */
package com.draledor.bugly.report;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.draledor.bugly.handler.GlobalExceptionHandler;

import app.constants.Flags2;

import download.DownloadManager2;

import io.reactivex.plugins.RxJavaPlugins;

import java.lang.reflect.Field;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.builder.ReportBuilder;
import org.acra.config.CoreConfiguration;
import org.acra.config.CoreConfigurationBuilder;
import org.acra.data.CrashReportData;

public class CrashReporter {

    static {
        // Reads DownloadManager2's static field e reflectively, which forces that class to load
        // and initialize; any failure is swallowed.
        try {
            Field field = DownloadManager2.class.getDeclaredField("e");
            field.setAccessible(true);
            field.get(null);
        } catch (Exception e) {
        }
        // lockdown() freezes the RxJava plugin hooks, so no later setErrorHandler call can replace
        // the choice made here.
        if (Flags2.enabledOne) {
            RxJavaPlugins.setErrorHandler(null);
            RxJavaPlugins.lockdown();
        } else {
            RxJavaPlugins.setErrorHandler(e -> {
                if (e instanceof NullPointerException) {
                    e.printStackTrace();
                } else if (e instanceof IndexOutOfBoundsException) {
                    e.printStackTrace();
                } else {
                    // Any other throwable is rethrown and caught at once, so it is dropped without
                    // a trace.
                    try {
                        throw e;
                    } catch (Throwable ignored) {
                    }
                }
            });
            RxJavaPlugins.lockdown();
        }
    }

    /**
     * Set by startReporting, or by initWithListener on the flag path; once true, startReporting
     * does nothing.
     */
    private boolean initialized;
    private static final CrashReporter instance = new CrashReporter();

    private CrashReporter() {
    }

    public static CrashReporter getInstance() {
        return instance;
    }

    private void initAcra(@NonNull Application context) {
        CoreConfigurationBuilder builder = new CoreConfigurationBuilder(context);
        builder.withReportContent(ReportField.PHONE_MODEL,
                ReportField.ANDROID_VERSION,
                ReportField.APP_VERSION_NAME,
                ReportField.USER_IP,
                ReportField.AVAILABLE_MEM_SIZE,
                ReportField.TOTAL_MEM_SIZE,
                ReportField.STACK_TRACE,
                ReportField.DROPBOX
        ).withEnabled(true);
        ACRA.init(context, builder);
    }

    private CrashReportListener listener;

    public interface CrashReportListener {

        void onReportReady(CrashReportData report, String content);

        void collect(Context context, CoreConfiguration config, ReportBuilder reportBuilder, CrashReportData target);

    }

    public CrashReportListener getListener() {
        return listener;
    }

    public void initWithListener(Application context, CrashReportListener listener) {
        if (Flags2.enabledTwo) {
            initialized = true;
            GlobalExceptionHandler.install();
        } else {
            this.listener = listener;
        }
    }

    public void startReporting(@NonNull Application context) {
        if (initialized) {
            return;
        }
        this.initialized = true;
        initAcra(context);
    }

    public void setListener(CrashReportListener listener) {
        this.listener = listener;
    }

}
