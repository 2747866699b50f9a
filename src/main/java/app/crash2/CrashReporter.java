/*
 * Turns crash reports into CrashException records, bundles them with their crash files into a zip
 * and hands it to ReportUploader. reportCrashInfo and reportCrash funnel into reportCrashes, which
 * builds one record per report, attaches a non-empty file-descriptor dump and calls saveCrashes.
 * When zipping or upload fails, saveCrashes keeps the records in crash_failed.json in the app
 * files directory, capped at five. uploadPendingCrashes later reads that list on a background
 * task, matches records to files still in the crash directory and retries them together. All work
 * goes through one shared instance, whose channel id is read once from Configuration.
 */
package app.crash2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.report.Configuration;
import com.dordevo.report.crash.bean.BaseException;
import com.dordevo.report.crash.bean.crash.CrashException;
import com.draledor.common.context.AcpApplication;
import com.draledor.common.tools.ProcessUtils;
import com.draledor.common.tools.ZipUtils;
import com.draledor.common.tools.AppSettings;
import com.draledor.common.tools.DateUtil2;
import com.draledor.common.tools.FileCacheUtils;
import com.draledor.network.NetworkUtils2;

import task.TaskRunner;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import diagnostics.FdDumper;

import report.upload.ReportUploader;

import org.acra.ReportField;
import org.acra.data.CrashReportData;

@Instrumented
public class CrashReporter<T extends BaseException> {
    /**
     * Created when the class loads, so Configuration must already hold the channel id by then.
     */
    private static final CrashReporter instance = new CrashReporter();
    private final String channelId;

    private CrashReporter() {
        this.channelId = Configuration.get().getChannelId();
    }

    /**
     * Returns the text before the first newline, for example "java.lang.IllegalStateException"
     * from a trace starting with that line; a trace without any newline yields an empty string.
     */
    private static String getFirstLine(CrashReportData crashReportData) {
        String stackTrace = crashReportData.getString(ReportField.STACK_TRACE);
        int pos = stackTrace.indexOf("\n");
        return (pos != -1) ? stackTrace.substring(0, pos) : "";
    }

    @SuppressLint("CheckResult")
    public static void uploadPendingCrashes() {
        // Runs on TaskRunner so file reading, zipping and the upload stay off the calling thread.
        TaskRunner.execute(() -> {
            final String crashDirPath = FileCacheUtils.getCrashDir();
            if (crashDirPath == null) return;

            File failedFile = getFailedFile();
            final List<CrashException> failedBeans = readCrashList(failedFile);
            if (failedBeans == null || failedBeans.isEmpty()) return;
            // The list is deleted before retrying; saveCrashes writes it again if this retry fails
            // too.
            failedFile.delete();

            final CrashException[] failedArr = failedBeans.toArray(new CrashException[failedBeans.size()]);

            //删除没有对应bean的脏文件
            try {
                File[] files = new File(crashDirPath).listFiles();
                if (files == null || files.length == 0) return;

                List<File> fileList = new ArrayList<>();
                for (BaseException crashBean : failedArr) {
                    for (File file : files) {
                        final String name = file.getName();
                        // Names with a hyphen after the first character are deleted as they are
                        // met, whatever record is being matched.
                        if (name.lastIndexOf('-') > 0) {
                            file.delete();
                            continue;
                        }
                        // Stored file names look like "a.crash,fd.txt", so only the part before
                        // the first comma is compared with the directory entry.
                        if (crashBean.getFileName() != null
                                && TextUtils.equals(crashBean.getFileName().split(",")[0], name)) {
                            fileList.add(file);
                            break;
                        }
                    }
                }
                if (fileList.isEmpty()) return;
                final File[] sourceFiles = fileList.toArray(new File[fileList.size()]);
                // All failed records are sent, including ones whose crash file was not found; only
                // matched files go into the zip.
                instance.saveCrashes(failedArr, "multi_crash", sourceFiles);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Points to crash_failed.json in the app files directory, which may not exist yet; the result
     * is null only if building that File throws.
     */
    private static File getFailedFile() {
        Context c = AcpApplication.getInstance();
        File failedFile = null;
        try {
            failedFile = new File(c.getFilesDir(), "crash_failed.json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return failedFile;
    }

    private static String getNetworkType() {
        ConnectivityManager connectivityManager = (ConnectivityManager) AcpApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns WiFi or Mobile for a connected network of that type, and NoConnection when there
        // is no manager, no active network or no connection, or for any other network type such as
        // Ethernet.
        NetworkInfo info = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        if (info != null && info.isConnected()) {
            boolean isWifiConn = info.getType() == ConnectivityManager.TYPE_WIFI;
            boolean isMobileConn = info.getType() == ConnectivityManager.TYPE_MOBILE;
            if (isWifiConn) {
                return "WiFi";
            } else if (isMobileConn) {
                return "Mobile";
            }
        }
        return "NoConnection";
    }

    public static CrashReporter getInstance() {
        return instance;
    }

    private String getDeviceModel() {
        String model = Build.MODEL;
        String brand = Build.BRAND;
        try {
            // Adds the brand only when the model does not already contain it, ignoring case: brand
            // Acme with model X1 gives "Acme X1", while model acme-x1 stays unchanged.
            if (!model.toLowerCase().contains(brand.toLowerCase())) {
                model = brand + " " + model;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Returns null when the file is null or missing or its JSON fails to parse, so callers must
     * treat null as an empty list.
     */
    private static List<CrashException> readCrashList(File file) {
        if (file == null || !file.exists()) return null;
        Type type = new TypeReference<List<CrashException>>() {
        }.getType();
        String json = FileCacheUtils.readFileToString(file);
        try {
            return JSON.parseObject(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void saveCrashes(BaseException[] crashBeans, String fileNamePrefix, File[] sourceFiles) {
        Context context = AcpApplication.getInstance();
        File jsonFile = new File(context.getFilesDir(), fileNamePrefix + ".json");
        String json = FastJsonInstrumentation.toJSONString(crashBeans);

        // The records' JSON overwrites any earlier prefix.json and becomes the first zip entry,
        // followed by the source files.
        FileCacheUtils.writeLineToFile(json, jsonFile, false);
        List<String> srcPathList = new ArrayList<>();
        srcPathList.add(jsonFile.getPath());

        if (sourceFiles != null) {
            for (File file : sourceFiles) {
                srcPathList.add(file.getPath());
            }
        }

        File zipFile = new File(context.getFilesDir(), fileNamePrefix + ".zip");
        boolean zipped = false;
        try {
            ZipUtils.zipFiles(srcPathList.toArray(new String[srcPathList.size()]), zipFile.getPath());
            zipped = true;
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Upload is attempted only when zipping succeeded; on success the sources and the JSON are
        // deleted, while the zip itself remains.
        if (zipped && ReportUploader.getInstance().upload(zipFile)) {
            if (sourceFiles != null) {
                for (File file : sourceFiles) {
                    file.delete();
                }
            }
            jsonFile.delete();
        } else {
            File failedFile = getFailedFile();
            List<CrashException> failedBeans = readCrashList(failedFile);
            if (failedBeans == null) {
                failedBeans = new ArrayList<>();
            }

            if (crashBeans != null) {
                // A single new crash is put at the front and a batch is appended at the end, so
                // the trim below keeps the newest single crash while dropping the tail.
                if (crashBeans.length == 1 && crashBeans[0] instanceof CrashException) {
                    failedBeans.add(0, (CrashException) crashBeans[0]);
                } else {
                    for (BaseException crashBean : crashBeans) {
                        if (crashBean instanceof CrashException) {
                            failedBeans.add((CrashException) crashBean);
                        }
                    }
                }

                //最多保留5条
                int removeCount = 0;
                // Keeps the first five entries: with five stored and one new single crash inserted
                // at index 0, the sixth entry, which was the previous last one, is removed.
                for (Iterator<CrashException> iterator = failedBeans.iterator(); iterator.hasNext(); ) {
                    iterator.next();
                    removeCount++;
                    if (removeCount > 5) {
                        iterator.remove();
                    }
                }
            }
            try {
                FileCacheUtils.writeLineToFile(FastJsonInstrumentation.toJSONString(failedBeans), failedFile, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The file is named by the current time to the millisecond plus .crash inside the crash
     * directory; the result is null when that directory is unavailable.
     */
    private File createCrashFile(String crashInfo) {
        final String fileName = DateUtil2.formatDate(new Date(), "yyyyMMddHHmmssSSS");
        final String dirPath = FileCacheUtils.getCrashDir();
        if (dirPath != null) {
            File crashFile = new File(dirPath, fileName + ".crash");
            FileCacheUtils.appendLineToFile(crashInfo, crashFile);
            return crashFile;
        }
        return null;
    }

    public void reportCrash(CrashReportData data, File file) {
        reportCrashes(new CrashReportData[]{data}, new File[]{file});
    }

    public void reportCrashInfo(CrashReportData data, String crashInfo) {
        File file = createCrashFile(crashInfo);
        if (file == null) return;
        reportCrash(data, file);
    }

    /**
     * datas and files are parallel arrays in which file i belongs to report i; a length mismatch
     * or a null array drops the whole call.
     */
    public void reportCrashes(CrashReportData[] datas, File[] files) {
        if (datas == null || files == null) return;
        if (datas.length != files.length) return;
        final CrashException[] crashBeans = new CrashException[datas.length];

        for (int i = 0; i < datas.length; i++) {
            CrashException crashBean = new CrashException();
            fillCommonInfo(crashBean);
            crashBean.setErrDesc(getFirstLine(datas[i]));
            crashBean.setFileName(files[i].getName());
            crashBeans[i] = crashBean;
        }

        List<File> sourceFiles = new ArrayList<>();
        // Only the file-descriptor dump is collected here, and the loop below drops it when it is
        // null or empty.
        sourceFiles.add(FdDumper.getFdFile());

        for (Iterator<File> iterator = sourceFiles.iterator(); iterator.hasNext(); ) {
            File file = iterator.next();
            if (file != null && file.length() != 0) {
                continue;
            }
            iterator.remove();
        }

        int baseLen = files.length;
        StringBuilder stringBuilder = new StringBuilder();
        // mergeFiles keeps the crash files first, then the extra files; for crash file a.crash and
        // dump fd.txt, each record's name becomes "a.crash,fd.txt".
        File[] mergeFiles = Arrays.copyOf(files, baseLen + sourceFiles.size());
        for (int i = 0; i < sourceFiles.size(); i++) {
            File file = sourceFiles.get(i);
            mergeFiles[baseLen + i] = file;
            stringBuilder.append(String.format(",%s", file.getName()));
        }

        for (int i = 0; i < crashBeans.length; i++) {
            BaseException bean = crashBeans[i];
            bean.setFileName(bean.getFileName() + stringBuilder);
        }

        saveCrashes(crashBeans, "crash", mergeFiles);
    }

    /**
     * Stamps the time, the memberId and sid values from AppSettings, the OS and app versions, the
     * channel id, device model, local IP and network type onto the record.
     */
    public void fillCommonInfo(BaseException crashBean) {
        AcpApplication app = AcpApplication.getInstance();
        crashBean.setErrTime(DateUtil2.formatDateTime(System.currentTimeMillis()));
        crashBean.setMemberId(AppSettings.getContextString(app));
        crashBean.setSid(AppSettings.getDefaultString(app));
        crashBean.setSysVersion(Build.VERSION.RELEASE + "(" + Build.VERSION.SDK_INT + ")");
        crashBean.setAppVersion(ProcessUtils.getVersionName(app) + "[" + ProcessUtils.getVersionCode(app) + "]");
        crashBean.setAgentID(channelId);
        crashBean.setMobileModel(getDeviceModel());
        crashBean.setIp(NetworkUtils2.getLocalIpAddress(true));
        crashBean.setNetEnv(getNetworkType());
    }
}
